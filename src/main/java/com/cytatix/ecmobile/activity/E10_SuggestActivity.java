/*
 * Lets a user pick a suggestion category, write up to 200 characters of text, attach up to six
 * images and submit them with an email and phone number. Categories come from a cached JSON record
 * read in loadLocalData and from the server reply handled in OnMessageResponse; whichever
 * assignment to mCategoryData runs last is what the picker overlay shows. Submitting runs post,
 * which validates the input, shows a progress dialog and calls uploadImage. After the images are
 * uploaded, the callback builds a SuggestRequest from the uploaded file names. The submit reply
 * then either opens a confirmation dialog that closes the screen or shows the server's error text.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E9_CommentAddImageGridAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.E10_SuggestCategoryEntity;
import com.cytatix.ecmobile.entity.ImageUploadResultEntity;
import com.cytatix.ecmobile.model.ComplainModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;
import com.cytatix.ecombile.request.SuggestRequest;
import com.cytatix.greendao.AppDataEntity;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉建议
 */

public class E10_SuggestActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	/**
	 * Intent extra key whose string value is stored in mOrderId by initGlobal.
	 */
	public static final String EXTRA_ORDER_INFO = "extra_order_info";

	/**
	 * The same cap goes to the image grid adapter and, as max_select_count, to the image picker,
	 * so neither allows more than six images.
	 */
	public static final int MAX_SELECTED_COUNT = 6;
	private static final int REQUEST_CODE_ADD_PIC = 101;

	private static final int METHOD_BANK = 0;
	private static final int METHOD_ALI = 1;
	private static final int METHOD_BALANCE = 2;

	private int mChooseMethod = METHOD_BANK;
	private XListView xlistView;
	private FrameLayout headView;
	private String mOrderId;
	private ComplainModel complainModel;

	/**
	 * 投诉分类
	 */
	private List<E10_SuggestCategoryEntity.SuggestCategoryData> mCategoryData;
	private TextView mClassifyView;

	private EditText mReasonInputView;

	/**
	 * 已选择的投诉分类
	 */
	public E10_SuggestCategoryEntity.SuggestCategoryData mChoosedCategory;

	/**
	 * 投诉图片
	 */
	private ArrayList mImageList;
	private ScrollGridView imageGridView;
	private E9_CommentAddImageGridAdapter mImageGridAdapter;

	private List<String> uploadedImageUrlList;
	private AppDataEntity mAppDataEntity;
	private GreenDaoInstance mGreenDaoInstance;

	private EditText mEmailInputView;
	private EditText mPhoneInputView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_suggest_outer);

		initGlobal();
		initView();

		loadLocalData();
	}

	private void initGlobal() {
		mOrderId = (String) getIntent().getStringExtra(EXTRA_ORDER_INFO);
		complainModel = new ComplainModel(this);
		complainModel.addResponseListener(this);

		uploadedImageUrlList = new ArrayList<>();

		// Passed to the picker as default_list so earlier picks come back preselected, then
		// replaced by the picker's select_result in onActivityResult.
		mImageList = new ArrayList<>();
		
		mGreenDaoInstance = GreenDaoInstance
				.getGreenDaoInstance(this);
	}

	private void initView() {
		setTopBack(mClickLsitener);
		setTopTitle(R.string.profile_suggest);

		headView = (FrameLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_suggest, null);
		xlistView = (XListView) findViewById(R.id.listview);

		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.addHeaderView(headView);
		xlistView.setAdapter(null);
		
		findViewById(R.id.aftermarket_post).setOnClickListener(mClickLsitener);
		
		initHeaderView();

		complainModel.getSuggestInfo();
	}

	private void initHeaderView() {
		//未登录状态
		UserEntity entity = GreenDaoInstance.getGreenDaoInstance(this).getUserEntity();
		// The not-logged-in prompt is shown only when the stored user entity reports getIs_exit()
		// as true.
		headView.findViewById(R.id.suggest_no_login_layout).setVisibility(entity.getIs_exit() ? View.VISIBLE : View.GONE);
		
		headView.findViewById(R.id.complain_add_pic).setOnClickListener(mClickLsitener);

		headView.findViewById(R.id.suggest_category_layout).setOnClickListener(mClickLsitener);
		mClassifyView = (TextView) headView.findViewById(R.id.complain_classify);

		mReasonInputView = (EditText) headView.findViewById(R.id.complain_reason_input);

		mEmailInputView = (EditText) headView.findViewById(R.id.suggest_email_input);
		mPhoneInputView = (EditText) headView.findViewById(R.id.suggest_phone_input);

		imageGridView = (ScrollGridView) headView.findViewById(R.id.gridview);
		mImageGridAdapter = new E9_CommentAddImageGridAdapter(this);
		mImageGridAdapter.setMaxLimitCount(MAX_SELECTED_COUNT);
		imageGridView.setAdapter(mImageGridAdapter);
		mImageGridAdapter.setOnClickListener(mClickLsitener);
	}

	private void loadLocalData() {

		// Key entity used only to look up the cached suggestion-category JSON stored under this id
		// and name.
		mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_SUGGEST, null, "USER_SUGGEST", null);

		// Both a missing record and an empty data string leave mCategoryData unchanged, so the
		// picker keeps whatever the server reply set or stays null.
		if (mGreenDaoInstance.getAppDataEntity(mAppDataEntity)!=null&&!TextUtils.isEmpty(mGreenDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
			String data = mGreenDaoInstance.getAppDataEntity(mAppDataEntity).getData();
			mCategoryData = gson.fromJson(data, E10_SuggestCategoryEntity.class).getData();
		}
	}

	private void updateView(){
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}

	private void aftermarketPostResultDialog() {
		// The confirm callback closes this activity, so a successful submission returns the user
		// to the previous screen.
		DialogUtils.showCommonDialog(this,
				R.string.tips,
				R.string.suggest_confirm,
				R.string.confirm,
				new Callback() {

					@Override
					public void callback(Object... params) {
						finish();
					}
				});
	}

	private void showCategoryDialog(){
		// Null means neither the cache nor the server has supplied categories yet, so the user
		// gets a toast instead of the picker.
		if(mCategoryData == null){
			showToast(R.string.have_no_category);
		}else{
			// Names are filled in list order, so a row's position in the overlay is also the index
			// of its entry in mCategoryData.
			String[] texts = new String[mCategoryData.size()];
			int i = 0;
			for(E10_SuggestCategoryEntity.SuggestCategoryData d : mCategoryData){
				texts[i++] = d.getMct_name();
			}

			// The picker is a view in this layout that is made visible or hidden, not a separate
			// dialog window.
			final View dialog = findViewById(R.id.dialog);
			dialog.setVisibility(View.VISIBLE);

			findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.setVisibility(View.GONE);
				}
			});

			ListView listView = (ListView) dialog.findViewById(R.id.dialog_listview);
			listView.setAdapter(new ArrayAdapter<>(this,
					R.layout.list_item_text,
					R.id.textview,
                    texts));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Uses the clicked row position to read the matching entry from mCategoryData,
					// because both follow the same order.
					mChoosedCategory = mCategoryData.get(position);
					mClassifyView.setText(mChoosedCategory.getMct_name());
					dialog.setVisibility(View.GONE);
				}
			});
			
		}
		
	}

	/**
	 * Reports through the callback: callback(false) when no image is selected, callback() with no
	 * arguments after any failed upload, and callback(true) once the model reports all uploads as
	 * counted.
	 */
	private void uploadImage(final Callback callback){
		uploadedImageUrlList.clear();
		// A new model replaces the old one and registers this activity as its listener again, so
		// the upload count below is kept on this new instance.
		complainModel = new ComplainModel(this);
		complainModel.addResponseListener(this);
		if(mImageGridAdapter.getRealCount() == 0){
			callback.callback(false);
		}else{
			new AsyncTask<Object, Object, Object>() {

				@Override
				protected Object doInBackground(Object... arg0) {

					List<String> paths = mImageGridAdapter.getImageList();
					// Captured before the loop so each completion check compares against the
					// number of paths selected when the upload round started.
					final int total = paths.size();
					for(String path : paths){
						complainModel.uploadImage(path, "member",new Callback() {
							@Override
							public void callback(Object... results) {
								ImageUploadResultEntity resultEntity = (ImageUploadResultEntity) results[0];
								if(resultEntity == null || resultEntity.getData() == null){
									callback.callback();
									return;
								}
								uploadedImageUrlList.add(resultEntity.getData().getFile_name());
								complainModel.addUploadedImageCount();
								// Only the upload that brings the count to total fires
								// callback(true); earlier successes only record their file name.
								if(complainModel.uploadedAllCommentImage(total)){
									callback.callback(true);
								}
							}
						});
					}
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
				}
			}.execute();
		}
	}

	private void post(){
		if(mChoosedCategory == null){
			showToast(R.string.complain_classify);
			return;
		}

		final String refundContent = mReasonInputView.getText().toString();
		// Rejects empty text and text longer than 200 characters: 200 characters passes, 201 shows
		// the hint toast.
		if(TextUtils.isEmpty(refundContent) || refundContent.length()>200){
			showToast(R.string.hint_complain_suggest);
			return;
		}

		final MyProgressDialog pd = new MyProgressDialog(this, getString(R.string.hold_on));
		pd.show();
		uploadImage(new Callback() {
			@Override
			public void callback(Object... results) {
				// Closes the progress dialog on every outcome, before the request is built.
				if(pd.isShowing()){
					pd.dismiss();
				}
				// a failed upload reports back without any result
				if(results == null || results.length == 0 || results[0] == null){
					pd.dismiss();
					return;
				}
				// With no images the callback receives false, which is not null, so the suggestion
				// is still submitted, just without mc_image.
				SuggestRequest request = new SuggestRequest(E10_SuggestActivity.this);
				request.setType_id(mChoosedCategory.getMct_id());
				request.setMc_content(refundContent);
				StringBuffer sb = new StringBuffer();
				if(uploadedImageUrlList.size()>0){
					for(String url : uploadedImageUrlList){
						sb.append(url).append(",");
					}
					String urlString = sb.toString();
					// Removes the trailing comma: for a.jpg and b.jpg the buffer holds
					// "a.jpg,b.jpg," and the request gets "a.jpg,b.jpg".
					urlString = urlString.length()>1?urlString.substring(0, urlString.length()-1):urlString;
					request.setMc_image(urlString);
				}
				// Email and phone are sent exactly as typed, including empty strings; nothing here
				// validates them.
				request.setMc_email(mEmailInputView.getText().toString());
				request.setMc_tel(mPhoneInputView.getText().toString());
				complainModel.suggest(request);
			}
		});
	}
	
	private View.OnClickListener mClickLsitener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_view_back:
				finish();
				break;
			case R.id.aftermarket_post:
				post();
				break;
			case R.id.aftermarket_cancel:
				finish();
				break;
			case R.id.suggest_category_layout:
				showCategoryDialog();
				break;
			case R.id.complain_add_pic:
			// The add button and the grid's image and cover views all open the picker with the
			// six-image cap and the current selection.
			case R.id.image:
			case R.id.image_view_text_cover:
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("max_select_count", MAX_SELECTED_COUNT);
				mBundle.putSerializable("default_list", mImageList);
				toActivityForResult(MultiImageSelectorActivity.class, mBundle, REQUEST_CODE_ADD_PIC);
				break;
			default:

				break;
			}
		}
	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		// The category reply replaces mCategoryData whenever it parses to a non-null entity, even
		// if its data list is null.
		if (url.endsWith("/member_consult/get_consult_type") && !TextUtils.isEmpty(jo.toString().trim())) {
			E10_SuggestCategoryEntity entity = gson.fromJson(jo.toString(), E10_SuggestCategoryEntity.class);
			if (entity != null) {
				mCategoryData = entity.getData();
				if (mCategoryData != null) {
				}
			}
		}
		if (url.endsWith("/member_consult/consult_submit") && !TextUtils.isEmpty(jo.toString().trim())) {
			BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
			// A succeed value of exactly "1" counts as success; any other value shows the server's
			// error_desc as a toast.
			if (TextUtils.equals(entity.getStatus().getSucceed(),"1")) {
				aftermarketPostResultDialog();
			}else{
				ToastUtil.showMessage(entity.getStatus().getError_desc());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked, so every RESULT_OK result is read as the picker's
		// select_result list.
		if(resultCode == RESULT_OK){
			mImageList = (ArrayList) data.getSerializableExtra("select_result");
			mImageGridAdapter.setList(mImageList);
			fillListPicItem();
		}
	}

	private void fillListPicItem() {
		LinearLayout addPicLayout = (LinearLayout) headView.findViewById(R.id.add_pic_layout);
			// When the adapter holds any item, the grid is shown and the add-picture placeholder
			// is hidden; when it holds none, the reverse.
			boolean add = mImageGridAdapter.getCount() > 0;
			addPicLayout.setVisibility(add?View.GONE:View.VISIBLE);
			imageGridView.setVisibility(add?View.VISIBLE:View.GONE);
	}
}
