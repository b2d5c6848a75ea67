/*
 * Splash screen that shows a bundled or remote image and plays a launch sound while a countdown
 * runs, then moves to GalleryImageActivity. onCreate plays the sound, asks ConfigModel for the app
 * configuration, and creates a 5-second TimeCounter. It then reads a cached config that may change
 * the image and the count, and starts the counter. The config response is cached and drives the
 * image, the saved ConfigEntity, a possible sound download and the version check. A forced update
 * sets forceUpdate, which stops the counter from navigating. The skip button, the timer and the
 * response path all end in goToGallery, and the launched flag makes that happen only once.
 */
package com.braneza.BeeFramework.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.DownSoftActivity;
import com.cytatix.ecmobile.activity.GalleryImageActivity;
import com.cytatix.ecmobile.entity.AppConfigEntity;
import com.cytatix.ecmobile.entity.AppConfigIndexInfo;
import com.cytatix.ecmobile.entity.AppConfigSoftInfo;
import com.cytatix.ecmobile.model.ConfigModel;
import com.cytatix.ecmobile.service.UpdateSoftService;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.Constant;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.TimeCounter;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.greendao.AppDataEntity;
import com.cytatix.greendao.ConfigEntity;
import com.bumptech.glide.Glide;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tfxk.framework.utils.InternetUtil;
import com.tfxk.framework.utils.Log;
import com.tfxk.framework.utils.VersionControler;

import org.json.JSONObject;

/**
 * 启动界面/闪屏页
 */

public class StartActivity extends BaseActivity implements BusinessResponse{
	
	AppConfigEntity appConfig;
	private Context context;
	private ConfigModel configModel;
	private SharedPreferences userPrefs;
	private SharedPreferences.Editor prefsEditor;
	private MediaPlayer mediaPlayer;
	/**
	 * Set once a forced update dialog is shown. onTimesUp then stops navigating, and the dialog
	 * callback is the way forward.
	 */
	private boolean forceUpdate;
	/**
	 * Becomes true on the first goToGallery call, so later calls from the skip button, the timer
	 * or the response do nothing.
	 */
	private boolean launched;
	private TimeCounter timeCounter;
	private AppDataEntity configDataEntity;
	private GreenDaoInstance greenDao;
	private TextView splashTimeView;
	private DisplayImageOptions imageOptions;
	private String channel;

	private Intent launchIntent = new Intent();
	private final String platform = "android";
	private int showTimeIntervalMS = 1000;

