/*
 * Feeds a swipeable list of birthday and anniversary reminders built on BaseSwipeAdapter.
 * generateView inflates a row and tags it with its position, getHolder finds the row's views and
 * wires its delete button, and fillValues binds one BirthdayItemEntity: avatar, name, appellation,
 * type, a green or yellow solar/lunar date badge, days remaining and the flower-order count.
 * putData replaces the items and redraws. Delete taps go to the listener from setOnClickListener
 * and then call closeAllItems.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BirthdayItemEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.swipe.adapters.BaseSwipeAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class I1_BirthdayManagerListAdapter extends BaseSwipeAdapter {

    public Context mConxt;

    public List<BirthdayItemEntity> lists;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;
    /**
     * Colours are read once here rather than per row; the orange field holds the lunar_yellow
     * colour used for lunar badges, and the yellow one colours a non-zero order count.
     */
    private int mColorOrange;
    private int mColorGreen;
    private int mColorYellow;
    private int mColorGray;


    public I1_BirthdayManagerListAdapter(Context context) {

        mConxt = context;

        lists = new ArrayList<>();

        mColorOrange = mConxt.getResources().getColor(R.color.lunar_yellow);
        mColorGreen = mConxt.getResources().getColor(R.color.solar_green);
        mColorYellow = mConxt.getResources().getColor(R.color.app_text_font_yellow_color);
        mColorGray = mConxt.getResources().getColor(R.color.font_color_gray_0);

        inflater = LayoutInflater.from(mConxt);

    }

    public int getCount() {


        return lists.size();

    }

    public BirthdayItemEntity getItem(int position) {


        return lists.get(position);

    }

    public void putData(List<BirthdayItemEntity> list) {

        if (lists.size() != 0) lists.clear();

        lists.addAll(list);

        notifyDataSetChanged();
    }

    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same view id as its swipe layout.
        return R.id.birthday_manager_top;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {

        View v = inflater.inflate(R.layout.i1_birthday_manager_item, null);

        // getHolder reads this position tag back to seed the delete button's tag.
        v.setTag(R.id.tag_pos, position);

        return v;
    }


    @Override
    public BaseSwipeAdapter.ViewHolderBase getHolder(View convertView) {

        ViewHolder holder = new ViewHolder();

        holder.imageView = (ImageView) convertView.findViewById(R.id.birthday_manager_image);

        holder.name = (TextView) convertView.findViewById(R.id.birthday_manager_name);

        holder.delView = (TextView) convertView.findViewById(R.id.birthday_cell_del);

        holder.appel = (TextView) convertView.findViewById(R.id.birthday_manager_appel);

        holder.type = (TextView) convertView.findViewById(R.id.birthday_manager_type);

        holder.dateType = (TextView) convertView.findViewById(R.id.birthday_manager_date_type);

        holder.date = (TextView) convertView.findViewById(R.id.birthday_manager_date);

        holder.dayRemain = (TextView) convertView.findViewById(R.id.birthday_manager_date_remain);

        holder.anniveraryDetail = (TextView) convertView.findViewById(R.id.birthday_manager_anniversary_detail);

        holder.orderCount = (TextView) convertView.findViewById(R.id.birthday_manager_order_count);

        convertView.setTag(holder);

        // This copies the position set in generateView; fillValues overwrites it on each bind, so
        // a reused row reports its current position, not the one it was made for.
        holder.delView.setTag(R.id.tag_pos,convertView.getTag(R.id.tag_pos));

        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setOnClickListener must have been called before any delete tap; the view passed
                // on carries the row position under tag_pos.
                onClickListener.onClick(v);

                closeAllItems();
            }
        });

        return holder;
    }

    @Override
    public void fillValues(int position, View convertView, ViewHolderBase viewHolderBase) {

        ViewHolder holder = (ViewHolder) viewHolderBase;

        BirthdayItemEntity entity = getItem(position);
        
        ImageLoader.getInstance().displayImage(entity.getImage(), holder.imageView, EcmobileApp.options);
        
        holder.name.setText(entity.getName());

        holder.appel.setText(entity.getAppellation());

        holder.type.setText(entity.getTypeText());

        if(entity.isSolarType()){

            holder.dateType.setBackgroundResource(R.drawable.rectangle_solar_green_shap);
            holder.dateType.setTextColor(mColorGreen);
        }else{

            holder.dateType.setBackgroundResource(R.drawable.rectangle_lunar_yellow_shap);
            holder.dateType.setTextColor(mColorOrange);
        }

        holder.dateType.setText(entity.getDateTypeText());

        holder.date.setText(entity.getDate());

        // The remaining-day count is followed by "后" ("later"), so 5 shows as "5后".
        holder.dayRemain.setText(entity.getRemainDay() + "后");

        holder.anniveraryDetail.setText(entity.getAnniversaryDetail());

        // The count arrives as a string; 0 gives the gray "暂无订花记录" (no flower orders yet) text,
        // while "3" gives "3条订花记录" in yellow.
        int orderCount = Tools.parseInt(entity.getOrderCount());

        if(orderCount == 0 ){
            
            holder.orderCount.setTextColor(mColorGray);
            holder.orderCount.setText("暂无订花记录");
        }else {
            holder.orderCount.setTextColor(mColorYellow);
            holder.orderCount.setText(orderCount + "条订花记录");
        }

        // Both tags are reset on every bind so clicks on a reused row see this row's entity and
        // position.
        convertView.setTag(R.id.tag_model,entity);
        convertView.setTag(R.id.tag_pos, position);
        holder.delView.setTag(R.id.tag_pos, position);
    }




    /**
     * Extends the base holder type so the object getHolder returns can be handed to fillValues and
     * cast back there.
     */
    class ViewHolder extends BaseSwipeAdapter.ViewHolderBase{

        public ImageView imageView;

        public TextView name,
                appel,
                type,
                dateType,
                date,
                dayRemain,
                anniveraryDetail,
                orderCount,
                delView;
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.onClickListener = listener;
    }

}
