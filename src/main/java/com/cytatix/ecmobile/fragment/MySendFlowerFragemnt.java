/*
 * Shows the user's sent-flower record: total orders and points, plus a list of sent goods, or an
 * empty layout with a button to the product list. initView wires the views and row adapter and
 * sends the first request. onResume sends the request again on each return. OnMessageResponse
 * parses every response as the send-flower entity and fills the screen. Each row opens either a
 * status screen or a detail screen for its goods and order.
 */
package com.cytatix.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B15_HisHappinessActivity;
import com.cytatix.ecmobile.activity.E15_SendFlowerStatesActivity;
import com.cytatix.ecmobile.entity.MySendFlowerEntity;
import com.cytatix.ecmobile.entity.MySendFlowerGoodsItem;
import com.cytatix.ecmobile.entity.MySendFlowerItem;
import com.cytatix.ecmobile.model.FlowerRobberModel;
import com.cytatix.ecmobile.protocol.SendFlowerRequest;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.view.ScrollListView;
import com.tfxk.framework.adapter.CommonAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MySendFlowerFragemnt extends BaseFragment implements View.OnClickListener{
    private ScrollListView ordersList;
    private TextView sendCountText, sendIntegralText;
    private FlowerRobberModel model;
    private SendFlowerRequest request;
    private CommonAdapter orderAdapter;
    /**
     * A single Intent for the status screen; each arrow tap replaces its OBJECT extra before
     * starting it.
     */
    private Intent intent;
    private View containerView,emptyView;
    private TextView btnText;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mysendflowr, null);
        initView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.empty_btn:
                // Opens the product list with two empty string arguments.
                CommonAction.toProductListActivity(mAttachActivity,"","");
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Any response reaching this listener is parsed as MySendFlowerEntity, without checking
        // the URL. A failure flag shows the server's error_desc, and a null or empty body shows a
        // network toast.
        if (jo != null && !TextUtils.isEmpty(jo.toString())) {
            MySendFlowerEntity entity = gson.fromJson(jo.toString(),MySendFlowerEntity.class);
            if(TextUtils.equals(entity.getStatus().getSucceed(),"1")){
                fillView(entity.getData());
            }else{
                ToastUtil.showMessage(entity.getStatus().getError_desc());
            }
        } else {
            ToastUtil.showMessage("网络连接失败，请检查网络是否正常");
        }
    }

    private void fillView(MySendFlowerItem data) {
        sendCountText.setText("累计送出"+data.getSend_orders()+"束鲜花");
        sendIntegralText.setText("获得积分:"+data.getMember_points());
        // The totals are set in both cases. A null or empty goods list hides the container and
        // shows the empty layout.
        if(data.getGoods_list() != null && data.getGoods_list().size() != 0){
            emptyView.setVisibility(View.GONE);
            containerView.setVisibility(View.VISIBLE);
            orderAdapter.setList(data.getGoods_list());
        }else{
            containerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Reloads the data each time the fragment resumes, for example after returning from a
        // row's status or detail screen.
        super.onResume();
        model.getSendFlower(request);
    }

    private void initView(View view) {
        intent = new Intent(getActivity().getApplicationContext(), E15_SendFlowerStatesActivity.class);
        emptyView = view.findViewById(R.id.empty_layout);
        btnText = view.findViewById(R.id.empty_btn);
        btnText.setOnClickListener(this);
        containerView = view.findViewById(R.id.container);
        sendCountText = view.findViewById(R.id.send_flower_count);
        sendIntegralText = view.findViewById(R.id.send_flower_integral);
        ordersList = view.findViewById(R.id.send_flower_list);
        // Each row shows the goods image, the two zones, the send time and the greeting, message
        // and points counts.
        orderAdapter = new CommonAdapter(getActivity().getApplicationContext(),
                R.layout.sendfloweritem, R.drawable.default_image, (holder, data) -> {
            final MySendFlowerGoodsItem mySendFlowerGoodsItem = (MySendFlowerGoodsItem) data;
            holder.setImage(R.id.sendfloweritem_image,mySendFlowerGoodsItem.getImage());
            holder.setText(R.id.sendfloweritem_to,"送花地址:"+mySendFlowerGoodsItem.getTo_zone());
            holder.setText(R.id.sendfloweritem_from,"收花地址:"+mySendFlowerGoodsItem.getReciver_zone());
            holder.setText(R.id.sendfloweritem_time,"送花时间:"+mySendFlowerGoodsItem.getTodate());
            holder.setText(R.id.sendfloweritem_zhufu1,mySendFlowerGoodsItem.getGreetting_num());
            holder.setText(R.id.sendfloweritem_liuyan1,mySendFlowerGoodsItem.getMessage_num());
            holder.setText(R.id.sendfloweritem_jifen1,mySendFlowerGoodsItem.getPoints());
            holder.getView(R.id.arrow_down).setOnClickListener(v -> {
                // The whole goods item goes to the status screen as the OBJECT extra on the shared
                // intent.
                intent.putExtra("OBJECT",mySendFlowerGoodsItem);
                startActivity(intent);
            });
            holder.getView(R.id.sendfloweritem_view).setOnClickListener(v -> {
                // Unlike the arrow, a row tap builds a new Intent that carries only the goods id
                // and order id.
                Intent intent = new Intent();
                intent.setClass(mAttachActivity.getApplicationContext(),B15_HisHappinessActivity.class);
                intent.putExtra("id",mySendFlowerGoodsItem.getGoods_id());
                intent.putExtra("order_id",mySendFlowerGoodsItem.getOrder_id());
                startActivity(intent);
            });
        });
        ordersList.setAdapter(orderAdapter);

        // Responses to getSendFlower come back to OnMessageResponse through this listener.
        model = new FlowerRobberModel(mAttachActivity);
        model.addResponseListener(this);
        request = new SendFlowerRequest(mAttachActivity);
        model.getSendFlower(request);
    }

}
