/*
 * Shows a paged product list as either a grid or a list, with a sort bar (synthesis, sales,
 * price), a filter button and a search entry. Intent extras supply the category, a search-first
 * flag and a JSON filter; onCreate builds the views, resets the shared filter, then either opens
 * search or asks the visible list to refresh. The refresh and load-more callbacks call loadData,
 * which copies page, choose and filter into the request and passes it to GoodsListModel.
 * OnMessageResponse parses the reply, toggles the empty overlay and pull-load, and feeds both
 * adapters. Results from the filter and search screens replace choose or the keywords, and the
 * list refreshes again.
 */
package com.cytatix.ecmobile.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activity.B8_ProductFiltrateActivity;
import com.cytatix.ecmobile.activity.B9_SerachProductActivity;
import com.cytatix.ecmobile.adapter.B1_ProductGridBaseAdapter;
import com.cytatix.ecmobile.adapter.B1_ProductListViewBaseAdapter;
import com.cytatix.ecmobile.entity.B1_ProductGridBaseInfo;
import com.cytatix.ecmobile.entity.B8_ProductFiltrateInfo;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.entity.ProductItemEntity;
import com.cytatix.ecmobile.entity.ProductItemInfo;
import com.cytatix.ecmobile.model.GoodsListModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecombile.request.B1_ProductListRequest;
import com.cytatix.ecombile.request.B1_Product_FilterRequest;
import com.cytatix.greendao.FilterEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.reflect.TypeToken;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表
 */
@Deprecated
public class New_B1_ProductListActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, XListView.IXListViewListener, BusinessResponse {

    /** 显示所属分类ID */
    public static final String EXTRA_CATE_ID = "cate_id";
    /**
     * 进入这个页面是否需要搜索
     */
    public static final String EXTRA_NEED_SEARCH = "extra_need_search";

    private final String PRICE_ASC = "price_asc";
    private final String PRICE_DESC = "price_desc";
    private final String SALE_ASC = "sale_asc";
    private final String SALE_DESC = "sale_desc";
    private int TextNormalColor;// TextView普通颜色
    private int TextClickColor;// TextView选中后颜色
    private LinearLayout topSynthesisText;// 综合
    private LinearLayout topSalesNumText;// 销量
    private LinearLayout topPriceCheckBox;// 价格
    private TextView topFiltrateText;// 筛选

    private ImageView topSynthesisTopArrow;// 综合向上箭头
    private ImageView topSynthesisDownArrow;// 综合向下箭头
    private ImageView topSaleTopArrow;// 销售向上箭头
    private ImageView topSaleDownArrow;// 销售向下箭头
    private ImageView topPriceTopArrow;// 价格向上箭头
    private ImageView topPriceDownArrow;// 价格向下箭头

    /**
     * Each flag means ascending when true; only the flag of the tapped tab is sent, as order "1"
     * when true and "2" when false.
     */
    private boolean saleAsc = false;// 销量箭头向上
    private boolean priceAsc = true;// 价格箭头向上
    private boolean genAsc = false;// 综合箭头向上

    private XListView mListView;// listview对象
    private ImageView backImg;// 回退按钮
    private CheckBox changeImg;// 切换按钮
    private B1_ProductListRequest request;// 商品列表请求request对象
    private GoodsListModel dataModel;// GoodsListModel对象
    private B1_Product_FilterRequest filter;// 筛选条件，包括最高价，最低价，品牌，规格，分类等。
    List<B1_ProductGridBaseInfo> lists = new ArrayList<B1_ProductGridBaseInfo>();// 商品列表基类
    /**
     * Starts true, so the grid is shown first; startRefresh uses it to pick which XListView to
     * drive.
     */
    private boolean isGridShow = true;// grid显示

    /**
     * onRefresh sets it to 1 and onLoadMore increments it; loadData copies it into pagination, and
     * putData hands it to both adapters.
     */
    private int page = 1;// 列表的数据显示到哪一页
    private String mCateId;
    private boolean mNeedSearch;

    /**
     * Selections returned by the filter screen; onActivityResult replaces the list and loadData
     * attaches it to every request.
     */
    List<B8_ProductFiltrateInfo> choose = new ArrayList<B8_ProductFiltrateInfo>();

