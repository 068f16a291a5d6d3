/*
 * Two public static fields, readable and writable from anywhere, form shared selection state.
 */
package com.solnoro.topnew.PhotoUtil;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理选择的activity
 */
public class PublicWay {
	public static int num = 3;  //允许最多选择照片数量
	public static List<Activity> activityList = new ArrayList<Activity>(); //选择活动类的集合
}
