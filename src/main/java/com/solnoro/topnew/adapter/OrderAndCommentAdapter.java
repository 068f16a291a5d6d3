/*
 * Shows reviews of booked trips, one row each. A row holds the reviewer's avatar, name, the head
 * count of adults plus children, trip days, destination, the review text or a placeholder, and the
 * review time to the minute. It also draws one star per grade point and a strip of up to three
 * photos. Image values containing "http" are used as given, and any other value is prefixed with
 * the app host. Tapping the avatar opens the image viewer with a one-item list holding the avatar
 * URL.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.OrderAndCommentBean;
import com.solnoro.topnew.ui.home.ImageViewPageActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAndCommentAdapter extends BaseAdapter<OrderAndCommentBean>{

	public OrderAndCommentAdapter(Context activity, List<OrderAndCommentBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// every row is inflated anew, so stars added by AddStar never pile up
		if (true) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_comment_layout, null);
			holder.img_user = (ImageView)convertView.findViewById(R.id.img_user);
			holder.txt_name = (TextView)convertView.findViewById(R.id.txt_name);
			holder.txt_num = (TextView)convertView.findViewById(R.id.txt_num);
			holder.txt_days = (TextView)convertView.findViewById(R.id.txt_days);
			holder.txt_mdd = (TextView)convertView.findViewById(R.id.txt_mdd);
			holder.txt_comment = (TextView)convertView.findViewById(R.id.txt_comment);
			holder.layout_img = (LinearLayout)convertView.findViewById(R.id.layout_img);
			holder.img01 = (ImageView)convertView.findViewById(R.id.img01);
			holder.img02 = (ImageView)convertView.findViewById(R.id.img02);
			holder.img03 = (ImageView)convertView.findViewById(R.id.img03);
			holder.txt_time = (TextView)convertView.findViewById(R.id.txt_time);
			holder.layout_star = (LinearLayout)convertView.findViewById(R.id.layout_star);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final OrderAndCommentBean bean = getItem(position);
		
		
		// Loads the avatar only when a path is present; values containing "http" are full URLs,
		// others are host-relative.
		if(!StringUtils.isEmptyOrNull(bean.getUserheadimage())){
			if(bean.getUserheadimage().contains("http")){
				mApplication.imageLoader.displayImage(bean.getUserheadimage(), holder.img_user);
			}else{
				mApplication.imageLoader.displayImage("http://www.travel-app.example"+bean.getUserheadimage(), holder.img_user);
			}
		}
		// Builds the same avatar URL again for the viewer; with no avatar the list holds an empty
		// string.
		String  imageUrl01="";		
		if(!StringUtils.isEmptyOrNull(bean.getUserheadimage())){
			if(bean.getUserheadimage().contains("http")){
				imageUrl01=bean.getUserheadimage();
			}else{
				imageUrl01="http://www.travel-app.example"+bean.getUserheadimage();
			}
		}
		// Declared as an ArrayList so the cast in the click handler succeeds; final so the
		// listener can capture it.
		final List<String> list=new ArrayList<String>();
		list.add(imageUrl01);
		holder.img_user.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, ImageViewPageActivity.class);
		        in.putStringArrayListExtra("imagelist", (ArrayList<String>)list);
		        // Tells the viewer to start at index 0, the only image in the list.
		        in.putExtra("lastPositon", 0);
		        mContext.startActivity(in);
			}
		});
		
		holder.txt_name.setText(bean.getUsername());
		// Sums the parsed adult and child counts, e.g. "2" and "1" show as 3; a null or
		// non-numeric value throws NumberFormatException.
		holder.txt_num.setText("人数："+(Integer.parseInt(bean.getAdults())+Integer.parseInt(bean.getChilds())));
		holder.txt_days.setText("游玩天数："+bean.getDays());
		holder.txt_mdd.setText("目的地："+bean.getDestination());
		if(!StringUtils.isEmptyOrNull(bean.getEvaluate())){
			holder.txt_comment.setText(bean.getEvaluate());
		}else{
			// Placeholder meaning no review yet.
			holder.txt_comment.setText("暂无评论");
		}
		if(!StringUtils.isEmptyOrNull(bean.getEvaltime())){
			// Keeps the first 16 characters, so a "yyyy-MM-dd HH:mm:ss" time shows as "yyyy-MM-dd
			// HH:mm"; a shorter string throws.
			holder.txt_time.setText(bean.getEvaltime().substring(0,16));
		}
		// The grade must parse as an integer; a grade of 4 adds four stars, and 0 or less adds
		// none.
		AddStar(holder.layout_star, Integer.parseInt(bean.getGrade()));
		
		// No first photo hides the whole strip.
		if(StringUtils.isEmptyOrNull(bean.getImage1())){
			holder.layout_img.setVisibility(View.GONE);
		}
		// Only the first photo: the strip is shown and the second and third slots are made
		// INVISIBLE, which keeps their space in the layout, unlike GONE.
		if(!StringUtils.isEmptyOrNull(bean.getImage1())
				&&StringUtils.isEmptyOrNull(bean.getImage2())
				&&StringUtils.isEmptyOrNull(bean.getImage3())){
			holder.layout_img.setVisibility(View.VISIBLE);
			holder.img02.setVisibility(View.INVISIBLE);
			holder.img03.setVisibility(View.INVISIBLE);
			if(bean.getImage1().contains("http")){
				mApplication.imageLoader.displayImage(bean.getImage1(), holder.img01);
			}else{
				mApplication.imageLoader.displayImage("http://www.travel-app.example"+bean.getImage1(), holder.img01);
			}
			
		}
		// First and second photos only: the third slot is made invisible and two images are loaded
		// with the same host rule.
		if(!StringUtils.isEmptyOrNull(bean.getImage1())
				&&!StringUtils.isEmptyOrNull(bean.getImage2())
				&&StringUtils.isEmptyOrNull(bean.getImage3())){
			holder.layout_img.setVisibility(View.VISIBLE);
			holder.img03.setVisibility(View.INVISIBLE);
			if(bean.getImage1().contains("http")){
				mApplication.imageLoader.displayImage(bean.getImage1(), holder.img01);
			}else{
				mApplication.imageLoader.displayImage("http://www.travel-app.example"+bean.getImage1(), holder.img01);
			}
			if(bean.getImage2().contains("http")){
				mApplication.imageLoader.displayImage(bean.getImage2(), holder.img02);
			}else{
				mApplication.imageLoader.displayImage("http://www.travel-app.example"+bean.getImage2(), holder.img02);
			}
		}
		// All three photos present: each slot loads its own image.
		if(!StringUtils.isEmptyOrNull(bean.getImage1())
				&&!StringUtils.isEmptyOrNull(bean.getImage2())
				&&!StringUtils.isEmptyOrNull(bean.getImage3())){
			holder.layout_img.setVisibility(View.VISIBLE);
			if(bean.getImage1().contains("http")){
				mApplication.imageLoader.displayImage(bean.getImage1(), holder.img01);
			}else{
				mApplication.imageLoader.displayImage("http://www.travel-app.example"+bean.getImage1(), holder.img01);
			}
			if(bean.getImage2().contains("http")){
				mApplication.imageLoader.displayImage(bean.getImage2(), holder.img02);
			}else{
				mApplication.imageLoader.displayImage("http://www.travel-app.example"+bean.getImage2(), holder.img02);
			}
			if(bean.getImage3().contains("http")){
				mApplication.imageLoader.displayImage(bean.getImage3(), holder.img03);
			}else{
				mApplication.imageLoader.displayImage("http://www.travel-app.example"+bean.getImage3(), holder.img03);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Appends num star images to the end of the layout without removing any views already there.
	 */
	public void AddStar(LinearLayout layout,int num){
		for(int i=0;i<num;i++){
			ImageView img = new ImageView(mContext);
			img.setImageResource(R.drawable.btn_star_2);
			layout.addView(img);
		}
	}
	
	class Holder{
	   ImageView img_user;
	   TextView txt_name;
	   TextView txt_num;
	   TextView txt_days;
	   TextView txt_mdd;
	   TextView txt_comment;
	   LinearLayout layout_img;
	   ImageView img01;
	   ImageView img02;
	   ImageView img03;
	   TextView txt_time;
	   LinearLayout layout_star;
	}

}
