/*
 * Adapts SubscribeEntity items to item_sub rows and recycles the view the list passes back. A null
 * view is inflated and its image, topicName and num views are kept in a ViewHoldr tag; a non-null
 * view gets that holder back from its tag.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.SubscribeEntity;

import java.util.List;

public class MySubAdapter extends BaseAdapter<SubscribeEntity> {

	public MySubAdapter(Context activity, List<SubscribeEntity> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHoldr holder = null;
		if (view == null) {
			holder = new ViewHoldr();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sub,
					null);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.topicName = (TextView) view.findViewById(R.id.topicName);
			holder.num = (TextView) view.findViewById(R.id.num);
			view.setTag(holder);
		} else {
			holder = (ViewHoldr) view.getTag();
		}
		SubscribeEntity item = getItem(position);
		return view;
	}

	/**
	 * Lives as the row's tag, so the child lookups run once per inflated row.
	 */
	class ViewHoldr {
		ImageView image;
		private TextView topicName;
		private TextView num;
	}
}
