package com.ksyun.media.kmcfilter;

/**
 * The authorization result of one server answer, as AuthInfoCache keeps it. Fields are already
 * decrypted. Interval and timeout are in seconds, counted from updateTime.
 */
public class AuthInfo {
    public String appId;
    public String appKey;
    public String module;
    public String licenseString;
    public int accessInterval;
    public int accessTimeout;
    public long updateTime;

    public AuthInfo(String appId, String appKey, String module, String licenseString,
                    Integer accessInterval, Integer accessTimeout) {
        this.appId = appId;
        this.appKey = appKey;
        this.module = module;
        this.licenseString = licenseString;
        this.accessInterval = accessInterval;
        this.accessTimeout = accessTimeout;
    }

    /**
     * The server should be asked again once the access interval has passed.
     */
    public boolean needsRefresh() {
        return System.currentTimeMillis() - updateTime > accessInterval * 1000L;
    }

    /**
     * Past the access timeout the cached result may no longer be used at all.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - updateTime > accessTimeout * 1000L;
    }
}
