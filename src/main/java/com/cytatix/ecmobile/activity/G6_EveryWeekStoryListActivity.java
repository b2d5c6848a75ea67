/*
 * Lists the weekly sender stories through ContactModel and opens a tapped story in H3_WebActivity.
 * Every request uses one Pagination with a count of 20: onCreate sends it without setting a page,
 * refresh resets the page to 1, and load-more increases it. The adapter reports a tap by sending
 * message 1 with the item to handler, which builds the web intent from the item's url and story
 * title.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.G6_EveryWeekListBaseAdapter;
import com.cytatix.ecmobile.entity.G6_EveryWeekEntity;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.model.ContactModel;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class G6_EveryWeekStoryListActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener , BusinessResponse{
	XListView mListView;
	private G6_EveryWeekListBaseAdapter adapter ;
	ContactModel dataModel ;
	/**
	 * Created in onCreate and reused by every later list request.
	 */
	private Pagination pagination ;
	private Gson gson = new Gson();
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g6_everyweekstory_list);
		mListView = (XListView) findViewById(R.id.home_listview);
		if (dataModel == null) {
			dataModel = new ContactModel(getApplicationContext());
		}
		((ImageView)findViewById(R.id.top_view_back)).setOnClickListener(this);
		((TextView)findViewById(R.id.top_view_text)).setText("每周送花人故事");
		
		// The handler is passed to the adapter so it can report item taps back to this activity.
		adapter = new G6_EveryWeekListBaseAdapter(getApplicationContext(), handler);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this,0);
		mListView.setRefreshTime();
		mListView.setAdapter(adapter);
		dataModel.addResponseListener(this);
		
		pagination = new Pagination();
		pagination.setCount(20);
		dataModel.getContactList(pagination);
	}
	
	// Opens the story page for an item clicked in the adapter
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                // For message 1, msg.obj must be an EveryWeekInfo, or this cast throws.
                G6_EveryWeekEntity.EveryWeekInfo obj = (G6_EveryWeekEntity.EveryWeekInfo)msg.obj;
                Intent intent = new Intent();
				intent.setClass(getApplicationContext(),H3_WebActivity.class);
				intent.putExtra("url", obj.getUrl());
				intent.putExtra("title'", obj.getStory_title());
				startActivity(intent);
                break;
            default:
                break;
            }
        }
    };
	
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/contact/story")) {
			if(jo.toString() != null){
				G6_EveryWeekEntity entity = gson.fromJson(jo.toString(), G6_EveryWeekEntity.class);
				// Load-more is enabled only while the server reports more items.
				if (entity.getPaginated().getMore() != 0) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
            	// Items reach the adapter only when succeed is "1"; the more flag above is applied
            	// in either case.
            	if(TextUtils.equals(entity.getStatus().getSucceed(), "1")){
            		adapter.putData(entity.getData(),1);
            	}
			}
		}
	}
	
	@Override
	public void onRefresh(int id) {
		// Starts over at page 1 with 20 items.
		page = 1;
		pagination.setCount(20);
		pagination.setPage(page);
		dataModel.getContactList(pagination);
	}

	@Override
	public void onLoadMore(int id) {
		// Requests the next page of 20. For example, after a refresh, the first load-more asks for
		// page 2.
		page ++;
		pagination.setCount(20);
		pagination.setPage(page);
		dataModel.getContactList(pagination);
	}

	@Override
	public void onClick(View view) {
		// Only the back arrow registers this listener, so any click finishes the activity.
		finish();
	}

}
