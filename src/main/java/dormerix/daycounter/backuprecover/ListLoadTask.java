/*
 * Reloads the list for one folder. The path label is set first on the UI thread, loadDirectory
 * runs in the background, and the adapter it leaves in the activity is attached afterwards, back
 * on the UI thread.
 */
package dormerix.daycounter.backuprecover;

import android.os.AsyncTask;

import java.io.File;

public class ListLoadTask extends AsyncTask<Void, Void, Void> {

	final BackupRecoverActivity activity;
	File dir;
	
	ListLoadTask( BackupRecoverActivity activity, File openDir )
	{
		this.activity = activity;
		dir = openDir;
	}
	
	@Override
	protected Void doInBackground( Void... params )
	{
		activity.loadDirectory( dir );
		return null;
	}

	@Override
	protected void onPostExecute( Void result )
	{
		activity.fileList.setAdapter( activity.adapter );
	}
	
	@Override
	protected void onPreExecute()
	{
		activity.pathText.setText(
				activity.relativePath( dir.getPath() ));
	}

}
