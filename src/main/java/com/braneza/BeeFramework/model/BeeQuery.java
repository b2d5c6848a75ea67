/*
 * AQuery subclass that routes every ajax call through sendAjax, which either adds the server base
 * URL or answers locally, depending on the fixed SERVER_MODE. Mode 1 selects the first pair of
 * hosts and any other mode selects the test hosts. The shop.server system property can replace the
 * scheme and host.
 */
package com.braneza.BeeFramework.model;

import android.content.Context;

import com.external.androidquery.AQuery;
import com.external.androidquery.AbstractAQuery;
import com.external.androidquery.callback.AjaxCallback;

public class BeeQuery<T> extends AQuery {

    // 3 answers from MockServer, 2 records callbacks for debugging
    private static final int SERVER_MODE = 1;

    public BeeQuery(Context ctx) {
        super(ctx);
    }

    @Override
    public AbstractAQuery ajax(AjaxCallback aAjaxCallback) {
        return sendAjax(aAjaxCallback);
    }

    public static int getServerMode() {
        return SERVER_MODE;
    }

    public static String getBaseUrl() {
        String url;
        if (1 == getServerMode()) {
            url = "https://www.app.example/apps/index.php?url=";
        } else {
            url = "https://test.app.example/apps/index.php?url=";
        }
        return withServerSetting(url);
    }

    public static String getPaymentCallbackUrl() {
        String returnUrl;
        if (1 == SERVER_MODE)
            returnUrl = "https://pay.app.example/ecmobile/payment/app_callback.php?";
        else
            returnUrl = "https://dev.pay.app.example/ecmobile/payment/app_callback.php?";
        return withServerSetting(returnUrl);
    }

    // The setting "shop.server" (scheme and host, e.g. http://127.0.0.1:8080) takes the place of the coded host.
    public static String withServerSetting(String url) {
        String server = System.getProperty("shop.server");
        return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    public <K> AQuery sendAjax(AjaxCallback<K> aq) {
        // With SERVER_MODE set to 1, only the default branch runs, and it runs without debug
        // tracking.
        switch (getServerMode()) {
            case 3:
                MockServer.mockCallback(aq);
                // Mode 3 returns null, so callers must not chain calls on the result.
                return null;
            default:
                // The callback's own URL is treated as a suffix and gets the getBaseUrl prefix
                // just before sending.
                aq.url(prependBaseUrl(aq.getUrl()));
                if (getServerMode() == 2) {
                    // Mode 2 requires the callback to be a BeeCallback, or this cast throws.
                    DebugMessageModel.trackCallback((BeeCallback) aq);
                }
                return (BeeQuery) super.ajax(aq);
        }
    }

    private static String prependBaseUrl(String url) {
        return getBaseUrl() + url;
    }
}
