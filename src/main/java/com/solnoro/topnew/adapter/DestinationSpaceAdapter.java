/*
 * Lists the district name of each Space item, one text row per entry, reusing the row view the
 * list passes back.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.Space;

import java.util.List;

public class DestinationSpaceAdapter extends BaseAdapter<Space> {

	public DestinationSpaceAdapter(Context activity, List<Space> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_space, null);
		}
		// Looked up on every call, since no holder is kept on the row.
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(getItem(position).getDistrictname());
		return view;
	}
}
