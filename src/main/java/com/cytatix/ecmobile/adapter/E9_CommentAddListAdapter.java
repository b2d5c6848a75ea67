/*
 * Binds the goods of an order under review into editable rows, each with the goods image and name,
 * three rating buttons, a comment input and a photo grid. Rating taps and typing write straight
 * into the row's Goods_list item, so the list holds the entered answers. Each position keeps its
 * own E9_CommentAddImageGridAdapter in mAdapterList, created on first bind and dropped by setList,
 * and getItemImageAdapter hands it to callers adding photos. The listener from setOnClickListener
 * receives rating taps after the score is stored, add-photo taps and grid cell taps, so it must be
 * set before any rating button is tapped.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.E9_CommentOrderEntity.Goods_list;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class E9_CommentAddListAdapter extends BaseAdapter {

    /**
     * Rating kinds passed to commentChange, which maps GOOD, NORMAL and BAD to stored scores 5, 3
     * and 1.
     */
    private static final int GOOD = 0;
    private static final int NORMAL = 1;
    private static final int BAD = 2;

    public Context mContext;
    private View.OnClickListener mClickListener;
    public List<Goods_list> lists = new ArrayList<Goods_list>();
    private final ArrayList<E9_CommentAddImageGridAdapter> mAdapterList;


    public E9_CommentAddListAdapter(Context context) {
        mContext = context;
        mAdapterList = new ArrayList<E9_CommentAddImageGridAdapter>();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_comment_add, null);
            holder = new ViewHolder();
            holder.goodsName = (TextView) convertView.findViewById(R.id.comment_goods_name);
            holder.commentGood = (ImageView) convertView.findViewById(R.id.comment_good);
            holder.commentNormal = (ImageView) convertView.findViewById(R.id.comment_normal);
            holder.commentInput = (EditText) convertView.findViewById(R.id.comment_input);
            holder.commentBad = (ImageView) convertView.findViewById(R.id.comment_bad);
            holder.imageView = (ImageView) convertView.findViewById(R.id.comment_goods_img);
            holder.commentAddPic = (ImageView) convertView.findViewById(R.id.comment_add_pic);
            holder.commentAddPicLayout = (LinearLayout) convertView.findViewById(R.id.add_pic_layout);
            holder.commentImgGrid = (GridView) convertView.findViewById(R.id.comment_pics_grid);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final Goods_list goods = getItem(position);
        ImageLoader.getInstance().displayImage(goods.getGeval_goodsimage(), holder.imageView, EcmobileApp.options);
        // A score of 0 marks an unrated item; binding it selects the good button and stores 5 in
        // the item.
        if (goods.getComment_score() == 0) {
            commentChange(holder, GOOD, goods); // 未评分时默认选中好评
        } else {
            // A stored 5, 3 or 1 selects the matching button; any other nonzero score leaves all
            // three unselected.
            holder.commentGood.setSelected(goods.getComment_score() == 5);
            holder.commentNormal.setSelected(goods.getComment_score() == 3);
            holder.commentBad.setSelected(goods.getComment_score() == 1);
        }

        holder.goodsName.setText(goods.getGeval_goodsname());


        // The listeners below capture this row's holder and item and are replaced on every bind,
        // so a reused row acts on its current item.
        final ViewHolder holderRef = holder;
        holder.commentGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentChange(holderRef, GOOD, goods);
                mClickListener.onClick(v);
            }
        });

        holder.commentNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentChange(holderRef, NORMAL, goods);
                mClickListener.onClick(v);
            }
        });

        holder.commentBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentChange(holderRef, BAD, goods);
                mClickListener.onClick(v);
            }
        });

        // The add-photo button carries the row position under tag_pos and the item as its plain
        // tag, so the listener can find both the item and its grid adapter.
        holder.commentAddPic.setOnClickListener(mClickListener);
        holder.commentAddPic.setTag(R.id.tag_pos, position);
        holder.commentAddPic.setTag(goods);
        holder.commentGood.setTag(goods);
        holder.commentNormal.setTag(goods);
        holder.commentBad.setTag(goods);

        // A reused input still holds its previous item's watcher; removing it stops typing from
        // also overwriting that item's comment.
        if (holder.commentInput.getTag() instanceof TextWatcher) {
            holder.commentInput.removeTextChangedListener((TextWatcher) holder.commentInput.getTag());
        }
        TextWatcher commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit stores the whole current text as the item's comment content.
                goods.setComment_content(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.commentInput.addTextChangedListener(commentWatcher);
        // Keeping the watcher as the input's tag lets the next bind find and remove it.
        holder.commentInput.setTag(commentWatcher);

        E9_CommentAddImageGridAdapter imgAdapter = null;
        // Grid adapters are looked up by list position; a missing one is created with this
        // position as its parent position and appended.
        if (position < mAdapterList.size()) {
            imgAdapter = mAdapterList.get(position);
        }
        if (imgAdapter == null) {
            imgAdapter = new E9_CommentAddImageGridAdapter(mContext);

            imgAdapter.setParentPosition(position);
            mAdapterList.add(imgAdapter);
        }
        holder.commentImgGrid.setAdapter(imgAdapter);
        imgAdapter.setOnClickListener(mClickListener);
        // With adding enabled, the grid count exceeds one only once a photo is held: zero photos
        // give a count of 1 and show the add-photo layout, one photo gives 2 and shows the grid.
        boolean showImgLayout = imgAdapter.getCount() > 1;
        holder.commentAddPicLayout.setVisibility(showImgLayout ? View.GONE : View.VISIBLE);
        holder.commentImgGrid.setVisibility(showImgLayout ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private void commentChange(ViewHolder holder, int commentKind, Goods_list goods_list) {
        // All three buttons are cleared first so only the chosen one ends up selected.
        holder.commentGood.setSelected(false);
        holder.commentNormal.setSelected(false);
        holder.commentBad.setSelected(false);
        goods_list.setComment_score(5);
        switch (commentKind) {
            case GOOD: {
                goods_list.setComment_score(5);
                holder.commentGood.setSelected(true);
                break;
            }
            case NORMAL: {
                goods_list.setComment_score(3);
                holder.commentNormal.setSelected(true);
                break;
            }
            case BAD: {
                goods_list.setComment_score(1);
                holder.commentBad.setSelected(true);
                break;
            }
        }
    }

    private static class ViewHolder {
        public ImageView imageView, commentGood, commentNormal, commentBad, commentAddPic;
        public TextView orderDate, goodsName;
        public EditText commentInput;
        public LinearLayout commentLayout, commentAddPicLayout;
        public GridView commentImgGrid;
    }


    public void setOnClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }


    /**
     * Valid only for positions bound by getView since the last setList; any other index makes get
     * throw.
     */
    public E9_CommentAddImageGridAdapter getItemImageAdapter(int position) { // 初始化在步骤getView中获取出来了
        return mAdapterList.get(position);
    }

    /**
     * Rebinding re-evaluates whether each row shows its photo grid or its add-photo layout, e.g.
     * after photos were added to a grid adapter.
     */
    public void update() {
        notifyDataSetChanged();
    }

    public void setList(List<Goods_list> staffs) {
        // Cached grid adapters are dropped because their positions referred to the old items; new
        // ones are created as rows are bound again, and a null argument makes addAll throw.
        if (mAdapterList.size() > 0) {
            mAdapterList.clear();
        }
        if (lists.size() != 0) {
            lists.clear();
        }
        lists.addAll(staffs);
        notifyDataSetChanged();
    }


}
