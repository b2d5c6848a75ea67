package com.cytatix.ecmobile.activity;

/**
 * Opens the page under the "url" extra for the online service and for pushed links, titled by
 * the page itself. It behaves as H3_WebActivity.
 */
public class BannerWebActivity extends H3_WebActivity {
}
