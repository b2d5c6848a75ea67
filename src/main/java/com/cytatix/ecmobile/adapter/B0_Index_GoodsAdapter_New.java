/*
 * Binds a feed of shared posts, each row showing author, title, text, counts, like state, an
 * optional banner and a nested grid of post images. Each bind creates a fresh
 * B0_Index_Comment_Adapter for the row's grid and hands it the item's image list. Clicks on the
 * banner, the comment area, the like area and the member header all go to one listener supplied
 * through setOnClickListener. Each clicked view carries its data in its tag, so the listener can
 * tell the targets apart. putData either replaces or appends rows, depending on the refresh type.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.Banner;
import com.cytatix.ecmobile.entity.IndexShareEntity;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class B0_Index_GoodsAdapter_New extends BaseAdapter {

    public Context mContext;
    public List<IndexShareEntity.IndexShareItem> lists;
    /**
     * Label strings are looked up once here rather than on every bind.
     */
    private final String mBrowserStr;
    private final String mReleaserStr;
    private View.OnClickListener mClickListener;
    /**
     * Banner width is the screen width less 20 dip, fixed at construction.
     */
    private int bannerWidth;

    public B0_Index_GoodsAdapter_New(Context context) {
        this.mContext = context;
        lists = new ArrayList<>();
        bannerWidth = Tools.getScreenWidth(mContext);
        bannerWidth -= Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20);
        mBrowserStr = mContext.getString(R.string.browser_number);
        mReleaserStr = mContext.getString(R.string.releaser);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public IndexShareEntity.IndexShareItem getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.b0_index_goods_item_new, null);
            holder = new ViewHolder();
            holder.commentGridView = (ScrollGridView) convertView.findViewById(R.id.index_comment_image_grid);
            holder.bannerImg = (ImageView) convertView.findViewById(R.id.index_banner_item_img);
            holder.commentNickName = (TextView) convertView.findViewById(R.id.comment_nick_name);
            holder.commentTitle = (TextView) convertView.findViewById(R.id.comment_title);
            holder.content = (TextView) convertView.findViewById(R.id.index_comment_content);
            holder.commentUploadTime = (TextView) convertView.findViewById(R.id.comment_upload_time);
            holder.commentLeaveMessage = (TextView) convertView.findViewById(R.id.comment_leave_message);
            holder.commentZan = (TextView) convertView.findViewById(R.id.comment_zan);
            holder.commentZanLayout = (LinearLayout) convertView.findViewById(R.id.comment_zan_layout);
            holder.browserNum = (TextView) convertView.findViewById(R.id.comment_browser_num);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.index_comment_layout);
            holder.memberInfoLayout = (LinearLayout) convertView.findViewById(R.id.comment_member_info_layout);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.index_comment_top_layout);
            holder.zanImage = (ImageView) convertView.findViewById(R.id.comment_zan_image);
            holder.commentAvatar = (ImageView) convertView.findViewById(R.id.index_comment_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IndexShareEntity.IndexShareItem item = getItem(position);

        // A new image adapter is built on every bind, so recycled rows never keep a previous row's
        // image adapter.
        final B0_Index_Comment_Adapter commentImgAdapter = new B0_Index_Comment_Adapter(mContext);

        holder.commentGridView.setAdapter(commentImgAdapter);//添加适配器

        holder.content.setText(item.getContent());
        ImageLoader.getInstance().displayImage(item.getMember_icon(), holder.commentAvatar, EcmobileApp.options_head);
        holder.browserNum.setText(item.getView_num() + mBrowserStr);

        // The same list object is shared with the grid adapter and with the image viewer opened on
        // click.
        final List<String> imgs = item.getImages();
        //刷新动态评论图片列表
        commentImgAdapter.setList(imgs);

        final Banner middle_banner = item.getMiddle_banner();
        // The banner block is hidden when there is no banner or its image string is empty.
        if (middle_banner == null || TextUtils.isEmpty(middle_banner.getImage())) {
            holder.topLayout.setVisibility(View.GONE);
        } else {
            String bannerImgUrl = middle_banner.getImage();
            ImageLoader.getInstance().displayImage(bannerImgUrl, holder.bannerImg, EcmobileApp.options);
            // The click listener is read at bind time, so setOnClickListener must be called before
            // rows are drawn for the banner and the layouts below to react.
            holder.bannerImg.setOnClickListener(mClickListener);
            // This tag holds a Banner, while the three layouts below are tagged with the
            // IndexShareItem. A shared listener must therefore check which view or tag type it
            // received.
            holder.bannerImg.setTag(middle_banner);
            holder.topLayout.setVisibility(View.VISIBLE);
            // Height is width times 0.484375; a 1020-pixel banner becomes 1020 * 0.484375 =
            // 494.06, truncated to 494.
            Tools.resizeView(holder.bannerImg, bannerWidth, (int) (bannerWidth * 0.484375));
            holder.bannerImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Both the icon and the selected state come from isZaned, so a recycled row is always
        // reset to this item's like state.
        holder.zanImage.setImageResource(item.isZaned() ? R.drawable.icon_fabulous_selected : R.drawable.icon_fabulous);
        holder.commentZan.setSelected(item.isZaned());
        holder.commentNickName.setText(mReleaserStr + item.getName());
        holder.commentTitle.setText(item.getShare_title());
        holder.commentUploadTime.setText(item.getDate());
        // Message and like counts are shown wrapped in parentheses, for example "(12)".
        holder.commentLeaveMessage.setText("(" + item.getMsg_num() + ")");
        holder.commentZan.setText("(" + item.getHits_num() + ")");

        holder.commentLayout.setOnClickListener(mClickListener);
        holder.commentZanLayout.setOnClickListener(mClickListener);
        holder.memberInfoLayout.setOnClickListener(mClickListener);

        holder.memberInfoLayout.setTag(item);
        holder.commentZanLayout.setTag(item);
        holder.commentLayout.setTag(item);

        holder.commentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped image's index within the grid, not the row position.
                // This cast requires mContext to be a BaseActivity and the images list to be an
                // ArrayList.
                CommonAction.toImageDisplayer((BaseActivity) mContext, (ArrayList<String>) imgs, position);
            }
        });

        holder.commentGridView.setTag(item);
        return convertView;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void putData(List<IndexShareEntity.IndexShareItem> list, int refreshType) {
        // A refreshType of 1 replaces all rows; any other value appends the new page to the end.
        if (refreshType == 1) {
            lists.clear();
        }

        // A null list adds nothing, but the adapter is still notified.
        if (list != null)
            lists.addAll(list);

        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public ImageView commentAvatar;//头像
        public TextView commentNickName;//昵称
        public TextView commentUploadTime;//发布时间
        public TextView commentZan;//赞数
        public TextView commentLeaveMessage;//留言数
        private LinearLayout commentLayout;//评论的View
        private LinearLayout commentZanLayout;//赞的根View
        private LinearLayout memberInfoLayout;//头部的View
        private LinearLayout topLayout;//头部banner
        private TextView browserNum;//浏览人数
        public ScrollGridView commentGridView;//图片List
        private TextView content;//动态内容
        private TextView commentTitle;//发布标题
        private ImageView bannerImg;//关联商品图片
        private ImageView zanImage;//赞图标
    }

    public void updateItemById(String zanNum, String id) {

    }
}
