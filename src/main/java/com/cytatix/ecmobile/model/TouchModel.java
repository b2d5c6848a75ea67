/*
 * Sends requests for a paged list under express_teach and for likes, messages and replies on
 * single entries keyed by order_id. One PageRequest field holds the paging state: addPage and
 * resetPage change it and then reload, and loadTouch sends whatever page the field holds. Every
 * method posts its request, serialized under "json", through a BeeCallback that calls the model's
 * callback before OnMessageResponse.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.B10_TouchReplyRequest;
import com.cytatix.ecombile.request.OrderIdReqeust;
import com.cytatix.ecombile.request.PageRequest;
import com.cytatix.ecombile.request.TouchSendMsgRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TouchModel extends BaseModel {
    /**
     * Created once in the constructor and reused by every loadTouch call, so the page number
     * carries over between calls and never resets by itself.
     */
    private final PageRequest request;

    public TouchModel(Context context) {
        super(context);
        request = new PageRequest(mContext);
    }

    /**
     * The page moves forward before the load, so the request that goes out already asks for the
     * next page.
     */
    public void addPage() {
        request.addPage();
        loadTouch();
    }

    /**
     * Sets the shared request back to its first page and reloads the list, as for a refresh.
     */
    public void resetPage() {
        request.resetPage();
        loadTouch();
    }

    /**
     * Reads the page number from the shared request, so after addPage it reports the page that was
     * just requested.
     */
    public int getPage() {
        return request.getPagination().getPage();
    }

    /**
     * Posts the shared paging request to /express_teach/index with no progress dialog attached.
     */
    public void loadTouch() {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TouchModel.this.callback(url, jo, status);
                try {
                    // Unlike the write methods, this call goes ahead even when jo is null, and any
                    // Exception it throws is printed rather than ended silently.
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Tools.jointUrl("/express_teach/index");
        callback.url(url).type(JSONObject.class).params(params);
        new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.ajax(callback);
    }

    /**
     * The request parameter hides the paging field, so this call uses the caller's
     * B10_TouchReplyRequest and leaves the list's page untouched.
     */
    public void getReplyList(B10_TouchReplyRequest request) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TouchModel.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Tools.jointUrl("express_teach/listmsg_card");
        callback.url(url).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    /**
     * Registers a like on one entry by order_id through express_teach/addcard_Hits, with a
     * progress dialog attached.
     */
    public void zan(String order_id) {
        OrderIdReqeust request = new OrderIdReqeust(mContext);
        request.setOrder_id(order_id);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TouchModel.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Tools.jointUrl("express_teach/addcard_Hits");
        callback.url(url).type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(callback);
    }

    /**
     * Posts a new message on an entry: order_id and content go to express_teach/addmsg_card.
     */
    public void sendReplyMsg(String order_id, String content) {
        TouchSendMsgRequest request = new TouchSendMsgRequest(mContext);
        request.setOrder_id(order_id);
        request.setContent(content);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TouchModel.this.callback(url, jo, status);
                // A null jo is only passed to the model's callback and never reaches
                // OnMessageResponse.
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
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
        String url = Tools.jointUrl("express_teach/addmsg_card");
        callback.url(url).type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(callback);
    }

    /**
     * Like sendReplyMsg but adds msg_id to name the message being answered, and posts to
     * express_teach/addcard_replay.
     */
    public void sendReplyComment(String order_id, String msg_id, String content) {
        TouchSendMsgRequest request = new TouchSendMsgRequest(mContext);
        request.setOrder_id(order_id);
        request.setMsg_id(msg_id);
        request.setContent(content);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TouchModel.this.callback(url, jo, status);
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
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
        String url = Tools.jointUrl("express_teach/addcard_replay");
        callback.url(url).type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(callback);
    }
}
