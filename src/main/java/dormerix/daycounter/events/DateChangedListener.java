/*
 * Change callback for the dialog's DatePicker; it ignores changes, because the date is copied only
 * when the dialog is confirmed.
 */
package dormerix.daycounter.events;

import android.widget.DatePicker;

class DateChangedListener implements DatePicker.OnDateChangedListener {
	final EventEditActivity activity;

	DateChangedListener(EventEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

	}
}
