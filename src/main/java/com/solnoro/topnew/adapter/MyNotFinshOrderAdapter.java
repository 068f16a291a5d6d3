/*
 * Binds each unfinished order to a freshly inflated row. Each row shows fixed order details and up
 * to three guide slots, built from the comma-separated sendto ids and the guideheadlist avatar
 * paths at the same index. One status branch is picked from two facts: whether receiving is empty
 * and whether guideid is "0". That branch sets each slot's status text, bind buttons and the
 * bottom action. Taps go out through the two public listener fields the host sets beforehand.
 * Avatar taps open DzsDetailActivity for that slot's guide id, and a tap on the whole row opens
 * MyOrderDetailActivity with the bean.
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

import com.solnoro.topnew.R;
import com.solnoro.topnew.dz.ui.DzsDetailActivity;
import com.solnoro.topnew.dz.ui.MyOrderDetailActivity;
import com.solnoro.topnew.entity.OrderAndCommentBean;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

/**
 * 未完成订单
 */
public class MyNotFinshOrderAdapter extends BaseAdapter<OrderAndCommentBean> {

	public static final int GetListById = 0;

	/**
	 * Receives cancel and finish taps from btn_click; while it is null those taps do nothing.
	 */
	public OnAdapterClickListener mOnAdapterClickListener;

	/**
	 * Receives bind taps from btn_01 to btn_03; while it is null those taps do nothing.
	 */
	public OnBangDingClickListener mOnBangDingClickListener;

	public MyNotFinshOrderAdapter(Context activity,
			List<OrderAndCommentBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder mHolder = null;
		// 每次都重新创建条目视图，不复用
		if (true) {
			// The constant-true condition inflates a new row on every call and drops the passed-in
			// view, so the else branch never runs. Visibility therefore always starts from the
			// layout defaults, which is why the VISIBLE calls below never need a matching reset.
			mHolder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_nofinish_layout, null);
			
			mHolder.txt_type = (TextView) view.findViewById(R.id.txt_type);
			mHolder.txt_time = (TextView)view.findViewById(R.id.txt_time);
			mHolder.txt_mdd = (TextView)view.findViewById(R.id.txt_mdd);
			mHolder.txt_cfd = (TextView)view.findViewById(R.id.txt_cfd);
			mHolder.txt_start_time = (TextView)view.findViewById(R.id.txt_start_time);
			mHolder.txt_days = (TextView)view.findViewById(R.id.txt_days);
			mHolder.txt_nums = (TextView)view.findViewById(R.id.txt_nums);
			mHolder.btn_detail = (TextView)view.findViewById(R.id.btn_detail);
			mHolder.btn_click = (TextView)view.findViewById(R.id.btn_click);
			
			mHolder.layout_img01 = (LinearLayout)view.findViewById(R.id.layout_img01);
			mHolder.layout_img02 = (LinearLayout)view.findViewById(R.id.layout_img02);
			mHolder.layout_img03 = (LinearLayout)view.findViewById(R.id.layout_img03);
			
			mHolder.img01 = (ImageView)view.findViewById(R.id.img01);
			mHolder.img02 = (ImageView)view.findViewById(R.id.img02);
			mHolder.img03 = (ImageView)view.findViewById(R.id.img03);
			
			mHolder.txt_01 = (TextView)view.findViewById(R.id.txt_01);
			mHolder.txt_02 = (TextView)view.findViewById(R.id.txt_02);
			mHolder.txt_03 = (TextView)view.findViewById(R.id.txt_03);
			
			mHolder.btn_01 = (TextView)view.findViewById(R.id.btn_01);
			mHolder.btn_02 = (TextView)view.findViewById(R.id.btn_02);
			mHolder.btn_03 = (TextView)view.findViewById(R.id.btn_03);
			view.setTag(mHolder);
		} else {
			mHolder = (Holder) view.getTag();
		}
		final OrderAndCommentBean bean = getItem(position);
		
		// Keeps the first 19 characters of addtime; a shorter string throws
		// StringIndexOutOfBoundsException.
		mHolder.txt_time.setText("订单生成时间："+bean.getAddtime().substring(0, 19));
		mHolder.txt_mdd.setText("目的城市："+bean.getDestination());
		mHolder.txt_cfd.setText("出发城市："+bean.getStartcity());
		mHolder.txt_start_time.setText("出行时间："+bean.getStarttime());
		mHolder.txt_days.setText("游玩时间："+bean.getDays()+"天");
		mHolder.txt_nums.setText("成人数："+bean.getAdults()+"人");
		
