package com.cytatix.ecmobile.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Bank card number input: the digits are shown in groups of four ("6222 0210 0112 3456") and
 * getBankCardText() gives them without the spaces. Once 16 digits or more are typed the number
 * is checked (Luhn) and the listener is told the result.
 */
public class BandCardEditText extends EditText {

    private static final int MIN_LENGTH = 16;
    private static final int MAX_LENGTH = 19;

    private BankCardListener mListener;
    private boolean mFormatting;

    public BandCardEditText(Context context) {
        super(context);
        init();
    }

    public BandCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BandCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) {
                    return;
                }
                String digits = digitsOf(s.toString());
                if (digits.length() > MAX_LENGTH) {
                    digits = digits.substring(0, MAX_LENGTH);
                }
                String formatted = group(digits);
                if (!formatted.equals(s.toString())) {
                    // The replace below calls this watcher again.
                    mFormatting = true;
                    s.replace(0, s.length(), formatted);
                    mFormatting = false;
                }
                if (mListener != null && digits.length() >= MIN_LENGTH) {
                    if (isValid(digits)) {
                        mListener.success(digits);
                    } else {
                        mListener.failure();
                    }
                }
            }
        });
    }

    public void setBankCardListener(BankCardListener listener) {
        mListener = listener;
    }

    /**
     * The card number without the spaces.
     */
    public String getBankCardText() {
        return digitsOf(getText().toString());
    }

    private static String digitsOf(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    private static String group(String digits) {
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        return grouped.toString();
    }

    /**
     * Luhn check: from the right, every second digit is doubled (less 9 when over 9) and the sum
     * of all digits must end in 0.
     */
    private static boolean isValid(String digits) {
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public interface BankCardListener {
        void success(String bankCard);

        void failure();
    }
}
