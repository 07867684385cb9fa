/*
 * Keeps one Calendar as the value. The picker callbacks change its fields, and showValue writes
 * the formatted getValue onto the MMDButton. saveState and restoreState carry the instant in
 * milliseconds under a key built from model.name.
 */
package com.brinetec.key73345482.controls.content;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.brinetec.key73345482.controls.MMDButton;
import com.brinetec.key73345482.model.DateTimeControl;
import com.brinetec.key73345482.model.DateTimeMode;
import com.brinetec.key73345482.model.FormSender;
import com.brinetec.key73345482.model.SlideMenuHelper;

import java.util.Calendar;

/**
 * Date or time field of a form. It shows the chosen value and opens a picker on tap. Its value is
 * "date://<unix seconds>" or "time://<seconds since midnight>", which FormSender.formatSpecialValue
 * shows as text.
 */
public class DateTimeView extends Control implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	/**
	 * Starts at the current date and time, so an untouched field reports now.
	 */
	protected Calendar value = Calendar.getInstance();

	public DateTimeView(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
	}

	protected boolean isTime() {
		// The model must be a DateTimeControl, or this cast fails.
		return ((DateTimeControl) model).dateTimeMode == DateTimeMode.DATE_TIME_MODE_TIME;
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		MMDButton button = new MMDButton(context);
		button.setControl(this);
		button.setTextColor(Color.BLACK);
		button.setOnClickListener(this);
		view = button;
		// showValue casts view to MMDButton, so it can only run after view is set on the line
		// above.
		showValue();

		SlideMenuHelper.setPaddingDp(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
	}

	protected void showValue() {
		((MMDButton) view).setText(FormSender.formatSpecialValue(context, (String) getValue()));
	}

	@Override
	public void onClick(View v) {
		// Both pickers start from the current value, and the time picker follows the device's 24
		// hour setting.
		if (isTime()) {
			new TimePickerDialog(context, this, value.get(Calendar.HOUR_OF_DAY), value.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show();
		} else {
			new DatePickerDialog(context, this, value.get(Calendar.YEAR), value.get(Calendar.MONTH), value.get(Calendar.DAY_OF_MONTH)).show();
		}
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		// The picker's month is zero-based, as Calendar.set expects, and the time of day stays as
		// it was.
		value.set(year, month, day);
		showValue();
	}

	@Override
	public void onTimeSet(TimePicker picker, int hour, int minute) {
		value.set(Calendar.HOUR_OF_DAY, hour);
		value.set(Calendar.MINUTE, minute);
		showValue();
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putLong(model.name + "_time", value.getTimeInMillis());
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// Reads the key that saveState wrote; the whole instant is kept, so both date and time
		// modes survive the round trip.
		value.setTimeInMillis(savedInstanceState.getLong(model.name + "_time"));
		showValue();
	}

	@Override
	public Object getValue() {
		if (isTime())
			return "time://" + (value.get(Calendar.HOUR_OF_DAY) * 3600 + value.get(Calendar.MINUTE) * 60);
		// Integer division drops the milliseconds, so 1500 ms gives 1 second.
		return "date://" + value.getTimeInMillis() / 1000;
	}
}
