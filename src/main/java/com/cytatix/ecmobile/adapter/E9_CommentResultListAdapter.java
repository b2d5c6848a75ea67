/*
 * Shows comments already submitted for an order's goods, one read-only row each with image, name,
 * date, rating label, text and photos. Each bind creates a new E9_CommentAddImageGridAdapter
 * without the add cell and gives it the item's image list. The delete icon carries the item as its
 * tag and calls the listener set through setOnClickListener.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.E9_CommentOrderEntity.Goods_list;
import com.braneza.BeeFramework.Utils.TimeUtil;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class E9_CommentResultListAdapter extends BaseAdapter {
    /**
     * Unlike the kinds 0, 1 and 2 in E9_CommentAddListAdapter, these constants are the stored
     * scores themselves.
     */
    private static final int GOOD = 5;
    private static final int NORMAL = 3;
    private static final int BAD = 1;

	public Context mContext;
	private View.OnClickListener mClickListener;
	public List<Goods_list> lists = new ArrayList<Goods_list>();



	public E9_CommentResultListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Goods_list getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only for a newly inflated row and reused afterwards through the
		// ViewHolder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_comment_result, null);
			holder = new ViewHolder();
			holder.goodsName = (TextView) convertView.findViewById(R.id.comment_goods_name);
			holder.commentChoose = (TextView) convertView.findViewById(R.id.comment_choose);
			holder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
			holder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
			holder.imageView = (ImageView) convertView.findViewById(R.id.comment_goods_img);
			holder.delView = (ImageView) convertView.findViewById(R.id.comment_delete);
			holder.commentImgGrid = (ScrollGridView) convertView.findViewById(R.id.comment_pics_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		Goods_list goods = getItem(position);
        ImageLoader.getInstance().displayImage(goods.getGeval_goodsimage(), holder.imageView, EcmobileApp.options);
		holder.goodsName.setText(goods.getGeval_goodsname());
        // The add time is scaled by 1000 in long arithmetic before formatting as yyyy-MM-dd; e.g.
        // 1500000000 becomes 1500000000000, which would not fit in an int.
        holder.commentTime.setText(TimeUtil.formatTime(goods.getGeval_addtime()*1000L, "yyyy-MM-dd"));
		commentChoose(goods, holder);
        holder.commentContent.setText(goods.getGeval_content());

		// A new grid adapter with showAdd false is made per bind, so the grid shows just this
		// item's images with no trailing add cell.
		E9_CommentAddImageGridAdapter imgAdapter = new E9_CommentAddImageGridAdapter(mContext, false);

        holder.commentImgGrid.setAdapter(imgAdapter);

		holder.delView.setOnClickListener(mClickListener);
		holder.delView.setTag(goods);
        // setList keeps the item's own image list; a null list shows an empty grid.
        imgAdapter.setList(goods.getGeval_image_arr());

        return convertView;
	}

	private void commentChoose(Goods_list goods_list, ViewHolder holder) {
		// A score other than 5, 3 or 1 leaves the label's previous text in place.
		switch (goods_list.getGeval_scores()) {
		case GOOD: {
			holder.commentChoose.setText(R.string.good_comment);
			break;
		}
		case NORMAL: {
			holder.commentChoose.setText(R.string.normal_comment);
			break;
		}
		case BAD: {
			holder.commentChoose.setText(R.string.bad_comment);
			break;
		}
		}
	}

	private static class ViewHolder {
		public ImageView imageView, delView;
		public TextView goodsName, commentChoose, commentTime;
		public TextView commentContent;
		public LinearLayout commentAddPic;
		public ScrollGridView commentImgGrid;
	}


	public void setOnClickListener(View.OnClickListener clickListener) {
		mClickListener = clickListener;
	}

    /**
     * Items are copied into the adapter's own list; a null argument makes addAll throw.
     */
    public void setList(List<Goods_list> staffs) {
        if (lists.size() != 0) {
            lists.clear();
        }
		lists.addAll(staffs);
        notifyDataSetChanged();
    }


}
