/*
 * Generic list adapter base that holds the backing list, the context, the activity and the app
 * object for subclasses, which supply getView. The context passed in must be an Activity whose
 * application is a BaseApplication, since the constructor casts both.
 */
package com.solnoro.topnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.solnoro.topnew.app.BaseApplication;

import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	protected Context mContext;
	protected Activity mActivity;
	protected BaseApplication mApplication;
	protected List<T> list;

	public BaseAdapter(Context activity, List<T> list) {
		this.mContext = activity;
		this.mActivity = (Activity) activity;
		this.mApplication = (BaseApplication) mActivity.getApplication();
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Unlike clear, addAll and addAllRe do not notify, so callers must call notifyDataSetChanged
	 * after adding.
	 */
	public void addAll(List<T> items) {
		list.addAll(items);
	}

	public void addAllRe(List<T> items) {
		// Inserts the items ahead of the existing ones, keeping their order.
		list.addAll(0, items);
	}

	public void showText(String info) {
		Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
	}
}
