/*
 * Shows a dialog with a date picker and a 24-hour time picker, starting at a chosen date, and
 * reports the picked moment or a cancel to a listener. A Builder fills in the fragment manager,
 * initial date and listener. show() passes the date to a new dialog fragment through its arguments
 * bundle. The listener sits in a static field, so it is shared by every picker and the last
 * setListener call wins; it must be set before the dialog is used.
 */
package com.solnoro.topnew.TimeSelector;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.solnoro.topnew.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SlideDateTimePicker {
	private static SlideDateTimeListener mListener;
	private FragmentManager mFragmentManager;
	/**
	 * Defaults to the moment the picker was created unless setInitialDate replaces it.
	 */
	private Date mInitialDate = new Date();

	public void show() {
		SlideDateTimeDialogFragment fragment = new SlideDateTimeDialogFragment();
		Bundle args = new Bundle();
		// The date travels in the arguments bundle so the fragment reads it in onCreateView rather
		// than through a reference to the picker.
		args.putSerializable("initialDate", mInitialDate);
		fragment.setArguments(args);
		fragment.show(mFragmentManager, "SlideDateTimeDialogFragment");
	}

	public static class Builder {
		private SlideDateTimePicker mPicker = new SlideDateTimePicker();

		public Builder(FragmentManager fm) {
			mPicker.mFragmentManager = fm;
		}

		public Builder setListener(SlideDateTimeListener listener) {
			mListener = listener;
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			mPicker.mInitialDate = initialDate;
			return this;
		}

		public SlideDateTimePicker build() {
			return mPicker;
		}
	}

	public static class SlideDateTimeDialogFragment extends DialogFragment implements View.OnClickListener {
		private DatePicker datePicker;
		private TimePicker timePicker;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.slide_date_time_picker, container, false);
			datePicker = (DatePicker) view.findViewById(R.id.datePicker);
			timePicker = (TimePicker) view.findViewById(R.id.timePicker);
			Calendar c = Calendar.getInstance();
			c.setTime((Date) getArguments().getSerializable("initialDate"));
			// Calendar months are zero-based, the same range DatePicker.updateDate takes, so no
			// adjustment is needed.
			datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
			view.findViewById(R.id.okButton).setOnClickListener(this);
			view.findViewById(R.id.cancelButton).setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.okButton) {
				dismiss();
				// Seconds and milliseconds come out as zero, e.g. hour 14 and minute 5 give
				// 14:05:00.000 in the default time zone.
				mListener.onDateTimeSet(new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(),
						datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute()).getTime());
			} else {
				// Cancelling rather than dismissing routes through onCancel, which tells the
				// listener.
				getDialog().cancel();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			mListener.onDateTimeCancel();
		}
	}
}
