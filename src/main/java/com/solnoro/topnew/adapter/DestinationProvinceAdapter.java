/*
 * Lists province names, one per row. The introduction view in the row layout is hidden and never
 * filled.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.ProvinceBean;

import java.util.List;

public class DestinationProvinceAdapter extends BaseAdapter<ProvinceBean> {

	public DestinationProvinceAdapter(Context activity, List<ProvinceBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int poaition, View view, ViewGroup parent) {
		ViewHolder holder=null;
		if(view==null){
			holder=new ViewHolder();
			view=LayoutInflater.from(mContext).inflate(R.layout.item_province, null);
			holder.name=(TextView)view.findViewById(R.id.name);
			holder.introduce=(TextView)view.findViewById(R.id.introduce);
			// It is hidden only when the row is first inflated; no code path shows it again, so
			// recycled rows keep it hidden.
			holder.introduce.setVisibility(View.GONE);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		// Only the province name is bound; other fields of ProvinceBean are not shown.
		ProvinceBean bean=getItem(poaition);
		holder.name.setText(bean.getProname());
		
		return view;
	}
	
	class ViewHolder{
		TextView name;//省份
		TextView introduce;//省份简介
	}
}
