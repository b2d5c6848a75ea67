/*
 * Sends holiday requests for birthdays and anniversaries to the server: listing, detail, add,
 * edit-data lookup and delete. Every method follows one pattern. It builds a request object and
 * serializes it with Tools.transformSubmitData into a single "json" form field. It then points a
 * BeeCallback at an endpoint from Tools.jointUrl and hands it to the inherited aq for an
 * asynchronous call. Each reply goes first to this model's callback and then to OnMessageResponse,
 * with the endpoint url as the first argument; that url is what differs between the seven call
 * paths. All but the list load show a hold-on dialog while the request runs.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.AddAnniversaryRequest;
import com.cytatix.ecombile.request.AddBirthdayRequest;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.BirthdayInitRequest;
import com.cytatix.ecombile.request.IdRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uses mContext and aq from its parent chain; the constructor only forwards the context.
 */
public class BirthdayModel extends UploadImageModel {
    public BirthdayModel(Context context) {
        super(context);
    }

    public void  loadBirthdayList() {
        BaseRequest request = new BaseRequest(mContext);
        // The model's callback runs before OnMessageResponse, and an exception from
        // OnMessageResponse is printed rather than propagated, so it never reaches the ajax
        // completion path.
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BirthdayModel.this.callback(url, jo, status);
                try {
                    BirthdayModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        // If transformSubmitData throws, the map stays empty and the request is still sent, just
        // without a json field.
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {

        }
        String url = Tools.jointUrl("holiday/lists");
        cb.url(url).type(JSONObject.class).params(params);
        // The list load is the one call in this class sent without a progress dialog.
        aq.ajax(cb);
    }

    /**
     * Sends a caller-built AddBirthdayRequest as it is; nothing here fills or checks its fields.
     */
    public void  addBirthday(AddBirthdayRequest request) {
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BirthdayModel.this.callback(url, jo, status);
                try {
                    BirthdayModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {

        }
        String url = Tools.jointUrl("holiday/addBirdthDay");
        cb.url(url).type(JSONObject.class).params(params);

        // The dialog text comes from R.string.hold_on, and aq.progress attaches the dialog to this
        // one ajax call.
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(cb);
    }

    /**
     * Fetches the data needed when adding an entry; isBirthDay picks the type code sent to
     * holiday/getosname.
     */
    public void  loadBirthdayAddInitData(boolean isBirthDay) {
        BirthdayInitRequest request = new BirthdayInitRequest(mContext);
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BirthdayModel.this.callback(url, jo, status);
                try {
                    BirthdayModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // True sends "1" and false sends "2", so loadBirthdayAddInitData(false) asks for type "2".
        // The type must be set before serialization below, because the JSON string is built from
        // the request's state at that moment.
        request.setType(isBirthDay ? "1" : "2");
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {

        }
        String url = Tools.jointUrl("holiday/getosname");
        cb.url(url).type(JSONObject.class).params(params);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(cb);
    }

    /**
     * Loads one entry by id through IdRequest; deleteItem sends the same request shape to a
     * different endpoint.
     */
    public void  loadBirthdayDetail(String id) {
        IdRequest request = new IdRequest(mContext);
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BirthdayModel.this.callback(url, jo, status);
                try {
                    BirthdayModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        request.setId(id);
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {

        }
        String url = Tools.jointUrl("holiday/detail");
        cb.url(url).type(JSONObject.class).params(params);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(cb);
    }

    /**
     * Deletes the entry with the given id through holiday/delHoliday; the result arrives through
     * the shared callback path.
     */
    public void  deleteItem(String id) {
        IdRequest request = new IdRequest(mContext);
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BirthdayModel.this.callback(url, jo, status);
                try {
                    BirthdayModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        request.setId(id);
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {

        }
        String url = Tools.jointUrl("holiday/delHoliday");
        cb.url(url).type(JSONObject.class).params(params);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(cb);
    }

    /**
     * Counterpart of addBirthday for anniversaries; it posts a caller-built AddAnniversaryRequest
     * to holiday/addHoliDay.
     */
    public void  addAnniversary(AddAnniversaryRequest request) {
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BirthdayModel.this.callback(url, jo, status);
                try {
                    BirthdayModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {

        }
        String url = Tools.jointUrl("holiday/addHoliDay");
        cb.url(url).type(JSONObject.class).params(params);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(cb);
    }

    /**
     * Fetches an existing entry for editing. isBirthDay selects the endpoint, not a request field,
     * so loadOldData(true, "7") posts id "7" to holiday/editBirthDay and loadOldData(false, "7")
     * posts it to holiday/editHoliday.
     */
    public void loadOldData(boolean isBirthDay, String id) {
        IdRequest request = new IdRequest(mContext);
        // The id is set before the callback is built, unlike in loadBirthdayDetail. Either order
        // works, since serialization happens afterwards.
        request.setId(id);
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BirthdayModel.this.callback(url, jo, status);
                try {
                    BirthdayModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {

        }
        String url = Tools.jointUrl(isBirthDay ? "holiday/editBirthDay" : "holiday/editHoliday");
        cb.url(url).type(JSONObject.class).params(params);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(cb);
    }
}
