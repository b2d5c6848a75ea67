/*
 * Goods comment response: the comments sit inside a nested Data wrapper, while paging comes
 * separately as a CommentPagination in comments_page.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class B0_OneStepFlowerGoodsCommentEntity extends BaseEntity {
	
	private Data data;
	private CommentPagination comments_page;
	
	public CommentPagination getComments_page() {
		return comments_page;
	}

	public void setComments_page(CommentPagination comments_page) {
		this.comments_page = comments_page;
	}

	/**
	 * Non-static inner class, so each Data is bound to an enclosing instance and must be created
	 * with outer.new Data().
	 */
	public class Data {
		private List<B2_ProductDetailCommentEntity> comments;

		public List<B2_ProductDetailCommentEntity> getComments() {
			return comments;
		}

		public void setComments(List<B2_ProductDetailCommentEntity> comments) {
			this.comments = comments;
		}
		
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

}
