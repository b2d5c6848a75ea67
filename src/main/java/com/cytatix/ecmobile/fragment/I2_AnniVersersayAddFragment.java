/*
 * Drives a form screen that creates a new anniversary record or, when an id is passed in the
 * arguments, loads and edits an existing one. At creation the fragment asks the BirthdayModel for
 * either the blank-form lists or the stored record, and OnMessageResponse routes each reply by URL
 * suffix to fill the adapters or the form fields. A shared overlay (mCoverLayout) alternates
 * between the reminder list and the type list, and their choices are written back into fields such
 * as mAnniversaryTypeId and the adapters' selected flags. Submitting validates the inputs,
 * optionally uploads a newly picked avatar first, and then sends one AddAnniversaryRequest whose
 * success reply closes the activity.
 */
package com.cytatix.ecmobile.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.I2_AnniversaryTypeListAdapter;
import com.cytatix.ecmobile.adapter.I2_BirthdayAddNotifyListAdapter;
import com.cytatix.ecmobile.entity.AnniversaryEditEntity;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.BirthdayAddNotifyEntity;
import com.cytatix.ecmobile.entity.BirthdayInitEntity;
import com.cytatix.ecmobile.entity.ImageUploadResultEntity;
import com.cytatix.ecmobile.model.BirthdayModel;
import com.cytatix.ecmobile.utils.LunarCalendarUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;
import com.cytatix.ecmobile.views.pickerview.TimePickerView;
import com.cytatix.ecombile.request.AddAnniversaryRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.Utils.TimeUtil;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纪念日 添加
 */
