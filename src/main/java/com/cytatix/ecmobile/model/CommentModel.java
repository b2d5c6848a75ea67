/*
 * Sends comment requests to the server: a product's comment list, an order's goods for review, a
 * review submission and an order's stored review. Every method follows the same path. It fills a
 * request object, serializes it with Tools.transformSubmitData into one "json" form field, and
 * points a BeeCallback at a path built by Tools.jointUrl. It then fires the request through the
 * inherited aq while a "hold on" progress dialog shows. Nothing is returned. Each callback passes
 * the URL, JSON and AjaxStatus to the inherited callback and then to OnMessageResponse, so callers
 * get results only through those inherited hooks.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.B2_CommentRequest;
import com.cytatix.ecombile.request.CommetnAddRequest;
import com.cytatix.ecombile.request.OrderIdReqeust;
import com.cytatix.greendao.SessionEntity;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentModel extends UploadImageModel {
    /**
     * Current user and session, read once from the GreenDao store in the constructor and never
     * reassigned by this class.
     */
    private UserEntity userEntity;
    private SessionEntity sessionEntity;

    public CommentModel(Context context) {
        super(context);
        this.userEntity = GreenDaoInstance.getGreenDaoInstance(context).getUserEntity();
        this.sessionEntity = GreenDaoInstance.getGreenDaoInstance(context).getSessionEntity();
    }

    public void getCommentList(String goods_id, String comment_type_id, Pagination pagination) {
        B2_CommentRequest request = new B2_CommentRequest(mContext);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // The inherited callback runs before OnMessageResponse. Here any Exception from
                // OnMessageResponse is caught without logging, while the other methods catch only
                // JSONException and print it.
                CommentModel.this.callback(url, json, status);
                try {
                    CommentModel.this.OnMessageResponse(url, json, status);
                } catch (Exception e) {
                }
            }
        };

        request.setGoods_id(goods_id);
        request.setComment_type_id(comment_type_id);
        request.setPagination(pagination);

        Map<String, String> params = new HashMap<String, String>();
        try {
            // If serialization throws, the trace is printed and the request is still sent with an
            // empty parameter map, so the server gets no "json" field.
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This path has no leading slash while the member_comment paths do; turning both forms
        // into full URLs is left to Tools.jointUrl.
        callback.url(Tools.jointUrl("comment/index")).type(JSONObject.class).params(params);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // dialog.a is the dialog handed to AQuery's progress(), which shows it while the request
        // is in flight and dismisses it when the response arrives.
        aq.progress(dialog.a).ajax(callback);
    }

    public void getOrderInfo(String order_id) {
        OrderIdReqeust request = new OrderIdReqeust(mContext);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                CommentModel.this.callback(url, json, status);
                try {
                    CommentModel.this.OnMessageResponse(url, json, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // order_id is already a String, so String.valueOf changes only a null, into the text
        // "null"; getOrderInfo(null) sends order_id "null".
        request.setOrder_id(String.valueOf(order_id));

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/member_comment/get_comment_goods")).type(JSONObject.class).params(params);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }

    /**
     * The caller builds the whole CommetnAddRequest; nothing is added or checked here before
     * serialization.
     */
    public void addComment(CommetnAddRequest request) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                CommentModel.this.callback(url, json, status);
                try {
                    CommentModel.this.OnMessageResponse(url, json, status);
                } catch (JSONException e) {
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
        callback.url(Tools.jointUrl("/member_comment/order_comment_submit")).type(JSONObject.class).params(params);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }

    public void getCommentResultInfo(String order_id) {
        OrderIdReqeust request = new OrderIdReqeust(mContext);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                CommentModel.this.callback(url, json, status);
                try {
                    CommentModel.this.OnMessageResponse(url, json, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Same request shape and null handling as getOrderInfo; only the endpoint differs.
        request.setOrder_id(String.valueOf(order_id));

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/member_comment/get_order_comment")).type(JSONObject.class).params(params);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }

}
