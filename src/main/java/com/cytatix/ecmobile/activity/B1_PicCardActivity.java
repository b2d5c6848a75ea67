/*
 * Builds a picture card from a background image, an optional music track and a movable colored
 * text overlay, then saves the card area as an image file and opens B1_VideoEditActivity with it.
 * onCreate sets up the views and asks CardModel for the background list and the music list. The
 * replies arrive in OnMessageResponse, which stores them in mBgData and mMusicData. One adapter
 * shows either list, chosen by mIsBgStatus, which the radio buttons switch. Clicks record the
 * chosen position and redraw the list. One MediaPlayer field is shared: stopMusic replaces it,
 * onPause pauses it and onDestroy releases it.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B1_CardBgEntity;
import com.cytatix.ecmobile.entity.B1_CardBgItemEntity;
import com.cytatix.ecmobile.model.CardModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.ColorSeekBar;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.ksyun.media.shortvideo.demo.sticker.ColorPicker;
import com.ksyun.media.shortvideo.view.KSYTextView;
import com.ksyun.media.shortvideo.view.StickerHelpBoxInfo;
import com.tfxk.framework.adapter.CommonRecyclerViewAdapter;
import com.tfxk.framework.adapter.holder.RecyclerViewHolder;
import com.tfxk.framework.utils.ImageUtil;
import com.tfxk.framework.utils.InternetUtil;
import com.tfxk.framework.utils.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文大头贴制作主页面
 */
public class B1_PicCardActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, BusinessResponse {
    //列表
    //图文wrapper视图
    private View mPicCardWrapperView;
    /**
     * One horizontal RecyclerView serves both the background tab and the music tab; the text tab
     * hides it.
     */
    private RecyclerView horizontalListView;
    private LinearLayoutManager categoryLayoutManagerH;
    //图文背景选择图片视图
    private ImageView mCardBgImageView;
    /**
     * Reused for both lists; onCheckedChanged swaps its list and its bind callback reads
     * mIsBgStatus to decide how to draw each row.
     */
    private CommonRecyclerViewAdapter mDataAdapter;

    //背景图选择按钮（音乐，背景，文字）
    private RadioButton mRadioBg, mRadioMusic, mRadioText;
    /**
     * True while the adapter shows backgrounds, false while it shows music; choosing the text tab
     * leaves it unchanged, so it keeps the last list mode.
     */
    private boolean mIsBgStatus = true;
    /**
     * Index into mBgData; the last index is the gallery slot added in OnMessageResponse, which
     * opens the image picker instead of loading a server image.
     */
    private int mBgChoosePosition = 0;
    /**
     * Index into mMusicData, where 0 is the no-music entry inserted at the head, so viewScreenShot
     * passes music only when this is above 0.
     */
    public int mMusicChoosePosition = 0;

