package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * Shows the text passed under "CONTENT" on a page of its own. Callers open it with a fade, and it
 * closes with the same fade.
 */
public class TextDisplayerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_displayer);
        setTopBack(this);
        setTopTitle(R.string.text_displayer_title);
        ((TextView) findViewById(R.id.text_displayer_content)).setText(getIntent().getStringExtra("CONTENT"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                overridePendingTransition(R.anim.anin_in, R.anim.anin_out);
                break;
        }
    }
}
