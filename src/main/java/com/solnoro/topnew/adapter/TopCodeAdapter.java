/*
 * Lists User entries as subscribable items in the item_topic layout, recycling rows through a
 * tagged ViewHoldr. Each bind sets the name, loads the head image from a fixed host prefix, and
 * styles the look button from the user's subscription flag. Tapping look forwards the user id to
 * the onDingYueListener set by setDingyueListener. Tapping the row opens DingYueDetailActivity
 * with that id.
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

public class TopCodeAdapter extends BaseAdapter<User> {

	public TopCodeAdapter(Context activity, List<User> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHoldr holder = null;
		// A row is inflated only when the list supplies no view to reuse; a recycled row brings
		// its holder back through the tag.
		if (view == null) {
			holder = new ViewHoldr();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_topic, null);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.topicName = (TextView) view.findViewById(R.id.topicName);
			holder.num = (TextView) view.findViewById(R.id.num);
			holder.look = (TextView) view.findViewById(R.id.look);
			
			// The count view is hidden once, at inflation; recycled rows stay hidden because
			// nothing here shows the view again.
			holder.num.setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (ViewHoldr) view.getTag();
		}
		final User bean = getItem(position);
		holder.topicName.setText(bean.getUsername());

		String imageurl = "http://www.topnews.example"+ bean.getHeadimage();
		BaseApplication.mApplication.imageLoader
				.displayImage(imageurl, holder.image);
		
		// Click listeners are reassigned on every bind, so a recycled row always acts on the user
		// it now shows.
		holder.look.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dingyueListener!=null){
					dingyueListener.doDingYue(bean.getId());
				}

			}
		});
		// getIsdingyue() must not be null here. "0" selects the orange-red subscribe style, and
		// any other value selects the grey cancel style.
		if(bean.getIsdingyue().equals("0")){//显示订阅状态
			holder.look.setText("订阅");
			holder.look.setBackgroundResource(R.drawable.btn_onlookers_default);
			holder.look.setTextColor(holder.look.getResources().getColor(R.color.orangered));
		}else{
			holder.look.setText("取消");
			holder.look.setBackgroundResource(R.drawable.btn_onlookers_enter);
			holder.look.setTextColor(holder.look.getResources().getColor(R.color.grey));
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,
						DingYueDetailActivity.class).putExtra("id",
						bean.getId()));
			}
		});
		return view;
	}

	class ViewHoldr {
		ImageView image;
		private TextView topicName;
		private TextView num;
		 TextView look;
	}
	
	/**
	 * Null until setDingyueListener is called; while it is null, taps on look do nothing.
	 */
	private onDingYueListener dingyueListener;
	public interface onDingYueListener{
		public void doDingYue(String id);
	}
	
	public void setDingyueListener(onDingYueListener dingyueListener) {
		this.dingyueListener = dingyueListener;
	}
	
	
}
