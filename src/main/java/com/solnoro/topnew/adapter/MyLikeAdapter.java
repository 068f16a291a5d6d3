/*
 * Shows a checkable list of MyLikeEntity hobbies, reusing rows through a ViewHolder in the view
 * tag. Each row's check state is copied from isSelect on every bind. A tap on the box reports its
 * position to an OnHCheckListener and does not change the entity.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.MyLikeEntity;
import com.solnoro.topnew.util.StringUtils;

import java.util.List;

/**
 * 我的爱好Adapter
 */
public class MyLikeAdapter extends BaseAdapter<MyLikeEntity> {
	/**
	 * Null until SetOnHCheckListener is called. Taps are ignored while it is null.
	 */
	public OnHCheckListener mOnHCheckListener;

	public MyLikeAdapter(Context activity, List<MyLikeEntity> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (null == convertView) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_like, null);
			mViewHolder.tv_like_text = (TextView) convertView
					.findViewById(R.id.tv_like_text);
			mViewHolder.cbx_like_choose = (CheckBox) convertView
					.findViewById(R.id.cbx_like_choose);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		MyLikeEntity bean = getItem(position);
		if(!StringUtils.isEmptyOrNull(bean.getHobbyname())){
			mViewHolder.tv_like_text.setText(bean.getHobbyname());
		}else{
			// A null or empty hobby name falls back to a fixed label.
			mViewHolder.tv_like_text.setText("养生");
		}
		// The box is reset from isSelect on every bind. A tap that the listener does not record in
		// the entity is lost once the row is bound again.
		mViewHolder.cbx_like_choose.setChecked(bean.isSelect());
		// A new listener is set on each bind so a reused row reports its current position. This is
		// why position is declared final.
		mViewHolder.cbx_like_choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null!=mOnHCheckListener){
					mOnHCheckListener.DoCheck(position);
				}
			}
		});
		return convertView;
	}

	public void SetOnHCheckListener(OnHCheckListener onUCheckListener) {
		this.mOnHCheckListener = onUCheckListener;
	}

	public interface OnHCheckListener {

		public void DoCheck(int position);
	}

	class ViewHolder {
		TextView tv_like_text;
		CheckBox cbx_like_choose;
	}
}