    //文字输入布局
    private LinearLayout mTextInputLayout;
    //文字输入控件
    private EditText mTextInput;
    //输入法控制
    private InputMethodManager mInputMethodManager;
    /**
     * Matched in onActivityResult to recognise the gallery picker result started from the last
     * background slot.
     */
    private static final int REQUEST_CODE_ADD_PIC = 405;
    //输入文字变换监听
    private TextWatcher mTextInputChangedListener =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The trimmed text is copied into the overlay on every edit, so typing "  hi "
                    // shows "hi".
                    String text = s.toString().trim();
                    mTextView.setText(text);
                }
            };

    /**
     * First the path picked in the gallery, then, after handleImageFile's background step
     * succeeds, the path of the saved copy.
     */
    private String choosePicFilePath;
    private KSYTextView mTextView;
    private StickerHelpBoxInfo mStickerHelpBoxInfo;
    private Bitmap mStickerDeleteBitmap;
    private Bitmap mStickerRotateBitmap;
    private ColorSeekBar mColorSeekBar;
    private ImageView mTextColorSelect;
    private ColorPicker mColorPicker;
    /**
     * Null until the background reply arrives; afterwards it holds the server items plus one empty
     * trailing item for the gallery slot.
     */
    private List<B1_CardBgItemEntity> mBgData;
    /**
     * Null until the music reply arrives; afterwards a no-music item sits at index 0 ahead of the
     * server tracks.
     */
    private List<B1_CardBgItemEntity> mMusicData;

    private CardModel mCardModel;
    /**
     * Created in initGlobal and swapped for a fresh instance by stopMusic, so other code must read
     * the field again rather than keep its own reference.
     */
    private MediaPlayer mMediaPlayer;

    //文字矩形视图选中回调
    public KSYTextView.OnTextRectSelected mTextRectSelected =
            new KSYTextView.OnTextRectSelected() {
                @Override
                public void textRectSelected() {
                    // Focuses the input and forces the soft keyboard up when the user taps the
                    // text rectangle, so editing starts right away.
                    mTextInput.requestFocus();
                    mInputMethodManager.showSoftInput(mTextInput, InputMethodManager.SHOW_FORCED);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_card);
        setTopBackImageRes(R.drawable.video_close);
        // initGlobal must run first because initView and the requests below use mCardModel,
        // mColorPicker and mMediaPlayer.
        initGlobal();
        initView();
        // Both requests answer through OnMessageResponse, registered in initGlobal; until then
        // mBgData and mMusicData stay null.
        mCardModel.getCardBgs("1");
        mCardModel.getCardMusic("1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and clears the field so no later call touches a released player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a playing track; onPause does not restart it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    private void initGlobal() {
        mMediaPlayer = new MediaPlayer();
        mColorPicker = new ColorPicker(B1_PicCardActivity.this, 255, 255, 255);
        mCardModel = new CardModel(this);
        // Registering this activity routes the model's replies to OnMessageResponse.
        mCardModel.addResponseListener(this);
    }

    /**
     * 初始化所有主页面控件
     */
    private void initView() {
        setTopBack(mClickListener);
        setTopBackImageRes(R.drawable.video_close);
        setTopTitle(R.string.tuwen_card_make);
        setTopRightText(R.string.save);
        setTopRightTextColor(R.color.theme_color);
        setTopRightListener(mClickListener);
        mPicCardWrapperView = findViewById(R.id.pic_card_wrapper);

        mColorSeekBar = (ColorSeekBar) findViewById(R.id.colorSlider);

        mTextColorSelect = (ImageView) findViewById(R.id.text_color);
        mTextColorSelect.setOnClickListener(mClickListener);

        horizontalListView = (RecyclerView) findViewById(R.id.card_recyclerview);
        mCardBgImageView = (ImageView) findViewById(R.id.pic_card_image);
        mTextInputLayout = (LinearLayout) findViewById(R.id.card_bottom_input_layout);
        // Each row shows either a background thumbnail or a music entry; the click handler made
        // per bind reads the position from the holder at click time.
        mDataAdapter = new CommonRecyclerViewAdapter<>(this
                , R.layout.list_item_pic_card_pic
                , R.drawable.default_image
                , new CommonRecyclerViewAdapter.IRecyclerViewAdapter() {
            @Override
            public void getView(final RecyclerViewHolder viewHolder, Object obj) {
                B1_CardBgItemEntity entity = ((B1_CardBgItemEntity) obj);
                ImageView contentImage = (ImageView) viewHolder.getView(R.id.list_item_pic);

                View wrapper = viewHolder.getView(R.id.list_item_card_pic_wrapper);
                wrapper.setBackgroundResource(R.color.transparent);
                if (mIsBgStatus) {
                    contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The last background row shows a gallery icon instead of a server image.
                    if (viewHolder.getItemPosition() == mBgData.size() - 1) {
                        //最后一个选择图片布局
                        contentImage.setImageResource(R.drawable.ic_gallery_visit);
                    } else {
                        CommonAction.loadImage(B1_PicCardActivity.this, contentImage, entity.getImage());
                        //默认选中第一个
                        if (viewHolder.getItemPosition() == mBgChoosePosition) {
                            CommonAction.loadImage(B1_PicCardActivity.this, mCardBgImageView, entity.getImage());
                        }
                        wrapper.setBackgroundResource(viewHolder.getItemPosition() == mBgChoosePosition ?
                                R.drawable.rectangle_red_shape_no_radius : R.color.transparent);
                    }
                } else {
                    contentImage.setScaleType(ImageView.ScaleType.CENTER);
                    contentImage.setImageResource(R.drawable.card_music_choose_selector);
                    // The selected state drives the music selector drawable, marking only the row
                    // at mMusicChoosePosition.
                    viewHolder.getConvertView().setSelected(viewHolder.getItemPosition() == mMusicChoosePosition);
                }
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsBgStatus) {
                            mBgChoosePosition = viewHolder.getItemPosition();
                            //配合notifyDataSetChanged()方法，使其选中的按钮的背景显示矩形边框
                            if (mBgChoosePosition == mBgData.size() - 1) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("max_select_count", 1);
                                bundle.putSerializable("select_count_mode", 0);
                                bundle.putSerializable("show_camera", false);
                                toActivityForResult(MultiImageSelectorActivity.class, bundle, REQUEST_CODE_ADD_PIC);
                            } else {
                                CommonAction.loadImage(B1_PicCardActivity.this, mCardBgImageView, entity.getImage());
                            }
                            // A full redraw moves the red border from the old selection to the new
                            // one.
                            mDataAdapter.notifyDataSetChanged();
                        } else {
                            mMusicChoosePosition = viewHolder.getItemPosition();
                            ToastUtil.showMessage(R.string.music_loading);
                            // An empty voice id marks the no-music entry; stopMusic swaps in a new
                            // player, and playMusic below then gets that new instance from the
                            // field.
                            if (TextUtils.isEmpty(entity.getVoice_id())) {
                                //无音乐
                                stopMusic();
                            }
                            //播放音乐
                            Tools.playMusic(B1_PicCardActivity.this, mMediaPlayer, entity.getSrc());

                            mDataAdapter.notifyDataSetChanged();
                        }
                    }
                });
                TextView titleTextView = (TextView) viewHolder.getView(R.id.list_item_content);
                // Only music rows show a title; background rows hide it.
                if (!mIsBgStatus)
                    titleTextView.setText(entity.getVoice_name());
                titleTextView.setVisibility(mIsBgStatus ? View.GONE : View.VISIBLE);
            }
        });

        horizontalListView.setHasFixedSize(true);
        // A horizontal LinearLayoutManager gives a single scrolling row, and onCheckedChanged
        // scrolls it back to the saved selection.
        categoryLayoutManagerH = new LinearLayoutManager(this);
        categoryLayoutManagerH.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalListView.setLayoutManager(categoryLayoutManagerH);
        mDataAdapter.setOnClickListener(mClickListener);
        horizontalListView.setAdapter(mDataAdapter);
        mTextView = (KSYTextView) findViewById(R.id.text_panel);
        // Text drawing settings for the overlay: left aligned, filled, anti-aliased, wrapping
        // lines automatically, with no bitmap attached.
        KSYTextView.DrawTextParams params = new KSYTextView.DrawTextParams();
        params.textPaint = new TextPaint();
        params.textPaint.setTextSize(mTextView.getTextSize());
        params.textPaint.setColor(getResources().getColor(R.color.font_color_normal));
        params.textPaint.setTextAlign(Paint.Align.LEFT);
        params.textPaint.setStyle(Paint.Style.FILL);
        params.textPaint.setAntiAlias(true);
        params.autoNewLine = true;
        params.bitmap = null;

        // Each bitmap is decoded only if its field is null, so a second call to initView reuses
        // the first ones.
        if (mStickerDeleteBitmap == null) {
            mStickerDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_close);
        }
        if (mStickerRotateBitmap == null) {
            mStickerRotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_rotate);
        }
        if (mStickerHelpBoxInfo == null) {
            mStickerHelpBoxInfo = new StickerHelpBoxInfo();
            mStickerHelpBoxInfo.deleteBit = mStickerDeleteBitmap;
            mStickerHelpBoxInfo.rotateBit = mStickerRotateBitmap;

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            // The intervals alternate drawn and skipped lengths of 1, 2, 4 and 8 pixels, starting
            // 1 pixel into the pattern, giving an uneven dashed white 4 pixel border around the
            // text box.
            PathEffect effect = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
            paint.setPathEffect(effect);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(4.0f);
            mStickerHelpBoxInfo.helpBoxPaint = paint;
        }

        mTextInput = (EditText) findViewById(R.id.text_input);

        mRadioBg = (RadioButton) findViewById(R.id.pic_card_bg_choose);
        mRadioMusic = (RadioButton) findViewById(R.id.pic_card_music_choose);
        mRadioText = (RadioButton) findViewById(R.id.pic_card_text_choose);
        mRadioBg.setOnCheckedChangeListener(this);
        mRadioMusic.setOnCheckedChangeListener(this);
        mRadioText.setOnCheckedChangeListener(this);
        // The listeners are attached before this call, so checking it runs onCheckedChanged, which
        // shows the list, hides text input and sets the adapter to mBgData, still null at this
        // point.
        mRadioBg.setChecked(true);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        mTextInput.addTextChangedListener(mTextInputChangedListener);
        // The overlay gets the paint settings, the help-box bitmaps and paint, and the EditText it
        // edits.
        mTextView.initView(params, mStickerHelpBoxInfo, mTextInput);
        mTextView.setTextRectSelected(mTextRectSelected);
        // Dragging the color bar updates the swatch and the text color together, as the picker
        // dialog's OK button does.
        mColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                mTextColorSelect.setBackgroundColor(color);
                mTextView.setTextColor(color);
            }
        });
    }

    /**
     * 停止播放音乐
     */
    private void stopMusic() {
        // After stop and release the old player cannot be reused, so a new unprepared one replaces
        // it; onDestroy later releases that one.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker may return no Intent, so the whole result is ignored.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_PIC:
                    if (resultCode == RESULT_OK) {
                        // Only the first entry of "select_result" is used, matching the picker's
                        // limit of one image.
                        ArrayList path = (ArrayList) data.getSerializableExtra("select_result");
                        if (path != null && path.size() > 0) {
                            choosePicFilePath = (String) path.get(0);
                            handleImageFile();
                        }
                    }
                    break;
            }
        }
    }

    private void handleImageFile() {
        // The dialog blocks the screen until the compressed copy is loaded.
        final MyProgressDialog progressDialog = new MyProgressDialog(this, "...");
        progressDialog.show();
        InternetUtil.executeTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                //预处理选择的图片，适当进行压缩
                Bitmap bitmap = ImageUtil.decodeBitmap(choosePicFilePath);
                if (bitmap != null) {
                    String target = new File(EcmobileApp.getPicRootPath(),
                            "card_bg_" + new File(choosePicFilePath).getName()).getAbsolutePath();
                    ImageUtil.saveBitmap(bitmap, target);
                    choosePicFilePath = target;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Runs on the main thread after the compressed copy is written, so the view never
                // loads a half-written image. The dialog is dismissed after the load call.
                CommonAction.loadImage(B1_PicCardActivity.this, mCardBgImageView, choosePicFilePath);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 选取文字颜色
     */
    private void onTextColorSelected() {
        // The dialog is shown before its OK button is looked up, and each call sets a new OK
        // listener that copies the chosen color to the swatch and the overlay text.
        mColorPicker.show();
        Button okColor = (Button) mColorPicker.findViewById(R.id.okColorButton);
        okColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTextColorSelect.setBackgroundColor(mColorPicker.getColor());
                mTextView.setTextColor(mColorPicker.getColor());
                mColorPicker.dismiss();
            }
        });
    }

    @Override
    protected void activityBack(boolean isFinish) {
        // The push-up exit animation plays only when the base call was told not to finish.
        super.activityBack(isFinish);
        //设置退出动画效果
        if (!isFinish)
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * 把整个图文视图压缩成图片路径
     */
    private void viewScreenShot() {
        // Renders the whole card wrapper to an image file off the main thread, then opens video
        // editing on the main thread with the result.
        InternetUtil.executeTask(new AsyncTask<Object, Object, Object>() {
            /**
             * 图片路径
             */
            String path = null;

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    // An IOException leaves path null, which onPostExecute reports with a failure
                    // toast.
                    path = ViewUtil.saveViewToImage(mPicCardWrapperView, EcmobileApp.getPicRootPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return path;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (path == null) {
                    ToastUtil.showMessage(R.string.compress_pic_failed);
                } else {
                    // Index 0 is the no-music entry, so a choice of 2 passes the second server
                    // track's src and voice id, while 0 uses the launch call without music.
                    if (mMusicChoosePosition > 0) {
                        String voiceId = mMusicData.get(mMusicChoosePosition).getVoice_id();
                        String musicPath = mMusicData.get(mMusicChoosePosition).getSrc();
                        B1_VideoEditActivity.launch(B1_PicCardActivity.this, musicPath, path, "1", voiceId);
                    } else {
                        B1_VideoEditActivity.launch(B1_PicCardActivity.this, path, "1");
                    }
                }
            }
        });
    }

    /**
     * Shared by the title bar back button, the save button, the text color swatch and the adapter.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.top_view_back:
                    activityBack(false);
                    break;
                case R.id.top_right_button:
                    // Builds a MotionEvent with action 0 (ACTION_DOWN) at 0,0 and sends it to the
                    // wrapper before the capture starts, so the children handle that touch before
                    // the view is saved.
                    MotionEvent e = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), 0, 0, 0, 0);
                    mPicCardWrapperView.dispatchTouchEvent(e);
                    viewScreenShot();
                    break;
                case R.id.text_color:
                    onTextColorSelected();
                    break;
            }
        }
    };

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are told apart by the end of the request URL.
        if (url.endsWith("spc/get_card_images")) {
            if (!TextUtils.isEmpty(jo.toString().trim())) {
                B1_CardBgEntity base = gson.fromJson(jo.toString(), B1_CardBgEntity.class);
                if (base != null && base.getData() != null) {
                    // An empty trailing item becomes the gallery slot; the list goes to the
                    // adapter now only if the background tab is showing, otherwise
                    // onCheckedChanged sets it later.
                    mBgData = base.getData();
                    //添加最后一个添加图片
                    B1_CardBgItemEntity lastEntity = new B1_CardBgItemEntity();
                    lastEntity.setImage_id("");
                    mBgData.add(lastEntity);
                    if (mIsBgStatus)
                        mDataAdapter.setList(mBgData);
                }
            }
        } else if (url.endsWith("spc/get_card_voices")) {
            if (!TextUtils.isEmpty(jo.toString().trim())) {
                B1_CardBgEntity base = gson.fromJson(jo.toString(), B1_CardBgEntity.class);
                if (base != null && base.getData() != null) {
                    // The no-music item is inserted at index 0, moving server track i to index
                    // i+1; the adapter gets this list only when the music tab is chosen.
                    mMusicData = base.getData();
                    //添加无音乐
                    B1_CardBgItemEntity noMusicEntity = new B1_CardBgItemEntity();
                    noMusicEntity.setVoice_id("");
                    noMusicEntity.setVoice_name(getString(R.string.no_music));
                    mMusicData.add(0, noMusicEntity);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.pic_card_bg_choose:
                if (isChecked) {
                    horizontalListView.setVisibility(View.VISIBLE);
                    mTextInputLayout.setVisibility(View.GONE);
                    mDataAdapter.setList(mBgData);
                    mIsBgStatus = true;
                    // Scrolls back to the saved background so the current choice is visible when
                    // returning to this tab.
                    categoryLayoutManagerH.smoothScrollToPosition(horizontalListView, null, mBgChoosePosition);
                }
                break;
            case R.id.pic_card_music_choose:
                if (isChecked) {
                    horizontalListView.setVisibility(View.VISIBLE);
                    mTextInputLayout.setVisibility(View.GONE);
                    mDataAdapter.setList(mMusicData);
                    mIsBgStatus = false;
                    // Same as the background tab, but for the music list and its saved position.
                    categoryLayoutManagerH.smoothScrollToPosition(horizontalListView, null, mMusicChoosePosition);
                }
                break;
            case R.id.pic_card_text_choose:
                if (isChecked) {
                    // The text tab swaps the list row for the input layout and leaves the adapter
                    // contents and mIsBgStatus unchanged.
                    horizontalListView.setVisibility(View.GONE);
                    mTextInputLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
