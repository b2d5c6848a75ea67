/*
 * Response entity whose data payload is a list of HisHappinessMessage entries, alongside the
 * fields inherited from BaseEntity.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.HisHappinessMessage;

import java.util.List;

public class MessageCommentEntity extends BaseEntity {
    private List<HisHappinessMessage> data;

    public List<HisHappinessMessage> getData() {
        return data;
    }

    public void setData(List<HisHappinessMessage> data) {
        this.data = data;
    }
}
