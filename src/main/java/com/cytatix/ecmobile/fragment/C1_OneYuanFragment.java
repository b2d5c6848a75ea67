/*
 * Lists one-yuan offer goods from the "data" argument, using the same fragment and row layouts as
 * the discount list. Each row shows the image, name and material, the price, and a second price
 * with a line struck through it. The row's button calls oneYuanBuy on GoodDetailModel, which
 * initGlobal creates and registers this fragment with. An add_to_cart answer makes the host
 * New_C1_CheckOutActivity reload on success, or shows the server's error description as a toast.
 */
package com.cytatix.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.entity.CartAddResult;
import com.cytatix.ecmobile.entity.CheckOutDiscountItem;
import com.cytatix.ecmobile.model.GoodDetailModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.round.RoundTextView;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.view.ScrollListView;
import com.tfxk.framework.adapter.CommonAdapter;
import com.tfxk.framework.adapter.holder.ViewHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class C1_OneYuanFragment extends BaseFragment
{
	private View view;
	private ScrollListView xListView;
	private CommonAdapter mDataAdapter;
	private GoodDetailModel mGoodsModel;
	private ArrayList<CheckOutDiscountItem> mListData;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The view returned by the base class is ignored; this fragment inflates its own layout on
		// the next line.
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_favour, null);
		//检出参数数据
		Bundle arguments = getArguments();
		// Missing arguments give an empty list. A bundle without "data" gives null, which is then
		// handed to setList.
		if (arguments != null)
		{
			mListData = (ArrayList<CheckOutDiscountItem>) arguments.getSerializable("data");
		}
		else
		{
			mListData = new ArrayList<>();
		}
		initView(view);
		return view;
	}

	@Override
	protected void initGlobal()
	{
		super.initGlobal();
		mGoodsModel = new GoodDetailModel(mAttachActivity);
		mGoodsModel.addResponseListener(this);
	}

	private void initView(View view)
	{
		xListView = (ScrollListView) view.findViewById(R.id.xlistview);
		mDataAdapter = new CommonAdapter<CheckOutDiscountItem>(mAttachActivity, R.layout.list_item_checkout_discount, new CommonAdapter.ICommonAdapter()
		{
			@Override
			public void getView(ViewHolder holder, final Object item)
			{
				// The final local lets the click listener capture this row's item.
				final CheckOutDiscountItem bean = (CheckOutDiscountItem) item;
				CommonAction.loadImageWithAnim(mAttachActivity, (ImageView) holder.getView(R.id.list_item_oneyuan_flower_img),
											   bean.getImage());
				holder.setText(R.id.order_detail_normal_goods_name, bean.getGoods_name());
				holder.setText(R.id.order_detail_normal_goods_desc, bean.getGoods_material());
				// The price shown here is goods_price with the currency string before it, not a
				// promotion field.
				holder.setText(R.id.order_detail_normal_goods_price, getString(R.string.rmb) + bean.getGoods_price());
				TextView markPrice = (TextView) holder.getView(R.id.order_detail_normal_goods_mark_price);
				// The struck-through figure comes from getYgoods_price, which differs from the
				// field used in the discount list.
				markPrice.setText(getString(R.string.rmb) + bean.getYgoods_price());
				Tools.strikeThruFlag(markPrice);
				((RoundTextView) holder.getView(R.id.list_item_one_yuan_to_cart)).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// This asks the model to buy this goods id at the one-yuan offer; the
						// answer is handled in OnMessageResponse.
						mGoodsModel.oneYuanBuy(bean.getGoods_id());
					}
				});
			}
		});
		xListView.setAdapter(mDataAdapter);
		mDataAdapter.setList(mListData);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		super.OnMessageResponse(url, jo, status);
		// Only add_to_cart answers are handled, and the parse uses the gson inherited from
		// BaseFragment.
		if (url.endsWith("cart/add_to_cart"))
		{
			CartAddResult cartAddResult = gson.fromJson(jo.toString(), CartAddResult.class);
			// A successful answer makes the host reload, so the fragment must sit in a
			// New_C1_CheckOutActivity for the cast to hold.
			if (cartAddResult.getStatus().isSuccess())
			{
				((New_C1_CheckOutActivity) mAttachActivity).reloadData();
			}else{
				ToastUtil.showMessage(cartAddResult.getStatus().getError_desc());
			}
		}
	}
}
