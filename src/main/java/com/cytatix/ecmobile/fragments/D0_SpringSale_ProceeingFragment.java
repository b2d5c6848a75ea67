/*
 * Shows the in-progress sale items with live countdowns. A pull-to-refresh requests the list
 * through HomeModel with flag true, and a non-empty reply fills the adapter and starts a fresh
 * one-second TimerTask. The task runs on the Timer's background thread, so it only posts message
 * 1; the Handler then lowers every item's remaining time by one and redraws the list on its own
 * thread. The timer is cancelled in onDestroy.
 */
package com.cytatix.ecmobile.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.D0_SpringSaleProceeingBaseAdapter;
import com.cytatix.ecmobile.entity.SpringSale;
import com.cytatix.ecmobile.entity.SpringSaleEntity;
import com.cytatix.ecmobile.fragment.BaseFragmentS;
import com.cytatix.ecmobile.model.HomeModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.greendao.HomeEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.view.MyListView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 降价换购 进行中
 */
public class D0_SpringSale_ProceeingFragment extends BaseFragmentS implements XListView.IXListViewListener {

    private View view;
    private Gson gson;
    HomeEntity homeIndexEntity;
    private GreenDaoInstance greenDaoInstance;
    private HomeModel dataModel;

    MyListView listView;
    private D0_SpringSaleProceeingBaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.d0_ex_gratia_complete, null);

        gson = new Gson();

        listView = (MyListView) view.findViewById(R.id.d0_ex_gratia_list);
        if (dataModel == null) {
            dataModel = new HomeModel(getActivity());
        }

        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(getActivity());
        homeIndexEntity = greenDaoInstance.getHomeEntity();

        adapter = new D0_SpringSaleProceeingBaseAdapter(getActivity());
        listView.setAdapter(adapter);

        dataModel.addResponseListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();
        listView.autoRefresh();

        return view;
    }

    private void setListView(SpringSaleEntity entity) {
        // An empty or missing list keeps the previous items and leaves any running countdown
        // alone.
        if (entity.getData() != null && entity.getData().getLists().size() != 0) {
            adapter.putData(entity.getData().getLists());
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            // The timer is null after onDestroy, so a late reply creates a new one.
            if (timer == null) {
                timer = new Timer();
            }
            // 刷新时停止上一次的倒计时任务，避免倒计时叠加加速
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            countdownTask = timerTask;
            // The first tick fires at once, then one every 1000 ms.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * One Timer can carry several tasks; countdownTask tracks the current one so a refresh can
     * cancel it.
     */
    private Timer timer = new Timer();
    private TimerTask countdownTask;
    /**
     * Bound to the looper of the thread that builds the fragment, so adapter changes happen there
     * and not on the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapter.lists == null || adapter.lists.size() == 0){
                return;
            }
            for (SpringSale entity : adapter.lists) {
                // remain_date must be a decimal string, as Long.parseLong throws otherwise; it
                // falls by one per tick and stops at 1: "5" becomes "4", but "1" gives 0, which is
                // not stored, so it stays "1".
                long remain_date = Long.parseLong(entity.getRemain_date()) - 1;
                if (remain_date > 0) {
                    entity.setRemain_date(String.valueOf(remain_date));
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        if (url.endsWith("spc/xianshi")) {
            listView.stopRefresh();
            listView.stopLoadMore();
            if (!TextUtils.isEmpty(jo.toString())) {
                setListView(gson.fromJson(jo.toString(), SpringSaleEntity.class));
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        dataModel.getSpringSale(true);
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops every task on the timer; setting it to null lets setListView make a new
        // one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
