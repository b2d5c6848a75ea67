// Stand-in for the KSYun short-video demo's ColorPicker: a dialog with red, green and blue sliders
// over a swatch, and an OK button with the id okColorButton (an id resource of the app) for the
// caller to hook.
package com.ksyun.media.shortvideo.demo.sticker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPicker extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private int red, green, blue;
    private View colorView;
    private SeekBar redSeekBar, greenSeekBar, blueSeekBar;

    /**
     * Starts at the colour red, green, blue (each 0 to 255).
     */
    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, padding);

        colorView = new View(getContext());
        layout.addView(colorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        redSeekBar = addSeekBar(layout, red);
        greenSeekBar = addSeekBar(layout, green);
        blueSeekBar = addSeekBar(layout, blue);

        Button okButton = new Button(getContext());
        okButton.setId(getContext().getResources().getIdentifier("okColorButton", "id", getContext().getPackageName()));
        okButton.setText("确定");
        layout.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
        colorView.setBackgroundColor(getColor());
    }

    private SeekBar addSeekBar(LinearLayout layout, int value) {
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(255);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return seekBar;
    }

    public int getColor() {
        return Color.rgb(red, green, blue);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == redSeekBar) {
            red = progress;
        } else if (seekBar == greenSeekBar) {
            green = progress;
        } else if (seekBar == blueSeekBar) {
            blue = progress;
        }
        colorView.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
