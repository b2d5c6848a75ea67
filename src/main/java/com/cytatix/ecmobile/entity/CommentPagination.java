/*
 * Carries paging state for a comment list: current page, total, count and a more flag, with
 * haveMore turning that flag into a boolean.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * 评论分页数据实体
 */
public class CommentPagination implements Serializable
{
	private int comment_page;
	private int comment_total;
	private int comment_count;
	private int comment_more;

	/**
	 * True only when comment_more is exactly 1; the default 0, or any other value such as 2, reads
	 * as no more pages.
	 */
	public boolean haveMore()
	{
		return 1 == comment_more;
	}

	public int getComment_page()
	{
		return comment_page;
	}

	public void setComment_page(int comment_page)
	{
		this.comment_page = comment_page;
	}

	public int getComment_total()
	{
		return comment_total;
	}

	public void setComment_total(int comment_total)
	{
		this.comment_total = comment_total;
	}

	public int getComment_count()
	{
		return comment_count;
	}

	public void setComment_count(int comment_count)
	{
		this.comment_count = comment_count;
	}

	public int getComment_more()
	{
		return comment_more;
	}

	public void setComment_more(int comment_more)
	{
		this.comment_more = comment_more;
	}
}
