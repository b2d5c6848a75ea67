/*
 * Searches and pages through stores, and selects, deselects or shows a single store. The list
 * search keeps its filters and page number in one FindShopRequest that lives as long as the model,
 * so calls must happen in order. First call setParams or resetParams, then reLoadShopIndexData for
 * page one, then addShopIndexData for each further page. The single-store calls each build a fresh
 * StoreIdRequest, so they never touch the list's page state. Every call sends its request as a
 * "json" form field and passes the reply to the inherited callback and then OnMessageResponse.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.FindShopRequest;
import com.cytatix.ecombile.request.StoreIdRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FindShopModel extends BaseModel {

    /**
     * Holds the list filters and the pagination shared by reLoadShopIndexData, addShopIndexData
     * and getPage.
     */
    private final FindShopRequest mRequest;

    public FindShopModel(Context context) {
        super(context);
        mRequest = new FindShopRequest(context);
    }

    /**
     * Only stores the filters; no request is sent until reLoadShopIndexData or addShopIndexData is
     * called.
     */
    public void setParams(String provice, String city, String county, String key) {
        mRequest.setProvince_id(provice);
        mRequest.setCity_id(city);
        mRequest.setArea_id(county);
        mRequest.setAddress(key);
    }

    public void resetParams() {
        // Filters are cleared to empty strings, not null, so the serialized request still carries
        // all four keys.
        mRequest.setProvince_id("");
        mRequest.setCity_id("");
        mRequest.setArea_id("");
        mRequest.setAddress("");
    }

    public void reLoadShopIndexData() {
        // Paging is reset before loading, so a new search always starts from the first page
        // whatever was loaded before.
        mRequest.resetPage();
        loadShopIndexData();
    }

    public void addShopIndexData() {
        // The page is advanced before loading. If this request fails the page number stays
        // advanced, and calling addShopIndexData again skips the failed page.
        mRequest.addPage();
        loadShopIndexData();
    }

    private void loadShopIndexData() {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FindShopModel.this.callback(url, jo, status);
                try {
                    FindShopModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(mRequest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/store/store_list")).type(JSONObject.class).params(params);
        // Sent without a progress dialog, unlike the single-store calls, so list paging runs in
        // the background.
        aq.ajax(callback);
    }

    /**
     * 选择门店
     */
    public void selecteShop(String storeId) {
        // A new request per call keeps the shared list request and its page number unchanged.
        StoreIdRequest request = new StoreIdRequest(mContext);
        request.setStoreId(storeId);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FindShopModel.this.callback(url, jo, status);
                try {
                    FindShopModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
        }
        callback.url(Tools.jointUrl("store/select_one_store")).type(JSONObject.class).params(params);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }

    public int getPage(){
        // Returns the page of the list request, which reflects the last reset or increment even if
        // that load has not yet returned.
        return mRequest.getPagination().getPage();
    }

    /**
     * 取消选择门店
     */
    public void cancelSelecteShop(String storeId) {
        // Same request shape as selecteShop; only the endpoint differs.
        StoreIdRequest request = new StoreIdRequest(mContext);
        request.setStoreId(storeId);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FindShopModel.this.callback(url, jo, status);
                try {
                    FindShopModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
        }
        callback.url(Tools.jointUrl("store/cancel_one_store")).type(JSONObject.class).params(params);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }

    public void loadShopDetail(String storeId, int page) {
        StoreIdRequest request = new StoreIdRequest(mContext);
        request.setStoreId(storeId);
        // The page is set on this request's own pagination, so store detail paging is tracked by
        // the caller and not by this model.
        request.getPagination().setPage(page);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FindShopModel.this.callback(url, jo, status);
                try {
                    FindShopModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
        }
        callback.url(Tools.jointUrl("store/store_info")).type(JSONObject.class).params(params);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }
}