    private Intent intent;

    private final int RESULT_FILTER = 2;
    private final int RESULT_SEARCH = 3;

    private View gridHeadView;
    private XListView gridListView;
    private ScrollGridView gridListViewScrollGridView;
    private View titleView;
    private String filterContent;


    /**
     * changeTopColor deselects every view in these three lists before selecting the current tab
     * and one arrow.
     */
    private List<View> topViews = new ArrayList<View>();
    private List<View> arrowTopViews = new ArrayList<View>();
    private List<View> arrowDownViews = new ArrayList<View>();

    private static final boolean DEFAULT_ORDER_ASC = true;
    private static final boolean DEFAULT_ORDER_DESC = false;

    /**
     * The synthesis tab starts descending, so a reset sends order "2".
     */
    private static final boolean DEFAULT_GEN_ORDER = DEFAULT_ORDER_DESC;

    /**
     * The tab last passed to changeTopColor; a tap on that same tab flips its direction, while a
     * tap on a different tab starts that tab at its default.
     */
    private View mCurrentStatusView;

    /**
     * Recreated by resetFilter; loadData only sets its page, so it must exist before the first
     * load.
     */
    private Pagination pagination;

    /**
     * Parsed once from the "Filter" extra in initGlobal; setFilter copies its attribute, price and
     * category values into filter.
     */
    private B1_Product_FilterRequest originalGson;// 传入的原始筛选条件

    private GreenDaoInstance greenDaoInstance;

    /**
     * 回到默认的设置
     */
    private void resetFilter() {
        // Clears the sort, keywords and selections together, so a new search or the first load
        // starts from synthesis descending (key "3", order "2") on a fresh pagination.
        filter.clear();
        choose.clear();
        genAsc = DEFAULT_GEN_ORDER;
        filter.setKey("3");// 综合降序
        filter.setOrder(genAsc ? "1" : "2");// 综合排序
        pagination = new Pagination();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_b1_product_list);
        // Must run first, because the flag, category and filter JSON it reads from the intent are
        // used further down in onCreate.
        initGlobal();

        TextNormalColor = this.getResources().getColor(R.color.b9_search_normal);
        TextClickColor = this.getResources().getColor(R.color.b9_search_hot);

        // The adapter fields are declared further down the class; both use this activity as their
        // click listener, so item taps arrive in onClick.
        gridAapter = new B1_ProductGridBaseAdapter(this.getApplicationContext());
        listAdapter = new B1_ProductListViewBaseAdapter(this.getApplicationContext());

        gridAapter.setOnClickListener(this);
        listAdapter.setOnClickListener(this);

