/*
 * Lists users with an avatar, a name and a subscribe button, and hides the count field. The button
 * is grey and not clickable when isdingyue equals "1". Otherwise it is orange and forwards the
 * user id to the listener given through setDingyueListener. A tap elsewhere on the row opens
 * DingYueDetailActivity with the user id as the "id" extra.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.ui.person.DingYueDetailActivity;

import java.util.List;

public class DingYueAdapter extends BaseAdapter<User> {

	private onDingYueListener dingyueListener;
	
	public DingYueAdapter(Context activity, List<User> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_topic, null);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.topicName = (TextView) view
					.findViewById(R.id.topicName);
			holder.num = (TextView) view.findViewById(R.id.num);
			holder.btnlook = (TextView) view.findViewById(R.id.look);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final User bean = getItem(position);
		String imageUrl = "http://www.travel-site.example"+bean.getHeadimage();
		BaseApplication.mApplication.imageLoader.displayImage(imageUrl, holder.image);
		holder.topicName.setText(bean.getUsername());
		// Hidden on every bind, so the count never shows in this list.
		holder.num.setVisibility(View.GONE);
		if(bean.getIsdingyue().equals("1")){
			holder.btnlook.setClickable(false);
			holder.btnlook.setText("已订阅");
			holder.btnlook.setTextColor(holder.btnlook.getResources().getColor(R.color.gray));
			holder.btnlook.setBackgroundResource(R.drawable.btn_onlookers_enter);
		}else{
			holder.btnlook.setClickable(true);
			holder.btnlook.setText("订阅");
			holder.btnlook.setTextColor(holder.btnlook.getResources().getColor(R.color.orangered));
			holder.btnlook.setBackgroundResource(R.drawable.btn_onlookers_default);
		}
		holder.btnlook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No subscribed check is made here; line-level clickability set after the listener
				// is what keeps subscribed rows from reaching this call.
				if(dingyueListener!=null){
					dingyueListener.doDingYue(bean.getId());
				}
			}
		});
		// This comes after setOnClickListener, which makes the button clickable again; without it,
		// subscribed users could be subscribed twice.
		holder.btnlook.setClickable(!bean.getIsdingyue().equals("1"));
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, DingYueDetailActivity.class).putExtra("id", bean.getId()));
			}
		});
		return view;
	}
	
	class ViewHolder {
		TextView btnlook;
		ImageView image;
		private TextView topicName;
		private TextView num;
	}

	public void setDingyueListener(onDingYueListener dingyueListener) {
		this.dingyueListener = dingyueListener;
	}

	public interface onDingYueListener{
		void doDingYue(String id);
	}
}
