/*
 * Holds one page of reply messages. data holds the TopicArticleDetailMsg items alongside whatever
 * PageEntity carries, exposed unchanged by the getter and setter.
 */
package com.cytatix.ecmobile.model;

import com.cytatix.ecmobile.entity.PageEntity;
import com.cytatix.ecmobile.entity.TopicArticleDetailEntity;

import java.util.List;

@SuppressWarnings("serial")
public class B10_TouchReplyEntity extends PageEntity{

	List<TopicArticleDetailEntity.TopicArticleDetailMsg> data;

	public List<TopicArticleDetailEntity.TopicArticleDetailMsg> getData() {
		return data;
	}

	public void setData(List<TopicArticleDetailEntity.TopicArticleDetailMsg> data) {
		this.data = data;
	}

}
