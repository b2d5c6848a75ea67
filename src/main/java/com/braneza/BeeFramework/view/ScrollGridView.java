/*
 * GridView that measures to its full content height and can be told to ignore drag moves. It
 * records the item under the finger on touch down and swallows the release when the finger ends
 * over another item, so only an item both pressed and released can be clicked.
 */
package com.braneza.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ScrollGridView extends GridView {
	private boolean forbidden;
	private int  position;
	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollGridView(Context context) {
		super(context);
	}

	public ScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以极大的AT_MOST高度重新测量，使GridView展开全部内容
		int newHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		// The height above is shifted right by two because a measure spec keeps its mode in the
		// top two bits, leaving 30 bits for the size.
		super.onMeasure(widthMeasureSpec, newHeightSpec);
	}
	public void setForbidden(boolean bool){
		this.forbidden =bool;
	}
	public int getmPosition() {
		return position;
	}

	public void setmPosition(int mPosition) {
		this.position = mPosition;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action =ev.getActionMasked()&MotionEvent.ACTION_MASK;
		switch (action){
			case MotionEvent.ACTION_DOWN:
				position = pointToPosition((int)ev.getX(),(int)ev.getY());
				return super.dispatchTouchEvent(ev);
			case MotionEvent.ACTION_MOVE:
				// While forbidden, moves are consumed here and never reach the grid, so it does
				// not scroll.
				if (forbidden){
					return true;
				}else {
					return super.dispatchTouchEvent(ev);
				}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Down on item 2 and up on item 5 clears the pressed state and consumes the
				// release, so item 2 gets no click.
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
