/*
 * Shows points-history rows with the time, the signrank text and the added points. Rows are
 * inflated anew on each call and have no click handling.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.RecordBean;

import java.util.List;

/**
 * 积分记录
 */
public class MyRecordAdapter extends BaseAdapter<RecordBean> {

	public MyRecordAdapter(Context activity, List<RecordBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder mHolder = null;
		// 每次都重新创建条目视图，不复用
		if (true) {
			mHolder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_record_layout, null);
			mHolder.txt01 = (TextView) view.findViewById(R.id.txt01);
			mHolder.txt02 = (TextView) view.findViewById(R.id.txt02);
			mHolder.txt03 = (TextView) view.findViewById(R.id.txt03);
			view.setTag(mHolder);
		} else {
			mHolder = (Holder) view.getTag();
		}
		// The three fields are copied as is, with no formatting beyond the plus sign.
		RecordBean bean = getItem(position);

		mHolder.txt01.setText(bean.getAddtime());
		mHolder.txt02.setText(bean.getSignrank());
		// Always prefixed with a plus sign, so addpoint 5 shows as "+5".
		mHolder.txt03.setText("+"+bean.getAddpoint());
		return view;
	}

	class Holder {
		/** 时间 */
		TextView txt01;
		/** 描述 */
		TextView txt02;
		/** 积分 */
		TextView txt03;
	}
}
