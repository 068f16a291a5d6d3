/*
 * Shows each HeXiaoBean as a row of four text fields: receive, add time, cdkey and username.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.HeXiaoBean;

import java.util.List;

public class HeXiaoAdapter extends BaseAdapter<HeXiaoBean> {

	public HeXiaoAdapter(Context activity, List<HeXiaoBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is inflated on every call and convertView is not reused; the Holder only
		// groups the four views for this call and is never stored in a tag.
		Holder holder=new Holder();
		View view= LayoutInflater.from(mContext).inflate(R.layout.item_hexiao_layout, null);
		holder.txt01=(TextView)view.findViewById(R.id.txt01);
		holder.txt02=(TextView)view.findViewById(R.id.txt02);
		holder.txt03=(TextView)view.findViewById(R.id.txt03);
		holder.txt04=(TextView)view.findViewById(R.id.txt04);
		HeXiaoBean bean=getItem(position);
		holder.txt01.setText(bean.getReceive());
		holder.txt02.setText(bean.getAddtime());
		holder.txt03.setText(bean.getCdkey());
		holder.txt04.setText(bean.getUsername());
		return view;
	}
	class Holder{
		TextView txt01,txt02,txt03,txt04;
	};
}
