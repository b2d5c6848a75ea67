/*
 * Lists birthdays and anniversaries, with tabs for all, birthdays only, or anniversaries only.
 * Each onResume triggers the list's auto-refresh, whose onRefresh asks BirthdayModel to load the
 * list. A successful "holiday/lists" reply goes to updateView, which keeps the full data and
 * filters it by the current tab on an AsyncTask before handing it to the adapter. Switching tabs
 * refilters the kept data without a new request. Deleting needs confirmation, and a successful
 * "holiday/delHoliday" reply triggers another refresh.
 */
package com.cytatix.ecmobile.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.I1_BirthdayManagerListAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.BirthdayItemEntity;
import com.cytatix.ecmobile.entity.BirthdayManagerListEntry;
import com.cytatix.ecmobile.model.BirthdayModel;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生日纪念日
 */
public class I1_BirthdayManager extends BaseActivity implements CompoundButton.OnCheckedChangeListener, XListView.IXListViewListener, BusinessResponse {
    /**
     * The current tab. It is read when a list reply arrives, so a reload keeps the tab the user
     * last chose.
     */
    private int mType = TYPE_ALL;
    private static final int TYPE_ALL = 0;
    private static final int TYPE_BIRTHDAY = 1;
    private static final int TYPE_ANNIVERSARY = 2;

    private RadioButton mAllRadio;
    private RadioButton mBirthdayRadio;
    private RadioButton mAnniversaryRadio;

