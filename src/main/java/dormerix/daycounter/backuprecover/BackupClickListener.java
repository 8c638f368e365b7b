/*
 * Starts a manual backup when the backup button is tapped, but only while the list shows the
 * backup root folder; it opens the progress dialog that BackupTask dismisses when done.
 */
package dormerix.daycounter.backuprecover;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import dormerix.daycounter.R;

class BackupClickListener implements View.OnClickListener 
{
	final BackupRecoverActivity activity;

	BackupClickListener( BackupRecoverActivity activity ) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		// if not at /backup, shows an alert
		if ( !activity.currentDir.getPath().equals( activity.backupDirPath ))
			Toast.makeText( activity, 
					R.string.createbackupwrongfolder, Toast.LENGTH_SHORT).show();
		else
		{
			activity.progressDialog = new ProgressDialog( activity );
			activity.progressDialog.setMessage( activity.getString( R.string.backuping ));
			activity.progressDialog.show();
			

			// currentDir is passed so the task can reload this same folder and show the new backup
			// in it.
			new BackupTask( activity, activity.currentDir ).execute();	
		}
	}
}
