/*
 * Lists people who can be voted for, each with an image, a title, a vote total and a choose
 * button. The button's background reflects the entity's chosen and choosable flags. While an item
 * is choosable, a tap passes its position to an outside listener and redraws the list. Once it is
 * not, a tap shows an already-voted toast instead. A tap elsewhere on the row opens the content
 * screen with that entity.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.VotepointBean;
import com.solnoro.topnew.ui.topic.NiceContentActiviy;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

/**
 * 严选人物
 */
public class NicePeopleAdpter extends BaseAdapter<VotepointBean>{

	/**
	 * Screen width, read again on every bind to size the picture.
	 */
	int displayWidth;
	/**
	 * Receives the position of the row whose button was tapped; the host is expected to change the
	 * entities' flags.
	 */
	public interface OnChooseItemClickListener{
		void SetChoose(int position);
	}
	public OnChooseItemClickListener mOnChooseItemClickListener;
	
	public NicePeopleAdpter(Context activity, List<VotepointBean> list) {
		super(activity, list);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// every row is inflated anew, recycled views are not reused
		if (true) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tp_people_layout, null);
			holder.img = (ImageView)convertView.findViewById(R.id.img);
			holder.txt_name = (TextView)convertView.findViewById(R.id.txt_name);
			holder.txt_num = (TextView)convertView.findViewById(R.id.txt_num);
			holder.btn_choose = (TextView)convertView.findViewById(R.id.btn_choose);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		displayWidth=StringUtils.getScreenWidth(mContext);
		// Full screen width at one third of it in height, so a 1080 px screen gives a 1080 x 360
		// image.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(displayWidth,displayWidth/3);
		holder.img.setLayoutParams(lp);
		
		final VotepointBean bean=getItem(position);
		
		// Picks one of three backgrounds: chosen and closed, chosen and still open, or not chosen.
		if(bean.isChoose()){
			if(!bean.isCanChoose()){
				holder.btn_choose.setBackgroundResource(R.drawable.tp_btn_ytp);
			}else{
				holder.btn_choose.setBackgroundResource(R.drawable.tp_btn_yxz);
			}
		}else{
			holder.btn_choose.setBackgroundResource(R.drawable.tp_btn_xz);
		}
		
        if(!StringUtils.isEmptyOrNull(bean.getImage())){
			// A non-empty image path is appended to the fixed host; otherwise the default picture
			// is shown.
			BaseApplication.mApplication.imageLoader.displayImage("http://203.0.113.28"+bean.getImage(), holder.img);
		}else{
			holder.img.setImageResource(R.drawable.bg_default);
		}
		holder.txt_name.setText(bean.getTitle());
		// Displays "共N票", the item's total vote count.
		holder.txt_num.setText("共"+bean.getCount()+"票");
		
		// Only choosable items forward taps to the listener; others get the toast handler.
		if(bean.isCanChoose()){
			holder.btn_choose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(null != mOnChooseItemClickListener){
						mOnChooseItemClickListener.SetChoose(position);
						// Redraws only when a listener exists, so the new flags set by the host
						// appear on the buttons.
						notifyDataSetChanged();
					}
				}
			});
		}else{
			holder.btn_choose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "您已经投过票了", Toast.LENGTH_SHORT).show();
				}
			});
		}
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, NiceContentActiviy.class).putExtra("bean", bean));
			}
		});
		return convertView;
	}
	class Holder{
		ImageView img;
		TextView txt_name;
		TextView txt_num;
		TextView btn_choose;
	}
	
	/**
	 * Without this call, choose taps on open items do nothing.
	 */
	public void SetOnChooseItemClickListener(OnChooseItemClickListener l){
		mOnChooseItemClickListener = l;
	}

}
