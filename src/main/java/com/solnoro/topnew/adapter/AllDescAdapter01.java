/*
 * Lists destination beans grouped by the first character of their sort letters, showing a header
 * only on the first row of each group. getView calls getPositionForSection for every row. The list
 * must therefore be sorted by that character for each header to appear once.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.MMDBean;

import java.util.List;

public class AllDescAdapter01 extends BaseAdapter<MMDBean> {

	public AllDescAdapter01(List<MMDBean> list, Context mContext) {
		super(mContext, list);
	}

	/**
	 * Swaps in the new list reference and redraws.
	 */
	public void updateListView(List<MMDBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Linear scan returning the first index whose sort letters start with the given character, or
	 * -1. For sort letters A, A, B, section 'B' gives 2. Every entry needs non-empty sort letters.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_alldesc, null);
			holder.catalog = (TextView) view.findViewById(R.id.catalog);
			holder.title = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MMDBean bean = getItem(position);
		// A row shows the header only when it is the first with its letter; others hide it so
		// recycled rows do not keep an old header.
		if (position == getPositionForSection(bean.getSortLetters().charAt(0))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(bean.getSortLetters());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(bean.getDestinationname());
		return view;
	}

	class ViewHolder {
		TextView catalog;
		TextView title;
	}
}
