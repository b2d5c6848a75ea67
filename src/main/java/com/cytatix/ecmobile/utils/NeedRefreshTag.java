package com.cytatix.ecmobile.utils;

/**
 * Posted when an article's counts change, so lists showing that article can refresh it.
 */
public class NeedRefreshTag {

    public final String id;
    public final String msg_num;
    public final String hits_num;
    public final boolean zan;

    public NeedRefreshTag(String id, String msg_num, String hits_num, boolean zan) {
        this.id = id;
        this.msg_num = msg_num;
        this.hits_num = hits_num;
        this.zan = zan;
    }
}
