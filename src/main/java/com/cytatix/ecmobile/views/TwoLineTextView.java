/*
 * Stacks two lines of text by inflating a layout into this LinearLayout and keeping its two
 * TextViews. Every constructor runs the same init, and setText fills both lines at once, either
 * from strings or from string resource ids.
 */
package com.cytatix.ecmobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;

/**
 * 两行文本显示
 */
public class TwoLineTextView extends LinearLayout {
    private TextView mFirstLineView;
    private TextView mSecondLineView;
    public TwoLineTextView(Context context) {
        super(context);
        init(context);
    }

    public TwoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View rootView = View.inflate(context, R.layout.two_line_text_view, this);
        mFirstLineView = (TextView) rootView.findViewById(R.id.two_line_first_line);
        mSecondLineView = (TextView)rootView.findViewById(R.id.two_line_second_line);
    }

    public void setText(String first,String second){
        mFirstLineView.setText(first);
        mSecondLineView.setText(second);
    }


    /**
     * Both ids must name string resources. The TextView looks them up when called, so an unknown
     * id fails at that point.
     */
    public void setText(int firstStringRes,int secondStringRes){
        mFirstLineView.setText(firstStringRes);
        mSecondLineView.setText(secondStringRes);
    }
}
