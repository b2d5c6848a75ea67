package com.cytatix.ecmobile.activity;

/**
 * The in-app browser that banners, topics and the profile's article links open: the page under
 * the "url" extra, titled by the page itself. It behaves as H3_WebActivity.
 */
public class BannerShowWebActivity extends H3_WebActivity {
}
