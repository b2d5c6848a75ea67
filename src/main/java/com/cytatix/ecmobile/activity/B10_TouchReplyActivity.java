/*
 * Shows the paged comment list for one order id and lets the user post either a new comment or a
 * reply to a chosen comment. onCreate wires the model and request, then autoRefresh starts the
 * first fetch through onRefresh, and pull-up paging goes through onLoadMore. All server replies
 * return through OnMessageResponse and are routed by URL suffix. Two input bars share the bottom
 * of the screen. Tapping a comment's reply button swaps the reply bar in for the comment bar until
 * a reply succeeds or back is pressed.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.B10_TouchReplyListAdapter;
import com.cytatix.ecmobile.entity.TopicArticleDetailCommentEntity;
import com.cytatix.ecmobile.entity.TopicArticleDetailEntity.TopicArticleDetailMsg;
import com.cytatix.ecmobile.entity.TopicArticleDetailReplyEntity;
import com.cytatix.ecmobile.model.B10_TouchReplyEntity;
import com.cytatix.ecmobile.model.TouchModel;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.B10_TouchReplyRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B10_TouchReplyActivity extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse {
	/**
	 * Key for the order id this screen loads and posts against.
	 */
	public static final String EXTRA_TOUCH_ID = "extra_order_id";
	private static final int ID_FOR_COMMENT = 0x66;

	private XListView mCommentXListView;
	/**
	 * 当前选中的要回复的条目信息，当为评论信息则是评论的要评论的id和回复的昵称
	 */
	private TopicArticleDetailMsg mCurrentChooseToReplyItem;
	private B10_TouchReplyListAdapter mCommentListAdapter;
	private TouchModel mTouchModel;
	private View mEmptyView;
	private String mOrderId;
	private EditText inputView, mInputView;
	private View mInputLayout, mTouchInputLayout;
	/**
	 * Carries the order id and page. onRefresh resets the page and onLoadMore advances it before
	 * each list fetch.
	 */
	private B10_TouchReplyRequest mRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touch_reply);
		initGlobal();
		initView();
		mCommentXListView.autoRefresh();
	}

	@Override
	protected void onResume() {
		setUseTintManager(true);
		super.onResume();
	}

	private void initGlobal() {
		mTouchModel = new TouchModel(this);
		mTouchModel.addResponseListener(this);
		mOrderId = getIntent().getStringExtra(EXTRA_TOUCH_ID);
		mRequest = new B10_TouchReplyRequest(this);
		mRequest.setOrder_id(mOrderId);
	}

	private void initView() {
		setTopBack(mClickListener);
		setTopTitle(R.string.comment);
		mEmptyView = findViewById(R.id.empty_view);

		mCommentXListView = (XListView) findViewById(R.id.touch_list_view);
		// The net effect is load-more off. The list reply switches it on only when pagination
		// reports more pages.
		mCommentXListView.setPullLoadEnable(true);
		mCommentXListView.setPullLoadEnable(false);
		mCommentListAdapter = new B10_TouchReplyListAdapter(this);
		mCommentXListView.setAdapter(mCommentListAdapter);
		mCommentListAdapter.setOnClickListener(mClickListener);
		mCommentXListView.setXListViewListener(this, ID_FOR_COMMENT);

		mInputLayout = findViewById(R.id.comment_article_detail_input_layout);
		mTouchInputLayout = findViewById(R.id.touch_input_layout);
		findViewById(R.id.touch_reply_send).setOnClickListener(mClickListener);
		findViewById(R.id.comment_article_detail_send).setOnClickListener(
				mClickListener);
		mInputView = (EditText) findViewById(R.id.touch_reply_input);
		mCommentListAdapter.setOnClickListener(mClickListener);
		// EditText点击软键盘上的提交
		mInputView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The keyboard's send action posts a top-level comment. Returning false
						// leaves the event unconsumed.
						if (EditorInfo.IME_ACTION_SEND == actionId) {
							sendReply();
						}
						return false;
					}
				});
		inputView = (EditText) findViewById(R.id.comment_article_detail_input);
		inputView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Same keyboard send for the reply bar, which posts a reply to the chosen
						// comment.
						if (EditorInfo.IME_ACTION_SEND == actionId) {
							sendMsgReply();
						}
						return false;
					}
				});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Refresh is stopped and its time stamped before the body is checked, so the header stops
		// even when the reply is empty.
		if (url.endsWith("express_teach/listmsg_card")) {
			mCommentXListView.stopRefresh();
			mCommentXListView.setRefreshTime();
			if (jo != null && !TextUtils.isEmpty(jo.toString())) {
				B10_TouchReplyEntity data = gson.fromJson(jo.toString(),
						B10_TouchReplyEntity.class);
				// Load-more stays enabled only while the pagination says more pages exist.
				if (data.getPaginated().haveMore()) {
					mCommentXListView.setPullLoadEnable(true);
				} else {
					mCommentXListView.setPullLoadEnable(false);
				}
				if (data.getPaginated().isFirstPage()) {
				}
				if (data.getPaginated().haveMore()) {
					mCommentXListView.setPullLoadEnable(true);
				} else {
					mCommentXListView.setPullLoadEnable(false);
				}
				updateView(data);
			}
		} else if (url.endsWith("express_teach/addmsg_card")) {
			// A new comment is appended locally rather than reloading the list. The empty view is
			// hidden once the adapter holds at least one item.
			if (jo != null && !TextUtils.isEmpty(jo.toString())) {
				TopicArticleDetailCommentEntity data = gson.fromJson(
						jo.toString(), TopicArticleDetailCommentEntity.class);
				if (data.getStatus().isSuccess()) {
					mCommentListAdapter.addItem(data.getData());
					showToast(R.string.comment_success);
					mInputView.setText("");
					if (mCommentListAdapter.getCount() > 0) {
						showOverlay(false);
					}
				}
			}
		} else if (url.endsWith("express_teach/addcard_replay")) {
			if (jo != null && !TextUtils.isEmpty(jo.toString())) {
				TopicArticleDetailReplyEntity data = gson.fromJson(
						jo.toString(), TopicArticleDetailReplyEntity.class);
				// On success the reply is appended to its comment through addReplyItem and the
				// reply bar closes. On failure the server's error description is shown.
				if (data.getStatus().isSuccess()) {
					mCommentListAdapter.addReplyItem(data.getData());
					showToast(R.string.comment_success);
					mInputView.setText("");
					showWriteLayout(false, "");
				} else {
					showToast(data.getStatus().getError_desc());
				}
			}
		}
	}

	private void showOverlay(boolean b) {
		mEmptyView.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	/**
	 * An empty or missing data list shows the empty view, and an empty later page does the same
	 * because no page check is made here. Otherwise the data goes to the adapter with the current
	 * request's page number.
	 */
	private void updateView(B10_TouchReplyEntity data) {
		List<TopicArticleDetailMsg> replys = data.getData();
		if (replys != null) {
			if (replys.size() == 0) {
				showOverlay(true);
			} else {
				showOverlay(false);
				mCommentListAdapter.putData(replys, mRequest.getPagination()
						.getPage());
			}
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh(int id) {
		// Pull-down and autoRefresh both reset the request's page before fetching.
		mRequest.resetPage();
		mTouchModel.getReplyList(mRequest);
	}

	@Override
	public void onLoadMore(int id) {
		mRequest.addPage();
		mTouchModel.getReplyList(mRequest);
	}

	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.touch_reply_send:
				sendReply();
				break;
			case R.id.comment_article_detail_send:
				sendMsgReply();
				break;
			case R.id.top_view_back:
				B10_TouchReplyActivity.this.finish();
				break;
			// Remembers which comment is being answered and scrolls to its tagged position. It
			// then opens the reply bar with that commenter's name in the hint.
			case R.id.article_comment_comment:
				mCurrentChooseToReplyItem = (TopicArticleDetailMsg) v.getTag();
				int pos = (Integer) v.getTag(R.id.tag_pos);
				mCommentXListView.setSelection(pos);
				showWriteLayout(true, mCurrentChooseToReplyItem.getName());
				break;
			case R.id.article_comment_show_more: {
				int pos2 = (Integer) v.getTag();
				mCommentListAdapter.update(pos2);
			}
				break;
			}
		}
	};

	/**
	 * Posts a top-level comment only when the field passes Tools.judgeEditContent and the length
	 * check. The field is cleared right after sending, before the reply arrives.
	 */
	private void sendReply() {
		String content = mInputView.getText().toString();
		if (Tools.judgeEditContent(mInputView, R.string.hint_reply)) {
			if (Tools.checkArticleWordLengthOutRange(mInputView.getText()
					.toString())) {
				showToast(R.string.article_max_length);
			} else {
				mTouchModel.sendReplyMsg(mOrderId, content);
				mInputView.setText("");
			}
		}
	}

	/**
	 * Replies to mCurrentChooseToReplyItem, so a comment must first have been chosen through its
	 * reply button.
	 */
	private void sendMsgReply() {
		String content = inputView.getText().toString();
		if (Tools.judgeEditContent(inputView, R.string.hint_reply)) {
			if (Tools.checkArticleWordLengthOutRange(inputView.getText()
					.toString())) {
				showToast(R.string.article_max_length);
			} else {
				mTouchModel.sendReplyComment(mOrderId,
						mCurrentChooseToReplyItem.getMsg_id(), content);
				inputView.setText("");
			}
		}
	}

	/**
	 * Opening focuses the reply field, puts the name into its hint and shows the keyboard, while
	 * closing hides the keyboard. Afterwards exactly one of the two input bars is visible.
	 */
	private void showWriteLayout(boolean b, String reply) {
		if (b) {
			inputView.requestFocus();
			inputView.setHint(getString(R.string.please_input_reply_to)
					+ reply + getString(R.string.de_content));
			Tools.showSoftInputBoardByEditTextView(inputView, true);
		} else {
			inputView.requestFocus();
			Tools.showSoftInputBoardByEditTextView(inputView, false);
		}
		mInputLayout.setVisibility(b ? View.VISIBLE : View.GONE);
		mTouchInputLayout.setVisibility(b ? View.GONE : View.VISIBLE);
	}

	/**
	 * Back first closes an open reply bar and consumes the key. Only when that bar is hidden does
	 * back finish the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mInputLayout.getVisibility() == View.VISIBLE) {
				showWriteLayout(false, "");
				ret = true;
			} else {
				this.finish();
				ret = super.onKeyDown(keyCode, event);
			}

			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}
