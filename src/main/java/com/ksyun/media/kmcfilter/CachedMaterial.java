package com.ksyun.media.kmcfilter;

/**
 * A listed Faceunity material and its download state; localPath is set once downloaded.
 */
public class CachedMaterial {
    public KMCArMaterial material;
    public boolean downloaded;
    public String localPath;
}
