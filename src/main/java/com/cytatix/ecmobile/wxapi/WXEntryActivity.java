/*
 * Receives callbacks that WeChat delivers to the app through intents. On creation and on every new
 * intent, the IWXAPI handle built in onCreate parses the intent and passes it to onReq for
 * requests or onResp for responses. The api field is the state these methods share, so onCreate
 * must run before onNewIntent can use it. A request of type 6 shows a toast. A type 1 response is
 * logged and a type 5 response is shown as its error code.
 */
package com.cytatix.ecmobile.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Printer;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信客户端回调activity示例
 */
public class WXEntryActivity extends WechatHandlerActivity
		implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
	
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	private Button gotoBtn, regBtn, launchBtn, favButton, payBtn, checkBtn;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The same app id string goes to createWXAPI and to registerApp, and the handle must exist
    	// before handleIntent below can pass on the launching intent.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);   
		// 将该app注册到微信  
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the launching one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
		switch (req.getType()) {
		// launched by WeChat
		case 6:
			Toast.makeText(this, R.string.launch_from_wx, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		
		// auth (login) response
		if(resp.getType() == 1){
			Printer.println("========>login callback:"+resp.errStr+",code="+resp.errCode+",tr="+resp.transaction);
		}
		
		if(resp.getType() == 2){
		}
		
		if(resp.getType() == 5){
			Toast.makeText(this, String.valueOf(resp.errCode), Toast.LENGTH_LONG).show();
		}
		// This runs for every response type, so the activity closes after any response, including
		// types with no handling above.
		finish();
	}
}
