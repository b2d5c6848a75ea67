/*
 * Shows the signed-in member's profile, lets the user edit it, and sends the edits to the server.
 * On create it first fills the header views from a cached JSON response in the local GreenDao
 * store. If there is a network connection it then starts a pull-to-refresh, and the refresh
 * fetches fresh data from the server. OnMessageResponse tells the fetch and the save responses
 * apart by URL suffix. Saving runs in a set order: an optional avatar upload (pick, then crop,
 * then upload) comes first, then a SaveUserInfoRequest is built from the text on screen. Region
 * ids, avatarPath and avatarUrl are fields shared between these steps.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.ImageUploadResultEntity;
import com.cytatix.ecmobile.entity.P1_UserInfoEntity;
import com.cytatix.ecmobile.model.UserInfoModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;
import com.cytatix.ecmobile.views.pickerview.TimePickerView;
import com.cytatix.ecombile.request.SaveUserInfoRequest;
import com.cytatix.greendao.AppDataEntity;
import com.cytatix.greendao.UserEntity;
import com.ecmobile.region.Gegion;
import com.ecmobile.region.GegionDBController;
import com.ecmobile.region.GegionDao;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.Utils.TimeUtil;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;
import com.zennovex.pickerview.TimePickerNormalDialog;
import com.zennovex.pickerview.data.Type;
import com.zennovex.pickerview.listener.OnDateSetNormalListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class P1_PersonInfoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
        BusinessResponse, OnDateSetNormalListener {
    /**
     * Request codes matched in onActivityResult; each of the gender, birthday and profession cases
     * reads a String extra named "data".
     */
    private final int RESULT_GENDER = 1;
    private final int RESULT_BRITHDAY = 2;
    private final int RESULT_AREA = 3;
    private final int RESULT_PROFESSION = 4;
    private ImageView mBackImage, mAvatarView;
    private TextView mTitleText, mSaveText, mNickNameText, mRealNameText,
            mGenderText, mBirthdayText, mAreaText, mAddressText, mExplainText, mProfessionText;

    private Intent intent;
    private P1_UserInfoEntity.UserInfoData mUserInfo;
    private UserInfoModel mUserInfoModel;
    private GreenDaoInstance mDaoInstance;
    private AppDataEntity mAppDataEntity;
    private XListView mListView;
    /**
     * Set from the server data in updateView or from the chosen regions in onActivityResult, then
     * sent unchanged by saveUserInfo; they stay null if neither has run.
     */
    private String mProvinceId, mCityId, mAreaId;
    private Uri avatarOutUri;
    /**
     * avatarPath is set only after a crop succeeds; a non-empty value is what makes saveUserInfo
     * upload an avatar.
     */
    private String avatarPath, avatarUploadFileName;
    /**
     * Avatar path returned by the upload; updateUserEntity writes it into the stored user only
     * when it is non-empty.
     */
    public String avatarUrl;
    private static final int REQUEST_CODE_ADD_PIC = 101;
    /**
     * Last chosen indexes, passed back to the picker dialogs so that reopening one preselects the
     * previous choice.
     */
    private int mIndexSexPicker, mIndexProfessionPicker;//性别，职业选择值
    private TimePickerView optionPickerView;
    private TimePickerNormalDialog mDialogYearMonthDay;
    private Gegion mProviceGegion, mCityGegion, mAreaGegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p1_personinfo);
        initGlobal();
        initView();
        loadLocalData();
        // autoRefresh leads to onRefresh, which asks the server for the profile; without internet
        // only the cached data is shown.
        if (Tools.hasInternet(this)) {
            mListView.autoRefresh();
        }
    }

    private void initGlobal() {
        mUserInfoModel = new UserInfoModel(this);
        // Registers this activity so the model's server replies arrive in OnMessageResponse.
        mUserInfoModel.addResponseListener(this);
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
    }

    @SuppressWarnings("deprecation")
    public void initView() {
        // The inflated head view holds every profile row; the list gets a null adapter and serves
        // only for its pull-to-refresh gesture.
        View headView = LayoutInflater.from(getApplicationContext()).
                inflate(R.layout.p1_personinfo_head, null);
        mTitleText = (TextView) findViewById(R.id.top_view_text);
        mTitleText.setText("我的资料");
        mBackImage = (ImageView) findViewById(R.id.top_view_back);
        mBackImage.setOnClickListener(this);
        mSaveText = (TextView) findViewById(R.id.personinfo_save);
        mSaveText.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.personinfo_list);
        mListView.addHeaderView(headView);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        // The id 0 comes back in onRefresh and onLoadMore, which both ignore it.
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
        mListView.setAdapter(null);

        mNickNameText = (TextView) headView.findViewById(R.id.personinfo_nickename);
        mRealNameText = (TextView) headView.findViewById(R.id.personinfo_realname);
        mGenderText = (TextView) headView.findViewById(R.id.personinfo_gender);
        findViewById(R.id.personinfo_avatar_layout).setOnClickListener(this);
        mGenderText.setOnClickListener(this);
        mBirthdayText = (TextView)headView.findViewById(R.id.personinfo_birthday);
        mBirthdayText.setOnClickListener(this);
        mAreaText = (TextView) headView.findViewById(R.id.personinfo_area);
        mAreaText.setOnClickListener(this);
        mAddressText = (TextView) headView.findViewById(R.id.personinfo_address);
        mAddressText.setOnClickListener(this);
        mProfessionText = (TextView) headView.findViewById(R.id.personinfo_profession);
        mProfessionText.setOnClickListener(this);
        mExplainText = (TextView) headView.findViewById(R.id.personinfo_explain);
        mExplainText.setOnClickListener(this);

        // The date chosen in this dialog arrives in onDateSet, which formats it with sf.
        mDialogYearMonthDay = new TimePickerNormalDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitle(getString(R.string.birthday_please))
                .setOnDateSetListener(this)
                .build();

        mAvatarView = (ImageView) findViewById(R.id.personinfo_avatar);
    }

    private void loadLocalData() {
        // Key row for the cached profile; this same instance is later given the server JSON in
        // OnMessageResponse, so the next launch reads the newest reply.
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_PERSON_INFO, null, "PERSON_INFO", null);
        // The cache is used only if the row exists and its data is non-empty; the stored string is
        // the whole server reply, so it is parsed as P1_UserInfoEntity and its data part is taken.
        if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null && !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            mUserInfo = gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(),
                    P1_UserInfoEntity.class).getData();
            updateView();
        }
    }

    /**
     * 保存用户资料
     */
    private void saveUserInfo() {
        // The dialog is shown only when an avatar upload is pending; the callback dismisses it
        // only if it is showing, so a save without an avatar never shows it.
        final MyProgressDialog pd = new MyProgressDialog(this, getString(R.string.hold_on));
        if (!TextUtils.isEmpty(avatarPath)) {//如果选择了新头像，则要上传
            pd.show();
        }
        uploadImage(new Callback() {
            @Override
            public void callback(Object... results) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // results[0] is always the upload flag; results[1] exists only when it is true,
                // and it holds the uploaded file name rather than the URL.
                boolean isUploadAvatar = (boolean) results[0];//是否上传过图片
                String genderStr = mGenderText.getText().toString();//先获取性别的字符串描述，再转为对应的值
                SaveUserInfoRequest request = new SaveUserInfoRequest(P1_PersonInfoActivity.this);
                if (isUploadAvatar) {
                    request.setMember_avatar((String) results[1]);
                }
                request.setMember_nickname(mNickNameText.getText().toString());
                request.setMember_truename(mRealNameText.getText().toString());
                // "1" is sent when the label equals the first entry of R.array.gender, "2" for the
                // second entry. Any other label, including "未设置", is sent as "0".
                String[] genders = getResources().getStringArray(R.array.gender);
                request.setMember_sex(genders[0].equals(genderStr) ? "1" : genders[1].equals(genderStr) ? "2" : "0");
                // Every field below is sent exactly as the label shows it, so whatever text is on
                // screen becomes the value the server receives.
                request.setMember_areainfo(mAddressText.getText().toString());//获取详细地址
                request.setMember_provinceid(mProvinceId);
                request.setMember_cityid(mCityId);
                request.setMember_areaid(mAreaId);
                request.setMember_trade(mProfessionText.getText().toString());
                request.setMember_privacy(mExplainText.getText().toString());
                request.setMember_birthday(mBirthdayText.getText().toString());
                // The outcome comes back to OnMessageResponse under the edit_member_info URL.
                mUserInfoModel.saveUserInfoDetail(request);
            }
        });
    }

    /**
     * Reports back through callback as (false) when no avatar is pending, or as (true, fileName) /
     * (false) once the upload answers. The no-avatar case calls back right away on the caller's
     * thread.
     */
    private void uploadImage(final Callback callback) {
        if(TextUtils.isEmpty(avatarPath)){
            callback.callback(false);
        } else {
            // The upload call is made from doInBackground; the result is passed on only by the
            // inner callback, and the task's own return value is null and unused.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    mUserInfoModel.uploadAvatar(avatarPath, new Callback() {
                        @Override
                        public void callback(Object... results) {
                            // A null entity or missing data counts as a failed upload, so the
                            // profile is still saved, just without a new avatar.
                            ImageUploadResultEntity uploadResultEntity = (ImageUploadResultEntity) results[0];
                            if (uploadResultEntity != null && uploadResultEntity.getData() != null) {
                                avatarUrl = uploadResultEntity.getData().getAvatar_path();
                                avatarUploadFileName = uploadResultEntity.getData().getAvatar_name();
                                callback.callback(true, avatarUploadFileName);
                            } else {
                                callback.callback(false);
                            }
                        }

                        // Joins the two values with a comma when head_url is non-null, e.g. "a"
                        // and "b" give "a,b"; otherwise cover_big comes back unchanged.
                        private String getAppendUrl(String head_url, String cover_big) {
                            if (head_url != null) {
                                cover_big = head_url + "," + cover_big;
                            }
                            return cover_big;
                        }
                    });
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                }
            }.execute();
        }
    }

    /**
     * 根据用户资料更新UI
     */
    private void updateView() {
        // Does nothing while no profile has been loaded, either from the cache or from the server.
        if (mUserInfo != null) {
            //遍历获取省市区
            GegionDao regionDao = GegionDBController.getInstance(this, "cytatix.db").getGegionDao();
            mProvinceId = mUserInfo.getMember_provinceid();
            mCityId = mUserInfo.getMember_cityid();
            mAreaId = mUserInfo.getMember_areaid();
            String provinceName = "", cityName = "", areaName = "";//省市区名称
            // An id of "0" skips the database lookup and leaves that name empty; a lookup with no
            // match also leaves it empty, and only the first match is used.
            if (!"0".equals(mProvinceId)) {
                List<Gegion> gegionProvinces = regionDao.queryBuilder().where(GegionDao.Properties.a.eq(mProvinceId)).list();
                if (gegionProvinces.size() > 0) {
                    provinceName = gegionProvinces.get(0).getName();
                }
            }
            if (!"0".equals(mCityId)) {
                List<Gegion> gegionCities = regionDao.queryBuilder().where(GegionDao.Properties.a.eq(mCityId)).list();
                if (gegionCities.size() > 0) {
                    cityName = gegionCities.get(0).getName();
                }
            }
            if (!"0".equals(mAreaId)) {
                List<Gegion> gegionAreas = regionDao.queryBuilder().where(GegionDao.Properties.a.eq(mAreaId)).list();
                if (gegionAreas.size() > 0) {
                    areaName = gegionAreas.get(0).getName();
                }
            }

            String avatar = mUserInfo.getMember_avatar();//用户头像
            ImageLoader.getInstance().displayImage(avatar, mAvatarView, EcmobileApp.options_head);
            // avatarUrl is null until an upload succeeds, and updateUserEntity skips null values,
            // so on a first load this call stores the user entity unchanged.
            updateUserEntity(avatarUrl, null);
            mNickNameText.setText(mUserInfo.getMember_nickname());
            mRealNameText.setText(mUserInfo.getMember_truename());
            // Server value 1 shows the first entry of R.array.gender and 2 the second, the reverse
            // of the mapping in saveUserInfo; 0, or any value Tools.parseInt returns as 0, shows
            // "未设置".
            int genderInt = Tools.parseInt(mUserInfo.getMember_sex());
            if (genderInt != 0) {
                mGenderText.setText(getResources().getStringArray(R.array.gender)[genderInt - 1]);
            } else {
                mGenderText.setText("未设置");
            }
            // The names are joined with no separator, and any empty ones drop out, so a profile
            // with no area shows only the province and city names.
            mAreaText.setText(provinceName + cityName + areaName);
            mAddressText.setText(mUserInfo.getMember_areainfo());
            mProfessionText.setText(mUserInfo.getMember_trade());
            mExplainText.setText(mUserInfo.getMember_privacy());
            mBirthdayText.setText(mUserInfo.getMember_birthday());
        }
    }

    /**
     * Loads the stored user, overwrites only the fields given as non-empty, and writes it back;
     * passing null for both saves the user unchanged.
     */
    private void updateUserEntity(String icon, String name) {
        UserEntity userEntity = GreenDaoInstance.getGreenDaoInstance(this).getUserEntity();
        if(!TextUtils.isEmpty(icon)){
            userEntity.setIcon(icon);
        }
        if(!TextUtils.isEmpty(name)){
            userEntity.setName(name);
        }
        GreenDaoInstance.getGreenDaoInstance(this).updateUserEntity(userEntity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All switch cases need a result Intent. The crop check below sits outside this block
        // because it must also run when data is null.
        if (data != null) {
            String result = null;
            StringBuffer buffer;
            switch (requestCode) {
                case RESULT_GENDER:
                    result = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(result)) {
                        mGenderText.setText(result);
                    }
                    break;
                case RESULT_BRITHDAY:
                    result = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(result)) {
                        mBirthdayText.setText(result);
                    }
                    break;
                case RESULT_AREA:
                    // Each region extra that is missing keeps its earlier id and leaves its name
                    // out of the label.
                    mProviceGegion = (Gegion) data.getSerializableExtra("PROVINCEFLAG");
                    mCityGegion = (Gegion) data.getSerializableExtra("CITYFLAG");
                    mAreaGegion = (Gegion) data.getSerializableExtra("AREAFLAG");
                    buffer = new StringBuffer();
                    if (mProviceGegion != null) {
                        buffer.append(mProviceGegion.getName());
                        mProvinceId = String.valueOf(mProviceGegion.getId());
                    }
                    if (mCityGegion != null) {
                        buffer.append(mCityGegion.getName());
                        mCityId = String.valueOf(mCityGegion.getId());
                    }
                    if (mAreaGegion != null) {
                        buffer.append(mAreaGegion.getName());
                        mAreaId = String.valueOf(mAreaGegion.getId());
                    }
                    mAreaText.setText(buffer.toString());
                    break;
                case RESULT_PROFESSION:
                    result = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(result)) {
                        mProfessionText.setText(result);
                    }
                    break;
                case REQUEST_CODE_ADD_PIC:
                    if (resultCode == RESULT_OK) {
                        ArrayList<String> selectResult = (ArrayList<String>) data.getSerializableExtra("select_result");
                        if (selectResult != null && selectResult.size() > 0) {
                            String pickedPath = selectResult.get(0);
                            // The cropped image goes to a new cache file named with a timestamp
                            // down to the second, so each pick gets its own output file.
                            avatarOutUri = Uri.fromFile(new File(getCacheDir(), "cropped" + TimeUtil.formatTime(System.currentTimeMillis(),"yyyyMMddHHmmss")));
                            // The crop result comes back to this method under Crop.REQUEST_CROP
                            // and is handled by the check below.
                            Crop.of(Uri.fromFile(new File(pickedPath)), avatarOutUri).asSquare().start(this);
                        }
                    }
                    break;
            }
        }
        // avatarPath is set only when the crop succeeds, so a cancelled crop keeps the previous
        // avatar and does not start an upload.
        if(requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK){
            avatarPath = avatarOutUri.getPath();
            ImageLoader.getInstance().displayImage("file:///"+avatarPath, mAvatarView, EcmobileApp.options_head);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back://返回
                finish();
                break;
            case R.id.personinfo_save://保存
                saveUserInfo();
                break;
            case R.id.personinfo_avatar_layout: {//头像
                Bundle bundle = new Bundle();
                // Asks the image picker for at most one image; its list comes back under
                // REQUEST_CODE_ADD_PIC as "select_result".
                bundle.putSerializable("max_select_count", 1);
                bundle.putSerializable("select_count_mode", 0);
                toActivityForResult(MultiImageSelectorActivity.class, bundle, REQUEST_CODE_ADD_PIC);
                break;
            }
            case R.id.personinfo_gender: {//性别
                final List<String> genderList = Arrays.asList(getResources().getStringArray(R.array.gender));
                DialogUtils.showSinglePickerView(this, genderList, mIndexSexPicker, "请选择性别", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen index is read from the clicked view's R.id.tag_page tag and
                        // kept so the next open starts there.
                        mIndexSexPicker = (int) v.getTag(R.id.tag_page);
                        String str = genderList.get(mIndexSexPicker);
                        if(!TextUtils.isEmpty(str)){
                            mGenderText.setText(str);
                        }
                    }
                });
                break;
            }
            case R.id.personinfo_birthday://出生日期
                // The picker is built once and reused; its listener treats args[0] as the birthday
                // string that is shown and later sent to the server.
                if(optionPickerView == null) {
                    optionPickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
                    optionPickerView.setCyclic(false);
                    optionPickerView.setTitle("请选择您的生日");
                    optionPickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, Object... args) {
                            String birthForServer = (String) args[0];
                            mBirthdayText.setText(birthForServer);
                        }
                    });
                }
                optionPickerView.show();
                break;
            case R.id.personinfo_area://进入地址选择
                // The chosen regions come back in the RESULT_AREA case of onActivityResult.
                toActivityForResult(H6_SelectAddressActivity.class, null, RESULT_AREA, R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            case R.id.personinfo_profession: {
                final List<String> professionList = Arrays.asList(getResources().getStringArray(R.array.profession));
                DialogUtils.showSinglePickerView(this, professionList, mIndexProfessionPicker, "请选择您的职业", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIndexProfessionPicker = (int) v.getTag(R.id.tag_page);
                        String str = professionList.get(mIndexProfessionPicker);
                        if(!TextUtils.isEmpty(str)){
                            mProfessionText.setText(str);
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // The reply arrives in OnMessageResponse, which also stops the refresh animation.
        mUserInfoModel.getUserInfoDetail();
    }

    /**
     * Left empty because initView turns off pull-to-load.
     */
    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // stopRefresh runs only inside this branch, so an empty reply body does not stop the
        // refresh animation.
        if (url.endsWith("/user/get_member_info") && !TextUtils.isEmpty(jo.toString().trim())) {
            mListView.stopRefresh();
            P1_UserInfoEntity userInfoEntity = gson.fromJson(jo.toString(),
                    P1_UserInfoEntity.class);
            if (userInfoEntity != null) {
                mUserInfo = userInfoEntity.getData();
                updateView();
                // The raw reply is stored instead of the parsed object, which matches what
                // loadLocalData parses on the next launch.
                mAppDataEntity.setData(jo.toString());
                mDaoInstance.updateAppDataEntity(mAppDataEntity);
            }
        }
        if (url.endsWith("/user/edit_member_info") && !TextUtils.isEmpty(jo.toString().trim())) {
            BaseEntity baseEntity = gson.fromJson(jo.toString(), BaseEntity.class);
            // When succeed is "1", the stored user gets the new nickname, plus the avatar path if
            // one was uploaded, before the screen closes; any other value shows the server's error
            // text and keeps the screen open.
            if(TextUtils.equals(baseEntity.getStatus().getSucceed(), "1")){//请求成功
                String name = mNickNameText.getText().toString();
                updateUserEntity(avatarUrl, name);
                showToast(R.string.edit_success);
                finish();
            } else {
                ToastUtil.showMessage(baseEntity.getStatus().getError_desc());
            }
        }
    }

    @Override
    public void onDateSet(long millseconds) {
        // Shows the date in sf's format, a four-digit year then two-digit month and day, joined by
        // hyphens.
        mBirthdayText.setText(getDateToString(millseconds));
    }

    public String getDateToString(long milSeconds) {
        Date date = new Date(milSeconds);
        return sf.format(date);
    }

    /**
     * Set up when the activity object is built, so it is ready before any date callback uses it.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

}
