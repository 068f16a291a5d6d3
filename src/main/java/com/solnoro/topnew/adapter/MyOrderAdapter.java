/*
 * Shows OrderBean rows with an image, title, time and content. The flag given at construction
 * picks the row style: with 1, the time is hidden and the order button is shown. A tap on that
 * button reports the row position to OnOrderClickListener, which the host registers through
 * SetOnOrderClickListener.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.OrderBean;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

/**
 * 我的订单
 */
public class MyOrderAdapter extends BaseAdapter<OrderBean> {

	/**
	 * Only the value 1 changes the layout; any other value keeps the layout defaults.
	 */
	int flag = 0;

	public OnOrderClickListener mOnOrderClickListener;

	public MyOrderAdapter(Context activity, List<OrderBean> list, int flag) {
		super(activity, list);
		this.flag = flag;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder mHolder = null;
		// 每次都重新创建条目视图，不复用
		if (true) {
			mHolder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_myorder_layout, null);
			mHolder.img = (ImageView) view.findViewById(R.id.img);
			mHolder.txt_title = (TextView) view.findViewById(R.id.txt_title);
			mHolder.txt_time = (TextView) view.findViewById(R.id.txt_time);
			mHolder.txt_content = (TextView) view.findViewById(R.id.txt_content);
			mHolder.btn_order = (TextView) view.findViewById(R.id.btn_order);
			// Applied right after inflating. Since every call inflates a new row, other flag
			// values never need this undone.
			if (flag == 1) {
				mHolder.txt_time.setVisibility(View.GONE);
				mHolder.btn_order.setVisibility(View.VISIBLE);
			}
			view.setTag(mHolder);
		} else {
			mHolder = (Holder) view.getTag();
		}
		OrderBean bean = getItem(position);
		// An empty or null image leaves the ImageView at whatever the layout sets.
		if (!StringUtils.isEmptyOrNull(bean.getImg())) {
			mApplication.imageLoader.displayImage(bean.getImg(), mHolder.img);
		}
		mHolder.txt_title.setText(bean.getTitle());
		mHolder.txt_time.setText(bean.getTime());
		mHolder.txt_content.setText(bean.getTxt_content());
		// Attached whatever the flag. The listener reports the position captured at bind time, so
		// the host resolves it against the current list.
		mHolder.btn_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnOrderClickListener != null) {
					mOnOrderClickListener.DoOrder(position);
				}
			}
		});
		return view;
	}

	class Holder {
		ImageView img;
		TextView txt_title;
		TextView txt_time;
		TextView txt_content;
		TextView btn_order;
	}

	public void SetOnOrderClickListener(
			OnOrderClickListener mOnOrderClickListener) {
		this.mOnOrderClickListener = mOnOrderClickListener;
	}

	public interface OnOrderClickListener {
		/**
		 * position is the index into this adapter's data list.
		 */
		void DoOrder(int position);
	}
}
