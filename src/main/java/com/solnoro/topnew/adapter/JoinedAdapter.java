/*
 * Shows each JoinMember's username in a list row, reusing recycled rows through a ViewHolder kept
 * on the view tag. The sign line is hidden on every row.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.JoinMember;

import java.util.List;

public class JoinedAdapter extends BaseAdapter<JoinMember> {
	
	public JoinedAdapter(Context activity, List<JoinMember> list) {
		super(activity, list);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A null convertView means a fresh row whose views are looked up once. Otherwise the
		// holder comes back from the tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_joined, null);
			holder.name=(TextView) convertView.findViewById(R.id.title);
			holder.sign=(TextView) convertView.findViewById(R.id.sign);
			holder.image=(ImageView) convertView.findViewById(R.id.imgHeadIcon);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final JoinMember bean=getItem(position);
		holder.name.setText(bean.getUsername());
		// The sign line is hidden on every bind, so no row ever shows it.
		holder.sign.setVisibility(View.GONE);
		
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
		TextView sign;
		ImageView image;
	}
	
}
