/*
 * Shows a paged list of flower records for invited friends, or an empty view when there are none.
 * onCreateView wires the empty view, the pull-to-load list and an InviteFriendModel, then asks for
 * page one at once. loadData puts the page number and a page size of 20 on a shared Pagination and
 * sends the request with type "1". The reply is parsed with Gson in OnMessageResponse. A
 * successful, non-empty reply fills the adapter and turns pull-to-load on only when the server
 * reports more pages; an empty list or a failed status hides the list and shows the empty view.
 */
package com.cytatix.ecmobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.P4_AcqureFlowerUnableAdapter;
import com.cytatix.ecmobile.entity.AcqureFlowerUnableEntity;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.model.InviteFriendModel;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecombile.request.InviteFriendRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.fragment.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class P4_AcqureFlowerUnableFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private View mEmptyView;
    private TextView mEmptyBtn;
    private P4_AcqureFlowerUnableAdapter mAdapter;
    private XListView mlistView;
    private GridView mGridView;
    private Intent mIntent;
    private InviteFriendModel mInviteFriendModel;
    private InviteFriendRequest mFriendRequest;
    /**
     * Reused for every load; loadData overwrites its page and count before each request.
     */
    private Pagination mPagination = new Pagination();
    /**
     * Starts at 1 and is sent both in the request and to the adapter's putData, so the adapter
     * knows which page the rows belong to.
     */
    private int mPage = 1;
    private Gson gson;

    {
        // Runs in the instance initializer, before the constructor body, so the parser exists
        // before any reply can arrive.
        gson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.p4_acquireflower_fragment, null);
        mIntent = new Intent();
        mEmptyView = view.findViewById(R.id.h1_empty_pager);
        mEmptyBtn = (TextView) mEmptyView.findViewById(R.id.orderlist_empty_btn);
        mEmptyBtn.setOnClickListener(this);
        mEmptyBtn.setText("立即邀约送花");
        // The adapter gets mHandler so it can post messages back to this fragment.
        mAdapter = new P4_AcqureFlowerUnableAdapter(getActivity(), mHandler);

        mlistView = (XListView) view.findViewById(R.id.h1_redpacket_list);
        // Pull-to-load stays off until a reply says more pages exist.
        mlistView.setPullLoadEnable(false);
        mlistView.setRefreshTime();
        // Registers this fragment as the list listener with id 1, which is the id onRefresh and
        // onLoadMore receive.
        mlistView.setXListViewListener(this, 1);
        mlistView.setAdapter(mAdapter);

        mInviteFriendModel = new InviteFriendModel(getActivity());
        // The model and request must exist before loadData runs, because loadData uses both;
        // moving the call above these lines would throw a NullPointerException.
        mInviteFriendModel.addResponseListener(this);
        mFriendRequest = new InviteFriendRequest(getActivity());
        mFriendRequest.setType("1");
        loadData();
        return view;
    }

    /**
     * Fills the shared pagination with the current page and a count of 20, attaches it to the
     * request and fires it; the result comes back later in OnMessageResponse.
     */
    public void loadData() {
        mPagination.setPage(mPage);
        mPagination.setCount(20);
        mFriendRequest.setPagination(mPagination);
        mInviteFriendModel.getAcqureFlowerAbleList(mFriendRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // A null reply is ignored and leaves the screen as it was.
        if (jo != null) {
            AcqureFlowerUnableEntity acqureFlowerAbleEntity = gson.fromJson(jo.toString(), AcqureFlowerUnableEntity.class);
            // Success is the string "1"; a null or any other value falls to the error branch.
            if (TextUtils.equals(acqureFlowerAbleEntity.getStatus().getSucceed(), "1")) {
                // Returns before the pagination is read, so an empty page never changes
                // pull-to-load.
                if (acqureFlowerAbleEntity.getData() == null || acqureFlowerAbleEntity.getData().size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mlistView.setVisibility(View.GONE);
                    return;
                }
                mAdapter.putData(acqureFlowerAbleEntity.getData(),mPage);
                // For example, more == 1 turns pull-to-load on; 0 or any other value turns it off.
                int more = acqureFlowerAbleEntity.getPagination().getMore();
                if (more == 1) {
                    mlistView.setPullLoadEnable(true);
                } else {
                    mlistView.setPullLoadEnable(false);
                }
            } else {
                // Shows the server's error description and swaps the list for the empty view.
                ToastUtil.showMessage(acqureFlowerAbleEntity.getStatus().getError_desc());
                mEmptyView.setVisibility(View.VISIBLE);
                mlistView.setVisibility(View.GONE);
            }
        }
    }

    private Handler mHandler = new Handler() {

    };

}
