/*
 * Lists city names, one per row, reusing the row view the list passes back.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.City;

import java.util.List;

public class DestinationCityAdapter extends BaseAdapter<City> {

	public DestinationCityAdapter(Context activity, List<City> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Cities share the province row layout, which must contain a name text view.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_province, null);
		}
		((TextView) view.findViewById(R.id.name)).setText(getItem(position).getCityname());
		return view;
	}
}
