/*
 * Fills a list of single-text rows, each showing one TpTopBean's title.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.TpTopBean;

import java.util.List;

public class TpTopAdapter extends BaseAdapter<TpTopBean> {
	
	public TpTopAdapter(Context activity, List<TpTopBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// The condition is always true, so each call inflates a new row and sets its tag, and the
		// branch that reads the tag does not run.
		if(0==0){
			holder=new Holder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.tp_item_txt_layout, null);
			holder.txt=(TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		TpTopBean bean=getItem(position);
		holder.txt.setText(bean.getTitle());
		return convertView;
	}

	class Holder{
		TextView txt;
	}
}