    private void playLaunchMusic(boolean existFile) {
		try {
        	if (!existFile){
				// When no downloaded file exists, the bundled raw sound is created in the
				// background and started in onPostExecute on the UI thread.
				InternetUtil.executeTask(new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.cytatix);
						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						super.onPostExecute(result);
						mediaPlayer.start();
					}
				});

        	}else{
        		// A player that is still playing is paused and reset before the field is replaced,
        		// so two sounds do not overlap.
        		if(mediaPlayer != null && mediaPlayer.isPlaying()){
        			mediaPlayer.pause();
        			mediaPlayer.reset();
        		}
        		mediaPlayer = new MediaPlayer();
        		
        		Tools.playMusic(this ,mediaPlayer , Constant.MUSICPATH, false);
        	} 
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    
    @Override
	protected void onPause() {
		super.onPause();
		try {
			// Stops and releases the player only if it is playing.
			if(mediaPlayer != null && mediaPlayer.isPlaying()){
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        Log.d("StartActivity", "after super.OnCreate dt:" + System.currentTimeMillis() + "dt:" + (System.currentTimeMillis() - currentTimeMillis));

        this.setContentView(R.layout.splash);
        initPrefs();
        splashImage = (ImageView) findViewById(R.id.splash);
        splashTimeView = (TextView)findViewById(R.id.splash_time);
        channel = VersionControler.getMetaData(this,"UMENG_CHANNEL");
        if("c360".equals(channel)){
            splashImage.setImageResource(R.drawable.ecmobile_splash_4);
        }else{
            splashImage.setImageResource(R.drawable.ecmobile_splash_4);
        }

        findViewById(R.id.splash_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGallery();
            }
        });

        context = this;
        if (configModel == null) {
            configModel = new ConfigModel(getApplicationContext());
        }



        // checkFile decides the source: the downloaded file at MUSICPATH if present, otherwise the
        // bundled sound.
        playLaunchMusic(Tools.checkFile(Constant.MUSICPATH));
        // The listener is registered before getConfig sends the request, so the response reaches
        // OnMessageResponse.
        configModel.addResponseListener(this);
		configModel.getConfig();

        if(userPrefs.getBoolean("isFirstRun", true)){
            configModel.firstCount();
        }

		timeCounter = TimeCounter.getTimeCounter(5).setOnTimeListener(new TimeCounter.OnTimeListener() {
			@Override
			public void onTimesUp() {
                if (!forceUpdate){
					jumpWhenTimeUp();
                }
			}

			@Override
			public void onTimeChange(int count) {
				// The field is updated before the message is posted, and timerHandler reads the
				// field, not arg1.
				remainingSeconds = count;
				Message msg = new Message();
				msg.arg1 = count;
				msg.what = TIME_DOWN;
				timerHandler.sendMessage(msg);
			}
		});
		// Runs before start() so a cached resource_time can replace the count of 5 before counting
		// begins. It also creates greenDao and configDataEntity, which OnMessageResponse uses to
		// store the response.
		loadCachedConfig();
        timeCounter.start();
        Log.d("StartActivity", "after OnCreate dt:" + System.currentTimeMillis() + "dt:" + (System.currentTimeMillis() - currentTimeMillis));
	}

	private void initPrefs() {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ecmobile_splash_4)
				.showImageOnFail(R.drawable.ecmobile_splash_4)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		prefsEditor = userPrefs.edit();
	}

	private void loadCachedConfig() {
		configDataEntity = new AppDataEntity(AppDataEntityUtils.ID_CONFIG, null, "CONFIG", null);
		greenDao = GreenDaoInstance.getGreenDaoInstance(this);
		// With no cached row or empty data it returns, leaving the bundled splash image and the
		// count of 5.
		if (greenDao.getAppDataEntity(configDataEntity) == null || TextUtils.isEmpty(greenDao.getAppDataEntity(configDataEntity).getData())) {
			return;
		}
		appConfig = gson.fromJson(greenDao.getAppDataEntity(configDataEntity).getData(), AppConfigEntity.class);
		if(appConfig == null || appConfig.getData() == null){
			return;
		}

		showSplashImage(appConfig.getData().getApp_index_info());
	}

	private void showSplashImage(AppConfigIndexInfo info){
		System.out.println("channel:" + channel);
		if(info != null){
			// On the first run the bundled image stays, even when a remote image URL exists.
			if(userPrefs.getBoolean("isFirstRun", true)){
				if("c360".equals(channel)){
					splashImage.setImageResource(R.drawable.ecmobile_splash_4);
				}else{
					splashImage.setImageResource(R.drawable.ecmobile_splash_4);
				}

			}else{
				String imgUrl = "";
				if(info != null){
					imgUrl = info.getResource_img_url();
				}
				// the c360 channel keeps its bundled splash image
				if(!TextUtils.isEmpty(imgUrl) && !"c360".equals(channel)){
					Glide.with(this).load(imgUrl).into(splashImage);
				}
			}
			// The count comes from resource_time, e.g. "3" sets the counter to 3 instead of 5.
			timeCounter.setCount(Tools.parseInt(info.getResource_time()));
		}
	}

	@Override
	protected void onStop() {
        super.onStop();
	}

	/**
	 * Starts at -1, so jumpWhenTimeUp called before the first tick passes the check at once.
	 */
	private int remainingSeconds = -1;
	
	private synchronized void jumpWhenTimeUp(){
		// Navigates only near the end of the countdown, e.g. remainingSeconds 3 does nothing,
		// while 1 or the initial -1 goes to the gallery.
		if (remainingSeconds <= 1) {
			goToGallery();
		}
	}

	private void goToGallery(){
		if(!launched){
			toActivity(GalleryImageActivity.class, null);
			// finish() requests BaseActivity's pair, and the call below requests this pair after
			// it.
			finish();
			overridePendingTransition(R.anim.push_buttom_out, R.anim.push_right_out);
			this.launched = true;
		}
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
        if(mediaPlayer != null){
            mediaPlayer = null;
        }
		Log.d("StartActivity", "start onDestroy:" + System.currentTimeMillis());
	}

    @Override
    protected void onResume() {
        super.onResume();
        
        JPushInterface.onResume(this);
    }
    
    /**********************************************************************
     * 业务逻辑
     **********************************************************************/
	
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		try {
			// On a parsed response the raw JSON is written to the cache row that loadCachedConfig
			// reads on the next launch.
			if(jo != null && jo.toString() != null){
				appConfig = gson.fromJson(jo.toString(),AppConfigEntity.class);
				if(appConfig != null){
					configDataEntity.setData(jo.toString());
					greenDao.updateAppDataEntity(configDataEntity);
					handleConfigResponse();
				}else{
					jumpWhenTimeUp();
				}
			}else{
				jumpWhenTimeUp();
			}
		} catch (Exception e) {
			// Any parse or handling error falls back to the countdown check rather than stopping
			// the splash.
			jumpWhenTimeUp();
		}
	}

	private void handleConfigResponse(){
		// Without data or app_config_info the splash only checks whether it can move on.
		if(appConfig.getData() == null || appConfig.getData().getApp_config_info() == null){
			jumpWhenTimeUp();
			return;
		}
		showSplashImage(appConfig.getData().getApp_index_info());
		ConfigEntity configEntity = appConfig.getData().getApp_config_info();
		// A fixed id of 1 is used on every launch for the stored ConfigEntity.
		configEntity.setId(1l);
		GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).updateConfigEntity(configEntity);
		downloadLaunchSound(configEntity);

		final AppConfigSoftInfo softInfo = appConfig.getData().getApp_soft_info();
		// Versions are compared as integers, e.g. soft_version "12" against a current version of
		// "11" means an update is offered.
		if(Tools.parseInt(softInfo.getSoft_version()) > Tools.parseInt(Tools.getVersion(getApplicationContext()))){
			// soft_is_force "1" shows a blocking dialog that opens DownSoftActivity; any other
			// value uses the background service.
			if(TextUtils.equals(softInfo.getSoft_is_force(), "1")){
				DialogUtils.showCommonDialog(this, getString(com.tfxk.framework.R.string.update_title), softInfo.getSoft_content(), getString(com.tfxk.framework.R.string.update_now), new Callback() {
					@Override
					public void callback(Object... params) {
						Intent intent = new Intent();
						intent.putExtra("url", softInfo.getSoft_url());
						intent.putExtra("size", softInfo.getSoft_appsize());
						intent.setClass(StartActivity.this, DownSoftActivity.class);
						startActivity(intent);
					}
				});
				forceUpdate = true;
			}else{
				Intent intent = new Intent(this, UpdateSoftService.class);
				intent.putExtra("url" , softInfo.getSoft_url());
				intent.putExtra("size" , softInfo.getSoft_appsize());
				intent.putExtra("CONTENT", softInfo.getSoft_content());
				startService(intent);
				// A non-forced update downloads in the background while the splash continues.
				jumpWhenTimeUp();
			}
		}
	}

	private void downloadLaunchSound(final ConfigEntity config){
		if(config == null){
			return;
		}
		final String launchSound = config.getLaunch_sound();
		// && binds tighter than ||, so the download runs when the file is missing, or when
		// launchSound is non-empty and differs from the stored "launch_sound" value.
		if(!Tools.checkFile(Constant.MUSICPATH) || !TextUtils.isEmpty(launchSound) && !launchSound.equals(Tools.getString(this, "launch_sound"))){
			Tools.checkFileAndCreate(Constant.FILEPATH ,"cytatix.mp3");
			new AsyncTask() {

				@Override
				protected Object doInBackground(Object[] params) {
					System.out.println("soundUrl:" + launchSound);
					return Tools.download(launchSound, Constant.MUSICPATH);
				}

				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					if((Boolean)result){
						// Stores the URL on success, so an unchanged URL with the file present
						// skips the download on the next launch.
						Tools.putString(StartActivity.this, "launch_sound", launchSound);
						Tools.checkFile(Constant.MUSICPATH);
					}
				}
			}.execute();
		}
	}

	ImageView splashImage;

	private static final int TIME_DOWN = 105;

	/**
	 * Created during activity construction, so it is bound to the UI thread and can update the
	 * view.
	 */
	private Handler timerHandler	= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIME_DOWN:
				// Shows the remaining seconds with an S suffix, e.g. "3S".
				splashTimeView.setText(String.valueOf(remainingSeconds)+"S");
				break;

			default:
				break;
			}
		};

	};
}
