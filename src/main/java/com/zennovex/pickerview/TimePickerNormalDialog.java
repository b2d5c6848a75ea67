/*
 * Shows a bottom-anchored date/time picker made only of TimeWheel wheels, with a title bar whose
 * texts and color come from PickerConfig. Builder fills the config, and newInstance hands it to
 * the dialog before onCreate, which dismisses at once if it is missing. The confirm text runs
 * confirmSelection, which turns the wheel values into epoch milliseconds and passes them to
 * normalDateSetListener; the cancel text just dismisses.
 */
package com.zennovex.pickerview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.zennovex.pickerview.config.PickerConfig;
import com.zennovex.pickerview.data.Type;
import com.zennovex.pickerview.listener.OnDateSetNormalListener;

import java.util.Calendar;

public class TimePickerNormalDialog extends DialogFragment implements View.OnClickListener{


    /**
     * Last confirmed time in epoch milliseconds, the same value given to the listener.
     */
    private long selectedMillis;


    /**
     * Must be non-null for the view to build; createContentView reads the title, button texts,
     * theme color and wheel type from it.
     */
    PickerConfig config;

    private TimeWheel wheel;


    /**
     * Private, so callers go through Builder, which always supplies a config.
     */
    private static TimePickerNormalDialog newInstance(PickerConfig config) {
        TimePickerNormalDialog dialog = new TimePickerNormalDialog();
        dialog.setConfig(config);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Recreated by the system (a rotation, say), the picker has lost the caller's config and
        // listener: it closes without building its view, and the caller can open it again.
        if (config == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sized once getDialog has a window: full width, fixed height from resources, pinned to
        // the bottom.
        int dialogHeight = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        window.setGravity(Gravity.BOTTOM);
    }

    private void setConfig(PickerConfig config) {
        this.config = config;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog picker = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Closing by back or an outside tap skips the listener.
        picker.setCancelable(true);
        picker.setCanceledOnTouchOutside(true);
        picker.setContentView(createContentView());
        return picker;
    }


    View createContentView() {

        LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
        View root = inflater.inflate(R.layout.timepicker_normal, null);

        TextView cancel = (TextView) root.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        TextView sure = (TextView) root.findViewById(R.id.tv_sure);
        sure.setOnClickListener(this);
        TextView title = (TextView) root.findViewById(R.id.tv_title);
        // The toolbar id comes from a separate resource class, so the inflated layout must contain
        // that view for setBackgroundColor below to run.
        View toolbar = (View)root.findViewById(com.tfxk.framework.R.id.toolbar);

        // Only the title has a Builder setter; the cancel and confirm texts and the color are
        // whatever the new PickerConfig holds.
        title.setText(config.titleText);
        cancel.setText(config.cancelText);
        sure.setText(config.sureText);

        toolbar.setBackgroundColor(config.themeColor);

        // Which wheels show, and their ranges, follow config.type and the repository built from
        // the same config.
        wheel = new TimeWheel(root, config);

        return root;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                confirmSelection();
                break;
        }
    }


    void confirmSelection() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first leaves seconds and milliseconds at 0, so confirming the same wheel values
        // twice gives the same millis.
        calendar.clear();
        calendar.set(Calendar.YEAR, wheel.getYear());
        // Calendar months are 0-based, so wheel month 12 becomes 11 (December).
        calendar.set(Calendar.MONTH, wheel.getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, wheel.getDay());
        calendar.set(Calendar.HOUR_OF_DAY, wheel.getHour());
        calendar.set(Calendar.MINUTE, wheel.getMinute());

        selectedMillis = calendar.getTimeInMillis();

        // Without a listener the value is only kept in selectedMillis.
        if (config.normalDateSetListener != null) {
            config.normalDateSetListener.onDateSet(selectedMillis);
        }
        dismiss();
    }

    /**
     * Starts from a fresh PickerConfig; the setters chain, and build creates the dialog with that
     * config.
     */
    public static class Builder {
        PickerConfig config;

        public Builder() {
            config = new PickerConfig();
        }

        public Builder setType(Type type) {
            config.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            config.titleText = title;
            return this;
        }


        public Builder setOnDateSetListener(OnDateSetNormalListener listener) {
            config.normalDateSetListener = listener;
            return this;
        }

        public TimePickerNormalDialog build() {
            return newInstance(config);
        }
    }
}
