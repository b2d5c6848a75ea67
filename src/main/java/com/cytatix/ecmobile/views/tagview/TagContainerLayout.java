/*
 * Measures and places its children in rows, breaking a row when the next child plus spacing would
 * pass the inner width. onMeasure and onLayout apply the same breaking rule, so the rows they find
 * agree when the laid-out width equals the measured one. setTags replaces all children with
 * TagViews numbered by list index and hands them the stored listener, and setTagSelected marks one
 * tag by that index.
 */
package com.cytatix.ecmobile.views.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays out tags in rows that wrap, each row placed left, centered or right by the gravity.
 * setTags makes one TagView per text; their clicks go to the tag click listener.
 */
public class TagContainerLayout extends ViewGroup {

    private int mGravity = Gravity.LEFT;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private TagView.OnTagClickListener mListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 8 dp is converted to pixels once; at density 3 it is 24 px.
        mHorizontalSpacing = (int) (8 * density);
        mVerticalSpacing = (int) (8 * density);
    }

    /**
     * Gravity.LEFT, Gravity.CENTER (or CENTER_HORIZONTAL) or Gravity.RIGHT.
     */
    public void setGravity(int gravity) {
        // onLayout reads only the horizontal bits, and any value other than center or right places
        // rows at the left.
        mGravity = gravity;
        requestLayout();
    }

    public void setTags(List<String> tags) {
        // Old tags are removed first, so a null list leaves the container empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // The list index becomes the tag's position, which its clicks report back.
            TagView tagView = new TagView(getContext(), i, tags.get(i));
            tagView.setOnTagClickListener(mListener);
            addView(tagView);
        }
    }

    /**
     * Can be set before or after setTags.
     */
    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mListener = listener;
        // Updates the tags already added; setTags hands the stored listener to any tags added
        // later.
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setOnTagClickListener(listener);
        }
    }

    /**
     * Selects the tag at position and unselects the others.
     */
    public void setTagSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position out of range, such as -1, unselects every tag.
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // With an unspecified width the line limit is never reached, so all tags stay on one row.
        int maxLine = unbounded ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The lineWidth > 0 test puts a child wider than the line alone on its own row instead
            // of leaving an empty row. With a 300 px line and 16 px spacing, widths 120 and 150
            // fit (286), and a next width of 40 wraps (342).
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + w > maxLine) {
                widest = Math.max(widest, lineWidth);
                height += lineHeight + mVerticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        widest = Math.max(widest, lineWidth);
        // Vertical spacing is added only between rows, not after the last one.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // A bounded spec takes the full offered width even when every row is narrower.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : widthSize;
        // resolveSize uses the exact size for EXACTLY and caps the content size at the limit for
        // AT_MOST.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The line limit comes from the actual bounds, which are normally the measured width.
        int maxLine = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        // Each row takes at least one child, because the first one always fits, so start always
        // advances and the loop ends.
        while (start < getChildCount()) {
            // gather one row
            int lineWidth = 0;
            int lineHeight = 0;
            int end = start;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                // GONE children stay inside the row's index range but take no width and are
                // skipped when placing.
                if (child.getVisibility() != GONE) {
                    int w = child.getMeasuredWidth();
                    if (lineWidth > 0 && lineWidth + mHorizontalSpacing + w > maxLine) {
                        break;
                    }
                    lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + w;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                }
                end++;
            }
            int left = getPaddingLeft();
            // Gravity.CENTER also gives CENTER_HORIZONTAL under this mask. With a 300 px line and
            // a row width of 286, centering shifts the row by 7 px and right gravity by 14 px.
            int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left += (maxLine - lineWidth) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                left += maxLine - lineWidth;
            }
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + mHorizontalSpacing;
            }
            // Children are top-aligned in the row, and the next row starts below the row's tallest
            // child.
            top += lineHeight + mVerticalSpacing;
            start = end;
        }
    }
}
