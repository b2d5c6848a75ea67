/*
 * Sends article-detail requests over HTTP for two kinds of posts: share posts, keyed by share_id
 * under /share, and skill articles, keyed by article_id under /express_teach. Each method fills
 * one ArticleDetailRequest, serializes it into a single "json" form parameter and posts it through
 * the inherited aq query with a BeeCallback. That callback first calls the model's own callback
 * and then OnMessageResponse, so every reply of this class arrives through the same path and only
 * the url tells one call from another. The methods share no state between calls, so they can be
 * called in any order.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.ArticleDetailRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题帖详情model
 */
public class TopicArticleDetailModel extends BaseModel{

    public TopicArticleDetailModel(Context context) {
        super(context);
    }

    /**
     * Loads one page of a share post's detail: share_id and page go into a new request, which is
     * posted to /share/shareinfo.
     */
    public void getShareArticleDetail(String share_id, int page) {
        ArticleDetailRequest request = new ArticleDetailRequest(mContext);
        request.setShare_id(share_id);
        // The page number sits in the request's pagination object, so the one serialized json
        // carries both the post id and the page; page 3 is sent as the value 3.
        request.getPagination().setPage(page);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The model's own callback gets the raw url, jo and status first, for every reply;
                // OnMessageResponse runs after it.
                TopicArticleDetailModel.this.callback(url, jo, status);
                // Only a parsed, non-null JSONObject goes on to OnMessageResponse, so a failed or
                // unparseable reply stops after the model's callback.
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            // If transformSubmitData throws, the stack trace is printed, the map stays empty and
            // the request is still sent, with no "json" parameter.
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tools.jointUrl builds the endpoint from the path, and type(JSONObject.class) makes the
        // query hand the body to the callback as a JSONObject.
        callback.url(Tools.jointUrl("/share/shareinfo")).type(JSONObject.class).params(params);
        new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.ajax(callback);
    }

    /**
     * Registers a like or hit on a share post: only share_id is set, with no page or content, and
     * the request goes to /share/addHits.
     */
    public void zanArticle(String share_id) {
        ArticleDetailRequest request = new ArticleDetailRequest(mContext);
        request.setShare_id(share_id);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TopicArticleDetailModel.this.callback(url, jo, status);
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/share/addHits")).type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // progress(pd.dialog) ties the dialog to this ajax call, so the query shows it while the
        // request runs.
        aq.progress(pd.dialog).ajax(callback);
    }

    /**
     * Posts a new comment on a share post: share_id and content go to /share/addmessage, with a
     * progress dialog attached.
     */
    public void sendArticleComment(String share_id, String content) {
        ArticleDetailRequest request = new ArticleDetailRequest(mContext);
        request.setShare_id(share_id);
        request.setContent(content);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TopicArticleDetailModel.this.callback(url, jo, status);
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/share/addmessage")).type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(callback);
    }

    /**
     * Same fields as sendArticleComment plus msg_id, which names the existing comment being
     * answered; the request goes to /share/addreplay.
     */
    public void sendReplyComment(String share_id, String msg_id, String content) {
        ArticleDetailRequest request = new ArticleDetailRequest(mContext);
        request.setShare_id(share_id);
        request.setMsg_id(msg_id);
        request.setContent(content);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TopicArticleDetailModel.this.callback(url, jo, status);
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/share/addreplay")).type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(callback);
    }

    /**
     * The skill-article version of getShareArticleDetail: article_id and page go to
     * /express_teach/teachinfo, and no share_id is set.
     */
    public void getSkillArticleDetail(String article_id, int page) {
        ArticleDetailRequest request = new ArticleDetailRequest(mContext);
        request.setArticle_id(article_id);
        request.getPagination().setPage(page);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TopicArticleDetailModel.this.callback(url, jo, status);
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/express_teach/teachinfo")).type(JSONObject.class).params(params);
        new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.ajax(callback);
    }

    /**
     * Posts a comment on a skill article: article_id and content go to /express_teach/addmessage.
     */
    public void sendSkillArticleComment(String article_id, String content) {
        ArticleDetailRequest request = new ArticleDetailRequest(mContext);
        request.setArticle_id(article_id);
        request.setContent(content);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TopicArticleDetailModel.this.callback(url, jo, status);
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/express_teach/addmessage")).type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(callback);
    }

    /**
     * Replies to a comment on a skill article: article_id, msg_id and content go to
     * /express_teach/addmessagept, the skill-side counterpart of /share/addreplay.
     */
    public void sendSkillReplyComment(String article_id, String msg_id, String content) {
        ArticleDetailRequest request = new ArticleDetailRequest(mContext);
        request.setArticle_id(article_id);
        request.setMsg_id(msg_id);
        request.setContent(content);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TopicArticleDetailModel.this.callback(url, jo, status);
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/express_teach/addmessagept")).type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(callback);
    }

    /**
     * Registers a like or hit on a skill article by article_id through /express_teach/addHits,
     * with a progress dialog attached.
     */
    public void zanSkillArticle(String article_id) {
        ArticleDetailRequest request = new ArticleDetailRequest(mContext);
        request.setArticle_id(article_id);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TopicArticleDetailModel.this.callback(url, jo, status);
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/express_teach/addHits")).type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(callback);
    }
}
