/*
 * Sends each flower-robber request to its own server path and hands the JSON reply on. Every
 * method follows the same steps: an anonymous BeeCallback calls the model's callback and then
 * OnMessageResponse; Tools.transformSubmitData serializes the request object into a single "json"
 * form field; Tools.jointUrl turns the path into the URL; and aq.ajax sends the request. The
 * claim, message, wish, packing and state-setting calls also show a "hold on" progress dialog,
 * while the list and detail loads run without one.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.protocol.ApiInterface;
import com.cytatix.ecmobile.protocol.BingUpFlowerRequest;
import com.cytatix.ecmobile.protocol.FlowerClaimRequst;
import com.cytatix.ecmobile.protocol.FlowerRobberOrderRequest;
import com.cytatix.ecmobile.protocol.FlowerStatesRequest;
import com.cytatix.ecmobile.protocol.HisHappinessRequest;
import com.cytatix.ecmobile.protocol.HisHappinessWishEvaluateRequest;
import com.cytatix.ecmobile.protocol.MessageCommentRequest;
import com.cytatix.ecmobile.protocol.MyFlowerRequest;
import com.cytatix.ecmobile.protocol.SendFlowerRequest;
import com.cytatix.ecmobile.protocol.SendWishRequest;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The flower-robber game: the user's flower data, flowers nearby, claiming, packing, wishes and
 * messages on a claimed order, and the flowers sent and picked. Every screen of the game reports a
 * failed reply itself, so a null reply is passed on to the listeners too.
 */
public class FlowerRobberModel extends BaseModel {

    /**
     * The context goes to BaseModel, and this class uses it through mContext only to build the
     * progress dialog and read its text.
     */
    public FlowerRobberModel(Context context) {
        super(context);
    }

    //用户鲜花资料
    public void getPersonInfo(BaseRequest request) {
        // The callback runs once the reply arrives, including when jo is null after a failed
        // request. It always calls the model's callback before OnMessageResponse, so the model has
        // processed the reply before OnMessageResponse is reached.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerRobberModel.this.callback(url, jo, status);
                try {
                    // A JSONException raised while handling the reply is caught and dropped
                    // without being logged, unlike the serialization failure below, whose trace is
                    // printed.
                    FlowerRobberModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        // A fresh map is built for each call, so params never carry over from one request to the
        // next.
        Map<String, String> params = new HashMap<String, String>();
        try {
            // If serialization throws, the trace is printed and the request still goes out, but
            // with an empty map and therefore no json field.
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The calls chain on the same callback. type(JSONObject.class) makes the reply arrive
        // already parsed, or null if the request or the parsing fails.
        callback.url(Tools.jointUrl("spc/userflower")).type(JSONObject.class).params(params);
        // aq comes from BaseModel. The call returns at once, and the reply comes back later
        // through the callback above.
        aq.ajax(callback);
    }

    //附近鲜花
    public void getOrders(FlowerRobberOrderRequest request) {
        // Same steps as getPersonInfo, but the request type is FlowerRobberOrderRequest.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerRobberModel.this.callback(url, jo, status);
                try {
                    FlowerRobberModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Everything the nearby search needs must already be inside the FlowerRobberOrderRequest,
        // because this method adds nothing to it before sending.
        callback.url(Tools.jointUrl("spc/nearbyflowers")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //领花
    public void getClaim(FlowerClaimRequst request) {
        // Claiming uses the same callback shape, so a failed claim is also passed on, with a null
        // jo.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerRobberModel.this.callback(url, jo, status);
                try {
                    FlowerRobberModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("spc/pickflower")).type(JSONObject.class).params(params);
        // A new MyProgressDialog is built for each claim, with its text read from the app's string
        // resources through mContext.
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // aq.progress ties the dialog to this one request, so it is shown while the request runs
        // and is not shared with other calls.
        aq.progress(dialog.dialog).ajax(callback);
    }

    //领花订单详情
    public void getHisHappinessInfo(HisHappinessRequest request) {
        // Loads the detail of a picked order. The order's identity travels only inside the
        // serialized HisHappinessRequest.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerRobberModel.this.callback(url, jo, status);
                try {
                    FlowerRobberModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The detail load shows no dialog, so several detail loads can run without any dialog
        // appearing.
        callback.url(Tools.jointUrl("spc/pickerorderdetail")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //提交留言
    public void submitMessageComment(HisHappinessWishEvaluateRequest request) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerRobberModel.this.callback(url, jo, status);
                try {
                    FlowerRobberModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A message is sent to spc/add_message. Like the claim, it gets its own dialog for this
        // call alone.
        callback.url(Tools.jointUrl("spc/add_message")).type(JSONObject.class).params(params);
        // As in every dialog-showing method here, the dialog object is local and is dropped once
        // it has been handed to aq.progress.
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(callback);
    }

    //发送祝福
    public void sendWishFlower(SendWishRequest request) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerRobberModel.this.callback(url, jo, status);
                try {
                    FlowerRobberModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wishes go to spc/send_wish. The wish text and its target come only from the
        // SendWishRequest the caller filled in.
        callback.url(Tools.jointUrl("spc/send_wish")).type(JSONObject.class).params(params);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(callback);
    }

    /**
     * 留言评论. ApiInterface.MESSAGECOMMENT is the only path named for it, and its value is empty.
     */
    public void getMessageComment(MessageCommentRequest request) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerRobberModel.this.callback(url, jo, status);
                try {
                    FlowerRobberModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is the ApiInterface.MESSAGECOMMENT constant rather than a literal, so
        // Tools.jointUrl receives whatever that constant holds.
        callback.url(Tools.jointUrl(ApiInterface.MESSAGECOMMENT)).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //我的鲜花
    public void getMyFlower(MyFlowerRequest request) {
        // Lists the flowers the user picked. It is a plain load with no dialog.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerRobberModel.this.callback(url, jo, status);
                try {
                    FlowerRobberModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Paging or filtering, if any, has to be set on MyFlowerRequest, because this method
        // passes the request through unchanged.
        callback.url(Tools.jointUrl("spc/mypick_list")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //开始包花
    public void bingUp(BingUpFlowerRequest request) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerRobberModel.this.callback(url, jo, status);
                try {
                    FlowerRobberModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Packing starts with a dialog. The reply comes back on the spc/start_pack_flowers URL,
        // which is how it is told apart from the other calls.
        callback.url(Tools.jointUrl("spc/start_pack_flowers")).type(JSONObject.class).params(params);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(callback);
    }

    //设置鲜花状态
    public void setFlowerStates(FlowerStatesRequest request) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerRobberModel.this.callback(url, jo, status);
                try {
                    FlowerRobberModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new state is whatever the FlowerStatesRequest carries; nothing here checks or limits
        // it before sending.
        callback.url(Tools.jointUrl("spc/pick_order_state")).type(JSONObject.class).params(params);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(callback);
    }

    //我发出的花
    public void getSendFlower(SendFlowerRequest request) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerRobberModel.this.callback(url, jo, status);
                try {
                    FlowerRobberModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lists the orders the user sent. Like the other list loads, it runs without a dialog.
        callback.url(Tools.jointUrl("spc/myorder_list")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }
}
