/*
 * Wraps a Dialog built from one layout that holds a title, a message, a content frame and two text
 * buttons. Each setter updates one of those views and returns the same object, so a chain ends
 * with show(), which also sizes the window. Empty or null text hides its view, so a title, message
 * or button can be removed by setting it again to empty.
 */
package com.cytatix.ecmobile.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;

/**
 * A card-like dialog: title, message or a content view, and up to two buttons. The setters
 * return the dialog so they can be chained; a button shows only once it is set, and its click
 * goes to the given listener alone (call dismiss() there to close).
 */
public class MaterialDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTitleView;
    private TextView mMessageView;
    private FrameLayout mContentLayout;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    public MaterialDialog(Context context) {
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.material_dialog, null);
        mTitleView = (TextView) root.findViewById(R.id.material_dialog_title);
        mMessageView = (TextView) root.findViewById(R.id.material_dialog_message);
        mContentLayout = (FrameLayout) root.findViewById(R.id.material_dialog_content);
        mPositiveButton = (TextView) root.findViewById(R.id.material_dialog_positive);
        mNegativeButton = (TextView) root.findViewById(R.id.material_dialog_negative);
        // The style is applied before the content is set, and a tap outside the card cancels the
        // dialog.
        mDialog = new Dialog(context, R.style.Dialog_NoTitle);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
    }

    public MaterialDialog setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    public MaterialDialog setTitle(CharSequence title) {
        mTitleView.setText(title);
        // An empty or null title hides the row instead of leaving a blank gap.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Shows the view in place of the message.
     */
    public MaterialDialog setView(View view) {
        // The message is hidden here but not cleared; a later setMessage with text shows it again
        // alongside the view, since the content frame stays visible.
        mMessageView.setVisibility(View.GONE);
        // Only one content view is kept; a second call replaces the first.
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setContentView(View view) {
        return setView(view);
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(mContext.getString(resId), listener);
    }

    public MaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        setButton(mPositiveButton, text, listener);
        return this;
    }

    public MaterialDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(mContext.getString(resId), listener);
    }

    public MaterialDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        setButton(mNegativeButton, text, listener);
        return this;
    }

    private void setButton(TextView button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        // Visibility goes by text alone: empty text hides the button even when a listener is
        // given.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            // Width is 85% of the screen in integer math: a 1080 px screen gives 1080 * 85 / 100 =
            // 918 px; the height wraps the content.
            window.setLayout(width * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        // Calling dismiss before show, or a second time, does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
