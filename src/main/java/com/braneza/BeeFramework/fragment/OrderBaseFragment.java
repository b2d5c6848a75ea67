/*
 * Bare support Fragment that accepts model replies through an empty OnMessageResponse. Unlike
 * BaseFragment, it caches no activity, screen or database state.
 */
package com.braneza.BeeFramework.fragment;

import android.support.v4.app.Fragment;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBaseFragment extends Fragment implements BusinessResponse {

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    }


}
