/*
 * Shows each prize redemption: the prize name, the shipping state from signtype, the redemption
 * date, and either a tracking number or a redemption code, depending on rewardtype. A row tap
 * opens PrizeDetailActivity with the bean's sign_reward object as the "bean" extra.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.BoradBean;
import com.solnoro.topnew.ui.sign.PrizeDetailActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

/**
 * 我的奖品
 */
public class MyPirzeAdapter extends BaseAdapter<BoradBean> {

	public MyPirzeAdapter(Context activity, List<BoradBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder mHolder = null;
		// 每次都重新创建条目视图，不复用
		if (true) {
			mHolder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_myprize_layout, null);
			mHolder.txt01 = (TextView) view.findViewById(R.id.txt01);
			mHolder.txt02 = (TextView) view.findViewById(R.id.txt02);
			mHolder.txt03 = (TextView) view.findViewById(R.id.txt03);
			mHolder.txt04 = (TextView) view.findViewById(R.id.txt04);
			view.setTag(mHolder);
		} else {
			mHolder = (Holder) view.getTag();
		}
		
		final BoradBean bean = getItem(position);

		mHolder.txt01.setText("我的奖品：" + bean.getRewardname());
		// signtype "1" means not shipped and "2" means shipped; any other value leaves the
		// layout's text.
		if(bean.getSigntype().equals("1")){
			mHolder.txt02.setText("未发货");
		}else if(bean.getSigntype().equals("2")){
			mHolder.txt02.setText("已发货");
		}
		mHolder.txt03.setText("兑换日期：" + bean.getAddtime());
		// Reward type "1" shows a tracking number, with 暂无 when it is empty or null. Every other
		// type shows the same field as a redemption code, with no placeholder.
		if(bean.getRewardtype().equals("1")){
			if(!StringUtils.isEmptyOrNull(bean.getCdkeyorexpnum())){
				mHolder.txt04.setText("快递单号：" + bean.getCdkeyorexpnum());
			}else{
				mHolder.txt04.setText("快递单号：" + "暂无");
			}
		}else{
			mHolder.txt04.setText("兑换码：" + bean.getCdkeyorexpnum());
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the nested sign_reward object, not the row bean itself.
				mActivity.startActivity(new Intent(mActivity, PrizeDetailActivity.class).putExtra("bean", bean.getSign_reward()));
			}
		});
		return view;
	}

	class Holder {
		/**奖品*/
		TextView txt01;
		/**已发货？*/
		TextView txt02;
		/**兑换日期*/
		TextView txt03;
		/**快递单号或兑换码*/
		TextView txt04;
	}
}
