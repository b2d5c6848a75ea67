/*
 * Binds group-buy entries for a shared RecyclerView adapter and counts their remaining time down
 * once a second. The constructor starts a Timer whose task posts a message every 1000 ms; the
 * Handler lowers each entity's remaining-time string by one and redraws through the adapter given
 * to attachToAdapter, which must be set before the first tick is handled. getView fills the image,
 * the name, a "还差N人，剩余…" line (N more people needed, time left) and a next button that opens the
 * group-buy detail screen for this goods id and the entry's group id.
 */
package com.cytatix.ecmobile.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B2_GroupBuyDetailActivity;
import com.cytatix.ecmobile.entity.B2_GroupBuyItemEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.tfxk.framework.adapter.CommonRecyclerViewAdapter;
import com.tfxk.framework.adapter.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IGroupBuyAdapter implements CommonRecyclerViewAdapter.IRecyclerViewAdpater2 {

    private List<B2_GroupBuyItemEntity> mList;
    private BaseActivity mBaseActivity;
    private RecyclerView.Adapter mAdapter;
    private Timer timer;
    private final String mGoodsId;
    private boolean isList;

    /**
     * Created without a looper argument, so handleMessage runs on the thread that built the
     * adapter, not on the Timer's own thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            long now = System.currentTimeMillis();

            // setList must be given an ArrayList or null, because the list is cast to ArrayList
            // here on every tick.
            ArrayList<B2_GroupBuyItemEntity> list = (ArrayList<B2_GroupBuyItemEntity>) mList;

            if(list != null && list.size() != 0) {

                for(B2_GroupBuyItemEntity entity:list){

                    // Remaining time drops by 1 per tick but never below 1: "3" becomes "2", then
                    // "1", then stays "1". A value that is not a number is read by
                    // Tools.parseLong, as in getView.
                    long time = Tools.parseLong(entity.getGroupby_time_remain()) - 1;

                    if(time > 0){
                        entity.setGroupby_time_remain(String.valueOf(time));
                    }
                }
            }

            mAdapter.notifyDataSetChanged();

        }
    };

    public IGroupBuyAdapter(String id){
        mGoodsId = id;

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };


        timer = new Timer();

        // The first tick fires at once, then one follows every 1000 ms until cancelTimer.
        timer.schedule(task,0,1000);
    }

    /**
     * Ends the ticks; the screen that made the adapter calls this when it is destroyed.
     */
    public void cancelTimer(){

        timer.cancel();

    }

    public void setList(List list){

        this.mList = list;

    }

    public void attachActivity(BaseActivity activity) {

        this.mBaseActivity = activity;

    }

    @Override
    public void getView(RecyclerViewHolder holder, Object item) {

        final B2_GroupBuyItemEntity bean = (B2_GroupBuyItemEntity) item;

        holder.setImageUrl(R.id.list_item_group_by_image,bean.getGroupby_image());

        holder.setText(R.id.list_item_group_by_name,bean.getGroupby_name());

        // In list mode the master badge is always hidden; otherwise it shows only for entries
        // marked as group master.
        holder.getView(R.id.list_item_group_by_master).setVisibility(isList ? View.GONE : (bean.isGroupbyMaster() ? View.VISIBLE : View.GONE));

        holder.getView(R.id.list_item_group_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                B2_GroupBuyDetailActivity.luanch(mBaseActivity,mGoodsId,bean.getGoupby_id());
            }
        });

        holder.setText(R.id.list_item_group_by_content,"还差" + bean.getGroupby_person_num() + "人，" + "剩余" + Tools.getTimeLimit(Tools.parseLong(bean.getGroupby_time_remain())));

    }

    @Override
    public void attachToAdapter(RecyclerView.Adapter adapter) {

        this.mAdapter = adapter;
    }

    public void setIsList(boolean isList){

        this.isList = isList;
    }
}
