/*
 * Shows each InformationBean as a row with its news title, inflating a new row on every getView
 * call without reusing convertView. Tapping a row starts NewsDetailActivity with the bean's id
 * under the extra key "id". The bean is captured as final, so the handler uses the item that row
 * was bound with.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.ui.home.NewsDetailActivity;

import java.util.List;

public class XgydAdapter extends BaseAdapter<InformationBean> {
	public XgydAdapter(Context activity, List<InformationBean> list) {
		super(activity, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_xgyd_layout,null);
		holder.txt=(TextView) convertView.findViewById(R.id.txt);
		convertView.setTag(holder);
		final InformationBean bean=getItem(position);
		holder.txt.setText(bean.getNewstitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent(mContext, NewsDetailActivity.class);
				in.putExtra("id", bean.getId());
				mContext.startActivity(in);
			}
		});
		return convertView;
	}

	class Holder {
		TextView txt;
	}

}
