package com.braneza.BeeFramework.model;

import com.braneza.BeeFramework.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Static lists shared by the whole process. BaseActivity adds itself to activities when created and
 * leaves when destroyed.
 */
public class ActivityManagerModel extends BaseModel {

    public static ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();

    public static ArrayList<BaseActivity> pendingActivities = new ArrayList<BaseActivity>();

    public static ArrayList<BaseActivity> runningActivities = new ArrayList<BaseActivity>();

}
