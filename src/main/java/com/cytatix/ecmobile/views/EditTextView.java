/*
 * Builds a text field with a clear button from a layout and reads the hint and input type from the
 * tag's attributes. A text watcher shows the button only while the field has text, and the button
 * empties the field, which in turn hides it.
 */
package com.cytatix.ecmobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cytatix.ecmobile.R;

/**
 * An input with a clear button at its end; the button shows while there is text. android:hint
 * and android:inputType given in the layout go to the inner EditText.
 */
public class EditTextView extends LinearLayout {

    private EditText mEditText;
    private View mClearView;

    public EditTextView(Context context) {
        super(context);
        init(context, null);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root adds the layout's views as children of this layout.
        View rootView = View.inflate(context, R.layout.edit_text_view, this);
        mEditText = (EditText) rootView.findViewById(R.id.edit_text_view_input);
        mClearView = rootView.findViewById(R.id.edit_text_view_clear);
        // With null attrs, as from the one-argument constructor, the hint comes back null and the
        // input type falls back to plain text.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.EditTextView);
        mEditText.setHint(t.getText(R.styleable.EditTextView_android_hint));
        mEditText.setInputType(t.getInt(R.styleable.EditTextView_android_inputType, InputType.TYPE_CLASS_TEXT));
        t.recycle();
        // Starts hidden; the watcher shows it once text arrives.
        mClearView.setVisibility(View.GONE);
        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing passes through the watcher like any edit, which hides this button.
                mEditText.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mClearView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Text set through the returned field also passes through the watcher, so the clear button
     * stays in step.
     */
    public EditText getEditText() {
        return mEditText;
    }
}
