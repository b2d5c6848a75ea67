/*
 * ListView that measures to its full content height, can be told to ignore drag moves, and
 * suppresses item clicks whose release lands off the pressed item. While forbidden is set, moves
 * are blocked both in dispatchTouchEvent and in onTouchEvent.
 */
package com.braneza.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollListView extends ListView {
	private boolean forbidden;
	private int  position;
	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以极大的AT_MOST高度重新测量，使listView展开全部内容
		int newHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		// The height above is shifted by two so the size fits the 30 bits a measure spec leaves
		// beside its mode.
		super.onMeasure(widthMeasureSpec, newHeightSpec);
	}
	public void setForbidden(boolean forbidden){
		this.forbidden = forbidden;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Repeats the move block at this level, so a forbidden move never scrolls the
				// list; every other action goes to ListView.
				if (this.forbidden){
					result = true;
				}else {
					result = super.onTouchEvent(ev);
				}
				break;
			default:
				result = super.onTouchEvent(ev);
				break;
		}
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//限制Listview滑动效果和父控件的联动
		int action =ev.getActionMasked()&MotionEvent.ACTION_MASK;
		switch (action){
			case MotionEvent.ACTION_DOWN:
				// pointToPosition gives -1 (INVALID_POSITION) outside any row; the release check
				// compares against this value.
				position = pointToPosition((int)ev.getX(),(int)ev.getY());
				return super.dispatchTouchEvent(ev);
			case MotionEvent.ACTION_MOVE:
				if (forbidden){
					return true;
				}else {
					return super.dispatchTouchEvent(ev);
				}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing on a different row, e.g. down on row 0 and up on row 3, clears the
				// pressed state and consumes the event, so no row click fires.
				if (pointToPosition((int)ev.getX(),(int)ev.getY())!= position){
					setPressed(false);
					invalidate();
					return true;
				}else {
					return super.dispatchTouchEvent(ev);
				}
			default:
				return super.dispatchTouchEvent(ev);
		}
	}
}
