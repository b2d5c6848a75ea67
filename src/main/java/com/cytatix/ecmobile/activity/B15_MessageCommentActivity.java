/*
 * Builds a list screen of message comments. On creation it binds a row adapter to the list,
 * creates a FlowerRobberModel with a MessageCommentRequest, registers itself as the model's
 * response listener and asks for the comments. The reply comes back through OnMessageResponse,
 * which parses it with the inherited gson into a MessageCommentEntity. It then either fills the
 * adapter or shows the server's error text, and the empty view is toggled only after a successful
 * reply.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.HisHappinessMessage;
import com.cytatix.ecmobile.entity.MessageCommentEntity;
import com.cytatix.ecmobile.model.FlowerRobberModel;
import com.cytatix.ecmobile.protocol.MessageCommentRequest;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.tfxk.framework.adapter.CommonAdapter;
import com.tfxk.framework.adapter.holder.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that asks for the message comments when it is created and lists them, or shows the empty
 * hint when there are none.
 */
public class B15_MessageCommentActivity extends BaseActivity implements BusinessResponse{

    private ListView messageCommentList;
    private View emptyView;
    private CommonAdapter messageAdapter;
    private FlowerRobberModel model;
    private MessageCommentRequest request;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagecontent);
        initView();

    }

    private void initView(){
        messageCommentList = (ListView) findViewById(R.id.messagecontent);
        emptyView = findViewById(R.id.empty_view);
        // each row as B15_HisHappinessActivity writes a message: "from回复to:content" or "from:content"
        messageAdapter = new CommonAdapter(this, R.layout.message_layout, R.drawable.default_image, new CommonAdapter.ICommonAdapter() {
            @Override
            public void getView(ViewHolder holder, Object obj) {
                HisHappinessMessage message = (HisHappinessMessage) obj;
                // A null or blank recipient name drops the reply part, so a message from A to
                // nobody with content "hi" becomes "A:hi".
                String to = TextUtils.isEmpty(message.getTo_user_name()) ? "" : "回复" + message.getTo_user_name();
                holder.setText(R.id.message_content, message.getFrom_user_name() + to + ":" + message.getContent());
            }
        });
        messageCommentList.setAdapter(messageAdapter);
        model = new FlowerRobberModel(this);
        request = new MessageCommentRequest(this);
        // The listener is added before getMessageComment is called, so the reply to this first
        // request is delivered to OnMessageResponse.
        model.addResponseListener(this);
        model.getMessageComment(request);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A null or empty reply object is treated as a failed connection and shows the
        // network-failure toast instead of being parsed.
        if (jo != null&&!TextUtils.isEmpty(jo.toString())) {
            MessageCommentEntity entity = gson.fromJson(jo.toString(),MessageCommentEntity.class);
            // Only a succeed value of exactly "1" counts as success; any other value, including
            // null, shows error_desc and leaves the list as it was.
            if(!TextUtils.equals(entity.getStatus().getSucceed(), "1")){
                ToastUtil.showMessage(entity.getStatus().getError_desc());
            } else {
                messageAdapter.setList(entity.getData());
                // The count is read after setList, so an empty data list shows the empty hint and
                // a non-empty one hides it.
                emptyView.setVisibility(messageAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            ToastUtil.showMessage("网络连接失败，请检查网络是否正常");
        }
    }
}
