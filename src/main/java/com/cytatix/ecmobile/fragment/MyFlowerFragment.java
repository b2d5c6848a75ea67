/*
 * Shows the user's picked flowers and profile stats from the mypick_list response, and lets the
 * user build a second list of flowers to combine. initView wires both grids and sends the request,
 * and OnMessageResponse fills the profile through fillUserInfo and fills the owned-flower grid. A
 * row's start button copies that flower into addList and compoundFlowerData, which are appended
 * together so their indexes stay aligned. The compound grid edits each count, capped at the owned
 * count, and removes entries. The bingpu button passes compoundFlowerData as JSON to the next
 * screen.
 */
package com.cytatix.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.E15_BingUpFlowerActivity;
import com.cytatix.ecmobile.activity.TextDisplayerActivity;
import com.cytatix.ecmobile.entity.FlowerRobberPersonInfoEntity;
import com.cytatix.ecmobile.entity.MyFlowerCellItem;
import com.cytatix.ecmobile.entity.MyFlowerEntity;
import com.cytatix.ecmobile.model.FlowerRobberModel;
import com.cytatix.ecmobile.protocol.MyFlowerBingUpRequest;
import com.cytatix.ecmobile.protocol.MyFlowerRequest;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.utils.objects.GlideRoundTransform;
import com.cytatix.ecmobile.views.NumberSelectorView;
import com.bumptech.glide.Glide;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.tfxk.framework.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFlowerFragment extends BaseFragment implements View.OnClickListener {
    private MyFlowerBingUpRequest myFlowerBingUpRequest;
    private View contentView, emptyView;
    private FlowerRobberModel model;
    private MyFlowerRequest request;
    private ImageView avatarImage, levelImage;
    private TextView countText, rangeHintText, levelHintText, pickRange;
    private ProgressBar levelProgress, rangeProgress;
    private CommonAdapter myFlowerAdapter;
    private CommonAdapter compoundFlowerAdapter;
    private ScrollGridView myFlowerGridView, compoundFlowerGridView;
    /**
     * Holds the same item objects as addList, in the same order; it is the list that the bingpu
     * button serializes.
     */
    private List<MyFlowerCellItem> compoundFlowerData;
    private TextView pingbuText;
    private View compoundFlowerView, compoundFlowerEmptyView, flowerView;
    /**
     * One Intent is reused for every bingpu launch, so each launch replaces its OBJECT extra.
     */
    private Intent intent;
    private TextView startView;
    /**
     * Backing list of the compound grid; each pick_id appears at most once because the start
     * button checks isAdd before adding.
     */
    private List<MyFlowerCellItem> addList;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myflower_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        intent = new Intent();
        view.findViewById(R.id.my_flower_pick_rang_des).setOnClickListener(this);
        addList = new ArrayList<>();
        compoundFlowerData = new ArrayList<>();
        compoundFlowerView = view.findViewById(R.id.my_flower_compound_flower_view);
        flowerView = view.findViewById(R.id.my_flower_view);
        compoundFlowerEmptyView = view.findViewById(R.id.my_flower_compound_empty_view);
        // The compound adapter is built before myFlowerAdapter is assigned. Its binder reads
        // myFlowerAdapter only when rows are bound, and rows exist only after a start tap, so by
        // then both adapters are set.
        compoundFlowerAdapter = new CommonAdapter(getActivity().getApplicationContext(),
                R.layout.compoundflower_item, R.drawable.default_image, (holder, data) -> {
            final MyFlowerCellItem cellItem = (MyFlowerCellItem) data;
            CommonAction.loadImage((ImageView) holder.getView(R.id.image1), cellItem.getPick_img());
            NumberSelectorView selectNum = (NumberSelectorView) holder.getView(R.id.selectNum);
            selectNum.setNumText(cellItem.getPick_num());
            // The selector's upper bound is the count owned: the pick_num of the flower with the
            // same pick_id in the flower grid, which a change here leaves as it is.
            for (int i = 0; i < myFlowerAdapter.getCount(); i++) {
                MyFlowerCellItem flower = (MyFlowerCellItem) myFlowerAdapter.getItem(i);
                if (TextUtils.equals(flower.getPick_id(), cellItem.getPick_id()))
                    selectNum.setMaxSelect(Tools.parseInt(flower.getPick_num()));
            }
            selectNum.setListener(new NumberSelectorView.NumberSelectListenner() {
                @Override
                public void addNum(int num) {
                    System.out.println("num---------:" + num);
                    // Stores the selector's new value on the compound item, then fixList copies it
                    // to the compoundFlowerData entry with the same pick_id.
                    cellItem.setPick_num(String.valueOf(num));
                    fixList(cellItem);
                }

                @Override
                public void subtractNum(int num) {
                    cellItem.setPick_num(String.valueOf(num));
                    fixList(cellItem);
                    System.out.println("num---------:" + num);
                }
            });
            // After removal the adapter is reset to addList, and the empty view replaces the grid
            // once nothing is left.
            holder.getView(R.id.close).setOnClickListener(v -> {
            remove(cellItem);
            compoundFlowerAdapter.setList(addList);
            if(compoundFlowerAdapter.getCount() == 0){
                compoundFlowerEmptyView.setVisibility(View.VISIBLE);
                compoundFlowerView.setVisibility(View.GONE);
            }else {
                compoundFlowerEmptyView.setVisibility(View.GONE);
                compoundFlowerView.setVisibility(View.VISIBLE);
            }
            });
        });
        startView = view.findViewById(R.id.myflower_start);
        startView.setOnClickListener(this);
        myFlowerBingUpRequest = new MyFlowerBingUpRequest(mAttachActivity);
        compoundFlowerGridView = view.findViewById(R.id.my_flower_compound);
        compoundFlowerGridView.setAdapter(compoundFlowerAdapter);
        myFlowerGridView = view.findViewById(R.id.my_flower_flowers);
        pingbuText = view.findViewById(R.id.bingpu);
        pingbuText.setOnClickListener(this);
        // Each owned-flower row shows its name and count, and its start button adds a copy of the
        // flower to the compound list.
        myFlowerAdapter = new CommonAdapter(getActivity().getApplicationContext(),
                R.layout.myflower_item, R.drawable.default_image, (holder, data) -> {
            final MyFlowerCellItem cellItem = (MyFlowerCellItem) data;
            // For example, name Rose with pick_num 3 gives "Rose:3" followed by the unit
            // character.
            holder.setText(R.id.myflower_item_name, cellItem.getName() + ":" + cellItem.getPick_num() + "枝");
            CommonAction.loadImage((ImageView) holder.getView(R.id.myflower_item_iamge1), cellItem.getPick_img());
            holder.getView(R.id.myflower_item_start).setOnClickListener(v -> {
                if(!isAdd(cellItem)){
                    // A fresh item is built instead of adding cellItem, so count edits in the
                    // compound grid leave this row's count and the selector's upper bound
                    // unchanged.
                    MyFlowerCellItem addItem = new MyFlowerCellItem();
                    addItem.setPick_num(cellItem.getPick_num());
                    addItem.setName(cellItem.getName());
                    addItem.setPick_id(cellItem.getPick_id());
                    addItem.setPick_img(cellItem.getPick_img());
                    // Added to both lists in the same step so that remove can delete the same
                    // index from each.
                    compoundFlowerData.add(addItem);
                    addList.add(addItem);
                    compoundFlowerAdapter.setList(addList);
                }else{
                    ToastUtil.showMessage("您已经选择过了");
                }
                // Both panels are shown even when the toast reports the flower as already chosen.
                if(flowerView.getVisibility() == View.GONE){
                    flowerView.setVisibility(View.VISIBLE);
                }
                compoundFlowerView.setVisibility(View.VISIBLE);
                compoundFlowerEmptyView.setVisibility(View.GONE);
            });
        });

        myFlowerGridView.setAdapter(myFlowerAdapter);
        countText = view.findViewById(R.id.my_flower_count);
        avatarImage = view.findViewById(R.id.my_flower_avatar);
        levelImage = view.findViewById(R.id.my_flower_current_image);

        levelProgress = view.findViewById(R.id.progressBar1);
        levelHintText = view.findViewById(R.id.my_flower_current_hint);

        rangeProgress = view.findViewById(R.id.progressBar2);
        rangeHintText = view.findViewById(R.id.my_flower_range_hint);
        pickRange = view.findViewById(R.id.my_flower_pick_range);
        contentView = view.findViewById(R.id.my_flower_content);
        emptyView = view.findViewById(R.id.empty_layout);

        // The model reports results to OnMessageResponse through this listener. The request is
        // sent only here, once, when the view is built.
        model = new FlowerRobberModel(getActivity().getApplicationContext());
        model.addResponseListener(this);
        request = new MyFlowerRequest(getActivity().getApplicationContext());
        model.getMyFlower(request);
    }

    /**
     * Copies addItem's count onto every compoundFlowerData entry with the same pick_id; an id with
     * no match changes nothing.
     */
    private void fixList(MyFlowerCellItem addItem) {
        for (int i = 0; i < compoundFlowerData.size();i++){
            if(TextUtils.equals(compoundFlowerData.get(i).getPick_id(),addItem.getPick_id()))
                compoundFlowerData.get(i).setPick_num(addItem.getPick_num());
        }
    }

    /**
     * Returns true when addList already holds an entry with this pick_id; an empty list gives
     * false.
     */
    private boolean isAdd(MyFlowerCellItem cellItem) {
        if(addList.size() != 0){
            for (int i = 0;i < addList.size();i++){
                if(TextUtils.equals(cellItem.getPick_id(),addList.get(i).getPick_id()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Deletes the matching entry from addList and the entry at the same index from
     * compoundFlowerData, which relies on the two lists being appended together.
     */
    private void remove(MyFlowerCellItem cellItem){
        for (int i = 0;i < addList.size();i++){
            if(TextUtils.equals(cellItem.getPick_id(),addList.get(i).getPick_id())) {
                addList.remove(i);
                compoundFlowerData.remove(i);
            }
        }
        if(addList.size() == 0){
            addList.clear();
            compoundFlowerData.clear();
        }
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // A null or empty body is reported as a network failure. Responses for other URLs are
        // ignored, and so are those whose succeed flag is not "1".
        if (jo != null && !TextUtils.isEmpty(jo.toString())) {
            if (url.endsWith("spc/mypick_list")) {
                MyFlowerEntity entity = gson.fromJson(jo.toString(), MyFlowerEntity.class);
                if(TextUtils.equals(entity.getStatus().getSucceed(),"1")){
                    fillUserInfo(entity.getData().getUser());
                    // A missing or empty flower list hides the content and flower panels and shows
                    // the empty layout instead.
                    if (entity.getData().getFlowers() != null && entity.getData().getFlowers().size() != 0) {
                        contentView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        flowerView.setVisibility(View.VISIBLE);
                        myFlowerAdapter.setList(entity.getData().getFlowers());
                    } else {
                        flowerView.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            ToastUtil.showMessage("网络连接失败，请检查网络是否正常");
        }
    }

    private void fillUserInfo(FlowerRobberPersonInfoEntity.FlowerRobberPersonInfoItem userInfo) {
        countText.setText(userInfo.getFlower_num());
        Glide.with(mAttachActivity).load(userInfo.getName_image()).transform(new GlideRoundTransform(mAttachActivity,50)).into(avatarImage);
        pickRange.setText(userInfo.getPick_range());
        Glide.with(mAttachActivity).load(userInfo.getCurrent_img()).into(levelImage);
        // Progress is current * 100 / next in integer division. For example, 30 and 120 give 25.
        // A next value that parses to 0 gives 0.
        int nextLevel = Tools.parseInt(userInfo.getNext_level());
        levelProgress.setProgress(nextLevel == 0 ? 0 : (Tools.parseInt(userInfo.getCurrent_level()) * 100 / nextLevel));
        int nextRange = Tools.parseInt(userInfo.getNext_range());
        rangeProgress.setProgress(nextRange == 0 ? 0 : (Tools.parseInt(userInfo.getCurrent_range()) * 100 / nextRange));
        // The hint shows the points left to the next level: a next of 120 and a current of 30 give
        // "+90" followed by the next level name.
        levelHintText.setText("+" + (Tools.parseInt(userInfo.getNext_level()) - Tools.parseInt(userInfo.getCurrent_level())) + "成长值晋升" + userInfo.getNext_level_name());
        rangeHintText.setText("+" + (Tools.parseInt(userInfo.getNext_range()) - Tools.parseInt(userInfo.getCurrent_range())) + "经验值晋升" + userInfo.getNext_range_name());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens a text screen that shows a fixed description of pick ranges and promotion
            // conditions, passed under the CONTENT key.
            case R.id.my_flower_pick_rang_des:
                Bundle bundle = new Bundle();
                bundle.putString("CONTENT", "天阶猎手采集范围：附近50km 晋级条件送祝福总值1000以上\n地阶猎手采集范围：附近30km 晋级条件送祝福总值500-999\n玄阶猎手采集范围：附近20km 晋级条件送祝福总值100-499\n黄阶猎手采集范围：附近10km 晋级条件送祝福总值0-99");
                ((BaseActivity)getActivity()).toActivity(TextDisplayerActivity.class,bundle,R.anim.anin_in,R.anim.anin_out);
                break;
            case R.id.bingpu:
                // The chosen flowers, with their edited counts, go to the next screen as a JSON
                // string under OBJECT.
                intent.putExtra("OBJECT",gson.toJson(compoundFlowerData));
                intent.setClass(mAttachActivity.getApplicationContext(), E15_BingUpFlowerActivity.class);
                startActivity(intent);
                mAttachActivity.overridePendingTransition(R.anim.anin_in, R.anim.anin_out);
                break;
            // The start button closes the host activity rather than opening another screen.
            case R.id.myflower_start:
                mAttachActivity.finish();
                break;
        }
    }
}
