package com.cytatix.ecmobile.views.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cytatix.ecmobile.R;

/**
 * One tag of a TagContainerLayout: its text in a rounded outline, filled when selected. Clicks
 * and long clicks go to the listener with the tag's position and text.
 */
public class TagView extends TextView {

    private int mPosition;
    private int mThemeColor;
    private int mNormalTextColor;
    private GradientDrawable mBackground = new GradientDrawable();
    private OnTagClickListener mListener;

    public TagView(Context context, int position, String text) {
        super(context);
        mPosition = position;
        mThemeColor = getResources().getColor(R.color.tag_selected);
        mNormalTextColor = getResources().getColor(R.color.tag_text);
        float density = getResources().getDisplayMetrics().density;
        int paddingH = (int) (12 * density);
        int paddingV = (int) (5 * density);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setText(text);
        mBackground.setCornerRadius(14 * density);
        // The stroke is at least 1 px; at density 0.75, (int) 0.75 is 0, so 1 is used.
        mBackground.setStroke(Math.max(1, (int) density), mThemeColor);
        setBackgroundDrawable(mBackground);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The text is read when the click happens, so a later setText is what gets
                    // reported.
                    mListener.onTagClick(mPosition, getText().toString());
                }
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onTagLongClick(mPosition, getText().toString());
                }
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            }
        });
        // Applies the unselected look now that the colors and drawable exist.
        setSelected(false);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Called by the TextView constructor too, before the fields are set.
        if (mBackground != null) {
            // Color 0 is fully transparent, so an unselected tag shows only its outline.
            mBackground.setColor(selected ? mThemeColor : 0);
            setTextColor(selected ? 0xFFFFFFFF : mNormalTextColor);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }
}
