/*
 * Shows one order's page of flowers, received wishes, a ranking of senders and a message thread,
 * and lets the user post messages, reply to a message or choose a wish to send with points.
 * onCreate calls initView once, which finds the views, builds one adapter per list and prepares
 * the requests; each onResume then asks FlowerRobberModel for the page details. Every model reply
 * comes back to OnMessageResponse, which tells a detail reply from a posted-message reply by URL.
 * A detail reply goes to fillOrder and fillList; a posted-message reply is appended to the message
 * list. isCommentFlag and the send button's tag decide whether the input panel sends a reply or a
 * new message. totalIntegral decides whether a wish may be chosen.
 */
package com.cytatix.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.HisHappinessEntity;
import com.cytatix.ecmobile.entity.HisHappinessMessage;
import com.cytatix.ecmobile.entity.HisHappinessMessageEntity;
import com.cytatix.ecmobile.entity.HisHappinessOrderInfo;
import com.cytatix.ecmobile.entity.HisHappinessReceivedWish;
import com.cytatix.ecmobile.entity.HisHappinessSendWish;
import com.cytatix.ecmobile.entity.HisHappinessWish;
import com.cytatix.ecmobile.model.FlowerRobberModel;
import com.cytatix.ecmobile.protocol.AutoMarqueeInterface;
import com.cytatix.ecmobile.protocol.HisHappinessRequest;
import com.cytatix.ecmobile.protocol.HisHappinessWishEvaluateRequest;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.bumptech.glide.Glide;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.braneza.BeeFramework.view.ScrollListView;
import com.tfxk.framework.adapter.CommonAdapter;
import com.tfxk.framework.adapter.holder.ViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, input text watcher and model response listener. Taps on
 * registered views arrive in onClick, edits of the input box arrive in afterTextChanged, and every
 * network reply arrives in OnMessageResponse.
 */
public class B15_HisHappinessActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AutoMarqueeInterface, BusinessResponse {

