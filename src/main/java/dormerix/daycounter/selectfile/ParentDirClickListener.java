/*
 * Tapping the directory label moves the browser up one folder and reloads the listing.
 */
package dormerix.daycounter.selectfile;

import android.view.View;

class ParentDirClickListener implements View.OnClickListener {
	final SelectPhotoActivity activity;
	
	ParentDirClickListener(SelectPhotoActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View target) {
		// No storage root means no directory has been loaded
		if (activity.currentDir == null || activity.rootDir == null) return;
		// Going up stops at the storage root; the two paths are compared as strings, so the root's
		// own folder is never left.
		if (!activity.currentDir.getPath().equals(activity.rootDir.getPath())) {
			activity.currentDir = activity.currentDir.getParentFile();
			new LoadFilesTask(activity, activity.currentDir).execute();
		}
	}
}
