// Stand-in for the old WeChat SDK's WXAPIFactory. There is no WeChat app or wallet: the API level
// it reports is the one the setting stub.wx.api names (default 0x22000001, enough for pay), and a
// pay request is never paid: WeChat's answer, "cancelled by the user" (errCode -2), is sent as
// WeChat sends it, in an intent to the app's <package>.wxapi.WXPayEntryActivity, whose
// handleIntent passes it on to onResp. An intent from WeChat that carries a request (as one that
// launches the app) is passed on to onReq.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXAPI(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXAPI(context);
    }

    private static class WXAPI implements IWXAPI {

        private static final String EXTRA_TYPE = "stub_wx_resp_type";
        private static final String EXTRA_ERR_CODE = "stub_wx_resp_err_code";
        // a request WeChat makes of the app, such as 6 (launched from WeChat)
        private static final String EXTRA_REQ_TYPE = "stub_wx_req_type";
        private static final int ERR_USER_CANCEL = -2;

        private final Context context;

        WXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return Integer.decode(System.getProperty("stub.wx.api", "0x22000001"));
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_TYPE, req.getType());
            intent.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent != null && intent.hasExtra(EXTRA_REQ_TYPE)) {
                handler.onReq(new Req(intent.getIntExtra(EXTRA_REQ_TYPE, 0)));
                return true;
            }
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            handler.onResp(new Resp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL)));
            return true;
        }
    }

    private static class Req extends BaseReq {

        private final int type;

        Req(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }

    private static class Resp extends BaseResp {

        private final int type;

        Resp(int type, int errCode) {
            this.type = type;
            this.errCode = errCode;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
