/*
 * Shows a paged list of happiness posts in an XListView, fetched through HappinessModel with one
 * shared Pagination object. onCreate loads page 1 with 5 items, pull-to-refresh goes back to page
 * 1, and load-more moves to the next page. Each reply in OnMessageResponse ends the list's loading
 * state, turns load-more on or off from the server's more flag, and passes the items with the
 * current page number to the adapter.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.G4_happinessListAdapter;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.entity.SunHappinessEntity;
import com.cytatix.ecmobile.model.HappinessModel;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class G4_HappinessListActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener , BusinessResponse{
	XListView mListView;
	private G4_happinessListAdapter adapter ;
	private HappinessModel dataModel ;
	private Pagination pagination = new Pagination();
	/**
	 * page and pageSize describe the last request. After the first refresh, pageSize is 20, so
	 * load-more then also asks for 20 items per page.
	 */
	private int page = 1;
	private int pageSize = 5;
	private Gson gson = new Gson();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g4_happinesslist);
		mListView = (XListView) findViewById(R.id.home_listview);
		((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.top_view_text)).setText("晒幸福");
		
		adapter = new G4_happinessListAdapter(G4_HappinessListActivity.this);
		if (dataModel == null) {
			dataModel = new HappinessModel(this);
		}
		dataModel.addResponseListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this,0);
		mListView.setRefreshTime();
		mListView.setAdapter(adapter);
		
		// The first request asks for 5 items. Refresh asks for 20; load-more keeps the current page size.
		pagination.setCount(5);
		pagination.setPage(page);
		dataModel.getHappinessList(pagination);
	}
	
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/happy")) {
			// Both loading states end before parsing, so they are cleared even when the reply has
			// no items.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			SunHappinessEntity entity = gson.fromJson(jo.toString(), SunHappinessEntity.class);
			if (entity.getPaginated().getMore() != 0) {
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);
			}
			
			if(entity.getData().getList()==null || entity.getData().getList().size() == 0){
				return;
			}
			// The adapter receives the current page. For example, after one refresh and one
			// load-more it gets page 2.
			adapter.putData(entity.getData().getList(), page);
		}
	}
	
	@Override
	public void onRefresh(int id) {
		page = 1;
		pageSize = 20;
		pagination.setCount(20);
		pagination.setPage(page);
		dataModel.getHappinessList(pagination);
	}

	@Override
	public void onLoadMore(int id) {
		// The page goes up before the request. For example, after the first load of 5 items,
		// load-more asks for page 2 with a count of 5.
		page++;
		pagination.setCount(pageSize);
		pagination.setPage(page);
		dataModel.getHappinessList(pagination);
	}

	@Override
	public void onClick(View view) {
		// Only the back arrow registers this listener, so any click closes the screen.
		finish();
	}

}
