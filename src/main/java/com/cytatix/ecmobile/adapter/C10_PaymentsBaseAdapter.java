/*
 * Shows the available payment methods as a list, with one description line per method, and checks
 * the box of the method that is currently selected. putData replaces both the rows and the
 * selection. getView then binds each row: it picks a description by exact name match, and it
 * checks the box when the row's name equals the selected name. Tapping a row does not change the
 * selection here. It only posts message what=1, carrying that row's item, to the Handler given at
 * construction. The screen that owns the Handler has to call putData again for the new checkmark
 * to appear.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.GoodsPaymentsListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note: 支付方式适配器
 */
public class C10_PaymentsBaseAdapter extends BaseAdapter {

    private Context context ;
    private List<GoodsPaymentsListInfo> lists ;
    /**
     * Starts as an empty object, and putData may replace it with null. getView tolerates null and
     * then leaves every box unchecked.
     */
    private GoodsPaymentsListInfo selectPayments ;
    private  Handler mHandler ;
    /**
     * Matched exactly in getView's switch, so a name that differs by even one character falls to
     * the default empty description. Being final and set from literals lets these fields serve as
     * switch case labels.
     */
    private final  String PAYMENT_ALIPAY = "支付宝AliPay";
    private final  String PAYMENT_WEIXIN = "微信";
    private final  String PAYEMNT_UNICAR = "银联";

    public   C10_PaymentsBaseAdapter(Context context , Handler mHandler){
        this.context = context ;
        this.mHandler = mHandler ;
        this.selectPayments = new GoodsPaymentsListInfo();
        this.lists =new ArrayList<GoodsPaymentsListInfo>();
    }
    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen. A null list throws in addAll. The selection object is kept by reference.
     */
    public void putData(List<GoodsPaymentsListInfo> lists, GoodsPaymentsListInfo selectPayments) {
        if (this.lists.size() != 0) {
            this.lists.clear() ;
        }
        this.selectPayments = selectPayments ;
        this.lists.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public GoodsPaymentsListInfo getItem(int position) {
        return lists.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler ;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.c10_payments_item,null);
            viewHodler = new ViewHodler();
            viewHodler.img = (ImageView) convertView.findViewById(R.id.c10_payments_item_img) ;
            viewHodler.name = (TextView) convertView.findViewById(R.id.c10_payments_item_name);
            viewHodler.des = (TextView) convertView.findViewById(R.id.c10_payments_item_des);
            viewHodler.state = (CheckBox) convertView.findViewById(R.id.c10_payments_item_select_state);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler)convertView.getTag();
        }
        final GoodsPaymentsListInfo item = this.getItem(position);

        // Switching on a String throws NullPointerException when the payment name is null.
        switch (item.getPayments_name()){
            case  PAYMENT_ALIPAY :
                viewHodler.des.setText("为你的信任，全力以赴，一支付宝，知托付");
                break;
            case PAYMENT_WEIXIN :
                viewHodler.des.setText("使用微信支付，安全便捷");
                break;
            case PAYEMNT_UNICAR :
                viewHodler.des.setText("支持全国19家银行的信用卡及借记卡网上支付");
                break;
            default:
                viewHodler.des.setText("");
                break;
        }
        // Recycled rows keep their old checked state, so the box is cleared first. Without this, a
        // reused row could stay checked after the selection moves.
        viewHodler.state.setChecked(false);
        viewHodler.name.setText(item.getPayments_name());
        // Matching is by name, so if two rows share the selected name, both get checked.
        if( selectPayments != null && TextUtils.equals(item.getPayments_name(),selectPayments.getPayments_name()) ) {
            viewHodler.state.setChecked(true);
        }
        // The listener is set again on every bind, so the closure captures the item currently
        // shown. A recycled view would otherwise report its earlier row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message() ;
                msg.what = 1 ;
                msg.obj = item ;
                mHandler.sendMessage(msg) ;
            }
        });
        return convertView;
    }

    public static class ViewHodler {
        public ImageView img ;
        public TextView  name ;
        public TextView  des ;
        public CheckBox  state ;
    }
}
