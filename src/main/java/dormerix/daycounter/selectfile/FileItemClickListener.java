/*
 * Handles taps on file-list rows by looking up the FileEntry at the tapped position in the
 * activity's entries. A ".." row or a directory sets currentDir and starts a LoadFilesTask for it.
 * An image file opens the preview dialog.
 */
package dormerix.daycounter.selectfile;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {
	final SelectPhotoActivity activity;
	
	FileItemClickListener(SelectPhotoActivity a) {
		activity = a;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		FileEntry entry = (FileEntry) activity.entries.get(position);

		if (entry.isParent) {
			// A ".." row stores the folder it was listed in, so its parent is the folder to go up
			// to.
			activity.currentDir = entry.file.getParentFile();
			new LoadFilesTask(activity, entry.file.getParentFile()).execute();
		} else if (entry.file.isDirectory()) {
			activity.currentDir = entry.file;
			new LoadFilesTask(activity, entry.file).execute();
		} else {
			activity.showPhotoPreview(entry.file.getPath());
		}
	}
}
