/*
 * Builds one row per FriendBean for a feed of friends' posts. Each row shows the author's avatar
 * and name, the text, an optional reply image, an optional linked news title, the date, a like
 * count and a nested list of comments. Taps are handed to optional listener interfaces that the
 * caller registers; each call is null-checked, so a listener that is not set just ignores the tap.
 * updateNum and AddItemComment change entries of the shared list in place and then call
 * notifyDataSetChanged, which makes getView rebuild the visible rows.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.DynamicCommentBean;
import com.solnoro.topnew.entity.FriendBean;
import com.solnoro.topnew.ui.home.NewsDetailActivity;
import com.solnoro.topnew.ui.person.ItemDynamicDetailActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsDynamicAdapter extends BaseAdapter<FriendBean> {

	/**
	 * Same list object given to the superclass, kept here so updateNum and AddItemComment can
	 * change its entries directly.
	 */
	List<FriendBean> list;
	private OnFriendsZanListener zanListener;
	/**
	 * Reassigned on every getView call, so it points at the like TextView of whichever row was
	 * built last.
	 */
	TextView zanNum;

	public FriendsDynamicAdapter(Context activity, List<FriendBean> list) {
		super(activity, list);
		this.list=list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FriendBean bean = getItem(position);		
		// A new layout is inflated on every call and convertView is never reused, so each listener
		// below captures this call's position and bean.
		ViewHolder holder=new ViewHolder();
		View view= LayoutInflater.from(mContext).inflate(R.layout.item_personpage, null);
		holder.name=(TextView)view.findViewById(R.id.UserName);
		holder.image=(ImageView) view.findViewById(R.id.icon);
		holder.content=(TextView)view.findViewById(R.id.content);
		holder.content_img=(ImageView)view.findViewById(R.id.content_img);
		holder.linkphoto=(ImageView)view.findViewById(R.id.newsPhoto);
		holder.layout01=(LinearLayout)view.findViewById(R.id.layout01);
		holder.share=(TextView)view.findViewById(R.id.share);
		holder.praise=(TextView)view.findViewById(R.id.zan);
		holder.time=(TextView)view.findViewById(R.id.time);
		holder.comment=(TextView)view.findViewById(R.id.comment);
		holder.title=(TextView)view.findViewById(R.id.title);
		holder.listView=(ListView)view.findViewById(R.id.listView);
		
		zanNum = holder.praise;
		if(!StringUtils.isEmptyOrNull(bean.getHeadimage())){
			// Head image paths that contain "http" are used as they are; any other path is treated
			// as relative and gets the site host in front.
			if(bean.getHeadimage().contains("http")){
				BaseApplication.mApplication.imageLoader.displayImage(bean.getHeadimage(), holder.image);
			}else{
				String imageurl="http://www.newsfeed.example"+bean.getHeadimage();
				BaseApplication.mApplication.imageLoader.displayImage(imageurl, holder.image);
			}
		}
		holder.name.setText(bean.getUsername());
		if(!StringUtils.isEmptyOrNull(bean.getReplyimage())){
			holder.content_img.setVisibility(View.VISIBLE);
			// Unlike the head image, the reply image path always gets the host prefix, with no
			// check for "http".
			String imageUrl01="http://www.newsfeed.example"+bean.getReplyimage();
			BaseApplication.mApplication.imageLoader.displayImage(imageUrl01, holder.content_img);
			List<String> list = new ArrayList<String>();
			list.add(imageUrl01);
		}
		//图标点击
		holder.image.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mOnJumpPersonListener!=null)
					mOnJumpPersonListener.DoJump(position);
			}
		});
		//用户名点击
		holder.name.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mOnJumpPersonListener!=null)
					mOnJumpPersonListener.DoJump(position);
			}
		});
		
		holder.content.setText(bean.getContent());
		// With no news title the whole linked-news block is hidden; otherwise a tap on the title
		// opens NewsDetailActivity with the news id under the extra key "id".
		if(StringUtils.isEmptyOrNull(bean.getNewstitle())){
			holder.layout01.setVisibility(View.GONE);
		}else{
			holder.title.setText(bean.getNewstitle());
			holder.title.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent in=new Intent(mContext,NewsDetailActivity.class);
					in.putExtra("id", bean.getNewsid());
					mContext.startActivity(in);			
				}
			});	
		}
		// Keeps only the first ten characters of addtime, so addtime must be at least ten
		// characters long or subSequence throws StringIndexOutOfBoundsException.
		holder.time.setText(bean.getAddtime().subSequence(0, 10));
		holder.praise.setText(bean.getTopnum());
		//分享
		holder.share.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mOnShareClickListener!=null){
					mOnShareClickListener.DoShare(position);
				}
			}
		});
		//点赞
		holder.praise.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(zanListener!=null){
					// Passes the bean's own id along with the row position, so the listener can
					// send the like to the server and then call updateNum(position).
					zanListener.doZan(position, bean.getId());
				}
			}
		});
		holder.comment.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mOnCommentClickListener!=null)
					mOnCommentClickListener.DoComment(position);
			}
		});		
		if(bean.getNewsReplyReply()!=null && bean.getNewsReplyReply().size()>0 ){
			holder.listView.setVisibility(View.VISIBLE);
			DynamicItemCommentAdapter mAdapter=new DynamicItemCommentAdapter(mActivity, bean.getNewsReplyReply());
			holder.listView.setAdapter(mAdapter);
			// Sets the nested ListView's height from its children so that every comment shows
			// inside the outer row without scrolling on its own.
			BaseActivity.setListViewHeightBasedOnChildren(holder.listView);
			holder.listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int childPosition, long id) {
					if(mOnItemCommentClickListener!=null)
						mOnItemCommentClickListener.DoItemComment(position,childPosition);
				}
			});
		}else
			holder.listView.setVisibility(View.GONE);
		
		view.setTag(holder);
		view.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A tap anywhere else on the row opens the detail screen and passes the whole bean
				// under the key "bean".
				mActivity.startActivity(new Intent(mActivity, ItemDynamicDetailActivity.class).putExtra("bean", bean));
			}
		});
		return view;
	}
	public OnFriendsZanListener getZanListener() {
		return zanListener;
	}

	public void setZanListener(OnFriendsZanListener zanListener) {
		this.zanListener = zanListener;
	}
	//跳转到个人信息页
	public OnJumpPersonListener mOnJumpPersonListener;
	public interface OnJumpPersonListener {
		public abstract void DoJump(int position);
	}
	public void SetOnJumpPersonListener(OnJumpPersonListener mOnJumpPersonListener) {
		this.mOnJumpPersonListener = mOnJumpPersonListener;
	}
	
	//分享按钮
	public OnShareClickListener mOnShareClickListener;
	public interface OnShareClickListener {
		public abstract void DoShare(int position);
	}
	public void SetOnShareClickListener(OnShareClickListener mOnShareClickListener) {
		this.mOnShareClickListener = mOnShareClickListener;
	}
	//评论按钮
	public OnCommentClickListener mOnCommentClickListener;
	public interface OnCommentClickListener {
		public abstract void DoComment(int position);
	}
	public void SetOnCommentClickListener(OnCommentClickListener mOnCommentClickListener) {
		this.mOnCommentClickListener = mOnCommentClickListener;
	}
	//回复动态评论
	public OnItemCommentClickListener mOnItemCommentClickListener;
	public interface OnItemCommentClickListener {
		public abstract void DoItemComment(int position,int mPosition);
	}
	public void SetOnItemCommentClickListener(OnItemCommentClickListener mOnItemCommentClickListener) {
		this.mOnItemCommentClickListener = mOnItemCommentClickListener;
	}
	
	public interface OnFriendsZanListener{
		public abstract void doZan(int position,String id);
	}

	/**
	 * 更新点赞数
	 * @param position 所点击item位置
	 */
	public void updateNum(int position) {
		// An empty or null list is a no-op; otherwise only the entry whose index equals position
		// is changed.
		if(list == null || list.size()==0){
			return;
		}else{
			for(int i = 0; i<list.size(); i++){
				if(position == i){
					// Topnum must be a numeric string, or Integer.valueOf throws
					// NumberFormatException; for example "5" becomes 6 and is stored back as "6".
					int num = Integer.valueOf(list.get(i).getTopnum()) +1;
					//本地更新
					list.get(i).setTopnum(String.valueOf(num));
					// Also writes to zanNum, the like view of the last row built, before
					// notifyDataSetChanged redraws every row from the list.
					zanNum.setText(String.valueOf(num));
					notifyDataSetChanged();
				}
			}
		}
		
		
	}
	
	/**
	 * 添加评论
	 */
	public void AddItemComment(int position,String level,String comment,String Replyid,String Replyname) {
		if(list == null || list.size()==0){
			return;
		}else{
			DynamicCommentBean bean=new DynamicCommentBean();
			// The new comment takes the id of the post it is attached to, and the current user's
			// id and name come from PreferenceHelper.
			bean.setId(list.get(position).getId());
			bean.setContent(comment);
			bean.setLevel(level);
			bean.setUserid(PreferenceHelper.GetUserId(mContext));
			bean.setUsername(PreferenceHelper.GetUserName(mContext));
			bean.setReplyid(Replyid);			
			bean.setReplyname(Replyname);		
			list.get(position).getNewsReplyReply().add(bean);
			notifyDataSetChanged();
		}
	}
	
	class ViewHolder{
		TextView name,content,share,praise,time,comment,information,title;
		ImageView image,content_img,linkphoto;
		LinearLayout layout01;
		ListView listView;
	}
}
