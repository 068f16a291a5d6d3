/*
 * Fills a grid cell for each SingDetailsEntity with an image and a name, inflating
 * item_sing_details_layout and storing a Holder in the view's tag.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.SingDetailsEntity;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

public class GridViewSingDetailsAdapter extends BaseAdapter<SingDetailsEntity> {

	public GridViewSingDetailsAdapter(Context activity, List<SingDetailsEntity> list) {
		super(activity, list);
	}
	class Holder{
		ImageView img;
		TextView txt_name;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(holder==null){
			holder=new Holder();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.item_sing_details_layout, null);
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			holder.txt_name=(TextView)convertView.findViewById(R.id.txt_name);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		SingDetailsEntity bean = getItem(position);
		// A non-empty image address is loaded through the shared image loader; an empty or null
		// one shows the ico_face01 drawable instead, so a reused cell never keeps an older image.
		if(!StringUtils.isEmptyOrNull(bean.getImg()))
			BaseApplication.mApplication.imageLoader.displayImage(bean.getImg(), holder.img);
		else
			holder.img.setImageResource(R.drawable.ico_face01);
		holder.txt_name.setText(bean.getTxt_name());
		return convertView;
	}

}
