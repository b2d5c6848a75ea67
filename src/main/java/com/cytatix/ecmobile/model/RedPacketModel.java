/*
 * Fetches the member's red packet list. The caller supplies a ready BaseRequest, which is
 * serialized into the "json" parameter and posted, with a MyProgressDialog's a field passed to
 * aq.progress. The reply reaches the base callback and then OnMessageResponse.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketModel extends BaseModel {
    public RedPacketModel(Context context) {
        super(context);
    }
    public void getRedPacketList(BaseRequest redPacketListRequest) {
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                RedPacketModel.this.callback(url, jo, status);
                // Every Exception is caught and discarded, not only JSONException, so any failure
                // while handling the reply is lost after the base callback has already run.
                try {
                    RedPacketModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                }

            }

        };
        String clientUrl = "/member_redpacket/get_redpacket_list";
        Map sp = new HashMap<String, Object>();
        try {
            // Any serialization failure is printed and leaves the map without a "json" entry.
            sp.put("json", Tools.transformSubmitData(redPacketListRequest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }
}
