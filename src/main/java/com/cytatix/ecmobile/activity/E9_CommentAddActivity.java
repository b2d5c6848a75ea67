/*
 * Lets the user review a finished order: a store rating, service and delivery stars, and per-item
 * score, text and photos. The order id from the Intent drives a CommentModel request, and
 * OnMessageResponse turns the reply into data and fills the goods list. Publishing checks the
 * ratings, uploads every picked photo on a fresh model and groups the returned file names by goods
 * id. It then posts one request whose goods part is Base64-encoded JSON. The submit reply, also
 * routed by URL suffix in OnMessageResponse, opens the result screen and finishes on success, or
 * shows the server's error text.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E9_CommentAddListAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.E9_CommentOrderEntity;
import com.cytatix.ecmobile.entity.ImageUploadResultEntity;
import com.cytatix.ecmobile.model.CommentModel;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.views.StarView;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;
import com.cytatix.ecmobile.views.round.RoundTextView;
import com.cytatix.ecombile.request.CommetnAddRequest;
import com.cytatix.pay.Base64;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_CommentAddActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Base request code for per-row photo screens; row n uses 101 + n, and onActivityResult
	 * subtracts it back to find the row.
	 */
	private static final int REQUEST_CODE_ADD_PIC = 101;
	private static final int MAX_SELECTED_COUNT = 6;

	public static final String EXTRA_ORDER_INFO = "extra_order_info";

	/**
	 * Indices for the three store-rating icons, passed to commentSelect.
	 */
	private static final int GOOD = 0;
	private static final int NORMAL = 1;
	private static final int BAD = 2;

	/**
	 * Store scores sent as store_desccredit for bad, normal and good.
	 */
	public static final int RATING_BAD = 1;
	public static final int RATING_NORMAL = 3;
	public static final int RATING_GOOD = 5;

	private String mOrderId;
	private CommentModel commentModel;
	private StarView mServiceRating;
	private StarView mDeliveryRating;
	private ImageView mCommentGood;
	private ImageView mCommentNormal;
	private ImageView mCommentBad;
	private ScrollListView mCommentAddListView;
	private E9_CommentAddListAdapter mCommentAddListAdapter;

	/**
	 * Star count from 1 to 5; 0 means not yet rated, which publish rejects.
	 */
	private int mServiceRationNum;
	public int mDeliveryRatingNum;
	/**
	 * Always set before publish, since initView preselects GOOD, giving 5.
	 */
	private int mStoreRating;

	/**
	 * Order, store and goods data from the get_comment_goods reply; it stays null until that reply
	 * parses, and publish refuses to run until then.
	 */
	private E9_CommentOrderEntity.CommentOrderData data;
	private View.OnClickListener mClickLsitener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.image_view_text_cover:
				case R.id.comment_add_pic:
					// The adapter tags each clickable view with its row index under tag_pos, so
					// one listener serves every row.
					int itemPosition = (Integer) v.getTag(R.id.tag_pos);
					Bundle data = new Bundle();
					ArrayList<String> imageList = (ArrayList<String>) mCommentAddListAdapter
							.getItemImageAdapter(itemPosition).getImageList();
					data.putSerializable("max_select_count", 6);
					data.putSerializable("default_list", imageList);
					// Row 2, for example, gets request code 103; the picker's own selection is
					// passed as default_list so it opens with the row's current photos.
					toActivityForResult(MultiImageSelectorActivity.class, data, REQUEST_CODE_ADD_PIC + itemPosition);
					break;
				case R.id.image:
					int itemPo = (Integer) v.getTag(R.id.tag_pos);
					int clickPo = (Integer) v.getTag(R.id.tag_click_pos);
					ArrayList<String> iList = (ArrayList<String>) mCommentAddListAdapter
							.getItemImageAdapter(itemPo).getImageList();
					Bundle data2 = new Bundle();
					data2.putSerializable("extra_data", iList);
					data2.putInt("extra_pos", clickPo);
					// The viewer returns on the same row code, so a RESULT_OK from it also
					// replaces the row's photo list through onActivityResult.
					toActivityForResult(ImageDisplayActivity.class, data2, REQUEST_CODE_ADD_PIC + itemPo);
					break;
				case R.id.comment_add_comment_good:
					commentSelect(GOOD);
					break;
				case R.id.comment_add_comment_normal:
					commentSelect(NORMAL);
					break;
				case R.id.comment_add_comment_bad:
					commentSelect(BAD);
					break;
				case R.id.top_view_back:
					finish();
					break;
				case R.id.comment_publish:
					publish();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_add);
		initGlobal();
		initView();
	}

	private void initGlobal() {
		mOrderId = (String) getIntent().getSerializableExtra(EXTRA_ORDER_INFO);
		commentModel = new CommentModel(this);
		commentModel.addResponseListener(this);
	}


	private void initView() {
		findViewById(R.id.top_view_back).setOnClickListener(mClickLsitener);
		findViewById(R.id.comment_publish).setOnClickListener(mClickLsitener);
		((TextView) findViewById(R.id.top_view_text)).setText(R.string.evaluate);
		
		mCommentGood = (ImageView) findViewById(R.id.comment_add_comment_good);
		mCommentNormal = (ImageView) findViewById(R.id.comment_add_comment_normal);
		mCommentBad = (ImageView) findViewById(R.id.comment_add_comment_bad);
		// The three icon fields must be assigned before this call, because commentSelect clears
		// all three.
		commentSelect(GOOD);
		mCommentGood.setOnClickListener(mClickLsitener);
		mCommentNormal.setOnClickListener(mClickLsitener);
		mCommentBad.setOnClickListener(mClickLsitener);

		mServiceRating = (StarView) findViewById(R.id.comment_add_rate_service);
		mDeliveryRating = (StarView) findViewById(R.id.comment_add_rate_delivery);

		mServiceRating.setmStarItemClickListener(new StarView.OnStarItemClickListener() {
			@Override
			public void onItemClick(View v, int pos) {
				// pos counts from 0, so tapping the third star gives 3.
				mServiceRationNum = pos + 1;
			}
		});

		mDeliveryRating.setmStarItemClickListener(new StarView.OnStarItemClickListener() {
			@Override
			public void onItemClick(View v, int pos) {
				mDeliveryRatingNum = pos + 1;
			}
		});

		mCommentAddListView = (ScrollListView) findViewById(R.id.comment_add_list);
		mCommentAddListAdapter = new E9_CommentAddListAdapter(this);
		mCommentAddListView.setAdapter(mCommentAddListAdapter);
		mCommentAddListAdapter.setOnClickListener(mClickLsitener);
		
		// The reply arrives in OnMessageResponse, which fills data and calls updateView.
		commentModel.getOrderInfo(mOrderId);
	}

	private void updateView() {
		List<E9_CommentOrderEntity.Goods_list> goodsList = data.getGoods_list();
		data.getOrder_info();
		E9_CommentOrderEntity.Store_info storeInfo = data.getStore_info();
		// Hands the goods list to the adapter, which creates one row, and one image list, per
		// goods item.
		mCommentAddListAdapter.setList(goodsList);
		RoundTextView mOrderFinishDate = (RoundTextView) findViewById(R.id.comment_order_finish_date);
		// The finish time comes from the store info and follows the localized label after a space.
		mOrderFinishDate.setText(getString(R.string.finish_time) + " " + storeInfo.getFinnshed_time());
	}

	private void publish() {
		if (data == null) {
			showToast(R.string.please_refresh_data);
			return;
		}
		// Both star checks rely on 0 meaning untouched, since a tap always stores at least 1.
		if (mServiceRationNum == 0) {
			showToast(R.string.please_rating_service);
			return;
		}
		if (mDeliveryRatingNum == 0) {
			showToast(R.string.please_rating_delivery);
			return;
		}
		// The dialog is closed only from the upload callback, on a map or an empty call; the null
		// call leaves it open.
		final MyProgressDialog pd = new MyProgressDialog(this, getString(R.string.hold_on));
		pd.show();
		uploadImage(new Callback() {
			@Override
			public void callback(Object... objs) {
				// This callback can run more than once. onPostExecute always calls it with null,
				// and a failed upload calls it with no arguments; only a map leads to a submit.
				// the task finishing says nothing about the uploads it started, so the dialog stays
				if (objs == null || (objs.length > 0 && objs[0] == null)) {
					return;
				}
				if (pd.isShowing()) pd.dismiss();
				// no result (upload failed) means nothing to submit
				if (objs.length == 0) {
					return;
				}
				// Keys are goods ids and values are comma-joined uploaded file names.
				final HashMap<String, String> imageUrlHashMap = (HashMap<String, String>) objs[0];
				final E9_CommentOrderEntity.Order_info order_info = data.getOrder_info();
				final E9_CommentOrderEntity.Store_info store_info = data.getStore_info();
				final CommetnAddRequest request = new CommetnAddRequest(E9_CommentAddActivity.this);
				request.setGeval_orderid(mOrderId);
				request.setGeval_orderno(order_info.getGeval_orderno());
				request.setIs_own_shop(store_info.getIs_own_shop());
				request.setSeval_storeid(store_info.getSeval_storeid());
				request.setSeval_storename(store_info.getSeval_storename());
				request.setGeval_frommembername(order_info.getGeval_frommembername());
				// Scores are sent as strings, for example a good store rating as "5".
				request.setStore_desccredit(String.valueOf(mStoreRating));
				request.setStore_servicecredit(String.valueOf(mServiceRationNum));
				request.setStore_deliverycredit(String.valueOf(mDeliveryRatingNum));
				request.setGoods_json(getGoodsJson(data.getGoods_list(), imageUrlHashMap));
				// With no photos the callback runs inside doInBackground on the worker thread, so
				// the submit is posted to the UI thread.
				E9_CommentAddActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						commentModel.addComment(request);
					}
				});
			}
		});
	}

	private void uploadImage(final Callback callback) {
		// The model's upload count only grows, so each batch counts on a fresh one.
		final CommentModel uploadModel = new CommentModel(this);
		AsyncTask<Object, Integer, Object> task = new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				// The adapter is read on the background thread, so its list must not change while
				// this loop runs.
				final int count = mCommentAddListAdapter.getCount();
				final HashMap<String, String> map = new HashMap<String, String>();
				List<String> needUploadImage = new ArrayList<String>();
				// Maps each local path to its goods id; a path picked under two rows keeps the
				// later row's id.
				final HashMap<String, String> localImagePathIdHashMap = new HashMap<String, String>();
				for (int i = 0; i < count; i ++) {
					mCommentAddListAdapter.getItemImageAdapter(i);
					E9_CommentOrderEntity.Goods_list goods = mCommentAddListAdapter.getItem(i);
					List<String> localImageList = mCommentAddListAdapter.getItemImageAdapter(i).getImageList();
					for (String imgString : localImageList) {
						localImagePathIdHashMap.put(imgString, goods.getGeval_goodsid());
					}
					needUploadImage.addAll(localImageList);
				}
				// With no photos the map is delivered at once, empty, and the loop below starts no
				// uploads.
				if (needUploadImage.size() == 0) {
					callback.callback(map);
				}
				final int countImage = needUploadImage.size();
				for (final String imgString : needUploadImage) {
					uploadModel.uploadImage(imgString, "store", new Callback() {
						@Override
						public void callback(Object... objs) {
							// A null entity or missing data on any upload ends the batch with an
							// empty call, and the publish callback then closes the dialog without
							// submitting.
							ImageUploadResultEntity imageUploadResultEntity = (ImageUploadResultEntity) objs[0];
							if (imageUploadResultEntity == null || imageUploadResultEntity.getData() == null) {
								callback.callback();
								return;
							}
							String goodsId = localImagePathIdHashMap.get(imgString);
							uploadModel.addUploadedImageCount();
							map.put(goodsId, getAppendUrl(map.get(goodsId), imageUploadResultEntity.getData().getFile_name()));
							// With three photos the map goes out only after the third successful
							// upload, so every row's names are in it.
							if (uploadModel.uploadedAllCommentImage(countImage)) {
								callback.callback(map);
							}
						}
					});
				}
				// This return value is ignored; onPostExecute always reports null instead.
				return map;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				callback.callback(null);
			}
		};
		task.execute();
	}

	/**
	 * Builds a comma-separated list: null plus "a.jpg" gives "a.jpg", then "a.jpg" plus "b.jpg"
	 * gives "a.jpg,b.jpg".
	 */
	private String getAppendUrl(String mhashMap, String newUrl) {
		String hashMap = mhashMap;
		if (hashMap == null) {
			hashMap = newUrl;
		} else {
			hashMap = hashMap + "," + newUrl;
		}
		return hashMap;
	}

	/**
	 * Builds one goods entry per goods item, in list order, from that entity's score, text and
	 * ids.
	 */
	private String getGoodsJson(List<E9_CommentOrderEntity.Goods_list> goodsLists, HashMap<String, String> imagesHashMap) {
		List<CommetnAddRequest.CommentGoodsRequest> list = new ArrayList<CommetnAddRequest.CommentGoodsRequest>();
		for (E9_CommentOrderEntity.Goods_list entityGoods : goodsLists) {
			CommetnAddRequest.CommentGoodsRequest commentgoods = new CommetnAddRequest.CommentGoodsRequest();
			commentgoods.setComment_score(String.valueOf(entityGoods.getComment_score()));
			commentgoods.setComment_content(entityGoods.getComment_content());
			commentgoods.setGeval_goodsid(entityGoods.getGeval_goodsid());
			commentgoods.setGeval_ordergoodsid(entityGoods.getGeval_ordergoodsid());
			// The name sent is name and material joined by "-", for example "Ring-Gold".
			commentgoods.setGeval_goodsname(entityGoods.getGeval_goodsname() + "-" + entityGoods.getGoods_material());
			commentgoods.setGeval_goodsprice(entityGoods.getGeval_goodsprice());
			commentgoods.setGeval_goodsimage(entityGoods.getGeval_goodsimage());
			// Goods without uploaded photos get a null comment_image.
			commentgoods.setComment_image(imagesHashMap.get(entityGoods.getGeval_goodsid()));
			list.add(commentgoods);
		}
		// The goods list is sent as Base64 of its Gson JSON, not as raw JSON.
		return Base64.encode(gson.toJson(list).getBytes());
	}

	private void fillListPicItem(int position, ArrayList<String> list) {
		int itemPosition = position;
		// Replaces the row's whole image list with the returned selection and then refreshes the
		// list.
		mCommentAddListAdapter.getItemImageAdapter(itemPosition).setList(list);
		mCommentAddListAdapter.update();
	}

	/**
	 * Clears all three icons before marking one, so exactly one shows selected and mStoreRating
	 * matches it.
	 */
	private void commentSelect(int position) {
		mCommentGood.setSelected(false);
		mCommentNormal.setSelected(false);
		mCommentBad.setSelected(false);
		switch (position) {
			case GOOD:
				mStoreRating = RATING_GOOD;
				mCommentGood.setSelected(true);
				break;
			case NORMAL:
				mStoreRating = RATING_NORMAL;
				mCommentNormal.setSelected(true);
				break;
			case BAD:
				mStoreRating = RATING_BAD;
				mCommentBad.setSelected(true);
				break;
		}
	}

	/**
	 * Confirming closes the screen; cancelling leaves it open.
	 */
	private void commentPostResultDialog() {
		DialogUtils.showCommonDialog(
				this,
				R.string.tips,
				R.string.comment_post_message,
				R.string.confirm,
				R.string.cancel,
				new Callback() {
					@Override
					public void callback(Object... objs) {
						finish();
					}
				},
				new Callback() {
					@Override
					public void callback(Object... objs) {
					}
				}
		);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Both URL checks run on every reply, and a blank JSON body skips parsing.
		if (url.endsWith("/member_comment/get_comment_goods") && !TextUtils.isEmpty(jo.toString().trim())) {
			E9_CommentOrderEntity commentOrderEntity = gson.fromJson(jo.toString(), E9_CommentOrderEntity.class);
			if (commentOrderEntity != null) {
				data = commentOrderEntity.getData();
				if (data != null) {
					updateView();
				}
			}
		}

		if (url.endsWith("/member_comment/order_comment_submit") && !TextUtils.isEmpty(jo.toString().trim())) {
			BaseEntity baseEntity = gson.fromJson(jo.toString(), BaseEntity.class);
			// The submit counts as successful only when status.succeed equals "1".
			if (TextUtils.equals(baseEntity.getStatus().getSucceed(), "1")) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("extra_order_info", mOrderId);
				toActivity(E9_CommentAddResultActivity.class, bundle);
				ToastUtil.showMessage(R.string.add_comment_success);
				// RESULT_OK reaches the caller that started this screen for a result.
				setResult(RESULT_OK);
				finish();
			} else {
				ToastUtil.showMessage(baseEntity.getStatus().getError_desc());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Subtracting the base gives the row index, so code 103 fills row 2; results other
			// than RESULT_OK are ignored.
			fillListPicItem(requestCode - REQUEST_CODE_ADD_PIC, (ArrayList<String>) data.getSerializableExtra("select_result"));
		}
	}
}
