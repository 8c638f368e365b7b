/*
 * When recovery is confirmed, shows a progress dialog and starts RecoverThread with the backup
 * folder's absolute path. The same dialog is stored on the activity and handed to the thread so
 * ShowResultRunnable can dismiss it.
 */
package dormerix.daycounter.backuprecover;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import dormerix.daycounter.R;

class RecoverClickListener implements DialogInterface.OnClickListener 
{
	final BackupRecoverActivity activity;
	final BackupEntry entry;
	RecoverClickListener( BackupRecoverActivity activity, 
			BackupEntry entry ) 
	{
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.progressDialog = new ProgressDialog( activity );
		activity.progressDialog.setMessage( activity.getString( R.string.recovering ));
		activity.progressDialog.show();

		// start restore
		new RecoverThread( activity, activity.progressDialog, entry.file.getPath() ).start();
	}

}
