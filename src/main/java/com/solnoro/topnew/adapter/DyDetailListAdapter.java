/*
 * Renders InformationBean rows in a list, choosing one of three blocks inside each inflated row by
 * the bean's newsmodle code: "0" shows a text-only block, "1" a block with one image, and "3" a
 * block with three images. Any other code leaves a recycled row's block visibility as it was. Rows
 * are recycled through a Holder stored as the view tag, and images load through the
 * application-wide imageLoader. Tapping a row opens NewsDetailActivity with the bean's id.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.ui.home.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DyDetailListAdapter extends BaseAdapter<InformationBean> {
	/**
	 * Used both for inflating rows and for starting the detail activity; it is the same Context
	 * handed to the base class.
	 */
	Context mContext;
	public OnDeleteClickListener mOnDeleteClickListener;

	/**
	 * Caches the three sibling blocks of dy_item_layout and their child views so a recycled row
	 * skips findViewById. Fields ending in 01 belong to the single-image block, fields ending in
	 * 02 to the three-image block, and unsuffixed ones to the text-only block.
	 */
	class Holder {
		TextView txt_title;
		TextView txt_from_time;
		ImageView btn_clear;

		ImageView img01;
		private RelativeLayout layout_01;

		TextView txt_title01;
		TextView txt_from_time01;
		ImageView btn_clear01;

		private LinearLayout layout_02;

		TextView txt_title02;
		TextView txt_from_time02;
		ImageView btn_clear02;
		ImageView img_01, img_02, img_03;
		LinearLayout item_layout;

	}

	public DyDetailListAdapter(Context activity, List<InformationBean> list) {
		super(activity, list);
		this.mContext = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and
		// every child is looked up once. Otherwise the Holder attached by setTag is reused.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dy_item_layout, null);

			holder.layout_01 = (RelativeLayout) convertView.findViewById(R.id.item_layout01);
			holder.txt_title01 = (TextView) convertView.findViewById(R.id.txt_title01);
			holder.txt_from_time01 = (TextView) convertView.findViewById(R.id.txt_from_time01);
			holder.btn_clear01 = (ImageView) convertView.findViewById(R.id.btn_clear01);
			holder.img01 = (ImageView) convertView.findViewById(R.id.img01);

			holder.layout_02 = (LinearLayout) convertView.findViewById(R.id.item_layout02);
			holder.txt_title02 = (TextView) convertView.findViewById(R.id.txt_title02);
			holder.txt_from_time02 = (TextView) convertView.findViewById(R.id.txt_from_time02);
			holder.btn_clear02 = (ImageView) convertView.findViewById(R.id.btn_clear02);
			holder.img_01 = (ImageView) convertView.findViewById(R.id.img_01);
			holder.img_02 = (ImageView) convertView.findViewById(R.id.img_02);
			holder.img_03 = (ImageView) convertView.findViewById(R.id.img_03);

			holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_from_time = (TextView) convertView.findViewById(R.id.txt_from_time);
			holder.btn_clear = (ImageView) convertView.findViewById(R.id.btn_clear);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final InformationBean bean = getItem(position);
		String newsmodle = bean.getNewsmodle();
		// Calling equals on newsmodle requires it to be non-null. Each branch sets the visibility
		// of all three blocks because a recycled row may still be showing the block of its
		// previous bean.
		if (newsmodle.equals("0")) {
			holder.layout_01.setVisibility(View.GONE);
			holder.layout_02.setVisibility(View.GONE);
			holder.item_layout.setVisibility(View.VISIBLE);
			holder.txt_title.setText(bean.getNewstitle());
			// subSequence(0, 10) keeps the first ten characters of addtime and throws if addtime
			// is shorter. For a timestamp that begins with a yyyy-MM-dd date, this keeps just the
			// date.
			holder.txt_from_time.setText(bean.getUsername() + "  " + bean.getAddtime().subSequence(0, 10));

		} else if (newsmodle.equals("1")) {
			holder.layout_01.setVisibility(View.VISIBLE);
			holder.layout_02.setVisibility(View.GONE);
			holder.item_layout.setVisibility(View.GONE);

			holder.txt_title01.setText(bean.getNewstitle());
			holder.txt_from_time01.setText(bean.getUsername() + "  " + bean.getAddtime().subSequence(0, 10));

			// The regex "\\\\" matches a single backslash, so every backslash becomes a forward
			// slash; a\b\c.jpg becomes a/b/c.jpg.
			String imageUrl01 = bean.getImage1().replaceAll("\\\\", "/");
			BaseApplication.mApplication.imageLoader.displayImage(imageUrl01, holder.img01);

			List<String> list = new ArrayList<String>();
			list.add(imageUrl01);
		} else if (newsmodle.equals("3")) {
			holder.layout_01.setVisibility(View.GONE);
			holder.layout_02.setVisibility(View.VISIBLE);
			holder.item_layout.setVisibility(View.GONE);

			holder.txt_title02.setText(bean.getNewstitle());
			holder.txt_from_time02.setText(bean.getUsername() + "  " + bean.getAddtime().subSequence(0, 10));

			// All three image paths must be non-null here, since each one is passed to replaceAll.
			String imageUrl01 = bean.getImage1().replaceAll("\\\\", "/");
			String imageUrl02 = bean.getImage2().replaceAll("\\\\", "/");
			String imageUrl03 = bean.getImage3().replaceAll("\\\\", "/");

			BaseApplication.mApplication.imageLoader.displayImage(imageUrl01, holder.img_01);
			BaseApplication.mApplication.imageLoader.displayImage(imageUrl02, holder.img_02);
			BaseApplication.mApplication.imageLoader.displayImage(imageUrl03, holder.img_03);

			List<String> list = new ArrayList<String>();
			list.add(imageUrl01);
			list.add(imageUrl02);
			list.add(imageUrl03);
		}

		// A new listener is attached on every bind so that it captures the current bean, not the
		// bean the recycled view showed first.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, NewsDetailActivity.class);
				in.putExtra("id", bean.getId());
				mContext.startActivity(in);
			}
		});
		return convertView;
	}

	/**
	 * Replaces any previously stored listener; passing null clears it.
	 */
	public void SetOnDeleteClickListener(OnDeleteClickListener l) {
		this.mOnDeleteClickListener = l;
	}

	/**
	 * Callback contract that receives the row position.
	 */
	public interface OnDeleteClickListener {
		public void DoDelete(int position);
	}

}
