/*
 * Builds goods-detail, cart, favorite and group-buy requests, serializes each into a "json" form
 * field and sends it with aq.ajax. Unlike the flower models, a null reply reaches only the model's
 * callback here; OnMessageResponse runs only when jo is not null. The five add-to-cart methods
 * differ only in the fields they set on a CartCreateRequest before passing it to addToCart.
 * addToCart and the favorite call always show a progress dialog, and the detail load shows one
 * only when isLoadRefresh is true.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.CartCreateRequest;
import com.cytatix.ecombile.request.CollectGoodsRequest;
import com.cytatix.ecombile.request.GoodsRequest;
import com.cytatix.ecombile.request.OrderIdReqeust;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods detail, cart badge, favorite and the add-to-cart variants (normal, group buy, one yuan,
 * checkout discount, picked flowers). Every add-to-cart reply comes back on cart/add_to_cart.
 */
public class GoodDetailModel extends BaseModel {

    public GoodDetailModel(Context context) {
        super(context);
    }

    //商品详情
    public void fetchGoodDetail(int goodsId, String areaInfo, boolean isLoadRefresh) {
        GoodsRequest request = new GoodsRequest(mContext);
        // goodsId is an int turned into text, so 1024 is sent as "1024". areaInfo is set exactly
        // as given.
        request.setGoods_id(String.valueOf(goodsId));
        request.setArea_info(areaInfo);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodDetailModel.this.callback(url, jo, status);
                // After a failed request jo is null, so the model's callback still sees the
                // failure but OnMessageResponse is skipped; the detail reply then triggers nothing
                // further there.
                if (jo != null) {
                    try {
                        GoodDetailModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("/goods/detail")).type(JSONObject.class).params(params);
        // A reload after the delivery area changed shows the dialog; the first load does not.
        if (isLoadRefresh) {
            MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
            aq.progress(dialog.dialog).ajax(callback);
        } else {
            // Without the dialog this call differs in nothing else: the same path, params and
            // callback are used.
            aq.ajax(callback);
        }
    }

    //购物车数量和金额
    public void getCartInfo() {
        // A plain BaseRequest is used; no field is set on it beyond what its constructor gives.
        BaseRequest request = new BaseRequest(mContext);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodDetailModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodDetailModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("cart/get_num_fee")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //收藏商品
    public void collectCreate(int goodsId) {
        CollectGoodsRequest request = new CollectGoodsRequest(mContext);
        // As with the detail load, the int id is sent as text, so 57 becomes "57".
        request.setGoods_id(String.valueOf(goodsId));
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodDetailModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodDetailModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("/goods/favorite")).type(JSONObject.class).params(params);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // Favoriting always shows the dialog and reports back only on a non-null reply.
        aq.progress(dialog.dialog).ajax(callback);
    }

    /**
     * Adds num of the goods to the cart; isBuy marks a direct buy that goes on to checkout.
     */
    public void cartCreate(String goodsId, String num, boolean isBuy) {
        CartCreateRequest request = new CartCreateRequest(mContext);
        request.setGoods_id(goodsId);
        request.setNum(num);
        // isBuy true sends is_direct "1" and false sends "0". The other variants either set "1" or
        // leave is_direct unset.
        request.setIs_direct(isBuy ? "1" : "0");
        addToCart(request);
    }

    /**
     * Joins the group buy groupId, or opens a new group when groupId is null.
     */
    public void takeInGoupBuy(String goodsId, String groupId) {
        CartCreateRequest request = new CartCreateRequest(mContext);
        request.setGoods_id(goodsId);
        // Joining a group buy always adds exactly one piece as a direct buy, with is_pintuan "1".
        request.setNum("1");
        request.setIs_direct("1");
        request.setIs_pintuan("1");
        // groupId is passed on as given, null included; per the comment above, null is what opens
        // a new group.
        request.setGoupby_id(groupId);
        addToCart(request);
    }

    //一元购
    public void oneYuanBuy(String goodsId) {
        CartCreateRequest request = new CartCreateRequest(mContext);
        request.setGoods_id(goodsId);
        request.setNum("1");
        // oneYuanBuy and checkOutOrderDiscountAdd differ only in tp, "gou1" against "discount".
        // Neither sets is_direct, so it keeps whatever CartCreateRequest starts with.
        request.setTp("gou1");
        addToCart(request);
    }

    //结算页优惠商品加购
    public void checkOutOrderDiscountAdd(String goodsId) {
        CartCreateRequest request = new CartCreateRequest(mContext);
        request.setGoods_id(goodsId);
        request.setNum("1");
        request.setTp("discount");
        addToCart(request);
    }

    //领花后补款订花
    public void flowerRobberBuy(String goodsId) {
        CartCreateRequest request = new CartCreateRequest(mContext);
        request.setGoods_id(goodsId);
        request.setNum("1");
        request.setIs_direct("1");
        // Only this variant sets is_picked. Like the group-buy join, it is a direct buy of one
        // piece.
        request.setIs_picked("1");
        addToCart(request);
    }

    /**
     * This is the shared sender for every add-to-cart variant: it serializes the already-filled
     * request, sends it with a dialog and routes the reply. Because all the variants use one path,
     * the url given to OnMessageResponse cannot tell them apart, so a listener has to know which
     * call it made.
     */
    private void addToCart(CartCreateRequest request) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodDetailModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodDetailModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("cart/add_to_cart")).type(JSONObject.class).params(params);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // A new dialog is made for each add, so two adds in quick succession each get their own
        // dialog.
        aq.progress(dialog.dialog).ajax(callback);
    }

    //更多团购商品
    public void getGroupBuyList(GoodsRequest request) {
        // The GoodsRequest arrives fully built from the caller; this method adds nothing to it and
        // shows no dialog.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodDetailModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodDetailModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("/spc/groupbuy_goods_more")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //团购商品详情
    public void getGroupBuyDetail(String goodsId, String groupId) {
        // Both ids go in as given strings, with no check for null or empty values.
        GoodsRequest request = new GoodsRequest(mContext);
        request.setGoods_id(goodsId);
        request.setGroupby_id(groupId);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodDetailModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodDetailModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("spc/groupbuy_goods_info")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //团购付款后详情
    public void getAfterGroupBuyDetail(String orderId) {
        // The group after payment is looked up by order id alone, carried in an OrderIdReqeust.
        OrderIdReqeust request = new OrderIdReqeust(mContext);
        request.setOrder_id(orderId);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodDetailModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodDetailModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("spc/groupbuy_payment_back")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }
}
