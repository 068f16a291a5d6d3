/*
 * Lists followed users with their name and avatar, caching the row's views in a holder tag and
 * loading avatars through the shared image loader held by the application.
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
import com.solnoro.topnew.entity.Attention;

import java.util.List;

public class MyAttentionAdapter extends BaseAdapter<Attention> {

	public MyAttentionAdapter(Context activity, List<Attention> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_attention, null);
			holder.image = (ImageView) view.findViewById(R.id.imgHeadIcon);
			holder.name = (TextView) view.findViewById(R.id.userName);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Attention bean = getItem(position);
		holder.name.setText(bean.getUsername());
		String imageUrl = bean.getHeadimage();
		if (imageUrl != null && !imageUrl.contains("http://") && !imageUrl.contains("https://")) {
			imageUrl = "http://www.news-host.example" + imageUrl;
		}
		BaseApplication.mApplication.imageLoader.displayImage(imageUrl, holder.image);
		return view;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
	}
}
