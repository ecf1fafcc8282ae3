/*
 * Stand-in for the JAI image codec (com.sun.media.jai.codec), which no registry reachable here serves.
 * Only the members that ImageTools calls; the work is handed to javax.imageio.
 */
package com.sun.media.jai.codec;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class ImageCodec {

    /**
     * @param name "jpeg" or "png", any case
     * @param param a JPEGDecodeParam or PNGDecodeParam; javax.imageio reads both formats alike
     */
    public static ImageDecoder createImageDecoder(String name, InputStream input, Object param) {
        return new ImageDecoder(input);
    }

    /**
     * @param name "jpeg" or "png", any case
     * @param param a JPEGEncodeParam (its quality is used) or a PNGEncodeParam
     */
    public static ImageEncoder createImageEncoder(String name, OutputStream output, Object param) {
        float quality = param instanceof JPEGEncodeParam ? ((JPEGEncodeParam) param).getQuality() : -1f;
        return new ImageEncoder(name.toLowerCase(), output, quality);
    }
}
