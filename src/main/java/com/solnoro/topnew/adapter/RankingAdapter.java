/*
 * Shows each RecordBean as one item_ranking_layout row with three text columns: user name, time
 * added and sign rank. getView builds a new row and holder on every call and reads the bean
 * through the superclass getItem.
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

public class RankingAdapter extends BaseAdapter<RecordBean>{

	public RankingAdapter(Context activity, List<RecordBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder=null;
		// rows are always inflated anew
		if(true){
			holder=new Holder();
			view=LayoutInflater.from(mContext).inflate(R.layout.item_ranking_layout, null);
			holder.txt01=(TextView)view.findViewById(R.id.txt01);
			holder.txt02=(TextView)view.findViewById(R.id.txt02);
			holder.txt03=(TextView)view.findViewById(R.id.txt03);
			view.setTag(holder);
		}else {
			holder=(Holder)view.getTag();
		}
		
		// The position indexes the list directly, with no header offset.
		RecordBean bean=getItem(position);
		holder.txt01.setText(bean.getUsername());
		holder.txt02.setText(bean.getAddtime());
		holder.txt03.setText(bean.getSignrank());
		
		return view;
	}
	/**
	 * Caches the three column TextViews found in item_ranking_layout.
	 */
	class Holder{
		TextView txt01;
		TextView txt02;
		TextView txt03;
	}
}
