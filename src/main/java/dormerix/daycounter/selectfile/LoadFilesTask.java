/*
 * Loads one directory listing off the main thread. onPreExecute shows the folder's path relative
 * to the storage root and the loading panel. doInBackground calls the activity's scanDirectory,
 * which rebuilds entries and adapter. onPostExecute attaches the new adapter and swaps the loading
 * panel for the list.
 */
package dormerix.daycounter.selectfile;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;

public class LoadFilesTask extends AsyncTask<Void, Void, Void> {
	final SelectPhotoActivity activity;
	File directory;

	LoadFilesTask(SelectPhotoActivity a, File d) {
		activity = a;
		directory = d;
	}
	
	protected Void listDirectory(Void... nothing) {
		activity.scanDirectory(directory);
		return null;
	}
	
	protected void showListing(Void nothing) {
		activity.fileListView.setAdapter(activity.adapter);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.fileListView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPreExecute() {
		activity.dirTextView.setText(activity.displayPath(directory.getPath()));
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.fileListView.setVisibility(View.GONE);
	}

	@Override
	protected Void doInBackground(Void... nothing) {
		return listDirectory(nothing);
	}

	@Override
	protected void onPostExecute(Void nothing) {
		showListing(nothing);
	}
	
}
