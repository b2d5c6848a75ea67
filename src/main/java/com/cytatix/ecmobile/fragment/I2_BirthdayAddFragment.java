/*
 * Screen for adding a new birthday record or editing an existing one, chosen by whether the
 * arguments carry EXTRA_ID. On creation it asks BirthdayModel for either the add-form option lists
 * or the stored record, and OnMessageResponse routes each reply by URL suffix into updateView,
 * fillView or a finish-on-success step. Clicks open a sliding cover that shows either the reminder
 * list or the relationship lists, and the contacts picker, image picker and date picker each fill
 * form fields. Submitting validates the fields, uploads a newly picked avatar first when there is
 * one, and then sends an AddBirthdayRequest built from the shared field state.
 */
package com.cytatix.ecmobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.I2_BirthdayAddNotifyListAdapter;
import com.cytatix.ecmobile.adapter.I2_BirthdayRelationShipListAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.BirthdayAddNotifyEntity;
import com.cytatix.ecmobile.entity.BirthdayEditEntity;
import com.cytatix.ecmobile.entity.BirthdayInitEntity;
import com.cytatix.ecmobile.entity.ImageUploadResultEntity;
import com.cytatix.ecmobile.model.BirthdayModel;
import com.cytatix.ecmobile.utils.LunarCalendarUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;
import com.cytatix.ecmobile.views.pickerview.TimePickerView;
import com.cytatix.ecombile.request.AddBirthdayRequest;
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

