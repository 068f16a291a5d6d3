/*
 * Lists DzsBean entries with a photo, name, number, service count, introduction, specialties and a
 * row of star images for the rounded average rating. The customize button reflects isDz and
 * forwards the bean id to DzAddOrCancelListener. Tapping the row opens DzsDetailActivity with the
 * bean as an intent extra.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.dz.ui.DzsDetailActivity;
import com.solnoro.topnew.entity.DzsBean;
import com.solnoro.topnew.util.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class DzsListAdapter extends BaseAdapter<DzsBean> {

	public DzsListAdapter(Context activity, List<DzsBean> list) {
		super(activity, list);
	}

	/**
	 * Set through SetDzAddOrCancelListener; while it is null, taps on btn_dz do nothing.
	 */
	public DzAddOrCancelListener mDzAddOrCancelListener;

	class Holder {
		ImageView img;
		TextView txt_name;
		TextView txt_bh;
		TextView txt_ok;
		TextView txt_severcount;
		TextView txt_des;
		TextView btn_dz;

		LinearLayout layout_img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		// always inflate a fresh view, since AddStar appends star images to layout_img
		if (true) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dzs_layout, null);

			holder.btn_dz = (TextView) convertView.findViewById(R.id.btn_dz);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.layout_img = (LinearLayout) convertView.findViewById(R.id.layout_img);
			holder.txt_bh = (TextView) convertView.findViewById(R.id.txt_bh);
			holder.txt_des = (TextView) convertView.findViewById(R.id.txt_des);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_ok = (TextView) convertView.findViewById(R.id.txt_ok);
			holder.txt_severcount = (TextView) convertView.findViewById(R.id.txt_severcount);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final DzsBean bean = getItem(position);

		// Rounds avgcount half up to a whole number of stars, so 3.5 gives 4 and 3.49 gives 3. At
		// scale 0, toString has no decimal point, which lets parseInt read it.
		BigDecimal str = new BigDecimal(bean.getAvgcount());
		str = str.setScale(0, BigDecimal.ROUND_HALF_UP);
		int num = Integer.parseInt(str.toString());
		AddStar(holder.layout_img, num);

		if (!StringUtils.isEmptyOrNull(bean.getHeadimage())) {
			// The host prefix is always prepended here, even when the path already contains "://".
			mApplication.imageLoader.displayImage("http://www.tour-service.example" + bean.getHeadimage(), holder.img);
		}
		holder.txt_name.setText(bean.getRealname());
		holder.txt_bh.setText("NO." + bean.getId());
		holder.txt_severcount.setText("已服务" + bean.getSevercount() + "人");
		holder.txt_des.setText(bean.getIntroduce());
		holder.txt_ok.setText(bean.getBegoodat());
		
		// Both branches set the background and the text, so the button always follows isDz.
		if(bean.isDz()){
			holder.btn_dz.setBackgroundResource(R.drawable.bg_has_dz);
			holder.btn_dz.setText("已定制");
		}else{
			holder.btn_dz.setBackgroundResource(R.drawable.bg_no_dz);
			holder.btn_dz.setText("定制");
		}

		holder.btn_dz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 定制
				if (mDzAddOrCancelListener != null)
					mDzAddOrCancelListener.DoDz(bean.getId());
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Putting the bean into the intent requires DzsBean to be Serializable or
				// Parcelable.
				mContext.startActivity(new Intent(mContext, DzsDetailActivity.class).putExtra("bean", bean));
			}
		});
		return convertView;
	}

	/**
	 * Appends num star ImageViews to the end of layout and never removes existing ones; a num of
	 * zero or less adds none.
	 */
	public void AddStar(LinearLayout layout, int num) {
		for (int i = 0; i < num; i++) {
			ImageView img = new ImageView(mContext);
			img.setImageResource(R.drawable.btn_star_2);
			layout.addView(img);
		}
	}

	// 定制及取消定制
	public void SetDzAddOrCancelListener(DzAddOrCancelListener l) {
		this.mDzAddOrCancelListener = l;
	}

	public interface DzAddOrCancelListener {
		public void DoDz(String id);
	}

}
