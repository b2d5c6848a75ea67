/*
 * Shows the invitations the user can accept online. They sit in a ScrollGridView placed as the
 * header of an XListView whose own adapter is null, so the grid draws every row. Pages of 20 come
 * from InviteFriendModel through loadData, and OnMessageResponse fills the grid adapter, switches
 * between the list and the empty view, and sets load more. When the adapter posts message 1 to
 * mHandler, an accept request is sent for that row's goods and invite ids, and a successful reply
 * opens New_C1_CheckOutActivity with the returned order data. mPage is shared by refresh, load
 * more, resume and the response handler.
 */
package com.cytatix.ecmobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.adapter.P4_AcqureFlowerAbleAdapter;
import com.cytatix.ecmobile.entity.AcqureFlowerAbleAcceptEntity;
import com.cytatix.ecmobile.entity.AcqureFlowerAbleEntity;
import com.cytatix.ecmobile.entity.AcqureFlowerAbleInfo;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.model.InviteFriendModel;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecombile.request.InviteAcceptGoodsRequest;
import com.cytatix.ecombile.request.InviteFriendRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.view.ScrollGridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：可在线接受的邀约fragment
 */

public class P4_AcqureFlowerAbleFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener{


    /**
     * Backs the header grid, not the XListView, and receives mHandler so it can post accept
     * actions.
     */
    private P4_AcqureFlowerAbleAdapter mAdapter;
    private InviteFriendModel mInviteFriendModel;

    private XListView mlistView;
    private View mEmptyView;
    private ScrollGridView mGridView;
    private TextView mEmptyBtn;

    private Pagination mPagination = new Pagination();
    /**
     * Page last requested: reset by refresh, raised by load more and reused unchanged by onResume.
     */
    private int mPage = 1;
    private InviteFriendRequest mFriendRequest;
    /**
     * Reused for every accept; each message overwrites its goods and invite ids.
     */
    private InviteAcceptGoodsRequest mAcceptGoodsRequest;
    private Gson gson = new Gson();//gson解析数据
    /**
     * One Intent reused for each checkout launch; its class and CONTENT extra are set again before
     * every start.
     */
    private Intent mIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mAcceptGoodsRequest = new InviteAcceptGoodsRequest(getActivity());
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.p4_acquireflower_fragment,null);
        View headView =LayoutInflater.from(getActivity()).inflate(R.layout.acqureflowerable_head,null);

        mEmptyView = view.findViewById(R.id.h1_empty_pager);
        mEmptyBtn = (TextView) mEmptyView.findViewById(R.id.orderlist_empty_btn);
        mEmptyBtn.setOnClickListener(this);
        mEmptyBtn.setText("立即邀约送花");
        mGridView = (ScrollGridView) headView.findViewById(R.id.acqureflower_head_gridview);
        mAdapter = new P4_AcqureFlowerAbleAdapter(getActivity(),mHandler);
        mGridView.setAdapter(mAdapter);

        mlistView = (XListView) view.findViewById(R.id.h1_redpacket_list);
        mEmptyView = view.findViewById(R.id.h1_empty_pager);
        // On older Android versions a ListView needs its headers added before setAdapter, so that
        // order is kept here; the null adapter leaves the header grid as the only content.
        mlistView.addHeaderView(headView);
        mlistView.setPullLoadEnable(false);
        mlistView.setRefreshTime();
        mlistView.setXListViewListener(this, 1);
        mlistView.setAdapter(null);

        mIntent = new Intent();
        mInviteFriendModel = new InviteFriendModel(getActivity());
        mInviteFriendModel.addResponseListener(this);
        mFriendRequest = new InviteFriendRequest(getActivity());
        // The type is set once here; loadData changes only its pagination.
        mFriendRequest.setType("0");
        // onResume also runs after this first creation, so the list is requested again when the
        // fragment becomes visible.
        loadData();

        return view;
    }

    private void loadData(){

        // Copies the current page into the shared pagination on each call; after two load-mores,
        // for example, page 3 is sent.
        mPagination.setPage(mPage);
        mPagination.setCount(20);
        mFriendRequest.setPagination(mPagination);
        mInviteFriendModel.getAcqureFlowerAbleList(mFriendRequest);
    }

    private Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                     // msg.obj must be the row's AcqureFlowerAbleInfo; other message codes are
                     // ignored.
                     AcqureFlowerAbleInfo info=(AcqureFlowerAbleInfo)msg.obj;
                     mAcceptGoodsRequest.setGoods_id(info.getGoods_id());
                     mAcceptGoodsRequest.setInvite_id(info.getInvite_id());
                     mInviteFriendModel.acceptInviteGoods(mAcceptGoodsRequest);
                    break;
            }
        }
    };

    @Override
    public void onRefresh(int id) {
        mPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore(int id) {
        mPage++;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads at the current mPage, not page 1, so returning after loading page 3 requests
        // page 3 again and hands it to the adapter as page 3.
        loadData();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);

        if(url.endsWith("/invite_friend/acceptinvite_goods")){//接受邀约商品，成功后进入结算页

            // Null or empty bodies are ignored; success is the string 1 in status.succeed, and
            // anything else shows error_desc.
            if(jo != null && !TextUtils.isEmpty(jo.toString())){
                AcqureFlowerAbleAcceptEntity acceptEntity= gson.fromJson(jo.toString(),AcqureFlowerAbleAcceptEntity.class);
                if(TextUtils.equals(acceptEntity.getStatus().getSucceed(),"1")){//成功
                      mIntent.setClass(getActivity(), New_C1_CheckOutActivity.class);
                      mIntent.putExtra("CONTENT",acceptEntity.getData().getOrder_appinvite());
                      startActivity(mIntent);

                }else{
                    ToastUtil.showMessage(acceptEntity.getStatus().getError_desc());
                }
            }

        }else if(url.endsWith("/invite_friend/getlist_accept")){//邀约可在线接受的列表
            // Both indicators stop before any check, so they end whatever the reply holds.
            mlistView.stopRefresh();
            mlistView.stopLoadMore();

            if(jo != null){
                AcqureFlowerAbleEntity entity= gson.fromJson(jo.toString(),AcqureFlowerAbleEntity.class);
                // A reply whose status is not 1 changes nothing beyond stopping the indicators.
                if(TextUtils.equals(entity.getStatus().getSucceed(),"1")){//成功
                    // No data on page 1 shows the empty view and hides the list. An empty later
                    // page keeps the loaded rows and only turns off load more.
                    if(entity.getData() == null || entity.getData().size() == 0){//没有数据
                    if(mPage == 1){
                    mEmptyView.setVisibility(View.VISIBLE);
                    mlistView.setVisibility(View.GONE);
                    }else{
                    mlistView.setPullLoadEnable(false);
                    }

                }else{//拿到数据
                    mlistView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    mAdapter.putData(entity.getData(), mPage);
                    // Load more is enabled only when paginated.more equals 1.
                    if (entity.getPaginated().getMore() == 1) {//表示还有更多数据
                        mlistView.setPullLoadEnable(true);
                    } else {
                        mlistView.setPullLoadEnable(false);
                    }
                    }
                }
            }else{
                // A null body is treated like an empty tab: the empty view replaces the list
                // whatever the page.
                mEmptyView.setVisibility(View.VISIBLE);
                mlistView.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.orderlist_empty_btn://立即送花
                break;
        }
    }
}
