/*
 * Lets the user enter a delivery address or edit one, and sends it to the server through
 * AddressModel. When an "address_id" extra is present, onCreate requests that address, and
 * OnMessageResponse passes the get_receipt_info reply to fillView, which replaces
 * mAddressInfoRequest with the loaded record and shows the delete and default controls. The region
 * comes back from H6_SelectAddressActivity (request code 1) and the name and phone from the system
 * contact picker (request code 2), both through onActivityResult. Saving checks four fields,
 * copies them into mAddressInfoRequest and calls addressUpdate; a succeed value of "1" on save or
 * delete closes the screen.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.AddressInfoEntity;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.model.AddressModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.AddressHandleRequest;
import com.cytatix.ecombile.request.AddressInfoRequest;
import com.cytatix.greendao.UserEntity;
import com.ecmobile.region.Gegion;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class F1_NewAddressActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private GreenDaoInstance greenDaoInstance;
	private AddressModel mAddressModel;
	private EditText mNameEdit, mTelEdit, mDetailEdit;
	private UserEntity userEntity;
	private ImageView mBackImage;
	private TextView mTitle;
	private View mHandleView;
	/**
	 * Given mId in onCreate when editing; this same instance is passed to getAddressInfo,
	 * addressDelete and addressDefault, so all three act on that id.
	 */
	private AddressHandleRequest mAddressHandleRequest;
	/**
	 * Payload for the save call: it starts out as the request built in onCreate, and fillView
	 * replaces it with the server's record when editing, so a later save overwrites that record's
	 * fields.
	 */
	private AddressInfoRequest mAddressInfoRequest;
	private TextView mDeleteButton,mDefaultButton;
	private View rightButton;
	private EditText mAddressText;
	private LinearLayout mAreaLayout;
	private Intent mIntent;
	/**
	 * Region choices from the picker. Each stays null until a pick returns it, and only non-null
	 * ones overwrite the ids in the save payload, so an edited address keeps its loaded ids unless
	 * the region is picked again.
	 */
	private Gegion mCity;
	private Gegion mProvice;
	private Gegion mArea;
	private TextView rightText;
	private View contacts;
	/**
	 * Id of the address being edited, read from the "address_id" extra; null or empty means a new
	 * address.
	 */
	private String mId;

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f1_new_address);

		mAddressInfoRequest = new AddressInfoRequest(this);
		mAddressHandleRequest = new AddressHandleRequest(this);
		greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
		userEntity = greenDaoInstance.getUserEntity();
		mIntent = getIntent();
		mId = getIntent().getStringExtra("address_id");
		mHandleView = findViewById(R.id.address_handle);
		mTitle = ((TextView) findViewById(R.id.top_view_text));
		Resources resource = getBaseContext().getResources();
		mTitle.setText(resource.getString(R.string.address_add));

		mBackImage = ((ImageView) findViewById(R.id.top_view_back));
		mBackImage.setOnClickListener(this);

		rightButton = findViewById(R.id.top_right_button);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		
		mDefaultButton = ((TextView)findViewById(R.id.address_manage2_default));
		mDefaultButton.setOnClickListener(this);
		
		mDeleteButton = ((TextView)findViewById(R.id.address_manage2_del));
		mDeleteButton.setOnClickListener(this);

		rightText = ((TextView) findViewById(R.id.top_right_text));
		rightText.setText(resource.getString(R.string.save));

		contacts = findViewById(R.id.add_address_contacts);
		contacts.setOnClickListener(this);

		mNameEdit = (EditText) findViewById(R.id.add_address_name);
		mTelEdit = (EditText) findViewById(R.id.add_address_telNum);
		// Fills in the logged-in user's phone number; fillView overwrites it when an address is
		// loaded.
		mTelEdit.setText(userEntity.getPhone());

		mAreaLayout = (LinearLayout) findViewById(R.id.add_address_area);
		mAddressText = (EditText) findViewById(R.id.add_address_address);
		// The field cannot take focus, so a tap reaches onClick and opens the region picker
		// instead of the keyboard.
		mAddressText.setFocusable(false);
		mAddressText.setOnClickListener(this);

		mDetailEdit = (EditText) findViewById(R.id.add_address_detail);

		mAddressModel = new AddressModel(this);
		// Replies from the model's requests come back to OnMessageResponse through this listener.
		mAddressModel.addResponseListener(this);
		// Editing an existing address: load its details first
		if(!TextUtils.isEmpty(mId)){
			// Delete and set-default send this same request object later, so they carry the id set
			// here.
			mAddressHandleRequest.setId(mId);
			mAddressModel.getAddressInfo(mAddressHandleRequest);
		}
	}

	@Override
	protected void fillView(BaseEntity entity){
		super.fillView(entity);
		// The loaded record becomes the save payload, so its ids go back with a later save unless
		// the user picks the region again.
		mAddressInfoRequest = ((AddressInfoEntity)entity).getData();
		// The replaced object does not carry the session and device set on the one built in
		// onCreate, so both are set on it here before it can be sent.
		mAddressInfoRequest.setSession(GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).getSessionEntity());
		mAddressInfoRequest.setDevice(Tools.getLocalMacAddress(getApplicationContext()));
		mNameEdit.setText(mAddressInfoRequest.getShou_name());
		mTelEdit.setText(mAddressInfoRequest.getShow_tel());
		mDetailEdit.setText(mAddressInfoRequest.getAddress());
		mAddressText.setText(mAddressInfoRequest.getArea_info());
		// The delete and default controls are shown only once an existing address has loaded.
		mHandleView.setVisibility(View.VISIBLE);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Region picker result
		if (requestCode == 1) {
			if (intent != null) {
				mProvice = (Gegion) intent
						.getSerializableExtra("PROVINCEFLAG");
				if (mProvice != null) {
					mCity = (Gegion) intent
							.getSerializableExtra("CITYFLAG");
					if (mCity != null) {
						mArea = (Gegion) intent.getSerializableExtra("AREAFLAG");
						// Builds the label from the picked names: province "P" and city "C" give
						// "P C", and a district "D" makes it "P C D". Nothing changes unless both
						// province and city came back.
						StringBuffer b = new StringBuffer();
						b.append(mProvice.getName());
						b.append(" ");
						b.append(mCity.getName());
						if(mArea != null){
							b.append(" ");
							b.append(mArea.getName());
						}
						mAddressText.setText(b.toString());
					}
				}
			}

		}
		// Contact picker result
		else if (requestCode == 2) {
			if (intent == null) {
				return;
			}
			Uri contactData = intent.getData(); 
			// The loop writes every row into the fields, so if the query returns several rows the
			// last row's name and phone remain.
			Cursor cursor = getContentResolver().query(contactData, null, null,
					null, null);
	        
			String phoneNo = "";
			while (cursor.moveToNext()) {
				String contact = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				phoneNo = Tools.getContactPhone(this, cursor);
				mNameEdit.setText(contact);
				mTelEdit.setText(phoneNo);
			}
			cursor.close();

		}

	}
	
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException { 
		// Routes each reply by URL suffix. All four branches parse the JSON with gson and treat a
		// succeed value of "1" as success.
		if(url.endsWith("/address/upt_new_receipt")){
			if(!TextUtils.isEmpty(jo.toString())){
				BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
				// On success a toast is shown and the screen closes; otherwise the server's error
				// text is shown.
				if(TextUtils.equals(entity.getStatus().getSucceed(), "1")){
					ToastUtil.showMessage("保存地址成功");
					finish();
				}else{
					ToastUtil.showMessage(entity.getStatus().getError_desc());
				}
			}else{
				ToastUtil.showMessage(R.string.error_desc);
			}
		}else if(url.endsWith("/address/set_receipt_default")){
			if(!TextUtils.isEmpty(jo.toString())){
				BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
				if(TextUtils.equals(entity.getStatus().getSucceed(), "1")){
					finish();
				}
				ToastUtil.showMessage(entity.getStatus().getError_desc());
			}else{
				ToastUtil.showMessage(R.string.error_desc);
			}
		}else if(url.endsWith("/address/del_single_receipt")){
			if(!TextUtils.isEmpty(jo.toString())){
				BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
				if(TextUtils.equals(entity.getStatus().getSucceed(), "1")){
					ToastUtil.showMessage("删除成功");
					finish();
				}
				ToastUtil.showMessage(entity.getStatus().getError_desc());
			}else{
				ToastUtil.showMessage(R.string.error_desc);
			}
		}else if(url.endsWith("/address/get_receipt_info")){
			if(!TextUtils.isEmpty(jo.toString())){
				AddressInfoEntity entity = gson.fromJson(jo.toString(), AddressInfoEntity.class);
				if(TextUtils.equals(entity.getStatus().getSucceed(), "1")){
					// The form is filled only when the load succeeded.
					fillView(entity);
				}
				ToastUtil.showMessage(entity.getStatus().getError_desc());
			}else{
				ToastUtil.showMessage(R.string.error_desc);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		case R.id.add_address_contacts:
			// Request code 2 sends the contact pick to the second branch of onActivityResult.
			mIntent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(mIntent, 2);
			break;
		case R.id.add_address_address:
			// Request code 1 sends the region pick to the first branch of onActivityResult.
			mIntent = new Intent(this, H6_SelectAddressActivity.class);
			startActivityForResult(mIntent, 1);
			overridePendingTransition(R.anim.my_scale_action,R.anim.my_alpha_action);
			break;
		case R.id.address_manage2_del:
			mAddressModel.addressDelete(mAddressHandleRequest);
			break;
		case R.id.address_manage2_default:
			mAddressModel.addressDefault(mAddressHandleRequest);
			break;
		case R.id.top_right_button:
			// Stops at the first empty field, checked in the order name, phone, region, detail;
			// judgeEditContent receives a separate prompt for each one.
			if(!Tools.judgeEditContent(mNameEdit, "请输入收花人姓名")
					|| !Tools.judgeEditContent(mTelEdit, "请输入收花人电话")
					|| !Tools.judgeEditContent(mAddressText, "请选择收花人所在地区")
					|| !Tools.judgeEditContent(mDetailEdit, "请输入收花人详细地址")){
				break;
			}
			mAddressInfoRequest.setAddress(Tools.getEditContent(mDetailEdit));
			if(mArea != null){
				mAddressInfoRequest.setArea_id(String.valueOf(mArea.getId()));
			}
			if(mProvice != null){
				mAddressInfoRequest.setProvice_id(String.valueOf(mProvice.getId()));
			}
			if(mCity != null){
				mAddressInfoRequest.setCity_id(String.valueOf(mCity.getId()));
			}
			// mId is null or empty when creating, so creating and editing both go through
			// addressUpdate.
			mAddressInfoRequest.setId(mId);
			mAddressInfoRequest.setArea_info(Tools.getEditContent(mAddressText));
			mAddressInfoRequest.setShou_name(Tools.getEditContent(mNameEdit));
			mAddressInfoRequest.setShow_tel(Tools.getEditContent(mTelEdit));
			// Every save sends the address as non-default; set_receipt_default is a separate call.
			mAddressInfoRequest.setIs_default("0");
			mAddressModel.addressUpdate(mAddressInfoRequest);
			break;
		default:
			break;
		}

	}
}
