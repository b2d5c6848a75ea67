/*
 * Carries a goods id and a comment page number, with PageRequest's paging hooks redirected to its
 * own comment_page counter.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.PageRequest;

/**
 * 商品评论 request
 *
 */
public class B0_FlowerChooseCommentRequest extends PageRequest
{
    /**
     * Starts at 2, not 1: a first addPage() makes it 3, and setCurPage(1) is needed to go back to
     * page 1.
     */
    private int    comment_page = 2;
    private String goods_id;

    public int getComment_page()
    {
        return comment_page;
    }

    public void setComment_page(int comment_page)
    {
        this.comment_page = comment_page;
    }

    public String getGoods_id()
    {
        return goods_id;
    }

    public void setGoods_id(String goods_id)
    {
        this.goods_id = goods_id;
    }

    public B0_FlowerChooseCommentRequest(Context context)
    {
        super(context);
    }

    /**
     * 评论加一页
     */
    @Override
    public void addPage()
    {
        this.comment_page++;
    }

    /**
     * set 当前评论页
     *
     * @param curPage
     */
    @Override
    public void setCurPage(int curPage)
    {
        this.comment_page = curPage;
    }

}