    private XListView mDataListView;              // 数据列表
    private I1_BirthdayManagerListAdapter mBirthdayManagerListAdapter;
    private BirthdayModel mModel;
    /**
     * The last successful list reply. It stays null until the first one arrives, so tab changes
     * before then do nothing.
     */
    private BirthdayManagerListEntry mEntity;
    /**
     * Full unfiltered items from the last reply; every tab filters from this list.
     */
    private List<BirthdayItemEntity> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i1_activity_birthday_manager);

        initGlobal();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDataListView.autoRefresh();
    }

    private void initGlobal() {
        mModel = new BirthdayModel(this);
        mModel.addResponseListener(this);
    }

    private void initView() {
        setTopTitle(R.string.birthday_manager);
        setTopBack(mClickListener);

        setTopRightImageRes(R.drawable.icon_add_pink);
        setTopRightImageListener(mClickListener);

        mAllRadio = (RadioButton) findViewById(R.id.birthday_tab_all);
        mAllRadio.setOnCheckedChangeListener(this);

        mBirthdayRadio = (RadioButton) findViewById(R.id.birthday_tab_birthday);
        mBirthdayRadio.setOnCheckedChangeListener(this);

        mAnniversaryRadio = (RadioButton) findViewById(R.id.birthday_tab_anniversary);
        mAnniversaryRadio.setOnCheckedChangeListener(this);

        mDataListView = (XListView) findViewById(R.id.birthday_list_view);
        mDataListView.setPullLoadEnable(true);

        // The later call wins, so pull-to-load stays off. onLoadMore is empty to match.
        mDataListView.setPullLoadEnable(false);

        mDataListView.setRefreshTime();
        mDataListView.setXListViewListener(this, 1);

        mBirthdayManagerListAdapter = new I1_BirthdayManagerListAdapter(this);
        mDataListView.setAdapter(mBirthdayManagerListAdapter);
        mBirthdayManagerListAdapter.setOnClickListener(mClickListener);
        // Checking this fires onCheckedChanged with mEntity still null, so updateView returns at
        // once and only mType is set to TYPE_ALL.
        mAllRadio.setChecked(true);

        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // One is subtracted because list positions are offset by one from adapter indexes.
                // Position 1 maps to adapter item 0.
                BirthdayItemEntity entity = mBirthdayManagerListAdapter.getItem(i - 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_obj", entity.getId());
                toActivity(I2_BirthdayDetailActivity.class, bundle);
            }
        });
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;

                // Opens the add screen with extra_type "1"; the list is reloaded by onResume on
                // return.
                case R.id.top_view_share:
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_type", "1");
                    toActivity(I2_BirthdayAddActivity.class, bundle);
                    break;

                case R.id.birthday_manager_top:
                    BirthdayItemEntity realResponseEntry = (BirthdayItemEntity) view.getTag(R.id.tag_model);
                    bundle = new Bundle();
                    bundle.putSerializable("extra_obj", realResponseEntry.getId());
                    toActivity(I2_BirthdayDetailActivity.class, bundle);
                    break;
                case R.id.birthday_cell_del:
                    // The row index is read from the view's tag, which the adapter sets, and kept
                    // final for use in the dialog callback.
                    final int mDelPosition = (Integer) view.getTag(R.id.tag_pos);
                    DialogUtils.showCommonDialog(I1_BirthdayManager.this,
                            R.string.tips,
                            R.string.delete_record,
                            R.string.confirm,
                            R.string.cancel, new Callback() {
                                @Override
                                public void callback(Object... objects) {
                                    // Runs only when the user confirms. The cancel action is null,
                                    // so cancelling just closes the dialog.
                                    mModel.deleteItem(mBirthdayManagerListAdapter.getItem(mDelPosition).getId());

                                }
                            }, null);
                    break;
            }
        }
    };

    /**
     * With a null reply or null data it returns before any change, so the list keeps its current
     * contents.
     */
    private void updateView(BirthdayManagerListEntry entity, final int type) {
        if (entity != null) {
            if (entity.getData() == null) {
                return;
            }
        } else {
            return;
        }
        this.mEntity = entity;
        mDatas = entity.getData();
        new AsyncTask() {
            // The result is held in this task field, filled in doInBackground and read in
            // onPostExecute on the main thread.
            List<BirthdayItemEntity> realData = new ArrayList<>();

            @Override
            protected Object doInBackground(Object[] objects) {
                switch (type) {
                    case TYPE_ALL:
                        // For all, the adapter gets the same list object as mDatas rather than a
                        // copy.
                        realData = mDatas;
                        break;
                    case TYPE_BIRTHDAY:
                        // Example: with three items of which two are birthdays, the birthday tab
                        // gets those two items.
                        for (BirthdayItemEntity model : mDatas) {
                            if (model.isBirthday()) {
                                realData.add(model);
                            }
                        }
                        break;
                    case TYPE_ANNIVERSARY:
                        for (BirthdayItemEntity model : mDatas) {
                            // Any item that is not a birthday counts as an anniversary, so
                            // together the two tabs cover all items.
                            if (!model.isBirthday()) {
                                realData.add(model);
                            }
                        }
                        break;
                }
                return realData;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The adapter gets what the filter found; when that is nothing, the empty view is
                // shown too.
                if (realData.size() > 0) {
                    mBirthdayManagerListAdapter.putData(realData);
                    findViewById(R.id.empty_view).setVisibility(View.GONE);
                } else {
                    mBirthdayManagerListAdapter.putData(realData);
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("holiday/lists")) {
            // The refresh indicator is stopped before the status is checked, so it stops even on a
            // failed reply.
            mDataListView.stopRefresh();
            BirthdayManagerListEntry responseEntry = gson.fromJson(jo.toString(), BirthdayManagerListEntry.class);
            if (responseEntry.getStatus().isSuccess()) {

                updateView(responseEntry, mType);
            }
        } else if (url.endsWith("holiday/delHoliday")) {
            BaseEntity responseEntry = gson.fromJson(jo.toString(), BaseEntity.class);
            if (responseEntry.getStatus().isSuccess()) {
                ToastUtil.showMessage(R.string.delete_success);
                // After a delete the whole list is loaded again instead of removing the row
                // locally.
                mDataListView.autoRefresh();
            } else {
                ToastUtil.showMessage(responseEntry.getStatus().getError_desc());
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Switching tabs also fires an unchecked event on the old button; ignoring it means the
        // data is filtered once per switch.
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.birthday_tab_all:
                    mType = TYPE_ALL;
                    break;
                case R.id.birthday_tab_birthday:
                    mType = TYPE_BIRTHDAY;
                    break;
                case R.id.birthday_tab_anniversary:
                    mType = TYPE_ANNIVERSARY;
                    break;
            }
            updateView(mEntity, mType);
        }
    }

    @Override
    public void onRefresh(int i) {
        mModel.loadBirthdayList();
    }

    @Override
    public void onLoadMore(int i) {

    }
}
