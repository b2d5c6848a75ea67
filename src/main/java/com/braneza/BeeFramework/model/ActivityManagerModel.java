package com.braneza.BeeFramework.model;

import com.braneza.BeeFramework.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Static lists shared by the whole process. Nothing here adds or removes entries.
 */
public class ActivityManagerModel extends BaseModel {

    public static ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();

    public static ArrayList<BaseActivity> pendingActivities = new ArrayList<BaseActivity>();

    public static ArrayList<BaseActivity> runningActivities = new ArrayList<BaseActivity>();

}
