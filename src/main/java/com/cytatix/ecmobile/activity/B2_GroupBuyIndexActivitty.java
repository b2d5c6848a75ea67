/*
 * Lists the group buys for one goods id, passed in as the "good_ids" extra. The list is requested
 * once in onCreate. When the reply arrives, it is placed in a recycler adapter whose rows are
 * built by an IGroupBuyAdapter. That row builder also gets the same list and is attached to this
 * activity, and its timer is cancelled in onDestroy.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.IGroupBuyAdapter;
import com.cytatix.ecmobile.entity.B2_GroupBuyEntity;
import com.cytatix.ecmobile.model.GoodDetailModel;
import com.cytatix.ecombile.request.GoodsRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.tfxk.framework.adapter.CommonRecyclerViewAdapter;
import com.tfxk.framework.ui.pulltorefresh.PullToRefreshBase;
import com.tfxk.framework.ui.pulltorefresh.PullToRefreshRecyclerView;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class B2_GroupBuyIndexActivitty extends BaseActivity implements BusinessResponse {
	private RecyclerView mListView;
	private CommonRecyclerViewAdapter mListAdapter;
	private Timer timer;
	private PullToRefreshRecyclerView pullTorefreshView;
	private LinearLayoutManager mListLinearManager;
	private GoodDetailModel mModel;
	/**
	 * Read from the launch intent and sent both in the list request and to the row builder.
	 */
	private String mGoodsId;
	private IGroupBuyAdapter mIGroupByAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b2_group_by);
		initGlobal();
		initView();
		loadData();
	}

	private void initGlobal() {
		mModel = new GoodDetailModel(this);
		mModel.addResponseListener(this);
		mGoodsId = getIntent().getStringExtra("good_ids");
	}

	private void loadData() {
		// The request carries only the goods id; the reply is handled in OnMessageResponse.
		GoodsRequest request = new GoodsRequest(this);
		request.setGoods_id(mGoodsId);
		mModel.getGroupBuyList(request);
	}

	private void initView() {
		setTopTitle(R.string.group_by_index);
		setTopBack(mClickListener);
		initEmptyView(findViewById(R.id.empty_view));
		pullTorefreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh);
		pullTorefreshView.getRefreshableView();
		mListView = (RecyclerView) pullTorefreshView.getRefreshableView();
		// The row builder is created with the goods id before any data arrives and is put into
		// list mode. attachActivity gives it this activity for its rows.
		mIGroupByAdapter = new IGroupBuyAdapter(mGoodsId);
		mListAdapter = new CommonRecyclerViewAdapter<>(this, R.layout.list_item_group_by, R.drawable.default_image, mIGroupByAdapter);
		mIGroupByAdapter.setIsList(true);
		mListView.setAdapter(mListAdapter);
		mListLinearManager = new LinearLayoutManager(this);
		mListLinearManager.setOrientation(LinearLayoutManager.VERTICAL);
		mListView.setLayoutManager(mListLinearManager);

		mIGroupByAdapter.attachActivity(this);
		pullTorefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

			}
		});
	}


	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.top_view_back:
					activityBack();
					break;
			}
		}
	};


	@Override
	protected void onDestroy() {
		// The row builder's timer is cancelled before the base teardown, so it stops together with
		// the activity.
		mIGroupByAdapter.cancelTimer();
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/spc/groupbuy_goods_more")) {
			// The refresh is completed and the mode reset before the empty-body check, so the pull
			// indicator always finishes.
			pullTorefreshView.onRefreshComplete();
			pullTorefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (TextUtils.isEmpty(jo.toString())) {
				return;
			}
			B2_GroupBuyEntity entity = gson.fromJson(jo.toString(), B2_GroupBuyEntity.class);
			if (entity != null && entity.getStatus().isSuccess()) {
				showEmptyView(false);
				// The adapter is filled first, and the row builder then gets the list the adapter
				// reports, so both work from the same rows.
				mListAdapter.setList(entity.getData().getGroupbuy_list());
				mIGroupByAdapter.setList(mListAdapter.getList());
			} else {
				// A failed or unparsable status shows the empty view instead of the list.
				showEmptyView(true);
			}
		}
	}
}
