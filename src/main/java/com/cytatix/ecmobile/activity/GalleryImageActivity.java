/*
 * Runs the first-launch guide, driven by an "isFirstRun" flag in the "userInfo" preferences and a
 * ViewPager filled by New_GalleryImageAdapter. If the flag is already false, onCreate goes
 * straight on to the main activity. Otherwise the user leaves either by clicking the adapter's
 * view or by swiping left on the fifth page. Both paths store the flag as false and open
 * CytaTixMainActivity. Pager touches go through a GestureDetector, and the page listener keeps
 * pager_num up to date for the swipe check.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.New_GalleryImageAdapter;
import com.external.easing.Cubic;
import com.external.easing.Sine;
import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * First-run guide pager. Once the "isFirstRun" flag is false, later launches go straight to
 * CytaTixMainActivity.
 */
public class GalleryImageActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

	private New_GalleryImageAdapter galleryImageAdapter;
	private ViewPager imagePager;
	/**
	 * Built with this activity as its listener, so onFling and the other callbacks below receive
	 * the events passed in by onTouch.
	 */
	GestureDetector mygesture = new GestureDetector(this);
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	int total_page;
	int backgoundWidth;
	FrameLayout backgroundLayout;
	/**
	 * One-based number of the selected page. It stays 0 until the first page change, so the swipe
	 * exit cannot fire before then.
	 */
	private int pager_num;

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		// The guide pages are only shown on the first run
		boolean isFirstRun = shared.getBoolean("isFirstRun", true);
		// A missing key reads as true, so a fresh install sees the guide.
		if (!isFirstRun) {
			toMainActivity();
		}

		setContentView(R.layout.gallery_image);

		backgroundLayout = (FrameLayout) findViewById(R.id.backgroundLayout);
		imagePager = (ViewPager) findViewById(R.id.image_pager);
		
		galleryImageAdapter = new New_GalleryImageAdapter(this);

		imagePager.setAdapter(galleryImageAdapter);
		galleryImageAdapter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				editor.putBoolean("isFirstRun", false);
				// commit writes the flag before leaving, so the guide is not shown on the next
				// launch.
				editor.commit();
				toMainActivity();
			}
		});

		// Tracks the current guide page
		imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// position is zero-based; for example, position 4 gives 5, the page the swipe exit
				// checks for.
				pager_num = position + 1;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Eases the scroll fraction with a cubic curve and scales the result by
				// backgoundWidth. For example, with 5 pages, a width of 1000 and position 2 at
				// offset 0, the result is 2 / 5 * 1000 = 400.
				float currentPosition = position + Cubic.easeIn(positionOffset, 0, 1, 1);
				total_page = galleryImageAdapter.getCount();
				int currentOffset = (int) (currentPosition * 1.0 / total_page * backgoundWidth);

				float currentPositionSine = position + Sine.easeIn(positionOffset, 0, 1, 1);
				int currentOffsetSine = (int) (currentPositionSine * 1.0 / total_page * backgoundWidth);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		imagePager.setOnTouchListener(this);
	}
	
	
	private void toMainActivity() {
		toActivity(CytaTixMainActivity.class, null);
		// finish removes the guide from the back stack after the main screen is opened.
		finish();
		overridePendingTransition(R.anim.push_buttom_out, R.anim.push_right_out);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Feeds each pager touch to the detector so onFling can see swipes; the detector's return
		// value is passed back as the consumed flag.
		return mygesture.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
		// A left swipe on the fifth page leaves the guide
		if (startEvent.getX() - endEvent.getX() > 120 && pager_num==5) {
			// The start X must be more than 120 px to the right of the end X. For example, 500 to
			// 300 is a 200 px left swipe and leaves page 5.
			Intent intent = new Intent(GalleryImageActivity.this, CytaTixMainActivity.class);
			startActivity(intent);
			finish();
			// Stores the flag here as the click path does, so either exit skips the guide on the
			// next launch.
			editor.putBoolean("isFirstRun", false);
			editor.commit();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		
	}
	
	@Override
	public boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

}
