/*
 * Shows one shared article: a header with author, images, text, view, like and comment counts, and
 * a comment list, all inside a pull-to-refresh list. On create it asks the model for page 1 and
 * also draws any JSON cached in the local greenDAO store under the article id, so a saved copy can
 * appear before the network answers. Server answers come back through OnMessageResponse, which
 * picks a branch by URL suffix. Detail pages redraw the view and cache page 1, while like, comment
 * and reply answers patch the counts or lists in place. showWriteLayout toggles the input bar, and
 * mWriteFor decides whether sending posts an article comment or a reply to the chosen message.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.B0_TopicArticleDetailCommentListAdapter;
import com.cytatix.ecmobile.adapter.B0_TopicArticleDetailListAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.TopicArticleDetailCommentEntity;
import com.cytatix.ecmobile.entity.TopicArticleDetailEntity;
import com.cytatix.ecmobile.entity.TopicArticleDetailReplyEntity;
import com.cytatix.ecmobile.model.TopicArticleDetailModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.NeedRefreshTag;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_TopicArticleDetail extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	/**
	 * Intent key for the article id, which must parse as a long because loadLocalData passes it to
	 * Long.parseLong.
	 */
	public static final String EXTRA_ID = "extra_id";
	/**
	 * Values of mWriteFor, set by the click handler and read by sendReply to choose which request
	 * to send.
	 */
	private static final int WRITE_FOR_ARTICLE = 1;
	private static final int WRITE_FOR_REPLY = 2;

	private String mId;

	/**
	 * Payload of the latest entity; it stays null until updateView gets data, and the like and
	 * image clicks read it.
	 */
	private TopicArticleDetailEntity.TopicArticleDetailData data;

	private XListView xListView;

	/**
	 * One-based page number: addData raises it, reloadData resets it to 1, and a null detail
	 * answer lowers it again when it is above 1.
	 */
	private int page = 1;

	private TopicArticleDetailModel dataModel;
	private TopicArticleDetailEntity mArticleDetailEntity;

	private View headerView;

	private B0_TopicArticleDetailCommentListAdapter mTopicCommentListAdapter;

	private View zanLayout;

	private ScrollListView mCommentListView;

	private EditText inputView;

	/**
	 * Lets the back key close the input bar before it closes the screen.
	 */
	private boolean mWriteLayoutShow;

	/**
	 * Cache row keyed by article id and type "SHARE_ARTICLE_DETAIL"; loadLocalData builds it and
	 * the detail branch of OnMessageResponse writes page-1 JSON into it.
	 */
	private AppDataEntity mAppDataEntity;
	private GreenDaoInstance mDaoInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b0_comment_article_detail);

		initGlobal();
		initView();
		// The request goes out first, then the cached copy is drawn; a later network answer
		// redraws over it.
		dataModel.getShareArticleDetail(mId, page);

		loadLocalData();
	}

	@Override
	protected void onResume() {
		setUseTintManager(true);
		super.onResume();
	}

	private void initGlobal() {
		mId = getIntent().getStringExtra(EXTRA_ID);
		// The model is built only once, and this activity registers for its answers.
		if (dataModel == null) {
			dataModel = new TopicArticleDetailModel(this);
		}
		dataModel.addResponseListener(this);
		mDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
	}

	private void loadLocalData() {
		mAppDataEntity = new AppDataEntity(Long.parseLong(mId), null, "SHARE_ARTICLE_DETAIL", null);
		if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null && !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
			// Cached JSON is parsed into the same type as a network answer, so updateView handles
			// both the same way.
			TopicArticleDetailEntity articleDetailEntity = gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(), TopicArticleDetailEntity.class);
			updateView(articleDetailEntity);
		}
	}

	private void initView() {
		setTopTitle(R.string.topic_comment);
		setTopBack(mClickLsitener);

		findViewById(R.id.comment_article_detail_send).setOnClickListener(mClickLsitener);

		xListView = (XListView) findViewById(R.id.listview);
		headerView = View.inflate(this, R.layout.b0_comment_article_detail_header, null);
		xListView.addHeaderView(headerView);

		// Load-more stays off until a detail answer reports more pages.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this, R.id.product_list_grid);
		xListView.setRefreshTime();
		// All content sits in the header view; the list itself only provides pull-to-refresh and
		// load-more.
		xListView.setAdapter(null);

		initHeaderView();
		initFooterView();

		inputView = (EditText) findViewById(R.id.comment_article_detail_input);
		inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's send action runs the same empty and length checks as the send
				// button. It always returns false, so the IME still handles the action itself.
				if (EditorInfo.IME_ACTION_SEND == actionId) {
					if (Tools.judgeEditContent(inputView, R.string.hint_reply)) {
						if (Tools.checkArticleWordLengthOutRange(inputView.getText().toString())) {
							showToast(R.string.article_max_length);
							return false;
						}
						sendReply();
					}
				}
				return false;
			}
		});
	}

	/**
	 * One listener serves the top bar, the header and both adapters, so row views reach this
	 * switch and carry their data in view tags.
	 */
	private View.OnClickListener mClickLsitener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.top_view_back:
					finish();
					break;

				case R.id.comment_article_detail_input_layout:
					showWriteLayout(false, "");
					break;

				case R.id.comment_article_detail_send:
					if (Tools.judgeEditContent(inputView, R.string.hint_reply)) {
						if (Tools.checkArticleWordLengthOutRange(inputView.getText().toString())) {
							showToast(R.string.article_max_length);
							break;
						}
						showWriteLayout(false, "");
						sendReply();
					}
					break;

				case R.id.comment_leave_msg_layout:
					// Leaving a message targets the article itself rather than a comment.
					mWriteFor = WRITE_FOR_ARTICLE;
					toReplyList();
					showWriteLayout(true, getString(R.string.hint_reply));
					break;

				case R.id.comment_zan_layout:
					// Only updateView attaches this listener, and it does so after data is known
					// to be non-null.
					if (data.isZan()) {
						showToast(R.string.have_zaned);
					} else {
						dataModel.zanArticle(mId);
					}
					break;

				case R.id.article_comment_comment:
					mWriteFor = WRITE_FOR_REPLY;
					// The comment adapter stores the message in the default tag and its row index
					// under tag_pos.
					mCurrentChooseToReplyItem = (TopicArticleDetailEntity.TopicArticleDetailMsg) v.getTag();
					int pos = (Integer) v.getTag(R.id.tag_pos);
					mCommentListView.setSelection(pos);
					// The hint is built as prefix + the commenter's name + suffix, so the reply
					// target shows in the input box.
					String hint = getString(R.string.please_input_reply_to) + mCurrentChooseToReplyItem.getName() + getString(R.string.de_content);
					showWriteLayout(true, hint);
					break;

				case R.id.article_comment_show_more:
					// The tag holds the row position whose full text the adapter should expand.
					int positon = (Integer) v.getTag();
					mTopicCommentListAdapter.update(positon);
					break;

				case R.id.imageview:
					// Opens the image viewer with every article image and the tapped index as the
					// starting page.
					ArrayList<String> imgUrls = (ArrayList<String>) data.getImages();
					int currentItem = (Integer) v.getTag(R.id.tag_pos);
					CommonAction.toImageDisplayer(B0_TopicArticleDetail.this, imgUrls, currentItem);
					break;
			}
		}
	};

	private void initFooterView() {
		// The comment list lives inside the header view, so it scrolls together with the article
		// body.
		mCommentListView = (ScrollListView) headerView.findViewById(R.id.article_detail_comment_list);
		mTopicCommentListAdapter = new B0_TopicArticleDetailCommentListAdapter(this);
		mCommentListView.setAdapter(mTopicCommentListAdapter);

		mTopicCommentListAdapter.setOnClickListener(mClickLsitener);
	}

	private void initHeaderView() {
	}

	/**
	 * A null entity or null data leaves the screen unchanged, but the entity is stored before the
	 * data check.
	 */
	private void updateView(TopicArticleDetailEntity entity) {
		if (entity == null) {
			return;
		}
		mArticleDetailEntity = entity;
		data = entity.getData();
		if (data == null) {
			return;
		}
		checkDivider();
		ImageView iv = (ImageView) headerView.findViewById(R.id.article_detail_avatar);
		ImageLoader.getInstance().displayImage(data.getHeadIcon(), iv, EcmobileApp.options_head);

		((TextView) headerView.findViewById(R.id.comment_browser_num)).setText(data.getView_num() + getString(R.string.browser_number));

		TextView nickname = (TextView) headerView.findViewById(R.id.article_detail_nickname);
		TextView upload_time = (TextView) headerView.findViewById(R.id.article_detail_upload_time);

		nickname.setText(data.getName());
		upload_time.setText(data.getDate());

		setCommentContentCount();
		setCommentZanCount();

		ScrollListView articleContentListView = (ScrollListView) headerView.findViewById(R.id.article_detail_content_list);
		// A fresh content adapter is built on each update, replacing the previous one.
		B0_TopicArticleDetailListAdapter adapter = new B0_TopicArticleDetailListAdapter(this);
		articleContentListView.setAdapter(adapter);
		adapter.setOnClickListener(mClickLsitener);
		adapter.putData(data.getImages(), data.getContent());

		zanLayout = headerView.findViewById(R.id.comment_zan_layout);
		zanLayout.setSelected(data.isZan());
		zanLayout.setOnClickListener(mClickLsitener);

		headerView.findViewById(R.id.comment_leave_msg_layout).setOnClickListener(mClickLsitener);

		// The comment adapter gets the messages together with the current page number.
		mTopicCommentListAdapter.putData(data.getMsg_list(), page);
	}

	private void setCommentContentCount() {
		((TextView) headerView.findViewById(R.id.comment_leave_message)).setText("(" + data.getMsg_num() + ")");
	}

	private void setCommentZanCount() {
		((TextView) headerView.findViewById(R.id.comment_zan)).setText("(" + data.getHits_num() + ")");
	}

	/**
	 * Both branches request focus; the flag decides whether the keyboard opens with the given hint
	 * or closes, and whether the bar is shown or hidden.
	 */
	private void showWriteLayout(boolean show, String hint) {
		mWriteLayoutShow = show;

		if (show) {
			inputView.setHint(hint);
			inputView.requestFocus();
			Tools.showSoftInputBoardByEditTextView(inputView, true);
		} else {
			inputView.requestFocus();
			Tools.showSoftInputBoardByEditTextView(inputView, false);
		}
		findViewById(R.id.comment_article_detail_input_layout).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private int mWriteFor;

	private void sendReply() {
		String content = inputView.getText().toString();

		// If mWriteFor is still 0, nothing is sent, but the input is still cleared and hidden.
		if (mWriteFor == WRITE_FOR_ARTICLE) {
			dataModel.sendArticleComment(mId, content);
		} else if (mWriteFor == WRITE_FOR_REPLY) {
			dataModel.sendReplyComment(mId, mCurrentChooseToReplyItem.getMsg_id(), content);
		}
		// The text is cleared at once, before the server answers.
		inputView.setText("");
		showWriteLayout(false, "");
	}

	@Override
	public void onRefresh(int id) {
		reloadData();
	}

	@Override
	public void onLoadMore(int id) {
		addData();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/share/shareinfo")) {

			// Refresh stops on every detail answer, including a null one.
			xListView.stopRefresh();
			xListView.setRefreshTime();
			if (jo == null) {
				// A failed load-more undoes addData's increment, so for example page 3 falls back
				// to 2 and the next pull asks for 3 again.
				if (page > 1) {
					page -= 1;
				}
				return;
			}
			String json = jo.toString();
			if (!TextUtils.isEmpty(json)) {
				TopicArticleDetailEntity entity = gson.fromJson(json, TopicArticleDetailEntity.class);

				// Only the first page is cached, so the stored copy is always page 1.
				if (entity.getPaginated().isFirstPage()) {
					mAppDataEntity.setData(json);
					mDaoInstance.updateAppDataEntity(mAppDataEntity);
				}

				if (entity.getPaginated().haveMore()) {
					xListView.setPullLoadEnable(true);
				} else {
					xListView.setPullLoadEnable(false);
				}

				updateView(entity);
			}
		}
		// A successful like marks the article as liked and raises the count string by one, for
		// example "5" to "6".
		if (url.endsWith("/share/addHits")) {
			if (jo == null) {
				return;
			}
			String json = jo.toString();
			if (!TextUtils.isEmpty(json)) {
				BaseEntity baseEntity = gson.fromJson(json, BaseEntity.class);
				if (baseEntity.getStatus().isSuccess()) {
					if (data != null) {
						data.setIs_hited(1);
						zanLayout.setSelected(data.isZan());
						data.setHits_num(String.valueOf(Tools.parseInt(data.getHits_num()) + 1));
						setCommentZanCount();
					}
					showToast(R.string.zan_success);
					// Other screens get the article id, both counts and the like state through
					// EventBus.
					EventBus.getDefault().post(new NeedRefreshTag(mId, data.getMsg_num(), data.getHits_num(), data.isZan()));
				} else {
					showToast(baseEntity.getStatus().getError_desc());
				}
			}
		}

		// A new comment is appended, the message count goes up by one, and the divider is checked
		// again, so "0" becoming "1" shows it.
		if (url.endsWith("/share/addmessage")) {
			if (jo == null) {
				return;
			}
			String json = jo.toString();
			if (!TextUtils.isEmpty(json)) {
				TopicArticleDetailCommentEntity baseEntity = gson.fromJson(json, TopicArticleDetailCommentEntity.class);
				if (baseEntity.getStatus().isSuccess()) {
					mTopicCommentListAdapter.addItem(baseEntity.getData());
					toReplyList();
					data.setMsg_num(String.valueOf(Tools.parseInt(data.getMsg_num()) + 1));
					setCommentContentCount();
					showToast(R.string.comment_success);
					EventBus.getDefault().post(new NeedRefreshTag(mId, data.getMsg_num(), data.getHits_num(), data.isZan()));
					checkDivider();
				} else {
					showToast(baseEntity.getStatus().getError_desc());
				}
			}
		}

		// Replies go into the adapter under their parent comment; the counts on the header stay
		// unchanged.
		if (url.endsWith("/share/addreplay")) {
			if (jo == null) {
				return;
			}
			String json = jo.toString();
			if (!TextUtils.isEmpty(json)) {
				TopicArticleDetailReplyEntity baseEntity = gson.fromJson(json, TopicArticleDetailReplyEntity.class);
				if (baseEntity.getStatus().isSuccess()) {
					mTopicCommentListAdapter.addReplyItem(baseEntity.getData());
					showToast(R.string.comment_success);
				} else {
					showToast(baseEntity.getStatus().getError_desc());
				}
			}
		}
	}

	private void checkDivider() {
		// The divider is hidden only when the count string is exactly "0".
		if ("0".equals(data.getMsg_num())) {
			headerView.findViewById(R.id.divider_layout).setVisibility(View.GONE);
		} else {
			headerView.findViewById(R.id.divider_layout).setVisibility(View.VISIBLE);
		}
	}

	private TopicArticleDetailEntity.TopicArticleDetailMsg mCurrentChooseToReplyItem;

	private void toReplyList() {
	}

	private void reloadData() {
		// Refreshing always restarts from the first page, which the cache branch then stores.
		page = 1;

		dataModel.getShareArticleDetail(mId, page);
	}

	private void addData() {
		page += 1;

		dataModel.getShareArticleDetail(mId, page);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the input bar open, back only hides the bar and returns true. Otherwise the case
		// falls through to default, which hands the key to the base class.
		boolean canBackFinish = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (mWriteLayoutShow) {
					showWriteLayout(false, "");
					canBackFinish = true;
					break;
				}

			default:
				canBackFinish = super.onKeyDown(keyCode, event);
				break;
		}
		return canBackFinish;
	}
}
