/*
 * Stand-in for the JAI image codec (com.sun.media.jai.codec), which no registry reachable here serves.
 * Only the members that ImageTools calls; the work is handed to javax.imageio.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class ImageDecoder {

    private final InputStream input;

    ImageDecoder(InputStream input) {
        this.input = input;
    }

    public RenderedImage decodeAsRenderedImage() throws IOException {
        RenderedImage image = ImageIO.read(input);
        if (image == null) {
            throw new IOException("Unsupported image data");
        }
        return image;
    }
}
