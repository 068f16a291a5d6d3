/*
 * Shows TopicType category names in a list, reusing rows through a ViewHolder kept on the view
 * tag. The highlight of each row follows only the bean's isSelect flag. Selected rows get
 * orangered text and the btn_news_enter background, and all other rows get the default color and
 * background.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.TopicType;

import java.util.List;

public class LeftAdapter extends BaseAdapter<TopicType> {

	public LeftAdapter(Context activity, List<TopicType> list) {
		super(activity, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A null convertView means a fresh row. A recycled row reuses the TextView it stored in
		// its tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_right, null);
			holder.name=(TextView) convertView.findViewById(R.id.titleName);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final TopicType bean=getItem(position);
		holder.name.setText(bean.getTypename());
		
		// Both branches set the text color and the background, so a recycled row never keeps the
		// highlight of the item it showed before.
		if(bean.isSelect()){
			holder.name.setTextColor(mContext.getResources().getColor(R.color.orangered));
			holder.name.setBackgroundResource(R.drawable.btn_news_enter);
		}else{
			holder.name.setTextColor(mContext.getResources().getColor(R.color.txt_app_color));
			holder.name.setBackgroundResource(R.drawable.btn_news_default);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
	}
	
}
