/*
 * Binds each topic to a recycled list row that shows its head image, its name, its onlooker and
 * post counts, and an onlook button. Tapping the row opens TopicDetailActivity with the topic's
 * id, the topic itself and a type. The type is "1" when the topic is already onlooked and "2"
 * otherwise. Tapping the button hands the topic id to the onDoAttentionListener, if one has been
 * set.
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
import com.solnoro.topnew.entity.Topic;
import com.solnoro.topnew.ui.topic.TopicDetailActivity;

import java.util.List;

/**
 * 话题列表
 *
 */
public class TopicAdapter01 extends BaseAdapter<Topic> {
	
	/**
	 * Receives the topic id when the onlook button is tapped. It may stay null, and then those
	 * taps are ignored.
	 */
	public onDoAttentionListener attentionListener;
	
	public TopicAdapter01(Context activity, List<Topic> list) {
		super(activity, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoldr holder;
		// A recycled row already carries its ViewHoldr as its tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHoldr();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_topic, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.topicName = (TextView) convertView.findViewById(R.id.topicName);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.look = (TextView) convertView.findViewById(R.id.look);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHoldr) convertView.getTag();
		}
		// This is final because the click handlers below capture it. Each bind replaces those
		// handlers, so a recycled row never opens or reports the topic it showed before.
		final Topic bean=getItem(position);
		
		holder.topicName.setText(bean.getTopicname());
		// For example, 12 onlookers and 3 posts give "12人围观，3条帖子".
		holder.num.setText(bean.getOnlookersnum()+"人围观，"+bean.getPostnum()+"条帖子");
		
		// The stored head image is a path that is appended directly to the host string.
		String imageUrl="http://www.example-host.example"+bean.getHeadimage();
		BaseApplication.mApplication.imageLoader.displayImage(imageUrl, holder.image);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(mContext,TopicDetailActivity.class);
				in.putExtra("id", bean.getId());
				in.putExtra("bean", bean);
				// getIsweiguan() must not be null here, because equals is called on it. A value of
				// "1" means the topic is already onlooked.
				if(bean.getIsweiguan().equals("1")){
					in.putExtra("type", "1");
				}else{
					in.putExtra("type", "2");
				}
				mContext.startActivity(in);
			}
		});
		
		holder.look.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(attentionListener!=null){
					attentionListener.DoAttention(bean.getId());
				}
			}
		});
		
		
		if(bean.getIsweiguan().equals("1")){//已围观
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
		
		
		holder.look.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(attentionListener!=null){
					attentionListener.DoAttention(bean.getId());
				}
			}
		});
		
		// setOnClickListener marks a view clickable, so clickability is set again from the onlook
		// state after the listener is attached.
		holder.look.setClickable(!bean.getIsweiguan().equals("1"));
		return convertView;
	}

	class ViewHoldr {
		ImageView image;
		TextView look;
		private TextView num;
		private TextView topicName;
	}

	/**
	 * 关注接口回调监听
	 *
	 */
	public interface onDoAttentionListener{
		
		void DoAttention(String topicid);
	}

	/**
	 * @return the attentionListener
	 */
	public onDoAttentionListener getAttentionListener() {
		return attentionListener;
	}

	/**
	 * @param attentionListener the attentionListener to set
	 */
	public void setAttentionListener(onDoAttentionListener attentionListener) {
		this.attentionListener = attentionListener;
	}

}
