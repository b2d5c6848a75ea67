/*
 * Drives the shopping cart against the server: it loads the cart list, toggles goods selection,
 * deletes goods and changes quantities. Each of these four actions fills a request object,
 * serializes it into the single "json" parameter and posts it to a /cart endpoint. The reply then
 * goes to the base callback and, when the body is non-null, to OnMessageResponse, with
 * JSONExceptions swallowed. The Context constructor also publishes the instance through a static
 * field and reads the user and session entities from GreenDaoInstance.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.AcqureFlowerAbleAccept;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.CartDeleteItemRequest;
import com.cytatix.ecombile.request.CartEditRequest;
import com.cytatix.ecombile.request.ShopCarListRequest;
import com.cytatix.greendao.SessionEntity;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartModel extends BaseModel {
    /**
     * Holds the most recently constructed model made with a Context; the no-argument constructor
     * leaves it untouched.
     */
    private static ShoppingCartModel instance = null;
    public int order_id;
    public int goods_num;
    public String orderInfoJsonString;
    private UserEntity userEntity;
    private SessionEntity sessionEntity;

    /**
     * Returns null until some ShoppingCartModel(Context) has run, and afterwards the latest such
     * instance, so callers must handle null.
     */
    public static ShoppingCartModel getInstance() {
        return instance;
    }

    /**
     * Builds a model without a context; it does not register itself in instance and loads no
     * entities.
     */
    public ShoppingCartModel() {
        super();
    }

    public ShoppingCartModel(Context context) {
        super(context);
        // Because of this assignment, a later construction replaces the instance returned by
        // getInstance.
        instance = this;
        userEntity = GreenDaoInstance.getGreenDaoInstance(context).getUserEntity();
        sessionEntity = GreenDaoInstance.getGreenDaoInstance(context).getSessionEntity();
    }

    public void shopCarList(String  id){
        ShopCarListRequest shopCarListRequst=new ShopCarListRequest();
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ShoppingCartModel.this.callback(url, jo, status);
            }
        };
    }
    //获取购物车列表
    public void cartList(){
        // The cart list request carries nothing beyond what BaseRequest itself holds.
        BaseRequest cartListRequst=new BaseRequest(mContext);
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ShoppingCartModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        ShoppingCartModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        String clientUrl = "/cart/get_cart_list";
        Map sp;
        sp = new HashMap<String, Object>();
        try {
            sp.put("json", Tools.transformSubmitData(cartListRequst));
        } catch (Exception e) {

            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.ajax(callback);
    }

    //选择
    public void checkGoods(int goodsId, Boolean goodsTypeIsTwo,boolean isCheck) {

        CartEditRequest submitCartEditRequest = new CartEditRequest(mContext);
        // A value of -1 means no specific goods, and the goods id is then left out. For example,
        // checkGoods(-1, null, true) sends only op_type "2". checkGoods(15, true, false) sends
        // goods_id "15", goods_type "2" and op_type "1".
        if (-1 != goodsId){
            submitCartEditRequest.setGoods_id(String.valueOf(goodsId));
        }
        // The Boolean has three states: null omits goods_type, true sends "2" and false sends "1".
        if ( goodsTypeIsTwo != null){
            submitCartEditRequest.setGoods_type(goodsTypeIsTwo ? "2" : "1");
        }

        // Checking sends op_type "2" and unchecking sends "1".
        submitCartEditRequest.setOp_type(isCheck?"2":"1");
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ShoppingCartModel.this.callback(url, jo, status);
                // A null reply body skips OnMessageResponse, so only the base callback sees such a
                // reply.
                if (jo != null) {
                    try {
                        ShoppingCartModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        String clientUrl = "/cart/cart_goods_selected";
        Map sp = new HashMap<String, Object>();
        try {
            sp.put("json", Tools.transformSubmitData(submitCartEditRequest));
        } catch (Exception e) {

            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }

    //删除商品
    public void deleteGoods(int goodsId,boolean goodsTypeIsSuperior) {
        // Unlike checkGoods, deletion always sends both the goods id and the goods type. The type
        // is "2" for superior goods and "1" otherwise, so deleteGoods(7, false) posts goods_id "7"
        // and goods_type "1".
        CartDeleteItemRequest submitCartEditRequest = new CartDeleteItemRequest(mContext);
        submitCartEditRequest.setGoods_id(String.valueOf(goodsId));
        submitCartEditRequest.setGoods_type(goodsTypeIsSuperior?"2":"1");
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ShoppingCartModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        ShoppingCartModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        String clientUrl = "/cart/del_cart_goods";

        Map sp = new HashMap<String, Object>();

        try {
            sp.put("json", Tools.transformSubmitData(submitCartEditRequest));
        } catch (Exception e) {

            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }

    //商品数量加减
    public void updateGoods(int goodsId,boolean goodsTypeIsSuperior,boolean isAdd,AcqureFlowerAbleAccept acqureFlowerAbleAccept) {
        CartEditRequest submitCartEditRequest = new CartEditRequest(mContext);
        submitCartEditRequest.setGoods_id(String.valueOf(goodsId));
        submitCartEditRequest.setGoods_type(goodsTypeIsSuperior?"2":"1");
        // The direction is sent as the words "increase" or "decrease", not as the "1" and "2"
        // codes that checkGoods uses.
        submitCartEditRequest.setOp_type(isAdd?"increase":"decrease");
        // The invite data is attached only when given; a null argument leaves order_appinvite
        // unset.
        if (acqureFlowerAbleAccept != null){
            submitCartEditRequest.setOrder_appinvite(acqureFlowerAbleAccept);
        }
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ShoppingCartModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        ShoppingCartModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        String clientUrl = "/cart/edit_cart";
        Map sp = new HashMap<String, Object>();
        try {
            // If serialization fails the edit is still posted, but without its "json" payload.
            sp.put("json", Tools.transformSubmitData(submitCartEditRequest));
        } catch (Exception e) {

            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }

}
