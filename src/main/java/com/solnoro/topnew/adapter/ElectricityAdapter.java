/*
 * Binds ElectricityBean entries to item_province rows that show a name, an introduction and an
 * image loaded from the fixed host plus the bean's electricityimage path, reusing rows through a
 * ViewHolder tag.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.ElectricityBean;

import java.util.List;

public class ElectricityAdapter extends BaseAdapter<ElectricityBean> {
	
	class ViewHolder {
		ImageView imageIcon;
		TextView name;
		TextView introduce;
	}

	public ElectricityAdapter(Context activity, List<ElectricityBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int poaition, View converView, ViewGroup parent) {
		ViewHolder holder;
		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(mContext).inflate(R.layout.item_province, null);
			holder.name = (TextView) converView.findViewById(R.id.name);
			holder.introduce = (TextView) converView.findViewById(R.id.introduce);
			holder.imageIcon = (ImageView) converView.findViewById(R.id.imageIcon);
			// Set once at inflation because nothing in this adapter hides introduce again, so
			// recycled rows keep it visible.
			holder.introduce.setVisibility(View.VISIBLE);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		ElectricityBean item = getItem(poaition);
		holder.name.setText(item.getElectricityname());
		holder.introduce.setText(item.getIntroduce());
		// imageIcon is made visible on every bind, whether the row is new or recycled.
		holder.imageIcon.setVisibility(View.VISIBLE);
		BaseApplication.mApplication.imageLoader.displayImage("http://www.tour-service.example" + item.getElectricityimage(), holder.imageIcon);
		return converView;
	}

}