public class I2_BirthdayAddFragment extends BaseFragment
        implements View.OnClickListener, XListView.IXListViewListener, BusinessResponse {

    /**
     * Argument key for the record id; a non-empty value switches the screen into edit mode for its
     * whole life.
     */
    public static final String EXTRA_ID = "extra_id";
    /**
     * Request codes that onActivityResult uses to tell a contact pick from an avatar pick.
     */
    private static final int REQUEST_CODE_CONTACT = 22;
    private static final int REQUEST_CODE_ADD_PIC = 101;
    private Animation mAnimIn;
    private Animation mAnimOut;
    private View view;
    private BirthdayModel mModel;
    /**
     * Option lists from the add-form init reply; it stays null in edit mode, where fillView takes
     * the lists from the record reply instead.
     */
    private BirthdayInitEntity.Data mInitData;
    private I2_BirthdayAddNotifyListAdapter mNotifyListAdapter;
    private I2_BirthdayRelationShipListAdapter mRelationShipBoyListAdapter;
    private I2_BirthdayRelationShipListAdapter mRelationShipGirlListAdapter;
    private TextView mRelationshipTextView;
    private TextView mNotifyTextView;
    private TextView mBirthdayTextView;
    private TextView mPostBtnTextView;
    private EditText telInputView;
    private EditText nameInputView;
    private RadioButton radioBoy;
    private RadioButton radioGirl;
    private ScrollListView mNotifyListView;
    private ToggleButton mAllNotifyToggle;
    private ScrollListView mRelationShipBoyListView;
    private ScrollListView mRelationShipGirlListView;
    private View mRelationShipBoyLayout;
    private View mRelationShipGirlLayout;
    private FrameLayout mCoverLayout;
    private LinearLayout mCoverNotifyLayout;
    private LinearLayout mCoverRelationShipLayout;
    private TimePickerView optionPickerView;
    private Intent mIntent;
    /**
     * Currently chosen relationship entry; post reads its id, so addBirthday refuses to submit
     * while it is null.
     */
    private BirthdayAddNotifyEntity mRelationShip;
    /**
     * The reminder entry with id "0" once the user has picked it, remembered so that picking any
     * other entry can unselect it again.
     */
    private BirthdayAddNotifyEntity mClearNotifyItem;
    private ImageView mClearNotifyImageView;
    private ImageView avatarView;
    /**
     * Local file path of a newly picked avatar; a non-empty value makes addBirthday upload it
     * before posting.
     */
    private String avatarPath;
    /**
     * Server-side icon name sent with the request: set by a successful upload or, when editing,
     * taken from the stored record.
     */
    private String avatarUrl;

    /**
     * Sex codes; post sends mSex as its decimal string, so BOY goes out as "0" and GIRL as "1".
     */
    private int BOY = 0;
    private int GIRL = 1;
    public int mSex = BOY;
    private String mId;
    private long mBirthdayTimeInms;
    /**
     * Solar date string used for submission even when the picked date is lunar; it is empty until
     * the picker or fillView sets it.
     */
    private String solarTime;
    private String luanarTime;
    /**
     * True when the date was chosen as a lunar date; post sends holiday_type "1" for it and "0"
     * otherwise.
     */
    private boolean isLuanarMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier pass is returned as is, but the activity-result registration
        // has to be renewed because onDestroyView removed it.
        if (view != null) {
            ((BaseActivity) getActivity()).registerOnActivityResult(this);
            return view;
        }
        // initGlobal must run before the mode check because it reads mId from the arguments and
        // creates mModel.
        view = inflater.inflate(R.layout.i2_fragment_birthday_add, null);
        initGlobal();
        initView();

        // An empty id means a new record: load the option lists only. Otherwise load the stored
        // record, whose reply carries its own option lists.
        if (TextUtils.isEmpty(mId))//新增
        {
            mModel.loadBirthdayAddInitData(true);
            mPostBtnTextView.setText(R.string.add_birthday);
        } else //修改数据
        {
            mModel.loadOldData(true, mId);
            mPostBtnTextView.setText(R.string.update_birthday);
        }
        return view;
    }

    /**
     * Binds every widget and adapter and routes all clicks, including rows inside the three list
     * adapters, to this fragment's onClick.
     */
    private void initView() {
        avatarView = (ImageView) view.findViewById(R.id.birthday_add_avatar);
        nameInputView = (EditText) view.findViewById(R.id.birthday_add_name_input);
        telInputView = (EditText) view.findViewById(R.id.birthday_add_tel_input);
        mBirthdayTextView = (TextView) view.findViewById(R.id.birthday_add_birthday_text);
        mPostBtnTextView = (TextView) view.findViewById(R.id.birthday_add_add);
        mNotifyTextView = (TextView) view.findViewById(R.id.birthday_add_notify_text);
        mRelationshipTextView = (TextView) view.findViewById(R.id.birthday_add_relation_text);
        radioBoy = (RadioButton) view.findViewById(R.id.birthday_radio_boy);
        radioGirl = (RadioButton) view.findViewById(R.id.birthday_radio_girl);
        mCoverLayout = (FrameLayout) view.findViewById(R.id.birthday_cover_layout);
        mCoverNotifyLayout = (LinearLayout) view.findViewById(R.id.birthday_notify_layout);
        mCoverRelationShipLayout = (LinearLayout) view.findViewById(R.id.birthday_relation_layout);
        mNotifyListView = (ScrollListView) view.findViewById(R.id.birthday_notify_list);
        mAllNotifyToggle = (ToggleButton) view.findViewById(R.id.birthday_add_calendar_toggle);
        mNotifyListAdapter = new I2_BirthdayAddNotifyListAdapter(getActivity());
        mNotifyListView.setAdapter(mNotifyListAdapter);
        mNotifyListAdapter.setOnClickListener(this);

        mRelationShipBoyLayout = view.findViewById(R.id.birthday_add_relation_boy);
        mRelationShipGirlLayout = view.findViewById(R.id.birthday_add_relation_girl);
        // The girl relationship list starts hidden to match the default BOY selection made below.
        mRelationShipGirlLayout.setVisibility(View.GONE);
        mRelationShipBoyListView = (ScrollListView) view.findViewById(R.id.birthday_relation_boy_list);
        mRelationShipBoyListAdapter = new I2_BirthdayRelationShipListAdapter(getActivity(), true);
        mRelationShipBoyListView.setAdapter(mRelationShipBoyListAdapter);
        mRelationShipBoyListAdapter.setOnClickListener(this);

        mRelationShipGirlListView = (ScrollListView) view.findViewById(R.id.birthday_relation_gril_list);
        mRelationShipGirlListAdapter = new I2_BirthdayRelationShipListAdapter(getActivity(), false);
        mRelationShipGirlListView.setAdapter(mRelationShipGirlListAdapter);
        mRelationShipGirlListAdapter.setOnClickListener(this);

        view.findViewById(R.id.birthday_add_from_contact).setOnClickListener(this);
        view.findViewById(R.id.birthday_add_relation).setOnClickListener(this);
        view.findViewById(R.id.birthday_add_birthday).setOnClickListener(this);
        view.findViewById(R.id.birthday_add_notify).setOnClickListener(this);
        view.findViewById(R.id.birthday_add_add).setOnClickListener(this);
        view.findViewById(R.id.birthday_notify_save).setOnClickListener(this);
        view.findViewById(R.id.birthday_add_avatar).setOnClickListener(this);
        mCoverLayout.setOnClickListener(this);
        radioBoy.setOnClickListener(this);
        radioGirl.setOnClickListener(this);
        // setChecked does not fire the click listener, so mSex keeps its initial BOY value, which
        // matches this default.
        radioBoy.setChecked(true);
        mClearNotifyImageView = (ImageView) view.findViewById(R.id.birthday_add_no_notify_Image);
        view.findViewById(R.id.birthday_add_no_notify).setOnClickListener(this);

    }


    /**
     * Fills the reminder list and both relationship lists from the init reply, then shows the
     * names of reminder entries the server marked selected.
     */
    private void updateView() {
        //通知提醒初始化
        List<BirthdayAddNotifyEntity> notifyList = new ArrayList<>();

        BirthdayAddNotifyEntity notifyEntityOnDay = new BirthdayAddNotifyEntity();
        notifyEntityOnDay.setName("生日当天");
        notifyEntityOnDay.setSelected(true);
        notifyList.add(notifyEntityOnDay);

        BirthdayAddNotifyEntity notifyEntityBefore1 = new BirthdayAddNotifyEntity();
        notifyEntityBefore1.setName("提前1天");
        notifyEntityBefore1.setSelected(true);
        notifyList.add(notifyEntityBefore1);

        BirthdayAddNotifyEntity notifyEntityBefore3 = new BirthdayAddNotifyEntity();
        notifyEntityBefore3.setName("提前3天");
        notifyList.add(notifyEntityBefore3);

        BirthdayAddNotifyEntity notifyEntityBefore7 = new BirthdayAddNotifyEntity();
        notifyEntityBefore7.setName("提前7天");
        notifyEntityBefore7.setSelected(true);
        notifyList.add(notifyEntityBefore7);

        BirthdayAddNotifyEntity notifyEntityBefore30 = new BirthdayAddNotifyEntity();
        notifyEntityBefore30.setName("提前30天");
        notifyList.add(notifyEntityBefore30);
        mNotifyListAdapter.putData(mInitData.getNotice_timer());

        //与我的关系
        List<BirthdayAddNotifyEntity> relationShipList = new ArrayList<>();
        BirthdayAddNotifyEntity friendShip1 = new BirthdayAddNotifyEntity();
        friendShip1.setName("男朋友");
        relationShipList.add(friendShip1);
        BirthdayAddNotifyEntity friendShip2 = new BirthdayAddNotifyEntity();
        friendShip2.setName("弟弟");
        relationShipList.add(friendShip2);
        BirthdayAddNotifyEntity friendShip3 = new BirthdayAddNotifyEntity();
        friendShip3.setName("哥哥");
        relationShipList.add(friendShip3);
        BirthdayAddNotifyEntity friendShip4 = new BirthdayAddNotifyEntity();
        friendShip4.setName("爸爸");
        relationShipList.add(friendShip4);
        mRelationShipBoyListAdapter.setList(mInitData.getSex_man());

        relationShipList = new ArrayList<>();
        friendShip1 = new BirthdayAddNotifyEntity();
        friendShip1.setName("女朋友");
        relationShipList.add(friendShip1);
        friendShip2 = new BirthdayAddNotifyEntity();
        friendShip2.setName("老婆");
        relationShipList.add(friendShip2);
        friendShip3 = new BirthdayAddNotifyEntity();
        friendShip3.setName("姐姐");
        relationShipList.add(friendShip3);
        friendShip4 = new BirthdayAddNotifyEntity();
        friendShip4.setName("妈妈");
        relationShipList.add(friendShip4);
        mRelationShipGirlListAdapter.setList(mInitData.getSex_women());
        setNotifyText();
    }

    /**
     * Registers with the host BaseActivity so that results from pickers started through it reach
     * onActivityResult here.
     */
    @Override
    protected void initGlobal() {
        ((BaseActivity) getActivity()).registerOnActivityResult(this);
        mModel = new BirthdayModel(getActivity());
        mModel.addResponseListener(this);
        mAnimIn = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
        mAnimOut = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mId = arguments.getString(EXTRA_ID);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((BaseActivity) getActivity()).unregisterOnActivityResult(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact branch checks only for a non-null Intent, not RESULT_OK; when the cursor
        // returns several rows, the last row's name and phone win.
        if (requestCode == REQUEST_CODE_CONTACT && data != null) {
            Uri contactData = data.getData();
            Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phone = Tools.getContactPhone(getActivity(), c);
                nameInputView.setText(name);
                // Spaces are removed from the phone so that it can pass the phone check in
                // addBirthday.
                telInputView.setText(phone.replace(" ", ""));
            }
            c.close();
        }

        if (requestCode == REQUEST_CODE_ADD_PIC && resultCode == Activity.RESULT_OK) {
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("select_result");
            if (images != null && images.size() > 0) {
                avatarPath = images.get(0);
                ImageLoader.getInstance().displayImage("file:///" + avatarPath, avatarView);
            }
        }
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birthday_add_from_contact:
                mIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(mIntent, REQUEST_CODE_CONTACT);
                break;
            case R.id.birthday_radio_boy:
                mSex = BOY;
                sexBoySelected(true);
                break;
            case R.id.birthday_radio_girl:
                mSex = GIRL;
                sexBoySelected(false);
                break;
            case R.id.birthday_add_relation:
                showRelationShipLayout(true);
                showCoverLayout(true);
                break;
            case R.id.birthday_add_birthday:
                showTimePickerView();
                break;
            case R.id.birthday_add_notify:
                showRelationShipLayout(false);
                showCoverLayout(true);
                break;
            case R.id.birthday_cover_layout:
                showCoverLayout(false);
                break;
            case R.id.birthday_add_no_notify:
                clearNotifyFlag();
                break;
            case R.id.birthday_notify_save:
                setNotifyText();
                showCoverLayout(false);
                break;
            case R.id.birthday_add_add:
                addBirthday();
                break;
            // A reminder row. The entry with id "0" means no reminders: it clears every other
            // choice and locks the toggle off. Any other entry flips its own selection, unselects
            // the "0" entry and turns the toggle back on and enabled.
            case R.id.root: {
                BirthdayAddNotifyEntity item = (BirthdayAddNotifyEntity) v.getTag(R.id.tag_model);
                if ("0".equals(item.getId())) {
                    clearNotifyFlag();
                    item.setSelected(true);
                    mClearNotifyItem = item;
                    mAllNotifyToggle.setChecked(false);
                    mAllNotifyToggle.setEnabled(false);
                } else {
                    mAllNotifyToggle.setChecked(true);
                    mAllNotifyToggle.setEnabled(true);
                    if (mClearNotifyItem != null) {
                        mClearNotifyItem.setSelected(false);
                    }
                    item.setSelected(!item.isSelected());
                    mClearNotifyImageView.setVisibility(View.GONE);
                }
                mNotifyListAdapter.update();
                break;
            }
            // A relationship row tagged with its list (tag_bool) and position (tag_pos); selecting
            // in one list passes -1 to the other so that only one entry is highlighted across
            // both.
            case R.id.attr_root:
                boolean boy = (boolean) v.getTag(R.id.tag_bool);
                int pos = (int) v.getTag(R.id.tag_pos);
                if (boy) {
                    mRelationShipBoyListAdapter.setSelected(pos);
                    mRelationShipGirlListAdapter.setSelected(-1);
                    mRelationShip = mRelationShipBoyListAdapter.getItem(pos);
                    mRelationshipTextView.setText(mRelationShip.getName());
                } else {
                    mRelationShipGirlListAdapter.setSelected(pos);
                    mRelationShipBoyListAdapter.setSelected(-1);
                    mRelationShip = mRelationShipGirlListAdapter.getItem(pos);
                    mRelationshipTextView.setText(mRelationShip.getName());
                }
                showCoverLayout(false);
                break;
            case R.id.birthday_add_avatar:
                Bundle bundle = new Bundle();
                // Asks the picker for a single image; the result comes back under
                // REQUEST_CODE_ADD_PIC.
                bundle.putSerializable("max_select_count", 1);
                bundle.putSerializable("select_count_mode", 0);
                ((BaseActivity) getActivity()).toActivityForResult(MultiImageSelectorActivity.class, bundle, REQUEST_CODE_ADD_PIC);
                break;
        }
    }

    /**
     * Slides the cover in or out. The background stays transparent while the animation runs and
     * becomes half-transparent when it ends, so the dim tint appears only after the panel has
     * arrived.
     */
    private void showCoverLayout(boolean isShow) {
        mCoverLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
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
            // On hide, visibility has already become GONE above, so the out animation plays on a
            // hidden view.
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
     * Keeps the radio buttons and the visible relationship list in step; mRelationShip is left
     * unchanged, so a relationship chosen under the other sex stays set.
     */
    private void sexBoySelected(boolean selected) {
        radioBoy.setChecked(selected);
        radioGirl.setChecked(!selected);
        mRelationShipBoyLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
        mRelationShipGirlLayout.setVisibility(!selected ? View.VISIBLE : View.GONE);
    }

    private void setNotifyText() {
        String selected = getNotifySelected(true);
        mNotifyTextView.setText(selected);
    }

    /**
     * Unselects every reminder and shows the marker for the no-reminder choice; callers refresh
     * the toggle state themselves.
     */
    private void clearNotifyFlag() {
        for (BirthdayAddNotifyEntity ele : mNotifyListAdapter.getList()) {
            ele.setSelected(false);
        }
        mNotifyListAdapter.update();
        mClearNotifyImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Joins the selected entries: with name true it joins their names with spaces for display,
     * otherwise their ids with commas for the request. The last separator is dropped, and "0" is
     * returned when nothing is selected. For example, selected ids "1" and "7" give "1,7".
     */
    private String getNotifySelected(boolean name) {
        StringBuffer sb = new StringBuffer();
        for (BirthdayAddNotifyEntity ele : mNotifyListAdapter.getList()) {
            if (ele.isSelected()) {
                if (name) {
                    sb.append(ele.getName()).append(" ");
                } else {
                    sb.append(ele.getId()).append(",");
                }
            }
        }
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "0";
    }

    /**
     * Checks the fields in a fixed order (name, phone presence, phone format, relationship, date)
     * and stops at the first failure with a toast; only then does it decide whether an upload must
     * come first.
     */
    private void addBirthday() {
        if (Tools.judgeEditContent(nameInputView, R.string.hint_name_input)
                && Tools.judgeEditContent(telInputView, R.string.hint_tel_input)) {
            if (!Tools.judgeEditIsPhone(telInputView)) {
                ToastUtil.showMessage(R.string.tel_error);
                return;
            }
            if (mRelationShip == null) {
                ToastUtil.showMessage(R.string.please_choose_relationship);
                return;
            }
            // solarTime is set by the date picker, and by fillView for an edited record.
            if (TextUtils.isEmpty(solarTime)) {
                ToastUtil.showMessage(R.string.please_choose_birthday);
                return;
            }

            if (TextUtils.isEmpty(avatarPath)) {
                post();
            } else {
                final MyProgressDialog pd = new MyProgressDialog(getActivity(), getActivity().getString(R.string.hold_on));
                pd.show();
                // The callback dismisses the dialog and posts whatever the upload result, so on
                // failure avatarUrl keeps its previous value.
                uploadImage(new Callback() {
                    @Override
                    public void callback(Object... params) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        post();

                    }
                });
            }
        }
    }

    /**
     * Calls back with true after storing the uploaded file name in avatarUrl, with no arguments
     * when the reply has no data, and with false at once, without a task, when there is no local
     * path.
     */
    private void uploadImage(final Callback callback) {
        if (TextUtils.isEmpty(avatarPath)) {
            callback.callback(false);
            return;
        }
        AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                // The upload starts from the task's background thread; this method does not
                // control which thread runs the callback.
                mModel.uploadImage(avatarPath, "member", new Callback() {
                    @Override
                    public void callback(Object... params) {
                        ImageUploadResultEntity entity = (ImageUploadResultEntity) params[0];
                        if (entity != null && entity.getData() != null) {
                            avatarUrl = entity.getData().getFile_name();
                            callback.callback(true);
                        } else {
                            callback.callback();
                        }
                    }

                    private String getAppendUrl(String originUrl, String url) {
                        return originUrl != null ? originUrl + "," + url : url;
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
            }
        };
        asyncTask.execute();
    }

    /**
     * Reads the whole form at call time, so a picker result changed during an upload is sent with
     * the newer value.
     */
    private void post() {
        AddBirthdayRequest request = new AddBirthdayRequest(getActivity());
        if (!TextUtils.isEmpty(mId)) {
            // The record id is set only in edit mode; without it the request creates a new record.
            request.setHoliday_id(mId);
        }
        request.setIcon(avatarUrl);
        request.setName(nameInputView.getText().toString());
        request.setPhone(telInputView.getText().toString());
        request.setRelation(mRelationShip.getId());
        request.setSex(String.valueOf(mSex));
        request.setToday(solarTime);
        request.setHoliday_type(isLuanarMode?"1":"0");
        request.setNotice_type(mAllNotifyToggle.isChecked() ? "1" : "0");
        // Sends the comma-joined selected ids, or "0" when none is selected.
        request.setNoticetime(getNotifySelected(false));
        mModel.addBirthday(request);
    }

    // index of the first selected relation, or 0 when none is selected
    private int getSelectedRelation(List<BirthdayAddNotifyEntity> list) {
        // For selections false, true, true the result is 1; with none selected the result is 0,
        // the same as when the first entry is selected.
        int position = 0;
        for (BirthdayAddNotifyEntity ele : list) {
            if (ele.isSelected()) {
                return position;
            }
            position++;
        }
        return 0;
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Dispatches on the URL suffix. A blank body is skipped silently, and a failed status
        // shows the server's error text.
        super.OnMessageResponse(url, jo, status);

        if (url.endsWith("holiday/getosname")) {
            if (!TextUtils.isEmpty(jo.toString().trim())) {
                BirthdayInitEntity entity = gson.fromJson(jo.toString(), BirthdayInitEntity.class);
                if (entity.getStatus().isSuccess()) {
                    mInitData = entity.getData();
                    updateView();
                } else {
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }
            }
        } else if (url.endsWith("holiday/addBirdthDay")) {
            if (!TextUtils.isEmpty(jo.toString().trim())) {
                BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
                if (entity.getStatus().isSuccess()) {
                    // The same endpoint serves add and update; only the toast differs, and the
                    // activity closes in both cases.
                    if (TextUtils.isEmpty(mId)) {
                        ToastUtil.showMessage(R.string.add_success);
                    } else {
                        ToastUtil.showMessage(R.string.update_data_success);
                    }
                    getActivity().finish();
                } else {
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }
            }
        } else if (url.endsWith("holiday/editBirthDay")) {
            if (!TextUtils.isEmpty(jo.toString().trim())) {
                BirthdayEditEntity entity = gson.fromJson(jo.toString(), BirthdayEditEntity.class);
                if (entity.getStatus().isSuccess()) {
                    fillView(entity);
                } else {
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }
            }
        }
    }

    /**
     * Copies a stored record into the form and into the fields that post reads, so an unchanged
     * record can be submitted again as it stands.
     */
    private void fillView(BirthdayEditEntity entity) {
        BirthdayEditEntity.Data data = entity.getData();
        if (data != null) {
            // This value is replaced by getIcon_old further down; getIcon is only used to display
            // the avatar.
            avatarUrl = data.getIcon();
            //通知生日提醒
            mNotifyListAdapter.putData(data.getNotice_id());

            nameInputView.setText(data.getName());
            telInputView.setText(data.getPhone());

            // A sex value that parses to anything other than BOY's 0 is treated as GIRL.
            boolean isMan = (BOY == Tools.parseInt(data.getSex()));
            mSex = isMan ? BOY : GIRL;
            List<BirthdayAddNotifyEntity> list;
            if (isMan) {
                list = data.getSex_man();
            } else {
                list = data.getSex_women();
            }
            // Needs the list for that sex to have at least one entry, since index 0 is used when
            // none is marked selected.
            int position = getSelectedRelation(list);

            mRelationShip = list.get(position);
            // Both relationship lists are loaded in both branches so that switching sex later
            // shows the stored options.
            if (isMan) {
                list = data.getSex_man();
                mRelationShipBoyListAdapter.setList(list);
                mRelationShipGirlListAdapter.setList(data.getSex_women());
                sexBoySelected(true);
                mRelationShipBoyListAdapter.setSelected(position);
            } else {
                mRelationShipGirlListAdapter.setList(data.getSex_women());
                mRelationShipBoyListAdapter.setList(data.getSex_man());
                sexBoySelected(false);
                mRelationShipGirlListAdapter.setSelected(position);
            }
            if (mRelationShip != null) {
                mRelationshipTextView.setText(mRelationShip.getName());
            }
            // The solar date is shown first and replaced by the lunar form below when the record
            // is lunar.
            mBirthdayTextView.setText(data.getDate());
            mNotifyTextView.setText(getNotifySelected(true));
            mAllNotifyToggle.setChecked("1".equals(data.getNotice_type()));
            // The toggle is locked when the selected ids come out as "0".
            mAllNotifyToggle.setEnabled(!"0".equals(getNotifySelected(false)));
            ImageLoader.getInstance().displayImage(data.getIcon(), avatarView);
            // The request carries this old icon name unless a new avatar is uploaded before
            // posting.
            avatarUrl = data.getIcon_old();
            solarTime = data.getDate();
            isLuanarMode = data.isLunarType();
            if(isLuanarMode) {
                try {
                    Calendar c = TimeUtil.parseCalendar(data.getDate(), "yyyy-MM-dd");
                    // Calendar months start at 0, so one is added for the lunar converter; a
                    // stored date of 2020-03-05 reaches it as year 2020, month 3, day 5.
                    LunarCalendarUtils.Lunar lunar = LunarCalendarUtils.solarToLunar(new LunarCalendarUtils.Solar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
                    luanarTime = lunar.lunarYear + "年" + LunarCalendarUtils.getMonthString(lunar.isLeap, lunar.lunarMonth) + "月"
                            + LunarCalendarUtils.getLunarDayString(lunar.lunarDay);
                    mBirthdayTextView.setText(luanarTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Looks up a relationship by id in the add-form option lists; returns null when those lists
     * are not loaded or no id matches.
     */
    private BirthdayAddNotifyEntity getRelationById(boolean man, String id) {
        if (mInitData != null) {
            List<BirthdayAddNotifyEntity> list;
            if (man) {
                list = mInitData.getSex_man();
            } else {
                list = mInitData.getSex_women();
            }
            for (BirthdayAddNotifyEntity ele : list) {
                if (ele.getId().equals(id)) {
                    return ele;
                }
            }
        }
        return null;
    }

    /**
     * open TimePickerView
     */
    private void showTimePickerView() {
        // The picker is built once and then reused, so its listener and lunar setting are
        // configured only on the first call.
        if (optionPickerView != null) {
            optionPickerView.show();
        } else {
            optionPickerView = new TimePickerView((BaseActivity) getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
            optionPickerView.setLunarModelEnable(true);
            optionPickerView.setCyclic(false);
            optionPickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, Object... extras) {
                    // The picker delivers four extras in a fixed order: solar string, lunar
                    // string, lunar-mode flag, and the lunar text for display.
                    solarTime = (String) extras[0];
                    luanarTime = (String) extras[1];
                    isLuanarMode = (boolean) extras[2];
                    String luar = (String) extras[3];
                    mBirthdayTextView.setText(isLuanarMode?luar:solarTime);
                }
            });
            optionPickerView.show();
        }
    }


    /**
     * The cover holds two panels and this shows exactly one of them; onClick follows each call
     * with showCoverLayout(true).
     */
    private void showRelationShipLayout(boolean showRelationShip) {
        mCoverNotifyLayout.setVisibility(showRelationShip ? View.GONE : View.VISIBLE);
        mCoverRelationShipLayout.setVisibility(showRelationShip ? View.VISIBLE : View.GONE);

    }

    /**
     * Lets the host close an open cover on Back; when the cover is hidden it does nothing, and
     * isCoverShow tells the host which case applies.
     */
    public void onKeyBack() {
        if (mCoverLayout.getVisibility() == View.VISIBLE) {
            showCoverLayout(false);
        }
    }

    public boolean isCoverShow() {
        return mCoverLayout.getVisibility() == View.VISIBLE;
    }
}
