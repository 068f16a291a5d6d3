/*
 * Binds each Invitationreply to a comment row built from item_morenum, reusing rows through a
 * ViewHolder kept in the view tag. getView chooses plain or reply-styled text from the level and
 * loads the avatar through the application image loader. It also makes the avatar open
 * PersonalHomepPageActivity for that user.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.Invitationreply;
import com.solnoro.topnew.ui.person.PersonalHomepPageActivity;

import java.util.List;

public class MoreCommentAdapter extends BaseAdapter<Invitationreply> {

	public MoreCommentAdapter(Context activity, List<Invitationreply> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_morenum, null);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the avatar click listener below can read this row's bean.
		final Invitationreply bean = getItem(position);
		// Level "1" shows the content unchanged, and every other level gets the reply prefix.
		// getLevel must be non-null because equals is called on it.
		if (bean.getLevel().equals("1")) {
			holder.content.setText(bean.getContent());
		} else {
			// The text before the reply name is three characters long, two characters and a space.
			// That is why the colored span starts at index 3.
			String string = "回复 " + bean.getReplyname() + " " + bean.getContent();
			SpannableString spanString = new SpannableString(string);
			ForegroundColorSpan span = new ForegroundColorSpan(holder.content
					.getResources().getColor(R.color.blue_blue));
			// The span ends at 3 plus the name length. For reply name "Tom" it covers indices 3 to
			// 6, which is exactly the name and nothing after it.
			spanString.setSpan(span, 3, bean.getReplyname().length() + 3,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.content.setText(spanString);
		}

		// The stored head path is appended to a fixed host, so getUserhead is expected to hold a
		// relative path.
		String imageURL = "http://www.travelsite.example" + bean.getUserhead();
		BaseApplication.mApplication.imageLoader.displayImage(imageURL, holder.image);
		// Keeps only the first ten characters of addtime. A shorter value makes subSequence throw.
		holder.time.setText(bean.getAddtime().subSequence(0, 10));
		holder.name.setText(bean.getUsername());
		// The listener is set again on every bind, so a reused row always opens the profile of its
		// current bean.
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent page = new Intent(mContext,
						PersonalHomepPageActivity.class);
				page.putExtra("id", bean.getUserid());
				mContext.startActivity(page);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView content, time, name;
		ImageView image;
	}

}
