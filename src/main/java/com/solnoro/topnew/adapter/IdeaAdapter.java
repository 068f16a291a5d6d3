/*
 * Adapts a list of IdeaBean items into list rows, each showing a picture, a title and a date.
 * Clicking a row opens LineDetailActiity with the whole bean passed as an Intent extra. The list
 * is held by reference, so changes made to it elsewhere appear on the next refresh.
 */
package com.solnoro.topnew.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.dz.ui.LineDetailActiity;
import com.solnoro.topnew.entity.IdeaBean;

import java.util.List;

public class IdeaAdapter extends android.widget.BaseAdapter {
	private List<IdeaBean> mData;
	private Activity mActivity;
	
	public IdeaAdapter(Activity context,List<IdeaBean> list){
		mActivity=context;
		mData=list;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
		convertView=LayoutInflater.from(mActivity).inflate(R.layout.item_idea_layout, null);
		holder.layout=(RelativeLayout) convertView.findViewById(R.id.layout);
		holder.img=(ImageView) convertView.findViewById(R.id.img);
		holder.txt01=(TextView) convertView.findViewById(R.id.txt01);
		holder.txt02=(TextView) convertView.findViewById(R.id.txt02);
		convertView.setTag(holder);
		
		final IdeaBean bean=mData.get(position);
		// A pic containing "http" anywhere is taken as a full address. Anything else, such as
		// /up/a.jpg, gets the site prefix in front of it.
		if (bean.getPic().contains("http")) {
			BaseApplication.mApplication.imageLoader.displayImage(bean.getPic(), holder.img);
		}else{
			BaseApplication.mApplication.imageLoader.displayImage("http://www.travelnews.example"+bean.getPic(), holder.img);
		}
		holder.txt01.setText(bean.getTitle());
		// Keeps the first ten characters of addtime. A shorter string throws
		// StringIndexOutOfBoundsException.
		holder.txt02.setText(bean.getAddtime().substring(0, 10));

		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The bean goes into the Intent as an extra, so IdeaBean has to be a type that
				// putExtra accepts.
				mActivity.startActivity(new Intent(mActivity,LineDetailActiity.class).putExtra("bean", bean));
			}
		});
		
		return convertView;
	}
	
	class Holder{
		RelativeLayout layout;
		ImageView img;
		TextView txt01;
		TextView txt02;
	}
}
