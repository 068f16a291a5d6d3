/*
 * Shows orders in item_my_dzsorder_layout rows and lets the current guide take an order. getView
 * fills in contact and trip details. It then picks the action label from finish, receiving,
 * guideid and the guide value read from PreferenceHelper.GetIsguide. A tap on the take label goes
 * to an OnReceiveClickListener set through SetOnReceiveClickListener, and a tap on the row opens
 * MyOrderDetailActivity with the bean.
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
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.dz.ui.MyOrderDetailActivity;
import com.solnoro.topnew.entity.OrderAndCommentBean;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

public class MyDzsOrderAdapter extends BaseAdapter<OrderAndCommentBean> {

	public MyDzsOrderAdapter(Context activity, List<OrderAndCommentBean> list) {
		super(activity, list);
	}

	/**
	 * Null until SetOnReceiveClickListener is called. The take-order clicks check it and do
	 * nothing while it is null.
	 */
	public OnReceiveClickListener mOnReceiveClickListener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// Always inflates a fresh row so no listener or background carries over
		if (null == mHolder) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_dzsorder_layout, null);
			mHolder.img = (ImageView) convertView.findViewById(R.id.img_user);
			mHolder.txt_nickname = (TextView) convertView
					.findViewById(R.id.txt_nickname);
			mHolder.txt_mdd = (TextView) convertView.findViewById(R.id.txt_mdd);
			mHolder.txt_realname = (TextView) convertView
					.findViewById(R.id.txt_realname);
			mHolder.txt_phone = (TextView) convertView
					.findViewById(R.id.txt_phone);
			mHolder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			mHolder.txt_days = (TextView) convertView
					.findViewById(R.id.txt_days);
			mHolder.btn_click=(TextView)convertView.findViewById(R.id.btn_click);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		final OrderAndCommentBean bean = getItem(position);
		// A null or empty head path leaves the avatar as inflated. A value containing "http" is
		// used as a full URL, and any other value is appended to a fixed host.
		if(!StringUtils.isEmptyOrNull(bean.getUserheadimage())){
			if(bean.getUserheadimage().contains("http")){
				mApplication.imageLoader.displayImage(bean.getUserheadimage(), mHolder.img);
			}else{
				mApplication.imageLoader.displayImage("http://www.travelsite.example"+bean.getUserheadimage(), mHolder.img);	
			}
		}
		mHolder.txt_nickname.setText(bean.getUsername());
		mHolder.txt_mdd.setText("目的地：" + bean.getDestination());
		mHolder.txt_realname.setText("姓名：" + bean.getRealname());
		mHolder.txt_phone.setText("电话：" + bean.getPhone());
		// Adults and children are parsed and summed, so "2" and "1" show 3. A non-numeric or empty
		// value makes parseInt throw NumberFormatException.
		mHolder.txt_num.setText("人数："
				+ (Integer.parseInt(bean.getAdults()) + Integer.parseInt(bean
						.getChilds())) + "人");
		mHolder.txt_days.setText("游玩天数：" + bean.getDays() + "天");
		// finish "1" shows the finished label with the background removed. Values other than "0"
		// and "1" leave the button as inflated, and getFinish must be non-null.
		if (bean.getFinish().equals("1")) {
			mHolder.btn_click.setBackgroundResource(0);
			mHolder.btn_click.setText("已完结");
			mHolder.btn_click.setTextColor(mHolder.btn_click.getResources().getColor(R.color.txt_app_color));
		} else if (bean.getFinish().equals("0")) {
			// When nobody has taken the order and no guide is assigned, the take label is shown.
			// Its tap reports this order id and the current guide value to the listener.
			if (StringUtils.isEmptyOrNull(bean.getReceiving())&&StringUtils.isEquals(bean.getGuideid(), "0")) {
				mHolder.btn_click.setText("接单");
				mHolder.btn_click.setTextColor(mHolder.btn_click.getResources().getColor(R.color.white));
				mHolder.btn_click.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(null!=mOnReceiveClickListener){
							mOnReceiveClickListener.DoRecriver(bean.getId(), PreferenceHelper.GetIsguide(mContext));
						}
					}
				});
			} else if(!StringUtils.isEmptyOrNull(bean.getReceiving())&&StringUtils.isEquals(bean.getGuideid(), "0")){
				// receiving is a comma-separated list. For "12,34" and a current guide value of
				// "34", the loop finds a match and the taken label is shown instead of the button.
				String[]strings=bean.getReceiving().split(",");
				boolean isReceiving=false;
				for(int i=0;i<strings.length;i++){
					if(strings[i].equals(PreferenceHelper.GetIsguide(mContext))){
						isReceiving=true;
				    	break;
				    }	
				}
				if(isReceiving==true){
					//已接单
					mHolder.btn_click.setBackgroundResource(0);
					mHolder.btn_click.setText("已接单");
					mHolder.btn_click.setTextColor(mHolder.btn_click.getResources().getColor(R.color.txt_app_color));
				}else{
					mHolder.btn_click.setText("接单");
					mHolder.btn_click.setTextColor(mHolder.btn_click.getResources().getColor(R.color.white));
					mHolder.btn_click.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(null!=mOnReceiveClickListener){
								mOnReceiveClickListener.DoRecriver(bean.getId(), PreferenceHelper.GetIsguide(mContext));
							}
						}
					});
				}
			} else if(!StringUtils.isEmptyOrNull(bean.getReceiving())&&!StringUtils.isEquals(bean.getGuideid(), "0")) {
				// With a guide assigned, the bound label appears only when that guide equals the
				// current guide value. Otherwise no branch runs, so the button keeps its inflated
				// look and has no listener. The same is true when receiving is empty while guideid
				// is not "0".
				if(bean.getGuideid().equals(PreferenceHelper.GetIsguide(mContext))){
					//已绑定
					mHolder.btn_click.setBackgroundResource(0);
					mHolder.btn_click.setTextColor(mHolder.btn_click.getResources().getColor(R.color.txt_app_color));
					mHolder.btn_click.setText("已绑定");
				}
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						MyOrderDetailActivity.class);
				// putExtra with the bean requires OrderAndCommentBean to be Serializable or
				// Parcelable.
				intent.putExtra("bean", bean);
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}

	class Holder {
		ImageView img;
		TextView txt_nickname, txt_mdd, txt_realname, txt_phone, txt_num,
				txt_days,btn_click;
	}

	public void SetOnReceiveClickListener(OnReceiveClickListener onReceiveClickListener){
		this.mOnReceiveClickListener=onReceiveClickListener;
	}
	
	/**
	 * Callback for a tap on the take label. It receives the order id and the value of
	 * PreferenceHelper.GetIsguide for this context.
	 */
	public interface OnReceiveClickListener{
		
		public void DoRecriver(String orderId, String userId);
	}
}
