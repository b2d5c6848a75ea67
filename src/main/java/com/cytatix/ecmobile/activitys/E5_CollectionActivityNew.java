/*
 * Shows the member's favorite goods in three tabs that request the list with key_type 1, 2 and 3,
 * each tab holding its own entity list, Pagination, sort flag and saved scroll position. Choosing
 * a tab saves the scroll position of the tab being left, then either reloads (empty list or
 * re-click, which toggles the sort order) or puts the kept list back into the single shared
 * adapter. List requests go through CollectListModel with one reused CollectionRequest, and each
 * request's tab is queued in mLoadTabIds so OnMessageResponse can drop answers for a tab no longer
 * shown. First pages are cached with GreenDao under the tab id and shown right away when a tab
 * reloads. Deletes go to the server, and the row is removed locally only after a success status.
 */
package com.cytatix.ecmobile.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytatix.ecmobile.EcmobileManager;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.adapter.E5_CollectionNewAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.CollectEntity;
import com.cytatix.ecmobile.entity.CollectionListEntity;
import com.cytatix.ecmobile.entity.PaginatedEntity;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.model.CollectListModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecombile.request.CollectionRequest;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏/我的收藏
 */
public class E5_CollectionActivityNew extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse {
	private boolean isEdit = false;
	/**
	 * Row position to remove once the server confirms the delete; -1 until a delete button is
	 * clicked.
	 */
	private int mDelPosition = -1;
	/**
	 * Tab that was current when the delete was clicked, so the confirmation removes the row from
	 * that tab's list even if another tab is shown by then.
	 */
	private int mDelTabId;
	private E5_CollectionNewAdapter collectAdapter;

	private CollectListModel collectListModel;
	private XListView xlistView;

	/**
	 * Resource id of the shown tab; 0 until the first selectTab, which matches none of the switch
	 * cases.
	 */
	private int mTabId;
	/**
	 * The tab of each list request still waiting for its answer, oldest first.
	 */
	private LinkedList<Integer> mLoadTabIds = new LinkedList<Integer>();

	/**
	 *按时间排序
	 */
	private boolean timeSortAsc;


	/**
	 * 按价格排序
	 */
	private boolean priceSortAsc;

	/**
	 * 按热销排序
	 */
	private boolean hotSortAsc;

	/**
	 * Single request object shared by all tabs; loadData and addData overwrite key_type,
	 * order_type and pagination on it before each call.
	 */
	private CollectionRequest request;

	/**
	 * One Pagination per tab so each tab pages independently; loadData resets the current one and
	 * addData advances it.
	 */
	private Pagination paginationTime;
	private Pagination paginationPrice;
	private Pagination paginationHot;

	/**
	 * Rows kept per tab so switching back to a loaded tab needs no request; the adapter shows one
	 * of these lists at a time.
	 */
	private List<CollectEntity> collectDataTime;
	private List<CollectEntity> collectDataPrice;
	private List<CollectEntity> collectDataHot;

	private LinearLayout tabTime;
	private LinearLayout tabPrice;
	private LinearLayout tabHot;

	private ImageView tabTimeArrow;
	private ImageView tabPriceArrow;
	private ImageView tabHotArrow;


	private GreenDaoInstance mDaoInstance;


	/**
	 * First visible row saved per tab when leaving it and restored by resetListViewPosition.
	 */
	private int lastPositionForTime = 0;
	private int lastPositionForPrice = 0;
	private int lastPositionForHot = 0;



	public Handler messageHandler;



