/*
 * Lists greeting texts grouped into categories, for the caller to pick one. On start it shows the
 * JSON cached in a GreenDao row, if any, and then requests a fresh list with an empty id. A
 * successful reply overwrites the cache and refills the view. A header grid shows the categories,
 * and the rows below show one category's texts. Picking a text returns it under "data" with
 * RESULT_OK and closes the screen; the back key returns an empty string.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.GreetingItemListener;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.H2_GreetingsHeadGridAdapter;
import com.cytatix.ecmobile.adapter.H2_GreetingsListAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.H2_GreetingsEntity;
import com.cytatix.ecmobile.entity.H2_GreetingsItem;
import com.cytatix.ecmobile.model.GreetingsModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：祝福语列表
 */
public class H2_GreetingsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, GreetingItemListener, BusinessResponse {
    private XListView listView;
    private View mEmptyView;
    private TextView title;
    private ImageView back;
    private GreetingsModel mGreentingModel;
    private GreenDaoInstance mDaoInstance;
    private AppDataEntity mAppDataEntity;
    private H2_GreetingsListAdapter adapter;

    private H2_GreetingsHeadGridAdapter radioAdapter;
    private int text_red_color;
    private int text_normal_color;
    ScrollGridView radioGridView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h2_greeting);
        // The header is inflated with no parent and added to the list below, so the category grid
        // scrolls together with the greeting rows.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.h2_greeting_head, null);
        text_red_color = getResources().getColor(R.color.red);
        text_normal_color = getResources().getColor(R.color.h2_greetings_radio_normal);
        mEmptyView = findViewById(R.id.h2_greetingempty_pager);
        listView = (XListView)findViewById(R.id.h2_greeting_list);
        if (mGreentingModel == null) {
            mGreentingModel = new GreetingsModel(getApplicationContext());
        }
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("祝福语");
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(this);
        radioGridView= (ScrollGridView) view.findViewById(R.id.h2_greetings_head_grid);
        adapter = new H2_GreetingsListAdapter(getApplicationContext());
        // The header is added before setAdapter, which older Android ListView versions require.
        listView.addHeaderView(view);
        // Pull-to-refresh and load-more are both off, so rows change only through fillView.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setAdapter(adapter);
        radioAdapter = new H2_GreetingsHeadGridAdapter(getApplicationContext(),this);
        radioGridView.setAdapter(radioAdapter);
        adapter.setOnClickListener(this);
        //数据库查询
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(getApplicationContext());
        // The cache row is keyed by ID_GREETING; its data field holds the raw JSON of the last
        // successful reply.
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_GREETING, null, "GREETING", null);
        // When the cache is non-empty it is shown at once, so the screen is filled while the
        // request below is in flight. The same row is looked up up to three times here.
        if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null &&
                !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            H2_GreetingsEntity greetingsEntity = gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(), H2_GreetingsEntity.class);
            fillView(greetingsEntity);
        }
        mGreentingModel.addResponseListener(this);
        //默认请求
        mGreentingModel.getGreetingsList("");
    }

    /**
     * 填充内容
     */
    @Override
    public void fillView(BaseEntity baseEntity) {
        // The caller must pass an H2_GreetingsEntity. The rows show the first category's
        // content_list, and the grid gets every category. Empty data hides the whole list,
        // including the header grid, because the grid is a header view.
        H2_GreetingsEntity greetingsEntity = (H2_GreetingsEntity) baseEntity;
        if (greetingsEntity.getData().size() != 0) {
            mEmptyView.setVisibility(View.GONE);
            adapter.putData(greetingsEntity.getData().get(0).getContent_list());
            listView.setVisibility(View.VISIBLE);
            radioAdapter.putData(greetingsEntity.getData());
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose url ends with this path are handled; any other reply from the model
        // is ignored.
        if (jo != null && url.endsWith("/preorder/get_greeting_card")) {
            H2_GreetingsEntity greetingsEntity = gson.fromJson(jo.toString(), H2_GreetingsEntity.class);
            // Only a succeed value of "1" touches the cache and the view. On failure the screen
            // keeps whatever the cache showed, or stays as laid out.
            if (TextUtils.equals(greetingsEntity.getStatus().getSucceed(), "1")){
                mAppDataEntity.setData(jo.toString());
                mDaoInstance.updateAppDataEntity(mAppDataEntity);
                // The row is read back after the update, so the held entity matches the stored row
                // for the next write.
                mAppDataEntity = mDaoInstance.getAppDataEntity(mAppDataEntity);
                fillView(greetingsEntity);
            }
        }
    }

    /**
     * 点击item，返回祝福语
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.h2_greeting_list:
                H2_GreetingsItem item = adapter.getItem(position);
                setResult(RESULT_OK, getIntent().putExtra("data", item.getContent()));
                finish();
                break;
        }
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.h2_greeting_item_text:
                // Each row's tag carries its H2_GreetingsItem. With no tag the screen still
                // closes, but no result is set here.
                H2_GreetingsItem item = (H2_GreetingsItem) v.getTag();
                if (item != null) {
                    // The launching intent itself is returned as the result data, with the chosen
                    // text under "data".
                    setResult(RESULT_OK, getIntent().putExtra("data", item.getContent()));
                }
                finish();
                break;
        }
    }

    /**
     * 复写返回键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back also returns RESULT_OK, with an empty "data" string, so the result code alone
            // does not tell a cancel from a pick.
            setResult(RESULT_OK, getIntent().putExtra("data", ""));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击事件
     */
    @Override
    public void selectGreetingItem(H2_GreetingsEntity.H2_GreetingsInfo item , int position) {
        // The last grid cell asks the server for content by its id, and the reply refills the
        // whole screen through OnMessageResponse. Any other cell shows its stored content_list,
        // and a null or empty list leaves the current rows. For example, with 5 cells a tap at
        // position 4 sends a request, while a tap at position 2 shows local data.
        if (position == radioAdapter.getCount()-1){
            mGreentingModel.getGreetingsList(item.getId());
        }else if (item.getContent_list() != null && item.getContent_list().size() != 0) {
            adapter.putData(item.getContent_list());
        }


    }

}
