/*
 * Draws each Destination of a list as one text row that shows its name, in red when the item is
 * marked selected and in the app text colour otherwise. The list and context go to the BaseAdapter
 * parent, from which mContext and getItem come.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.Destination;

import java.util.List;

public class TuiJianMDDAdapter extends BaseAdapter<Destination> {

	public TuiJianMDDAdapter(Context activity, List<Destination> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A row is inflated only when no recycled view is passed in, so reused rows keep their
			// layout and only get their text and colour reset below.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_mudidi, null);
		}
		TextView txt = (TextView) view.findViewById(R.id.txt);
		Destination bean = getItem(position);
		txt.setText(bean.getDestinationname());
		// The colour is set on every call, not only when the row is inflated, because a reused row
		// may still carry the red of an item that was selected before.
		txt.setTextColor(mContext.getResources().getColor(bean.isSelect() ? R.color.red : R.color.txt_app_color));
		return view;
	}
}
