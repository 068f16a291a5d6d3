package com.solnoro.topnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.Foot;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows Foot items as icons that are either selected or unselected. Tapping an unselected icon
 * stores its position in index and runs Asyn, which posts the user id and the item's id under a
 * progress dialog. On response type "1", the item at index is marked selected and the list redraws
 * with the selected icon. The response message is shown as a toast in both cases.
 */
public class FootAdapter extends android.widget.BaseAdapter {
	private Context context;
	List<Foot> list;
	

	
	public FootAdapter(Context context, List<Foot> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView image;
	}
	
	/**
	 * Position of the last tapped icon, shared between the click handler and Asyn.onResult. A
	 * second tap before the first result arrives overwrites it.
	 */
	int index;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, so a selected icon never keeps a click listener
		// from an earlier unselected bind.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_foot, null);
		final ImageView image = (ImageView) convertView.findViewById(R.id.imageFoot);

		final Foot bean = (Foot) getItem(position);
		if (bean.isSelect()) {
			image.setImageResource(R.drawable.ico_foot_enter);
			image.setClickable(false);
		} else {
			image.setImageResource(R.drawable.ico_foot_default);
			image.setClickable(true);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = position;
					new Asyn().execute(bean.getId());
				}
			});

		}
		return convertView;
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			BaseActivity.showProgressDialog(context);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", PreferenceHelper.GetUserId(context));
			// params[0] is the Foot id passed to execute.
			map.put("rewardid", params[0]);
			return BaseApplication.mApplication.task.CommonPost("http://www.tour-service.example/appService/addSignrecord?", map, BaseBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Dismisses the dialog shown in onPreExecute.
			BaseActivity.dismissProgressDialog(context);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			// Casts the result to Result<BaseBean>, matching the BaseBean class name passed to
			// CommonPost.
			Result<BaseBean> re = (Result<BaseBean>) result;
			if (re.getType().equals("1")) {
				Toast.makeText(context, re.getMsg(), Toast.LENGTH_SHORT).show();
				// Only the entry at index is marked selected; notifyDataSetChanged then rebinds it
				// with the selected, non-clickable icon.
				for (int i = 0; i < list.size(); i++) {
					if (i == index) {
						list.get(i).setSelect(true);
						notifyDataSetChanged();
					}
				}

			} else {
				Toast.makeText(context, re.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
