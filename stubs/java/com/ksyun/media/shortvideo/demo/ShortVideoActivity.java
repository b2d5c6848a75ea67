// Stand-in for the KSYun short-video demo's ShortVideoActivity (camera recording with beauty and
// sticker filters). The recorder SDK can't be had, so the screen only says so; back leaves it.
package com.ksyun.media.shortvideo.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ShortVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("短视频录制暂不可用");
        setContentView(textView);
    }
}
