/*
 * Lists payment methods for selection and accepts rows of either of two entity types held in one
 * untyped list. getView reads the code, name and message from whichever type the row is, picks a
 * local icon from the code, and greys out and disables any row that carries a message. Each row
 * root carries its item and its position as tags, so the listener set through setOnClickListener
 * can tell which method was tapped.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.PayMentsInfo;
import com.cytatix.ecmobile.entity.PayWaysEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Q1_PayMethodListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is untyped because it holds either PayWaysEntity.Data or PayMentsInfo rows; any
     * other type binds with an empty code, name and message.
     */
    private List mLists;
    private final int mColorGray;
    private final int mColorNormal;
    private View.OnClickListener onClickListener;

    public Q1_PayMethodListAdapter(Context context) {
        this.mContext = context;
        this.mLists = new ArrayList();
        Resources resources = context.getResources();
        mColorGray = resources.getColor(R.color.app_text_font_hint_color);
        mColorNormal = resources.getColor(R.color.font_color_normal);
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Replaces the whole contents; an empty argument leaves the list empty.
     */
    public void putData(List data) {
        if (mLists.size() != 0) {
            mLists.clear();
        }
        mLists.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the rows already present and ignores the page argument, so a reset only happens
     * through the single-argument overload.
     */
    public void putData(List<PayWaysEntity.Data> dates, int page) {
        mLists.addAll(dates);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.q1_list_item_pay, null);
            holder.payName = (TextView) convertView.findViewById(R.id.pay_item_name);
            holder.payImage = (ImageView) convertView.findViewById(R.id.pay_item_image);
            holder.cover = (ImageView) convertView.findViewById(R.id.pay_item_image_cover);
            holder.root = convertView.findViewById(R.id.root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object object = getItem(position);
        // These empty defaults let an unknown row type still bind, which falls back to the offline
        // icon and an enabled row.
        String payCode = "";
        String name = "";
        String tip = "";
        if (object instanceof PayWaysEntity.Data) {
            PayWaysEntity.Data data = (PayWaysEntity.Data) object;
            payCode = data.getPayment_code();
            name = data.getPayment_name();
            tip = data.getError_msg();
        } else if (object instanceof PayMentsInfo) {
            PayMentsInfo info = (PayMentsInfo) object;
            payCode = info.getPayment_code();
            name = info.getPayment_name();
            tip = info.getError_msg();
        }
        // Builds a Universal Image Loader drawable URI by appending the resource id, so a local
        // resource loads through the same ImageLoader call.
        String uri = "drawable://";
        // The substrings are tested in order, so a code containing "alipay" wins over the wx/zx
        // test. A code matching neither, such as "cod", gets the offline icon.
        if (payCode.contains("alipay")) {
            uri += R.drawable.pay_alipay_localorder;
        } else if (payCode.contains("wxpay") || payCode.contains("zxpay")) {
            uri += R.drawable.pay_wx_localorder;
        } else  {
            uri += R.drawable.pay_offline_localorder;
        } 
        ImageLoader.getInstance().displayImage(uri, holder.payImage);
        // An empty or null message means the row can be chosen. Otherwise the message is appended
        // to the name, e.g. "Card" plus " unavailable" gives "Card unavailable", and the root is
        // disabled with the cover shown.
        if (TextUtils.isEmpty(tip)) {
            holder.root.setEnabled(true);
            holder.payName.setTextColor(mColorNormal);
            holder.cover.setVisibility(View.GONE);
        } else {
            name += tip;
            holder.root.setEnabled(false);
            holder.payName.setTextColor(mColorGray);
            holder.cover.setVisibility(View.VISIBLE);
        }
        holder.payName.setText(name);
        // The listener is set on every bind so recycled rows keep the current one; a disabled root
        // does not perform clicks.
        holder.root.setOnClickListener(onClickListener);
        holder.root.setTag(object);
        // The keyed tag stores the position without overwriting the item held in the plain tag
        // just above.
        holder.root.setTag(R.id.tag_pos,position);
        return convertView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }


    public static final class ViewHolder {
        public TextView payName;
        public ImageView payImage;
        public ImageView cover;
        public View root;
    }

}
