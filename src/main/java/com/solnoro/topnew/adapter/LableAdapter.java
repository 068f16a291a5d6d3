/*
 * Shows each LableBean's name as a tappable label. Tapping a label opens SearchArticleActivity
 * with that name as the search text and a fixed "文章" search type.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.LableBean;
import com.solnoro.topnew.ui.home.SearchArticleActivity;

import java.util.List;

public class LableAdapter extends BaseAdapter<LableBean> {
	public LableAdapter(Context activity, List<LableBean> list){
		super(activity, list);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
		convertView=LayoutInflater.from(mContext).inflate(R.layout.item_lable_layout, null);
		holder.txt=(TextView) convertView.findViewById(R.id.txt);
		convertView.setTag(holder);
		
		// The bean is captured as final so the click handler searches for this row's label.
		final LableBean bean=getItem(position);
		holder.txt.setText(bean.getLablename());

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "edit" carries the label name as the search text, and "type" fixes the search
				// type to "文章".
				mContext.startActivity(new Intent(mContext,SearchArticleActivity.class).putExtra("edit", bean.getLablename()).putExtra("type", "文章"));
			}
		});
		
		return convertView;
	}
	
	class Holder{
		TextView txt;
	}
	
}
