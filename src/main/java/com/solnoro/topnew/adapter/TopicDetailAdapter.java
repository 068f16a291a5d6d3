/*
 * Lays out a topic detail list whose first row is a header for the topic held in bean and whose
 * later rows each show one Invitation post. So position p above zero reads list index p-1, and the
 * count is one more than the list size. Post rows carry share, like and comment controls and up to
 * three replies, and report taps through listeners that are skipped while unset. updateNum raises
 * one post's like count in the list and redraws. A new view is inflated on every getView call, so
 * convertView is never reused.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.Invitation;
import com.solnoro.topnew.entity.Invitationreply;
import com.solnoro.topnew.entity.Topic;
import com.solnoro.topnew.ui.topic.MoreCommentActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

public class TopicDetailAdapter extends android.widget.BaseAdapter {

	private Context context;
	private List<Invitation> list;
	/**
	 * The topic shown in the header row. It is set through setBean and may be null, in which case
	 * the header keeps its layout defaults.
	 */
	private Topic bean;
	/**
	 * Stays null until setCommentListener is called, and every comment and reply tap checks it
	 * first.
	 */
	private OnCommentListener commentListener;
	public OnZanListener zanListener;
   public onDoAttentionListener attentionListener;
   public OnShareListener mOnShareListener;
	
	
	
	public Topic getBean() {
		return bean;
	}

	public void setBean(Topic bean) {
		this.bean = bean;
	}

	public TopicDetailAdapter(Context context, List<Invitation> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Adds one row for the header, so an empty list still yields the header alone.
		return list.size()+1;
	}

	@Override
	public Object getItem(int arg0) {
		// Indexes the list directly, without the one-row header offset that getView applies.
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view;
		// Position 0 always gets the topic header, and no ViewHolder is used for it.
		if(position==0){
			 view = LayoutInflater.from(context).inflate(R.layout.layout_head_topic, null);
				ImageView topicIcon=(ImageView) view.findViewById(R.id.topicIcon);
				TextView TopicName=(TextView) view.findViewById(R.id.TopicName);
				TextView topicSign=(TextView) view.findViewById(R.id.topicSign);
				TextView attention=(TextView) view.findViewById(R.id.attention);
				TextView weiguanNum=(TextView) view.findViewById(R.id.weiguanNum);
				TextView topicNum=(TextView) view.findViewById(R.id.topicNum);
			
			if(getBean()!=null){
				String imageulr="http://www.example-host.example"+bean.getHeadimage();
			BaseApplication.mApplication.imageLoader.displayImage(imageulr, topicIcon);
			TopicName.setText(bean.getTopicname());
			topicSign.setText(bean.getTopiccontent());
			weiguanNum.setText(bean.getOnlookersnum());
			topicNum.setText(bean.getPostnum());
			
			// A value of "1" shows the gray cancel label, and any other value shows the orange
			// onlook label. getIsweiguan() must not be null here.
			if(bean.getIsweiguan().equals("1")){
				attention.setText("取消围观");
				attention.setTextColor(attention.getResources().getColor(R.color.gray));
				attention.setBackgroundResource(R.drawable.btn_onlooker_enter);
				attention.setClickable(false);
			}else{
				attention.setClickable(true);
				attention.setText("围观");
				attention.setTextColor(attention.getResources().getColor(R.color.orangered));
				attention.setBackgroundResource(R.drawable.btn_onlooker_default);
			}
			}
			// The listener is attached whether or not bean is set, and attaching it marks the view
			// clickable. The bean check inside keeps a null topic from being reported.
			attention.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A non-empty stored user id counts as logged in. Otherwise the tap opens
					// LoginActivity and shows a toast instead of calling the listener.
					if(!StringUtils.isNullOrEmpty(PreferenceHelper.GetUserId(context))){
						if(attentionListener!=null&&bean!=null){
							attentionListener.DoAttention(bean.getId());
						}
					}else{
						context.startActivity(new Intent(context,LoginActivity.class));
						Toast.makeText(context, "未登录，请先登录!", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			// A new view is inflated for every post row, so the replies added into comment_Content
			// below never pile up from an earlier bind.
			holder=new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_topicdetail, null);
			holder.icon=(ImageView) view.findViewById(R.id.icon);
			holder.UserName=(TextView) view.findViewById(R.id.UserName);
			holder.time=(TextView) view.findViewById(R.id.time);
			holder.content=(TextView) view.findViewById(R.id.content);
			holder.newsPhoto=(ImageView) view.findViewById(R.id.newsPhoto);
			holder.title=(TextView) view.findViewById(R.id.title);
			holder.share=(RelativeLayout) view.findViewById(R.id.share);
			holder.zan=(RelativeLayout) view.findViewById(R.id.zan);
			holder.comment=(RelativeLayout) view.findViewById(R.id.comment);
			holder.layout_comment=(LinearLayout) view.findViewById(R.id.layout_comment);
			holder.moreComment=(TextView) view.findViewById(R.id.moreComment);
			holder.comment_num=(TextView) view.findViewById(R.id.comment_num);
			holder.writeComment=(LinearLayout) view.findViewById(R.id.writeComment);
			holder.comment_Content=(LinearLayout) view.findViewById(R.id.comment_Content);
			holder.zan_num=(TextView) view.findViewById(R.id.zan_num);
			holder.image_content=(ImageView) view.findViewById(R.id.image_content);
			
			// Shifts past the header, so adapter position 1 reads list index 0.
			final Invitation bean=list.get(position-1);
			// Shows the first ten characters of addtime. A value shorter than ten characters
			// throws StringIndexOutOfBoundsException.
			holder.time.setText(bean.getAddtime().subSequence(0,10));
			holder.moreComment.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.UserName.setText(bean.getUsername());
			String imageUrl = "http://www.example-host.example" + bean.getUserhead();
			BaseApplication.mApplication.imageLoader.displayImage(imageUrl, holder.icon);
			holder.zan_num.setText(bean.getTopnum());
			holder.time.setText(bean.getAddtime().subSequence(0, 10));
			holder.content.setText(bean.getContent());
			// Keeps the like counter of the row bound most recently, which updateNum writes to.
			zanNum = holder.zan_num;
			
			// A null or empty content image hides the picture view with GONE, so it takes no
			// space.
			if(StringUtils.isEmptyOrNull(bean.getConimage())){
				holder.image_content.setVisibility(View.GONE);
			}else{
				holder.image_content.setVisibility(View.VISIBLE);
				String cintentImage="http://www.example-host.example"+bean.getConimage();
				BaseApplication.mApplication.imageLoader.displayImage(cintentImage, holder.image_content);
			}
			
			holder.share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				 if(mOnShareListener!=null){
					 // Passes the adapter position, which counts the header row, together with the
					 // post.
					 mOnShareListener.DoShare(position,bean);
				 }
				}
			});
			
			//点赞
			holder.zan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(zanListener!=null){
						// The position passed here is the adapter position, with the header row
						// counted.
						zanListener.doZan(position, bean.getId());
					}
				}
			});
			
			//评论
			if(bean.getInvitationreply()==null||bean.getInvitationreply().size()==0){
				// With no replies, the comment box is hidden and the comment button itself starts
				// a level-1 comment on the post.
				holder.layout_comment.setVisibility(View.GONE);
				holder.comment.setClickable(true);
				
				holder.comment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(commentListener!=null){
							commentListener.doComment("1", "", bean.getId());
						}
					}
				});
			}else{
				// With replies, the comment button gets no listener and is made non-clickable. New
				// comments start from writeComment inside the box instead.
				holder.comment.setClickable(false);
				holder.layout_comment.setVisibility(View.VISIBLE);
				
				addView(bean.getInvitationreply(),holder.comment_Content);
				
				// Shows the total number of replies, even though at most three are listed.
				holder.comment_num.setText(bean.getInvitationreply().size()+"");
				
				// Three or more replies show the underlined more link, which opens
				// MoreCommentActivity with the post id.
				if(bean.getInvitationreply()!=null&&bean.getInvitationreply().size()>=3){
					holder.moreComment.setVisibility(View.VISIBLE);
					
					holder.moreComment.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in=new Intent(context,MoreCommentActivity.class);
							in.putExtra("id", bean.getId());
							context.startActivity(in);
						}
					});
				}else{
					holder.moreComment.setVisibility(View.GONE);
				}
				

				
				holder.writeComment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(commentListener!=null){
							commentListener.doComment("1", "", bean.getId());
						}
					}
				});
			}
		
			
		}
		return view;
	
	}

	
	/**
	 * Appends one line per reply to layout: the first three when there are three or more, and all
	 * of them otherwise. Both branches build identical rows.
	 */
	private void addView(List<Invitationreply> list,LinearLayout layout){
		if(list.size()>=3){
			for(int i=0;i<3;i++){
				View view=LayoutInflater.from(context).inflate(R.layout.layout_commentitem, null);
				TextView name=(TextView) view.findViewById(R.id.userName);
				final Invitationreply bean=list.get(i);
				// Level "1" renders "name:content" and colours everything after the first colon.
				// For example, "Ann:hi" colours indices 4 to 6, which is "hi". A colon inside the
				// name moves that start.
				if(bean.getLevel().equals("1")){
					String content=bean.getUsername()+":"+bean.getContent();
					SpannableString spanString = new SpannableString(content);
					ForegroundColorSpan span = new ForegroundColorSpan(layout.getResources().getColor(R.color.txt_app_color));
					spanString.setSpan(span, content.indexOf(":")+1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					name.setText(spanString);
				}else{
					// Other levels render "name 回复 target:content" and colour two ranges: the
					// three characters " 回复" right after the name, and everything after the first
					// colon. For "Li", "Wu" and "ok" the text is "Li 回复 Wu:ok", the first span
					// covers 2 to 5, and the second covers 9 to 11.
					String titleName=bean.getUsername()+" 回复 "+bean.getReplyname()+":" +bean.getContent();
					SpannableString spanString = new SpannableString(titleName);
					ForegroundColorSpan span = new ForegroundColorSpan(layout.getResources().getColor(R.color.txt_app_color));
					spanString.setSpan(span, bean.getUsername().length(), bean.getUsername().length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					String text=spanString.toString();
					Log.e("text", spanString.toString());
					// Copying into a new SpannableString keeps the span already set, so the second
					// span adds to the first.
					SpannableString  textContent = new SpannableString(spanString);
					ForegroundColorSpan textspan = new ForegroundColorSpan(layout.getResources().getColor(R.color.txt_app_color));
					Log.e("text", text.indexOf(":")+"");
					textContent.setSpan(textspan, text.indexOf(":")+1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					name.setText(textContent);
				}
				
				// Tapping a reply starts a level-2 reply to that reply's author, under the reply's
				// post id.
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(commentListener!=null){
							commentListener.doComment("2", bean.getUserid(), bean.getInvitaid());
						}
					}
				});
				layout.addView(view);
			}
		}else{
			for(int i=0;i<list.size();i++){
				View view=LayoutInflater.from(context).inflate(R.layout.layout_commentitem, null);
				TextView name=(TextView) view.findViewById(R.id.userName);
				final Invitationreply bean=list.get(i);
				if(bean.getLevel().equals("1")){
					String content=bean.getUsername()+":"+bean.getContent();
					SpannableString spanString = new SpannableString(content);
					ForegroundColorSpan span = new ForegroundColorSpan(layout.getResources().getColor(R.color.txt_app_color));
					spanString.setSpan(span, content.indexOf(":")+1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					name.setText(spanString);
				}else{
					String titleName=bean.getUsername()+" 回复 "+bean.getReplyname()+":" +bean.getContent();
					SpannableString spanString = new SpannableString(titleName);
					ForegroundColorSpan span = new ForegroundColorSpan(layout.getResources().getColor(R.color.txt_app_color));
					spanString.setSpan(span, bean.getUsername().length(), bean.getUsername().length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					String text=spanString.toString();
					Log.e("text", spanString.toString());
					SpannableString  textContent = new SpannableString(spanString);
					ForegroundColorSpan textspan = new ForegroundColorSpan(layout.getResources().getColor(R.color.txt_app_color));
					Log.e("text", text.indexOf(":")+"");
					textContent.setSpan(textspan, text.indexOf(":")+1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					name.setText(textContent);
				}
				
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(commentListener!=null){
							commentListener.doComment("2", bean.getUserid(), bean.getInvitaid());
						}
					}
				});
				layout.addView(view);
			}
		}
	}
	
	/**
	 * Gathers the post row's views. It is built new for each row and never stored as a tag.
	 */
	class ViewHolder{
		ImageView icon;
		TextView UserName;
		TextView time;
		TextView content;
		ImageView newsPhoto;
		TextView title;
		RelativeLayout share,zan,comment;
		LinearLayout layout_comment;
		TextView moreComment;
		LinearLayout writeComment,comment_Content;
		TextView comment_num;
		TextView zan_num;
		ImageView image_content;
	}

	/**
	 * @return the commentListener
	 */
	public OnCommentListener getCommentListener() {
		return commentListener;
	}

	/**
	 * @param commentListener the commentListener to set
	 */
	public void setCommentListener(OnCommentListener commentListener) {
		this.commentListener = commentListener;
	}

	/**
	 * @return the zanListener
	 */
	public OnZanListener getZanListener() {
		return zanListener;
	}

	/**
	 * @param zanListener the zanListener to set
	 */
	public void setZanListener(OnZanListener zanListener) {
		this.zanListener = zanListener;
	}

	/**
	 * The like counter of the post row bound last. It stays null until a post row has been drawn.
	 */
	TextView zanNum;


	public void SetOnShareListener(OnShareListener listener){
		mOnShareListener=listener;
	}
	
	/**
	 * 分享的接口回调
	 *
	 */
	public interface OnShareListener {
		void DoShare(int position,Invitation bean);
	}
	/**
	 * 评论的接口回调
	 *
	 */
	public interface OnCommentListener {
		void doComment(String level,String userId,String invitaId);// level:1.评论，2.回复
	}
	
	/**
	 * 点赞接口的回调
	 *
	 */
	public interface OnZanListener {
		void doZan(int position,String invitaId);
	}
	
	
	/**
	 * Matches position against list indexes 0 to size-1, parses that post's topnum and stores it
	 * plus one, so "7" becomes "8". It then writes the new value to zanNum and redraws every row
	 * from the list. A non-numeric topnum throws NumberFormatException, and an empty list or an
	 * out-of-range position changes nothing.
	 */
	public void updateNum(int position){
		if(list!=null&&list.size()!=0){
			for(int i=0;i<list.size();i++){
				if(position==i){
					int num=Integer.valueOf(list.get(i).getTopnum());
					int result=++num;
					list.get(i).setTopnum(String.valueOf(result));
					zanNum.setText(String.valueOf(result));
					notifyDataSetChanged();
				}
			}
		}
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
