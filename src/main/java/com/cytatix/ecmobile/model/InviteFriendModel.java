/*
 * Sends three invitation requests: a page of received flowers, the invitation list of a
 * caller-built InviteFriendRequest, and the acceptance of invited goods. All three work the same
 * way. The request object becomes one "json" parameter, the call goes through the inherited aq,
 * and the reply goes to callback and then, for a non-null body, to OnMessageResponse. Replies are
 * told apart only by the url each method passes. No state is kept between calls beyond the
 * inherited mContext and aq, so the methods can be called in any order.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.InviteAcceptGoodsRequest;
import com.cytatix.ecombile.request.InviteFriendRequest;
import com.cytatix.ecombile.request.PageRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flowers sent through friend invitations: the ones received, the invitations that can still be
 * accepted, and accepting one with the chosen goods.
 */
public class InviteFriendModel extends BaseModel {

    public InviteFriendModel(Context context) {
        super(context);
    }

    //接收的鲜花
    public void loadMyReceivedFlower(int page) {
        PageRequest request = new PageRequest(mContext);
        // Only the page is set here; the request is otherwise as PageRequest builds it from
        // mContext.
        request.setCurPage(page);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                InviteFriendModel.this.callback(url, jo, status);
                // A null body skips OnMessageResponse, and a JSONException thrown there is
                // swallowed, so such replies are seen only by the base callback.
                if (jo != null) {
                    try {
                        InviteFriendModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            // On a serialization failure the trace is printed and the call is still sent with an
            // empty params map.
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/invite_friend/getaccept_history")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    /**
     * The invitations of the request's type ("0" can be accepted, "1" can not).
     */
    public void getAcqureFlowerAbleList(InviteFriendRequest request) {
        // The request arrives fully built, so its type alone decides which list the server
        // returns; nothing is added to it here.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                InviteFriendModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        InviteFriendModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/invite_friend/getlist_accept")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //接受邀约商品
    public void acceptInviteGoods(InviteAcceptGoodsRequest request) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                InviteFriendModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        InviteFriendModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/invite_friend/acceptinvite_goods")).type(JSONObject.class).params(params);
        // The dialog text is R.string.hold_on. aq.progress shows the dialog for this call only, so
        // of the three requests only accepting shows a wait dialog.
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(callback);
    }
}
