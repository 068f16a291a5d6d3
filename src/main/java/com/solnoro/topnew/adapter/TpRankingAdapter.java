/*
 * Shows a vote ranking where each row has a 1-based rank, the item's title and its vote total as
 * "共计N票". A new row is inflated on every call, so convertView is never reused and the tag set on
 * the view is not read back.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.TpRankingBean;

import java.util.List;

public class TpRankingAdapter extends BaseAdapter<TpRankingBean> {
	public TpRankingAdapter(Context activity, List<TpRankingBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
		View view= LayoutInflater.from(mContext).inflate(R.layout.item_tp_ranking_layout, null);
		holder.img=(ImageView) view.findViewById(R.id.img);
		holder.txt_position=(TextView) view.findViewById(R.id.txt_position);
		holder.txt_name=(TextView) view.findViewById(R.id.txt_name);
		holder.txt_num=(TextView) view.findViewById(R.id.txt_num);
		view.setTag(holder);
		TpRankingBean bean=getItem(position);
		
		// The first ten ranks show the image. Later rows hide it with INVISIBLE, which keeps its
		// space so the text columns stay aligned.
		if(position>=0&&position< 10){
			holder.img.setVisibility(View.VISIBLE);
		}else {
			holder.img.setVisibility(View.INVISIBLE);
		}
		
		// Position 0 is shown as rank 1, so a list of 12 items shows ranks 1 to 12.
		holder.txt_position.setText((position+1)+"");
		holder.txt_name.setText(bean.getTitle());
		holder.txt_num.setText("共计"+bean.getCount()+"票");
		
		return view;
	}
	
	class Holder{
		ImageView img;
		TextView txt_position;
		TextView txt_name;
		TextView txt_num;
		
	}
}
