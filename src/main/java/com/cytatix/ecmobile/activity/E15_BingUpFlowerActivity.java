/*
 * Shows the result of packing a set of the user's flowers into a bouquet, and lets the user claim
 * it or leave. The intent's "OBJECT" extra is a JSON array of MyFlowerCellItem. initView parses it
 * into the request and asks FlowerRobberModel to pack at once, and sets up GoodDetailModel for the
 * later purchase. Both models report to the same OnMessageResponse, which tells the two replies
 * apart by URL. A successful pack fills the screen, and the claim button acts only once a pack
 * reply with data is held.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.entity.BingUpEntity;
import com.cytatix.ecmobile.entity.BingUpItem;
import com.cytatix.ecmobile.entity.CartAddResult;
import com.cytatix.ecmobile.entity.MyFlowerCellItem;
import com.cytatix.ecmobile.model.FlowerRobberModel;
import com.cytatix.ecmobile.model.GoodDetailModel;
import com.cytatix.ecmobile.protocol.BingUpFlowerRequest;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.bumptech.glide.Glide;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.google.gson.reflect.TypeToken;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E15_BingUpFlowerActivity extends BaseActivity implements View.OnClickListener, BusinessResponse{


    private String skip;
    private ImageView closeImage;
    private ImageView productImage;
    private TextView desText;
    private TextView hintText;
    private TextView deflowerText;
    private TextView fillingText;
    FlowerRobberModel model;
    private GoodDetailModel dataModel;
    private BingUpFlowerRequest request;
    /**
     * Set by every pack reply, failed ones included, so a non-null value alone does not mean the
     * pack succeeded.
     */
    private BingUpEntity result;
    private List<MyFlowerCellItem> flowers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bingupflower);
        initView();
    }

    @SuppressWarnings("unchecked")
    private void initView() {
    	flowers = new ArrayList<>();
    	skip = getIntent().getStringExtra("OBJECT");
    	System.out.println("pSkip---------:"+skip);
        closeImage = (ImageView) findViewById(R.id.close);
        closeImage.setOnClickListener(this);
        productImage = (ImageView) findViewById(R.id.bingupflower_image);
        desText = (TextView) findViewById(R.id.bingupflower_des);
        hintText = (TextView) findViewById(R.id.bingupflower_hint);
        deflowerText = (TextView) findViewById(R.id.bingupflower_deflower);
        deflowerText.setOnClickListener(this);
        fillingText = (TextView) findViewById(R.id.bingupflower_filling);
        fillingText.setOnClickListener(this);

        request = new BingUpFlowerRequest(this);
        model = new FlowerRobberModel(this);
        model.addResponseListener(this);
        
        flowers = new ArrayList<>();
        // The TypeToken keeps the generic element type at runtime, so Gson builds MyFlowerCellItem
        // objects instead of untyped maps.
        Type type = new TypeToken<ArrayList<MyFlowerCellItem>>(){}.getType();  
        flowers = gson.fromJson(skip, type);
        request.setPkid(flowers);
        
        model.bingUp(request);
        dataModel = new GoodDetailModel(this);
        // The pack reply arrives through model's listener, so only purchase replies depend on this
        // registration.
        dataModel.addResponseListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                activityBack();
                break;
            case R.id.bingupflower_deflower:
            	// Posts an empty String on the default EventBus before closing, so any subscriber
            	// to String events is notified.
            	EventBus.getDefault().post("");
                activityBack();
                break;
            case R.id.bingupflower_filling:
            	// The goods_id to buy comes from the pack reply, so taps before a reply with data
            	// do nothing.
            	if(result!=null&&result.getData()!=null){
            	dataModel.flowerRobberBuy(result.getData().getGoods_id());
            	}
                break;
        }
    }

    @Override
    protected void activityBack() {
        super.activityBack();
        finishActivityWithAnim(R.anim.push_buttom_out,R.anim.anin_out);
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(jo!=null&&!TextUtils.isEmpty(jo.toString())){
		// Pack replies are recognised by this URL suffix. Every other reply reaching this listener
		// is treated as the purchase reply and parsed as CartAddResult.
		if(url.endsWith("spc/start_pack_flowers")){
			result = gson.fromJson(jo.toString(), BingUpEntity.class);
			if(TextUtils.equals(result.getStatus().getSucceed(), "1")){
				fillView(result.getData());
			}else{
				ToastUtil.showMessage(result.getStatus().getError_desc());
			}
		}else{
			CartAddResult response = gson.fromJson(jo.toString(), CartAddResult.class);
			if(response.getStatus().isSuccess()){
				Bundle bundle = new Bundle();
				bundle.putString("store_id", "");
				// Opens checkout with an empty store_id, then closes this screen with its exit
				// animation.
				toActivity(New_C1_CheckOutActivity.class, bundle);
				activityBack();
			}else{
				ToastUtil.showMessage(response.getStatus().getError_desc());
			}
		}
		}else{
			// A null or empty reply shows a network-failure toast for both request kinds.
			ToastUtil.showMessage("网络连接失败，请检查网络是否正常");
		}
	}

	private void fillView(BingUpItem data) {
		Glide.with(this).load(data.getGoods_image()).into(productImage);
		desText.setText(data.getGoods_des());
		// A zero amount means the bouquet can be claimed as it is. For example, when paymoney
		// parses to 0 the hint is hidden. A value such as "12.5" keeps the hint visible, with
		// "12.5" inserted exactly as received.
		if(Tools.parseDouble(data.getPaymoney())==0){
			hintText.setVisibility(View.GONE);
			fillingText.setText("立即领取");
		}else{
			fillingText.setText("补款订花");
			hintText.setText("当前材料不足，请增加材料重新包扎，或支付"+data.getPaymoney()+"元立即领取");
			hintText.setVisibility(View.VISIBLE);
		}
	}
}
