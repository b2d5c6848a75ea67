package com.cytatix.ecmobile.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared article with its comments. Sibling of TopicSkillArticleDetailEntity: the nested types
 * have the same names there but are other types (the adapters tell them apart with instanceof).
 */
public class TopicArticleDetailEntity extends PageEntity {
	private TopicArticleDetailData data;

	public TopicArticleDetailData getData() {
		return data;
	}

	/**
	 * is_hited is 1 when the member liked the article.
	 */
	public static class TopicArticleDetailData {
		private String name;
		private String headIcon;
		private String date;
		private String view_num;
		private String content;
		private List<String> images;
		private int is_hited;
		private String hits_num;
		private String msg_num;
		private List<TopicArticleDetailMsg> msg_list;

		public String getName() {
			return name;
		}

		public String getHeadIcon() {
			return headIcon;
		}

		public String getDate() {
			return date;
		}

		public String getView_num() {
			return view_num;
		}

		public String getContent() {
			return content;
		}

		public List<String> getImages() {
			return images;
		}

		public void setIs_hited(int is_hited) {
			this.is_hited = is_hited;
		}

		public String getHits_num() {
			return hits_num;
		}

		public void setHits_num(String hits_num) {
			this.hits_num = hits_num;
		}

		public String getMsg_num() {
			return msg_num;
		}

		public void setMsg_num(String msg_num) {
			this.msg_num = msg_num;
		}

		public List<TopicArticleDetailMsg> getMsg_list() {
			return msg_list;
		}

		public boolean isZan() {
			return is_hited == 1;
		}
	}

	/**
	 * A comment and its replies.
	 */
	public static class TopicArticleDetailMsg {
		private String msg_id;
		private String name;
		private String icon;
		private String content;
		private String time;
		private List<TopicArticleDetailMsgReply> replay;

		public String getMsg_id() {
			return msg_id;
		}

		public String getName() {
			return name;
		}

		public String getIcon() {
			return icon;
		}

		public String getContent() {
			return content;
		}

		public String getTime() {
			return time;
		}

		public List<TopicArticleDetailMsgReply> getReplay() {
			// a comment with no replies yet gets its list here, so the first reply can be added to it
			if (replay == null) replay = new ArrayList<TopicArticleDetailMsgReply>();
			return replay;
		}
	}

	/**
	 * A reply to a comment.
	 */
	public static class TopicArticleDetailMsgReply {
		private String msg_id;
		private String name;
		private String content;

		public String getMsg_id() {
			return msg_id;
		}

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}
	}
}
