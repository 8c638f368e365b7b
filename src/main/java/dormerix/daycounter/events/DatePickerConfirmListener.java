/*
 * Confirm handler for the date dialog: copies the picker's year, month and day into the activity's
 * date array, then redraws the date button.
 */
package dormerix.daycounter.events;

import android.content.DialogInterface;
import android.widget.DatePicker;

class DatePickerConfirmListener implements DialogInterface.OnClickListener {
	final DatePicker picker;
	final EventEditActivity activity;

	DatePickerConfirmListener(EventEditActivity activity, DatePicker picker) {
		this.activity = activity;
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.date[0] = picker.getYear();
		// Picker months count from 0 and the array's from 1, so picker month 0 becomes 1.
		activity.date[1] = picker.getMonth() + 1;
		activity.date[2] = picker.getDayOfMonth();
		activity.updateDateText();
	}
}
