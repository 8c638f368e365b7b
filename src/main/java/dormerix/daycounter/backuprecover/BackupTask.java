/*
 * Makes a backup stamped with the current time in milliseconds and reloads the folder, both on a
 * background thread. Then, on the UI thread, it shows the new list, closes the progress dialog
 * opened by BackupClickListener and shows a toast if the backup failed.
 */
package dormerix.daycounter.backuprecover;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

import dormerix.daycounter.R;

class BackupTask extends AsyncTask<Void, Void, Void> {

	final BackupRecoverActivity activity;
	File dir;
	boolean success;
	
	BackupTask( BackupRecoverActivity activity, File refreshDir )
	{
		this.activity = activity;
		dir = refreshDir;
	}
	
	@Override
	protected Void doInBackground( Void... params )
	{		
		long timestamp = Calendar.getInstance().getTimeInMillis();
		success = AutoBackupThread.makeBackup( activity, timestamp );
		
		activity.loadDirectory( dir );
		return null;
	}

	@Override
	protected void onPostExecute( Void result )
	{
		activity.fileList.setAdapter( activity.adapter );
		activity.progressDialog.dismiss();

		if ( !success )
		{
			Toast.makeText( activity, R.string.backup_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
