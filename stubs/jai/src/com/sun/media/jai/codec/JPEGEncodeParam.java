/*
 * Stand-in for the JAI image codec (com.sun.media.jai.codec), which no registry reachable here serves.
 * Only the members that ImageTools calls; the work is handed to javax.imageio.
 */
package com.sun.media.jai.codec;

public class JPEGEncodeParam {

    private float quality = 0.75f;

    public float getQuality() {
        return quality;
    }

    public void setQuality(float quality) {
        this.quality = quality;
    }
}