		// Slot i shows guideheadlist[i] and opens sendto[i]. split never returns an empty array
		// here, because an empty string gives [""], so the length >= 1 test always passes. For
		// example, "5,8" gives two slots.
		final String[] sendto = bean.getSendto().split(",");
		final String[] guideheadlist = bean.getGuideheadlist().split(",");
		if(sendto.length>=1){
			mHolder.layout_img01.setVisibility(View.VISIBLE);
			// Index 0 needs no length check, since split returned at least one element. A path
			// without "http" is treated as relative to the server and gets the host prefix.
			if(guideheadlist[0].contains("http")){
				mApplication.imageLoader.displayImage(guideheadlist[0], mHolder.img01);
			}else{
				mApplication.imageLoader.displayImage("http://www.tripserver.example"+guideheadlist[0], mHolder.img01);
			}
			mHolder.img01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.startActivity(new Intent(mActivity,
							DzsDetailActivity.class).putExtra("id", sendto[0]));
				}
			});
		}
		
		if(sendto.length>=2){
			mHolder.layout_img02.setVisibility(View.VISIBLE);
			// With fewer avatars than ids, the slot is still shown and clickable, just with no
			// image loaded.
			if(guideheadlist.length<2){
			}else if(guideheadlist[1].contains("http")){
				mApplication.imageLoader.displayImage(guideheadlist[1], mHolder.img02);
			}else{
				mApplication.imageLoader.displayImage("http://www.tripserver.example"+guideheadlist[1], mHolder.img02);
			}
			mHolder.img02.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.startActivity(new Intent(mActivity,
							DzsDetailActivity.class).putExtra("id", sendto[1]));
				}
			});
		}
		
		if(sendto.length>=3){
			mHolder.layout_img03.setVisibility(View.VISIBLE);
			if(guideheadlist.length<3){
			}else if(guideheadlist[2].contains("http")){
				mApplication.imageLoader.displayImage(guideheadlist[2], mHolder.img03);
			}else{
				mApplication.imageLoader.displayImage("http://www.tripserver.example"+guideheadlist[2], mHolder.img03);
			}
			mHolder.img03.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.startActivity(new Intent(mActivity,
							DzsDetailActivity.class).putExtra("id", sendto[2]));
				}
			});
		}
		

		// The branches are: no receiving and guideid "0" means waiting for acceptance; receiving
		// set and guideid "0" means some guides accepted and can be bound; receiving set and
		// guideid not "0" means a guide is bound. Empty receiving with a non-"0" guideid matches
		// none of them, so the status texts keep the layout defaults and btn_click gets no
		// listener.
		if(StringUtils.isEmptyOrNull(bean.getReceiving())&&bean.getGuideid().equals("0")){
			//订单状态
			mHolder.txt_type.setText("订单状态：未完成");
			mHolder.txt_01.setText("待接单");
			mHolder.txt_02.setText("待接单");
			mHolder.txt_03.setText("待接单");
			mHolder.btn_click.setText("取消订单");
			//没接单 没人绑定
			mHolder.btn_click.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnAdapterClickListener != null) {
						mOnAdapterClickListener.DoClick(bean.getId(),"取消");
					}
				}
			});
		}else if(!StringUtils.isEmptyOrNull(bean.getReceiving())&&bean.getGuideid().equals("0")){
			//订单状态
			mHolder.txt_type.setText("订单状态：未完成");
			//（已接单 待绑定）
			String[] receiving = bean.getReceiving().split(",");
			
			if(sendto.length>=1){
				for(int i =0;i<receiving.length;i++){
					if(sendto[0].equals(receiving[i])){
						mHolder.txt_01.setText("已接单");
						mHolder.btn_01.setVisibility(View.VISIBLE);
						mHolder.btn_01.setText("绑定");
						mHolder.btn_01.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mOnBangDingClickListener != null) {
									mOnBangDingClickListener.DoBangDing(bean.getId(),sendto[0]);
								}
							}
						});
					}
				}
			}
			if(sendto.length>=2){
				for(int i =0;i<receiving.length;i++){
					if(sendto[1].equals(receiving[i])){
						mHolder.txt_02.setText("已接单");
						mHolder.btn_02.setVisibility(View.VISIBLE);
						mHolder.btn_02.setText("绑定");
						mHolder.btn_02.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mOnBangDingClickListener != null) {
									mOnBangDingClickListener.DoBangDing(bean.getId(),sendto[1]);
								}
							}
						});
					}
				}
			}
			if(sendto.length>=3){
				for(int i =0;i<receiving.length;i++){
					if(sendto[2].equals(receiving[i])){
						mHolder.txt_03.setText("已接单");
						mHolder.btn_03.setVisibility(View.VISIBLE);
						mHolder.btn_03.setText("绑定");
						mHolder.btn_03.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mOnBangDingClickListener != null) {
									mOnBangDingClickListener.DoBangDing(bean.getId(),sendto[2]);
								}
							}
						});
					}
				}
			}
			
			mHolder.btn_click.setText("取消订单");
			mHolder.btn_click.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnAdapterClickListener != null) {
						mOnAdapterClickListener.DoClick(bean.getId(),"取消");
					}
				}
			});
		}else if(!StringUtils.isEmptyOrNull(bean.getReceiving())&&!bean.getGuideid().equals("0")){
			//订单状态
			mHolder.txt_type.setText("订单状态：未完成");
			//（显示 已绑定）
			
			if(sendto.length>=1){
				// The slot is marked bound when its own sendto entry equals guideid. For example,
				// guideid "8" with sendto "5,8" marks only slot 2.
				for(int i =0;i<sendto.length;i++){
					if(sendto[0].equals(bean.getGuideid())){
						mHolder.txt_01.setText("已绑定");
					}
				}
			}
			if(sendto.length>=2){
				for(int i =0;i<sendto.length;i++){
					if(sendto[1].equals(bean.getGuideid())){
						mHolder.txt_02.setText("已绑定");
					}
				}
			}
			if(sendto.length>=3){
				for(int i =0;i<sendto.length;i++){
					if(sendto[2].equals(bean.getGuideid())){
						mHolder.txt_03.setText("已绑定");
					}
				}
			}

			// Once a guide is bound, the bottom action switches from cancel to finish.
			mHolder.btn_click.setText("完成");
			mHolder.btn_click.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnAdapterClickListener != null) {
						mOnAdapterClickListener.DoClick(bean.getId(),"完成");
					}
				}
			});
		}

		// The row tap passes the whole bean plus finish "0" to the detail screen.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, MyOrderDetailActivity.class)
						.putExtra("bean", bean).putExtra("finish","0"));
			}
		});
		
		return view;
	}

	/**
	 * Holds the child views found once per inflate, so the binding code below reads fields instead
	 * of calling findViewById.
	 */
	class Holder {
		TextView txt_type;
		TextView txt_time;
		TextView txt_mdd;
		TextView txt_cfd;
		TextView txt_start_time;
		TextView txt_days;
		TextView txt_nums;
		TextView btn_detail;
		TextView btn_click;
		
		LinearLayout layout_img01;
		LinearLayout layout_img02;
		LinearLayout layout_img03;
		
		ImageView img01;
		ImageView img02;
		ImageView img03;

		TextView txt_01;
		TextView txt_02;
		TextView txt_03;

		TextView btn_01;
		TextView btn_02;
		TextView btn_03;
		
	}

	public void SetOnAdapterClickListener(
			OnAdapterClickListener mOnAdapterClickListener) {
		this.mOnAdapterClickListener = mOnAdapterClickListener;
	}

	/**
	 * In this adapter, type is "取消" from the two unbound states or "完成" from the bound state, and
	 * id is the order id.
	 */
	public interface OnAdapterClickListener {
		// 取消或完成订单
		void DoClick(String id,String type);
	}
	// 绑定
	public interface OnBangDingClickListener {
		/**
		 * id is the order id; sendId is the sendto entry of the tapped slot.
		 */
		void DoBangDing(String id,String sendId);
	}
	public void setOnBangDingClickListener(
			OnBangDingClickListener mOnBangDingClickListener) {
		this.mOnBangDingClickListener = mOnBangDingClickListener;
	}
}
