/*
 * Binds each reward entry to a ticket row and opens the reward's detail screen when the row is
 * tapped. The row's image URL is built from a fixed host plus the entry's relative image path. The
 * row shows the reward name, its content and the date part of the expiry time. Recycled rows reuse
 * the ViewHolder stored in the view's tag.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.SingListItemEntity;
import com.solnoro.topnew.ui.sign.SignDetailsActivity;

import java.util.List;

public class MyTicketAdapter extends BaseAdapter<SingListItemEntity>{
	
	public MyTicketAdapter(Context activity, List<SingListItemEntity> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh inflate runs findViewById, and the holder is cached in the tag so a
		// recycled row skips those lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tickets, null);
			
			holder.desc=(TextView)convertView.findViewById(R.id.desc);
			holder.image=(ImageView)convertView.findViewById(R.id.image);
			holder.pwd=(TextView)convertView.findViewById(R.id.pwd);
			holder.time=(TextView)convertView.findViewById(R.id.endtime);
			holder.title=(TextView)convertView.findViewById(R.id.title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final SingListItemEntity bean=getItem(position);
		String imu="http://www.travel-app.example"+bean.getRewardimage();
		BaseApplication.mApplication.imageLoader.displayImage(imu, holder.image);
		holder.title.setText(bean.getRewardname());
		holder.desc.setText(bean.getRewardcontent());
		// Keeps the first ten characters, so a "yyyy-MM-dd HH:mm:ss" value shows only
		// "yyyy-MM-dd"; a string shorter than ten characters throws.
		holder.time.setText("有效期至:"+bean.getAsoftime().subSequence(0, 10));
		
		// The listener is replaced on every bind so that it captures this position's entity rather
		// than the one the recycled view last showed.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id goes in as its own extra and the whole entity is sent as well, so the
				// entity must be a type that putExtra accepts.
				mContext.startActivity(new Intent(mContext,SignDetailsActivity.class).putExtra("rewardid", bean.getId()).putExtra("bean", bean));
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView image;
		TextView title;
		TextView desc;
		TextView pwd;
		TextView time;
	}	
}
