/*
 * Positive button of the photo preview: it saves the chosen path through SupplementDao with the
 * activity's event and supplement ids, then closes the picker.
 */
package dormerix.daycounter.selectfile;

import android.content.DialogInterface;

import dormerix.daycounter.database.SupplementDao;

class SetPhotoClickListener implements DialogInterface.OnClickListener {
	final SelectPhotoActivity activity;
	final String path;
	
	SetPhotoClickListener(SelectPhotoActivity a, String p) {
		activity = a;
		path = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		SupplementDao.saveSupplement(activity, path, 2, activity.eventId, activity.supplementId);
		
		activity.finish();
	}
}
