/*
 * Shows a store's orders in a pull-to-refresh, load-more XListView, starting from a list and
 * pagination info passed in the fragment arguments. A pull gesture reaches an anonymous listener,
 * which sets the page counter mPage and asks FindShopModel for that page of the host activity's
 * store. The answer comes back through OnMessageResponse, which parses it with Gson and hands the
 * orders and mPage to the adapter. mPage is shared by both paths and is stepped back when a load
 * fails. The view is built once and cached, so later onCreateView calls reuse the same list,
 * adapter and model.
 */
package com.cytatix.ecmobile.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.C13_ShopHomeActivity;
import com.cytatix.ecmobile.adapter.C13_ShopHomeOrderListAdapter;
import com.cytatix.ecmobile.entity.C13_FindShopIndexEntity;
import com.cytatix.ecmobile.entity.C13_ShopHomeEntity;
import com.cytatix.ecmobile.entity.PaginatedEntity;
import com.cytatix.ecmobile.model.FindShopModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C13_ShopHomeIndexFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse
{
	private static final int RESULT_AREA = 111;

	private XListView mListView;

	private FindShopModel mTouchModel;

	private C13_FindShopIndexEntity.ShopBaseEntity mSelectedShopItem;
	private GreenDaoInstance mDaoInstance;
	private View mainView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private C13_ShopHomeOrderListAdapter mShopHomeOrderListAdapter;
	private PaginatedEntity pageInfo;
	private Gson gson;
	/**
	 * Page number of the most recent request. It starts at 1, a refresh resets it to 1, load-more
	 * raises it before the request goes out, and a failed answer lowers it again only while it is
	 * above 1.
	 */
	private int mPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Reusing the cached view means initGlobal and initView run only on the first call for
		// this fragment instance.
		if (mainView != null)
		{
			return mainView;
		}
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		mainView = inflater.inflate(R.layout.c13_shop_home_index, null);
		// initGlobal must run before initView, because the pull listeners set up in initView call
		// mTouchModel.
		initGlobal();
		initView(mainView);
		return mainView;
	}

	@Override
	protected void initGlobal()
	{
		gson = new Gson();
		mDaoInstance = GreenDaoInstance.getGreenDaoInstance(getActivity());
		mTouchModel = new FindShopModel(getActivity());
		// Registering this fragment sends FindShopModel results to OnMessageResponse below.
		mTouchModel.addResponseListener(this);
	}

	/**
	 * The adapter is created in initView, so this can only be called after onCreateView has run.
	 */
	public void updateView(List<C13_ShopHomeEntity.StoreOrder> data, int page)
	{
		mShopHomeOrderListAdapter.putData(data,page);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void isMe()
	{
		super.isMe();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			}
		}
	};

	private void initView(View mainView)
	{
		mListView = (XListView) mainView.findViewById(R.id.shop_home_order_list);

		mShopHomeOrderListAdapter = new C13_ShopHomeOrderListAdapter(getActivity());
		mListView.setAdapter(mShopHomeOrderListAdapter);

		Bundle bundle = getArguments();
		ArrayList<C13_ShopHomeEntity.StoreOrder> orderList = null;
		// The arguments must be present and must hold both "data" and "page"; pageInfo is
		// dereferenced on the next steps.
		orderList = (ArrayList<C13_ShopHomeEntity.StoreOrder>) bundle.getSerializable("data");
		pageInfo = (PaginatedEntity) bundle.getSerializable("page");
		mShopHomeOrderListAdapter.putData(orderList,pageInfo.getCurpage());

		// Load-more is turned on only when the initial page info reports more pages.
		if(pageInfo.haveMore()){
			mListView.setPullLoadEnable(true);
		}else{
			mListView.setPullLoadEnable(false);
		}
		mListView.setPullRefreshEnable(true);
		// Pull events go to this anonymous listener, not to the fragment's own empty onRefresh and
		// onLoadMore.
		mListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh(int load)
			{
				//刷新
				mPage = 1;
				// The host activity must be a C13_ShopHomeActivity, since the cast supplies the
				// store id.
				mTouchModel.loadShopDetail(((C13_ShopHomeActivity)getActivity()).getStoreId(), mPage);
			}

			@Override
			public void onLoadMore(int load)
			{
				//加载更多
				mPage++;
				// The counter is raised before the request. For example, from page 1 this asks for
				// page 2, and if that request fails the response handler sets mPage back to 1.
				mTouchModel.loadShopDetail(((C13_ShopHomeActivity)getActivity()).getStoreId(),mPage);
			}
		},1);
	}

	private void initListener()
	{
	}

	@Override
	public void onRefresh(int index)
	{
	}

	@Override
	public void onLoadMore(int index)
	{
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		super.OnMessageResponse(url, jo, status);
		// Only store/store_info answers are handled here, and the refresh indicator is stopped
		// whether the load succeeded or not.
		if(url.endsWith("store/store_info")){
			mListView.stopRefresh();
			// A null or empty body skips parsing and only rolls back the page counter.
			if(jo!=null&&!TextUtils.isEmpty(jo.toString())) {
				C13_ShopHomeEntity shopHomeEntity = gson.fromJson(jo.toString(), C13_ShopHomeEntity.class);
				if(shopHomeEntity.getStatus().isSuccess()){
					mShopHomeOrderListAdapter.putData(shopHomeEntity.getData().getStoreOrders(),mPage);
				}else{
					ToastUtil.showMessage(shopHomeEntity.getStatus().getError_desc());
					// Because of this guard mPage never drops below 1, so a failed first-page load
					// leaves it at 1.
					if(mPage>1){
						mPage--;
					}
				}
			}else if(mPage>1){
				mPage--;
			}
		}
	}
}
