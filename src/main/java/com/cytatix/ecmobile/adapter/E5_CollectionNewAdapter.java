/*
 * Shows collected goods in a swipeable list, where each row holds a SwipeLayout that can slide
 * open to reveal a delete view. The BaseSwipeAdapter overrides split the work: generateView
 * inflates e5_collect_cell_new, getHolder looks up the row's views, and fillValues binds a
 * CollectEntity to them and wires the clicks. Clicks on the row body and on the delete view go to
 * one listener set through setOnClickListener, with the clicked CollectEntity as the view's tag.
 * putList swaps in a new list and refreshes.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.CollectEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.swipe.SwipeLayout;
import com.cytatix.ecmobile.views.swipe.adapters.BaseSwipeAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class E5_CollectionNewAdapter extends BaseSwipeAdapter {

    private Context context;
    public List<CollectEntity> list;
    private LayoutInflater inflater;

    private OnClickListener mClickListener;

    private ArrayList<String> items = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public E5_CollectionNewAdapter(Context context) {
        this.context = context;
        list = new ArrayList<CollectEntity>();
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * The returned id names the SwipeLayout inside each row, and fillValues uses the same id to
     * find it in the bound view.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.listview_swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.e5_collect_cell_new, null);
    }

    /**
     * Each ViewHolder gets its views from the given row view, so v must be an inflated
     * e5_collect_cell_new layout.
     */
    @Override
    public ViewHolderBase getHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.image1 = (ImageView) v.findViewById(R.id.collect_cell_image);
        holder.itemLayout = v.findViewById(R.id.collect_item_layout);
        holder.name = (TextView) v.findViewById(R.id.collect_cell_name);
        holder.collectHot = (TextView) v.findViewById(R.id.collect_cell_hot);
        holder.evaluate = (TextView) v.findViewById(R.id.collect_cell_evaluate);
        holder.price1 = (TextView) v.findViewById(R.id.collect_cell_price);
        holder.market1 = (TextView) v.findViewById(R.id.collect_cell_market_price);
        holder.sale = (TextView) v.findViewById(R.id.collect_cell_price_sale);
        holder.remove1 = (TextView) v.findViewById(R.id.collect_cell_del);
        holder.outOfDate = (ImageView) v.findViewById(R.id.collect_cell_out_date);
        return holder;
    }

    /**
     * position must index the list, and convertView must contain the SwipeLayout named by
     * getSwipeLayoutResourceId, because that layout is used directly below.
     */
    @Override
    public void fillValues(final int position, final View convertView, final ViewHolderBase holderBase) {
        final ViewHolder holder = (ViewHolder) holderBase;

        final CollectEntity item = (CollectEntity) getItem(position);

        ImageLoader.getInstance().displayImage(
                item.getGoods_image(),
                holder.image1);
        holder.name.setText(item.getGoods_name());
        holder.collectHot.setText(context.getString(R.string.collect_hot_p) + item.getGoods_collected_num());
        holder.evaluate.setText(context.getString(R.string.have_already) + item.getGoods_comment_num() + context.getString(R.string.have_evaluated));

        holder.price1.setText(Tools.priceView(context.getString(R.string.chinese_money_label), item.getGoods_price()));
        holder.market1.setText(Tools.priceView(context.getString(R.string.chinese_money_label), item.getGoods_market_price()));

        String status = item.getGoodsStatusText();
        // Status 1 shows the sale label, and status 2 shows the out-of-date image instead. Any
        // other nonzero value hides both. Status 0 hides both as well.
        if(item.getGoods_status() == 0){
            holder.sale.setVisibility(View.GONE);
            holder.outOfDate.setVisibility(View.GONE);
        }else{
            if (item.getGoods_status() == 1) {
                holder.sale.setVisibility(View.VISIBLE);
            }else {
                holder.sale.setVisibility(View.GONE);
            }
            if(item.getGoods_status() == 2){
                holder.outOfDate.setVisibility(View.VISIBLE);
            } else {
                holder.outOfDate.setVisibility(View.GONE);
            }
        }
        // The status text is set whether or not the sale label is visible.
        holder.sale.setText(status);
        Tools.strikeThruFlag(holder.market1);

        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        // The delete view first closes the row's swipe and then forwards the click. mClickListener
        // must be set before any click, because it is called directly.
        holder.remove1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                mClickListener.onClick(v);
            }
        });
        // A tap on the row body while the swipe is open only closes it. The click reaches the
        // listener only when the row is not open.
        holder.itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                    swipeLayout.close();
                } else {
                    mClickListener.onClick(v);
                }
            }
        });
        // Closing on every bind resets a recycled row that was left open at another position.
        swipeLayout.close();
        // The listener reads the item from the tag of the row body or of the delete view. The
        // delete view also keeps its position under R.id.tag_pos.
        holder.itemLayout.setTag(item);
        holder.remove1.setTag(R.id.tag_pos, position);

        holder.remove1.setTag(item);
    }

    /**
     * Holds the views found by getHolder, so that fillValues can bind the current CollectEntity to
     * them.
     */
    class ViewHolder extends ViewHolderBase {
        private ImageView image1;
        public ImageView outOfDate;
        public View itemLayout;
        private TextView name;
        private TextView collectHot;
        private TextView evaluate;
        private TextView price1;
        private TextView market1;
        public TextView sale;
        private TextView remove1;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * The adapter keeps the passed list itself, so the caller's later changes to that list show in
     * the rows after the next refresh. A null list makes getCount throw.
     */
    public void putList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
