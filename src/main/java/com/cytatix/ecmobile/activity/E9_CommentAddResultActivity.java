/*
 * Shows the review already submitted for one order. initGlobal reads the order id and registers
 * the activity as a listener on a CommentModel, then initView builds the page and sends the first
 * request; pull-to-refresh sends the same request again. The reply comes back through
 * OnMessageResponse, which parses it with gson and, when it holds data, calls updateView to fill
 * the header: finish time, per-goods list, a store verdict label and two read-only star bars. All
 * visible content sits in the header of an XListView whose adapter is null, so the outer list only
 * supplies the pull-to-refresh frame.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E9_CommentResultListAdapter;
import com.cytatix.ecmobile.entity.E9_CommentOrderEntity;
import com.cytatix.ecmobile.model.CommentModel;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.views.StarView;
import com.cytatix.ecmobile.views.round.RoundTextView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_CommentAddResultActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    public static final String EXTRA_ORDER_INFO = "extra_order_info";
    /**
     * Credit scores compared against store credits in getCommentText and commentSelect; the other
     * scores (2 and 4) have no case of their own.
     */
    private static final int GOOD = 5;
    private static final int NORMAL = 3;
    private static final int BAD = 1;
    private String mOrderId;// 单条订单号
    private LinearLayout headView; //大listview 头部加载
    private XListView xlistView; // 整个订单的上部，有一部分不能一块刷新，所以listview包含listview
    private ScrollListView mCommentResultListView;//评论详情listview
    private E9_CommentResultListAdapter mCommentResultListAdapter;//评论详情listview adapter

    private ImageView mCommentGood;//好评label
    private ImageView mCommentNormal;//中评label
    private ImageView mCommentBad;//差评label
    //商家评价
    private StarView mServiceRating;//服务态度
    private StarView mDeliveryRating;//发货速度

    private CommentModel commentModel;
    private E9_CommentOrderEntity.CommentOrderData data;

    /**
     * Shared by the back button and the result adapter, which receives it in initView, so delete
     * taps on goods rows also arrive in this switch.
     */
    private View.OnClickListener mClickLsitener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_view_back:
                    back();
                    break;
                case R.id.comment_delete:
                    // The clicked view's tag must hold a Goods_list; any other non-null tag type
                    // throws ClassCastException here.
                    E9_CommentOrderEntity.Goods_list goodsEntity = (E9_CommentOrderEntity.Goods_list) view.getTag();
                    showDeleteDialog(goodsEntity);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // initGlobal must come first, because initView ends by sending a request that uses
        // mOrderId and commentModel.
        initGlobal();
        initView();
    }

    private void initGlobal() {
        // A missing extra gives null, which is passed on unchanged to getCommentResultInfo.
        mOrderId = (String) getIntent().getSerializableExtra(EXTRA_ORDER_INFO);
        commentModel = new CommentModel(this);
        commentModel.addResponseListener(this);
    }



    private void initView() {

        ((View) findViewById(R.id.top_view_back)).setOnClickListener(mClickLsitener);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.evaluate);

        headView = (LinearLayout) LayoutInflater.from(
                getApplicationContext()).inflate(
                R.layout.activity_comment_result, null);
        xlistView = (XListView) findViewById(R.id.listview);
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();
        // The index 1 is handed back to onRefresh and onLoadMore, which ignore it.
        xlistView.setXListViewListener(this, 1);
        // The header is added before setAdapter, the order older ListView versions require; with a
        // null adapter the list shows only this header.
        xlistView.addHeaderView(headView);
        xlistView.setAdapter(null);

        //reference int view
        mCommentGood = (ImageView) headView.findViewById(R.id.comment_add_comment_good);
        mCommentNormal = (ImageView) headView.findViewById(R.id.comment_add_comment_normal);
        mCommentBad = (ImageView) headView.findViewById(R.id.comment_add_comment_bad);
        mServiceRating = (StarView) headView.findViewById(R.id.comment_add_rate_service);
        mDeliveryRating = (StarView) headView.findViewById(R.id.comment_add_rate_delivery);
        // Both star bars only display stored credits and do not react to touches.
        mServiceRating.setChooseable(false);
        mDeliveryRating.setChooseable(false);

        mCommentResultListView = (ScrollListView) headView.findViewById(R.id.comment_result_list);
        mCommentResultListAdapter = new E9_CommentResultListAdapter(this);
        mCommentResultListView.setAdapter(mCommentResultListAdapter);
        mCommentResultListAdapter.setOnClickListener(mClickLsitener);

        // First load; the result arrives asynchronously in OnMessageResponse, and until then the
        // header shows its empty layout.
        commentModel.getCommentResultInfo(mOrderId);
    }


    /**
     * Precondition: data is non-null, which OnMessageResponse checks before calling; store_info is
     * read without a null check.
     */
    private void updateView(){
        E9_CommentOrderEntity.Store_info storeInfo = data.getStore_info();
        RoundTextView roundTextView = (RoundTextView) headView.findViewById(R.id.comment_order_finish_date);
        roundTextView.setText(getString(R.string.finish_time)+" "+storeInfo.getSeval_finished_time());

        List<E9_CommentOrderEntity.Goods_list> mCommentGoodslist = data.getGoods_list();
        mCommentResultListAdapter.setList(mCommentGoodslist);
        TextView service = (TextView) headView.findViewById(R.id.evaluate_ave_store);
        // The text label comes from the description credit, while the two star bars below use the
        // delivery and service credits.
        service.setText(getCommentText(storeInfo.getSeval_desccredit()));
        mDeliveryRating.setChooseStar(storeInfo.getSeval_deliverycredit());
        mServiceRating.setChooseStar(storeInfo.getSeval_servicecredit());

        // Keeps the nested list from taking focus away from the outer XListView.
        mCommentResultListView.setFocusable(false);
    }

    /**
     * Maps a credit to a string resource: 1 gives bad_comment, 3 gives normal_comment, and every
     * other value, such as 5, 4 or 0, falls through to good_comment.
     */
    private int getCommentText(int i){
        int ret = R.string.good_comment;
        switch (i){
            case BAD:
                ret = R.string.bad_comment;
                break;
            case NORMAL:
                ret = R.string.normal_comment;
                break;
        }


        return ret;
    }

    /**
     * Clears and hides all three labels first, so exactly one is shown for 5, 3 or 1, and none for
     * any other value such as 4.
     */
    private void commentSelect(int i) {
        mCommentGood.setSelected(false);
        mCommentNormal.setSelected(false);
        mCommentBad.setSelected(false);

        mCommentBad.setVisibility(View.GONE);
        mCommentNormal.setVisibility(View.GONE);
        mCommentGood.setVisibility(View.GONE);

        switch (i) {
            case GOOD:
                mCommentGood.setSelected(true);
                mCommentGood.setVisibility(View.VISIBLE);
                break;
            case NORMAL:
                mCommentNormal.setSelected(true);
                mCommentNormal.setVisibility(View.VISIBLE);
                break;
            case BAD:
                mCommentBad.setSelected(true);
                mCommentBad.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog(final E9_CommentOrderEntity.Goods_list goodsEntity) {
        DialogUtils.showCommonDialog(this, R.string.tips, R.string.comment_delete_msg, R.string.confirm,
                R.string.cancel, new Callback() {

                    @Override
                    public void callback(Object... args) {

                    }
                }, new Callback() {

                    @Override
                    public void callback(Object... args) {

                    }
                });
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The refresh spinner is stopped before parsing, so it ends even when the reply is empty
        // or has no data.
        if (url.endsWith("/member_comment/get_order_comment")) {
            xlistView.stopRefresh();
            // An empty body skips parsing and leaves the previous data and views in place.
            if (!TextUtils.isEmpty(jo.toString().trim())){
                E9_CommentOrderEntity orderDetailEntity = (E9_CommentOrderEntity) gson.fromJson(jo.toString(), E9_CommentOrderEntity.class);
                if (orderDetailEntity!=null){
                    // A reply without data keeps the earlier view instead of clearing it.
                    data = orderDetailEntity.getData();
                    if (data!=null)
                        updateView();
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }



    private void back() {
        finish();
    }

    @Override
    public void onRefresh(int index) {
        // Refresh repeats the initial request for the same order id.
        commentModel.getCommentResultInfo(mOrderId);
    }

    @Override
    public void onLoadMore(int index) {

    }
}
