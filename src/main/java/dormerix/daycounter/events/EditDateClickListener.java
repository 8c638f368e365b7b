/*
 * Click handler for the date button that opens the activity's date picker dialog.
 */
package dormerix.daycounter.events;

import android.view.View;

class EditDateClickListener implements View.OnClickListener {
	final EventEditActivity activity;

	EditDateClickListener(EventEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showDatePicker();
	}
}
