/*
 * Shows the user's browsing history as a paged product grid with pull-to-refresh and load-more.
 * The grid sits in a header view of the XListView, whose own adapter is null, so every item
 * renders through gridAapter. Refresh and load-more ask HistoryModel for a page. OnMessageResponse
 * stops both indicators and enables load-more only while the server reports more pages. It also
 * toggles the empty view on a first page, advances page for later pages and hands the data to the
 * adapter. Tapping an item opens its product detail.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileManager;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.B1_ProductGridBaseAdapter;
import com.cytatix.ecmobile.entity.ProductItemInfo;
import com.cytatix.ecmobile.entity.UserHistoryEntity;
import com.cytatix.ecmobile.model.HistoryModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E4_HistoryActivityNew extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{
    
	private XListView xlistView;
	
	private HistoryModel model;
	
	private UserHistoryEntity historyEntity;

	private View gridHeadView;
	private ScrollGridView gridListViewScrollGridView;
	
	B1_ProductGridBaseAdapter gridAapter;
	/**
	 * Pages are 1-based: refresh resets to 1 and load-more requests the next page, advancing once it arrives.
	 */
	private int page = 1;
	private TextView mEmptyBtn;
    Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
  	};
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
		setContentView(R.layout.e4_history_new);
		initView();
		// Without a connection nothing is requested at start, and the list stays as inflated until
		// the user pulls to refresh.
		if( Tools.hasInternet(this) )
		{
			xlistView.autoRefresh();
		}
    }
	
	private void initView()
	{
		setTopTitle(R.string.my_history);
		setTopBack(mClickListener);
		
        xlistView = (XListView)findViewById(R.id.history_list);
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        // onRefresh and onLoadMore ignore the id they receive, so this value has no effect on
        // paging.
        xlistView.setXListViewListener(this, 1);
        
        gridAapter = new B1_ProductGridBaseAdapter(this);
		gridAapter.setOnClickListener(mClickListener);
		
		gridHeadView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.b1_productgrid_item, null);
		gridListViewScrollGridView = (ScrollGridView)gridHeadView.findViewById(R.id.grid);
		gridListViewScrollGridView.setAdapter(gridAapter);
		xlistView.addHeaderView(gridHeadView);
        // A null adapter leaves the list's own rows empty, and the header holding the grid carries
        // all items.
        xlistView.setAdapter(null);
        
        model = new HistoryModel(this);
        model.addResponseListener(this);

        mEmptyBtn = (TextView)findViewById( R.id.orderlist_empty_btn );
		mEmptyBtn.setText(R.string.to_pick_goods);
		mEmptyBtn.setOnClickListener(mClickListener);
    }
	
	private void updateView()
    {
		if (historyEntity != null) {
			List<ProductItemInfo> data =historyEntity.getData();
			// The page passed here has already been advanced when the data is a later page, so it
			// matches the page just received.
			gridAapter.putData(data, page);
		}
    }
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException{
		// Both indicators stop on every reply, whatever its URL or content, so a null reply still
		// ends the spinner.
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		
		if(jo != null && !TextUtils.isEmpty(jo.toString())){
			if (url.endsWith("/member_browse/get_browse_list")) {
				
				historyEntity = gson.fromJson(jo.toString(), UserHistoryEntity.class);
				
				// Load-more follows the server's paginated flag, not the local page count.
				if(historyEntity.getPaginated().haveMore())
				{
					xlistView.setPullLoadEnable(true);
				}
				else
				{
					xlistView.setPullLoadEnable(false);
				}
				
				// The first-page test also comes from the server. For example, with page 1,
				// load-more asks for page 2, and its reply raises page to 2 before updateView. A
				// first-page reply leaves page as onRefresh set it.
				if(historyEntity.getPaginated().isFirstPage()){
					
					// A missing or empty first page shows the empty view together with the button
					// leading to the product list.
					if(historyEntity.getData() == null || historyEntity.getData().size() == 0 )
		            {
		            	findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		            	mEmptyBtn.setVisibility(View.VISIBLE);
		            }
					else
					{
						findViewById(R.id.empty_view).setVisibility(View.GONE);
					}
		            
				}
				else
				{
					page++;
				}
				
				updateView();
			}
		}
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.top_view_back: {
				finish();
			}
				break;
			case R.id.goods_grid_item_root:
			case R.id.goods_list_item_root:{
				
				// Each clicked item view must carry its Integer position under tag_pos, because
				// that position indexes gridAapter.
				int pos = (Integer)v.getTag(R.id.tag_pos);

				ProductItemInfo item = gridAapter.getItem(pos);

				Bundle bundle = new Bundle();
				bundle.putString("good_ids", item.getGoods_id());
				toActivity(B2_ProductDetailActivity.class,bundle);
			}
				break;
			case  R.id.orderlist_empty_btn:
			{
				CommonAction.toProductListActivity(E4_HistoryActivityNew.this, "", null);
			}
			break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back closes with a slide animation and returns false. Every other key goes to
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		model.getHistoryList( page );
	}

	@Override
	public void onLoadMore(int id) {
		// The next page is requested; page advances only when its response arrives.
		model.getHistoryList( page + 1 );
	}
	
	@Override
    protected void onStop(){
        super.onStop();
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    }
    
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		String umKey = EcmobileManager.getUmengKey(this);
		if( umKey != null )
		{
		}
	}

}
