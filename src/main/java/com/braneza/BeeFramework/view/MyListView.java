/*
 * XListView subclass that declines to intercept a drag when the gesture starts or ends on the
 * public headerView, leaving such swipes to the header. Its interception decision combines the
 * parent's own decision with a lazily built GestureDetector.
 */
package com.braneza.BeeFramework.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.external.maxwin.view.XListView;

public class MyListView extends XListView {
	
	private GestureDetector scrollDetector;

	public FrameLayout headerView;
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollDetector == null) {
			scrollDetector = new GestureDetector(new  YScrollDetector());
		}
		// Non-short-circuit & feeds every event to the detector, keeping its gesture state current
		// even when super declines; interception needs both to agree.
		return super.onInterceptTouchEvent(ev) & scrollDetector.onTouchEvent(ev);
	}
	
	/*
	 * 手势起点或终点落在headerView内时不拦截滑动
	 */
	class  YScrollDetector extends  GestureDetector.SimpleOnGestureListener {
	
		@Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (headerView != null) {
				Rect rect = new Rect();
				headerView.getHitRect(rect);
				if((e1 != null && rect.contains((int)e1.getX(), (int)e1.getY())) || (e2 != null && rect.contains((int)e2.getX(), (int)e2.getY()))) {
				    return false;
				}
			}
		    return true;
	    }
  }
}
