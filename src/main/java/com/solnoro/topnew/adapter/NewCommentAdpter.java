/*
 * Renders comment rows with avatar, user name, text, date and like count. Like taps and reply taps
 * go to listeners that the host screen sets, and a tap on the avatar opens that user's home page.
 * After a like succeeds, the host can call updateNum to raise that row's count in the shared list
 * and redraw. The zanNum field points at the like-count view of the last row that was inflated,
 * and updateNum writes there as well. GetTextViewHeight estimates how many lines a string takes at
 * screen width.
 */
package com.solnoro.topnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.Comment;
import com.solnoro.topnew.ui.person.PersonalHomepPageActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

public class NewCommentAdpter extends BaseAdapter<Comment>  {

	/**
	 * Receives the tapped row's position and the comment id, so the host can send the like and
	 * then call updateNum with the same position.
	 */
	public interface OnNewsZanListener{
		void doZan(int position,String id);
	}
	
	/**
	 * Receives only the position; the host looks up the comment itself.
	 */
	public interface OnCommentListener{
		void doComment(int position);
	}
	
	private OnNewsZanListener zanListener;
	private OnCommentListener commentListener;
	/**
	 * Same list reference passed to the base class, so edits made in updateNum change the items
	 * getView reads.
	 */
	List<Comment> list;
    TextView zanNum;
	public NewCommentAdpter(Context activity, List<Comment> list) {
		super(activity, list);
		this.list =list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_commentlist, null);
			holder.imgHeadIcon = (ImageView) convertView.findViewById(R.id.imgHeadIcon);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.layout_like = (LinearLayout) convertView.findViewById(R.id.layout_like);
			holder.like_num = (TextView) convertView.findViewById(R.id.like_num);
			holder.comment_num = (TextView) convertView.findViewById(R.id.comment_num);
			holder.my_listtwo = (ListView) convertView.findViewById(R.id.my_listtwo);
		    // Overwritten at every inflate, so it ends up holding the count view of the most
		    // recently created row.
		    zanNum = holder.like_num; 
		    convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Comment bean=getItem(position);
		// Values containing "://" are used as full URLs; anything else is treated as a path on the
		// app host, e.g. "/img/a.jpg" becomes the host followed by "/img/a.jpg".
		if(!StringUtils.isEmptyOrNull(bean.getHeadimage())){
			if(bean.getHeadimage().contains("://")){
				mApplication.imageLoader.displayImage(bean.getHeadimage(),holder.imgHeadIcon);
			}else{
				mApplication.imageLoader.displayImage("http://www.travel-app.example"+bean.getHeadimage(), holder.imgHeadIcon);
			}
		}
		holder.userName.setText(bean.getUsername());	
		holder.content.setText(bean.getContent());		
		// Shows the first ten characters of the add time; a shorter string throws.
		holder.time.setText(bean.getAddtime().subSequence(0, 10));		
		// The like count is a string, which updateNum parses and writes back.
		holder.like_num.setText(bean.getTopnum());
		// Position and entity are final captures, so each bind installs listeners for the row
		// currently shown.
		holder.layout_like.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (zanListener != null) {
					zanListener.doZan(position, bean.getId());
				}
			}
		});
		
		holder.comment_num.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if (commentListener != null) {
					commentListener.doComment(position);
				}
			}
		});
		
		holder.imgHeadIcon.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent page = new Intent(mContext,PersonalHomepPageActivity.class);
				page.putExtra("id", bean.getUserid());
				mContext.startActivity(page);
			}
		});
		
		bean.getNewsReplyReply().size();
		return convertView;
	}
	
	class ViewHolder {
		ImageView imgHeadIcon;
		TextView userName;
		TextView content;
		TextView time;
		LinearLayout layout_like;
		TextView like_num;
		TextView comment_num;
		ListView my_listtwo;
	}
	
	/**
	 * Divides the screen width by the width of one character (text size times horizontal scale) to
	 * get characters per line, then returns the number of full lines plus one. With a 1080 px
	 * screen, size 40 and scale 1, a line holds 27 characters, so 60 characters gives 2 + 1 = 3.
	 * The context must be an Activity for the cast to work.
	 */
	public int GetTextViewHeight(TextView v,String str){
		int str_lenth=str.length();
		
		float screenW=((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		float w_lenth=(v.getTextSize()*v.getTextScaleX());
		
		float line_num=screenW/w_lenth;
		
		int textView_line= (int) (str_lenth/line_num) +1;
		
		Log.e("textView_line:", ""+textView_line);
		return textView_line;
	}

	public OnNewsZanListener getZanListener() {
		return zanListener;
	}

	public void setZanListener(OnNewsZanListener zanListener) {
		this.zanListener = zanListener;
	}

	public void setCommentListener(OnCommentListener commentListener) {
		this.commentListener = commentListener;
	}
	
	/**
	 * Walks the list until the index equals position, parses that item's like count, adds one and
	 * stores it back as a string, e.g. "7" becomes "8". It then writes the number into zanNum and
	 * calls notifyDataSetChanged so getView rebinds the rows. An empty list or an out-of-range
	 * position changes nothing, and a non-numeric count throws NumberFormatException.
	 */
	public void updateNum(int position){
		if (list == null || list.size() ==0) {
			return;
		}
		for (int i = 0 ; i < list.size() ; i++) {
			if (position == i) {
				int num = Integer.valueOf(list.get(i).getTopnum())+1;
				list.get(i).setTopnum(String.valueOf(num));
				zanNum .setText(String.valueOf(num));
				notifyDataSetChanged();
			}
		}
		
	}
	
}
