/*
 * Wraps a Dialog showing a message and a looping frame animation as a loading indicator. The
 * constructor builds and styles the dialog and starts the animation; show and dismiss then pair
 * the dialog's visibility with starting and stopping that animation.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;

public class MyProgressDialog {
    private AnimationDrawable loadingAnimation = null;
    public Dialog dialog;
    // the same dialog, under the name callers hand to AQuery
    public Dialog a;

    /**
     * 初始化progressDialog
     *
     */
    public MyProgressDialog(Context mContext,String str){
        View myView = LayoutInflater.from(mContext).inflate(R.layout.progress_view,  null);
        TextView message = (TextView)myView.findViewById(R.id.progress_message);
        message.setText(str);
        ImageView progressView = (ImageView)myView.findViewById(R.id.progress_view);
        progressView.setImageResource(R.drawable.loading_animation);
        // The loading_animation resource must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable)progressView.getDrawable();
        dialog = new Dialog(mContext, R.style.dialog);
        a = dialog;
        dialog.setContentView(myView);
        dialog.setCanceledOnTouchOutside(false);
        startAnimation();
    }

    /**
     * 启动帧动画
     *
     */
    private void startAnimation(){
        if (loadingAnimation != null){
            // Set to loop so the animation keeps running for as long as the dialog is up.
            loadingAnimation.setOneShot(false);
            loadingAnimation.start();
        }
    }

    /**
     * 显示progressDialog
     */
    public void show(){
        dialog.show();
        // Restarted here because dismiss stops it, so a dialog shown again animates once more.
        startAnimation();
    }

    /**
     * 关闭progressDialog
     */
    public void dismiss(){
        // Dismissing a dialog that is not showing does nothing, so repeated calls leave the dialog
        // and animation as they are.
        if (dialog.isShowing()){
            dialog.dismiss();
            loadingAnimation.stop();
        }
    }

    /**
     * 判断progressDialog是否正在显示
     */
    public boolean isShowing(){
        return dialog.isShowing();
    }
}
