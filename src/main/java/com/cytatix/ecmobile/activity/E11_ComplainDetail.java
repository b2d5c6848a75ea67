/*
 * Shows one complaint's subject, content, status, result message and up to three pictures, looked
 * up by an id taken from the intent. initGlobal must run before initView because initView creates
 * the model and calls autoRefresh, which leads to onRefresh and loadOrderComplainDetail using
 * mOrderId. The reply for get_complain_info stops the refresh animation, is parsed into entity,
 * and updateView writes it into the list header. Pulling down to refresh repeats the same request.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E9_CommentAddImageGridAdapter;
import com.cytatix.ecmobile.entity.E11_ComplainDetailEntity;
import com.cytatix.ecmobile.model.OrderModel_New;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E11_ComplainDetail extends BaseActivity implements XListView.IXListViewListener,BusinessResponse{

    public static final String EXTRA_ORDER_ID = "extra_id";
    
    private String mOrderId;
    private XListView xlistView;
    private LinearLayout headView;
    private OrderModel_New orderModel;
    
    private E9_CommentAddImageGridAdapter mImageGridAdapter;
    
    private E11_ComplainDetailEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_common);
        
        initGlobal();
        initView();
    }

    private void initView(){
        findViewById(R.id.top_view_back).setOnClickListener(mClickLsitener);
        ((TextView)findViewById(R.id.top_view_text)).setText(R.string.complain_detail);
        
        headView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_order_complain, null);

        xlistView = (XListView) findViewById(R.id.listview);

        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);
        
        xlistView.addHeaderView(headView);
        xlistView.setAdapter(null);
        
        ScrollGridView gride = (ScrollGridView) findViewById(R.id.gridview);

        // The adapter is built with false, and its limit of three matches the three complaint
        // picture fields filled in updateView.
        mImageGridAdapter = new E9_CommentAddImageGridAdapter(this,false);
        mImageGridAdapter.setMaxLimitCount(3);
        gride.setAdapter(mImageGridAdapter);
        
        orderModel = new OrderModel_New(this);
        // The model must be created and listening before autoRefresh, because autoRefresh triggers
        // onRefresh, which calls orderModel.
        orderModel.addResponseListener(this);
        
        xlistView.autoRefresh();
    }
    
    private void initGlobal(){
        // Read as a serializable extra and cast to String, so the caller is expected to put a
        // String under EXTRA_ORDER_ID.
        mOrderId = (String) getIntent().getSerializableExtra(EXTRA_ORDER_ID);
    }
    
    private void updateView(){
        if(entity == null || entity.getData() == null) return ;
        E11_ComplainDetailEntity.Data data = entity.getData();
        ((TextView)headView.findViewById(R.id.complain_subject)).setText(data.getComplain_subject_content());
        ((TextView)headView.findViewById(R.id.complain_content)).setText(data.getComplain_content());
        ((TextView)headView.findViewById(R.id.complain_status)).setText(data.getComplain_state_text());
        
        TextView result = (TextView) headView.findViewById(R.id.complain_result);
        // The result text is hidden while the complaint is in progress. Otherwise it is hidden
        // only when the complaint has ended with an empty appeal message. For example, an ended
        // complaint with an empty message is hidden, while an unended one that is not in progress
        // is shown even with no message.
        if(!data.isInComplaining() && (!data.isComplainEnd() || !TextUtils.isEmpty(data.getAppeal_message()))){
            result.setVisibility(View.VISIBLE);
            result.setText(data.getAppeal_message());
        }else{
            result.setVisibility(View.GONE);
        }
        
        // Empty picture fields are skipped, so the grid shows one to three images in pic1, pic2,
        // pic3 order, or none.
        List<String> list = new ArrayList<String>();
        if(!TextUtils.isEmpty(data.getComplain_pic1())){
            list.add(data.getComplain_pic1());
        }
        if(!TextUtils.isEmpty(data.getComplain_pic2())){
            list.add(data.getComplain_pic2());
        }
        if(!TextUtils.isEmpty(data.getComplain_pic3())){
            list.add(data.getComplain_pic3());
        }
        mImageGridAdapter.setList(list);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if(url.endsWith("/member_complain/get_complain_info")){
            // Refreshing stops as soon as this reply arrives, even if its body is empty and the
            // view is not updated.
            xlistView.stopRefresh();
            if (!TextUtils.isEmpty(jo.toString().trim())) {
                entity = gson.fromJson(jo.toString(), E11_ComplainDetailEntity.class);
                if(entity != null)
                    updateView();
            }
        }
    }
    
    
    private View.OnClickListener mClickLsitener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void onRefresh(int id) {
        orderModel.loadOrderComplainDetail(mOrderId);
    }

    @Override
    public void onLoadMore(int id) {
    }
}
