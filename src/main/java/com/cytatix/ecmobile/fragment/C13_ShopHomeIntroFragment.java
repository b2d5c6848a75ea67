/*
 * Shows a store's information entries in a ScrollListView, filled from the "data" list in the
 * fragment arguments. The view is built once and cached. After that, the list changes only when
 * updateView is called. The fragment registers for FindShopModel responses, but the shown code
 * sends no request and does nothing with a matching answer beyond the base handling.
 */
package com.cytatix.ecmobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.C13_ShopHomeInfoListAdapter;
import com.cytatix.ecmobile.entity.C13_ShopHomeEntity;
import com.cytatix.ecmobile.model.FindShopModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C13_ShopHomeIntroFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse
{
	private ScrollListView mListView;

	private FindShopModel mTouchModel;


	private GreenDaoInstance mDaoInstance;
	private View mainView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private C13_ShopHomeInfoListAdapter mAdapter;
	private Gson gson;
	private boolean loaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The cached view is returned, so the adapter and model are created only on the first
		// call.
		if (mainView != null)
		{
			return mainView;
		}
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		mainView = inflater.inflate(R.layout.c13_shop_home_intro, null);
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
		// This registration routes model responses to OnMessageResponse below.
		mTouchModel.addResponseListener(this);
	}

	/**
	 * setList on the adapter is given the new entries. mAdapter exists only after onCreateView, so
	 * this must not be called earlier.
	 */
	public void updateView(List<C13_ShopHomeEntity.StoreInfo> list)
	{
		mAdapter.setList(list);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * This override has an empty body and does not call super.isMe().
	 */
	@Override
	public void isMe()
	{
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
		mListView = (ScrollListView) mainView.findViewById(R.id.shop_home_info_list);

		mAdapter = new C13_ShopHomeInfoListAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		Bundle bundle = getArguments();
		// The arguments must be non-null here. If the "data" key is missing, getSerializable
		// returns null, and that null is passed to the adapter.
		ArrayList<C13_ShopHomeEntity.StoreInfo> intro = (ArrayList<C13_ShopHomeEntity.StoreInfo>) bundle.getSerializable("data");

		mAdapter.setList(intro);
	}

	private void handleTopView(View topView)
	{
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
		// A store_list answer is matched but gets no handling beyond super.OnMessageResponse.
		if(url.endsWith("/store/store_list")) {

		}
	}
}
