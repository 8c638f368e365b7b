/*
 * Negative-button handler for the date dialog; it does nothing, so the stored date stays
 * untouched.
 */
package dormerix.daycounter.events;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final EventEditActivity activity;

	CancelClickListener(EventEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
