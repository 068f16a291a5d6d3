/*
 * Lists Fans by username under letter headers and shows a header only on the first item whose sort
 * letter starts with that character. getPositionForSection finds that first position by a linear
 * search, and getView compares each row with it. updateListView swaps in a new list and refreshes
 * the rows.
 */
package com.solnoro.topnew.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.BaseAdapter;
import com.solnoro.topnew.entity.Fans;

import java.util.List;

public class SortAdapter extends BaseAdapter<Fans> {

	public SortAdapter(Context activity, List<Fans> list) {
		super(activity, list);
	}

	public void updateListView(List<Fans> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * section is compared as a char code: 'B' is 66. The method returns -1 when no item starts
	 * with it. An empty sort letter on an item checked before a match makes charAt throw.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are reused: a layout is inflated and its holder tagged only when no old view is
		// given.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.connect_item, null);
			holder.catalog = (TextView) view.findViewById(R.id.catalog);
			holder.name = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Fans bean = getItem(position);
		String letter = bean.getSortLetters();
		// Each call searches from the start, so binding a row takes time linear in its position.
		if (position == getPositionForSection(letter.charAt(0))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(letter);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.name.setText(bean.getUsername());
		return view;
	}

	class ViewHolder {
		TextView catalog;
		TextView name;
	}
}
