/*
 * Renders users as rows with an avatar, a name and a follow button, using the same layout, holder
 * and button states as the id-based follow adapter. Here a press reports the row position, not a
 * user id, so the listener must read the user from the same list this adapter shows. A press with
 * no stored user id opens the login screen instead and shows a message.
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
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

public class AddAttentionAdapter01 extends BaseAdapter<User> {

	private OnAttentionListener attention;
	public AddAttentionAdapter01(Context activity, List<User> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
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
		holder.topicName.setText(bean.getUsername());
		String imageUrl = "http://www.travel-site.example"+bean.getHeadimage();
		BaseApplication.mApplication.imageLoader.displayImage(imageUrl, holder.image);
		if(bean.getIsguanzhu().equals("1")){
			holder.btnlook.setClickable(false);
			holder.btnlook.setText("已关注");
			holder.btnlook.setTextColor(holder.btnlook.getResources().getColor(R.color.gray));
			holder.btnlook.setBackgroundResource(R.drawable.btn_onlookers_enter);
		}else{
			holder.btnlook.setClickable(true);
			holder.btnlook.setText("关注");
			holder.btnlook.setTextColor(holder.btnlook.getResources().getColor(R.color.orangered));
			holder.btnlook.setBackgroundResource(R.drawable.btn_onlookers_default);
		}
		holder.btnlook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String userId = PreferenceHelper.GetUserId(mContext);
				if(!StringUtils.isNullOrEmpty(userId)){
					if(attention!=null){
						// position is final so the click listener can capture it; it is only valid
						// while the list keeps the same order.
						attention.AddAttention(position);
					}
				}else{
					mContext.startActivity(
		                    new Intent(mContext, LoginActivity.class));
		    		showText("未登录，请先登录！");
				}
			}
		});
		// This is set again after attaching the listener, because attaching it makes the button
		// clickable even for users already followed.
		holder.btnlook.setClickable(!bean.getIsguanzhu().equals("1"));
		return view;
	}
	class ViewHolder {
		TextView btnlook;
		ImageView image;
		private TextView topicName;
		private TextView num;
	}
	
	public void setAttention(OnAttentionListener attention) {
		this.attention = attention;
	}

	/**
	 * Gets the index of the pressed row in the adapter's list.
	 */
	public interface OnAttentionListener{
		public void AddAttention(int postion);
	}
}
