/*
 * Shows a list of one-yuan goods under a banner image, and starts loading them through
 * GoodsListModel when the screen is created. GoodsListModel and GoodDetailModel both report back
 * to OnMessageResponse, which tells responses apart by URL suffix. A goods-list response fills the
 * banner and the adapter. A response ending in cart/add_to_cart either opens checkout or shows the
 * error text. Each row's cart button passes that row's goods id to GoodDetailModel.oneYuanBuy.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.entity.Banner;
import com.cytatix.ecmobile.entity.CartAddResult;
import com.cytatix.ecmobile.entity.OneYuanFlowerEntity;
import com.cytatix.ecmobile.entity.OneYuanFlowerItem;
import com.cytatix.ecmobile.model.GoodDetailModel;
import com.cytatix.ecmobile.model.GoodsListModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollListView;
import com.tfxk.framework.adapter.CommonAdapter;
import com.tfxk.framework.adapter.holder.ViewHolder;
import com.tfxk.framework.utils.ViewUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一元换花 页面
 */
public class B3_OneYuanFlowerExchange extends BaseActivity implements BusinessResponse {
    private ImageView mTopViewImageView;

    private ScrollListView mGoodsListView;

    private CommonAdapter mDataAdapter;

    private LinearLayoutManager categoryLayoutManagerH;
    /**
     * 接口model
     */
    private GoodsListModel mModel;
    /**
     * 顶部图
     */
    private String mTopImageUrl;
    /**
     * 商品详情Model
     */
    private GoodDetailModel dataModel;

    /**
     * Handles only the title-bar back button, which closes the screen; any other view id falls
     * through and does nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b3_one_yuan_exchange);
        // initGlobal must run first, because the load request below and the row buttons built in
        // initView both use the models it creates.
        initGlobal();
        initView();
        mModel.loadOneYuanFlower();
    }

    private void initGlobal() {
        mModel = new GoodsListModel(this);
        mModel.addResponseListener(this);

        dataModel = new GoodDetailModel(this);
        dataModel.addResponseListener(this);
    }

    private void initView() {
        setTopTitle(R.string.one_yuan_exchange);
        setTopBack(mClickListener);
        initEmptyView(findViewById(R.id.empty_view));

        mGoodsListView = (ScrollListView) findViewById(R.id.list_view);
        mTopViewImageView = (ImageView) findViewById(R.id.oneyuan_top_image);
        // Sizes the banner to the full screen width at a 248:512 aspect ratio. For a 1080 px
        // screen the height is 1080 * 0.484375 = 523.125, truncated to 523. Dividing by 512.0
        // keeps the ratio from collapsing to 0 through integer division.
        int width = ViewUtil.getScreenWidth(this);
        ViewUtil.setViewSize(mTopViewImageView, width, (int) (width * (248 / 512.0)));
        mDataAdapter = new CommonAdapter<OneYuanFlowerItem>(this, R.layout.list_item_oneyuan_flower,
                R.drawable.default_image,
                new CommonAdapter.ICommonAdapter<OneYuanFlowerItem>() {
                    @Override
                    public void getView(ViewHolder holder, OneYuanFlowerItem convertView) {
                        // Held in a final local so the cart button's click handler below can
                        // capture this row's item.
                        final OneYuanFlowerItem bean = convertView;
                        ImageView imageView = (ImageView) holder.getView(R.id.list_item_oneyuan_flower_img);
                        // An empty image URL shows the placeholder instead of starting a load.
                        if (TextUtils.isEmpty(bean.getImage())) {
                            imageView.setImageResource(R.drawable.default_image);
                        } else {
                            CommonAction.loadImageWithAnim(B3_OneYuanFlowerExchange.this,
                                    imageView, bean.getImage());
                        }
                        holder.setText(R.id.order_detail_normal_goods_name, bean.getGoods_name());
                        holder.setText(R.id.order_detail_normal_goods_desc, bean.getGoods_material());
                        holder.setText(R.id.order_detail_normal_goods_price,
                                getString(R.string.rmb) + bean.getGoods_price());
                        TextView orderDetailNormalGoodsPriceMark = (TextView) holder.getView
                                (R.id.order_detail_normal_goods_mark_price);
                        TextView listItemOneYuanText = (TextView) holder.getView(R.id
                                .list_item_one_yuan_note);
                        // Shows the original price, prefixed with the currency string, and passes
                        // the view to Tools.strikeThruFlag.
                        orderDetailNormalGoodsPriceMark.setText(getString(R.string.rmb) + bean
                                .getYgoods_price());
                        Tools.strikeThruFlag(orderDetailNormalGoodsPriceMark);
                        // Fills the one-yuan note template with the item's getPrice value.
                        listItemOneYuanText.setText(String.format(
                                getString(R.string.one_yuan_template),
                                bean.getPrice()));
                        holder.getView(R.id.list_item_one_yuan_to_cart).setOnClickListener(new
                                View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the goods id of the row whose button was tapped, not
                                // whichever row the view is later reused for.
                                dataModel.oneYuanBuy(bean.getGoods_id());
                            }
                        });
                    }
                });
        mGoodsListView.setAdapter(mDataAdapter);
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Responses are matched by the end of the URL, so both models can share this single
        // callback.
        if (url.endsWith("spc/gou1_goods")) {
            String result = jo.toString();
            if (!TextUtils.isEmpty(result)) {
                OneYuanFlowerEntity yuanFlowerEntity = gson.fromJson(result, OneYuanFlowerEntity
                        .class);
                // A non-success status shows the empty view and leaves the list and banner
                // untouched.
                if (!yuanFlowerEntity.getStatus().isSuccess()) {
                    showEmptyView(true);
                } else {
                    OneYuanFlowerEntity.Data data = yuanFlowerEntity.getData();
                    List<Banner> banners = data.getBanners();
                    // Only the first banner is used. With no banners, mTopImageUrl keeps its
                    // earlier value, which is null on the first load.
                    if (banners != null && banners.size() > 0) {
                        mTopImageUrl = banners.get(0).getImage();
                    }
                    showEmptyView(false);
                    updateView(data);
                }
            }
        } else if (url.endsWith("cart/add_to_cart")) {
            CartAddResult cartAddResult = gson.fromJson(jo.toString(), CartAddResult.class);
            if (cartAddResult.getStatus().isSuccess()) {
                // A successful add opens checkout with no extras.
                toActivity(New_C1_CheckOutActivity.class, null);
            } else {
                showToast(cartAddResult.getStatus().getError_desc());
            }
        }
    }

    /**
     * 更新view
     *
     * @param data
     */
    private void updateView(OneYuanFlowerEntity.Data data) {
        // Loads the banner from whatever URL was stored above, then replaces the adapter's rows
        // with the response list.
        CommonAction.loadImage(mTopViewImageView, mTopImageUrl);
        mDataAdapter.setList(data.getList());
    }
}
