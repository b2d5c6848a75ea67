/*
 * Shows the list of finished spring-sale items. Each time the view is created it builds a fresh
 * adapter and starts an automatic pull-to-refresh; onRefresh asks HomeModel for the sale list with
 * flag false, and the reply for the URL ending in spc/xianshi is parsed with Gson and handed to
 * the adapter. There is no paging: load-more is disabled and its callback is empty.
 */
package com.cytatix.ecmobile.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.D0_SpringSaleCompleteBaseAdapter;
import com.cytatix.ecmobile.entity.SpringSaleEntity;
import com.cytatix.ecmobile.fragment.BaseFragmentS;
import com.cytatix.ecmobile.model.HomeModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.greendao.HomeEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 春季特卖 已完成
 */
public class D0_SpringSale_CompleteFragment extends BaseFragmentS implements XListView.IXListViewListener {

    private View view;
    private Gson gson;
    HomeEntity homeIndexEntity;
    private GreenDaoInstance greenDaoInstance;
    private ImageLoader imageLoader;
    private HomeModel dataModel;

    MyListView listView;
    private D0_SpringSaleCompleteBaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as the in-progress tab; only the adapter and the request flag differ.
        view = inflater.inflate(R.layout.d0_ex_gratia_complete, null);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        gson = new Gson();

        listView = (MyListView) view.findViewById(R.id.d0_ex_gratia_list);
        if (dataModel == null) {
            dataModel = new HomeModel(getActivity());
        }

        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(getActivity());
        homeIndexEntity = greenDaoInstance.getHomeEntity();

        adapter = new D0_SpringSaleCompleteBaseAdapter(getActivity());
        listView.setAdapter(adapter);

        // Registering as listener lets OnMessageResponse receive this model's replies.
        dataModel.addResponseListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();
        // autoRefresh shows the header and calls onRefresh, so the first load needs no user
        // action.
        listView.autoRefresh();

        return view;
    }

    /**
     * A reply without data leaves the list as it was; a present but empty list is still passed to
     * the adapter.
     */
    private void setListView(SpringSaleEntity entity) {
        if (entity.getData() != null)
            adapter.putData(entity.getData().getLists());
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Refresh state is stopped only for the sale endpoint; other replies are ignored.
        if (url.endsWith("spc/xianshi")) {
            listView.stopRefresh();
            listView.stopLoadMore();
            if (!TextUtils.isEmpty(jo.toString()))
                setListView(gson.fromJson(jo.toString(), SpringSaleEntity.class));
        }
    }

    @Override
    public void onRefresh(int id) {
        // The in-progress tab passes true here; this tab passes false.
        dataModel.getSpringSale(false);
    }

    @Override
    public void onLoadMore(int id) {
    }
}
