/*
 * Binds ProductItemInfo cards for a RecyclerView through CommonRecyclerViewAdapter, which inflates
 * list_item_one_step and hands each holder and item to the IRecyclerViewAdapter callback built
 * here. The callback fills the card and wires the dislike, buy, like and image taps to the one
 * listener passed in. It tags each of those views with its product so the listener can tell which
 * card was hit. CardAdapterHelper gets the screen width when each holder is created, and the
 * position and item count on each bind.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.ProductItemInfo;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.gallery.CardAdapterHelper;
import com.tfxk.framework.adapter.CommonRecyclerViewAdapter;
import com.tfxk.framework.adapter.holder.RecyclerViewHolder;
import com.tfxk.framework.ui.roundedimageview.RoundedImageView;
import com.tfxk.framework.utils.ViewUtil;

public class GalleryRecyclerCardListAdapter extends CommonRecyclerViewAdapter {

    /**
     * Screen width in pixels, read once in the constructor and passed to CardAdapterHelper for
     * every new holder.
     */
    private final int mWidth;
    private final CardAdapterHelper mCardAdapterHelper;

    public GalleryRecyclerCardListAdapter(
            final Context context
            , final View.OnClickListener onClickListener) {

        // The callback is built before super returns, so it cannot use instance fields. It uses
        // the context parameter instead and keeps its own cached sizes.
        super(context, R.layout.list_item_one_step, new IRecyclerViewAdapter() {
            private int height;
            private int width;

            @Override
            public void getView(RecyclerViewHolder holder, Object object) {
                final ProductItemInfo bean = (ProductItemInfo) object;
                final RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.list_item_one_step_image);
                final CardView cardView = (CardView) holder.getView(R.id.list_item_one_step_card);
                // Sizes are computed on the first bind and then reused, with zero meaning not yet
                // set. A screen height of 1920 px gives a card height of 1152 px.
                if (height == 0) {
                    height = (int) (ViewUtil.getScreenHeight(EcmobileApp.getContext()) * 0.6);
                }
                if (width == 0) {
                    width = (int) (ViewUtil.getScreenWidth(context) * 0.9 - ViewUtil.applyDimension(1, 45));
                }
                ViewUtil.setViewSize(cardView, -1, height);
                CommonAction.loadImage(context, imageView, bean.getImg());
                holder.setText(R.id.list_item_one_step_title, bean.getName());
                holder.setText(R.id.list_item_one_step_price, context.getString(R.string.rmb) + bean.getPromote_price());
                holder.setText(R.id.list_item_one_step_desc, bean.getGoods_attrs());
                View dislikeName = holder.getView(R.id.list_item_one_step_dislike);
                dislikeName.setOnClickListener(onClickListener);
                View buyName = holder.getView(R.id.list_item_one_step_buy);
                buyName.setOnClickListener(onClickListener);
                final View likeName = holder.getView(R.id.list_item_one_step_like);
                // The shared listener runs before the flag flips, so it sees is_collect as it was
                // before the tap. After that, is_collect toggles between 0 and 1 and the selected
                // state follows it.
                likeName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.onClick(v);
                        bean.setIs_collect(bean.isCollect() ? 0 : 1);
                        likeName.setSelected(bean.isCollect());
                    }
                });
                // The like, dislike and buy views carry the product as their plain tag; the image
                // carries it under the R.id.tag_model key.
                likeName.setTag(bean);
                likeName.setSelected(bean.isCollect());
                dislikeName.setTag(bean);
                buyName.setTag(bean);

                TextView market_price = (TextView) holder.getView(R.id.list_item_one_step_market_price);
                // shop_price is shown struck through, alongside the promote_price set above.
                market_price.setText(context.getString(R.string.rmb) + bean.getShop_price());
                Tools.strikeThruFlag(market_price);


                View imageNamee = holder.getView(R.id.list_item_one_step_image);
                imageNamee.setTag(R.id.tag_model, bean);
                imageNamee.setOnClickListener(onClickListener);


            }
        });
        mWidth = ViewUtil.getScreenWidth(context);
        mCardAdapterHelper = new CardAdapterHelper();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(
            ViewGroup parent
            , int viewType) {
        RecyclerViewHolder holder = super.onCreateViewHolder(parent, viewType);
        mCardAdapterHelper.onCreateViewHolder(mWidth, holder.itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(
            RecyclerViewHolder holder
            , int position) {
        // The helper runs before super, so it works on the item view before the callback fills it.
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        super.onBindViewHolder(holder, position);
    }
}
