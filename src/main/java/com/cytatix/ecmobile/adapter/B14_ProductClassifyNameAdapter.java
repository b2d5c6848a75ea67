/*
 * Shows top-level categories as rows with an icon and a name, with exactly one position
 * highlighted by the selected index (0 at start). The highlighted row uses the theme colour for
 * its text and line and loads the item's selected image; other rows use the normal colours and the
 * normal image, both through Glide. Tapping a row first moves the highlight with setSelected,
 * which redraws the list, then posts a Message with what set to MSG_NAME (1) and the item to the
 * owner's handler. Callers can also move the highlight with setSelected and read it with
 * getSelected.
 */
package com.cytatix.ecmobile.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.ProductClassifyNameItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class B14_ProductClassifyNameAdapter extends BaseAdapter {

    public static final int MSG_NAME = 1;
    /**
     * Index of the highlighted row; no range check, so a value outside the list leaves every row
     * unhighlighted.
     */
    private int selected = 0;
    private int normalTextColor;
    private int selectColor;
    private int normalColor;
    private Activity mActivity;
    private List<ProductClassifyNameItem> mList;
    private Handler mHandler;
    @Override
    public int getCount() {
        return mList.size();
    }

    public B14_ProductClassifyNameAdapter(Activity activity, Handler handler) {
        this.mActivity = activity;
        mList = new ArrayList<ProductClassifyNameItem>();
        // Colours are resolved once here instead of on every bind.
        normalColor = mActivity.getResources().getColor(R.color.divider_color);
        selectColor = mActivity.getResources().getColor(R.color.theme_second_color);
        normalTextColor = mActivity.getResources().getColor(R.color.font_color_normal);
        mHandler = handler;
    }

    @Override
    public ProductClassifyNameItem getItem(int position) {
        return mList.get(position);
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with a copy of the given list's elements; the selected index is kept, so
     * it may now point at a different category.
     */
    public void putData(List<ProductClassifyNameItem> list){
        if (mList == null){
            mList = new ArrayList<ProductClassifyNameItem>();
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is always null, so a new row view is inflated every time.
        ViewHolder holder = null;
        if (holder == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.classifyname_item, null);
            holder.nameImage = (ImageView) convertView.findViewById(R.id.classfyname_item_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.classfyname_item_content);
            holder.lineImage = (ImageView) convertView.findViewById(R.id.classfyname_item_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProductClassifyNameItem item = getItem(position);
        holder.nameText.setText(item.getType_name());
        String selectUrl = null;
        // Text colour, line colour and image URL are all chosen here, so each bind fully resets a
        // row's look.
        if (selected == position){
            selectUrl = item.getType_img_selected();
            holder.lineImage.setBackgroundColor(selectColor);
            holder.nameText.setTextColor(selectColor);
        } else {
            holder.nameText.setTextColor(normalTextColor);
            holder.lineImage.setBackgroundColor(normalColor);
            selectUrl = item.getType_img_normal();
        }
        System.out.println("selectUrl:"+selectUrl);
        // Loading through the application context ties the Glide request to the application, not
        // to the Activity.
        Glide.with(mActivity.getApplicationContext()).load(selectUrl).into(holder.nameImage);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = MSG_NAME;
                message.obj = item;
                // The selection changes before the message is posted, so getSelected already
                // returns the tapped position when the handler runs.
                setSelected(position);
                mHandler.sendMessage(message);
            }
        });
        return convertView;
    }

    public int getSelected() {
        return selected;
    }

    public static class ViewHolder {
        public static ImageView nameImage;
        public static TextView nameText;
        private static ImageView lineImage;
        public static String id;
    }
}
