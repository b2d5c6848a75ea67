/*
 * Two-tab screen that shows one of two fragments in a single container, chosen by whichever radio
 * button is checked. Both fragments are built once in onCreate and swapped in with replace on each
 * check.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.fragments.P4_AcqureFlowerAbleFragment;
import com.cytatix.ecmobile.fragments.P4_AcqureFlowerUnableFragment;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;

public class P4_AcquireFlowerActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private RadioButton mAbleRadio;
	private RadioButton mUnAbleRadio;
	private ImageView mBackImage;// 返回
	private TextView mTitleText;// 标题
	private P4_AcqureFlowerAbleFragment mAbleFragment;//领取鲜花可用fragment
	private P4_AcqureFlowerUnableFragment mUnableFragment;//领取鲜花不可用fragment
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p4_acquireflower);
		mAbleRadio = (RadioButton) findViewById(R.id.acquireflower_able);
		mUnAbleRadio = (RadioButton) findViewById(R.id.acquireflower_unable);
		// Listeners are attached before setChecked below, so the first check already loads a
		// fragment.
		mAbleRadio.setOnCheckedChangeListener(this);
		mUnAbleRadio.setOnCheckedChangeListener(this);
		//返回
		mBackImage = (ImageView) findViewById(R.id.top_view_back);
		mBackImage.setOnClickListener(this);
		// 标题
		mTitleText = (TextView) findViewById(R.id.top_view_text);
		mTitleText.setText("领取鲜花");
		
		mAbleFragment = new P4_AcqureFlowerAbleFragment();
		mUnableFragment = new P4_AcqureFlowerUnableFragment();
		// Must come after both fragments are created, because it fires onCheckedChanged, which
		// puts mAbleFragment into the container.
		mAbleRadio.setChecked(true);

	}
	private void chageFragment(BaseFragment fragment){
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// replace drops whatever fragment the container held, so only one is attached at a time;
		// commit schedules the change rather than running it at once.
		transaction.replace(R.id.acquireflower_content, fragment);
		transaction.commit();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			//返回
			finish();
			break;

		default:
			break;
		}
		
		
	} 
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Callbacks with false are ignored, so only a newly checked button triggers a replace.
		if(isChecked){
			switch (buttonView.getId()) {
			case R.id.acquireflower_able:
				chageFragment(mAbleFragment);
				break;
			case R.id.acquireflower_unable:
				chageFragment(mUnableFragment);
				break;

			default:
				break;
			}
		}
		
	}
}
