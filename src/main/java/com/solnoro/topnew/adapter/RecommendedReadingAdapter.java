/*
 * Builds a repeating row pattern. Every third position, starting at 0, gets a three-image news
 * layout with its delete button hidden, and all other positions get the item_line01 layout. Both
 * layouts are inflated fresh on each call.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.InformationBean;

import java.util.List;

public class RecommendedReadingAdapter extends BaseAdapter<InformationBean>{

	
	public RecommendedReadingAdapter(Context activity, List<InformationBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
        // Positions 0, 3, 6 and so on take this branch; positions 1, 2, 4, 5 and so on take the
        // else branch.
        if(position%3==0){
			view=LayoutInflater.from(mContext).inflate(R.layout.home_list_item_layout03, null);
			TextView txt_title=(TextView)view.findViewById(R.id.txt_title03);
			ImageView img02=(ImageView)view.findViewById(R.id.img02);
			ImageView img03=(ImageView)view.findViewById(R.id.img03);
			ImageView img04=(ImageView)view.findViewById(R.id.img04);
			TextView txt_from_time=(TextView)view.findViewById(R.id.txt_from_time03);
			ImageView btn_delete=(ImageView)view.findViewById(R.id.btn_clear03);
			// The delete button in this layout is hidden for every row this adapter builds.
			btn_delete.setVisibility(View.GONE);
		}else{
			view=LayoutInflater.from(mContext).inflate(R.layout.item_line01, null);
		}
		return view;
	}
}
