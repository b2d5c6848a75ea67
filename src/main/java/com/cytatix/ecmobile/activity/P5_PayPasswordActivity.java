/*
 * Collects a pay password and returns it to the calling screen as a result, without checking it
 * here.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.activity.BaseActivity;

/**
* 支付密码
*/
public class P5_PayPasswordActivity extends BaseActivity implements View.OnClickListener {


	private Intent mIntent;
	/** 提交按钮 */
	private TextView mSubmitText;
	/** 密码 */
	private EditText mPasswordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p5_paypassword);
		// The launching intent is reused as the result, so its extras go back together with
		// CONTENT.
		mIntent = getIntent();
		mSubmitText = (TextView) findViewById(R.id.paypassword_submit);
		mSubmitText.setOnClickListener(this);
		mPasswordEdit = (EditText) findViewById(R.id.paypassword_password);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.paypassword_submit:
			String content = Tools.getEditContent(mPasswordEdit);
			if(TextUtils.isEmpty(content)){
				ToastUtil.showMessage("请输入您的支付密码");
				return;
			}
			// At least 6 characters are required. For example, "12345" is rejected with a toast
			// and the screen stays open; no upper limit is checked.
			if(content.length()<6){
				ToastUtil.showMessage("支付密码长度不正确，请检查后再重试");
				return;
			}
			// The password is returned under "CONTENT" with RESULT_OK; leaving by back does not go
			// through this path.
			mIntent.putExtra("CONTENT", content);
			setResult(RESULT_OK, mIntent);
			finish();
			break;

		default:
			break;
		}
	}

}
