package com.ksyun.media.kmcfilter;

import com.sensetime.sensear.SenseArMaterial;

/**
 * One AR material as the app sees it, whatever module serves it.
 */
public class KMCArMaterial {
    public String id;
    public String name;
    public String materialURL;
    public String thumbnailURL;
    public String instructions;

    public KMCArMaterial() {
    }

    /**
     * Keeps the id, by which KMCFilterManager finds the SenseAR material again.
     */
    public KMCArMaterial(SenseArMaterial material) {
        this.id = material.id;
    }
}
