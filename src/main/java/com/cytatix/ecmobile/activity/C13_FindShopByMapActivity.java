/*
 * Looks up the stores for the province and city that the caller passes, and shows each store as a
 * map marker and as a list line with its name and delivery fee. The request is sent from onCreate.
 * The reply replaces the store list, clears the old markers and lines, then rebuilds both in the
 * same order, so a list position indexes mShops directly. Tapping a line returns that store to the
 * caller.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.MapShopInfo;
import com.cytatix.ecmobile.model.FindShopModel;
import com.cytatix.ecmobile.utils.Tools;
import com.ecmobile.region.Gegion;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图找店页面
 */

public class C13_FindShopByMapActivity extends BaseActivity implements BusinessResponse {

    private BaiduMap mBaiduMap;
    private ArrayAdapter<String> mShopAdapter;
    /**
     * Replaced by each store list reply; list positions must follow its order.
     */
    private List<MapShopInfo> mShops = new ArrayList<MapShopInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c13_find_shop_by_map_activity);
        setTopBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTopTitle(R.string.delivery_shop);
        mBaiduMap = ((MapView) findViewById(R.id.find_shop_map)).getMap();
        ListView listView = (ListView) findViewById(R.id.find_shop_map_list);
        // Each line uses the list_item_text layout, with its text placed in the textview inside
        // it.
        mShopAdapter = new ArrayAdapter<String>(this, R.layout.list_item_text, R.id.textview);
        listView.setAdapter(mShopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped shop goes back to the checkout person screen (REQUEST_ASSIGN).
                Intent intent = new Intent();
                intent.putExtra("SHOPINFO", mShops.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The stores of the province and city the checkout person screen passes in.
        Gegion province = (Gegion) getIntent().getSerializableExtra("PROVINCEFLAG");
        Gegion city = (Gegion) getIntent().getSerializableExtra("CITYFLAG");
        FindShopModel findShopModel = new FindShopModel(this);
        findShopModel.addResponseListener(this);
        // Both the province and city extras must be present, because their IDs are read without a
        // check. The area ID is sent empty, and the address extra is passed on as given.
        findShopModel.setParams(String.valueOf(province.getId()), String.valueOf(city.getId()), "", getIntent().getStringExtra("address"));
        findShopModel.reLoadShopIndexData();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A reply without a data array leaves the map and the list as they were.
        if (url.endsWith("/store/store_list") && jo != null && jo.optJSONArray("data") != null) {
            mShops = gson.fromJson(jo.optJSONArray("data").toString(), new TypeToken<ArrayList<MapShopInfo>>() {
            }.getType());
            mBaiduMap.clear();
            mShopAdapter.clear();
            for (MapShopInfo shop : mShops) {
                // x is the longitude, y the latitude
                LatLng at = new LatLng(Tools.parseDouble(shop.getY_axis()), Tools.parseDouble(shop.getX_axis()));
                mBaiduMap.addOverlay(new MarkerOptions().position(at).icon(BitmapDescriptorFactory.fromResource(R.drawable.location1)));
                // The camera moves to each marker in turn, so it ends on the last store of the
                // reply.
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(at).build()));
                // Each line is the store name followed by its freight price. One line is added per
                // shop, which keeps list positions in step with mShops.
                mShopAdapter.add(shop.getStore_name() + " 配送费:" + shop.getFreight_price());
            }
        }
    }
}
