/*
 * Shows an online bank payment page in a WebView by posting the payment fields of a
 * PayChinaBankPayInfo, taken from the "CONTENT" intent extra, as a URL-encoded form to that info's
 * pay URL. getParameter builds the form body through encode, and links clicked in the page then
 * load in the same WebView.
 */
package com.cytatix.ecmobile.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.PayChinaBankPayInfo;
import com.braneza.BeeFramework.activity.BaseActivity;

//网银在线支付。
public class PayChinaBankActivity extends BaseActivity {
    
    private WebView mWebView;
    
    private PayChinaBankPayInfo mPayInfo;
    
    /**
     * Rebuilt from scratch on each getParameter call, so earlier contents never carry over.
     */
    private StringBuffer urlParameter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.paychinabank);
        
        mWebView = (WebView) findViewById(R.id.paychinabank_web);
        
        // The extra must be a PayChinaBankPayInfo or the cast fails; when the extra is absent,
        // mPayInfo is null.
        mPayInfo = (PayChinaBankPayInfo)getIntent().getSerializableExtra(
                "CONTENT");
        WebSettings settings=mWebView.getSettings();  
        // JavaScript is on and window.open needs no user gesture, so the bank page's own scripts
        // and pop-up flows can run.
        settings.setJavaScriptEnabled(true);  
        settings.setDefaultTextEncodingName("utf-8");   
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        //以post方式提交支付参数
        mWebView.postUrl(mPayInfo.getPayUrl(),getParameter().getBytes());
        
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
           
           // Loading the URL here and returning true keeps every followed link inside this WebView
           // instead of handing it to another app.
           public boolean shouldOverrideUrlLoading(WebView view, String url) {
               view.loadUrl(url);  
                return true;
            }
           public void onPageStarted(WebView view, String url, Bitmap favicon) {
               super.onPageStarted(view, url, favicon);
            }
           public void onPageFinished(WebView view, String url) {
               super.onPageFinished(view, url);
            }
       });
    }
    /**
     * Builds the form body as key=value pairs joined by '&', in fixed order with sign last, for
     * example "version=V&merchant=M&...&sign=S". Values are URL-encoded as UTF-8.
     */
    private String getParameter(){
        if (mPayInfo  != null) {
            urlParameter = new StringBuffer();
            urlParameter.append("version="+encode(mPayInfo.getVersion())+"&");
            urlParameter.append("merchant="+encode(mPayInfo.getMerchant())+"&");
            urlParameter.append("device="+encode(mPayInfo.getDevice())+"&");
            urlParameter.append("tradeNum="+encode(mPayInfo.getTradeNum())+"&");
            urlParameter.append("tradeName="+encode(mPayInfo.getTradeName())+"&");
            urlParameter.append("tradeDesc="+encode(mPayInfo.getTradeDesc())+"&");
            urlParameter.append("tradeTime="+encode(mPayInfo.getTradeTime())+"&");
            urlParameter.append("amount="+encode(mPayInfo.getAmount())+"&");
            urlParameter.append("currency="+encode(mPayInfo.getCurrency())+"&");
            urlParameter.append("note="+encode(mPayInfo.getNote())+"&");
            urlParameter.append("callbackUrl="+encode(mPayInfo.getCallbackUrl())+"&");
            urlParameter.append("ip="+encode(mPayInfo.getIp())+"&");
            urlParameter.append("expireTime="+encode(mPayInfo.getExpireTime())+"&");
            urlParameter.append("sign="+encode(mPayInfo.getSign()));
            return urlParameter.toString();
        }else {
            return null;
        }
    }
    /**
     * String.valueOf turns a null field into the text "null" before encoding, so "a b&c" becomes
     * "a+b%26c" and a missing value is sent as "null"; if UTF-8 were unsupported, the raw text
     * would go unencoded.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
    /**
     * Overrides nothing, so the page gets the default WebChromeClient behaviour.
     */
    final class MyWebChromeClient extends WebChromeClient{
    }


}
