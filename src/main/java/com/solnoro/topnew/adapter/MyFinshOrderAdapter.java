/*
 * Lists finished orders in item_finish_layout rows with a fixed finished status, trip details and
 * a comment button. When evaluate is empty, the button opens SubmmitCommentActivity with the order
 * id. Otherwise it shows an already-commented label with no listener. Tapping the row opens
 * MyOrderDetailActivity with the bean and a "finish" extra of "1".
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.dz.ui.MyOrderDetailActivity;
import com.solnoro.topnew.dz.ui.SubmmitCommentActivity;
import com.solnoro.topnew.entity.OrderAndCommentBean;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

public class MyFinshOrderAdapter extends BaseAdapter<OrderAndCommentBean> {

	public MyFinshOrderAdapter(Context activity,
			List<OrderAndCommentBean> list) {
		super(activity, list);
	}

	public static final int GetListById = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// Always inflates a fresh row so no listener carries over
		if (null == mHolder) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_finish_layout, null);
			mHolder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
			mHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			mHolder.txt_mdd = (TextView) convertView.findViewById(R.id.txt_mdd);
			mHolder.txt_cfd = (TextView) convertView.findViewById(R.id.txt_cfd);
			mHolder.txt_start_time = (TextView) convertView.findViewById(R.id.txt_start_time);
			mHolder.txt_days = (TextView) convertView.findViewById(R.id.txt_days);
			mHolder.txt_nums = (TextView) convertView.findViewById(R.id.txt_nums);
			mHolder.btn_click = (TextView) convertView.findViewById(R.id.btn_click);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		final OrderAndCommentBean bean = getItem(position);
		mHolder.txt_type.setText("订单状态：已完结");
		// substring(0,19) keeps the first nineteen characters of addtime and throws if it is
		// shorter.
		mHolder.txt_time.setText("订单生成时间："+bean.getAddtime().substring(0,19));
		mHolder.txt_mdd.setText("目的城市："+bean.getDestination());
		mHolder.txt_cfd.setText("出发城市："+bean.getStartcity());
		mHolder.txt_start_time.setText("出行时间："+bean.getStarttime());
		mHolder.txt_days.setText("游玩时间："+bean.getDays()+"天");
		// Only the adult count is shown here. The order adapter above adds adults and children
		// together.
		mHolder.txt_nums.setText("成人数："+bean.getAdults()+"人");
		// A null or empty evaluate means no comment has been submitted for this order.
		if(StringUtils.isEmptyOrNull(bean.getEvaluate())){
			mHolder.btn_click.setText("评价");
			mHolder.btn_click.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, SubmmitCommentActivity.class).putExtra("id", bean.getId()));
				}
			});
		}else{
			mHolder.btn_click.setText("已评价");
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bean goes through putExtra, so OrderAndCommentBean must be Serializable or
				// Parcelable.
				mContext.startActivity(new Intent(mContext,MyOrderDetailActivity.class).putExtra("bean", bean).putExtra("finish", "1"));
			}
		});
		return convertView;
	}

	class Holder {
		TextView txt_type, txt_time, txt_mdd, txt_cfd,
				txt_start_time, txt_days, txt_nums, btn_detail,btn_click;
	}

}
