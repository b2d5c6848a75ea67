/*
 * Binds Banner objects into rows that show a title and an image. The image is loaded with an
 * animation and a small default placeholder, then sized to the full screen width at a 0.484375
 * height ratio.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.Banner;
import com.cytatix.ecmobile.utils.CommonAction;
import com.tfxk.framework.adapter.CommonAdapter;
import com.tfxk.framework.adapter.holder.ViewHolder;
import com.tfxk.framework.utils.ViewUtil;

public class B0_RecommendInnerListAdapter extends CommonAdapter {
    public B0_RecommendInnerListAdapter(final Context context) {
        super(context, R.layout.list_item_index_recommend_inner, new CommonAdapter.ICommonAdapter() {
            // Screen width is read once, when the adapter is constructed, and reused for every
            // row.
            final int mScrW = ViewUtil.getScreenWidth(context);

            @Override
            public void getView(ViewHolder viewHolder, Object o) {
                // Each data object must be a Banner, or this cast fails.
                final Banner banner = (Banner) o;
                viewHolder.setText(R.id.index_recommend_title, banner.getTitle());

                final ImageView recommendImg = (ImageView) viewHolder.getView(R.id.index_recommend_image);
                CommonAction.loadImageWithAnim(context, recommendImg, R.drawable.default_image_small, banner.getImage());
                // A 1080-pixel-wide screen gives an image of 1080 by 523, since 1080 * 0.484375 =
                // 523.125 is truncated.
                ViewUtil.resizeView(recommendImg, mScrW, (int) (mScrW * 0.484375));
            }
        });
    }
}
