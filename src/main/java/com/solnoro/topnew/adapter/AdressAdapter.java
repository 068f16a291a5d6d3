/*
 * Shows a list of saved addresses, each with the recipient name, phone, a full address line and a
 * default marker. A row is marked as the default when its moren value equals "1". Each row offers
 * three actions. Setting the default and deleting are passed to the listeners as the address id,
 * so the caller does the real work and refreshes the list. Editing opens EditAdressActivity
 * directly, with the whole bean as an extra. The listeners are public fields and can also be
 * assigned through their setters. A listener left null makes its action do nothing.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.entity.AdressBean;
import com.solnoro.topnew.ui.person.EditAdressActivity;

import java.util.List;

public class AdressAdapter extends BaseAdapter<AdressBean> {

	public AdressAdapter(Context activity, List<AdressBean> list) {
		super(activity, list);
	}

	/**
	 * Stays null until SetOnMorenAddrListener is called or the field is assigned; while null,
	 * tapping the default marker does nothing.
	 */
	public OnMorenAddrListener mOnMorenAddrListener;
	public OnDelectListener delectListener;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_adress, null);
			holder.layout_cbx = (LinearLayout) view.findViewById(R.id.layout_cbx);
			holder.cbx = (ImageView) view.findViewById(R.id.cbx);
			holder.txt_cbx = (TextView) view.findViewById(R.id.txt_cbx);
			holder.userName = (TextView) view
					.findViewById(R.id.userName);
			holder.phone = (TextView) view.findViewById(R.id.phone);
			holder.Adress = (TextView) view.findViewById(R.id.Adress);
			holder.btnUpdate = (TextView) view.findViewById(R.id.update);
			holder.delect = (TextView)view.findViewById(R.id.delect);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final AdressBean bean = getItem(position);
		holder.userName.setText(bean.getName());
		holder.phone.setText(bean.getTelphone());
		// The parts are joined with no separator: province "A", city "B", district "C" and street
		// "D" give "ABCD".
		holder.Adress.setText(bean.getProname()+bean.getCityname()+bean.getDistrictname()+bean.getUseraddress());
		// Both branches set the text and the icon, so a recycled row never keeps the previous
		// address's default marker.
		if(bean.getMoren().equals("1")){
			holder.txt_cbx.setText("默认地址");
			holder.cbx.setImageResource(R.drawable.ico_choose_enter02);
		}else{
			holder.txt_cbx.setText("设置为默认地址");
			holder.cbx.setImageResource(R.drawable.ico_choose_default02);
		}
		holder.layout_cbx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnMorenAddrListener!=null){
					mOnMorenAddrListener.DoSetMorenAddr(bean.getId());
				}
			}
		});
		holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bean goes into the intent whole, which compiles only because AdressBean is
				// Serializable or Parcelable.
				Intent in = new Intent(mContext,EditAdressActivity.class);
				in.putExtra("bean", bean);
				mContext.startActivity(in);
			}
		});
		holder.delect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the id is passed on, so the listener must do the removal and refresh the
				// list itself.
				if(delectListener!=null){
					delectListener.doDelect(bean.getId());
				}
			}
		});
		return view;
	}
	
	class ViewHolder {
		LinearLayout layout_cbx;
		ImageView cbx;
		TextView txt_cbx;
		TextView userName; // 用户名称
		TextView phone; // 手机号
		TextView Adress; // 用户地址
		TextView delect; // 删除
		TextView btnUpdate;
	}

	public  OnDelectListener getDelectListener() {
		return delectListener;
	}

	public void setDelectListener( OnDelectListener delectListener) {
		this.delectListener = delectListener;
	}



	public void SetOnMorenAddrListener(OnMorenAddrListener listener){
		this.mOnMorenAddrListener = listener;
	}
	
	
	public interface OnMorenAddrListener{
		public void DoSetMorenAddr(String id);
	}
	
	public interface OnDelectListener{
		public void doDelect(String id);
	}
}
