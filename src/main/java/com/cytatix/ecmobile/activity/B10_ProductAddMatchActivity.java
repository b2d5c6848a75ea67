/*
 * Lets the user pick companion ("match") goods for one product and returns the chosen ids to the
 * caller. onCreate reads the product id, registers for model replies, builds a horizontal category
 * strip and two grids, then requests the categories. Every server reply arrives in
 * OnMessageResponse and is routed by URL suffix. A category tap fetches that category's goods, and
 * each add, subtract or remove posts an operation whose reply reloads the current category.
 * Leaving through back or confirm returns mChooseMatchList.
 */
package com.cytatix.ecmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.NumberSelectorListener;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.B10_AddMatchCategoryListAdapter;
import com.cytatix.ecmobile.adapter.B10_MatchGridAdapter;
import com.cytatix.ecmobile.adapter.B2_GoodsMatchAdapter;
import com.cytatix.ecmobile.entity.AddMatchGoodsEntity;
import com.cytatix.ecmobile.entity.GoodsMatchCategoryEntity;
import com.cytatix.ecmobile.entity.GoodsMatchCategoryEntity.CategoryData;
import com.cytatix.ecmobile.entity.GoodsMatchCategoryEntity.MatchCategory;
import com.cytatix.ecmobile.model.GoodsAddMatchModel;
import com.cytatix.ecmobile.utils.Tools;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B10_ProductAddMatchActivity extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse {
	public static final String EXTRA_PRODUCT_ID = "extra_product_id";

	public static final String EXTRA_MATCH_DATA = "extra_match_data";

	private LinearLayoutManager categoryLayoutManagerH;

	private String goodsId;

	private GridView goodsMatchGridView;

	private B2_GoodsMatchAdapter mGoodsChoosedAdapter;

	private GoodsMatchCategoryEntity mCategoryEntity;

	private ArrayList<String> mChooseMatchList;

	private GoodsMatchCategoryEntity mGoodsEntity;

	private B10_MatchGridAdapter mMatchGoodsGridAdapter;

	private B10_AddMatchCategoryListAdapter matchCategoryListAdapter;

	private GoodsAddMatchModel model;

	/**
	 * Position of the highlighted category. changeCategory sets it, and it is read after each
	 * match operation so the reload targets the category on screen.
	 */
	private int mCategoryIndex = 0;

	/**
	 * Turns a quantity picked in a number selector into one step request. diff is old minus new,
	 * so going from 2 to 3 gives -1 and sends "add", and going from 3 to 2 gives 1 and sends
	 * "subtracter". An unchanged value sends nothing. The entity's count is updated before the
	 * request, and the view's tag must hold the AddMatchGoodsEntity.
	 */
	private NumberSelectorListener mListener = new NumberSelectorListener() {
		@Override
		public void onNumberSelectorListener(View view, String num) {
			AddMatchGoodsEntity entity = (AddMatchGoodsEntity) view.getTag();
			int ori = Integer.valueOf(entity.getNum());
			int diff = ori - Integer.valueOf(num);
			entity.setNum(num);
			if (diff != 0) {
				changeMatch(entity.getGood_id(), null, diff < 0 ? "add"
						: "subtracter");
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_add_match);
		initGlobal();
		initView();
		loadCategory();
	}

	private void loadCategory() {
		model.getCategory(goodsId);
	}

	/**
	 * Looks up the category at that adapter position and requests its goods by id, so the index
	 * must be within the adapter's list.
	 */
	private void loadMatchGoods(int index) {
		loadMatchGoods(((MatchCategory) matchCategoryListAdapter.getItem(index))
				.getId());
	}

	private void loadMatchGoods(String id) {
		model.loadMatchGoods(id, goodsId);
	}

	/**
	 * Every match edit goes through here with the current product id. num is null for single-step
	 * add and subtract, and carries the item's count for add and remove toggles.
	 */
	private void changeMatch(String matchId, String num, String action) {
		model.changeMatch(goodsId, matchId, num, action);
	}

	private void initGlobal() {
		goodsId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
		mChooseMatchList = new ArrayList<String>();
		model = new GoodsAddMatchModel(this);
		model.addResponseListener(this);
	}

	private void initView() {
		((ImageView) findViewById(R.id.top_view_back))
				.setOnClickListener(mClickLsitener);
		findViewById(R.id.add_match_confirm_post).setOnClickListener(
				mClickLsitener);
		setTopTitle(R.string.add_match);
		RecyclerView categoryList = (RecyclerView) findViewById(R.id.add_match_menu_list);
		matchCategoryListAdapter = new B10_AddMatchCategoryListAdapter(this);
		categoryList.setHasFixedSize(true);
		categoryLayoutManagerH = new LinearLayoutManager(this);
		categoryLayoutManagerH.setOrientation(LinearLayoutManager.HORIZONTAL);
		categoryList.setLayoutManager(categoryLayoutManagerH);
		matchCategoryListAdapter.setOnClickListener(mClickLsitener);
		categoryList.setAdapter(matchCategoryListAdapter);

		Tools.resizeView(categoryList, Tools.getScreenWidth(this),
				Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50));

		GridView goodsGrid = (GridView) findViewById(R.id.add_match_goods_grid);
		mMatchGoodsGridAdapter = new B10_MatchGridAdapter(this);

		goodsGrid.setAdapter(mMatchGoodsGridAdapter);
		mMatchGoodsGridAdapter.setOnClickListener(mClickLsitener);

		goodsMatchGridView = (GridView) findViewById(R.id.add_match_choosed_grid);
		mGoodsChoosedAdapter = new B2_GoodsMatchAdapter(this);
		goodsMatchGridView.setAdapter(mGoodsChoosedAdapter);
		mGoodsChoosedAdapter.setOnClickListener(mClickLsitener);

	}

	/**
	 * Runs after the category reply. The first category is highlighted without a fetch because the
	 * same reply already carries goods, price and chosen ids, which updateView shows. A reply
	 * without data leaves the screen as it was.
	 */
	private void updateCategoryList() {
		CategoryData data = mCategoryEntity.getData();
		if (data != null) {
			List<MatchCategory> categoryArr = data.getCategoryArr();
			matchCategoryListAdapter.setList(categoryArr);
			changeCategory(0, false);
			updateView(data);
		}
	}

	/**
	 * Shared by the category and goods-list replies. mChooseMatchList is replaced by the server's
	 * selected list, so exit returns the latest reply's ids, or the empty list from initGlobal if
	 * none came. The added section is visible only when that list has entries.
	 */
	private void updateView(CategoryData data) {
		updateGoodsGrid(data.getGoodArr());
		updatePrice(data);
		mChooseMatchList = (ArrayList<String>) data.getSelectd_resultArr();

		if (mChooseMatchList.size() > 0) {
			findViewById(R.id.add_match_added_layout).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.add_match_added_layout).setVisibility(View.GONE);
		}
		updateChoosedMatchGrid(mChooseMatchList);
	}

	private void updateGoodsGrid(List<AddMatchGoodsEntity> goods) {
		mMatchGoodsGridAdapter.setList(goods);
	}

	private void updateChoosedMatchGrid(List<String> mChooseMatchList) {
		mGoodsChoosedAdapter.setList(mChooseMatchList);
	}

	private OnClickListener mClickLsitener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Confirm and back both leave with the chosen list. The count and add buttons expect
			// their tag to be the item's AddMatchGoodsEntity, and category items carry their
			// position under R.id.tag_model.
			switch (v.getId()) {
			case R.id.add_match_confirm_post:
			case R.id.top_view_back:
				finishBack();
				break;
			case R.id.count_dec:
				AddMatchGoodsEntity data = (AddMatchGoodsEntity) v.getTag();
				changeMatch(data.getGood_id(), null, "subtracter");
				break;
			case R.id.count_add:
				data = (AddMatchGoodsEntity) v.getTag();
				changeMatch(data.getGood_id(), null, "add");
				break;
			case R.id.add_match_confirm:
				data = (AddMatchGoodsEntity) v.getTag();
				// Flips the selection locally and relabels the button (cancel when selected, add
				// otherwise) before the request is sent. The reply then reloads the category.
				boolean selcted = !data.isSelcted();
				data.setSelected(selcted);
				TextView tv = (TextView) v;
				tv.setText(selcted ? R.string.cancel : R.string.add_it);
				v.setSelected(selcted);
				addMatch(data, selcted);
				break;
			case R.id.list_item_match_category:
				int index = (Integer) v.getTag(R.id.tag_model);
				changeCategory(index, true);
				break;

			}

		}
	};

	/**
	 * A selected item is sent as "add" with its current count, and a deselected one as "remove".
	 */
	private void addMatch(AddMatchGoodsEntity data, boolean selected) {
		String action = selected ? "add" : "remove";
		changeMatch(data.getGood_id(), data.getNum(), action);
	}

	/**
	 * Returns the position of id in mChooseMatchList, or the list size when it is absent. With [a,
	 * b], b gives 1 and c gives 2.
	 */
	private int getGoodsIndex(String id) {
		int index = 0;
		for (String string : mChooseMatchList) {
			if (id.equals(string)) {
				return index;
			}
			index++;
		}
		return index;
	}

	private void updatePrice(CategoryData data) {
		((TextView) findViewById(R.id.add_match_total_price)).setText(String
				.valueOf(data.getAll_price()));
		((TextView) findViewById(R.id.add_match_count)).setText(""
				+ data.getAll_num() + getString(R.string.jian));
	}

	/**
	 * An operation reply is parsed but not displayed. Instead the goods for mCategoryIndex are
	 * fetched again, and that list reply refreshes the grids, price and chosen list.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (!TextUtils.isEmpty(jo.toString())) {
			if (url.endsWith("/goods/get_match_category")) {

				mCategoryEntity = gson.fromJson(jo.toString(),
						GoodsMatchCategoryEntity.class);
				updateCategoryList();
			} else if (url.endsWith("/goods/get_match_goods_list")) {

				mGoodsEntity = gson.fromJson(jo.toString(),
						GoodsMatchCategoryEntity.class);
				if (mGoodsEntity != null) {
					updateView(mGoodsEntity.getData());

				}
			} else if (url.endsWith("/goods/operation_match_goods")) {

				mGoodsEntity = gson.fromJson(jo.toString(),
						GoodsMatchCategoryEntity.class);
				loadMatchGoods(mCategoryIndex);
			}
		}
	}

	/**
	 * Empty bodies satisfy the XListView listener interface.
	 */
	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * Scrolls the strip so the chosen category sits two places from its left edge. Index 5 puts
	 * item 3 first, while indexes 0 to 2 scroll to the start. Goods are fetched only when b is
	 * true, as for user taps.
	 */
	private void changeCategory(int index, boolean b) {
		mCategoryIndex = index;
		MatchCategory entity = (MatchCategory) matchCategoryListAdapter
				.getItem(index);
		int n = index - 2;
		categoryLayoutManagerH.scrollToPositionWithOffset(n <= 0 ? 0 : n, 0);
		matchCategoryListAdapter.changeTo(index);
		if (b) {
			loadMatchGoods(entity.getId());
		}
	}

	private void finishBack() {
		Intent result = new Intent();
		result.putExtra(EXTRA_MATCH_DATA, mChooseMatchList);
		setResult(Activity.RESULT_OK, result);
		this.finish();
	}

	/**
	 * Back returns the same result as confirm. The key event is still passed to the base class
	 * afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishBack();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
