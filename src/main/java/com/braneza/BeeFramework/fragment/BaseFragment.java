/*
 * Base support Fragment for screens hosted by a BaseActivity. It caches the host activity, the
 * screen size and the GreenDao helper, and it manages an optional empty-state view. Both onAttach
 * and onCreateView cast the host to BaseActivity, and onCreateView then runs initGlobal, so the
 * cached fields are set before a subclass builds its view. The empty-view helpers work only after
 * initEmptyView has been given a layout that contains empty_view. As a BusinessResponse it also
 * receives model replies, through an empty handler that subclasses override.
 */
package com.braneza.BeeFramework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.tfxk.framework.R;
import com.tfxk.framework.utils.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements BusinessResponse {

    protected BaseActivity mAttachActivity;
    protected AppDataEntity mAppDataEntity;
    protected GreenDaoInstance mDaoInstance;
    public Gson gson = new Gson();

    /**
     * Same value that BaseModel compares against a reply's succeed flag.
     */
    public final String SUCCESS = "1";
    protected int mScrW;
    protected int mScrH;
    protected View emptyView;
    protected TextView emptyTextView;
    protected ImageView emptyImageView;
    protected TextView emptyClickView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        mAttachActivity = (BaseActivity) getActivity();
    }

    /**
     * The layout must contain empty_view, or emptyView is null and the child lookups throw. The
     * image and button ids come from the app's R class, and the text id from the framework's.
     */
    public void initEmptyView(View view) {
        emptyView = view.findViewById(R.id.empty_view);

        emptyImageView = (ImageView) emptyView.findViewById(com.cytatix.ecmobile.R.id.empty_img);
        emptyTextView = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyClickView = (TextView) emptyView.findViewById(com.cytatix.ecmobile.R.id.orderlist_empty_btn);
    }

    public void showEmptyView(boolean show) {
        // GONE rather than INVISIBLE, so a hidden empty view takes no layout space. Before
        // initEmptyView has run, this does nothing.
        if (emptyView != null)
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setEmptyText(String text) {
        if (emptyTextView != null)
            emptyTextView.setText(text);
    }

    /**
     * Needs initEmptyView to have found the button first. resId is a string resource, and the
     * button is made visible each time it is wired.
     */
    public void setEmptyClickListener(int resId, View.OnClickListener listener) {
        emptyClickView.setVisibility(View.VISIBLE);
        emptyClickView.setText(resId);
        emptyClickView.setOnClickListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mAttachActivity = (BaseActivity) getActivity();
        initGlobal();
        // Returns Fragment's default result, which is null, so a subclass that shows a layout must
        // inflate and return its own view.
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    protected void initGlobal(){
        mScrW = ViewUtil.getScreenWidth(mAttachActivity);
        mScrH = ViewUtil.getScreenHeight(mAttachActivity);
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(mAttachActivity);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    }

    public void isMe(){
        // BaseFragment implements empty isMe Method
    }
}
