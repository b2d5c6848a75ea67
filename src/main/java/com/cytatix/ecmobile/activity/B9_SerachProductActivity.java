/*
 * Search screen that lets the user pick a keyword and returns it to the caller as the "data" extra
 * with RESULT_OK, then finishes. Recent searches are read from a comma-joined greenDAO string, hot
 * searches come from GoodsListModel, and typing asks the server for keyword suggestions shown in
 * an overlay list. Replies arrive in OnMessageResponse by URL, and the grid adapters report taps
 * through the Handler. The activity is also a TextWatcher on the edit box that switches the cancel
 * label between confirm and cancel, which onClick uses to decide what to return.
 */
package com.cytatix.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.B9_SearchProductBaseAdapter;
import com.cytatix.ecmobile.adapter.B9_SearchProductHotBaseAdapter;
import com.cytatix.ecmobile.entity.B9_SearchProductHotEntity;
import com.cytatix.ecmobile.entity.B9_SearchRecommendEntity;
import com.cytatix.ecmobile.entity.SearchProductHotInfo;
import com.cytatix.ecmobile.model.GoodsListModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.greendao.SearchProductEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.braneza.BeeFramework.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B9_SerachProductActivity extends BaseActivity implements  TextWatcher, View.OnClickListener, BusinessResponse {
	/**
	 * Labels for the cancel button; onTextChanged switches between them and onClick compares the
	 * current label with OK to decide whether to submit the typed text.
	 */
	private final String OK="确定";
	private final String CANLE="取消";
	/**
	 * 取消文字控件
	 */
	private TextView cancelText;
	
	/**
	 * 获取商品数据model
	 */
	private GoodsListModel dataModel;
	private EditText editEidt;
	private  GreenDaoInstance greenDaoInstance;
	/**
	 * green dao retrived entity
	 */
	private SearchProductEntity searchProductEntity;
	private  Intent intent;
	/**
	 * 最近搜索显示
	 */
	private View recentlyView;
	private ScrollGridView recentlyGrid;
	private ScrollGridView hotGrid;
	private B9_SearchProductHotBaseAdapter hotAdapter;
	
	private B9_SearchProductBaseAdapter searchAdapter;
	
	/**
	 * Receives taps from both grid adapters; a message with what 1 carries a SearchProductHotInfo
	 * whose name is returned at once, without being added to the search history.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				
				SearchProductHotInfo info = (SearchProductHotInfo) msg.obj;
				CloseKeyBoard();
				intent.putExtra("data", info.getName());
				setResult(RESULT_OK, intent);
				finish();
			}
			
		};
	};
private Gson gson;
	private ArrayAdapter mRecommendListAdapter;

	private ScrollListView recommendListView;
	private View listCoverBgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b9_serchproduct);
		editEidt=(EditText) findViewById(R.id.searchproduct_edit);
		editEidt.addTextChangedListener(this);
		cancelText=(TextView) findViewById(R.id.searchproduct_cancel);
		cancelText.setOnClickListener(this);
		recentlyView=findViewById(R.id.searchproduct_recently_view);
		recentlyGrid=(ScrollGridView) findViewById(R.id.searchproduct_recently_grid);
		recommendListView = (ScrollListView) findViewById(R.id.searchproduct_recommend_list);
		listCoverBgView = findViewById(R.id.list_cover);
		hotGrid=(ScrollGridView) findViewById(R.id.searchproduct_hot_grid);
		// The launching intent is reused as the result intent for every return path.
		intent=getIntent();
		if(dataModel==null){
			dataModel=new GoodsListModel(getApplicationContext());
		}

		greenDaoInstance=GreenDaoInstance.getGreenDaoInstance(getApplicationContext());
		searchProductEntity=greenDaoInstance.getSearchProductEntity();
		
		searchAdapter=new B9_SearchProductBaseAdapter(getApplicationContext(), handler);
		hotAdapter=new B9_SearchProductHotBaseAdapter(getApplicationContext(), handler);
		hotGrid.setAdapter(hotAdapter);
		recentlyGrid.setAdapter(searchAdapter);
		// Suggestion strings are bound into R.id.textview of list_item_text; a tapped suggestion
		// is returned through back.
		mRecommendListAdapter = new ArrayAdapter(this, R.layout.list_item_text, R.id.textview);
		recommendListView.setAdapter(mRecommendListAdapter);
		recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String keyword = (String) mRecommendListAdapter.getItem(position);
				back(keyword);
			}
		});
		if(!TextUtils.isEmpty(searchProductEntity.getSearch())){
			String searchhh=searchProductEntity.getSearch();
			// The history is stored as "keyword," pieces, e.g. "rose,lily," splits into ["rose",
			// "lily"] because split drops trailing empty strings.
			String  []	listString=searchhh.split(",");
			if(listString.length!=0){
				recentlyView.setVisibility(View.VISIBLE);
				List<SearchProductHotInfo> list=new ArrayList<SearchProductHotInfo>();
				for (int i = 0; i < listString.length; i++) {
					SearchProductHotInfo info=new SearchProductHotInfo();
					info.setName(listString[i]);
					list.add(info);
				}
				
				searchAdapter.putData(list);
			}
		}
		
		gson=new Gson();

		editEidt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editEidt.setInputType(InputType.TYPE_CLASS_TEXT);
		// The IME search key shows a toast for empty input and otherwise returns the text through
		// back; returning false leaves the key event to default handling.
		editEidt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					//搜索功能
					String inputValue = editEidt.getText().toString().toString();
					if(TextUtils.isEmpty(inputValue))
						Toast.makeText(getApplicationContext(), "请输入查询内容", Toast.LENGTH_LONG).show();
					else
						back(inputValue);
					
				}
				return false;
			}
		});
		// A second watcher on the same box: clearing the text hides the suggestion overlay, and
		// any other change asks the server for suggestions, which arrive under search/keyword.
		editEidt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				String skey = editable.toString();
				if (skey.length() == 0) {
					listCoverBgView.setVisibility(View.GONE);
				} else {
					dataModel.loadRecommendList(skey);
				}
			}
		});

		// The listener is registered before the hot-search request so its reply reaches
		// OnMessageResponse.
		dataModel.addResponseListener(this);
		dataModel.getSearchProductList();
	}
	/**
	 * Re-reads the history, appends the keyword and a comma (e.g. "rose," + "tulip" gives
	 * "rose,tulip,"), saves it, then returns the keyword; repeated keywords are appended again.
	 */
	private void back(String inputValue) {
		searchProductEntity=greenDaoInstance.getSearchProductEntity();
		String localValue=searchProductEntity.getSearch();
			localValue+=inputValue+",";
		searchProductEntity.setSearch(localValue);
		greenDaoInstance.updateSearchProduct(searchProductEntity);
		CloseKeyBoard();
		intent.putExtra("data", inputValue);
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Hot-search results fill the grid only when the status succeed field equals "1".
		if(url.endsWith("/search/hotsearch")){
				if(!TextUtils.isEmpty(jo.toString())){
					B9_SearchProductHotEntity data = gson.fromJson(jo.toString(),B9_SearchProductHotEntity.class);
					if(TextUtils.equals(data.getStatus().getSucceed(),"1")){
						hotAdapter.putData(data.getData());
					}
				}
			}
		else if(url.endsWith("search/keyword")){
			if(!TextUtils.isEmpty(jo.toString())){
				B9_SearchRecommendEntity data = gson.fromJson(jo.toString(),B9_SearchRecommendEntity.class);
				// A successful suggestion reply shows the overlay and replaces its previous
				// entries.
				if(TextUtils.equals(data.getStatus().getSucceed(), "1")){
					listCoverBgView.setVisibility(View.VISIBLE);
					mRecommendListAdapter.clear();
					mRecommendListAdapter.addAll(data.getData());
				}
			}
		}

}
	/**
	 * Clearing focus and hiding the IME by the edit box's window token keeps the keyboard from
	 * staying up after finish.
	 */
	public void CloseKeyBoard(){
		editEidt.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editEidt.getWindowToken(), 0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchproduct_cancel:
		{
			String localCancelText= cancelText.getText().toString();
			String value=editEidt.getText().toString();
			// The label reads OK only while the box has text; then the text is saved to history
			// and returned, the same as back, otherwise an empty "data" is returned.
			if(TextUtils.equals(localCancelText, OK)){
				searchProductEntity=greenDaoInstance.getSearchProductEntity();
				String localValue=searchProductEntity.getSearch();
						localValue+=value+",";
				searchProductEntity.setSearch(localValue);
				greenDaoInstance.updateSearchProduct(searchProductEntity);
				CloseKeyBoard();
				intent.putExtra("data", value);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				CloseKeyBoard();
				intent.putExtra("data", "");
				setResult(RESULT_OK, intent);
				finish();
			}
		}
			break;

		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also returns RESULT_OK but with an empty "data", so the caller sees no
		// keyword.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			intent.putExtra("data", "");
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text shows the cancel label and any text shows the confirm label.
		if(TextUtils.isEmpty(s.toString())){
			cancelText.setText(CANLE);
		}else{
			cancelText.setText(OK);
		}
	}
	
}
