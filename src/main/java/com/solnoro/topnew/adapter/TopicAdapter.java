/*
 * Lists Topic entries in the item_topic layout with name, onlooker and post counts, and head
 * image, recycling rows through a tagged ViewHoldr. A row counts as already watched when the
 * adapter's type is "1" or the topic's isweiguan flag is "1". That test sets the look button's
 * style and clickability and the "type" extra sent to TopicDetailActivity. Tapping look passes the
 * topic id to the registered onDoAttentionListener when a user id is stored; otherwise it opens
 * LoginActivity and shows a message.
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
import com.solnoro.topnew.entity.Topic;
import com.solnoro.topnew.ui.topic.TopicDetailActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

public class TopicAdapter extends BaseAdapter<Topic> {
	/**
	 * Set once in the constructor and compared with "1" on every bind and click, so it must not be
	 * null; "1" marks every row as watched.
	 */
	String type;
	public TopicAdapter(Context activity, List<Topic> list,String type) {
		super(activity, list);
		this.type=type;
		
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHoldr holder = null;
		if (view == null) {
			holder = new ViewHoldr();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_topic, null);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.topicName = (TextView) view.findViewById(R.id.topicName);
			holder.num = (TextView) view.findViewById(R.id.num);
			holder.look = (TextView) view.findViewById(R.id.look);
			view.setTag(holder);
		} else {
			holder = (ViewHoldr) view.getTag();
		}
		final Topic bean=getItem(position);
		holder.topicName.setText(bean.getTopicname());
		// Joins the onlooker count and the post count with fixed text between them.
		holder.num.setText(bean.getOnlookersnum()+"人围观，"+bean.getPostnum()+"条帖子");
		
		String imageUrl="http://www.topnews.example"+bean.getHeadimage();
		BaseApplication.mApplication.imageLoader.displayImage(imageUrl, holder.image);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(mContext,TopicDetailActivity.class);
				in.putExtra("id", bean.getId());
				in.putExtra("bean", bean);
				// "1".equals tolerates a null isweiguan, so a topic without the flag gets type "0"
				// unless the adapter type is "1".
				if(type.equals("1")||"1".equals(bean.getIsweiguan())){
					in.putExtra("type", "1");
				}else{
					in.putExtra("type", "0");
				}
				mContext.startActivity(in);
			}
		});
		
		holder.look.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A non-empty stored user id counts as logged in; otherwise the login screen opens
				// and the listener is not called.
				if(!StringUtils.isNullOrEmpty(PreferenceHelper.GetUserId(mContext))){
					if(attentionListener!=null){
						attentionListener.DoAttention(bean.getId());
					}
				}
				else{
					mContext.startActivity(new Intent(mContext,LoginActivity.class));
					showText("未登录，请先登录！");
				}
				
			}
		});
		if(type.equals("1")||"1".equals(bean.getIsweiguan())){
			holder.look.setClickable(false);
			holder.look.setText("已围观");
			holder.look.setTextColor(holder.look.getResources().getColor(R.color.gray));
			holder.look.setBackgroundResource(R.drawable.btn_onlookers_enter);
		}else{
			holder.look.setClickable(true);
			holder.look.setText("围观");
			holder.look.setTextColor(holder.look.getResources().getColor(R.color.orangered));
			holder.look.setBackgroundResource(R.drawable.btn_onlookers_default);
		}
		// This listener replaces the one set above, so this is the one that runs on a tap.
		holder.look.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtils.isNullOrEmpty(PreferenceHelper.GetUserId(mContext))){
					if(attentionListener!=null){
						attentionListener.DoAttention(bean.getId());
					}
				}
				else{
					mContext.startActivity(new Intent(mContext,LoginActivity.class));
					showText("未登录，请先登录！");
				}
				
			}
		});
		// This must follow setOnClickListener, which makes the view clickable again and would
		// otherwise undo the disabled state of watched rows.
		holder.look.setClickable(!(type.equals("1")||"1".equals(bean.getIsweiguan())));
		return view;
	}

	class ViewHoldr {
		ImageView image;
		private TextView topicName;
		private TextView num;
		 TextView look;
	}
	
	
	/**
	 * Reachable directly and through the getter and setter; while it is null, look taps from a
	 * logged-in user do nothing.
	 */
	public onDoAttentionListener attentionListener;
	
	public interface onDoAttentionListener{
		public void DoAttention(String id);
	}

	public onDoAttentionListener getAttentionListener() {
		return attentionListener;
	}
	public void setAttentionListener(onDoAttentionListener attentionListener) {
		this.attentionListener = attentionListener;
	}
	
	

}
