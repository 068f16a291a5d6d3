/*
 * Binds a list of VideoBean items to rows that show a title, a source, a shortened time and four
 * counters, and passes taps on those counters to optional listeners. Each row's click handlers
 * capture the position the row was bound with. The four listener fields are read only when a tap
 * happens, so a listener set after rows are bound still gets their taps. A tap elsewhere on a row
 * starts VideoPlayActivity with no extras.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.VideoBean;
import com.solnoro.topnew.ui.home.VideoPlayActivity;

import java.util.List;

public class VideoAdapter extends BaseAdapter<VideoBean> {
	public VideoAdapter(Context activity, List<VideoBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// a new item view is always inflated; convertView is not reused
		if (true) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vadio_layout, null);
			
			holder.txt_title=(TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_from=(TextView) convertView.findViewById(R.id.txt_from);
			holder.txt_time=(TextView) convertView.findViewById(R.id.txt_long);

			holder.btn_up=(TextView) convertView.findViewById(R.id.btn_zan);
			holder.btn_down=(TextView) convertView.findViewById(R.id.btn_down);
			holder.btn_comment=(TextView) convertView.findViewById(R.id.btn_pl);
			holder.btn_share=(TextView) convertView.findViewById(R.id.btn_share);
			
			convertView.setTag(holder);
		} else{
			holder = (Holder) convertView.getTag();
		}
		VideoBean bean =getItem(position);
		holder.txt_title.setText(bean.getTitle());
		holder.txt_from.setText(bean.getTxt_from());
		// Only the first ten characters of the time string are shown; the string must be at least
		// ten characters long or subSequence throws IndexOutOfBoundsException.
		holder.txt_time.setText(bean.getTxt_time().subSequence(0, 10));
		// The counters map in order: Txt_num01 to up, Txt_num02 to down, Txt_num03 to comment and
		// Txt_num04 to share.
		holder.btn_up.setText(bean.getTxt_num01());
		
		holder.btn_down.setText(bean.getTxt_num02());
		holder.btn_comment.setText(bean.getTxt_num03());
		holder.btn_share.setText(bean.getTxt_num04());
		
		// The listener field is checked for null when the tap happens, not when the row is bound,
		// so a tap before any listener is set does nothing.
		holder.btn_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mOnZanClickListener!=null){
					mOnZanClickListener.DoZan(position);
				}
			}
		});
		
		holder.btn_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mOnDownClickListener!=null){
					mOnDownClickListener.DoDown(position);
				}
			}
		});
		
		holder.btn_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mOnCommentClickListener!=null){
					mOnCommentClickListener.DoComment(position);
				}
			}
		});
		
		holder.btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mOnShareClickListener!=null){
					mOnShareClickListener.DoShare(position);
				}
			}
		});
		
		// A row tap does not say which item was tapped, because the intent carries no position or
		// id.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, VideoPlayActivity.class));
			}
		});
		return convertView;
	}

	/**
	 * Filled once per inflation and stored as the view tag; getView reads it back only in its else
	 * branch, which is never taken.
	 */
	class Holder {
		
		TextView txt_title;
		TextView txt_from;
		TextView txt_time;
		
		TextView btn_up;
		TextView btn_down;
		TextView btn_comment;
		TextView btn_share;
	}
	/**
	 * Each setter replaces the single stored listener of its kind; there is no list of listeners.
	 */
	public OnZanClickListener mOnZanClickListener;
	
	public void SetOnZanClickListener(OnZanClickListener listener){
		mOnZanClickListener=listener;
	}
	
	
	/**
	 * Callbacks get the same position that getView received and passed to getItem.
	 */
	public interface OnZanClickListener{
		public void DoZan(int position);
	}
	
	
	public OnDownClickListener mOnDownClickListener;
	
	public void SetOnDownClickListener(OnDownClickListener listener){
		mOnDownClickListener=listener;
	}
	
	
	public interface OnDownClickListener{
		public void DoDown(int position);
	}
	
	public OnCommentClickListener mOnCommentClickListener;
	
	public void SetOnCommentClickListener(OnCommentClickListener listener){
		mOnCommentClickListener=listener;
	}
	
	
	public interface OnCommentClickListener{
		public void DoComment(int position);
	}
	
	
	public OnShareClickListener mOnShareClickListener;
	
	public void SetOnShareClickListener(OnShareClickListener listener){
		mOnShareClickListener=listener;
	}
	
	
	public interface OnShareClickListener{
		public void DoShare(int position);
	}
}
