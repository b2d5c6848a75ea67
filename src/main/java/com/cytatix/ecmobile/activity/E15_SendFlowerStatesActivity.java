/*
 * Lets the user set the state of a sent-flower order by tapping one of three options, each marked
 * by its own check image. initView reads a MySendFlowerGoodsItem from the "OBJECT" extra,
 * highlights the option that matches its current status, and registers for FlowerRobberModel
 * replies. A tap fills the shared request with the item's goods and order ids plus that option's
 * type, then sends it. A successful reply closes the screen, and a failed one shows the server's
 * error text.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.MySendFlowerGoodsItem;
import com.cytatix.ecmobile.model.FlowerRobberModel;
import com.cytatix.ecmobile.protocol.FlowerStatesRequest;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class E15_SendFlowerStatesActivity extends BaseActivity implements View.OnClickListener, BusinessResponse{


	private ImageView closeImage;
	private ImageView  topImage;
    private ImageView topImageView1;
    private ImageView topImageView2;
    private ImageView topImageView3;
    private FlowerRobberModel model;
    private MySendFlowerGoodsItem item;
    private FlowerStatesRequest request;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendflowerstates);
        initView();
    }

    /**
     * The extra must hold a MySendFlowerGoodsItem with a non-null status, because the status is
     * switched on below and a null String switch throws.
     */
    private void initView() {
    	item = (MySendFlowerGoodsItem) getIntent().getSerializableExtra("OBJECT");
    	request = new FlowerStatesRequest(this);
        topImageView1 = (ImageView) findViewById(R.id.top1_image);
        topImageView2 = (ImageView) findViewById(R.id.top2_image);
        topImageView3 = (ImageView) findViewById(R.id.top3_image);
        findViewById(R.id.top1).setOnClickListener(this);
        findViewById(R.id.top2).setOnClickListener(this);
        findViewById(R.id.top3).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // The status is the type a tap sends: "1" highlights top1, "2" top2 and "0" top3.
        changeButton(item.getStatus());
        model = new FlowerRobberModel(this);
        model.addResponseListener(this);
    }
	/**
	 * Maps a status string to its option view. Any value other than "0", "1" or "2" leaves the
	 * three images as the layout set them.
	 */
	private void changeButton(String type) {
        switch (type){
	        case "1":
	        	changeButton(findViewById(R.id.top1));
	        	break;
	        case "2":
        		changeButton(findViewById(R.id.top2));
	        	break;
	        case "0":
	        	changeButton(findViewById(R.id.top3));
	        	break;
	        default:
        		break;
        }
	}
	/**
	 * Shows the check image of the given option and hides the other two, so exactly one is visible
	 * after a call with top1, top2 or top3. Other ids change nothing.
	 */
	private void changeButton(View view) {
        switch (view.getId()){
	        case R.id.top1:
	        	topImageView1.setVisibility(View.VISIBLE);
	        	topImageView2.setVisibility(View.GONE);
        		topImageView3.setVisibility(View.GONE);
        		break;
	        case R.id.top2:
        		topImageView1.setVisibility(View.GONE);
	        	topImageView2.setVisibility(View.VISIBLE);
        		topImageView3.setVisibility(View.GONE);
	        	break;
	        case R.id.top3:
        		topImageView1.setVisibility(View.GONE);
	        	topImageView2.setVisibility(View.GONE);
        		topImageView3.setVisibility(View.VISIBLE);
        		break;
        }
	}
	@Override
    protected void activityBack() {
        super.activityBack();
        finishActivityWithAnim(R.anim.push_buttom_out,R.anim.anin_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                // Close calls finish directly, so it skips the exit animation that activityBack
                // adds.
                finish();
                break;
            // Taps do not move the highlight. The screen closes on success instead, so the
            // highlight only ever reflects the status the item arrived with.
            case R.id.top1:
            	// The same request object serves every tap, so all three fields are rewritten each
            	// time before sending.
            	request.setId(item.getGoods_id());
            	request.setOrder_id(item.getOrder_id());
            	request.setType("1");
            	model.setFlowerStates(request);
            	break;
            case R.id.top2:
            	request.setId(item.getGoods_id());
            	request.setOrder_id(item.getOrder_id());
            	request.setType("2");
            	model.setFlowerStates(request);
            	break;
            case R.id.top3:
            	request.setId(item.getGoods_id());
            	request.setOrder_id(item.getOrder_id());
            	request.setType("0");
            	model.setFlowerStates(request);
            	break;
            default:
            	break;
        }
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(jo!=null&&!TextUtils.isEmpty(jo.toString())){
			BaseEntity response = gson.fromJson(jo.toString(), BaseEntity.class);
			// Only a succeed value equal to "1" counts as success. Any other value, null included,
			// shows error_desc and keeps the screen open.
			if(TextUtils.equals(response.getStatus().getSucceed(), "1")){
				finish();
			}else{
				ToastUtil.showMessage(response.getStatus().getError_desc());
			}
		}else{
			ToastUtil.showMessage("网络连接失败，请检查网络是否正常");
		}
	}

}
