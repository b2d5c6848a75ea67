package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Constant;
import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * Shows the page under the "url" extra in a WebView. The bar title is the "title'" extra when a
 * caller passes one, otherwise the title of the loaded page.
 */
public class H3_WebActivity extends BaseActivity {

    private WebView mWebView;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h3_web);
        // Callers write the title key with a trailing quote, so it is read the same way.
        mTitle = getIntent().getStringExtra("title'");
        setTopBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!TextUtils.isEmpty(mTitle)) {
            setTopTitle(mTitle);
        }
        mWebView = (WebView) findViewById(R.id.h3_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Links open inside this WebView rather than in another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(mTitle) && title != null) {
                    setTopTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra(Constant.URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Back steps through the pages opened here first, and leaves the screen from the first one.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
