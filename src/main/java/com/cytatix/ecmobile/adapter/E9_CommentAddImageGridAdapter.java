/*
 * Supplies the cells of a comment photo grid: each cell shows a local file or web image from
 * lists, and while mShowAdd is on and fewer than MAX_LIMIT_COUNT images are held, one extra
 * trailing cell shows the add picture instead. Each cell's views get the shared click listener and
 * are tagged with the parent row position, and image cells also with their own index, so one
 * listener can tell which row and picture was tapped. Cell size comes from getImageWidth, which
 * splits the screen width into four columns once and caches the result.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class E9_CommentAddImageGridAdapter extends BaseAdapter {

    private static final int COLOMN = 4;
    private boolean expanded;
    private View.OnClickListener mClickListener;
    private int imageWidth;
    public Context mContext;
    private int MAX_LIMIT_COUNT = 6;
    private boolean mShowAdd = true;// 是否显示末尾的特殊的 边添加边删除的图片
    private int parentPosition;
    public List<String> lists = new ArrayList<String>();

    public E9_CommentAddImageGridAdapter(Context context) {
        this(context, true);
    }

    public E9_CommentAddImageGridAdapter(Context context, boolean showAdd) {
        mContext = context;
        mShowAdd = showAdd;
    }

    @Override
    public int getCount() {
        // With the default limit of 6, four images give five cells, the last being the add cell,
        // while six images give six cells and no add cell.
        if (mShowAdd && lists.size() < MAX_LIMIT_COUNT) {
            return lists.size() + 1;
        } else {
            return lists.size();
        }
    }

    @Override
    public String getItem(int position) {
        // The position past the images, i.e. the add cell, yields an empty string instead of
        // reaching lists.get and throwing.
        if (mShowAdd && (position >= lists.size())) {
            return "";
        }
        return lists.get(position);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup paerent) {
        ImageView imageView;
        // A new cell view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_comment_img, null);

        imageView = (ImageView) view.findViewById(R.id.image);
        ImageView addView = (ImageView) view.findViewById(R.id.image_view_text_cover);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imgUrl = getItem(position);
        // The last cell becomes the add cell under the same condition getCount uses to count it.
        if (mShowAdd && (lists.size() < MAX_LIMIT_COUNT) && position == getCount() - 1) {
            addView.setVisibility(View.VISIBLE); // 显示添加图片
            imageView.setVisibility(View.GONE);

            addView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            imageView.setVisibility(View.VISIBLE); // 显示图片
            addView.setVisibility(View.GONE);
            // Strings without an http or https scheme are treated as file paths and loaded through
            // a file URI.
            if (!imgUrl.contains("http://") && !imgUrl.contains("https://")) { // 如果是本地的优先显示本地的图片
                ImageLoader.getInstance().displayImage("file:///" + new File(imgUrl), imageView);
            } else {
                ImageLoader.getInstance().displayImage(imgUrl, imageView);
            }
        }
        Tools.resizeView(imageView, getImageWidth(), getImageWidth());
        Tools.resizeView(addView, getImageWidth(), getImageWidth());

        imageView.setOnClickListener(mClickListener);
        addView.setOnClickListener(mClickListener);
        // The add cell carries only the parent row position, while image cells also carry their
        // own index under tag_click_pos.
        addView.setTag(R.id.tag_pos, parentPosition);
        imageView.setTag(R.id.tag_pos, parentPosition);
        imageView.setTag(R.id.tag_click_pos, position);
        return view;
    }

    private static class ViewHolder {
        public ImageView imageView, addView;
    }


    /**
     * Only changes the limit; the grid is not refreshed until something calls
     * notifyDataSetChanged.
     */
    public void setMaxLimitCount(int maxCount) {
        MAX_LIMIT_COUNT = maxCount;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getImageWidth() {
        // A width of zero means not computed yet, so the value is calculated on first use and
        // cached.
        if (imageWidth == 0) {
            // Three 10 dp gaps separate four columns; if 10 dp is 30 px on a 1080 px wide screen,
            // the gap is 90 and each cell is (1080 - 90) / 4 = 247 px after integer division.
            int gap = Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10) * (COLOMN - 1);
            imageWidth = (Tools.getScreenWidth(mContext) - gap) / COLOMN; // 计算dp间距
        }
        return imageWidth;
    }

    public void setParentPosition(int position) {
        parentPosition = position;
    }

    public List<String> getImageList() {
        return lists;
    }

    public int getRealCount() {
        return lists.size();
    }

    /**
     * The given list itself is kept rather than copied, so getImageList returns the caller's list;
     * a null argument becomes a new empty list.
     */
    public void setList(List<String> images) {
        if (images == null) {
            images = new ArrayList<String>();
        }
        // Clearing empties the previously held list object when a different list replaces it.
        if (lists != images && lists.size() != 0) {
            lists.clear();
        }
        this.lists = images;
        notifyDataSetChanged();
    }
}
