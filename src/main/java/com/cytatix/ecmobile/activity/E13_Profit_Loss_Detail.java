/*
 * Lists balance records filtered by one of five types picked from a floating menu, and keeps each
 * type's list in mDataMap once it is loaded. A pull-to-refresh or autoRefresh calls onRefresh.
 * onRefresh queues the current type in mLoadTypes and requests that type's records.
 * OnMessageResponse takes the oldest queued type and files the returned list under it. updateView
 * then shows the list for the currently selected type, or the empty view. Menu positions index
 * straight into the types array, so the menu labels and types must stay in the same order.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E13_ProfitLossDetailListAdapter;
import com.cytatix.ecmobile.adapter.E13_ProfitLossDetailMenuListAdapter;
import com.cytatix.ecmobile.entity.BalanceDetailEntity;
import com.cytatix.ecmobile.model.BalanceModel;
import com.cytatix.ecmobile.utils.Tools;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E13_Profit_Loss_Detail extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{
	 public static final String TYPE_ALL = "";
	 public static final String TYPE_CHARGE = "recharge";
	 public static final String TYPE_ORDER = "order";
	 public static final String TYPE_PDC = "pdc";
	 public static final String TYPE_REFUND = "refund";
	 /**
	  * Order matches the menu labels added in initHeaderView, because changeMenu looks up a type
	  * by the tapped position. TYPE_ALL is also the starting mType.
	  */
	 public static final String[] types = {TYPE_ALL,TYPE_CHARGE,TYPE_ORDER,TYPE_PDC,TYPE_REFUND};
	
	private XListView xlistView;
	private E13_ProfitLossDetailListAdapter adapter;
	private LinearLayout headView;
	/**
	 * Remembers whether the menu is shown, so the top-right button can toggle it.
	 */
	private boolean mMenuShow;
	private View menuLayout;
	private String mType = "";
	/**
	 * Keyed by type, holding the last list loaded for it. A missing key, or a null list stored
	 * under it, counts as not loaded and makes changeMenu request it again.
	 */
	private HashMap<String,List> mDataMap;
	/**
	 * The type of each load still waiting for its answer, oldest first.
	 */
	private LinkedList<String> mLoadTypes = new LinkedList<String>();
	private E13_ProfitLossDetailMenuListAdapter menuListAdapter;
	private ScrollListView menuListView;
	private BalanceModel mBanlacneModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e13_activity_profit_loss_detail_outer);
		initGlobal();
		initView();
		// Without a connection nothing is requested, and the list stays empty until the user pulls
		// to refresh.
		if (Tools.hasInternet(this)) {
			xlistView.autoRefresh();
		}
	}
	
	private void initGlobal(){
		mBanlacneModel = new BalanceModel(this);
		mBanlacneModel.addResponseListener(this);
		mDataMap = new HashMap<String, List>();
	}

	private void initView() {
		this.setTopBack(mClickLsitener);
		this.setTopTitle("全部明细");
		this.setTopRightImageRes(R.drawable.icon_right_menu);
		this.setTopRightImageListener(mClickLsitener);
		headView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.e13_activity_profit_loss_detail, null);
		xlistView = (XListView) findViewById(R.id.listview);
		// Paging is off; onLoadMore does nothing and each type is loaded as one list.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this,1);
		xlistView.addHeaderView(headView);
		// The outer list has no rows of its own. The records are shown by the ScrollListView
		// inside the header, using adapter.
		xlistView.setAdapter(null);
		xlistView.setBackgroundResource(R.color.background);
		initHeaderView();
	}
	

	private void initHeaderView(){
		ScrollListView detailListView = (ScrollListView) findViewById(R.id.profit_loss_detail_list);
		menuListView = (ScrollListView) findViewById(R.id.profit_loss_detail_menu_list);
		menuListAdapter = new E13_ProfitLossDetailMenuListAdapter(this);
		menuListView.setAdapter(menuListAdapter);
		menuListView.setOnItemClickListener(mItemClickListener);
		menuLayout = findViewById(R.id.profit_loss_detail_menu_list_layout);
		menuLayout.setOnClickListener(mClickLsitener);
		adapter = new E13_ProfitLossDetailListAdapter(this);
		adapter.setOnClickListener(mClickLsitener);
		detailListView.setAdapter(adapter);
		// Labels in the same order as types, so position 0 is all records and position 4 is
		// refunds.
		List<String> data = new ArrayList<String>();
		data.add("全部明细");
		data.add("充值");
		data.add("消费");
		data.add("提现");
		data.add("退款");
		menuListAdapter.putData(data);
	}
	
	private void updateView(){
		List data = mDataMap.get(mType);
		if(data == null){
			findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
			// Clears the adapter so rows of the type shown before do not stay on screen.
			adapter.putData(new ArrayList());
		}
		else {
			findViewById(R.id.empty_view).setVisibility(View.GONE);
			adapter.putData(data);
			// Scrolls back to the top after a list is shown.
			xlistView.setSelection(0);
		}
	}
	
	private void showFloatMenu(boolean menuShow){
		mMenuShow = menuShow;
		menuLayout.setVisibility(menuShow ? View.VISIBLE : View.GONE);
	}
	
	
	private void changeMenu(int postion){
		// Position 1, for example, selects "recharge", and the title becomes the second menu
		// label.
		mType = types[postion];
		this.setTopTitle(menuListAdapter.getItem(postion));
		showFloatMenu(false);
		// load the records of this type only once, later switches use the cached list
		if(mDataMap.get(mType) == null){
			// autoRefresh leads to onRefresh, which queues and requests the type just set.
			xlistView.autoRefresh();
		}
		else {
			updateView();
		}
	}
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.profit_loss_detail_menu_list:
				changeMenu(position);
				break;

			default:
				break;
			}
		}
	}; 
	
	private View.OnClickListener mClickLsitener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_view_back:
				finish();
				break;
			// The top-right image carries this id and toggles the menu.
			case R.id.top_view_share:
				showFloatMenu(!mMenuShow);
				break;
			case R.id.list_item_profit_loss_del:
			{
				BalanceDetailEntity.Data data = (BalanceDetailEntity.Data) v.getTag();
			}
			   break;
			// Tapping the dimmed area around the menu closes it.
			case R.id.profit_loss_detail_menu_list_layout:
				showFloatMenu(false);
			   break;
			case R.id.list_item_profit_loss_pay:
			{
				BalanceDetailEntity.Data data = (BalanceDetailEntity.Data) v.getTag();
			}
			   break;
			case R.id.list_item_profit_loss_layout:
				 // Only rows whose type name equals the deposit string open a detail screen, which
				 // receives the record's sn as "extra_id".
				 BalanceDetailEntity.Data data = (BalanceDetailEntity.Data) v.getTag();
				 if(getString(R.string.deposit).equals(data.getType_name())){
					 Bundle bundle = new Bundle();
					 bundle.putString("extra_id", data.getSn());
					 toActivity(E13_DepositDetail.class, bundle);
				 }
			   break;
			default:
				break;
			}
		}
	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The records are stored under the type their request asked for; answers come in the order
		// of the requests.
		if (url.endsWith("/member_balance/get_balance_record")) {
			String type = mLoadTypes.poll();
			// The refresh indicator stops for any answer, even one that fails to parse.
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			BalanceDetailEntity entity = gson.fromJson(jo.toString(),BalanceDetailEntity.class);
			if (entity != null) {
				List<BalanceDetailEntity.Data> data = entity.getData();
				// Filed under the requested type and not the current mType. If the user switched
				// menus during the load, the list still lands under the right type, and updateView
				// shows whatever is selected now.
				mDataMap.put(type, data);
				updateView();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Queued before the request goes out, so the queue order matches the request order that
		// OnMessageResponse depends on.
		mLoadTypes.add(mType);
		mBanlacneModel.loadBalanceDetail(mType);
	}

	@Override
	public void onLoadMore(int id) {

	}
}
