/*
 * Renders each experience entry as a list row and opens ExperienceDetailsActivity for the tapped
 * entry. getView inflates a row once and caches its child views in a ViewHolder kept as the view's
 * tag. On every call it rebinds all fields and resets the ones whose data is missing, because rows
 * are recycled.
 */
package com.solnoro.topnew.ui.experience;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.BaseAdapter;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.ExperienceItemEntity;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

/**
 * 体验项目列表ExperienceItemAdapter
 * 
 */
public class ExperienceItemAdapter extends BaseAdapter<ExperienceItemEntity> {

	public ExperienceItemAdapter(Context activity, List<ExperienceItemEntity> list) {
		super(activity, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means a new row must be inflated; otherwise the holder cached in the tag is
		// reused.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.experience_list_item_layout, null);
			holder.experience_list_item_name = (TextView) view
					.findViewById(R.id.experience_list_item_name);
			holder.experience_list_item_img = (ImageView) view
					.findViewById(R.id.experience_list_item_img);
			holder.experience_list_item_explain = (TextView) view
					.findViewById(R.id.experience_list_item_explain);
			holder.experience_list_item_address = (TextView) view
					.findViewById(R.id.experience_list_item_address);
			holder.experience_list_item_registration = (TextView) view
					.findViewById(R.id.experience_list_item_registration);
			holder.sign = (ImageView) view.findViewById(R.id.ex_sign);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final ExperienceItemEntity bean = getItem(position);
		holder.experience_list_item_name.setText(bean.getGamename());
		if (!StringUtils.isNullOrEmpty(bean.getGameimage())) {
			BaseApplication.mApplication.imageLoader.displayImage("http://www.travel-portal.example"
					+ bean.getGameimage(), holder.experience_list_item_img);
		} else {
			// Clearing the drawable keeps a recycled row from showing the previous entry's image
			// when this entry has none.
			holder.experience_list_item_img.setImageDrawable(null);
			holder.experience_list_item_img
					.setBackgroundResource(R.drawable.bg_default);
		}
		if (!StringUtils.isNullOrEmpty(bean.getAuditnumber())) {
			holder.experience_list_item_registration.setText(bean
					.getAuditnumber() + "人报名");
		} else {
			// Blanked for the same reason: a recycled row would otherwise keep the old count.
			holder.experience_list_item_registration.setText("");
		}
		holder.experience_list_item_explain.setText(bean.getGamedetails());
		holder.experience_list_item_address.setText(bean.getGameaddress());
		// A true isIsover() shows the sign-up icon, and false shows the ended icon.
		if (bean.isIsover())
			holder.sign.setImageResource(R.drawable.ico_sign);
		else
			holder.sign.setImageResource(R.drawable.ico_end);
		// The listener is replaced on each bind so that a recycled row opens the entry it now
		// shows; the "id" extra is the key ExperienceDetailsActivity reads.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext,ExperienceDetailsActivity.class);
				in.putExtra("id", bean.getId());
				mContext.startActivity(in);
			}
		});
		return view;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView experience_list_item_name; // 体验项目名称TextView
		ImageView experience_list_item_img; // 体验项目图片ImageView
		TextView experience_list_item_explain; // 体验项目说明TextView
		TextView experience_list_item_address; // 体验项目地址TextView
		TextView experience_list_item_registration; // 多少人已经报名TextView
		ImageView sign; // 报名活动 未结束/已结束
	}
}
