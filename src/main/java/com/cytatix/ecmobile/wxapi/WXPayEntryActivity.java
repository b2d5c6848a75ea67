/*
 * Receives WeChat payment results and republishes them on the default EventBus as a PayResult
 * whose type string encodes the outcome. onCreate builds the IWXAPI handle and a single PayResult
 * instance, then passes the launching intent to handleIntent. Later intents go through onNewIntent
 * in the same way and reuse both objects.
 */
package com.cytatix.ecmobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cytatix.ecmobile.utils.PayResult;
import de.greenrobot.event.EventBus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private PayResult mPayResult;
	private Intent mIntent;
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mIntent = getIntent();
		mPayResult = new PayResult();
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// pay response
		if(resp.getType() == 5){
			
			// Error code -2 becomes type "-1", -1 becomes "0" and 0 becomes "1", and each of these
			// posts the result and closes the activity. Any other code posts nothing and leaves
			// the activity open.
			switch(resp.errCode){
			
			case -2:
				mPayResult.setType("-1");
				EventBus.getDefault().post(mPayResult);
				finish();
				break;
				
			case -1:
				mPayResult.setType("0");
				EventBus.getDefault().post(mPayResult);
				finish();
				break;
				
			case 0:
				mPayResult.setType("1");
				EventBus.getDefault().post(mPayResult);
				finish();
				break;
				
				default:
					break;
			}
		}
	}
}
