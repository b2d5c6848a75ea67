/*
 * Drives the order screens against the server: fetching in-progress and listed orders, submitting
 * an order, changing order state, cancelling refunds and complaints, reading order and complaint
 * details, listing replenishments, and paying for one online. Each method fills or receives a
 * request object and serializes it into a single "json" form field with Tools.transformSubmitData.
 * It posts that field to a Tools.jointUrl path through the inherited aq. Every reply is passed to
 * this model's callback and then to OnMessageResponse. Submits and state changes show a "hold on"
 * progress dialog, while list and detail reads are sent without one.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;
import android.text.TextUtils;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.OrderIdReqeust;
import com.cytatix.ecombile.request.OrderListRequest;
import com.cytatix.ecombile.request.OrderOperationRequest;
import com.cytatix.ecombile.request.OrderRepayListRequest;
import com.cytatix.ecombile.request.OrderRepayRequest;
import com.cytatix.greendao.SessionEntity;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderModel_New extends BaseModel {
    /**
     * Read from the GreenDaoInstance of the context when the model is constructed.
     */
    private UserEntity userEntity;
    private SessionEntity sessionEntity;
    /**
     * Package-visible and created once per model in the constructor.
     */
    Gson gson;
    public OrderModel_New(Context context) {
        super(context);
        // Both stored entities are fetched through the same GreenDaoInstance lookup for the given
        // context.
        userEntity = GreenDaoInstance.getGreenDaoInstance(context).getUserEntity();
        sessionEntity = GreenDaoInstance.getGreenDaoInstance(context).getSessionEntity();
        gson = new Gson();
    }

    /**
     * 获取正在进行中的订单
     */
    public void getCheckOrder(BaseRequest request) {
        // Any exception from OnMessageResponse is discarded. The caller gets no signal if response
        // handling fails.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
           @Override
           public void callback(String url, JSONObject jo, AjaxStatus status) {
               OrderModel_New.this.callback(url, jo, status);
               try {
                   OnMessageResponse(url, jo, status);
               } catch (Exception e) {
               }
           }
        };
        Map<String, String> map = new HashMap<>();
        try {
            // If serialization throws, the exception is discarded and the request is posted with
            // no json field.
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
        }
        cb.url((Tools.jointUrl("/preorder/get_generating_order"))).type(JSONObject.class).params(map);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

    /**
     * 订单列表
     */
    public void getOrderList(String state_type, Pagination pagination) {
        // The request is created before the callback but filled afterwards. This works because
        // nothing is sent until aq.ajax runs at the end.
        OrderListRequest request = new OrderListRequest(mContext);
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OrderModel_New.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        request.setPagination(pagination);
        // state_type is passed through unchanged. Which values the server accepts is decided on
        // the server side.
        request.setState_type(state_type);
        Map<String, String> map = new HashMap<>();
        try {
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cb.url((Tools.jointUrl("/order/list"))).type(JSONObject.class).params(map);
        // This request is sent with no progress dialog, unlike the submit and state-change calls.
        aq.ajax(cb);
    }

    /**
     * 订单中确认提交
     */
    public void flowDone(BaseRequest request) {
        // Posts the caller's prepared order request to the submit path, under a progress dialog.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OrderModel_New.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        try {
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
        }
        cb.url((Tools.jointUrl("/preorder/submit_order"))).type(JSONObject.class).params(map);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

    /**
     * 修改订单状态
     */
    public void orderOperation(String order_id, String state_type)
    {
        // The callback keeps a reference to this same request object. So order_id and state_type,
        // set just below, are what the callback later sees.
        OrderOperationRequest request = new OrderOperationRequest(mContext);
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OrderModel_New.this.callback(url, jo, status);
                try {
                    // The tag is set before OnMessageResponse runs, so the handler can read back
                    // which order_id and state_type this reply answers.
                    status.setTag(request);
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        request.setOrder_id(order_id);
        request.setState_type(state_type);
        Map<String, String> map = new HashMap<>();
        try {
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The state change goes to one path, whatever state_type is asked for.
        cb.url((Tools.jointUrl("/order/change_state"))).type(JSONObject.class).params(map);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

    /**
     * 取消退款
     */
    public void cancelRefund(String order_id)
    {
        // OrderIdReqeust is filled with only order_id. The same shape is reused by the
        // complaint-cancel and detail calls, which differ only in path.
        OrderIdReqeust reqeust = new OrderIdReqeust(mContext);
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OrderModel_New.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        reqeust.setOrder_id(order_id);
        Map<String, String> map = new HashMap<>();

        try {
            map.put("json", Tools.transformSubmitData(reqeust));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted with a progress dialog, like the other calls that change server state.
        cb.url((Tools.jointUrl("/member_refund/refund_cancel"))).type(JSONObject.class).params(map);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

    /**
     * 取消投诉
     */
    public void cancelComplain(String  order_id)
    {
        // Same flow as cancelRefund, but aimed at the complaint-cancel path.
        OrderIdReqeust reqeust = new OrderIdReqeust(mContext);
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OrderModel_New.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        reqeust.setOrder_id(order_id);
        Map<String, String> map = new HashMap<>();

        try {
            map.put("json", Tools.transformSubmitData(reqeust));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cb.url((Tools.jointUrl("/member_complain/complain_cancel"))).type(JSONObject.class).params(map);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail(String order_id)
    {
        // A detail read sent without a progress dialog.
        OrderIdReqeust reqeust = new OrderIdReqeust(mContext);
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OrderModel_New.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        reqeust.setOrder_id(order_id);
        Map<String, String> map = new HashMap<>();

        try {
            map.put("json", Tools.transformSubmitData(reqeust));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cb.url((Tools.jointUrl("/order/get_order_detail"))).type(JSONObject.class).params(map);
        aq.ajax(cb);
    }

    /**
     * 获取投诉详情
     */
    public void loadOrderComplainDetail(String order_id) {
        // Fetches the complaint record for one order with the same OrderIdReqeust shape, without a
        // dialog.
        OrderIdReqeust reqeust = new OrderIdReqeust(mContext);
        BeeCallback<JSONObject> callBack = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OrderModel_New.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        reqeust.setOrder_id(order_id);
        Map<String, String> map = new HashMap<>();
        try {
            map.put("json", Tools.transformSubmitData(reqeust));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callBack.url((Tools.jointUrl("/member_complain/get_complain_info"))).type(JSONObject.class).params(map);

        aq.ajax(callBack);

    }

    /**
     * 获取补货列表
     * @param pagination 分页
     * @param buyer_mobile 下单人手机号
     */
    public void getRepayOrderList(Pagination pagination, String buyer_mobile, String order_sn)
    {
        // The request is filled after the callback is built and before sending.
        OrderRepayListRequest request = new OrderRepayListRequest(mContext);
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OrderModel_New.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        request.setPagination(pagination);
        // Empty or null arguments are skipped, so the request keeps whatever value it had from
        // construction.
        if(!TextUtils.isEmpty(buyer_mobile))
            request.setBuyer_mobile(buyer_mobile);
        if(!TextUtils.isEmpty(order_sn))
            request.setOrder_sn(order_sn);
        // replenish_from is chosen from the request's final state, not from the raw arguments.
        // Example: buyer_mobile "" and order_sn null leave both fields unset, which gives "1".
        // Passing order_sn "A100" sets it and gives "2".
        if(TextUtils.isEmpty(request.getOrder_sn()) && TextUtils.isEmpty(request.getBuyer_mobile()))
            request.setReplenish_from("1");
        else
            request.setReplenish_from("2");
        Map<String, String> map = new HashMap<>();
        try {
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cb.url((Tools.jointUrl("/member_replenish/get_replenish_list"))).type(JSONObject.class).params(map);
        aq.ajax(cb);
    }

    /**
     * 线上支付
     * @param order_id 订单id
     */
    public void onlineRepay(String order_id, String replenishment_type, String replenish_amount, String payment_code)
    {
        // All four payment fields are copied as given, with no empty checks, before the callback
        // is built.
        OrderRepayRequest request = new OrderRepayRequest(mContext);
        request.setOrder_id(order_id);
        request.setReplenishment_type(replenishment_type);
        request.setPayment_code(payment_code);
        request.setReplenish_amount(replenish_amount);
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OrderModel_New.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        try {
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Submission goes out under a progress dialog, so the user sees the payment request
        // running.
        cb.url((Tools.jointUrl("/member_replenish/replenish_submit"))).type(JSONObject.class).params(map);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }
}