public class I2_AnniVersersayAddFragment extends BaseFragment implements
        View.OnClickListener, XListView.IXListViewListener, BusinessResponse {

    public static final String EXTRA_INIT_DATA = "INIT_DATA";

    /**
     * Record id read from the "extra_id" argument; an empty value means add mode, and any other
     * value selects edit mode in onCreateView, post and the success toast.
     */
    private String mId;

    private EditText nameInputView;
    private EditText telInputView;
    private TextView mDateTextView;
    private TextView mNotifyTextView;
    private TextView mAnniversaryTypeTextView;
    private View view;
    private Intent mIntent;

    /**
     * Blank-form lists received from the "holiday/getosname" reply; updateView reads them, so it
     * must not run before that reply arrives.
     */
    private BirthdayInitEntity.Data mInitData;
 

    private ImageView mClearNotifyImageView;
    /**
     * The reminder row whose id is "0", remembered when it is chosen so that picking any other
     * reminder row can deselect it again.
     */
    private BirthdayAddNotifyEntity mClearNotifyItem;

    private BirthdayModel mModel;
    private FrameLayout mCoverLayout;
    private ScrollListView mNotifyListView;
    private I2_BirthdayAddNotifyListAdapter mNotifyListAdapter;

    /**
     * Reminder switch whose state is sent as notice_type "1" or "0"; choosing the "0" reminder row
     * forces it off and disables it.
     */
    private ToggleButton mDateAllNotifyToggle;

    private LinearLayout mCoverNotifyLayout;
    private ScrollListView mAnniversaryTypeListView;
    private LinearLayout mCoverAnniversaryTypeLayout;
    private I2_AnniversaryTypeListAdapter mAnniversaryTypeListAdapter;

    private TimePickerView optionPickerView;

    private EditText mAnniversaryTypeInputView;
    /**
     * Request codes let onActivityResult tell the image-picker result apart from the
     * contact-picker result.
     */
    private static final int REQUEST_CODE_ADD_PIC = 103;
    private static final int REQUEST_CODE_CONTACT = 22;

    /**
     * Local path of the newly picked image; when set, addAnniversary uploads it before posting,
     * otherwise the post goes out directly.
     */
    private String avatarPath;

    // 相册选中的头像
    private ImageView avatarView;
    // 上传后的服务端图片地址
    private String avatarUrl;

    private TextView mPostBtnTextView;
    /**
     * Value sent as type_name: either a list item's id or the free text typed into the custom type
     * box, so it is not always a numeric id.
     */
    private String mAnniversaryTypeId;
    /**
     * Sent as holiday_type "1" (lunar) or "0" (solar); set by the time picker or from the loaded
     * record.
     */
    private boolean isLuanarMode;
    /**
     * Date string sent as the request's today field; addAnniversary refuses to submit while it is
     * empty.
     */
    private String solarTime;
    /**
     * Lunar date text kept from the picker or fillView; post sends only solarTime together with
     * the lunar flag.
     */
    private String luanarTime;

    // 使用动画效果
    private Animation mAnimIn;
    private Animation mAnimOut;

    private int BOY = 1;
    private int GIRL = 2;
    public int mSex = BOY;//1 :男士 2:女士


    /**
     * Inflates the form once and reuses it on later calls, then starts the request that matches
     * the mode, whose reply arrives in OnMessageResponse.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A cached view skips initGlobal, so the activity-result registration removed in
        // onDestroyView must be restored here.
        if (view != null) {
            ((BaseActivity) getActivity()).registerOnActivityResult(this);
            return view;
        }

        view = inflater.inflate(R.layout.i2_fragment_anniverseray_add,
                null);

        initGlobal();
        initView();

        // Add mode loads the empty-form lists; edit mode loads the stored record by id and
        // relabels the submit button.
        if(TextUtils.isEmpty(mId)){
            mModel.loadBirthdayAddInitData(false);
            mPostBtnTextView.setText(R.string.add_anniversary);
        } else {
            mModel.loadOldData(false,mId);
            mPostBtnTextView.setText(R.string.update_anniversary);
        }

        return view;
    }

    /**
     * Binds the widgets, attaches both list adapters with this fragment as their click handler,
     * and routes every button's clicks to onClick.
     */
    private void initView() {

        avatarView = (ImageView) view.findViewById(R.id.anniverseray_add_avatar);
        avatarView.setOnClickListener(this); 

        mClearNotifyImageView = (ImageView) view
                .findViewById(R.id.birthday_add_no_notify_Image);
        nameInputView = (EditText) view
                .findViewById(R.id.anniverseray_add_name_input);
        mDateTextView = (TextView) view
                .findViewById(R.id.anniverseray_add_birthday_text);

        mPostBtnTextView = (TextView) view
                .findViewById(R.id.anniversary_add_add);;

        mNotifyTextView = (TextView) view.findViewById(R.id.anniversary_notify_text);
        mAnniversaryTypeTextView = (TextView) view
                .findViewById(R.id.anniverseray_add_content_input);
        telInputView = (EditText) view
                .findViewById(R.id.anniverseray_add_tel_input);
        mAnniversaryTypeInputView = (EditText) view
                .findViewById(R.id.anniversary_type_input);
        mCoverLayout = (FrameLayout) view.findViewById(R.id.anniversary_cover_layout);
        mNotifyListView = (ScrollListView) view.findViewById(R.id.anniversary_notify_list);
        mAnniversaryTypeListView = (ScrollListView) view.findViewById(R.id.anniversary_type_list);
        mDateAllNotifyToggle = (ToggleButton) view.findViewById(R.id.anniversary_add_calendar_toggle);

        mCoverAnniversaryTypeLayout = (LinearLayout) view.findViewById(R.id.anniversary_type_layout);
        mCoverNotifyLayout = (LinearLayout) view.findViewById(R.id.anniversary_notify_layout);

        mNotifyListAdapter = new I2_BirthdayAddNotifyListAdapter(getActivity());
        mNotifyListView.setAdapter(mNotifyListAdapter);
        mNotifyListAdapter.setOnClickListener(this);

        mAnniversaryTypeListAdapter = new I2_AnniversaryTypeListAdapter(getActivity());
        mAnniversaryTypeListView.setAdapter(mAnniversaryTypeListAdapter);
        mAnniversaryTypeListAdapter.setOnClickListener(this);
        //监听纪念日类型输入框
        mAnniversaryTypeInputView.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Typing a custom type overrides the list: the list selection is cleared with
                    // -1 and the typed text becomes the type value.
                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = s.toString();
                        // Clearing the box leaves mAnniversaryTypeId untouched, so the last chosen
                        // or typed value stays in effect.
                        if(str.length() > 0){
                            mAnniversaryTypeListAdapter.choose(-1);
                            mAnniversaryTypeId = "";
                            mAnniversaryTypeId = str;
                        }
                    }
                }
        );

        view.findViewById(R.id.anniverseray_add_from_contact)
                .setOnClickListener(this);

        view.findViewById(R.id.anniversary_no_notify).setOnClickListener(this);

        view.findViewById(R.id.anniversary_add_notify).setOnClickListener(this);
        view.findViewById(R.id.anniversary_add_add).setOnClickListener(this);
        view.findViewById(R.id.anniversary_add_save).setOnClickListener(this);
        view.findViewById(R.id.anniversary_add_type_save).setOnClickListener(this);
        view.findViewById(R.id.anniversary_cover_layout).setOnClickListener(this);
        view.findViewById(R.id.anniversary_add_anniversary_type).setOnClickListener(this);
        view.findViewById(R.id.anniversary_add_date).setOnClickListener(this); 

    }

    /**
     * Runs after the "holiday/getosname" reply; fills both adapters from mInitData and refreshes
     * the reminder summary label.
     */
    private void updateView() {
        List<BirthdayAddNotifyEntity> typeList = new ArrayList<>();

        BirthdayAddNotifyEntity item0 = new BirthdayAddNotifyEntity();
        item0.setName("纪念日当天");
        item0.setSelected(true);
        typeList.add(item0);

        BirthdayAddNotifyEntity item = new BirthdayAddNotifyEntity();
        item.setName("提前一天");
        item.setSelected(true);
        typeList.add(item);

        BirthdayAddNotifyEntity item1 = new BirthdayAddNotifyEntity();
        item1.setName("提前三天");
        typeList.add(item1);

        BirthdayAddNotifyEntity item2 = new BirthdayAddNotifyEntity();
        item2.setSelected(true);
        item2.setName("提前七天");
        typeList.add(item2);

        BirthdayAddNotifyEntity item3 = new BirthdayAddNotifyEntity();
        item3.setName("不提醒");
        typeList.add(item3);
        // The reminder adapter takes the server's notice list, so the selected flags in that data
        // decide the initial reminder choice.
        mNotifyListAdapter.putData(mInitData.getNotice_timer());

        typeList = new ArrayList<>();

        BirthdayAddNotifyEntity anniversaryType = new BirthdayAddNotifyEntity();
        anniversaryType.setName("恋爱");
        typeList.add(anniversaryType);

        anniversaryType = new BirthdayAddNotifyEntity();
        anniversaryType.setName("结婚");
        typeList.add(anniversaryType);

        anniversaryType = new BirthdayAddNotifyEntity();
        anniversaryType.setName("入学");
        typeList.add(anniversaryType);

        anniversaryType = new BirthdayAddNotifyEntity();
        anniversaryType.setName("毕业");
        typeList.add(anniversaryType);

        // The type adapter is filled from the server's anniversary type list.
        mAnniversaryTypeListAdapter.putData(mInitData.getAnniversary_type());;

        // Builds the label from whichever reminder items are now flagged as selected.
        setNotifyText();
    }

    /**
     * Registers for forwarded activity results, hooks this fragment to the model's replies, reads
     * the record id and loads the overlay animations.
     */
    @Override
    protected void initGlobal() {
        ((BaseActivity) getActivity()).registerOnActivityResult(this);

        mModel = new BirthdayModel(getActivity());
        mModel.addResponseListener(this);

        // Arguments may be absent; mId then stays null, which TextUtils.isEmpty treats as add
        // mode.
        Bundle data = I2_AnniVersersayAddFragment.this.getArguments();
        if (data != null) {
            mId= data.getString("extra_id");
        }

        mAnimIn = AnimationUtils.loadAnimation(getActivity(),R.anim.push_right_in);
        mAnimOut = AnimationUtils.loadAnimation(getActivity(),R.anim.push_left_out);

    }

    /**
     * Undoes the registration made in initGlobal or in onCreateView's cached-view branch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((BaseActivity) getActivity()).unregisterOnActivityResult(this);
    }

    /**
     * Dispatches each model reply by URL suffix: a save reply closes the screen on success, a
     * form-init reply fills the lists, and a record reply fills the form.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        super.OnMessageResponse(url, jo, status);

        // Save reply: a blank body is ignored, so no toast is shown and the screen stays open.
        if (url.endsWith("holiday/addHoliDay")) {

            if(!TextUtils.isEmpty(jo.toString().trim())){

                BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
                if (entity.getStatus().isSuccess()) {
                    if(TextUtils.isEmpty(mId)){
                        ToastUtil.showMessage(R.string.add_success);
                    } else {
                        ToastUtil.showMessage(R.string.update_data_success);
                    }

                   // Successful save in either mode closes the hosting activity.
                   getActivity().finish();
                } else {
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }
            }

        }else if (url.endsWith("holiday/getosname")) {
            // Form-init reply has no blank-body check before parsing.
            BirthdayInitEntity entity = gson.fromJson(jo.toString(), BirthdayInitEntity.class);
            if (entity.getStatus().isSuccess()) {
                mInitData = entity.getData();
                updateView();
            } else {
                ToastUtil.showMessage(entity.getStatus().getError_desc());
            }
        } else if(url.endsWith("holiday/editHoliday")){

            // Edit-load reply; on success every form field is overwritten from the stored record.
            if(!TextUtils.isEmpty(jo.toString().trim())){
                AnniversaryEditEntity entity = gson.fromJson(jo.toString(), AnniversaryEditEntity.class);
                if (entity.getStatus().isSuccess()) {
                    fillView(entity);
                } else {
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }
            }

        }

    }

    /**
     * Copies a stored record into the form and into the state fields that post later sends,
     * converting the date to lunar text when the record is lunar.
     */
    private void fillView(AnniversaryEditEntity entity) {

        AnniversaryEditEntity.Data  data = entity.getData();
        if(data != null){

            int whichSelected = getAnniversarySelected(data.getType_name_arr());
            avatarUrl = data.getIcon();

            // getAnniversarySelected returns the list size when no item is selected, meaning the
            // record uses a custom type name. Example: 4 listed types and none selected gives 4,
            // so the stored type_name text becomes the value.
            if(whichSelected == data.getType_name_arr().size()){
                mAnniversaryTypeId = data.getType_name();
            } else {
                mAnniversaryTypeId = data.getType_name_arr().get(whichSelected).getId();
            }

            // The reminder adapter takes the record's notice list, so its selected flags drive
            // both the label built next and the ids sent on save.
            mNotifyListAdapter.putData(data.getNotice_id());
            nameInputView.setText(data.getName());
            telInputView.setText(data.getPhone());

            // 时间
            mDateTextView.setText(data.getDate());

            mAnniversaryTypeTextView.setText(data.getType_name());
            mNotifyTextView.setText(getNotifySelected(true));

            mAnniversaryTypeListAdapter.choose(whichSelected);
            mAnniversaryTypeListAdapter.putData(data.getType_name_arr());

            // Notice type "1" turns the reminder switch on; any other value leaves it off.
            mDateAllNotifyToggle.setChecked("1".equals(data.getNotice_type()));

            // 头像
            ImageLoader.getInstance().displayImage(data.getIcon(), avatarView);

            // avatarUrl ends up as the old-icon value, which post sends unless a new image is
            // uploaded; the icon value above is used only for display.
            avatarUrl = data.getIcon_old();

            solarTime = data.getDate();
            isLuanarMode = data.isLunarType();
            if(isLuanarMode){
                try {
                    // Calendar months count from 0, so 1 is added before building the Solar value;
                    // "2020-05-01" becomes Solar(2020, 5, 1). A parse failure leaves the solar
                    // text shown.
                    Calendar solar = TimeUtil.parseCalendar(data.getDate(),"yyyy-MM-dd");
                    LunarCalendarUtils.Lunar lunar = LunarCalendarUtils.solarToLunar(new LunarCalendarUtils.Solar(solar.get(Calendar.YEAR),solar.get(Calendar.MONTH) + 1,solar.get(Calendar.DAY_OF_MONTH)));
                    luanarTime = lunar.lunarYear + "年" + LunarCalendarUtils.getMonthString(lunar.isLeap,lunar.lunarMonth) + "月" + LunarCalendarUtils.getLunarDayString(lunar.lunarDay);
                    mDateTextView.setText(luanarTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Walks the list up to the first selected item, marks that index as chosen in the type
     * adapter, and returns it; with no selected item it returns the list size.
     */
    private int getAnniversarySelected(List<BirthdayAddNotifyEntity> typeList){
        int whichSelected = 0;
        for(BirthdayAddNotifyEntity item:typeList){
            if(item.isSelected()){
                mAnniversaryTypeListAdapter.choose(whichSelected);
                break;
            }

            whichSelected++;
        }

        return whichSelected;
    }

    /**
     * Handles results from the contact picker and the image picker started in onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact result is handled whenever data is present, whatever its result code.
        if (requestCode == REQUEST_CODE_CONTACT && data != null) {
            Uri uri = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);

            // Every returned row overwrites both fields, so with several rows the last one wins.
            while (cursor.moveToNext()) {
                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = Tools.getContactPhone(getActivity(), cursor);
                // Spaces are removed from the number before it is shown.
                phoneNumber = phoneNumber.replaceAll(" ", "");
                nameInputView.setText(contactName);
                telInputView.setText(phoneNumber);
            }
            cursor.close();
        }

        // Only a successful image pick is used, and only the first returned path is kept, matching
        // the single-image limit set in onClick.
        if(requestCode == REQUEST_CODE_ADD_PIC && resultCode == getActivity().RESULT_OK){
            ArrayList<String> result = (ArrayList<String>)data.getSerializableExtra("select_result");
            if(result != null && result.size() > 0){
                avatarPath= result.get(0);

                ImageLoader.getInstance().displayImage("file:///"+avatarPath,avatarView);
            }
        }
    }


    /**
     * Checks the fields in order and returns at the first failure, so only one problem is reported
     * per tap, then posts, uploading the avatar first when one was picked.
     */
    private void addAnniversary() {

        if (!Tools.judgeEditContent(nameInputView, R.string.hint_name_input)) {
            return;
        }

        if (!Tools.judgeEditContent(telInputView, R.string.hint_tel_input)) {
            return;
        }

        if (!Tools.judgeEditIsPhone (telInputView)) {
            ToastUtil.showMessage(R.string.tel_error);
            return;
        }

        if (TextUtils.isEmpty(mAnniversaryTypeId)) {
            ToastUtil.showMessage(R.string.anniversary_type_please);
            return;
        }

        // solarTime is set only by the time picker or by fillView.
        if (TextUtils.isEmpty(solarTime)) {
            ToastUtil.showMessage(R.string.please_choose_date);
            return;
        }

        // No new image: post at once, keeping the avatarUrl loaded in edit mode.
        if(TextUtils.isEmpty(avatarPath)){
            post();
            return;
        }

        final MyProgressDialog progressDialog = new MyProgressDialog(getActivity(), getActivity().getString(R.string.hold_on));
        progressDialog.show();

        // post runs whatever the upload result, since the callback ignores its arguments; after a
        // failed upload the previous avatarUrl is sent.
        uploadImage(new Callback() {
            @Override
            public void callback(Object... args) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                post();
            }
        });

    }

    /**
     * Uploads avatarPath through the model on an AsyncTask, stores the server file name in
     * avatarUrl, and reports to the callback: false with no path, true on success, no arguments on
     * failure.
     */
    private void uploadImage(final Callback callback) {

        if(TextUtils.isEmpty(avatarPath)){
            // The callback runs at once here, on the calling thread.
            callback.callback(false);
        } else {
            // Only the call to mModel.uploadImage runs in doInBackground; the result arrives later
            // through the model's callback.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    mModel.uploadImage(avatarPath, "member", new Callback() {
                        @Override
                        public void callback(Object... args) {
                            ImageUploadResultEntity entity = (ImageUploadResultEntity) args[0];
                            // The server file name replaces avatarUrl only when the reply holds
                            // data.
                            if(entity!= null && entity.getData() != null) {
                                avatarUrl = entity.getData().getFile_name();
                                callback.callback(true);
                            } else {
                                // Failure calls back with no arguments, leaving avatarUrl
                                // unchanged.
                                callback.callback();
                            }
                        }

                        private String getAppendUrl(String avatarUrl,String type_file) {
                            if(avatarUrl != null){
                                return avatarUrl + ","+ type_file;
                            }
                            return type_file;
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
     * Builds one request from the form and the state fields and hands it to the model; the reply
     * comes back to OnMessageResponse under "holiday/addHoliDay".
     */
    private void post() {
        AddAnniversaryRequest addAnniversaryReq = new AddAnniversaryRequest(getActivity());

        addAnniversaryReq.setIcon(avatarUrl);

        // The record id is set only in edit mode, which tells the request apart from a new record.
        if(!TextUtils.isEmpty(mId)){
            addAnniversaryReq.setHoliday_id(mId);
        }

        addAnniversaryReq.setName(nameInputView.getText().toString());
        // The name field's value is sent as both name and relation.
        addAnniversaryReq.setRelation(nameInputView.getText().toString());
        addAnniversaryReq.setPhone(telInputView.getText().toString());
        addAnniversaryReq.setToday(solarTime);
        addAnniversaryReq.setType_name(mAnniversaryTypeId);
        addAnniversaryReq.setHoliday_type(isLuanarMode ? "1" : "0");
        addAnniversaryReq.setNotice_type(mDateAllNotifyToggle.isChecked() ? "1" : "0");
        // Reminder ids joined with commas, or "0" when none is selected.
        addAnniversaryReq.setNoticetime(getNotifySelected(false));

        mModel.addAnniversary(addAnniversaryReq);
    }

    /**
     * Creates the picker once with lunar mode enabled and no wrapping, and reuses it afterwards so
     * later opens keep the earlier setup.
     */
    private void showTimePicker(){
        if(optionPickerView != null){
            optionPickerView.show();
        } else {
            optionPickerView  = new TimePickerView((BaseActivity) getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
            optionPickerView.setLunarModelEnable(true);
            optionPickerView.setCyclic(false);
            optionPickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date,Object... args) {
                    // The picker passes its result positionally: solar date string, lunar date
                    // string, lunar flag and lunar display text.
                    solarTime = (String) args[0];
                    luanarTime = (String)args[1];
                    isLuanarMode = (boolean)args[2];
                    String luanarText = (String)args[3];
                    mDateTextView.setText(isLuanarMode ? luanarText : solarTime);
                }
            });

            optionPickerView.show();
        }

    }

    // 获取提醒时间 isText: type true:返回名称。false: 返回id
    private String getNotifySelected(boolean isText) {
        // Joins the selected items of the reminder adapter, each followed by a separator, and then
        // drops the final separator.
        StringBuffer sb = new StringBuffer();;
        for(BirthdayAddNotifyEntity item:mNotifyListAdapter.getList()){
            if(item.isSelected()){
                if(isText){
                    sb.append(item.getName()).append(" ");
                } else {
                    sb.append(item.getId()).append(",");
                }
            }
        }

        // Example: selected ids "1" and "3" give "1,3," and then "1,3"; names give "A B " and then
        // "A B". With nothing selected the result is "0" in both modes.
        return sb.length() > 0 ? sb.substring(0,sb.length() - 1) : "0";
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Central handler for the form's buttons and for row clicks coming from both list adapters,
     * which were given this listener in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.anniverseray_add_avatar:
                Bundle bundle = new Bundle();
                bundle.putSerializable("max_select_count", 1);
                bundle.putSerializable("select_count_mode", 0);

                ((BaseActivity) getActivity()).toActivityForResult(
                        MultiImageSelectorActivity.class, bundle, REQUEST_CODE_ADD_PIC);

                break;

            case R.id.anniverseray_add_from_contact:
                mIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);

                startActivityForResult(mIntent, REQUEST_CODE_CONTACT);

                break;
            // Reminder list row; the adapter stores the row's entity under tag_model.
            case R.id.root:
                BirthdayAddNotifyEntity tag = (BirthdayAddNotifyEntity) v.getTag(R.id.tag_model);
                // The "0" row excludes every other reminder: all rows are cleared, this one is
                // selected, and the reminder switch is turned off and locked.
                if("0".equals(tag.getId())){
                    clearNotifyFlage();
                    tag.setSelected(true);
                    mClearNotifyItem = tag;

                    mDateAllNotifyToggle.setChecked(false);
                    mDateAllNotifyToggle.setEnabled(false);
                } else {
                  
                    mDateAllNotifyToggle.setChecked(true);
                    mDateAllNotifyToggle.setEnabled(true);

                    // Any other row unlocks the switch, deselects the remembered "0" row and
                    // toggles itself, so several reminders can be selected at once.
                    if (mClearNotifyItem != null) {
                        mClearNotifyItem.setSelected(false);
                    }

                    tag.setSelected(!tag.isSelected());

                    mClearNotifyImageView.setVisibility(View.GONE);
                }

                mNotifyListAdapter.update();

                break;
            // Type list row; its position comes from tag_pos, and the chosen item's id becomes the
            // type value at once.
            case R.id.anniversary_add_notify_item:
                int pos = (int) v.getTag(R.id.tag_pos);

                mAnniversaryTypeListAdapter.choose(pos);
                mAnniversaryTypeId = mAnniversaryTypeListAdapter.getItem(pos).getId();

                break;

            case R.id.anniversary_no_notify:
                clearNotifyFlage();

                break;
            case R.id.anniversary_add_notify:
                showNotifyLayout(true);
                showCoverLayout(true);

                break;
             // Tapping the dimmed cover closes the overlay without saving.
             case R.id.anniversary_cover_layout:
                showCoverLayout(false);
                break;
            case R.id.anniversary_add_anniversary_type:
                showNotifyLayout(false);
                showCoverLayout(true);
                break;
            case R.id.anniversary_add_add:
                addAnniversary();
                break;
            case R.id.anniversary_add_date:
                showTimePicker();
                break;
            case R.id.anniversary_add_save:
                setNotifyText();
                showCoverLayout(false);
                break;
            case R.id.anniversary_add_type_save:
                showCoverLayout(false);

                // Saving the type: typed text wins over the list selection; with no text and no
                // selection (-1) the previous type value and label stay.
                int whichSelected = mAnniversaryTypeListAdapter.getSelected();
                if(!TextUtils.isEmpty(mAnniversaryTypeInputView.getText().toString())){
                    mAnniversaryTypeId = mAnniversaryTypeInputView.getText().toString();
                    mAnniversaryTypeTextView.setText(mAnniversaryTypeId);
                } else {
                    if(whichSelected != -1){
                        mAnniversaryTypeId = mAnniversaryTypeListAdapter.getItem(whichSelected).getId();
                        mAnniversaryTypeTextView.setText(mAnniversaryTypeListAdapter.getItem(whichSelected).getName());
                    }
                }
                break;
        }

    }

    private void setNotifyText() {
        String notifyText = getNotifySelected(true);
        mNotifyTextView.setText(notifyText);
    }

    /**
     * Deselects every reminder row and shows the no-reminder marker; the stored switch state is
     * not changed here.
     */
    private void clearNotifyFlage() {
        for(BirthdayAddNotifyEntity item:mNotifyListAdapter.getList()){
            item.setSelected(false);
        }

        mNotifyListAdapter.update();

        mClearNotifyImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Both panels share the cover, so showing one always hides the other.
     */
    private void showNotifyLayout(boolean isShow) {
        mCoverNotifyLayout.setVisibility(isShow ?  View.VISIBLE : View.GONE);
        mCoverAnniversaryTypeLayout.setVisibility(!isShow ? View.VISIBLE : View.GONE);

    }

    /**
     * Closes the overlay when it is open and does nothing otherwise.
     */
    public void onKeyBack() {
        if(mCoverLayout.getVisibility() == View.VISIBLE){
            showCoverLayout(false);
        }
    }

    /**
     * Shows or hides the overlay with the slide animations; the background stays transparent while
     * sliding in and turns half-transparent when the animation ends.
     */
    private void showCoverLayout(boolean isShow) {
        mCoverLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if(isShow){
            mCoverLayout.setBackgroundResource(R.color.transparent);
            mCoverLayout.startAnimation(mAnimIn);
            mAnimIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mCoverLayout.setBackgroundResource(R.color.halfTransparent1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // The background is reset to transparent before the out animation, and its end
            // listener sets it back to half-transparent.
            mCoverLayout.setBackgroundResource(R.color.transparent);
            mAnimOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mCoverLayout.setBackgroundResource(R.color.halfTransparent1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mCoverLayout.startAnimation(mAnimOut);
        }
    }

    /**
     * Reports whether the overlay is currently visible.
     */
    public boolean isCoverShow() {
        return mCoverLayout.getVisibility() == View.VISIBLE;
    }

}
