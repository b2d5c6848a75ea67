// Stand-in for ViewUtil of the app maker's com.tfxk.framework library (not served): screen sizes,
// view sizing, the status bar colour and saving what a view shows as a picture.
package com.tfxk.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

public class ViewUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Status bar height in pixels, 0 when the system has none. */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** value in the given TypedValue unit (e.g. COMPLEX_UNIT_DIP) as whole pixels. */
    public static int applyDimension(int unit, int value) {
        return (int) TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }

    /** Sets the view's layout width and height (pixels, or MATCH_PARENT / WRAP_CONTENT). */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void setSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }

    public static void resizeView(View view, int width, int height) {
        setViewSize(view, width, height);
    }

    /** Colours the status bar with the colour resource; older systems keep theirs. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public static void applyColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes);
    }

    /** Saves what the view shows now as a JPEG in dir and returns its path. */
    public static String saveViewToImage(View view, String dir) throws IOException {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new IOException("view has no size yet");
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A scrolled view (a pager on a later page) draws its children at their scrolled place.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        try {
            return FileUtils.saveBitmap(bitmap, dir, "/" + System.currentTimeMillis() + ".jpg");
        } finally {
            bitmap.recycle();
        }
    }

    public static String saveViewAsImage(View view, String dir) throws IOException {
        return saveViewToImage(view, dir);
    }
}
