/*
 * Shows a horizontal card gallery of flower goods, loaded page by page, with a comment list below
 * that follows the card in focus. onCreate sets up the models and views, first paints any goods
 * JSON cached in the local GreenDao store, then requests the first page from the network.
 * OnMessageResponse routes each reply by its URL suffix to the gallery, comment, favorite or cart
 * handling. updateView fills goodsList and commentList side by side, so one gallery position
 * indexes both, and the card-scroll callback uses that index to swap comments and to ask for the
 * next goods page near the end.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activitys.E5_CollectionActivityNew;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.adapter.E9_CommentImageGridAdapter;
import com.cytatix.ecmobile.adapter.GalleryRecyclerCardListAdapter;
import com.cytatix.ecmobile.entity.B0_OneStepFlowerEntity;
import com.cytatix.ecmobile.entity.B0_OneStepFlowerGoodsCommentEntity;
import com.cytatix.ecmobile.entity.B0_OneStepFlowerGoodsEntity;
import com.cytatix.ecmobile.entity.B2_ProductDetailCommentEntity;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.CartAddResult;
import com.cytatix.ecmobile.entity.ProductItemInfo;
import com.cytatix.ecmobile.model.FlowerSkillModel;
import com.cytatix.ecmobile.model.GoodDetailModel;
import com.cytatix.ecmobile.protocol.B0_FlowerChooseCommentRequest;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.gallery.CardScaleHelper;
import com.cytatix.ecombile.request.PageRequest;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.tfxk.framework.adapter.CommonAdapter;
import com.tfxk.framework.adapter.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_OneStepFlowerChooseActivity extends BaseActivity
        implements XListView.IXListViewListener, BusinessResponse{
    private RecyclerView mFlowerRecyclerView;
    private CommonAdapter mCommentListAdapter;
    private XListView mCommentListView;
    private LinearLayoutManager mGalleryLinearLayout;
    private CardScaleHelper mCardScaleHelper;
    private GalleryRecyclerCardListAdapter mGalleryListAdapter;
    private FlowerSkillModel mModel;
    private B0_FlowerChooseCommentRequest mCommentRequest;
    private PageRequest mPageRequest;
    /**
     * One list of comments per loaded good, appended in the same order as goodsList, so gallery
     * position N finds its comments at index N.
     */
    private ArrayList<List<B2_ProductDetailCommentEntity>> commentList;
    private int mCurrentItemPos;
    private int mCurrentItemOffset;
    private ProductItemInfo productItemInfo;
    private GoodDetailModel dataModel;
    private ArrayList goodsList;
    /**
     * Gallery position whose comments are on screen. It starts at 0, which matches the first good
     * whose comments the first page load shows.
     */
    private int mPosition;
    protected GreenDaoInstance mDaoInstance;
    /**
     * Cache record keyed by AppDataEntityUtils.ID_INDEX and the entity class's simple name.
     * loadLocalData builds it, and the first-page goods reply writes the fresh JSON back through
     * it.
     */
    private AppDataEntity mAppDataEntity;
    /**
     * True while a goods page request is in flight, so scrolling near the end does not request the
     * same page again. It is cleared when the goods reply arrives.
     */
    private boolean mLoadingFlowers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_step_flower_choose);
        // The order matters: initGlobal creates mDaoInstance and the models, and initView creates
        // the adapters that updateView fills. Only after both can cached data be painted and the
        // network page requested.
        initGlobal();
        initView();
        loadLocalData();
        loadData();
    }

    private void loadLocalData() {
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_INDEX,null, B0_OneStepFlowerEntity.class.getSimpleName(),null);
        // Cached goods are painted only when a record exists and its data is not empty. This gives
        // the screen content before the network reply can arrive.
        if(mDaoInstance.getAppDataEntity(mAppDataEntity) != null && !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())){
            updateView(gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(),B0_OneStepFlowerEntity.class));
        }
    }

    private void initGlobal() {
        mModel = new FlowerSkillModel(this);
        mCommentRequest = new B0_FlowerChooseCommentRequest(this);
        dataModel = new GoodDetailModel(this);
        dataModel.addResponseListener(this);
        mModel.addResponseListener(this);
        mPageRequest = new PageRequest(this);
        commentList = new ArrayList<>();
        // The first page of each good's comments arrives inside the goods response (see
        // updateView); load-more raises the page before asking, so the first one asks for page 2.
        mCommentRequest.setCurPage(1);
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
    }

    private void initView() {
        setTopTitle(R.string.on_step);
        setTopBack(mClickLsitener);
        setTopRightText(R.string.my_collect);
        setTopRightListener(mClickLsitener);
        mFlowerRecyclerView = (RecyclerView) findViewById(R.id.one_step_gallery);
        mCommentListView = (XListView) findViewById(R.id.one_step_comment);
        mFlowerRecyclerView.setHasFixedSize(true);

        mGalleryLinearLayout = new LinearLayoutManager(this);
        mGalleryLinearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFlowerRecyclerView.setLayoutManager(mGalleryLinearLayout);

        mCardScaleHelper = new CardScaleHelper();

        mGalleryListAdapter = new GalleryRecyclerCardListAdapter(this, mClickLsitener);
        mGalleryListAdapter.setOnClickListener(mClickLsitener);
        mFlowerRecyclerView.setAdapter(mGalleryListAdapter);
        mCardScaleHelper.attachToRecyclerView(mFlowerRecyclerView);
        mCardScaleHelper.setCallback(new Callback() {
            @Override
            public void callback(Object... args) {
                // args[0] is the card position the scale helper reports. With 10 cards, positions
                // 7 to 9 pass the test below (greater than 6) and trigger one page request;
                // mLoadingFlowers then blocks further requests until the reply.
                int position = (int) args[0];
                // near the end of the gallery: load the next page
                if (!mLoadingFlowers && position > mGalleryListAdapter.getItemCount() - 4) {
                    mPageRequest.addPage();
                    loadData();
                }
                // Comments are swapped only when the focused card really changed, so repeated
                // callbacks for the same card leave the list and its page alone.
                if(mPosition != position){
                    changeComment(position);
                    mPosition = position;
                }
            }
        });
        mCommentListAdapter = new CommonAdapter(this, R.layout.list_item_one_step_comment, R.drawable.default_image, mICommentAdapter);
        mCommentListView.setPullLoadEnable(true);
        mCommentListView.setAdapter(mCommentListAdapter);
        mCommentListView.setXListViewListener(this,R.id.one_step_comment);
        // Until goods arrive, the gallery shows one placeholder card named after the app;
        // updateView's setList replaces it.
        ProductItemInfo defaultProduct = new ProductItemInfo();
        defaultProduct.setName(getString(R.string.app_name));
        mGalleryListAdapter.setList(new ArrayList<ProductItemInfo>(){{add(defaultProduct);}});
    }

    public void loadData() {
        // The flag is set before the request so the scroll callback skips paging until
        // OnMessageResponse clears it.
        mLoadingFlowers = true;
        mModel.loadFlowers(mPageRequest);
    }

    private View.OnClickListener mClickLsitener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The flag is read on every click, including back. When the stored user's is_exit flag
            // is true, like and My Collection taps go to login instead of acting.
            boolean isExit = GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).getUserEntity().getIs_exit();
            switch (id){
                case R.id.list_item_one_step_buy:
                    // Buy, like and dislike read the card's product from the view tag. The stored
                    // productItemInfo is also what the favorite reply reads to choose its toast.
                    productItemInfo = (ProductItemInfo) v.getTag();
                    buyGoodsNow(productItemInfo.getGoods_id());
                    break;
                case R.id.list_item_one_step_like:
                    productItemInfo = (ProductItemInfo) v.getTag();
                    if(isExit){
                        CommonAction.toLogin(B0_OneStepFlowerChooseActivity.this);
                        return;
                    }
                    dataModel.collectCreate(Tools.parseInt(productItemInfo.getGoods_id()));
                    break;
                case R.id.list_item_one_step_dislike:
                    productItemInfo = (ProductItemInfo) v.getTag();
                    // Moves to the next card, clamped to the last index: at position 3 of 4 cards,
                    // min(4, 3) keeps it at 3. The helper's position is then set to match so later
                    // reads agree.
                    int pos = Math.min(mCardScaleHelper.getCurrentItemPos()+1, mGalleryListAdapter.getItemCount()-1);
                    mGalleryLinearLayout.smoothScrollToPosition(mFlowerRecyclerView, null, pos);
                    mCardScaleHelper.setCurrentItemPos(pos);
                    break;
                case R.id.list_item_one_step_image:
                    // The image keeps its product under the R.id.tag_model key rather than the
                    // plain tag.
                    productItemInfo = (ProductItemInfo) v.getTag(R.id.tag_model);
                    CommonAction.toProduct(B0_OneStepFlowerChooseActivity.this,productItemInfo.getGoods_id(),"");
                    break;
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.top_right_button:
                    if(isExit){
                        CommonAction.toLogin(B0_OneStepFlowerChooseActivity.this);
                        return;
                    }
                    toActivity(E5_CollectionActivityNew.class, null);
                default:break;
            }
        }
    };

    private void changeComment(int position) {
        // another card: its comments page on from the first page again
        mCommentRequest.setCurPage(1);
        // A position with no stored comments leaves the current list on screen unchanged.
        if(commentList.size() > position && position >= 0){
            List<B2_ProductDetailCommentEntity> list = commentList.get(position);
            mCommentListAdapter.setList(list);
        }
    }

    private void buyGoodsNow(String goodId) {
        // Adds one unit to the cart. The add_to_cart reply in OnMessageResponse opens checkout on
        // success or shows the error text.
        dataModel.cartCreate(goodId, "1", true);
    }

    private void loadComments(String goodId) {
        // The request carries the goods id and its current page. onLoadMore raises the page before
        // calling here.
        mCommentRequest.setGoods_id(goodId);
        mModel.loadComments(goodId,mCommentRequest);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are told apart only by URL suffix, and each branch parses jo with the shared
        // gson.
        if(url.endsWith("spc/bookflowers")){
            // 一键送花
            mLoadingFlowers = false;
            if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                B0_OneStepFlowerEntity entity = gson.fromJson(jo.toString(), B0_OneStepFlowerEntity.class);
                // Only the first page is cached, so the next launch paints that page through
                // loadLocalData.
                if(mPageRequest.getPagination().isFirstPage()){
                    mAppDataEntity.setData(jo.toString());
                    mDaoInstance.updateAppDataEntity(mAppDataEntity);
                }
                updateView(entity);
            }
        } else if(url.endsWith("/goods/favorite")) {
            //收藏商品
            BaseEntity baseEntity = gson.fromJson(jo.toString(), BaseEntity.class);
            if(TextUtils.equals(baseEntity.getStatus().getSucceed(), "1")){
                // Chooses between the collected and the cancelled message from isCollect() of the
                // last tapped card's product.
                ToastUtil.showMessage(productItemInfo.isCollect()?R.string.collection_success:R.string.cancel_collect_success);
            }
        }else if(url.endsWith("cart/add_to_cart")) {
            //购入购物车
            CartAddResult cartAddResult = gson.fromJson(jo.toString(), CartAddResult.class);
            if (cartAddResult.getStatus().isSuccess()) {
                toActivity(New_C1_CheckOutActivity.class,new Bundle());
            }else{
                ToastUtil.showMessage(cartAddResult.getStatus().getError_desc());
            }
        }else if (url.endsWith("spc/goods_comments")) {
            // 评论列表数据
            mCommentListView.stopLoadMore();
            if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                B0_OneStepFlowerGoodsCommentEntity entity = gson.fromJson(jo.toString(), B0_OneStepFlowerGoodsCommentEntity.class);
                if (entity.getStatus().isSuccess() && entity.getData() != null && entity.getData().getComments() != null) {
                    List<B2_ProductDetailCommentEntity> comments = entity.getData().getComments();
                    // An empty page means the current good has no more comments. Otherwise the new
                    // page is appended below the comments already shown.
                    if (comments == null || comments.size() == 0) {
                        ToastUtil.showMessage(R.string.have_no_more);
                    } else {
                        mCommentListAdapter.addList(comments);
                    }
                }
            }
        }
    }

    /**
     * Appends each good's info to goodsList and its first comment page to commentList at the same
     * index, then hands the whole goods list to the gallery. It runs for the cached JSON and for
     * every network page, and each call adds to what earlier calls stored.
     */
    private void updateView(B0_OneStepFlowerEntity entity) {
        if (entity != null && entity.getData() != null) {
            B0_OneStepFlowerEntity.Data data = entity.getData();
            if (data != null) {
                List<B0_OneStepFlowerGoodsEntity> goods_list = data.getGoods_list();
                if (goods_list != null) {
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                    }
                    if (commentList == null) {
                        commentList = new ArrayList<>();
                    }
                    for (B0_OneStepFlowerGoodsEntity goodsEntity : goods_list) {
                        goodsList.add(goodsEntity.getGoods_info());
                        commentList.add(goodsEntity.getComments());
                    }
                    mGalleryListAdapter.setList(goodsList);
                    if(commentList.size() > 0 && mPageRequest.getPagination().isFirstPage()){
                        // Only the first page load shows the comments of the first good.
                        mCommentListAdapter.setList(commentList.get(0));
                    }
                    // Records the reply's paginated current page in mPageRequest.
                    mPageRequest.setPageCount(entity.getPaginated().getCurpage());
                }
            }
        }
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {
        // Takes the good from the card the scale helper reports as current. It raises the comment
        // page before asking, so each load-more fetches the page after the last one shown.
        ProductItemInfo model = (ProductItemInfo) mGalleryListAdapter.getItem(mCardScaleHelper.getCurrentItemPos());
        mCommentRequest.addPage();
        loadComments(model.getGoods_id());
    }

    private CommonAdapter.ICommonAdapter mICommentAdapter = new CommonAdapter.ICommonAdapter() {
        @Override
        public void getView(ViewHolder holder, Object item) {
            ImageView imageView = (ImageView) holder.getView(R.id.b2_productdetail_comment_icon);
            TextView name = (TextView) holder.getView(R.id.b2_productdetail_comment_name);
            TextView time = (TextView) holder.getView(R.id.b2_productdetail_comment_time);
            TextView info = (TextView) holder.getView(R.id.b2_productdetail_comment);
            ScrollGridView gridView = (ScrollGridView) holder.getView(R.id.b2_productdetail_comment_img_grid);
            B2_ProductDetailCommentEntity entity = (B2_ProductDetailCommentEntity) item;

            time.setText(entity.getTime());
            info.setText(entity.getContent());
            name.setText(entity.getAuthor_name());

            CommonAction.loadImage(getApplicationContext(),imageView, entity.getAuthor_icon());

            // A new image grid adapter is made for each bound row, so a recycled row never keeps
            // the previous comment's images.
            E9_CommentImageGridAdapter adapter = new E9_CommentImageGridAdapter(B0_OneStepFlowerChooseActivity.this);
            gridView.setAdapter(adapter);
            List<String> strings = entity.getImgs();
            // The grid is hidden when the comment has no images, so rows without images take no
            // extra space.
            if (strings.size() > 0)
                gridView.setVisibility(View.VISIBLE);
            else
                gridView.setVisibility(View.GONE);

            adapter.setList(strings);
        }
    };

}
