/*
 * Lists PrizeBean rewards with the reward image, name, expiry and required code, each row a third
 * of the screen tall. Tapping a row opens PrizeDetailActivity with the bean as the "bean" extra.
 * Tapping the pay button hands the row position to the OnExchangeClickListener registered through
 * SetOnExchangeClickListener. The context, activity and application fields are inherited from the
 * generic BaseAdapter superclass.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.PrizeBean;
import com.solnoro.topnew.ui.sign.PrizeDetailActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

public class PrizeAdapter extends BaseAdapter<PrizeBean>{
	
	public PrizeAdapter(Context activity, List<PrizeBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder=null;
		// rows are always inflated anew
		if(true){
			holder=new Holder();
			view=LayoutInflater.from(mContext).inflate(R.layout.item_jp_layout, null);
			holder.layout_item=(RelativeLayout)view.findViewById(R.id.layout_item);
			holder.img=(ImageView)view.findViewById(R.id.img);
			holder.txt_name=(TextView)view.findViewById(R.id.txt_name);
			holder.txt_time=(TextView)view.findViewById(R.id.txt_time);
			holder.txt_num=(TextView)view.findViewById(R.id.txt_num);
			holder.btn_pay=(TextView)view.findViewById(R.id.btn_pay);
			view.setTag(holder);
		}else {
			holder=(Holder)view.getTag();
		}
		
		StringUtils. getScreenWidth(mActivity);
		// Row height is the screen height divided by three with integer division, so 1920 gives
		// 640 and 1000 gives 333.
		int height=StringUtils. getScreenHeight(mActivity);
		// LinearLayout params are used here, with the width filling the parent, so layout_item is
		// expected to sit inside a LinearLayout in item_jp_layout.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height/3);
		holder.layout_item.setLayoutParams(lp);
		
		final PrizeBean bean=getItem(position);
		// The image is requested only when a relative path exists; that path is appended to the
		// fixed host prefix to form the full URL.
		if(!StringUtils.isEmptyOrNull(bean.getRewardimage())){
			mApplication.imageLoader.displayImage("http://www.topnews.example"+bean.getRewardimage(), holder.img);
		}
		holder.txt_name.setText(bean.getRewardname());
		// The end time is cut to its first ten characters after a fixed label, so getEndtime()
		// must be non-null and at least ten characters long.
		holder.txt_time.setText("有效期至"+bean.getEndtime().substring(0,10));
		holder.txt_num.setText(bean.getNeedcode());
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener captures the final bean, so each row opens the detail screen for
				// the prize it was bound to.
				mActivity.startActivity(new Intent(mActivity, PrizeDetailActivity.class).putExtra("bean", bean));
			}
		});
		
		holder.btn_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If no listener is registered, tapping the pay button does nothing.
				if(mOnExchangeClickListener!=null){
					mOnExchangeClickListener.DoExchange(position);
				}
			}
		});
		return view;
	}
	class Holder{
		RelativeLayout layout_item;
		ImageView img;
		TextView txt_name;
		TextView txt_time;
		TextView txt_num;
		TextView btn_pay;
	}
	
	public interface OnExchangeClickListener{
		void DoExchange(int position);
	}
	
	/**
	 * Null until SetOnExchangeClickListener is called; one listener serves every row, and a later
	 * call replaces it.
	 */
	OnExchangeClickListener mOnExchangeClickListener;
	
	public void SetOnExchangeClickListener(OnExchangeClickListener listener){
		mOnExchangeClickListener=listener;
	}
	
	
}
