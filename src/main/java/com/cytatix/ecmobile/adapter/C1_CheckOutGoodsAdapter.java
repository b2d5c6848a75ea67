/*
 * Shows the goods of one checkout group, one row per item, built from the group's goods list in
 * putData. Each row fills two nested lists, for attributes and for add-ons, each with a new
 * adapter. The group's is_group value decides whether quantity can be edited: "0" shows a number
 * selector, and anything else shows fixed "x" plus count text. An item's can_edit value of "0"
 * hides the selector as well. Selector taps post what=4 to subtract or what=3 to add, with the
 * item as obj, to the Handler given at construction. The adapter never changes counts itself, so
 * new counts appear only after putData is called again.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.CheckOutGroupGoodItemInfo;
import com.cytatix.ecmobile.entity.CheckOutGroupGoodsInfo;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.NumberSelectorView;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note:结算订单商品列表适配器,根据GroupInfo的标志来确定是否单商品或商品组合列表
 */
public class C1_CheckOutGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private Handler mHandler;
    /**
     * Null until putData. getView reads it, but no rows exist before putData, since getCount is 0
     * then.
     */
    private CheckOutGroupGoodsInfo mGroupGoodsInfo;
    private List<CheckOutGroupGoodItemInfo> mLists;
    private final String ZERO = "0";

    public C1_CheckOutGoodsAdapter(Context context, Handler handler) {
        mLists = new ArrayList<CheckOutGroupGoodItemInfo>();
        this.mHandler = handler;
        this.mContext = context;
    }

    /**
     * A null group throws when its goods list is read. The goods are copied into mLists, while the
     * group object is kept by reference.
     */
    public void putData(CheckOutGroupGoodsInfo groupGoodsInfo) {
        this.mGroupGoodsInfo = groupGoodsInfo;
        if (mLists.size() != 0) {
            this.mLists.clear();
        }
        this.mLists.addAll(groupGoodsInfo.getGoods_list());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public CheckOutGroupGoodItemInfo getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.checkout_goods_item, null);
            holder.mGoodsImage = (ImageView) convertView.findViewById(R.id.checkout_goods_img);
            holder.mGoodsNameText = (TextView) convertView.findViewById(R.id.checkout_goods_name);
            holder.mGoodsAttrList = (ScrollListView) convertView.findViewById(R.id.checkout_goods_attr_list);
            holder.mPropertyView = (LinearLayout) convertView.findViewById(R.id.checkout_goods_property_view);
            holder.mGoodsAddMatchList = (ScrollListView) convertView.findViewById(R.id.checkout_goods_addmatch_list);
            holder.mGoodsSelectView = (NumberSelectorView) convertView.findViewById(R.id.checkout_goods_select_num);
            holder.mGoodsNumText = (TextView) convertView.findViewById(R.id.checkout_goods_num);
            holder.mRemindText = (TextView) convertView.findViewById(R.id.checkout_goods_remind);
            holder.mGoodsPromotionPriceText = (TextView) convertView.findViewById(R.id.checkout_goods_promotion_price);
            holder.mGoodsMarketpriceText = (TextView) convertView.findViewById(R.id.checkout_goods_marketprice_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CheckOutGroupGoodItemInfo item = getItem(position);
        // A new attribute adapter is built on every bind, so a recycled row always shows the
        // current item's attributes.
        C1_CheckOutGoodsAttrAdapter attrAdapter = new  C1_CheckOutGoodsAttrAdapter(mContext,item.getGoods_property().getGoods_attr());
        holder.mGoodsAttrList.setAdapter(attrAdapter);
        holder.mGoodsNameText.setText(item.getGoods_name());
        // Both branches set visibility, because a recycled row may have had add-ons before. A null
        // add-on list throws here.
        if (item.getGoods_property().getBouquet_add_match().size() != 0) {
            holder.mPropertyView.setVisibility(View.VISIBLE);
            C1_CheckOutGoodsAddMatchAdapter addMatchAdapter = new C1_CheckOutGoodsAddMatchAdapter(mContext,item.getGoods_property().getBouquet_add_match());
            holder.mGoodsAddMatchList.setAdapter(addMatchAdapter);
        } else {
            holder.mPropertyView.setVisibility(View.GONE);
        }
        // Only the exact string "0" counts as a non-group. Null, empty or any other value shows
        // count text, so a count of 3 reads "x3".
        if( TextUtils.equals(mGroupGoodsInfo.getIs_group(),"0") ) {
            holder.mGoodsSelectView.setVisibility(View.VISIBLE);
            holder.mGoodsSelectView.setNumText(item.getGoods_count());
            holder.mGoodsNumText.setVisibility(View.GONE);
        } else {
            holder.mGoodsNumText.setVisibility(View.VISIBLE);
            holder.mGoodsNumText.setText("x" +item.getGoods_count());
            holder.mGoodsSelectView.setVisibility(View.GONE);
        }
        // Null and empty remind texts both hide the line.
        if( !TextUtils.isEmpty(item.getRemind()) ) {
            holder.mRemindText.setVisibility(View.VISIBLE);
            holder.mRemindText.setText(item.getRemind());
        } else {
            holder.mRemindText.setVisibility(View.GONE);
        }
        // This runs after the is_group branch and sets the selector visibility again. The selector
        // is also hidden when can_edit is exactly "0", and is shown again only for non-group rows.
        if(!TextUtils.isEmpty(item.getCan_edit()) && TextUtils.equals(item.getCan_edit(),"0") ) {
            holder.mGoodsSelectView.setVisibility(View.GONE);
        } else if (TextUtils.equals(mGroupGoodsInfo.getIs_group(),"0")) {
            holder.mGoodsSelectView.setVisibility(View.VISIBLE);
        }
        // Replaced on every bind so the message carries the item shown now. The selectNum passed
        // in is not sent. The Handler gets only the item and the what code.
        holder.mGoodsSelectView.setListener(new NumberSelectorView.NumberSelectListenner() {
            @Override
            public void subtractNum(int selectNum) {
                Message msg = new Message();
                msg.obj = item;
                msg.what = 4;
                mHandler.sendMessage(msg);
            }

            @Override
            public void addNum(int selectNum) {
                Message msg = new Message();
                msg.obj = item;
                msg.what = 3;
                mHandler.sendMessage(msg);
            }
        });
        // The yen sign is prefixed to the raw value, so "12.00" is shown as "¥12.00". A null value
        // shows as "¥null".
        holder.mGoodsMarketpriceText.setText("¥" + item.getGoods_marketprice());
        holder.mGoodsPromotionPriceText.setText("¥" + item.getGoods_promotion_price());
        Tools.strikeThruFlag(holder.mGoodsMarketpriceText);
        // Uses the application's default display options, not the rectangle options used by the
        // shop adapters.
        ImageLoader.getInstance().displayImage(item.getGoods_image(), holder.mGoodsImage, EcmobileApp.options);
        return convertView;
    }

    private static class ViewHolder {
        public ImageView mGoodsImage;
        public TextView mGoodsNameText;
        public ScrollListView mGoodsAttrList;
        public LinearLayout mPropertyView;
        private ScrollListView mGoodsAddMatchList;
        public NumberSelectorView mGoodsSelectView;
        public TextView mGoodsNumText;
        public TextView mRemindText;
        public TextView mGoodsPromotionPriceText;
        public TextView mGoodsMarketpriceText;
    }

}
