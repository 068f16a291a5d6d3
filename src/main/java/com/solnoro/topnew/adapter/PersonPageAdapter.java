/*
 * Backs a ListView for a personal page. Position 0 is a header inflated from layout_head, and each
 * later position shows one PersonPageBean in an item_personpage row. Every getView call inflates a
 * fresh view and ignores convertView, so a row's layout always matches its position. Item rows are
 * shifted by one, so the list index is position minus one.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.PersonPageBean;

import java.util.List;

public class PersonPageAdapter extends android.widget.BaseAdapter{
	private Context context;
	private List<PersonPageBean> list;
	
	public PersonPageAdapter(Context context,List<PersonPageBean> list) {
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		// one extra row for the header
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		// Position 0 always shows the header whatever the list holds, so an empty list still
		// produces one row.
		if(position==0){
			view=LayoutInflater.from(context).inflate(R.layout.layout_head,null);
			ImageView headIcon=(ImageView)view.findViewById(R.id.headIcon);
		    TextView userName=(TextView)view.findViewById(R.id.UserName);
		    TextView sign=(TextView)view.findViewById(R.id.sign);
		    TextView attention=(TextView)view.findViewById(R.id.attention);
		    TextView dinyueNum=(TextView)view.findViewById(R.id.dinyueNum);
		    TextView attentionNum=(TextView)view.findViewById(R.id.AttentionNum);
		    TextView fansNum=(TextView)view.findViewById(R.id.FansNum);
		}else{
			ViewHolder holder=null;
			holder=new ViewHolder();
			view=LayoutInflater.from(context).inflate(R.layout.item_personpage, null);
			holder.name=(TextView)view.findViewById(R.id.UserName);
			holder.image=(ImageView)view.findViewById(R.id.icon);
			holder.content=(TextView)view.findViewById(R.id.title);
			holder.linkphoto=(ImageView)view.findViewById(R.id.newsPhoto);
			holder.share=(TextView)view.findViewById(R.id.share);
			holder.praise=(TextView)view.findViewById(R.id.zan);
			holder.time=(TextView)view.findViewById(R.id.time);
			holder.comment=(TextView)view.findViewById(R.id.comment);
			holder.information=(TextView)view.findViewById(R.id.content);
			// The header takes position 0, so position 1 reads list index 0, position 2 reads
			// index 1, and so on.
			PersonPageBean bean=list.get(position-1);
			holder.name.setText(bean.getName());
			holder.content.setText(bean.getContent());
			// Only the first ten characters of the time are shown, so getTime() must return at
			// least ten characters or subSequence throws.
			holder.time.setText(bean.getTime().subSequence(0, 10));
			// The information view is hidden in every item row; only the name, content and time
			// views receive text.
			holder.information.setVisibility(View.GONE);
		}
		return view;
	}
	
	class ViewHolder{
	  ImageView image,linkphoto;
	  TextView name,content,share,praise,time,comment,information;
	}
}
