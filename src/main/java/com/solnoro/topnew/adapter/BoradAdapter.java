/*
 * Shows each exchange record as one line of text made from the user name, the time and the reward
 * name. Each row has a single TextView held in a small holder.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.BoradBean;

import java.util.List;

public class BoradAdapter extends BaseAdapter<BoradBean> {

	public BoradAdapter(Context activity, List<BoradBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(holder==null){
			holder=new Holder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_broad_layout, null);
			holder.txt=(TextView) convertView.findViewById(R.id.txt01);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		BoradBean bean = getItem(position);
		// With username "A", addtime "T" and rewardname "R", the tabs give "A\tT\t已兑换R".
		holder.txt.setText(bean.getUsername()+"\t"+bean.getAddtime()+"\t已兑换"+bean.getRewardname());
		return convertView;
	}

	class Holder{
		TextView txt;
	}
}