	/*
	 * Function  : 回调
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e5_collection_new);
		
		// Order matters: selectTab reads the lists made in initGlobal and the views made in
		// initView, and loadData reads the mTabId that selectTab sets.
		initGlobal();
		initView();
		selectTab(R.id.collection_tab_1);
		// Sends the first-page request for tab 1 with order_type 1, since selectTab has just
		// flipped timeSortAsc from false to true.
		loadData();
	}

	private void initGlobal(){
		request = new CollectionRequest(this);
		paginationHot = new Pagination();
		paginationPrice = new Pagination();
		paginationTime = new Pagination();
		collectDataTime = new ArrayList<CollectEntity>();
		collectDataPrice = new ArrayList<CollectEntity>();
		collectDataHot = new ArrayList<CollectEntity>();



		mDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
	}



	/**
	 * Reads the COLLECTION entry that OnMessageResponse writes under the same tab id; nothing
	 * happens when no entry or empty data is stored. The cached rows go through updateView as a
	 * first page, so they replace the tab's list until a server answer arrives.
	 */
	private void loadLoacalData(long id){
		AppDataEntity appDataEntity = new AppDataEntity(id,null,"COLLECTION",null);
		if(mDaoInstance.getAppDataEntity(appDataEntity)!=null && !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(appDataEntity).getData())){
			CollectionListEntity entity = gson.fromJson(mDaoInstance.getAppDataEntity(appDataEntity).getData(),CollectionListEntity.class);
			updateView(entity.getData(),true);
		}
	}


	/**
	 * 从本地的收藏数据集合中删除该收藏
	 */
	private void deleteCollectLocal(){
		// mDelPosition is the row position stored by the delete click. Only the list of the tab
		// where the delete was clicked changes; the other tabs keep the item until they reload.
		switch(mDelTabId){
			case R.id.collection_tab_1:
				collectDataTime.remove(mDelPosition);
				break;
			case R.id.collection_tab_2:
				collectDataPrice.remove(mDelPosition);
				break;
			case R.id.collection_tab_3:
				collectDataHot.remove(mDelPosition);
				break;
		}
		collectAdapter.notifyDataSetChanged();
	}



	private void selectTab(int tabId){
		deSelectAllTabs();
		// reselecting the current tab (sort order toggles) or an empty tab needs a reload
		boolean needLoad = mTabId == tabId;
		List<CollectEntity> list = collectDataTime;
		switch(tabId){
			case R.id.collection_tab_1:
				needLoad = collectDataTime.size() == 0 || needLoad;
				tabTime.setSelected(true);
				// Every selection that reloads flips the flag. Since it starts false, the first selection of a
				// tab sorts ascending, which is order_type 1.
				if(needLoad){
					timeSortAsc = !timeSortAsc;
				}
				list = collectDataTime;
				break;
			case R.id.collection_tab_2:
				needLoad = collectDataPrice.size() == 0 || needLoad;
				tabPrice.setSelected(true);
				if(needLoad){
					priceSortAsc  = !priceSortAsc ;
				}
				list = collectDataPrice;
				break;
			case R.id.collection_tab_3:
				needLoad = collectDataHot.size() == 0 || needLoad;
				tabHot.setSelected(true);
				if(needLoad){
					hotSortAsc = !hotSortAsc;
				}
				list = collectDataHot;
				break;
		}
		// Read before mTabId changes, so the position is stored for the tab being left; on the
		// first call mTabId is 0 and nothing is stored.
		int lastPosition = xlistView.getFirstVisiblePosition();
		switch(mTabId){
			case R.id.collection_tab_1:
				lastPositionForTime = lastPosition;
				break;
			case R.id.collection_tab_2:
				lastPositionForPrice = lastPosition;
				break;
			case R.id.collection_tab_3:
				lastPositionForHot = lastPosition;
				break;
		}
		mTabId = tabId;
		if(needLoad){
			xlistView.autoRefresh();
			// Fills the list at once from the cached first page of the new tab, if one exists.
			loadLoacalData(mTabId);
		}else{
			// Already loaded tab: show its kept rows and scroll back to where the user left it.
			collectAdapter.putList(list);
			resetListViewPosition();
		}

	}

	/**
	 * 重置所有的tab的状态
	 */
	private void deSelectAllTabs(){
		tabPrice.setSelected(false);
		tabHot.setSelected(false);
		tabTime.setSelected(false);
	}

	/*
	 * Function  : 初始化Activity控件，绑定监听器等
	 */
	private void initView() {
		setTopTitle(R.string.goods_collect);
		setTopBack(mClickListener);

		tabTime = (LinearLayout) findViewById(R.id.collection_tab_1);
		tabPrice = (LinearLayout) findViewById(R.id.collection_tab_2);
		tabHot = (LinearLayout) findViewById(R.id.collection_tab_3);

		tabTimeArrow = (ImageView) findViewById(R.id.collection_tab_1_arrow);
		tabPriceArrow = (ImageView) findViewById(R.id.collection_tab_2_arrow);
		tabHotArrow = (ImageView) findViewById(R.id.collection_tab_3_arrow);


		tabTime.setOnClickListener(mClickListener);
		tabPrice.setOnClickListener(mClickListener);
		tabHot.setOnClickListener(mClickListener);


		
		xlistView = (XListView)findViewById(R.id.collection_list);
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this,1); 
		
		collectAdapter = new E5_CollectionNewAdapter(this);
		xlistView.setAdapter(collectAdapter);

		collectListModel = new CollectListModel(this);
		collectListModel.addResponseListener(this);
		collectAdapter.setOnClickListener(mClickListener);
	}

	/**
	 * Requests page one of the current tab. order_type is 1 when the tab's sort flag is true and 2
	 * otherwise; for example a second click on the price tab flips priceSortAsc from true to false
	 * and sends key_type 2 with order_type 2.
	 */
	private void loadData(){
		switch(mTabId){
			case R.id.collection_tab_1:
				paginationTime.resetPage();
				request.setKey_type(1);
				request.setOrder_type(timeSortAsc?1:2);
				request.setPagination(paginationTime);
				break;
			case R.id.collection_tab_2:
				paginationPrice.resetPage();
				request.setKey_type(2);
				request.setOrder_type(priceSortAsc?1:2);
				request.setPagination(paginationPrice);
				break;
			case R.id.collection_tab_3:
				paginationHot.resetPage();
				request.setKey_type(3);
				request.setOrder_type(hotSortAsc?1:2);
				request.setPagination(paginationHot);
				break;
		}
		// Queued right before the call so OnMessageResponse can pair the oldest pending answer
		// with the tab that asked for it.
		mLoadTabIds.add(mTabId);
		collectListModel.getCollectionList(request);
	}
	
	/**
	 * Requests the next page of the current tab with the same key and order as its first page;
	 * used by pull-up load-more.
	 */
	private void addData(){

		switch(mTabId){
			case R.id.collection_tab_1:
				request.setKey_type(1);
				request.setOrder_type(timeSortAsc?1:2);
				request.setPagination(paginationTime);
				break;
			case R.id.collection_tab_2:
				request.setKey_type(2);
				request.setOrder_type(priceSortAsc?1:2);
				request.setPagination(paginationPrice);
				break;
			case R.id.collection_tab_3:
				request.setKey_type(3);
				request.setOrder_type(hotSortAsc?1:2);
				request.setPagination(paginationHot);
				break;
		}
		// Advances the Pagination of the current tab, which was put on the request above.
		request.getPagination().addPage();
		mLoadTabIds.add(mTabId);
		collectListModel.getCollectionList(request);
	}

	/**
	 * Merges received rows into the current tab's list. success true means a first page, whose
	 * rows replace the list; false means a later page, whose rows are appended.
	 */
	private void updateView(List<CollectEntity> collectEntities,boolean success){
		if(success){
			// An empty first page shows the empty view and clears the tab's list and adapter.
			if(collectEntities==null || collectEntities.size() ==0){
				findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
				findViewById(R.id.orderlist_empty_btn).setOnClickListener(mClickListener);
				collectEntities = new ArrayList<CollectEntity>();
			}else{
				findViewById(R.id.empty_view).setVisibility(View.GONE);
			}
		}

		switch(mTabId){
			case R.id.collection_tab_1:
				if(success){
					collectDataTime.clear();
				}
				collectDataTime.addAll(collectEntities);
				collectAdapter.putList(collectDataTime);
				break;
			case R.id.collection_tab_2:
				if(success){
					collectDataPrice.clear();
				}
				collectDataPrice.addAll(collectEntities);
				collectAdapter.putList(collectDataPrice);
				break;
			case R.id.collection_tab_3:
				if(success){
					collectDataHot.clear();
				}
				collectDataHot.addAll(collectEntities);
				collectAdapter.putList(collectDataHot);
				break;
		}
		// Runs after a first page only, so the list goes back to the saved first visible position of
		// this tab while appended pages keep the scroll position.
		if(success){
			resetListViewPosition();
		}
	}

	/**
	 * 根据不同的tab重置不同的listView第一项的位置
	 */
	private void resetListViewPosition(){
		// Stays 0, the top of the list, when mTabId matches no tab.
		int lastPosition = 0;
		switch(mTabId){
			case R.id.collection_tab_1:
				lastPosition = lastPositionForTime;
				break;
			case R.id.collection_tab_2:
				lastPosition = lastPositionForPrice;
				break;
			case R.id.collection_tab_3:
				lastPosition = lastPositionForHot;
				break;
		}
		xlistView.setSelection(lastPosition);
	}
	
	/**
	 * Called when a response is received.
	 * 
	 * @param url
	 *            : url that initiate the response
	 * @param jo
	 *            : json response
	 * @param status
	 *            : AjaxStatus object, will have error information if we don't
	 *            have json
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Responses are told apart by the ending of the request URL.
		if (url.endsWith("/member_favorite/get_favorite_list")) {
			// The refresh and load-more indicators stop before the stale check, so they end even
			// when the answer is dropped.
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// The answer to a tab no longer shown is dropped; that tab loads again when chosen.
			if(mLoadTabIds.poll() != mTabId){
				return;
			}
			CollectionListEntity entity = gson.fromJson(jo.toString(),CollectionListEntity.class);
			if(entity!=null){
				PaginatedEntity paginatedEntity = entity.getPaginated();
				// Only the first page is cached, under the tab it was asked for. loadLoacalData
				// therefore restores at most one page per tab.
				if(paginatedEntity.isFirstPage()){
					AppDataEntity appDataEntity = getAppDataEntity();
					appDataEntity.setData(jo.toString());
					mDaoInstance.updateAppDataEntity(appDataEntity);
				}
				// Pulling up for more is allowed only while the server reports further pages.
				if(paginatedEntity.haveMore()){
					xlistView.setPullLoadEnable(true);
				}else{
					xlistView.setPullLoadEnable(false);
				}
				updateView(entity.getData(), paginatedEntity.isFirstPage());
			}
		} else if (url.endsWith("/member_favorite/favorite_del")) {
			BaseEntity baseEntity = gson.fromJson(jo.toString(),BaseEntity.class);
			// The status field succeed must equal the string 1; any other value shows the server's
			// error text and keeps the row.
			if(TextUtils.equals(baseEntity.getStatus().getSucceed(),"1")){
				deleteCollectLocal();
				ToastUtil.showMessage(R.string.delete_collect_success);
			}else{
				ToastUtil.showMessage(baseEntity.getStatus().getError_desc());
			}
		}
	}




	/**
	 * Cache key for the current tab: the tab's resource id as the entity id with type COLLECTION,
	 * the same key loadLoacalData reads.
	 */
	private AppDataEntity getAppDataEntity(){
		AppDataEntity appDataEntity = new AppDataEntity(Long.valueOf(mTabId),null,"COLLECTION",null);
		return appDataEntity;
	}

	/**
	 * Pull-down refresh reloads page one of the current tab; pull-up load-more fetches its next
	 * page.
	 */
	@Override
	public void onRefresh(int id) {
		loadData();
	}

	@Override
	public void onLoadMore(int id) {
		addData();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (EcmobileManager.getUmengKey(this) != null) {
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		if (EcmobileManager.getUmengKey(this) != null) {
		}
	}
	
	/**
	 * One listener serves the back button, the three tabs, the adapter's delete and row clicks,
	 * and the empty-view button, switching on the clicked view's id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.top_view_back:
				finish();
				break;

			case R.id.collect_cell_del: {
					// The delete button carries the row position under tag_pos and the row's
					// CollectEntity as its plain tag.
					mDelPosition = (Integer) v.getTag(R.id.tag_pos);
					mDelTabId = mTabId;
					CollectEntity obj = (CollectEntity) v.getTag();
					// Only the goods id is sent here; the list changes later, when the
					// favorite_del answer reports success.
					collectListModel.collectDelete(obj.getGoods_id());
				}
				break;
			case R.id.collect_item_layout: {
					CollectEntity item = (CollectEntity) v.getTag();
					Bundle bundle = new Bundle();
					bundle.putSerializable("good_ids",item.getGoods_id());
					toActivity(B2_ProductDetailActivity.class,bundle);
				}
				break;
			case R.id.collection_tab_1:
				selectTab(id);
				break;
			case R.id.collection_tab_2:
				selectTab(id);
				break;
			case R.id.collection_tab_3:
				selectTab(id);
				break;
			case R.id.orderlist_empty_btn:
				CommonAction.toProductListActivity(E5_CollectionActivityNew.this,"","");
				break;
			}
		}
	};
}
