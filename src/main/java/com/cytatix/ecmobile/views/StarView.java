/*
 * Draws a horizontal row of star images in which the first N use the lit image and the rest use
 * the empty one, and can let the user tap to set N. initData reads XML attributes into the fields.
 * onFinishInflate then builds the stars through setStarNum. Each tap or setChooseStar call resets
 * every star before lighting the first N. The size, image and choosability setters only change
 * fields, so they affect stars built by a later setStarNum call.
 */
package com.cytatix.ecmobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytatix.ecmobile.R;

public class StarView extends LinearLayout {

    /**
     * When the layout gives no attribute, these fallback sizes are used directly as pixels in
     * LayoutParams.
     */
    private int mImageWidth = 20;
    private int mImageHeight = 20;
    private int mDefaultImageId = R.drawable.score_empty;
    private int mClickImageId = R.drawable.score;
    private int mMargin = 5;
    private int mStarNum = 5;
    private int mStarChoose = 3; //默认选中3个
    /**
     * Only declared and read in the shown code, so setCurrentChoose always paints.
     */
    private boolean isClick = true;
    private boolean mChooseEnable = true; //是否可选中
    private OnStarItemClickListener mStarItemClickListener;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public StarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context, attrs);
    }

    private void initData(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.StarView, 0, 0);
        // Only attributes actually set in XML are visited, so every field the layout leaves out
        // keeps its default.
        int childCount = typedArray.getIndexCount();
        int attr;
        for (int x = 0; x < childCount; x++) {
            attr = typedArray.getIndex(x);
            // R.styleable.StarView 中属性的下标
            switch (attr) {
                // Each case matches an attribute by its position in the styleable array, so
                // reordering that declaration changes which field gets set. Dimensions arrive in
                // pixels and are truncated to int.
                case 0:
                    mImageWidth = (int) typedArray.getDimension(attr, mImageWidth);
                    break;
                case 1:
                    mImageHeight = (int) typedArray.getDimension(attr, mImageHeight);
                    break;
                case 2:
                    mDefaultImageId = typedArray.getResourceId(attr, mDefaultImageId);
                    break;
                case 3:
                    mClickImageId = typedArray.getResourceId(attr, mClickImageId);
                    break;
                case 4:
                    mMargin = (int) typedArray.getDimension(attr, mMargin);
                    break;
                case 5:
                    mStarNum = typedArray.getInt(attr, mStarNum);
                    break;
                case 6:
                    mStarChoose = typedArray.getInt(attr, mStarChoose);
                    break;
                case 7:
                    mChooseEnable = typedArray.getBoolean(attr, true);
                    break;
            }
        }

        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Stars are built here, not in the constructor, so the attribute values read by initData
        // are already in place.
        setStarNum(mStarNum);
    }

    /**
     * 输入想要得到的星星个数
     *
     * @param num 星星个数
     */
    public void setStarNum(int num) {
        // For zero or negative input the method only prints a stack trace and then carries on. The
        // loop does not run, so the view is left with no stars.
        if (num <= 0) {
            try {
                throw new Exception("设置的数据不能小于等于零");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removes the old stars first, so repeated calls replace the row rather than adding to it.
        removeAllViews();
        for (int x = 0; x < num; x++) {
            final ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(mImageWidth, mImageHeight);
            params.leftMargin = mMargin;
            params.rightMargin = mMargin;
            imageView.setLayoutParams(params);
            addView(imageView);
            imageView.setImageResource(mDefaultImageId);

            final int position = x;
            // Listeners are attached only while mChooseEnable is true, so calling setChooseable
            // later neither adds nor removes them on existing stars.
            setStarOnClick(imageView, position);

        }
        // An mStarChoose above num lights every star.
        setCurrentChoose(mStarChoose);
    }

    /**
     * 设置星星的监听
     * @param imageView
     * @param position
     */
    private void setStarOnClick(final ImageView imageView, final int position) {
        if (imageView != null && mChooseEnable) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the star at zero-based position 2 resets all stars, lights stars 0
                    // to 2, and passes 2, still zero-based, to the listener.
                    resetDefaultImage();
                    setCurrentChoose(position + 1);
                    if (mStarItemClickListener != null)
                        mStarItemClickListener.onItemClick(imageView, position);

                }
            });
        }
    }

    /**
     * Lights the first position stars; a position above the current star count lights every star.
     */
    private void setCurrentChoose(int position) {
        //当前有几个亮
        if (isClick)
            for (int x = 0; x < position && x < getChildCount(); x++) {
                ImageView image = (ImageView) getChildAt(x);
                image.setImageResource(mClickImageId);
            }
    }

    /**
     * Sets the lit count from code; 0 leaves every star empty. Unlike a tap, this does not notify
     * the listener.
     */
    public void setChooseStar(int choose) {
        resetDefaultImage();
        setCurrentChoose(choose);
    }

    /**
     * 重设默认图片
     */
    private void resetDefaultImage() {
        int childCount = getChildCount();
        for (int x = 0; x < childCount; x++) {
            ((ImageView) getChildAt(x)).setImageResource(mDefaultImageId);
        }
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    /**
     * 设置每一个星星view的宽度
     *
     * @param mImageWidth 宽度
     */
    public void setImageWidth(int mImageWidth) {
        this.mImageWidth = mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    /**
     * 设置每一个星星view的高度
     *
     * @param mImageHeight 高度
     */
    public void setImageHeight(int mImageHeight) {
        this.mImageHeight = mImageHeight;
    }

    public int getDefaultImageId() {
        return mDefaultImageId;
    }

    /**
     * 默认状态的图标
     *
     * @param defaultImageId 默认状态的图标
     */
    public void setDefaultImageId(int defaultImageId) {
        this.mDefaultImageId = defaultImageId;
    }

    public int getClickImageId() {
        return mClickImageId;
    }

    /**
     * 点击状态的图标
     *
     * @param mClickImageId 点击状态图标
     */
    public void setClickImageId(int mClickImageId) {
        this.mClickImageId = mClickImageId;
    }

    public OnStarItemClickListener getStarItemClickListener() {
        return mStarItemClickListener;
    }

    /**
     * 监听点击事件，当前点亮几颗星
     *
     * @param listener
     */
    public void setmStarItemClickListener(OnStarItemClickListener listener) {
        this.mStarItemClickListener = listener;
    }

    /**
     * 设置是否可选中
     *
     * @param enable
     */
    public void setChooseable(boolean enable) {
        this.mChooseEnable = enable;
    }

    public interface OnStarItemClickListener {
        void onItemClick(View view, int position);
    }


}
