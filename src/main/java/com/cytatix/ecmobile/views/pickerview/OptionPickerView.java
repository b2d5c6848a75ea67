package com.cytatix.ecmobile.views.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cytatix.ecmobile.R;

import java.util.List;

/**
 * A bottom sheet with up to three option wheels and a confirm button. On confirm the listener
 * gets the confirm view: its R.id.tag_page tag is the chosen row of the first wheel, its plain
 * tag the chosen rows of all three (int[3]).
 */
public class OptionPickerView<T> implements View.OnClickListener {

    private Dialog mDialog;
    private TextView mTitleView;
    private NumberPicker[] mPickers = new NumberPicker[3];
    private TextView mLabel1View;
    private TextView mLabel2View;

    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;
    private boolean mLinkage;
    private boolean mCyclic = true;
    private View.OnClickListener mOnConfirmListener;

    public OptionPickerView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.pickerview_options, null);
        mTitleView = (TextView) root.findViewById(R.id.pickerview_title);
        mPickers[0] = (NumberPicker) root.findViewById(R.id.pickerview_options1);
        mPickers[1] = (NumberPicker) root.findViewById(R.id.pickerview_options2);
        mPickers[2] = (NumberPicker) root.findViewById(R.id.pickerview_options3);
        mLabel1View = (TextView) root.findViewById(R.id.pickerview_label1);
        mLabel2View = (TextView) root.findViewById(R.id.pickerview_label2);
        root.findViewById(R.id.pickerview_cancel).setOnClickListener(this);
        root.findViewById(R.id.pickerview_confirm).setOnClickListener(this);
        for (NumberPicker picker : mPickers) {
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        mPickers[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mLinkage) {
                    showOptions2();
                }
            }
        });
        mPickers[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mLinkage) {
                    showOptions3();
                }
            }
        });
        mDialog = new Dialog(context, R.style.Dialog_NoTitle);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The first wheel shows options1Items. With linkage the second wheel shows the list of
     * options2Items at the first wheel's row, and the third the list of options3Items at the rows
     * of the first two; without it they show the lists at row 0. A wheel with no items is hidden.
     * label1 and label2 stand after the first and second wheel.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items, boolean linkage,
                          String label1, String label2) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        mLinkage = linkage;
        showLabel(mLabel1View, label1);
        showLabel(mLabel2View, label2);
        setValues(mPickers[0], options1Items);
        showOptions2();
    }

    private void showLabel(TextView labelView, String label) {
        labelView.setText(label);
        labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    private void showOptions2() {
        int row1 = mLinkage ? mPickers[0].getValue() : 0;
        setValues(mPickers[1], mOptions2Items == null || mOptions2Items.size() <= row1
                ? null : mOptions2Items.get(row1));
        showOptions3();
    }

    private void showOptions3() {
        int row1 = mLinkage ? mPickers[0].getValue() : 0;
        int row2 = mLinkage ? mPickers[1].getValue() : 0;
        List<T> items = null;
        if (mOptions3Items != null && mOptions3Items.size() > row1
                && mOptions3Items.get(row1) != null && mOptions3Items.get(row1).size() > row2) {
            items = mOptions3Items.get(row1).get(row2);
        }
        setValues(mPickers[2], items);
    }

    private void setValues(NumberPicker picker, List<T> items) {
        int count = items == null ? 0 : items.size();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] values = new String[count];
            for (int i = 0; i < count; i++) {
                values[i] = String.valueOf(items.get(i));
            }
            picker.setDisplayedValues(values);
        }
        // the range setters reset the wrapping
        picker.setWrapSelectorWheel(mCyclic);
        picker.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects the row of the first wheel; set it after setPicker.
     */
    public void setSelectOptions(int option1) {
        mPickers[0].setValue(option1);
        if (mLinkage) {
            showOptions2();
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    /**
     * Whether the wheels wrap round from the last row to the first.
     */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        for (NumberPicker picker : mPickers) {
            picker.setWrapSelectorWheel(cyclic);
        }
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pickerview_confirm && mOnConfirmListener != null) {
            v.setTag(R.id.tag_page, mPickers[0].getValue());
            v.setTag(new int[]{mPickers[0].getValue(), mPickers[1].getValue(), mPickers[2].getValue()});
            mOnConfirmListener.onClick(v);
        }
        mDialog.dismiss();
    }
}
