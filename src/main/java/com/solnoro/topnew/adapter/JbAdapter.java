/*
 * Lists JbBean report reasons, each as a name with a checkbox. Each checkbox is set from the
 * bean's isChecked flag. A click on a checkbox only forwards the row position to the registered
 * choose listener. The adapter never changes isChecked itself, so updating the beans and redrawing
 * the list is left to the listener's owner.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.JbBean;

import java.util.List;

public class JbAdapter extends BaseAdapter<JbBean> {

	public JbAdapter(Context activity, List<JbBean> list) {
		super(activity, list);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(holder==null){
			holder=new Holder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_jb, null);
			holder.txt=(TextView) convertView.findViewById(R.id.txt);
			holder.cb=(CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		JbBean bean=getItem(position);
		holder.txt.setText(bean.getReportname());
			// Both cases are set, so the checkbox always matches the bean.
			if (bean.isChecked()) {
				holder.cb.setChecked(true);
			}else{
				holder.cb.setChecked(false);
			}
			// The position is captured as final for the click handler. This listener is set on the
			// checkbox, not on the whole row.
			holder.cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks made before a listener is registered are ignored.
					if (mOnChooseOnClickListener!=null) {
						mOnChooseOnClickListener.DoChecked(position);
					}
				}
			});
		
		return convertView;
	}
	
	class Holder{
		TextView txt;
		CheckBox cb;
	}
	
	/**
	 * Callback that receives the position of the checkbox that was clicked.
	 */
	public interface OnChooseOnClickListener{
		public void DoChecked(int position);
	}
	
	public OnChooseOnClickListener mOnChooseOnClickListener;
	
	/**
	 * Stores a single listener and replaces any earlier one.
	 */
	public void SetOnChooseOnClickListener(OnChooseOnClickListener listener){
		mOnChooseOnClickListener=listener;
	}
	
}