        // The grid is a ScrollGridView inside a header of gridListView; the XListView's own
        // adapter is set to null, so the product cells come only from this header grid.
        gridHeadView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.b1_productgrid_item, null);
        gridListViewScrollGridView = (ScrollGridView) gridHeadView.findViewById(R.id.grid);
        gridListView = (XListView) findViewById(R.id.product_list_grid);
        mListView = (XListView) findViewById(R.id.product_list_list);

        backImg = (ImageView) findViewById(R.id.top_view_back);
        changeImg = (CheckBox) findViewById(R.id.product_list_change);
        topSynthesisText = (LinearLayout) findViewById(R.id.product_list_title_synthesis);// 综合LinearLayout
        topSalesNumText = (LinearLayout) findViewById(R.id.product_list_title_sales_num);// 销量LinearLayout
        topPriceCheckBox = (LinearLayout) findViewById(R.id.product_list_title_price);// 价格LinearLayout
        topFiltrateText = (TextView) findViewById(R.id.product_list_title_filtrate);// 筛选

        topViews.add(topSynthesisText);
        topViews.add(topSalesNumText);
        topViews.add(topPriceCheckBox);
        changeImg.setOnCheckedChangeListener(this);
        topViews.add(topFiltrateText);

        topSynthesisText.setOnClickListener(this);
        topSalesNumText.setOnClickListener(this);
        topFiltrateText.setOnClickListener(this);

        titleView = findViewById(R.id.product_list_title);
        titleView.setOnClickListener(this);
        backImg.setVisibility(View.VISIBLE);// 显示左侧的回退，给回退按钮设置监听器和按钮事件
        backImg.setOnClickListener(this);
        topSynthesisTopArrow = (ImageView) findViewById(R.id.product_list_title_synthesis_arrow_top);
        topSynthesisDownArrow = (ImageView) findViewById(R.id.product_list_title_synthesis_arrow_down);

        topSaleTopArrow = (ImageView) findViewById(R.id.product_list_title_sales_num_arrow_top);
        topSaleDownArrow = (ImageView) findViewById(R.id.product_list_title_sales_num_arrow_down);

        topPriceTopArrow = (ImageView) findViewById(R.id.product_list_title_price_arrow_top);
        topPriceDownArrow = (ImageView) findViewById(R.id.product_list_title_price_arrow_down);

        arrowTopViews.add(topSynthesisTopArrow);
        arrowTopViews.add(topSaleTopArrow);
        arrowTopViews.add(topPriceTopArrow);
        arrowDownViews.add(topSynthesisDownArrow);
        arrowDownViews.add(topSaleDownArrow);
        arrowDownViews.add(topPriceDownArrow);

        topPriceCheckBox.setOnClickListener(this);// 价格LinearLayout事件

        // The stored filter entity has its filter text set to empty and saved each time this
        // screen is created, before any data is loaded.
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(this.getApplicationContext());
        FilterEntity filterEntity = greenDaoInstance.getFilterEntity();// 从本地数据库中获取筛选条件

        filterEntity.setFilter("");// 清空筛选条件
        greenDaoInstance.updateFilterEntity(filterEntity);// 更新后存入到数据库中

        gridListView.addHeaderView(gridHeadView); // 给gridListView添加一个头部
        // Pull-load stays off on both lists until a response reports more pages.
        gridListView.setPullLoadEnable(false);
        gridListView.setPullRefreshEnable(true);
        gridListView.setXListViewListener(this, R.id.product_list_grid);
        gridListView.setRefreshTime();
        gridListView.setAdapter(null);

        gridListViewScrollGridView.setAdapter(gridAapter);

        intent = new Intent();

        mListView.setPullLoadEnable(false);// 关闭上拉加载
        mListView.setPullRefreshEnable(true);// 开启下拉刷新
        mListView.setXListViewListener(this, R.id.product_list_list);
        mListView.setRefreshTime();
        if (dataModel == null)
            dataModel = new GoodsListModel(this);
        mListView.setAdapter(listAdapter); // 设置列表适配器
        dataModel.addResponseListener(this); // 添加监听器
        request = new B1_ProductListRequest(this);// 商品列表请求request对象
        // 筛选条件，包括最高价，最低价，品牌，规格，分类等。
        filter = new B1_Product_FilterRequest();

        // resetFilter then clears filter, and setFilter re-applies the attribute, price and
        // category values; setFilter runs after resetFilter so those values are not cleared.
        if (!TextUtils.isEmpty(filterContent)) {
            filter = gson.fromJson(filterContent, B1_Product_FilterRequest.class);
        }
        resetFilter();
        setFilter();

        changeTopColor(topSynthesisText);// 切换顶部的筛选栏按钮颜色

        // In search-first mode nothing loads until the search screen returns; if it returns OK
        // with no keywords while mNeedSearch is still true, onActivityResult finishes this screen.
        if (mNeedSearch) {
            toSearch();
        } else {
            startRefresh();
        }
    }

    /**
     * 跳到搜索
     */
    private void toSearch() {
        Intent intent = new Intent();
        intent.setClass(this, B9_SerachProductActivity.class);// 跳转到搜索的Activity
        startActivityForResult(intent, RESULT_SEARCH);
    }

    /**
     * 设置全局搜索关键词和分类
     */
    private void setFilter() {
        if (!TextUtils.isEmpty(filterContent)) {
            filter.setAttr_value_id(originalGson.getAttr_value_id());
            filter.setMin_price(originalGson.getMin_price());
            filter.setMax_price(originalGson.getMax_price());
            String other_cate_id = originalGson.getOther_cate_id();
            if (!TextUtils.isEmpty(other_cate_id)) {
                filter.setCate_id(other_cate_id);
            }
        }

        if (!TextUtils.isEmpty(mCateId)) {
            filter.setCate_id(mCateId);
        }
    }

    /**
     * 初始化各种全局参数
     */
    private void initGlobal() {
        mNeedSearch = this.getIntent().getBooleanExtra(EXTRA_NEED_SEARCH, false);

        mCateId = this.getIntent().getStringExtra(EXTRA_CATE_ID);

        filterContent = this.getIntent().getStringExtra("Filter");

        originalGson = gson.fromJson(filterContent, B1_Product_FilterRequest.class);
    }

    /**
     * Deselects all tabs and arrows, selects the given tab, makes all six arrows visible, then
     * selects one arrow of that tab from its direction flag. Example: sales with saleAsc false
     * selects only the sales down arrow. The filter text has no arrows, so passing it selects the
     * tab alone.
     */
    private void changeTopColor(View selectedView) {
        mCurrentStatusView = selectedView;// 当前选择的按钮
        for (View v : arrowTopViews) {
            v.setSelected(false);
        }

        for (View v : arrowDownViews) {
            v.setSelected(false);
        }

        for (View v : topViews) {
            v.setSelected(false);
        }

        selectedView.setSelected(true);

        topSynthesisDownArrow.setVisibility(View.VISIBLE);
        topSynthesisTopArrow.setVisibility(View.VISIBLE);
        topSaleDownArrow.setVisibility(View.VISIBLE);
        topSaleTopArrow.setVisibility(View.VISIBLE);
        topPriceDownArrow.setVisibility(View.VISIBLE);
        topPriceTopArrow.setVisibility(View.VISIBLE);

        // 综合
        if (selectedView.equals(topSynthesisText)) {
            topSynthesisTopArrow.setSelected(genAsc);
            topSynthesisDownArrow.setSelected(!genAsc);
        }

        // 销量
        if (selectedView.equals(topSalesNumText)) {
            topSaleTopArrow.setSelected(saleAsc);
            topSaleDownArrow.setSelected(!saleAsc);
        }

        // 价格
        if (selectedView.equals(topPriceCheckBox)) {
            topPriceTopArrow.setSelected(priceAsc);
            topPriceDownArrow.setSelected(!priceAsc);
        }

    }

    // 请求数据
    private void loadData() {
        // With no keywords, setFilter re-applies the category and the keywords are sent as null;
        // with keywords, the category is cleared, so a keyword search carries no category.
        pagination.setPage(page);
        if (TextUtils.isEmpty(filter.getKeywords())) {
            setFilter();
            filter.setKeywords(null);
        } else {
            filter.setCate_id(null);
        }

        request.setChoose(choose);
        request.setFilter(filter);
        request.setPagination(pagination);
        dataModel.getProductList(request);

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 左上角的按钮点击事件，消除本activity。返回到上一个
            case R.id.top_view_back:
                this.finish();
                break;

            case R.id.goods_grid_item_root: {// 点击网格中的每一项
                // The cast expects the adapter to have stored the row position as an Integer under
                // tag_pos; the item at that position supplies the goods id for the detail screen.
                int pos = (Integer) v.getTag(R.id.tag_pos);
                ProductItemInfo item = gridAapter.getItem(pos);
                Bundle bundle = new Bundle();
                bundle.putString("good_ids", item.getGoods_id());
                toActivity(B2_ProductDetailActivity.class, bundle);
            }
            break;

            case R.id.goods_list_item_root: {// 点击列表中的每一项
                int pos = (Integer) v.getTag(R.id.tag_pos);
                ProductItemInfo item = listAdapter.getItem(pos);
                Bundle bundle = new Bundle();
                bundle.putString("good_ids", item.getGoods_id());
                toActivity(B2_ProductDetailActivity.class, bundle);
            }
            break;

            case R.id.product_list_title_synthesis: { // 综合
                // Sort key "3" with the same-tab rule. Example: from sales, the first tap sets
                // genAsc false and order "2"; a second tap flips it to true and order "1".
                if (mCurrentStatusView == topSynthesisText) {
                    genAsc = !genAsc;
                    changeTopColor(topSynthesisText);
                } else {
                    genAsc = DEFAULT_ORDER_DESC;
                }
                filter.setKey("3");// 综合 默认
                filter.setOrder(genAsc ? "1" : "2");// 综合排序
                startRefresh();
                changeTopColor(topSynthesisText);
                break;
            }

            // Sort key "1" with the same-tab rule; it starts descending, so the first tap sends
            // order "2".
            case R.id.product_list_title_sales_num: {
                if (mCurrentStatusView == topSalesNumText) {
                    saleAsc = !saleAsc;
                } else {
                    saleAsc = DEFAULT_ORDER_DESC;
                }
                filter.setKey("1");// 销量默认
                filter.setOrder(saleAsc ? "1" : "2");// 销量排序
                startRefresh();
                changeTopColor(topSalesNumText);
                break;
            }

            // Sort key "2"; unlike the other tabs, price starts ascending, so the first tap sends
            // order "1" and the next one "2".
            case R.id.product_list_title_price: {
                if (mCurrentStatusView == topPriceCheckBox) {
                    priceAsc = !priceAsc;
                } else {
                    priceAsc = DEFAULT_ORDER_ASC;
                }
                filter.setKey("2");// 价格默认
                filter.setOrder(priceAsc ? "1" : "2");// 价格排序
                startRefresh();
                changeTopColor(topPriceCheckBox);
                break;
            }

            case R.id.product_list_title_filtrate:// 点击筛选
                intent = new Intent();

                B1_Product_FilterRequest request = gson.fromJson(filterContent, B1_Product_FilterRequest.class);
                // Only the category id goes to the filter screen; its JSON result comes back in
                // onActivityResult under RESULT_FILTER.
                intent.putExtra("cate_id", mCateId);

                intent.setClass(getApplicationContext(), B8_ProductFiltrateActivity.class);// 跳转到筛选的Acitivity
                startActivityForResult(intent, RESULT_FILTER);
                break;
            // 用于呈现没有商品的页
            case R.id.orderlist_empty_btn:
                // The empty-page button hides the overlay and reloads with the current filter.
                showOverlay(false);
                startRefresh();
                break;

            case R.id.product_list_title:
                intent = new Intent();
                intent.setClass(getApplicationContext(), B9_SerachProductActivity.class);
                startActivityForResult(intent, RESULT_SEARCH);
                // Cleared so that a search opened from the title bar and returning empty does not
                // close this screen.
                mNeedSearch = false;
                break;

            case R.id.product_list_change:// List和Grid的切换，按钮的处理
                // Shows whichever list is hidden; isGridShow follows so later refreshes go to the
                // list now on screen.
                if (gridListView.getVisibility() == View.VISIBLE) {
                    isGridShow = false;
                } else {
                    isGridShow = true;
                }

                if (isGridShow) {
                    mListView.setVisibility(View.GONE);
                    gridListView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    gridListView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 开始刷新
     */
    private void startRefresh() {
        // Only the visible list is asked to refresh; OnMessageResponse stops refresh and load-more
        // on both.
        if (isGridShow) {
            gridListView.autoRefresh();
        } else {
            mListView.autoRefresh();
        }
    }

    /**
     * 选择后返回新的处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are read only on RESULT_OK; both screens return their payload as a string under
        // "data".
        if (resultCode == RESULT_OK) {// 表明是OK按钮
            String json = data.getStringExtra("data");
            switch (requestCode) {
                case RESULT_FILTER:
                    // 筛列表返回
                    if (!TextUtils.isEmpty(json)) {
                        // page is reset to 1 only when earlier selections existed; the new JSON
                        // then replaces choose as a list of B8_ProductFiltrateInfo.
                        if (choose != null && choose.size() != 0) {
                            choose.clear();
                            page = 1;
                        }
                        Type type = new TypeToken<ArrayList<B8_ProductFiltrateInfo>>() {
                        }.getType();
                        choose = gson.fromJson(json, type);
                        // The highlight goes back to the synthesis tab, and the sort goes back to
                        // the synthesis default.
                        genAsc = DEFAULT_GEN_ORDER;
                        filter.setKey("3");// 综合 默认
                        filter.setOrder(genAsc ? "1" : "2");// 综合排序
                        changeTopColor(topSynthesisText);
                        startRefresh();
                    }
                    break;
                case RESULT_SEARCH:
                    if (!TextUtils.isEmpty(json)) {
                        // The returned string becomes the keywords; resetFilter clears choose and
                        // the sort first, and loadData will then clear the category.
                        resetFilter();
                        changeTopColor(topSynthesisText);
                        filter.setKeywords(json);
                        startRefresh();
                    } else {
                        if (mNeedSearch) {
                            finish();
                        }
                    }
                    break;

            }
        }
    }

    /**
     * 网络接口返回
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // 响应如果不为空

        if (!TextUtils.isEmpty(jo.toString())) {
            // Both lists are stopped and stamped whichever one started the request, so neither is
            // left spinning after a toggle.
            mListView.stopRefresh();
            gridListView.stopRefresh();
            mListView.stopLoadMore();
            gridListView.stopLoadMore();
            mListView.setRefreshTime();
            gridListView.setRefreshTime();
            ProductItemEntity entity = gson.fromJson(jo.toString(), ProductItemEntity.class);// 用gson解析这个实体类
            List<ProductItemInfo> data = entity.getData();
            // The overlay is decided only for the first page; an empty first page shows it and
            // still passes an empty list, so both adapters receive empty data.
            if (entity.getPaginated().isFirstPage()) {// 是第一页
                if (data == null || data.size() == 0) {
                    showOverlay(true);// 显示全是空白页面
                    data = new ArrayList<ProductItemInfo>();
                } else {
                    showOverlay(false);// 不显示空白页面传入列表
                }
            }
            putData(data);
            // A more value of 1 turns pull-load on for both lists; any other value turns it off,
            // so the last page cannot trigger onLoadMore.
            if (entity.getPaginated().getMore() == 1) {// 开启上拉加载
                mListView.setPullLoadEnable(true);
                gridListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
                gridListView.setPullLoadEnable(false);
            }
        } else {
            showOverlay(true);// 显示空白页面传入列表
        }
    }

    /**
     * 输入数据源
     *
     * @param productDataEntities
     */
    private void putData(List<ProductItemInfo> productDataEntities) {
        // Both adapters get the same data and page, so the view that is hidden is already filled
        // when the user toggles.
        gridAapter.putData(productDataEntities, page);// 网络网格数据
        listAdapter.putData(productDataEntities, page);// 网络列表数据
    }

    /**
     * 显示和隐藏无数据页面
     */
    private void showOverlay(boolean isShow) {
        // The click listener and text are set on each call, so the empty button works whenever the
        // overlay is shown.
        findViewById(R.id.overlay_empty).setVisibility(isShow ? View.VISIBLE : View.GONE);
        findViewById(R.id.orderlist_empty_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.orderlist_empty_btn)).setText(R.string.have_no_data);
    }


    // 下拉刷新
    @Override
    public void onRefresh(int id) {
        // The id of the list is ignored; a pull-down always reloads from page 1.
        page = 1;
        loadData();
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(int id) {
        // page is incremented before loadData, so after page 1 the next pull-up requests page 2.
        page++;
        loadData();
    }

    B1_ProductGridBaseAdapter gridAapter;
    B1_ProductListViewBaseAdapter listAdapter;

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChanage) {
        switch (v.getId()) {
            case R.id.product_list_change:
                // Checked means list mode, unchecked means grid mode; isGridShow follows so
                // startRefresh drives the list on screen.
                if (isChanage) {// 切换为列表显示
                    mListView.setVisibility(View.VISIBLE);
                    gridListView.setVisibility(View.GONE);
                    isGridShow = false;
                } else {
                    mListView.setVisibility(View.GONE);
                    gridListView.setVisibility(View.VISIBLE);
                    isGridShow = true;
                }
                break;
        }
    }

    /**
     * Expects msg.obj to be a ProductItemInfo; it reuses the shared intent field, so extras put on
     * it earlier stay on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProductItemInfo item = (ProductItemInfo) msg.obj;
            intent.putExtra("good_ids", item.getGoods_id());
            intent.setClass(getApplicationContext(), B2_ProductDetailActivity.class);
            startActivity(intent);
        }
    };
}
