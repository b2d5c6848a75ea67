/*
 * Runs an Alipay payment for the PayAliPayInfo passed in the launching intent and then closes
 * itself. onCreate reads the info and calls pay(), which starts a worker thread that hands the
 * signed order string to PayTask. The raw result string comes back to mHandler as an SDK_PAY_FLAG
 * message, and the handler reports the outcome either as an EventBus PayResult or as a PAYSTATUS
 * extra in the activity result.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.PayAliPayInfo;
import com.cytatix.ecmobile.utils.PayResult;
import com.alipay.sdk.app.PayTask;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;

public class AliPayActivity extends BaseActivity
{
	public static String ORDER_INFO = "ONDER_INFO";
	private PayAliPayInfo mPayInfo;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private static final int SDK_ERROR = 3;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// If the "CONTENT" extra is absent, mPayInfo is null, so the activity shows a toast and
		// finishes without starting any payment.
		mPayInfo = (PayAliPayInfo) getIntent().getSerializableExtra("CONTENT");
		// This intent is kept so the handler can hand it back through setResult with a PAYSTATUS
		// extra added.
		mIntent = getIntent();
		if (mPayInfo == null)
		{
			showToast(R.string.pay_info_error);
			finish();
		}
		else
		{
			pay();
		}
	}

	public void pay()
	{

		Runnable payRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				// 构造PayTask 对象
				PayTask alipay = new PayTask(AliPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(mPayInfo.getAlipay_sign_str());

				// The result is sent through mHandler so that finish() and the EventBus post run
				// on the main thread, where the handler was created.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 处理客户端（手机）支付宝 支付
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			PayResult paymentResult = new PayResult();
			switch (msg.what)
			{
				case SDK_PAY_FLAG:
				{
					com.cytatix.pay.PayResult payResult = new com.cytatix.pay.PayResult((String) msg.obj);
					payResult.getResult();
					// "9000" posts type "1" and "6001" posts type "-1", each followed by finish().
					// "8000" does nothing and leaves the screen open. Any other status falls to
					// the default branch.
					switch (payResult.getResultStatus())
					{
						case "9000":
							paymentResult.setType("1");
							EventBus.getDefault().post(paymentResult);
							finish();
							break;

						case  "8000":
							break;
						case "6001":
							paymentResult.setType("-1");
							EventBus.getDefault().post(paymentResult);
							finish();
							break;
						default:
							// Failure is still reported with RESULT_OK, so the caller has to read
							// PAYSTATUS to learn the outcome.
							AliPayActivity.this.mIntent.putExtra("PAYSTATUS", "fail");
							AliPayActivity.this.setResult(RESULT_OK, AliPayActivity.this.mIntent);
							AliPayActivity.this.finish();
							break;
					}
				}
				break;
				case SDK_CHECK_FLAG:
				{
					AliPayActivity.this.mIntent.putExtra("PAYSTATUS", "fail");
					AliPayActivity.this.setResult(RESULT_OK, AliPayActivity.this.mIntent);
					AliPayActivity.this.finish();
				}
				break;
				case SDK_ERROR:
					AliPayActivity.this.mIntent.putExtra("PAYSTATUS", "fail");
					AliPayActivity.this.setResult(RESULT_OK, AliPayActivity.this.mIntent);
					AliPayActivity.this.finish();
					break;

				default:
					break;
			}
		};
	};


}
