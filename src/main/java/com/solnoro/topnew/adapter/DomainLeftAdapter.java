/*
 * Lists domain names, highlighting the ones whose isSelect returns true with an orange text colour
 * and the selected background. Which items are selected is kept in the Domain objects themselves.
 * The caller changes those flags and then refreshes the adapter.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.Domain;

import java.util.List;

public class DomainLeftAdapter extends BaseAdapter<Domain> {

	public DomainLeftAdapter(Context activity, List<Domain> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder=null;
		if(view==null){
			holder=new ViewHolder();
			view=LayoutInflater.from(mContext).inflate(R.layout.item_right, null);
			holder.name=(TextView)view.findViewById(R.id.titleName);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		Domain bean=getItem(position);
		holder.name.setText(bean.getName());
		// Both branches set colour and background, so a recycled row never keeps the highlight of
		// a domain shown in it before.
		if(bean.isSelect()){
			holder.name.setTextColor(mContext.getResources().getColor(R.color.orangered));
			holder.name.setBackgroundResource(R.drawable.btn_news_enter);
		}else{
			holder.name.setTextColor(mContext.getResources().getColor(R.color.txt_app_color));
			holder.name.setBackgroundResource(R.drawable.btn_news_default);
		}
		
		return view;
	}

	
	class ViewHolder{
		TextView name;//领域名称
	}
}
