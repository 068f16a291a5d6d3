/*
 * Shows each comment's user name, time and content in a row view that is reused when the list
 * passes one back.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.Comment;

import java.util.List;

public class CommentDetailAdapter extends BaseAdapter<Comment> {

	public CommentDetailAdapter(Context activity, List<Comment> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// No holder is kept, so the three views are looked up on every call, recycled or not.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_commentdetail, null);
		}
		Comment bean = getItem(position);
		((TextView) view.findViewById(R.id.userName)).setText(bean.getUsername());
		((TextView) view.findViewById(R.id.time)).setText(bean.getAddtime());
		((TextView) view.findViewById(R.id.content)).setText(bean.getContent());
		return view;
	}
}
