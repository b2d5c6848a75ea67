/*
 * Product comment response: the PaginatedEntity for paging plus a CommentData. CommentData holds
 * two CommentNumber counters, the cateroy list of CommentPeopleThinkModel and the appraise list of
 * comments, and each CommentNumber pairs a count string with an id.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.ecmobile.model.CommentPeopleThinkModel;

import java.util.List;

public class B2_ProductDetailCommentInfo extends BaseEntity {
	private PaginatedEntity paginated;
	private CommentData data;

	public PaginatedEntity getPaginated() {
		return paginated;
	}

	public void setPaginated(PaginatedEntity paginated) {
		this.paginated = paginated;
	}

	public CommentData getData() {
		return data;
	}

	public void setData(CommentData data) {
		this.data = data;
	}

	/**
	 * Non-static inner classes, so each CommentData and CommentNumber instance needs an enclosing
	 * B2_ProductDetailCommentInfo and is made with outer.new.
	 */
	public class CommentData {
		private CommentNumber all_num;
		/**
		 * Spelled cateroy; the accessors keep that spelling as getCateroy and setCateroy.
		 */
		private List<CommentPeopleThinkModel> cateroy;
		private CommentNumber icon_num;
		private List<B2_ProductDetailCommentEntity> appraise;

		public List<CommentPeopleThinkModel> getCateroy() {
			return cateroy;
		}

		public void setCateroy(List<CommentPeopleThinkModel> cateroy) {
			this.cateroy = cateroy;
		}

		public List<B2_ProductDetailCommentEntity> getAppraise() {
			return appraise;
		}

		public void setAppraise(List<B2_ProductDetailCommentEntity> appraise) {
			this.appraise = appraise;
		}

		public CommentNumber getAll_num() {
			return all_num;
		}

		public void setAll_num(CommentNumber all_num) {
			this.all_num = all_num;
		}

		public CommentNumber getIcon_num() {
			return icon_num;
		}

		public void setIcon_num(CommentNumber icon_num) {
			this.icon_num = icon_num;
		}

	}

	public class CommentNumber {
		/**
		 * The count is kept as a String, so callers must parse it before doing arithmetic.
		 */
		private String num;
		private String id;

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

	}

}
