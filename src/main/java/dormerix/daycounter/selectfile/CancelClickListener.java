/*
 * Negative button of the photo preview dialog; its onClick body is empty, so tapping cancel only
 * dismisses the dialog.
 */
package dormerix.daycounter.selectfile;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final SelectPhotoActivity activity;
	
	CancelClickListener(SelectPhotoActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
