/*
 * Shows one flower order, passed as the "OBJECT" extra, as a dialog and lets the user claim it or
 * view its result. fillView styles the card and the submit button by the order's type string, and
 * onClick branches on the same type. Type "1" sends a claim through FlowerRobberModel; any other
 * non-empty type opens B15_HisHappinessActivity. The claim reply arrives in OnMessageResponse: on
 * success it opens B14_FlowerResultDilaogActivity with the returned item and closes this dialog,
 * and on failure it shows the server message.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.FlowerClaimEntity;
import com.cytatix.ecmobile.entity.FlowerClaimItem;
import com.cytatix.ecmobile.entity.FlowerRobberOrdersMapItem;
import com.cytatix.ecmobile.model.FlowerRobberModel;
import com.cytatix.ecmobile.protocol.FlowerClaimRequst;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class B14_FlowerDialogActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private int textRedColor;
    private int textNormalColor;
    private ImageView closeImage;//关闭
    private ImageView flowerNumImge;
    private TextView flowerNumText;
    private TextView typeDesText;
    private ImageView productIamge;
    private TextView fromText;
    private TextView toText;
    private TextView timeText;
    private TextView greettingNumText;
    private TextView messageNumText;
    private TextView submitText;

    /**
     * Reused for both kinds of navigation; each use sets its target class and extras just before
     * starting it.
     */
    private Intent intent = new Intent();
    /**
     * Built once in initView with the order's id and order_id, and sent unchanged on every claim
     * attempt.
     */
    private FlowerClaimRequst request;

    FlowerRobberOrdersMapItem mapItem;
    private FlowerRobberModel model;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close: {
                activityBack();
                break;
            }
            case R.id.flowerdialog_submit:

                // An empty or null type makes the button do nothing.
                if (!TextUtils.isEmpty(mapItem.getType())) {
                    switch (mapItem.getType()) {
                        case "1":// 需要提交
                            // When the stored user's getIs_exit() is true, the login screen opens
                            // instead and no claim is sent.
                            if (GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).getUserEntity().getIs_exit()) {
                                // 检查用户是否登录
                                CommonAction.toLogin(this);//去登录
                            } else {
                                model.getClaim(request);
                            }
                            break;
                        default:
                            // Every type other than "1", including values fillView leaves
                            // unstyled, opens the order's result page with its id and order_id and
                            // closes this dialog.
                            intent.setClass(getApplicationContext(), B15_HisHappinessActivity.class);
                            intent.putExtra("id", mapItem.getId());
                            intent.putExtra("order_id", mapItem.getOrder_id());

                            startActivity(intent);
                            finish();
                    }
                }
                break;
        }
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A null or empty reply is treated as a connection failure.
        if (jo != null && !TextUtils.isEmpty(jo.toString())) {
            FlowerClaimEntity entity = gson.fromJson(jo.toString(), FlowerClaimEntity.class);
            // Success is read as the string "1" in the status succeed field; TextUtils.equals also
            // copes with a null value there.
            if (TextUtils.equals(entity.getStatus().getSucceed(), "1")) {// 采花成功
                FlowerClaimItem data = entity.getData();
                // id and order_id are copied from mapItem into the returned item, so the result
                // dialog has them for its EventBus post and for opening B15.
                data.setId(mapItem.getId());
                data.setOrder_id(mapItem.getOrder_id());

                // A non-empty error_desc is shown even on success; otherwise a fixed success
                // message is shown.
                if (entity.getStatus() != null && !TextUtils.isEmpty(entity.getStatus().getError_desc())) {
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                } else {
                    ToastUtil.showMessage("恭喜您采花成功");
                }
                intent.setClass(getApplicationContext(), B14_FlowerResultDilaogActivity.class);//提交成功
                intent.putExtra("OBJECT", data);
                startActivity(intent);
                finish();
                // This runs after finish(), which has already set the anin_out/anin_in pair, and
                // sets the reverse pair.
                this.overridePendingTransition(R.anim.anin_in, R.anim.anin_out);
            } else {// 采花失败
                if (!TextUtils.isEmpty(entity.getStatus().getError_desc()) && entity.getStatus().getError_desc().contains("运气有点差")) {
                    // Only a failure whose error_desc contains this phrase passes the item id to
                    // EventBus.getDefault().post(...), the same call the result dialog makes when it closes.
                    EventBus.getDefault().post(mapItem.getId());
                }
                // Every failure shows error_desc, whether or not the event was posted.
                ToastUtil.showMessage(entity.getStatus().getError_desc());
            }
        } else {
            ToastUtil.showMessage("网络连接失败，请检查网络是否正常");
        }

    }

    @Override
    public void finish() {
        // Runs on every finish, including those that follow opening B15 or the result dialog.
        this.overridePendingTransition(R.anim.anin_out, R.anim.anin_in);
        super.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b14_flowerdialog);
        initView();
    }

    private void initView() {
        request = new FlowerClaimRequst(this);
        flowerNumImge = (ImageView) findViewById(R.id.flowerdialog_flower_bg);
        // mapItem is read from the intent before the request and fillView use it.
        mapItem = (FlowerRobberOrdersMapItem) getIntent().getSerializableExtra("OBJECT");
        request.setId(mapItem.getId());
        request.setOrder_id(mapItem.getOrder_id());
        productIamge = (ImageView) findViewById(R.id.product_image);

        flowerNumText = (TextView) findViewById(R.id.flowerdialog_flower_num);
        typeDesText = (TextView) findViewById(R.id.flowerdialog_type_des);
        // The colors are read before fillView, which chooses between them by type.
        textRedColor = getResources().getColor(R.color.theme_color);
        textNormalColor = getResources().getColor(R.color.font_color_gray_light);
        fromText = (TextView) findViewById(R.id.flowerdialog_from_text);
        toText = (TextView) findViewById(R.id.flowerdialog_to_text);
        timeText = (TextView) findViewById(R.id.flowerdialog_time_text);
        greettingNumText = (TextView) findViewById(R.id.flowerdialog_greetting_num);
        messageNumText = (TextView) findViewById(R.id.flowerdialog_message_num);
        submitText = (TextView) findViewById(R.id.flowerdialog_submit);
        submitText.setOnClickListener(this);

        closeImage = (ImageView) findViewById(R.id.close);
        closeImage.setOnClickListener(this);
        model = new FlowerRobberModel(this);
        model.addResponseListener(this);
        fillView();
    }

    private void fillView() {
        flowerNumText.setText(mapItem.getFlower_num());
        typeDesText.setText(mapItem.getType_des());
        Glide.with(this)
                .load(mapItem.getProduct_image())
                .into(productIamge);
        fromText.setText("送花地址:" + mapItem.getFrom());
        toText.setText("收花地址:" + mapItem.getTo());
        timeText.setText("送花时间:" + mapItem.getTime());
        greettingNumText.setText(mapItem.getGreetting_num());
        messageNumText.setText(mapItem.getMessage_num());
        // Type "1" is the only branch that uses the red styling and calls setEnabled(true). Types
        // "2", "3" and "4" get the gray flower, the yellow button and the same label, and any
        // other value keeps the layout's defaults.
        if (!TextUtils.isEmpty(mapItem.getType())) {
            switch (mapItem.getType()) {
                case "1":
                    typeDesText.setTextColor(textRedColor);
                    submitText.setText("采花");
                    submitText.setEnabled(true);
                    flowerNumImge.setBackgroundDrawable(getResources().getDrawable(R.drawable.hua0));
                    submitText.setBackgroundDrawable(getResources().getDrawable(R.drawable.flowerdialog_red_submit));
                    break;
                case "2":
                    typeDesText.setTextColor(textNormalColor);
                    submitText.setText("查看TA的幸福");
                    flowerNumImge.setBackgroundDrawable(getResources().getDrawable(R.drawable.hua_gray));
                    submitText.setBackgroundDrawable(getResources().getDrawable(R.drawable.flowerdialog_yellow_submit));
                    break;
                case "3":
                    submitText.setText("查看TA的幸福");
                    flowerNumImge.setBackgroundDrawable(getResources().getDrawable(R.drawable.hua_gray));
                    submitText.setBackgroundDrawable(getResources().getDrawable(R.drawable.flowerdialog_yellow_submit));
                    typeDesText.setTextColor(textNormalColor);
                    break;
                case "4":
                    typeDesText.setTextColor(textNormalColor);
                    flowerNumImge.setBackgroundDrawable(getResources().getDrawable(R.drawable.hua_gray));
                    submitText.setText("查看TA的幸福");
                    submitText.setBackgroundDrawable(getResources().getDrawable(R.drawable.flowerdialog_yellow_submit));
                    typeDesText.setTextColor(textNormalColor);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void activityBack() {
        super.activityBack();
        // The back path uses other animations than finish(): push_buttom_out and anin_out are set
        // after the base back handling.
        overridePendingTransition(R.anim.push_buttom_out, R.anim.anin_out);
    }
}
