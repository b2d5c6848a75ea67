/*
 * Response wrapper extending BaseEntity whose Data groups four option lists, all of
 * BirthdayAddNotifyEntity: anniversary types, two sex-based lists and notice timers.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class BirthdayInitEntity extends BaseEntity {
    private Data data;

    /**
     * Inner Data also extends BaseEntity, so the list group inherits the same base members as the
     * outer wrapper; being non-static, it needs an enclosing BirthdayInitEntity to be constructed
     * directly.
     */
    public class Data extends BaseEntity {
	private List<BirthdayAddNotifyEntity> anniversary_type;
	private List<BirthdayAddNotifyEntity> sex_man;
	private List<BirthdayAddNotifyEntity> sex_women;
	private List<BirthdayAddNotifyEntity> notice_timer;

	public List<BirthdayAddNotifyEntity> getAnniversary_type() {
	    return anniversary_type;
	}

	public void setAnniversary_type(List<BirthdayAddNotifyEntity> anniversary_type) {
	    this.anniversary_type = anniversary_type;
	}

	public List<BirthdayAddNotifyEntity> getSex_man() {
	    return sex_man;
	}

	public void setSex_man(List<BirthdayAddNotifyEntity> sex_man) {
	    this.sex_man = sex_man;
	}

	public List<BirthdayAddNotifyEntity> getSex_women() {
	    return sex_women;
	}

	public void setSex_women(List<BirthdayAddNotifyEntity> sex_women) {
	    this.sex_women = sex_women;
	}

	public List<BirthdayAddNotifyEntity> getNotice_timer() {
	    return notice_timer;
	}

	public void setNotice_timer(List<BirthdayAddNotifyEntity> notice_timer) {
	    this.notice_timer = notice_timer;
	}
    }

    public Data getData() {
	return data;
    }

    public void setData(Data data) {
	this.data = data;
    }
}