    private CommonAdapter messageAdapter;
    private View noticeView;
    private ImageView closeText;
    private View recieveView;
    private ScrollGridView greettingGridView;
    private CommonAdapter greettingAdapter;
    private CommonAdapter sendWishAdapter;
    private ScrollListView sendWishList;
    private View sendWishView;
    private View bottomView;
    private View messageView;
    private ScrollListView messageList;
    private View contentView;
    private ScrollView scrollview;
    private TextView fromText;
    private TextView toText;
    private TextView timeText;
    private ImageView productImage;
    private TextView desText;
    private View bottomBtnView;
    private View pingjiaView;
    private TextView pingjiaText;
    private EditText pingjiaEidtText;
    /**
     * True while the input panel is replying to a tapped message, false while it posts a new
     * message on the order. onClick reads it when the send button is pressed to choose which
     * fields the evaluate request carries.
     */
    private boolean isCommentFlag = false;
    private View emptyView;
    private TextView flowerNumText;
    private View sendWishContentView;
    private GridView wishGridView;
    private CommonAdapter wishGridAdapter;
    private TextView messageNumText;
    private TextView integralTextView;
    /**
     * A single Intent is reused for every launch of the wish-sending screen, and each launch
     * overwrites its "OBJECT" extra with the tapped wish.
     */
    private Intent intent;
    private View greettingView;
    private HisHappinessRequest request;
    private HisHappinessWishEvaluateRequest hisHappinessWishEvaluateRequest;
    private FlowerRobberModel model;
    /**
     * Point balance taken from the last successful detail reply, and null until one arrives. The
     * wish grid's click check compares against it, and binding copies it onto each wish.
     */
    private String totalIntegral;
    /**
     * Both ids are read from the launching intent's "id" and "order_id" extras. They go to the
     * detail request, to new-message requests and to every chosen wish.
     */
    private String goodsId;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hishappiness);
        // All one-time setup happens here; the network fetch is left to onResume so it repeats on
        // every return to the page.
        initView();
    }

    private void initView() {
        setTopTitle("TA的幸福");
        intent = new Intent();
        setTopBack(this);
        recieveView = findViewById(R.id.hishappiness_greetting_view);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        bottomBtnView = findViewById(R.id.hishappiness_view);
        pingjiaView = findViewById(R.id.happines_pingjia_view);
        pingjiaEidtText = (EditText) findViewById(R.id.hishappiness_pingjia_text);
        // A back key release while the input box has focus closes the input panel and brings back
        // the bottom buttons. Returning true keeps that release from going further; every other
        // key event and the key press itself are left unhandled.
        pingjiaEidtText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        pingjiaView.setVisibility(View.GONE);
                        bottomBtnView.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                return false;
            }
        });
        // Watching the text lets afterTextChanged relabel the send button between close and send.
        pingjiaEidtText.addTextChangedListener(this);
        pingjiaText = (TextView) findViewById(R.id.hishappiness_pingjia_btn);
        pingjiaText.setOnClickListener(this);
        noticeView = findViewById(R.id.flowerrobboer_bottom_notice);
        closeText = (ImageView) findViewById(R.id.flowerrobboer_bottom_close);
        closeText.setOnClickListener(this);
        goodsId = getIntent().getStringExtra("id");
        orderId = getIntent().getStringExtra("order_id");
        findViewById(R.id.send_wish_close).setOnClickListener(this);
        // The footer is inflated without a parent. fillList attaches it to the sent-wish list only
        // when there are more than three senders, and its text view is always looked up through
        // this view, not through the activity.
        bottomView = LayoutInflater.from(this).inflate(R.layout.sendwish_bottom_layout, null);
        integralTextView = (TextView) findViewById(R.id.send_wish_integral);
        findViewById(R.id.happines_message).setOnClickListener(this);
        findViewById(R.id.happines_greetting).setOnClickListener(this);
        wishGridView = (GridView) findViewById(R.id.send_wish_content);
        // Grid of wishes that can be bought with points, shown in the send-wish panel; it is
        // filled from the detail reply's wish list.
        wishGridAdapter = new CommonAdapter(B15_HisHappinessActivity.this, R.layout.greetting_layout,
                R.drawable.default_image, new CommonAdapter.ICommonAdapter() {
            @Override
            public void getView(ViewHolder holder, Object obj) {
                final HisHappinessWish wish = (HisHappinessWish) obj;
                holder.setText(R.id.greeting_name, wish.getName());
                holder.setText(R.id.greeting_num, wish.getIntegral() + "积分");
                // Binding copies the current balance onto the wish, so the object handed to the
                // next screen carries it.
                wish.setTotalIntegral(totalIntegral);
                holder.setImageUrl(R.id.greeting_image, wish.getImg_url());
                holder.getView(R.id.greeting_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The comparison is strict. With a balance of 100, a wish costing 99 goes
                        // ahead, but one costing exactly 100 shows the not-enough-points toast.
                        if (Tools.parseInt(wish.getIntegral()) < Tools.parseInt(totalIntegral)) {
                            // The wish is stamped with this page's ids before it is put into the
                            // intent. The panel is hidden first, so it is already closed when the
                            // user comes back.
                            wish.setId(goodsId);
                            wish.setOrder_id(orderId);
                            intent.setClass(getApplicationContext(), E15_SendWishActivity.class);
                            sendWishContentView.setVisibility(View.GONE);
                            intent.putExtra("OBJECT", wish);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anin_in, R.anim.anin_out);
                        } else {
                            ToastUtil.showMessage("您当前积分不足");
                        }
                    }
                });
            }
        });
        wishGridView.setAdapter(wishGridAdapter);
        sendWishContentView = findViewById(R.id.send_wish_view);
        sendWishList = (ScrollListView) findViewById(R.id.hishappiness_sendwish);
        sendWishView = findViewById(R.id.hishappiness_sendwish_view);
        messageView = findViewById(R.id.hishappiness_message_view);
        messageList = (ScrollListView) findViewById(R.id.hishappiness_message);
        messageList.setDivider(null);
        messageNumText = (TextView) findViewById(R.id.hishappiness_title);
        // Message rows. Tapping a row's text turns the input panel into a reply to that message.
        messageAdapter = new CommonAdapter(B15_HisHappinessActivity.this, R.layout.message_layout,
                R.drawable.default_image, new CommonAdapter.ICommonAdapter() {
            @Override
            public void getView(ViewHolder holder, Object obj) {
                final HisHappinessMessage message = (HisHappinessMessage) obj;
                String fromName = message.getFrom_user_name();
                String toName = message.getTo_user_name();
                String messageContent = message.getContent();
                TextView contentText = (TextView) holder.getView(R.id.message_content);
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reply id travels on the send button's tag, and onClick reads it back
                        // with toString when this flag is true. The tag must therefore be set here
                        // before any reply can be sent.
                        isCommentFlag = true;
                        bottomBtnView.setVisibility(View.GONE);
                        pingjiaView.setVisibility(View.VISIBLE);
                        pingjiaEidtText.setHint("请输入评价内容");
                        pingjiaText.setTag(message.getTo_reply_id());
                        pingjiaEidtText.requestFocus();
                        pingjiaEidtText.setFocusable(true);
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        // This asks the input method to show the keyboard for the edit text.
                        inputMethodManager.showSoftInput(pingjiaEidtText, 0);
                    }
                });
                // An empty receiver name marks a top-level message, which is shown as
                // "from:content" instead of the reply form.
                if (!TextUtils.isEmpty(toName)) {
                    // colour the sender's name, the "回复" word and the receiver's name separately
                    String content = fromName + "回复" + toName + ":" + messageContent;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    ForegroundColorSpan firstColor = new ForegroundColorSpan(getResources().getColor(R.color
                            .layout_title));
                    ForegroundColorSpan secondColor = new ForegroundColorSpan(getResources().getColor(R.color
                            .font_color_gray));
                    ForegroundColorSpan thirdColor = new ForegroundColorSpan(getResources().getColor(R.color
                            .layout_title));
                    // Worked example with fromName "Ann", toName "Bo" and content "Ann回复Bo:hi".
                    // Indexes 0–3 get layout_title, 3–5 are gray for the two-character word, and
                    // 5–8 (3+3+2) get layout_title again, covering "Bo" and the colon; the message
                    // text keeps the default color.
                    spannableStringBuilder.setSpan(firstColor, 0, fromName.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(secondColor, fromName.length(), fromName.length() + 2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(thirdColor, fromName.length() + 2, fromName.length() + 3 +
                            toName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(spannableStringBuilder);
                } else {
                    String content = fromName + ":" + messageContent;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    ForegroundColorSpan firstColor = new ForegroundColorSpan(getResources().getColor(R.color
                            .layout_title));
                    ForegroundColorSpan secondColor = new ForegroundColorSpan(getResources().getColor(R.color
                            .font_color_gray));
                    // Worked example with "Ann:hi". Indexes 0–4 color "Ann:" with layout_title,
                    // and 4–6, up to content.length(), color the message gray.
                    spannableStringBuilder.setSpan(firstColor, 0, fromName.length() + 1, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(secondColor, fromName.length() + 1, content.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(spannableStringBuilder);
                }
            }
        });
        messageList.setAdapter(messageAdapter);
        fromText = (TextView) findViewById(R.id.hishappiness_from);
        toText = (TextView) findViewById(R.id.hishappiness_to);
        timeText = (TextView) findViewById(R.id.hishappiness_time);
        productImage = (ImageView) findViewById(R.id.hishappiness_product);
        desText = (TextView) findViewById(R.id.hishappiness_des);
        contentView = findViewById(R.id.hishappiness_content_view);
        emptyView = findViewById(R.id.hishappiness_empty_view);
        flowerNumText = (TextView) findViewById(R.id.hishappiness_flowernum);
        greettingGridView = (ScrollGridView) findViewById(R.id.hishappiness_greetting);
        // Received wishes. Each cell shows a name, an image and an "x" count.
        greettingAdapter = new CommonAdapter(B15_HisHappinessActivity.this, R.layout.greetting_layout, R.drawable
                .default_image, new CommonAdapter.ICommonAdapter() {
            @Override
            public void getView(ViewHolder holder, Object obj) {
                HisHappinessReceivedWish wish = (HisHappinessReceivedWish) obj;
                holder.setText(R.id.greeting_name, wish.getName());
                holder.setImageUrl(R.id.greeting_image, wish.getImg_url());
                holder.setText(R.id.greeting_num, "x" + wish.getCount());
            }
        });
        greettingGridView.setAdapter(greettingAdapter);
        // Ranking of senders. Rows 0, 1 and 2 get the first, two and three badges, and every later
        // row gets the same fouth badge.
        sendWishAdapter = new CommonAdapter(B15_HisHappinessActivity.this, R.layout.sendwish_layout, R.drawable
                .default_image, new CommonAdapter.ICommonAdapter() {
            @Override
            public void getView(ViewHolder holder, Object obj) {
                HisHappinessSendWish wish = (HisHappinessSendWish) obj;
                if (holder.getPosition() == 0) {
                    holder.setImageResource(R.id.sendwish_sort, R.drawable.first, false);
                } else if (holder.getPosition() == 1) {
                    holder.setImageResource(R.id.sendwish_sort, R.drawable.two, false);
                } else if (holder.getPosition() == 2) {
                    holder.setImageResource(R.id.sendwish_sort, R.drawable.three, false);
                } else {
                    holder.setImageResource(R.id.sendwish_sort, R.drawable.fouth, false);
                }
                holder.setImageUrl(R.id.sendwish_product, wish.getImg());
                holder.setText(R.id.sendwish_name, wish.getName() + " " + wish.getRank());
                holder.setText(R.id.sendwish_time, wish.getTime());
                // Each time a row is bound, it builds a new nested adapter for its own grid,
                // holding that sender's wish list from getWish().
                ScrollGridView sendWishGridView = (ScrollGridView) holder.getView(R.id.sendwish_scroll);
                CommonAdapter sendWishGridAdapter = new CommonAdapter(getApplicationContext(), R.layout
                        .sendwish_gridview, R.drawable.default_image, new CommonAdapter.ICommonAdapter() {
                    @Override
                    public void getView(ViewHolder holder, Object obj) {
                        HisHappinessReceivedWish wish = (HisHappinessReceivedWish) obj;
                        // Only the first cell shows the "送至" label. Later cells use INVISIBLE
                        // rather than GONE, so they keep the label's space and the names line up.
                        if (holder.getPosition() == 0) {
                            holder.setText(R.id.sendwish_gridview_frist, "送至");
                            holder.getView(R.id.sendwish_gridview_frist).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.sendwish_gridview_frist).setVisibility(View.INVISIBLE);
                        }
                        holder.setText(R.id.sendwish_gridview_second, wish.getName() + " x" + wish.getCount());
                    }
                });
                sendWishGridView.setAdapter(sendWishGridAdapter);
                sendWishGridAdapter.setList(wish.getWish());
            }
        });
        sendWishList.setAdapter(sendWishAdapter);
        // onClick replaces this instance with a fresh one on every send, so no field set for an
        // earlier send carries over.
        hisHappinessWishEvaluateRequest = new HisHappinessWishEvaluateRequest(this);
        model = new FlowerRobberModel(this);
        // The detail request is built once with the two ids and reused by every onResume.
        request = new HisHappinessRequest(this);
        request.setId(goodsId);
        request.setOrder_id(orderId);
        // Registering the activity sends every model reply, detail and comment alike, to
        // OnMessageResponse.
        model.addResponseListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the page is fetched again after returning
        // from the wish-sending screen or the login screen.
        model.getHisHappinessInfo(request);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.flowerrobboer_bottom_close:
                noticeView.setVisibility(View.GONE);
                break;
            case R.id.happines_message:
                // Clearing the flag makes the send go to the order ids instead of a reply id.
                isCommentFlag = false;
                bottomBtnView.setVisibility(View.GONE);
                pingjiaView.setVisibility(View.VISIBLE);
                pingjiaEidtText.setHint("请输入留言内容");
                break;
            case R.id.happines_greetting:
                // Opens the point-wish panel; it is closed again by send_wish_close or by choosing
                // an affordable wish.
                sendWishContentView.setVisibility(View.VISIBLE);
                break;
            case R.id.hishappiness_pingjia_btn:
                //评价点击事件 需要判断是否是登录状态
                String content = pingjiaEidtText.getText().toString().trim();
                // Empty after trimming, the button acts as close. With the input "   ",
                // afterTextChanged labels the button "发送" because the raw text is not empty.
                // Pressing it trims to "", so the panel and the keyboard simply close and nothing
                // is sent.
                if (TextUtils.isEmpty(content)) {
                    bottomBtnView.setVisibility(View.VISIBLE);
                    pingjiaView.setVisibility(View.GONE);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(pingjiaEidtText.getWindowToken(), 0);
                } else {
                    //判断是否登录
                    if (GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).getUserEntity().getIs_exit()) {
                        CommonAction.toLogin(B15_HisHappinessActivity.this);
                    } else {
                        // A reply sends only reply_id and content. A new message sends the order's
                        // id and order_id with the content.
                        if (isCommentFlag) {
                            hisHappinessWishEvaluateRequest = new HisHappinessWishEvaluateRequest(this);
                            hisHappinessWishEvaluateRequest.setReply_id(pingjiaText.getTag().toString());
                            hisHappinessWishEvaluateRequest.setContent(content);
                        } else {
                            hisHappinessWishEvaluateRequest = new HisHappinessWishEvaluateRequest(this);
                            hisHappinessWishEvaluateRequest.setId(goodsId);
                            hisHappinessWishEvaluateRequest.setOrder_id(orderId);
                            hisHappinessWishEvaluateRequest.setContent(content);
                        }
                        // The result comes back through OnMessageResponse's non-detail branch,
                        // which clears the box and closes the panel only on success.
                        model.submitMessageComment(hisHappinessWishEvaluateRequest);
                    }
                }
                break;
            case R.id.send_wish_close:
                sendWishContentView.setVisibility(View.GONE);
                break;
            case R.id.sendwish_bottom_content:
                // Footer toggle, reachable only once fillList has added the footer for more than
                // three senders. With 7 senders the list starts at 3 rows; a tap sets the count to
                // 7 with "立即收起", and another tap returns it to 3 with "查看更多".
                if (sendWishAdapter.getCount() == 3) {
                    sendWishAdapter.setCount(sendWishAdapter.getOriginalCount());
                    ((TextView) bottomView.findViewById(R.id.sendwish_bottom_content)).setText(sendWishAdapter
                            .getOriginalCount() + "人送出祝福 立即收起");
                } else {
                    sendWishAdapter.setCount(3);
                    ((TextView) bottomView.findViewById(R.id.sendwish_bottom_content)).setText(sendWishAdapter
                            .getOriginalCount() + "人送出祝福 查看更多");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The label follows the raw, untrimmed text, while the send path trims. An empty box shows
        // "关闭" and any other text shows "发送".
        String content = editable.toString();
        if (TextUtils.isEmpty(content)) {
            pingjiaText.setText("关闭");
        } else {
            pingjiaText.setText("发送");
        }
    }

    @Override
    public void complete() {
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A null or empty reply counts as a network failure and changes nothing else on the page.
        if (jo == null || TextUtils.isEmpty(jo.toString())) {
            ToastUtil.showMessage("网络连接失败，请检查网络是否正常");
            return;
        }

        // Replies are told apart only by URL suffix. The detail endpoint fills the page, and every
        // other URL is parsed as a posted-message reply.
        if (url.endsWith("spc/pickerorderdetail")) {
            //接收祝福信息 列表,网络请求回调
            HisHappinessEntity hisHappinessEntity = gson.fromJson(jo.toString(), HisHappinessEntity.class);
            // Success is the string "1"; any other value shows the server's error_desc.
            if (TextUtils.equals(hisHappinessEntity.getStatus().getSucceed(), "1")) {
                fillOrder(hisHappinessEntity.getData().getOrder_info());
                fillList(hisHappinessEntity.getData().getReceived_wish(), hisHappinessEntity.getData().getSend_wish(),
                        hisHappinessEntity.getData().getMessage());
                integralTextView.setText("我的积分 ：" + hisHappinessEntity.getData().getIntegral());
                // The balance is stored before the wish list reaches the grid adapter, so rows
                // bound from this list use the new balance in their click check.
                totalIntegral = hisHappinessEntity.getData().getIntegral();
                wishGridAdapter.setList(hisHappinessEntity.getData().getWish());
            } else {
                ToastUtil.showMessage(hisHappinessEntity.getStatus().getError_desc());
            }
        } else {
            //评论信息
            HisHappinessMessageEntity hisHappinessMessageEntity = gson.fromJson(jo.toString(),
                    HisHappinessMessageEntity.class);
            if (TextUtils.equals(hisHappinessMessageEntity.getStatus().getSucceed(), "1")) {
                // Clearing the box also runs afterTextChanged, which resets the button label to
                // "关闭".
                pingjiaEidtText.setText("");
                // The new message is appended to the current list without a refetch. The header
                // count is recomputed from the adapter, so with 4 messages shown it becomes
                // "评论5人".
                messageAdapter.addObject(hisHappinessMessageEntity.getData());
                messageNumText.setText("评论" + messageAdapter.getCount() + "人");
                // Posting the first message has to reveal the message section, and also the
                // content section if the page was showing the empty view.
                if (contentView.getVisibility() == View.GONE) {
                    contentView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                if (messageView.getVisibility() == View.GONE) {
                    messageView.setVisibility(View.VISIBLE);
                }
                // Success closes the input panel and hides the keyboard, the same steps as
                // pressing close on an empty box.
                bottomBtnView.setVisibility(View.VISIBLE);
                pingjiaView.setVisibility(View.GONE);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(pingjiaEidtText.getWindowToken(), 0);
            } else {
                ToastUtil.showMessage(hisHappinessMessageEntity.getStatus().getError_desc());
            }
        }
    }

    /**
     * All three lists must be non-null, because size() is called on each. When all are empty, the
     * empty view replaces the whole content; otherwise each section is shown or hidden by its own
     * list.
     */
    private void fillList(List<HisHappinessReceivedWish> received_wish, List<HisHappinessSendWish> send_wish, List<HisHappinessMessage> message) {
        if (received_wish.size() == 0 && send_wish.size() == 0 && message.size() == 0) {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            if (received_wish.size() != 0) {
                recieveView.setVisibility(View.VISIBLE);
                greettingGridView.setVisibility(View.VISIBLE);
                greettingAdapter.setList(received_wish);
            } else {
                // An empty received list hides recieveView together with the grid.
                recieveView.setVisibility(View.GONE);
                greettingGridView.setVisibility(View.GONE);
            }
            if (send_wish.size() != 0) {
                sendWishView.setVisibility(View.VISIBLE);
                sendWishAdapter.setList(send_wish);
                // The footer and the three-row limit apply only above three senders. With exactly
                // three, all rows show and no footer is added.
                if (sendWishAdapter.getCount() > 3) {
                    ((TextView) bottomView.findViewById(R.id.sendwish_bottom_content)).setText(sendWishAdapter
                            .getOriginalCount() + "人送出祝福,查看更多");
                    ((TextView) bottomView.findViewById(R.id.sendwish_bottom_content)).setOnClickListener(this);
                    // Removing before adding keeps a single footer when a later onResume reloads a
                    // page that again has more than three senders.
                    sendWishList.removeFooterView(bottomView);
                    sendWishList.addFooterView(bottomView);
                    bottomView.setOnClickListener(this);
                    // The visible rows are cut to three, while the footer text reports
                    // getOriginalCount() as the number of senders.
                    sendWishAdapter.setCount(3);
                }
            } else {
                sendWishView.setVisibility(View.GONE);
            }
            if (message.size() != 0) {
                messageView.setVisibility(View.VISIBLE);
                messageAdapter.setList(message);
                // Here the header count comes from the fetched list's size; after a post,
                // OnMessageResponse takes it from the adapter instead.
                messageNumText.setText("评论" + message.size() + "人");
            } else {
                messageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * order_info must be non-null. Glide loads the product image into productImage asynchronously,
     * while the text fields are set at once.
     */
    private void fillOrder(HisHappinessOrderInfo order_info) {
        flowerNumText.setText(order_info.getFlower_num());
        fromText.setText(order_info.getFrom());
        toText.setText(order_info.getTo());
        timeText.setText(order_info.getTime());
        Glide.with(B15_HisHappinessActivity.this).load(order_info.getProduct_image()).into(productImage);
        desText.setText(order_info.getWish());
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            bottomBtnView.setVisibility(View.VISIBLE);
            pingjiaView.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(pingjiaEidtText.getWindowToken(), 0);
        }
    };
}
