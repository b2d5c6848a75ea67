/*
 * Lists the user's red packets for one state, taken from the extra_type argument, in an XListView
 * paged 20 at a time. Every request goes through setDataParameter, which copies the current page
 * and state into a reused RedPacketListRequest and calls RedPacketModel. Replies reach
 * OnMessageResponse, which fills the adapter, toggles the empty view and load more, and on the
 * first page sends the counts to the host activity. The first page is requested as soon as the
 * view is created.
 */
package com.cytatix.ecmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.H1_RedPacketListActivity;
import com.cytatix.ecmobile.adapter.H1_RedPacketListAdapter;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.entity.RedPacketList;
import com.cytatix.ecmobile.entity.RedPacketListEntity;
import com.cytatix.ecmobile.model.RedPacketModel;
import com.cytatix.ecombile.request.RedPacketListRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.fragment.BaseFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class H1_PacketListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
 
   private H1_RedPacketListAdapter mAdapter;
   private RedPacketModel mModel;
   private XListView mlistView;
   private Pagination mPagination = new Pagination();
   /**
    * Current page: reset to 1 on refresh and incremented on load more; setDataParameter copies it
    * into mPagination.
    */
   private int mPage = 1;
   private Gson mGson = new Gson();
   
   public static final String EXTRA_TYPE = "extra_type";
   /**
    * Created in onCreateView and reused for every request; its pagination and type are set again
    * each time.
    */
   private RedPacketListRequest mRequest;
   private String mState;
   private View mEmptyView;
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       
	   // The same state string is given to the adapter and sent as the request type.
	   mState = getArguments().getString(EXTRA_TYPE);
       View view = inflater.inflate(R.layout.h1_awaituseredpacktet, null);
       mlistView = (XListView) view.findViewById(R.id.h1_redpacket_list);
       mEmptyView = view.findViewById(R.id.h1_empty_pager);
       
       if (mModel == null) {
    	   mModel = new RedPacketModel(getActivity());
       }
       
       
       mAdapter = new H1_RedPacketListAdapter(getActivity());
       mAdapter.setType(mState);
       
       mlistView.setPullLoadEnable(false);
       mlistView.setRefreshTime();
       mlistView.setXListViewListener(this, 1);
       mlistView.setAdapter(mAdapter);
       mlistView.setOnItemClickListener(this);
       
       mModel.addResponseListener(this);
       mRequest = new RedPacketListRequest(getActivity());
       setDataParameter();
       
       return view;
   }
   
   /**
    * Needs mRequest and mModel, so it can run only after onCreateView has created them.
    */
   private void setDataParameter(){
	   
	   mPagination.setCount(20);
       mPagination.setPage(mPage);
	   mRequest.setPagination(mPagination);
	   mRequest.setType(mState);
	   mModel.getRedPacketList(mRequest);
   }
  
   @Override
   public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
       super.OnMessageResponse(url, jo, status);
       // Only the list endpoint with a non-null body is handled.
       if (url.endsWith("/member_redpacket/get_redpacket_list") && jo != null) {
    	   mlistView.stopRefresh();
           RedPacketListEntity entity = mGson.fromJson(jo.toString(), RedPacketListEntity.class);
           // First-page replies update the host's counts and call putData without a page. Later
           // pages pass mPage, so the first load more passes 2.
           if (entity.getPaginated().isFirstPage()) {
        	   
        	   List<RedPacketList> list = entity.getData().getRedpacket_list();
        	   updateNumView(entity.getData().getNums());
        	   // An empty first page hides the list and shows the empty view; a non-empty one
        	   // leaves visibility as it was.
        	   if (list == null || list.size() == 0) {
        		   mlistView.setVisibility(View.GONE);
        		   mEmptyView.setVisibility(View.VISIBLE);
        	   } else {
        		   mAdapter.putData(entity.getData().getRedpacket_list());
        	   }
           } else {
        	   mAdapter.putData(entity.getData().getRedpacket_list(), mPage);
           }
          
           // Load more follows paginated.haveMore() on every reply, so it switches off once the
           // last page arrives.
           if (entity.getPaginated().haveMore()) {
        	   mlistView.setPullLoadEnable(true);
           } else {
        	   mlistView.setPullLoadEnable(false);
           }
       }
   }
   
   private void updateNumView(RedPacketListEntity.RedPacketNum nums) {
	   // The host must be an H1_RedPacketListActivity; any other host makes this cast throw
	   // ClassCastException.
	   H1_RedPacketListActivity activity = (H1_RedPacketListActivity)getActivity();
	   activity.updateNumView(nums);
   }
   
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   }

   @Override
   public void onRefresh(int id) {
       mPage = 1;
       mPagination.setPage(mPage);
       setDataParameter();
   }

   @Override
   public void onLoadMore(int id) {
	   // Advances the page, for example from 1 to 2, before setDataParameter sends it.
	   mPage++;
	   mPagination.setPage(mPage);
	   setDataParameter();
   }
}
