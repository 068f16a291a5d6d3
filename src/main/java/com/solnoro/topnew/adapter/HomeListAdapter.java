/*
 * Turns a list of news and ad items into rows for a home feed list. Each row inflates one layout
 * that holds five alternative sections: small ad, big ad, text-only news, one-image news and
 * three-image news. getView shows exactly one section, chosen from the item's isadd, bigorsmall
 * and newsmodle strings, and fills its texts. It starts image loads through the shared image
 * loader on BaseApplication. It then sets a row click that opens WebActivity or
 * NewsDetailActivity. Holder caches the view lookups on the row's tag, so a recycled row skips
 * findViewById and is re-bound to the new item.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.ui.home.NewsDetailActivity;
import com.solnoro.topnew.ui.home.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseAdapter<InformationBean> {
	Context mContext;
	public HomeListAdapter(Context activity, List<InformationBean> list) {
		super(activity, list);
		mContext=activity;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means a brand-new row, so its views are looked up once and stored
		// with setTag. A recycled row gets them back from getTag in the else branch.
		if(convertView==null){
			holder=new Holder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.home_list_item_layout01, null);
			holder.layoutview=(LinearLayout) convertView.findViewById(R.id.layoutview);
			holder.txt_time=(TextView) convertView.findViewById(R.id.txt_time);
			holder.layout_01=(RelativeLayout) convertView.findViewById(R.id.item_layout01);
			holder.txt_title01=(TextView) convertView.findViewById(R.id.txt_title01);
			holder.txt_from_time01=(TextView) convertView.findViewById(R.id.txt_from_time01);
			holder.btn_clear01=(ImageView) convertView.findViewById(R.id.btn_clear01);
			holder.img01=(ImageView) convertView.findViewById(R.id.img01);
			holder.hot01=(TextView) convertView.findViewById(R.id.hot01);
			
			
			holder.layout_02=(LinearLayout) convertView.findViewById(R.id.item_layout02);
			holder.txt_title02=(TextView) convertView.findViewById(R.id.txt_title02);
			holder.txt_from_time02=(TextView) convertView.findViewById(R.id.txt_from_time02);
			holder.btn_clear02=(ImageView) convertView.findViewById(R.id.btn_clear02);
			holder.img_01=(ImageView) convertView.findViewById(R.id.img_01);
			holder.img_02=(ImageView) convertView.findViewById(R.id.img_02);
			holder.img_03=(ImageView) convertView.findViewById(R.id.img_03);
			holder.hot02=(TextView) convertView.findViewById(R.id.hot02);
			
			holder.item_layout=(LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.txt_title=(TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_from_time=(TextView) convertView.findViewById(R.id.txt_from_time);
			holder.btn_clear=(ImageView) convertView.findViewById(R.id.btn_clear);
			holder.hot03=(TextView) convertView.findViewById(R.id.hot03);

			holder.item_adv_big=(LinearLayout) convertView.findViewById(R.id.item_adv_big);
			holder.txt_adv_title=(TextView) convertView.findViewById(R.id.txt_abv_title);
			holder.img_adv=(ImageView) convertView.findViewById(R.id.img_adv);

			holder.item_adv_small=(RelativeLayout) convertView.findViewById(R.id.item_adv_small);
			holder.txt_adv_title01=(TextView) convertView.findViewById(R.id.txt_adv_title01);
			holder.txt_from_time03=(TextView) convertView.findViewById(R.id.txt_from_time03);
			holder.img_adv_small=(ImageView) convertView.findViewById(R.id.img_adv_small);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// The item is captured as final so the click listeners created below can read it when they
		// fire.
		final InformationBean bean=getItem(position);
		
		// newsmodle is only read in the non-ad branch. isadd, bigorsmall, ishot, newsmodle and
		// enteraddress must be non-null on the branch that reads them, because equals is called on
		// each of them.
		String type=bean.getNewsmodle();
		
		//广告条目（isadd 为 "1"），bigorsmall 为 "1" 时显示小图广告
		if(bean.getIsadd().equals("1"))
		{
			// Each branch sets the visibility of all five sections, not only the one it shows. A
			// recycled row may still be showing the section of the item it held before.
			if (bean.getBigorsmall().equals("1")) {
				holder.layout_01.setVisibility(View.GONE);
				holder.layout_02.setVisibility(View.GONE);
				holder.item_layout.setVisibility(View.GONE);
				holder.item_adv_big.setVisibility(View.GONE);
				holder.item_adv_small.setVisibility(View.VISIBLE);
				
				holder.txt_adv_title01.setText(bean.getAddname());
				holder.txt_from_time03.setText(bean.getAddtime());
				// The ad time is written and then hidden, so the small ad shows only its title and
				// image.
				holder.txt_from_time03.setVisibility(View.GONE);
				// Ad image paths are relative, so the fixed site prefix is put in front before the
				// loader fetches the image asynchronously into the view.
				BaseApplication.mApplication.imageLoader.displayImage("http://www.travelnews.example"+bean.getAddimage(),holder.img_adv_small);
			}else
			{
				holder.layout_01.setVisibility(View.GONE);
				holder.layout_02.setVisibility(View.GONE);
				holder.item_layout.setVisibility(View.GONE);
				holder.item_adv_big.setVisibility(View.VISIBLE);
				holder.item_adv_small.setVisibility(View.GONE);
				
				holder.txt_adv_title.setText(bean.getAddname());
				BaseApplication.mApplication.imageLoader.displayImage("http://www.travelnews.example"+bean.getAddimage(),holder.img_adv);
			}
			
			 // The listener is replaced on every bind so that a recycled row opens the current
			 // item. Besides a title and the ad link, the whole bean goes into the Intent, so
			 // InformationBean has to be a type that putExtra accepts.
			 convertView.setOnClickListener(new View.OnClickListener() {
		 		@Override
		 		public void onClick(View arg0) {
		 				Intent in = new Intent(mContext,WebActivity.class);
		 				in.putExtra("name", "广告详情");
		 				in.putExtra("link", bean.getHrefaddress());
		 				in.putExtra("bean", bean);
		 				mContext.startActivity(in);
		 		}
			 });
		}else{
		
			//newsmodle: "0" 无图，"1" 单图，"3" 三图
			if (type.equals("0")) {
				// The text-only section is used for newsmodle "0".
				holder.layout_01.setVisibility(View.GONE);
				holder.layout_02.setVisibility(View.GONE);
				holder.item_layout.setVisibility(View.VISIBLE);
				holder.item_adv_big.setVisibility(View.GONE);
				holder.item_adv_small.setVisibility(View.GONE);
				
				// An ishot of "0" hides the hot badge, and any other value shows it. Both cases
				// are set so that a recycled row does not keep an old badge.
				if (bean.getIshot().equals("0")) {
					holder.hot03.setVisibility(View.GONE);
				}else
				{
					holder.hot03.setVisibility(View.VISIBLE);
				}
				
				holder.txt_title.setText(bean.getNewstitle());
				// The second line of each news section shows the username, not a time.
				holder.txt_from_time.setText(bean.getUsername());
			}else if (type.equals("1")) {
					holder.layout_01.setVisibility(View.VISIBLE);
					holder.layout_02.setVisibility(View.GONE);
					holder.item_layout.setVisibility(View.GONE);
					holder.item_adv_big.setVisibility(View.GONE);
					holder.item_adv_small.setVisibility(View.GONE);
					
					if (bean.getIshot().equals("0")) {
						holder.hot01.setVisibility(View.GONE);
					}else
					{
						holder.hot01.setVisibility(View.VISIBLE);
					}
					
					holder.txt_title01.setText(bean.getNewstitle());
					holder.txt_from_time01.setText(bean.getUsername());
					
					List<String> list=new ArrayList<String>();
					// The regex "\\\\" matches one backslash, so a path such as a\b\c.jpg becomes
					// a/b/c.jpg. News images are then used as given, without the site prefix that
					// ad images get.
					String link = bean.getImage1().replaceAll("\\\\", "/");
					BaseApplication.mApplication.imageLoader.displayImage(link,holder.img01);
					list.add(link);
			}else if (type.equals("3")) {
				holder.layout_01.setVisibility(View.GONE);
				holder.layout_02.setVisibility(View.VISIBLE);
				holder.item_layout.setVisibility(View.GONE);
				holder.item_adv_big.setVisibility(View.GONE);
				holder.item_adv_small.setVisibility(View.GONE);
				
				if (bean.getIshot().equals("0")) {
					holder.hot02.setVisibility(View.GONE);
				}else
				{
					holder.hot02.setVisibility(View.VISIBLE);
				}
				
				holder.txt_title02.setText(bean.getNewstitle());
				holder.txt_from_time02.setText(bean.getUsername());

				// In the three-image section, all three image fields must be non-null, because
				// replaceAll is called on each of them.
				String link01 = bean.getImage1().replaceAll("\\\\", "/");
				String link02 = bean.getImage2().replaceAll("\\\\", "/");
				String link03 = bean.getImage3().replaceAll("\\\\", "/");
				BaseApplication.mApplication.imageLoader.displayImage(link01,holder.img_01);
				BaseApplication.mApplication.imageLoader.displayImage(link02,holder.img_02);				
				BaseApplication.mApplication.imageLoader.displayImage(link03,holder.img_03);
				List<String> list=new ArrayList<String>();
				list.add(link01);
				list.add(link02);
				list.add(link03);
			}
				// This click setup runs for every non-ad item, whatever its newsmodle. An
				// enteraddress of "1" opens the item's fromurl in WebActivity. Any other value
				// opens NewsDetailActivity with just the item id.
				if(bean.getEnteraddress().equals("1")){
					convertView.setOnClickListener(new View.OnClickListener() {
				 		@Override
				 		public void onClick(View arg0) {
				 				Intent in = new Intent(mContext,WebActivity.class);
				 				in.putExtra("name", "资讯详情");
				 				in.putExtra("link", bean.getFromurl());
				 				mContext.startActivity(in);
				 		}
					 });
				}else{
					convertView.setOnClickListener(new View.OnClickListener() {
				 		@Override
				 		public void onClick(View arg0) {
				 				Intent in = new Intent(mContext,NewsDetailActivity.class);
					 				in.putExtra("id", bean.getId());
					 				mContext.startActivity(in);
				 		}
					 });
				}
		}
		
		return convertView;
	}
	
	/**
	 * Holds the views of each of the five sections, so one inflated row can be switched between
	 * them.
	 */
	class Holder{
		TextView txt_time;
		LinearLayout layoutview;
		
		private RelativeLayout layout_01;
		ImageView img01;
		TextView txt_title01;
		TextView txt_from_time01;
		ImageView btn_clear01;
		TextView hot01;

		private LinearLayout layout_02;
		TextView txt_title02;
		TextView txt_from_time02;
		ImageView btn_clear02;
		ImageView img_01;
		ImageView img_02;
		ImageView img_03;
		TextView hot02;
		
		LinearLayout item_layout;
		TextView txt_title;
		TextView txt_from_time; 
		ImageView btn_clear;
		TextView hot03;

		LinearLayout item_adv_big;
		TextView txt_adv_title;
		ImageView img_adv;

		RelativeLayout item_adv_small;
		TextView txt_adv_title01;
		TextView txt_from_time03;
		ImageView img_adv_small;
	}
	
	/**
	 * Callback that receives the position of a row to delete.
	 */
	public interface OnDeleteClickListener{
		public void DoDelete(int position);
	}
	
	public OnDeleteClickListener mOnDeleteClickListener;
	
	/**
	 * Stores a single listener and replaces any one set before.
	 */
	public void SetOnDeleteClickListener(OnDeleteClickListener listener){
		mOnDeleteClickListener=listener;
	}
	/**
	 * Image loading callback whose four methods do nothing except branch on the failure type.
	 */
	ImageLoadingListener listener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            
				// Each failure type ends in a break and nothing else.
				switch (failReason.getType()) {
		            case IO_ERROR:
		                break;
		            case DECODING_ERROR:
		                break;
		            case NETWORK_DENIED:
		                break;
		            case OUT_OF_MEMORY:
		                break;
		            case UNKNOWN:
		                break;
		           }
			}
		
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}
	 };
	 
	 /**
	  * Messages are handled on the thread that created the adapter, which needs a Looper for this
	  * Handler to be built.
	  */
	 Handler handler = new Handler(new Handler.Callback() {  

            @Override  

            public boolean handleMessage(Message msg) { 
                switch (msg.what) {

                case 1:
                	// A message whose what is 1 clears the image loader's in-memory bitmap cache.
                	// Any other code is ignored.
                	BaseApplication.mApplication.imageLoader.getInstance().clearMemoryCache();
                	break;
                
                }
                // Returning false marks the message as not handled, so the Handler's own
                // handleMessage also runs.
                return false;  
            }  
        });  
}
