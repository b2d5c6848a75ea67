/*
 * Shows a paged list of EveryWeekInfo stories as rows of image, title and content. A tap on a row
 * is reported by sending that row's item to the Handler given in the constructor. putData clears
 * the list on page 1 and appends on later pages. getView binds each item to a recycled row and
 * loads its image through the shared ImageLoader.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.G6_EveryWeekEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 每周列表适配器
 */
public class G6_EveryWeekListBaseAdapter extends BaseAdapter {


    private Context context;
    private List<G6_EveryWeekEntity.EveryWeekInfo> lists;
    private Handler handler;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public G6_EveryWeekListBaseAdapter(Context context, Handler handler) {
        this.context = context;
        this.lists = new ArrayList<G6_EveryWeekEntity.EveryWeekInfo>();
        this.handler = handler;
    }


    /**
     * Later pages are appended without checks, so repeating a page repeats its rows. The parameter
     * shadows the field, which is why the field is written this.lists.
     */
    public void putData(List<G6_EveryWeekEntity.EveryWeekInfo> lists, int page) {
        if (page == 1 && this.lists.size() != 0) {
            this.lists.clear();
        }
        this.lists.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public G6_EveryWeekEntity.EveryWeekInfo getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.g6_everyweeklist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.everyweeklist_item_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.everyweeklist_item_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.everyweeklist_item_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final G6_EveryWeekEntity.EveryWeekInfo item = getItem(position);
        viewHolder.title.setText(item.getStory_title());
        viewHolder.content.setText(item.getStory_content());
        imageLoader.displayImage(item.getStory_img(), viewHolder.img, EcmobileApp.options);
        // The listener is set on every bind so that a recycled row sends its current item. The
        // Message has what 1 and obj set to that item, and the Handler delivers it on its own
        // looper thread.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = item;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views in the row tag so that rebinding skips findViewById.
     */
    public static class ViewHolder {
        public ImageView img;
        public TextView title;
        public TextView content;

    }
}
