/*
 * Shows the flowers the user has received: a header with avatar, name, totals and level, and a
 * list inside a ScrollListView in that header. On create, a cached copy of the first page is read
 * from a greenDAO AppDataEntity and shown at once. The screen then auto-refreshes when online.
 * onRefresh resets to page 1 and onLoadMore asks for the next page. Each response replaces
 * mEntity, saves the JSON when it is the first page, turns pull-to-load on or off from the paging
 * info, and redraws through updateView.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E14_FlowerListAdapter;
import com.cytatix.ecmobile.entity.E14_ReceivedFlowerEntity;
import com.cytatix.ecmobile.model.InviteFriendModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class E14_MyFlower extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{

	private View headerView;
	private XListView xlistView;
	private E14_FlowerListAdapter adapter;
	private InviteFriendModel mModel;
	/**
	 * Current page; set to 1 by onRefresh, raised by onLoadMore, and passed to the adapter along
	 * with each list.
	 */
	private int page = 1;
	/**
	 * Cache row for the first page. It is built in loadLocalData, and OnMessageResponse writes
	 * into it.
	 */
	private AppDataEntity mAppDataEntity;
	private GreenDaoInstance mDaoInstance;
	private E14_ReceivedFlowerEntity mEntity;
	private ImageView mAvatarView;
	private TextView mNickNameView;
	private TextView mFlowerCountView;
	private TextView mFlowerSuView;
	private TextView mLevelView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initGlobal();
		initView();
		// Runs before autoRefresh, so mAppDataEntity exists when the first response saves the
		// cache.
		loadLocalData();
		if (Tools.hasInternet(this)) {
			xlistView.autoRefresh();
		}
	}
	
	private void initGlobal(){
		mModel = new InviteFriendModel(this);
		mModel.addResponseListener(this);
		mDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
	}
    
	private void initView() {
		this.setTopBack(mClickLsitener);
		this.setTopTitle(R.string.my_flower);
		this.setTopRightText(R.string.flower_get);
		TextView rightView = (TextView) findViewById(R.id.top_right_text);
		rightView.setTextColor(getResources().getColor(R.color.orangecolor));
		this.setTopRightListener(mClickLsitener);
		headerView = View.inflate(this, R.layout.activity_my_flower, null);
		xlistView = (XListView) findViewById(R.id.listview);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this,1);
		xlistView.addHeaderView(headerView);
		xlistView.setAdapter(null);
		initHeaderView();
	}
	
	// shows the cached first page until the network response arrives
	private void loadLocalData(){
		mAppDataEntity = new AppDataEntity(
				AppDataEntityUtils.ID_RECEIVED_FLOWER, null,
				"RECEIVED_FLOWER", null);
		// The cache is used only when a stored row exists and its data is not empty; otherwise the
		// header stays blank until the network answers.
		if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null
				&& !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(
						mAppDataEntity).getData())) {
			mEntity = gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(), E14_ReceivedFlowerEntity.class);
			updateView();
		}
	}
	
	private void initHeaderView() {
		mAvatarView = (ImageView) headerView.findViewById(R.id.my_flower_avatar);
		mNickNameView = (TextView) headerView.findViewById(R.id.my_flower_nick_name);
		mFlowerCountView = (TextView) headerView.findViewById(R.id.my_flower_count);
		mFlowerSuView = (TextView) headerView.findViewById(R.id.my_flower_su);
		mLevelView = (TextView) headerView.findViewById(R.id.my_flower_label);
		ScrollListView mScrollListView = (ScrollListView) headerView.findViewById(R.id.my_flower_list);
		adapter = new E14_FlowerListAdapter(this);
		mScrollListView.setAdapter(adapter);
	}
	
	private void updateView() {
		if (mEntity != null){
			// Nothing is drawn while the entity or its data is null.
			E14_ReceivedFlowerEntity.ReceivedFlowerData flowerData = mEntity.getData();
			if(flowerData != null){
			    E14_ReceivedFlowerEntity.ReceivedFlowerUserInfo userInfo = flowerData.getUserinfo();
			    ImageLoader.getInstance().displayImage(userInfo.getMember_icon(), mAvatarView, EcmobileApp.options_head);
		       	mFlowerCountView.setText(flowerData.getTotal_zhi());
		       	mFlowerSuView.setText(flowerData.getTotal_shu());
		       	mNickNameView.setText(userInfo.getMember_name());
		       	mLevelView.setText(userInfo.getMember_lever());
			    // An empty page shows the empty view; the adapter still receives the empty list.
			    if (flowerData.getLists().size() == 0) {
				   findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
				   TextView emptyBtn = (TextView) findViewById(R.id.orderlist_empty_btn);
			   } else {
				  findViewById(R.id.empty_view).setVisibility(View.GONE);
			   }
			   // The page number goes with the list, so the adapter is told which page these rows
			   // belong to.
			   adapter.putData(flowerData.getLists(), page);
			}
		}
	}
	
	private View.OnClickListener mClickLsitener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_view_back:
				back();
				break;
			case R.id.top_right_button:
				// The top-right text opens the acquire-flower screen.
				toActivity(P4_AcquireFlowerActivity.class, null);
				break;
			case R.id.root:
				v.getTag();
				finish();
			   break;
			default:
				break;
			}
		}
	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both the refresh and the load-more indicators stop for any non-empty response, before
		// the URL is checked.
		if (!TextUtils.isEmpty(jo.toString())) {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			if (url.endsWith("/invite_friend/getaccept_history")) {
				mEntity = gson.fromJson(jo.toString(),E14_ReceivedFlowerEntity.class);
				// Only page 1 is saved, so the copy shown at the next launch is always a first
				// page.
				if (mEntity.getPaginated().isFirstPage()) {
					mAppDataEntity.setData(jo.toString());
					mDaoInstance.updateAppDataEntity(mAppDataEntity);
				}
				// Pull-to-load stays on only while the server reports more pages.
				if (mEntity.getPaginated().haveMore()) {
					xlistView.setPullLoadEnable(true);
				} else {
					xlistView.setPullLoadEnable(false);
				}
				updateView();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		mModel.loadMyReceivedFlower(page);
	}

	@Override
	public void onLoadMore(int id) {
		// Raised before the request, so after a refresh the first pull-up asks for page 2.
		page++;
		mModel.loadMyReceivedFlower(page);
	}
	
	private void back(){
		this.finish();
	}
}
