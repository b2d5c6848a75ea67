/*
 * Dialog helpers built around one static MaterialDialog slot. Every showCommonDialog overload
 * resolves any string resources and funnels into the seven-argument version, which dismisses
 * whatever dialog the slot holds, builds a new one and shows it. Button handlers dismiss the
 * dialog in the slot and then run the optional callback with no arguments. showEditDialog uses the
 * same slot, while the toast, full-screen custom dialog and bottom picker helpers keep no state.
 */
package com.cytatix.ecmobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatEditText;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.views.MaterialDialog;
import com.cytatix.ecmobile.views.pickerview.OptionPickerView;
import com.braneza.BeeFramework.view.ToastView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 弹框
 */
public class DialogUtils {

    /**
     * Only one dialog from this class is tracked at a time; each new show first dismisses and
     * drops the previous one.
     */
    private static MaterialDialog mMaterialDialog;

    /**
     * <p/>
     * 通用配置的dialog
     *
     * @param context
     * @param title               标题
     * @param content             内容
     * @param confirmStr          确认按钮
     * @param confirmButtonAction 确认按钮点击事件
     */
    public static void showCommonDialog(Context context, String title, String content, String confirmStr, Callback confirmButtonAction) {
        // Passes null cancel text and a null cancel action, so a cancel click, if the button
        // appears, only dismisses.
        showCommonDialog(context, title, content, confirmStr, null, confirmButtonAction, null);
    }

    /**
     * <p/>
     * 通用配置的dialog,该方法只能自己自定义内容显示
     *
     * @param context
     * @param title               标题
     * @param content             内容(id)
     * @param confirmStr          确认按钮(id)
     * @param confirmButtonAction 确认按钮点击事件
     */
    public static void showCommonDialog(Context context, @StringRes int title, @StringRes int content, @StringRes int confirmStr, Callback confirmButtonAction) {
        // Each id is resolved with context.getString, so it must exist or
        // Resources.NotFoundException is thrown.
        showCommonDialog(context, context.getString(title), context.getString(content), context.getString(confirmStr), null, confirmButtonAction, null);
    }


    /**
     * <p/>
     * 通用配置的dialog
     *
     * @param context             上下文
     * @param title               标题
     * @param content             内容
     * @param confirmStr          确认按钮
     * @param confirmButtonAction 确认按钮点击事件
     */
    public static void showCommonDialog(Context context, String title, String content, @StringRes int confirmStr, Callback confirmButtonAction) {
        showCommonDialog(context, title, content, context.getString(confirmStr), null, confirmButtonAction, null);
    }

    /**
     * <p/>
     * 通用配置的dialog,该方法只能自己自定义内容显示
     *
     * @param context
     * @param title               标题
     * @param content             内容
     * @param confirmStr          确认按钮
     * @param cancelStr           取消按钮
     * @param confirmButtonAction 确认按钮点击事件
     * @param cancelButtonAction  取消按钮时间
     */
    public static void showCommonDialog(Context context, @StringRes int title, @StringRes int content, @StringRes int confirmStr, @StringRes int cancelStr, Callback confirmButtonAction, Callback cancelButtonAction) {
        showCommonDialog(context, context.getString(title), context.getString(content), context.getString(confirmStr), context.getString(cancelStr), confirmButtonAction, cancelButtonAction);
    }

    /**
     * <p/>
     * 通用配置的dialog
     *
     * @param context             上下文
     * @param title               标题
     * @param content             内容
     * @param positiveText        确认按钮
     * @param negativeText        取消按钮
     * @param confirmButtonAction 确认按钮点击事件
     * @param cancelButtonAction  取消按钮点击事件
     */
    public static void showCommonDialog(Context context, String title, String content, String positiveText, String negativeText, final Callback confirmButtonAction, final Callback cancelButtonAction) {
        // Dismissing before replacing keeps at most one common or edit dialog open. Without it, an
        // earlier dialog would stay on screen with handlers that act on the newer one.
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }
        mMaterialDialog = new MaterialDialog(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss comes before the callback. A callback that opens another dialog
                        // through this class therefore finds the slot holding an already dismissed
                        // dialog and simply replaces it.
                        mMaterialDialog.dismiss();
                        if (confirmButtonAction != null) {
                            confirmButtonAction.callback();
                        }
                    }
                })
                .setNegativeButton(negativeText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        if (cancelButtonAction != null) {
                            cancelButtonAction.callback();
                        }
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * 显示没有网络的提示框
     *
     * @param context 上下文
     */
    public static void showNoNetWorkTipsDialog(Context context) {
        // A centred toast rather than a dialog, so nothing is stored in the slot.
        String ToastString = context.getString(R.string.have_no_network);
        ToastView toast = new ToastView(context, ToastString);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * <p/>
     * 显示自定义的dialog
     * <p/>
     *
     * @param alertDialog  dialog
     * @param view         自定义的view
     * @param isCancelable 是否能cancel
     */
    public static void showCustomAlertDialog(Dialog alertDialog, View view, boolean isCancelable) {
        // Order matters here. requestFeature must run before any content is added, so it comes
        // before show and setContentView. After show, the window is sized to the display's full
        // pixel width and height from DisplayMetrics, over a transparent background.
        Window window = null;
        window = alertDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        alertDialog.setContentView(view);
        WindowManager manager = window.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = outMetrics.widthPixels;
        params.height = outMetrics.heightPixels;
        window.setAttributes(params);

        alertDialog.setCancelable(isCancelable); // 设置是否可取消
        if (!isCancelable) {// 取消按键之后重新显示dialog
            // For a non-cancelable dialog, reflection clears the private mShowing flag declared on
            // the dialog's direct superclass. The framework's dismiss path then treats the dialog
            // as not showing and returns early, so it stays up. If that class does not declare the
            // field, the exception is only printed and the dialog is merely non-cancelable.
            Field field = null;
            try {
                field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                try {
                    field.set(alertDialog, false);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 显示底部的一行筛选条件选择框
     *
     * @param content            上下文
     * @param list               选项数据
     * @param currentStr         当前选择项
     * @param title              标题
     * @param onConfirmListener  回调
     */
    public static void showSinglePickerView(Context content, List<String> list, int currentStr, String title, View.OnClickListener onConfirmListener) {
        // currentStr is an index into list, not a string. The picker shows one column, does not
        // wrap around, and takes a plain click listener for confirm.
        OptionPickerView pickerView = new OptionPickerView<>(content);
        pickerView.setPicker(list, null, null, true, null, null);
        pickerView.setSelectOptions(currentStr);
        pickerView.setTitle(title);
        pickerView.setOnConfirmListener(onConfirmListener);
        pickerView.setCyclic(false);
        pickerView.show();
    }

    /**
     * Same slot handling as showCommonDialog, with an edit field as content whose hint is the
     * title resource. Confirm dismisses and then calls the callback with no arguments; cancel only
     * dismisses.
     */
    public static void showEditDialog(Context context, @StringRes int title, @StringRes int confirmStr, @StringRes int cancelStr, final Callback confirmButtonAction) {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }
        final AppCompatEditText appCompatEditText = new AppCompatEditText(context);
        appCompatEditText.setHint(title);
        mMaterialDialog = new MaterialDialog(context)
                .setTitle(title)
                .setContentView(appCompatEditText)
                .setPositiveButton(confirmStr, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        if (confirmButtonAction != null) {
                            confirmButtonAction.callback();
                        }
                    }
                })
                .setNegativeButton(cancelStr, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }
}
