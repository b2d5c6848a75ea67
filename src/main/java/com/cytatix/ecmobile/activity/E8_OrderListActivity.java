/*
 * Shows the user's orders as swipeable tabs, one E8_OrderListFragment per order filter, with a
 * PagerSlidingTabStrip above the ViewPager. Each fragment learns its filter from the "extra_type"
 * argument, and the Intent's "selectposition" extra picks the first tab shown. Fragments that call
 * registerActiivtyResult are the ones reloaded when EventBus delivers a successful PayResult or
 * when request 111 returns a result. The EventBus registration made in initGlobal is released in
 * onDestroy.
 */
package com.cytatix.ecmobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.OrderFragmentAdapter;
import com.cytatix.ecmobile.fragments.E8_OrderListFragment;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.PayResult;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.views.PagerSlidingTabStrip;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class E8_OrderListActivity extends BaseActivity
	implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Pages in tab order; index i is shown under mTitles[i], so the two must stay in the same
	 * order and length (five each).
	 */
	private ArrayList<E8_OrderListFragment> lists;

	private ImageView backImg;
	private TextView titleText;
	private RadioButton shouhouRadioButton;
	private ViewPager viewPager; 
	private PagerSlidingTabStrip mTabsIndicator;
	/**
	 * Only fragments added through registerActiivtyResult get reloaded; a page that never
	 * registers is not refreshed.
	 */
	private List<E8_OrderListFragment> mRegisterList;
	private String[] mTitles;

	private E8_OrderListFragment allListFragment;
	private E8_OrderListFragment awaitPayFragment;
	private E8_OrderListFragment awaitDeliveryFragment;
	private E8_OrderListFragment shippedFragment;
	private E8_OrderListFragment waitingEvaluateFragment;
	private E8_OrderListFragment shouhouFragment;
	/**
	 * Tab index to open first, from the Intent's "selectposition" extra; it defaults to 0, the
	 * "all" page.
	 */
	private int selectPostion = 0;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e8_orderlist);
		// Must run before the adapter is built, because mTitles is created there and the adapter
		// gets a null title array otherwise.
		initGlobal();
		backImg = (ImageView) findViewById(R.id.top_view_back);
		backImg.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.top_view_text);
		titleText.setText("订单列表");

		// Each fragment gets its own Bundle, and the list fragment reads its order filter from the
		// "extra_type" key.
		Bundle bundle = new Bundle();
		bundle.putString("extra_type", "all");
		allListFragment = new E8_OrderListFragment();
		allListFragment.setArguments(bundle);
		awaitPayFragment = new E8_OrderListFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("extra_type", "await_pay");
		awaitPayFragment.setArguments(bundle2);
		awaitDeliveryFragment = new E8_OrderListFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("extra_type", "await_ship");
		awaitDeliveryFragment.setArguments(bundle3);
		shippedFragment = new E8_OrderListFragment();
		Bundle bundle4 = new Bundle();
		bundle4.putString("extra_type", "shipped");
		shippedFragment.setArguments(bundle4);
		waitingEvaluateFragment = new E8_OrderListFragment();
		Bundle bundle5 = new Bundle();
		bundle5.putString("extra_type", "evaluate");
		waitingEvaluateFragment.setArguments(bundle5);
		shouhouFragment = new E8_OrderListFragment();
		Bundle bundle6 = new Bundle();
		bundle6.putString("extra_type", "shouhou");
		shouhouFragment.setArguments(bundle6);

		selectPostion = getIntent().getIntExtra("selectposition", 0);
		lists = new ArrayList<E8_OrderListFragment>();
		lists.add(allListFragment);
		lists.add(awaitPayFragment);
		lists.add(shippedFragment);
		lists.add(waitingEvaluateFragment);
		lists.add(shouhouFragment);

		viewPager = (ViewPager) findViewById(R.id.orderlist_viewpager);
		viewPager.setAdapter(new OrderFragmentAdapter(getSupportFragmentManager(), lists, mTitles));
		// With five pages, a limit of 5 keeps every page alive, so switching tabs doesn't rebuild
		// a fragment and lose its loaded list.
		viewPager.setOffscreenPageLimit(5);
		
		mTabsIndicator = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTabsIndicator.setViewPager(viewPager);
		// The highlight is set by hand for the first tab, because the listener that recolours tabs
		// is attached only after this.
		mTabsIndicator.setItemTextColor(R.color.app_text_font_btn_bg_color, selectPostion);
		viewPager.setCurrentItem(selectPostion);
		
		// Recolours the tab title whenever the page changes, by swipe or by tap.
		mTabsIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTabsIndicator.setItemTextColor(R.color.app_text_font_btn_bg_color, position);
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	private void initGlobal() {
		mRegisterList = new ArrayList<E8_OrderListFragment>();
		mTitles = new String[] {
				getString(R.string.all),
				getString(R.string.waiting_pay),
				getString(R.string.waiting_receive),
				getString(R.string.waiting_evaluate),
				getString(R.string.shouhou),
		};
		// This registration is what lets onEvent receive PayResult posts; onDestroy's unregister
		// keeps the bus from holding a finished activity.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * PayResult type "1" means paid, "0" failed and "-1" cancelled; any other value is ignored.
	 */
	public void onEvent(PayResult payResult) {
		switch (payResult.getType()) {
			case "1":
				// -1 is passed as the order status and goes to every registered fragment
				// unchanged.
				reloadAllFragmentData(-1);
				CommonAction.toOrderPayResultActivity(this, "", false);
				break;
			case "0":
				ToastUtil.showMessage(R.string.pay_failed);
				break;
			case "-1":
				ToastUtil.showMessage(getString(R.string.pay_cancel));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request 111 reloads every registered fragment whatever the resultCode, even on a
			// cancel.
			case 111:
				reloadAllFragmentData(-1);
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
	}
	
	/**
	 * Calls onFragmentResult on each registered fragment in the order they registered; an empty
	 * list does nothing.
	 */
	public void reloadAllFragmentData(int orderStatus) {
		for (E8_OrderListFragment listFragment : mRegisterList) {
			listFragment.onFragmentResult(orderStatus);
		}
	}
	
	/**
	 * Adding the same fragment twice makes it reload twice per event.
	 */
	public void registerActiivtyResult(E8_OrderListFragment listFragment) {
		mRegisterList.add(listFragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_view_back:
				finish();
				break;
		}
	}
}
