/*
 * Shows a category-filtered product listing with a horizontal category strip, a sort bar and a
 * switch between a list and a grid. Creation reads the fragment arguments into a filter request,
 * paints any cached first page from the GreenDao store, then starts a refresh. Refresh and
 * load-more callbacks build the request in loadData and send it through HomeModel. The reply is
 * parsed in OnMessageResponse and applied by updateView, which fills the category and goods
 * adapters and caches first pages. Sort taps, category taps and results from the filter and search
 * screens all change the shared filter, choose list and page before refreshing.
 */
package com.cytatix.ecmobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activity.B8_ProductFiltrateActivity;
import com.cytatix.ecmobile.activity.B9_SerachProductActivity;
import com.cytatix.ecmobile.adapter.B1_ProductGridBaseAdapter;
import com.cytatix.ecmobile.adapter.B1_ProductListViewBaseAdapter;
import com.cytatix.ecmobile.adapter.B9_OrderFlowerCategoryListAdapter;
import com.cytatix.ecmobile.entity.B8_ProductFiltrateInfo;
import com.cytatix.ecmobile.entity.B9_OrderFlowerCategoryModel;
import com.cytatix.ecmobile.entity.B9_OrderFlowerEntity;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.entity.ProductItemInfo;
import com.cytatix.ecmobile.entity.TopCateEntity;
import com.cytatix.ecmobile.model.GoodsListModel;
import com.cytatix.ecmobile.model.HomeModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.B1_ProductListRequest;
import com.cytatix.ecombile.request.B1_Product_FilterRequest;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.reflect.TypeToken;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B9_OrderFlowerFragment extends BaseFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,XListView.IXListViewListener{
    /**
     * Argument key for a boolean that shows the top back button; when the key is absent the button
     * is hidden.
     */
    public static final String EXTRA_SHOW_TOP_BACK="show_top_back";
    /**
     * In the shown code this model only gets the fragment registered as a response listener;
     * requests go through dataModle.
     */
    private GoodsListModel dataModel;
    /**
     * Sends the category-and-goods request whose reply arrives in OnMessageResponse.
     */
    private HomeModel dataModle;
    private View view;
    private XListView mListView;
    /**
     * Grid-mode list whose rows all sit in a header view holding a GridView; its own adapter is
     * set to null.
     */
    private XListView gridListView;

    private  View mTopView;
    private List<B9_OrderFlowerCategoryModel> mCategoryListData;
    private List<ProductItemInfo> mGoodsListData;
    private B9_OrderFlowerCategoryListAdapter matchCategoryListAdapter;
    private String mStoreId;
    private LinearLayout topSynthesisText,topSalesNumText,topPriceCheckBox;
    private TextView topFiltrateText;
    private View mCurrentStatusView;
    private ImageView topSynthesisDownArrow,topSynthesisTopArrow;
    private ImageView topSaleDownArrow,topSaleTopArrow;
    private ImageView topPriceDownArrow,topPriceTopArrow;
    private String filterContent;
    /**
     * These three groups let changeTopColor clear every sort label and arrow before it marks the
     * active one.
     */
    private List<View> topViews = new ArrayList<>();
    private List<View> arrowTopViews = new ArrayList<>();
    private List<View> arrowDownViews = new ArrayList<>();
    /**
     * Carries sort key, order, category, price range, attribute ids and keywords for every page
     * request; it is created once in resetFilter and then changed in place.
     */
    private B1_Product_FilterRequest filter;
    /**
     * One-based page number: reloadData resets it, onLoadMore increments it, and it is passed to
     * both adapters with each page of goods.
     */
    private int page = 1;
    private B1_ProductListRequest request;
    private GreenDaoInstance mDaoInstance;
    private AppDataEntity mAppDataEntity;
    private final String PRICE_ASC = "price_asc";
    private final String PRICE_DESC = "price_desc";
    private final String SALE_ASC = "sale_asc";
    private final String SALE_DESC = "sale_desc";
    private boolean saleAsc = false;//默认降序
    private boolean priceAsc = true;//默认升序
    private boolean genAsc = false;//默认降序
    private B1_ProductListViewBaseAdapter listAdapter;
    private B1_ProductGridBaseAdapter mGoodsGridAdapter;
    private LinearLayoutManager categoryLayoutManagerH;
    private Pagination pagination;
    /**
     * Attribute selections returned by the filter screen as JSON; they are sent with each request
     * and handed back to that screen when it opens.
     */
    ArrayList<B8_ProductFiltrateInfo> choose = new ArrayList<B8_ProductFiltrateInfo>();
    private boolean mNeedSearch;
    /**
     * Category sent in the filter; when arguments exist it is replaced by their cate_id, which is
     * null if that key is missing, and a tapped category replaces it again.
     */
    private String mCateId = "20";
    /**
     * true means ascending; every sort maps true to order "1" and false to order "2".
     */
    private static final boolean DEFAULT_ORDER_ASC = true;
    private static final boolean DEFAULT_ORDER_DESC = false;
    private static final boolean DEFAULT_GEN_ORDER = DEFAULT_ORDER_DESC;
    /**
     * Filter parsed from the Filter argument; setFilter copies only its price bounds and attribute
     * ids from it.
     */
    private B1_Product_FilterRequest originalGson;
    /**
     * Request codes matched in onActivityResult for the filter and search screens.
     */
    private final int RESULT_FILTER = 2;
    private final int RESULT_SEARCH = 3;
    private boolean mShowTopBackView;
    /**
     * Runs once per inflation: it creates the model, reads the arguments and registers for
     * activity results. It must run before initView, because setFilter and the request depend on
     * the values read here.
     */
    private void intiGlobal() {
        if (dataModel == null) {
            dataModel = new GoodsListModel(getActivity());
        }
        Bundle bundle=getArguments();
        if(bundle!=null){
            mStoreId=bundle.getString("store_id");

            mCateId=bundle.getString("cate_id");

            mNeedSearch=bundle.getBoolean("extra_need_search");

            mShowTopBackView=bundle.getBoolean(EXTRA_SHOW_TOP_BACK,false);

            filterContent = bundle.getString("Filter");
            // Gson returns null for null or empty JSON, and setFilter checks for that null.
            originalGson  = gson.fromJson(filterContent,B1_Product_FilterRequest.class);
        }
        dataModel.addResponseListener(this);
        request = new B1_ProductListRequest(getActivity());
        ((BaseActivity) getActivity()).registerOnActivityResult(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((BaseActivity) getActivity()).unregisterOnActivityResult(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a recreated view reuses it and skips all setup;
        // it only registers again for results released in onDestroyView.
        if(view!=null){
            ((BaseActivity) getActivity()).registerOnActivityResult(this);
            return view;
        }
        intiGlobal();
        view = inflater.inflate(R.layout.b9_order_flower, null);
        mListView= (XListView) view.findViewById(R.id.product_list_list);
        gridListView=(XListView) view.findViewById(R.id.product_list_grid);
        mListView= (XListView) view.findViewById(R.id.product_list_list);
        // Header that holds the goods GridView, so grid mode shows its items inside this single
        // header.
        headView=inflater.inflate(R.layout.b9_order_flower_fragment, null);
        gridListView.addHeaderView(headView);
        GridView goodsGridView= (GridView) headView.findViewById(R.id.b9_order_flower_goods_grid);
        mGoodsGridAdapter=new B1_ProductGridBaseAdapter(getActivity());
        mGoodsGridAdapter.setOnClickListener(this);
        goodsGridView.setAdapter(mGoodsGridAdapter);
        initView();
        listAdapter=new B1_ProductListViewBaseAdapter(getActivity());
        listAdapter.setOnClickListener(this);
        // Load-more stays off until a reply reports more pages in updateView.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        // The list's id is passed as the view tag that comes back in onRefresh and onLoadMore.
        mListView.setXListViewListener(this, R.id.product_list_list);
        mListView.setRefreshTime();
        mListView.setAdapter(listAdapter);
        gridListView.setXListViewListener(this, R.id.product_list_grid);
        gridListView.setPullLoadEnable(false);
        gridListView.setPullRefreshEnable(true);
        gridListView.setAdapter(null);
        if(dataModle==null){
            dataModle=new HomeModel(getActivity());
        }
        dataModle.addResponseListener(this);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        // The cached page is applied with isNow true, so categories and the empty overlay appear
        // before the network reply; cached goods are not put into the adapters.
        loadLocalData();
        // Starts in list mode so startRefresh drives mListView; the first network first page then
        // switches to the grid once.
        showList(true);
        setFilter();
        startRefresh();
        // When the screen is opened straight into search, the search screen opens on top; coming
        // back with no keyword then closes the host activity.
        if(mNeedSearch){
            toSearch();
        }
        return view;
    }
    /**
     * Needs view inflated; it ends with the filter at its default sort and the synthesis label
     * highlighted.
     */
    private void initView(){
        mTopView=view.findViewById(R.id.top_view);
        view.findViewById(R.id.top_view_back).setVisibility(mShowTopBackView?View.VISIBLE:View.GONE);
        view.findViewById(R.id.top_view_back).setOnClickListener(this);
        view.findViewById(R.id.product_list_title).setOnClickListener(this);
        CheckBox changeBox = (CheckBox) view.findViewById(R.id.product_list_change);
        changeBox.setOnCheckedChangeListener(this);
        RecyclerView category= (RecyclerView) view.findViewById(R.id.b9_order_flower_category);
        matchCategoryListAdapter=new B9_OrderFlowerCategoryListAdapter(getActivity());
        category.setHasFixedSize(true);
        categoryLayoutManagerH=new LinearLayoutManager(getActivity());
        categoryLayoutManagerH.setOrientation(LinearLayoutManager.HORIZONTAL);
        category.setLayoutManager(categoryLayoutManagerH);
        matchCategoryListAdapter.setOnClickListener(this);
        category.setAdapter(matchCategoryListAdapter);
        // Strip is sized to the full screen width by 50dp tall.
        Tools.resizeView(category, Tools.getScreenWidth(getActivity()), Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50));
        initTopFilter();
        // resetFilter must come before setFilter, because setFilter uses filter without a null
        // check.
        resetFilter();
        setFilter();
        changeTopColor(topSynthesisText);
    }
    /**
     * Clears filter and choose, restores the default sort (key "3", genAsc false, so order "2")
     * and starts a new pagination. Category and argument filters come back only when setFilter
     * runs, for example in loadData.
     */
    private void resetFilter() {
        if(filter==null){
            filter = new B1_Product_FilterRequest();
        }
        filter.clear();
        choose.clear();
        genAsc = DEFAULT_GEN_ORDER;
        filter.setKey("3");
        filter.setOrder(genAsc?"1":"2");
        pagination = new Pagination();
    }

    /**
     * Reapplies the current category and, when a Filter argument was parsed, its minimum and
     * maximum price and attribute ids. Because it runs before each request without keywords, these
     * values override anything cleared earlier.
     */
    private void setFilter(){
        filter.setCate_id(mCateId);
        if(!TextUtils.isEmpty(filterContent) && originalGson!=null){
            filter.setMin_price(originalGson.getMin_price());
            filter.setMax_price(originalGson.getMax_price());
            filter.setAttr_value_id(originalGson.getAttr_value_id());
        }
    }

    /**
     * Marks view as the active sort and stores it in mCurrentStatusView for the price toggle. All
     * arrows stay visible, and only the active sort's arrow pair reflects its flag; for example,
     * price with priceAsc false selects the down arrow.
     */
    private void changeTopColor(View view){
        mCurrentStatusView = view;
        for(View v : arrowTopViews){
            v.setSelected(false);
        }
        for(View v : arrowDownViews){
            v.setSelected(false);
        }
        for(View v : topViews){
            v.setSelected(false);
        }
        view.setSelected(true);
        topSynthesisDownArrow.setVisibility(View.VISIBLE);
        topSynthesisTopArrow.setVisibility(View.VISIBLE);
        topSaleDownArrow.setVisibility(View.VISIBLE);
        topSaleTopArrow.setVisibility(View.VISIBLE);
        topPriceDownArrow.setVisibility(View.VISIBLE);
        topPriceTopArrow.setVisibility(View.VISIBLE);
        if(view.equals(topSynthesisText)){
            topSynthesisTopArrow.setSelected(genAsc);
            topSynthesisDownArrow.setSelected(!genAsc);
        }
        if(view.equals(topSalesNumText)){
            topSaleTopArrow.setSelected(saleAsc);
            topSaleDownArrow.setSelected(!saleAsc);
        }
        if(view.equals(topPriceCheckBox)){
            topPriceTopArrow.setSelected(priceAsc);
            topPriceDownArrow.setSelected(!priceAsc);
        }
    }

    /**
     * Default sort: genAsc goes back to descending, so key "3" with order "2", then it refreshes
     * and highlights the label.
     */
    private void synthesisDataLoad(){
        genAsc = DEFAULT_GEN_ORDER;
        filter.setKey("3");
        filter.setOrder(genAsc?"1":"2");
        startRefresh();
        changeTopColor(topSynthesisText);
    }

    /**
     * Builds the request for the current page from the shared filter, choices and pagination, then
     * sends it.
     */
    private void loadData(){
        pagination.setPage(page);
        // While a search keyword is set, the category and argument filters are not put back on top
        // of it.
        if(TextUtils.isEmpty(filter.getKeywords())){
            setFilter();
        }
        // The same request object gets all three parts each time, so later pages use the latest
        // filter and choices.
        request.setChoose(choose);
        request.setFilter(filter);
        request.setPagination(pagination);
        dataModle.getGoodsCategoryAndGoods(request);
    }
    /**
     * Finds the sort labels and arrows and fills the groups that changeTopColor walks, so it must
     * run before any changeTopColor call.
     */
    private void initTopFilter(){
        topSynthesisText= (LinearLayout) view.findViewById(R.id.product_list_title_synthesis);
        topSalesNumText = (LinearLayout) view.findViewById(R.id.product_list_title_sales_num);
        topPriceCheckBox = (LinearLayout) view.findViewById(R.id.product_list_title_price);

        topFiltrateText = (TextView) view.findViewById(R.id.product_list_title_filtrate);
        topPriceCheckBox = (LinearLayout) view.findViewById(R.id.product_list_title_price);

        topViews.add(topSynthesisText);
        topViews.add(topSalesNumText);
        topViews.add(topPriceCheckBox);
        topViews.add(topFiltrateText);
        topViews.add(topPriceCheckBox);

        //点击事件
        topSynthesisText.setOnClickListener(this);
        topSalesNumText.setOnClickListener(this);
        topFiltrateText.setOnClickListener(this);
        topPriceCheckBox.setOnClickListener(this);

        topSynthesisTopArrow =  (ImageView) view.findViewById(R.id.product_list_title_synthesis_arrow_top);
        topSynthesisDownArrow =  (ImageView) view.findViewById(R.id.product_list_title_synthesis_arrow_down);
        topSaleTopArrow =  (ImageView) view.findViewById(R.id.product_list_title_sales_num_arrow_top);
        topSaleDownArrow =  (ImageView) view.findViewById(R.id.product_list_title_sales_num_arrow_down);
        topPriceTopArrow =  (ImageView) view.findViewById(R.id.product_list_title_price_arrow_top);
        topPriceDownArrow =  (ImageView) view.findViewById(R.id.product_list_title_price_arrow_down);
        arrowTopViews.add(topSynthesisTopArrow);
        arrowTopViews.add(topSaleTopArrow);
        arrowTopViews.add(topPriceTopArrow);
        arrowDownViews.add(topSynthesisDownArrow);
        arrowDownViews.add(topSaleDownArrow);
        arrowDownViews.add(topPriceDownArrow);
    }


    /**
     * Reads the cached first page stored under the category-goods id; if the data is missing or
     * empty, nothing is shown until the network reply.
     */
    private void loadLocalData(){
        mDaoInstance=GreenDaoInstance.getGreenDaoInstance(getActivity());
        // updateView later writes each network first page's JSON into this same entity.
        mAppDataEntity=new AppDataEntity(AppDataEntityUtils.ID_CATEGORY_GOODS,null,"cate_goods",null);
        if(mDaoInstance.getAppDataEntity(mAppDataEntity)!=null&&!TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            updateView(gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(), B9_OrderFlowerEntity.class),true);
        }
    }
    /**
     * Tells startRefresh and stopRefresh which list is visible; showList keeps it in step.
     */
    private boolean isGridShow = true;
    /**
     * true shows the list view and false shows the grid; only one of the two is visible at a time.
     */
    private void showList(boolean showList){
        if(showList){
            mListView.setVisibility(View.VISIBLE);
            gridListView.setVisibility(View.GONE);
            isGridShow = false;
        }else{
            mListView.setVisibility(View.GONE);
            gridListView.setVisibility(View.VISIBLE);
            isGridShow = true;
        }
    }

    /**
     * Position of the selected category in the strip; while it is 0, updateView looks up the
     * position of mCateId on first pages.
     */
    private int mCategoryIndex;
    /**
     * Switches to the category at pos, clears attribute choices and keywords, and reloads with the
     * default sort.
     */
    private void changeCategory(int pos,boolean layoutScrollTo){
        mCategoryIndex=pos;
        mCateId = ((B9_OrderFlowerCategoryModel) matchCategoryListAdapter.getItem(pos)).getCate_id();
        categoryScrollTo(pos);
        choose.clear();
        filter.setKeywords("");
        synthesisDataLoad();
    }
    private void categoryScrollTo(int pos){
        // Keeps two categories to the left of the selection where possible: pos 5 scrolls item 3
        // to the start, and pos 0 or 1 clamps to 0.
        int fPos = pos - 2;
        if(fPos <= 0)fPos = 0;
        categoryLayoutManagerH.scrollToPositionWithOffset(fPos,0);
        matchCategoryListAdapter.changeTo(pos);
    }

    /**
     * Back to the first page before loading, so a refresh always replaces from page 1.
     */
    private void reloadData(){
        page = 1;
        loadData();
    }

    private void toSearch(){
        Intent searchIntent = new Intent();
        searchIntent.setClass(getActivity(), B9_SerachProductActivity.class);
        startActivityForResult(searchIntent,RESULT_SEARCH);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            String res = data.getStringExtra("data");
            switch (requestCode) {
                case RESULT_FILTER:

                    if(!TextUtils.isEmpty(res)){
                        if(choose != null && choose.size() != 0){
                            choose.clear();
                            page=1;
                        }
                        Type type = new TypeToken<ArrayList<B8_ProductFiltrateInfo>>() {
                        }.getType();
                        // The parsed list replaces choose outright; the clear and page reset above
                        // run only when it already held items.
                        choose = gson.fromJson(res,type);
                        // A new filter result reloads with the default sort.
                        synthesisDataLoad();
                    }
                    break;
                case RESULT_SEARCH:
                    if (!TextUtils.isEmpty(res)) {
                        // A keyword search starts from a cleared filter with the default sort,
                        // which drops earlier choices, before the keyword is set.
                        resetFilter();
                        changeTopColor(topSynthesisText);
                        filter.setKeywords(res);
                        startRefresh();
                    } else {
                        // If the screen was opened only to search, an empty keyword leaves it.
                        if (mNeedSearch) {
                            getActivity().finish();
                        }
                    }
                    break;

                default:
                    break;
            }

        }

    }

    /****************************
     * CheckBox onCheckedChanged
     *****************************/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.product_list_change://切换列表状态
                // Checked shows the list and unchecked shows the grid.
                showList(isChecked);
                break;
        }
    }
    /****************************
     * View OnClick
     *****************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_view_back:
                getActivity().finish();
                break;
            case R.id.list_item_index_root://跳进分类下的商品列表
                // The tag holds the category model, and its filter is passed as JSON to the
                // product list screen.
                TopCateEntity m = (TopCateEntity) v.getTag(R.id.tag_model);
                if(m != null){
                    CommonAction.toProductListActivity(getActivity(), gson.toJson(m.getFilter()), "");
                }else{
                    ToastUtil.showMessage(R.string.have_no_cat);
                }
                break;
            case R.id.goods_grid_item_root:
                // The item tag holds the adapter position of the tapped product.
                int position = (int) v.getTag(R.id.tag_pos);
                ProductItemInfo entity = mGoodsGridAdapter.getItem(position);
                Bundle bundle1=new Bundle();
                bundle1.putString("good_ids", entity.getGoods_id());
                // store_id is forwarded only when the arguments supplied one.
                if(!TextUtils.isEmpty(mStoreId)){
                    bundle1.putString("store_id",mStoreId);
                }
                ((BaseActivity)getActivity()).toActivity(B2_ProductDetailActivity.class,bundle1);
                break;
            case R.id.goods_list_item_root:
                int position1 = (int) v.getTag(R.id.tag_pos);
                ProductItemInfo entity1 = listAdapter.getItem(position1);
                Bundle bundle2=new Bundle();
                bundle2.putString("good_ids", entity1.getGoods_id());
                if(!TextUtils.isEmpty(mStoreId)){
                    bundle2.putString("store_id",mStoreId);
                }
                ((BaseActivity)getActivity()).toActivity(B2_ProductDetailActivity.class,bundle2);
                break;
            case R.id.product_list_title_synthesis://top 综合
                synthesisDataLoad();
                break;
            case R.id.product_list_title_sales_num://top 销量
                // Sales sort is always descending: key "1" with order "2".
                saleAsc = DEFAULT_ORDER_DESC;
                filter.setKey("1");
                filter.setOrder(saleAsc?"1":"2");
                startRefresh();
                changeTopColor(topSalesNumText);
                break;
            case R.id.product_list_title_price://top 价格
                // A repeated tap flips the order, while coming from another sort starts ascending;
                // for example, synthesis then price gives order "1", and another price tap gives
                // "2".
                if(mCurrentStatusView == topPriceCheckBox){
                    priceAsc =  !priceAsc;
                }else{
                    priceAsc = true;
                }
                filter.setKey("2");
                filter.setOrder(priceAsc?"1":"2");
                startRefresh();
                changeTopColor(topPriceCheckBox);
                break;
            case R.id.product_list_title_filtrate:
                Intent filterIntent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("cate_id",mCateId);
                // The current choices go to the filter screen, and its reply comes back under
                // RESULT_FILTER.
                bundle.putSerializable("extra_list", choose);
                ((BaseActivity)getActivity()).toActivityForResult(B8_ProductFiltrateActivity.class,bundle, RESULT_FILTER);
                break;
            case R.id.product_list_title://搜索
                toSearch();
                // Cleared so that an empty result from this manual search does not close the
                // activity.
                mNeedSearch=false;
                break;
            case R.id.list_item_order_flower_category:
                // The category item's tag holds its position, which changeCategory looks up in the
                // adapter.
                changeCategory((int) v.getTag(R.id.tag_model), true);
                break;
        }
    }

    private View headView;

    /**
     * Stops the refresh and load-more indicators only on the visible list.
     */
    private void stopRefresh() {
        if(isGridShow){
            gridListView.stopRefresh();
            gridListView.stopLoadMore();
            gridListView.setRefreshTime();
        }else{
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();
        }
    }
    /**
     * Starts the visible list's auto refresh; the request itself is built in loadData, which
     * onRefresh and onLoadMore reach.
     */
    private void startRefresh(){
        if(isGridShow)
            gridListView.autoRefresh();
        else
            mListView.autoRefresh();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        super.OnMessageResponse(url, jo, status);
        // Indicators stop for every reply, but only the getallcate reply is parsed.
        stopRefresh();
        if(url.endsWith("search/getallcate")){
            if(!TextUtils.isEmpty(jo.toString())){
                updateView(gson.fromJson(jo.toString(), B9_OrderFlowerEntity.class),false);
            }else{
                showOverlay(true);
            }
        }
    }
    private boolean handledViewChange;
    /**
     * isNow true marks cached data: categories and the overlay are updated, but goods and
     * load-more state stay unchanged and the one-time grid switch is skipped.
     */
    private void updateView(B9_OrderFlowerEntity entity,boolean isNow){

        if(entity==null){
            return;
        }
        B9_OrderFlowerEntity.Data data=entity.getData();
        if(data==null){
            return;
        }
        mCategoryListData=data.getCategory();
        mGoodsListData=data.getGoods();
        // First pages switch to the grid once, decide the empty overlay, resolve the selected
        // category and are written to the cache.
        if(entity.getPaginated().isFirstPage()) {
            if(!isNow&&!handledViewChange){
                showList(false);
                handledViewChange=true;
            }
            if (mGoodsListData == null || mGoodsListData.size() == 0){
                showOverlay(true);
                // An empty list replaces null so the adapters always receive a list.
                mGoodsListData=new ArrayList<>();
            }else{
                showOverlay(false);
            }
            // The position is resolved only while the index is 0; for example, mCateId matching
            // the third category gives index 2.
            if(mCategoryIndex==0) {
                if (mCategoryListData != null && mCategoryListData.size() > 0) {
                    if (!TextUtils.isEmpty(mCateId)) {
                        int findIndex = 0;
                        for (B9_OrderFlowerCategoryModel model : mCategoryListData) {
                            if (mCateId.equals(model.getCate_id())) {
                                break;
                            }
                            findIndex++;
                        }
                        mCategoryIndex = findIndex;
                    } else {
                        // When no category was requested, the first category's id is used.
                        mCateId = mCategoryListData.get(0).getCate_id();
                    }
                }
            }
            mAppDataEntity.setData(gson.toJson(entity));
            mDaoInstance.updateAppDataEntity(mAppDataEntity);
        }
        if(mCategoryListData!=null){
            matchCategoryListAdapter.setList(mCategoryListData);
        }
        // Runs on every reply so the selected category stays in view after the strip is refilled.
        categoryScrollTo(mCategoryIndex);
        if(!isNow) {
            // Both adapters receive the same goods, so switching modes shows the same items.
            mGoodsGridAdapter.putData(mGoodsListData, page);
            listAdapter.putData(mGoodsListData,page);
            // getMore() equal to 1 turns load-more on for both lists; any other value turns it
            // off.
            if (entity.getPaginated().getMore() == 1) {
                mListView.setPullLoadEnable(true);
                gridListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
                gridListView.setPullLoadEnable(false);
            }
        }
    }
    /**
     * Shows or hides the empty placeholder and sets its no-data text.
     */
    private void showOverlay(boolean needShow){
        view.findViewById(R.id.empty_view).setVisibility(needShow ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.empty_text).setOnClickListener(this);
        TextView overlayText = (TextView) view.findViewById(R.id.empty_text);
        overlayText.setText(R.string.have_no_data);
    }



    /**
     * On each resume the host activity's status bar tint and colour are applied, and the top bar
     * is padded below it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity)getActivity()).setUseTintManager(true);
        ((BaseActivity)getActivity()).setHandleKitKatEnable(true);
        ((BaseActivity)getActivity()).setNavColor(R.color.white);
        ((BaseActivity)getActivity()).handleNavTranslent();
        ((BaseActivity)getActivity()).setNavPadding(mTopView);
    }

    /*********************
     * XListView Refresh and load more
     ********************/

    @Override
    public void onRefresh(int viewTag) {
        // Pull-down refresh reloads from page 1.
        reloadData();
    }

    @Override
    public void onLoadMore(int viewTag) {
        // Load-more asks for the next page with the same filter.
        page++;
        loadData();
    }
}
