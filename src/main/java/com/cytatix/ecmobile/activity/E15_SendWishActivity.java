/*
 * Lets the user send several wishes in one request, paid for with points. Each tap raises
 * selectCount up to maxCount, plays a short animation and records the time. A Timer polls every
 * 1.5 s on its own thread. Once more than 2 s have passed since the last tap, it posts to the
 * main-thread handler, which sends the request. The isSubmit flag blocks repeat sends. A failed
 * reply lowers the count by one and clears the flag so the timer retries, while success closes the
 * screen.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.HisHappinessWish;
import com.cytatix.ecmobile.model.FlowerRobberModel;
import com.cytatix.ecmobile.protocol.SendWishRequest;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.bumptech.glide.Glide;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class E15_SendWishActivity extends BaseActivity implements View.OnClickListener, BusinessResponse{


    private TextView sendNumText;
    private ImageView productImage;
    private TextView wishNameText;
    private TextView submitText;
    private TextView countText;
    private HisHappinessWish item;
    private int maxCount;
    private int selectCount = 0;
    private FlowerRobberModel model;
    private SendWishRequest request;
    private ImageView sendWishAnim;
    Animation animation;
    private long lastTime;
    private Timer timer;
    private TimerTask timerTask;
    private int interval = 2000;
    /**
     * Set when a request goes out. Only a failed reply with more than one wish clears it, so after
     * a failure at one wish, or a null reply, no further request is sent.
     */
    private boolean isSubmit = false;
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(jo!=null&&!TextUtils.isEmpty(jo.toString())){
			BaseEntity response = gson.fromJson(jo.toString(), BaseEntity.class);
			if(TextUtils.equals(response.getStatus().getSucceed(), "1")){
				ToastUtil.showMessage("您的祝福已经送出");
				finish();
			}else{
				// Retries with one wish fewer. For example, a failed send of 3 sets wish_num to 2
				// and resets lastTime, so the timer sends again at least 2 s later. A failure at 1
				// changes nothing.
				if(selectCount>1){
					selectCount--;
					request.setWish_num(String.valueOf(selectCount));
					countText.setText("x"+selectCount);
					lastTime = System.currentTimeMillis();
					isSubmit = false;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sendwish_button:
			// Every tap restarts the 2 s quiet period, even when no more wishes can be added.
			lastTime = System.currentTimeMillis();
			if(selectCount<maxCount){
			startAnim();
			}else{
				ToastUtil.showMessage("您已经没有多得积分可以送了,你破产了");
			}
			break;
		default:
			break;
		}
	}
	private void startAnim(){
		// The button stays disabled until message 1, posted 500 ms later, re-enables it and hides
		// the animation view.
		submitText.setEnabled(false);
		sendWishAnim.setVisibility(View.VISIBLE);
		selectCount++;
		request.setWish_num(String.valueOf(selectCount));
        Message msg = new Message();
        msg.what = 3;
        handler.sendMessage(msg);
        Message msg2 = new Message();
        msg2.what = 1;
        handler.sendMessageDelayed(msg2, 500);
		countText.setText("x"+String.valueOf(selectCount));
	}
    // 1: re-enable the button, 2: send the wish request, 3: play the send animation
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch(msg.what){
    		case 1:
    			submitText.setEnabled(true);
    			sendWishAnim.setVisibility(View.GONE);
    			break;
    		case 2:
    			// The handler is created with the activity on the main thread, so this send runs
    			// there even though the timer thread triggered it. Taps made after a send only
    			// change the count held in the request.
    			if(!isSubmit && selectCount>0){
    				isSubmit = true;
    				model.sendWishFlower(request);
    			}
    			break;
    		case 3:
    			// Skipped while the count is 1, so the first wish added in initView plays no
    			// animation.
    			if(selectCount!=1){
    			sendWishAnim.startAnimation(animation);
    			}
    			break;
    		default: 
    			break;
    		}
    	}
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendwish);
        initView();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    }
    private void initView() {
        animation= AnimationUtils.loadAnimation(this, R.anim.sendwishanim);
        sendWishAnim = (ImageView) findViewById(R.id.sendwish_anmi);
        timer = new Timer();
        timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer's thread, so it only posts message 2 instead of touching views
				// or the model.
				if(System.currentTimeMillis()-lastTime>2000){
	    			Message msg = new Message();
	    	        msg.what = 2;
	    	        handler.sendMessage(msg);
				}
			}
		};
    	item = (HisHappinessWish) getIntent().getSerializableExtra("OBJECT");
    	request = new SendWishRequest(this);
        Glide.with(this).load(Integer.valueOf(R.drawable.sendwishanim)).asGif().into(sendWishAnim);
    	request.setWish_id(item.getWish_id());
    	request.setOrder_id(item.getOrder_id());
    	request.setId(item.getId());
    	sendNumText = (TextView) findViewById(R.id.sendwish_num);
    	// Counts whole wishes the points can pay for. For example, 100 total points at 30 per wish
    	// gives floor(100 / 30.0) = 3.
    	maxCount = (int) Math.floor(Tools.parseInt(item.getTotalIntegral())/Tools.parseDouble(item.getIntegral()));
    	sendNumText.setText("您当前最多可送"+maxCount+"个祝福,请合理使用");
    	wishNameText = (TextView) findViewById(R.id.sendwish_name);
    	submitText = (TextView) findViewById(R.id.sendwish_button);
    	submitText.setOnClickListener(this);
    	countText = (TextView) findViewById(R.id.sendwish_count);
    	// Counts the first wish when points allow, so selectCount starts at 1.
    	if(selectCount<maxCount){
    	startAnim();
    	}
    	countText.setText("x"+String.valueOf(selectCount));
    	
        productImage = (ImageView) findViewById(R.id.sendwish_image);
        Glide.with(this).load(item.getImg_url()).into(productImage);
        wishNameText.setText(item.getName());
        
        lastTime = System.currentTimeMillis();
        model = new FlowerRobberModel(this);
        model.addResponseListener(this);
        // Scheduled last, once model exists, because message 2 calls model.sendWishFlower. The
        // first check runs after 1.5 s, then every 1.5 s.
        timer.schedule(timerTask, 1500, 1500);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further polls, and with them the sends they would post, once the screen
		// is destroyed.
		if(timer!=null){
			timer.cancel();
		}
	}

}
