/*
 * Shows DynamicCommentBean comments with avatar, name, content, date and like count, reusing rows
 * through a ViewHolder tag. Taps are forwarded: the like area goes to OnDynamicZanListener with
 * the position and comment id, and the comment count goes to OnAddCommentListener with the
 * position. The avatar opens PersonalHomepPageActivity for the commenter's userid. updateNum
 * raises a stored like count by one and refreshes the list.
 */
package com.solnoro.topnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.DynamicCommentBean;
import com.solnoro.topnew.ui.person.PersonalHomepPageActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

public class DynmaicCommentAdpter extends BaseAdapter<DynamicCommentBean> {
	/**
	 * The same list reference given to the base class, kept so that updateNum can change beans in
	 * place.
	 */
	List<DynamicCommentBean> list;
	private OnDynamicZanListener zanListener;
	private OnAddCommentListener commentListener;
	
	/**
	 * Reassigned on every inflation, so it holds the like_num view of the most recently inflated
	 * row.
	 */
	TextView zanNum;
	
	class ViewHolder {

		ImageView imgHeadIcon;
		TextView userName;
		TextView content;
		TextView time;
		LinearLayout layout_like;
		TextView like_num;
		TextView comment_num;
	}

	public DynmaicCommentAdpter(Context activity,List<DynamicCommentBean> list) {
		super(activity,list);
		this.list = list;
	}
	@Override
	public View getView(final int position,View convertView,ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView  = LayoutInflater.from(mContext).inflate(R.layout.layout_commentlist, null);
			holder.imgHeadIcon = (ImageView) convertView.findViewById(R.id.imgHeadIcon);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.layout_like = (LinearLayout) convertView.findViewById(R.id.layout_like);
			holder.like_num = (TextView) convertView.findViewById(R.id.like_num);
			holder.comment_num = (TextView) convertView.findViewById(R.id.comment_num);
			zanNum= (TextView) convertView.findViewById(R.id.like_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final DynamicCommentBean bean = getItem(position);
		// A head image path containing "://" is used as a full URL; any other path is appended to
		// the fixed host prefix. An empty or null path starts no load.
		if (!StringUtils.isEmptyOrNull(bean.getHeadimage())){
			if (bean.getHeadimage().contains("://")) {
				mApplication.imageLoader.displayImage(bean.getHeadimage(), holder.imgHeadIcon);
			} else {
				mApplication.imageLoader.displayImage("http://www.tour-service.example" + bean.getHeadimage(), holder.imgHeadIcon);
			}
		}
		holder.userName.setText(bean.getUsername());
		holder.content.setText(bean.getContent());
		// Keeps the first ten characters of addtime, and throws if addtime is shorter.
		holder.time.setText(bean.getAddtime().subSequence(0, 10));
		holder.like_num.setText(bean.getTopnum());
		
		// Listeners are rebound on each bind so they capture the current position and bean. With
		// no listener set, the tap does nothing.
		holder.layout_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (zanListener != null){
					zanListener.doZan(position,bean.getId());
				}
			}
		});
		holder.comment_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commentListener != null){
					commentListener.doComment(position);
				}
			}
		});
		
		holder.imgHeadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent page = new Intent(mContext, PersonalHomepPageActivity.class);
				page.putExtra("id", bean.getUserid());
				mContext.startActivity(page);
			}
		});
		return convertView;
	}

	/**
	 * Estimates the line count as (int)(length / (screen width / character width)) + 1. For
	 * example, a 1080 px width with 40 px characters allows 27 characters per line, so 60
	 * characters give 2 + 1 = 3 lines.
	 */
	public int GetTextViewHeight(TextView v, String str) {//str代表字符串的内容
		int str_lenth = str.length();// 字符串的长度
		//获取屏幕尺寸
		float screenW = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		float w_lenth = (v.getTextSize() * v.getTextScaleX());// 每个 字体的长度 
		
		float line_num=(screenW/w_lenth);// 每行可以显示的字符数
		int textView_line = (int) (str_lenth/line_num)+1;
		Log.e("textView_line:", textView_line+"");
		return textView_line;
	}
	
	public void setZanListener(OnDynamicZanListener listener){
		this.zanListener = listener;
	}
	
	public void setCommentListener(OnAddCommentListener listener){
		this.commentListener = listener;
	}
	
	/***动态点赞接口***/
	public interface OnDynamicZanListener{
		public void doZan(int position,String id);
	}
	
	/***添加评论接口***/
	public interface OnAddCommentListener{
		public void doComment(int position);
	}
	
	/***更新赞数***/
	public void updateNum(int position){
		if(list!=null&&list.size()!=0){
			for(int i=0;i<list.size();i++){
				if(position==i){
					int num =Integer.valueOf(list.get(i).getTopnum());
					num=num+1;
					list.get(i).setTopnum(String.valueOf(num));
					zanNum.setText(String.valueOf(num));
					notifyDataSetChanged();
				}
			}
		}
		
	}
}
