/*
 * Removes a backup folder and everything in it, then relists the current folder so its row
 * disappears. showRecoverDialog offers this only for folders not named "autobackup".
 */
package dormerix.daycounter.backuprecover;

import android.content.DialogInterface;

import dormerix.daycounter.DayCounterUtils;

class DeleteClickListener implements DialogInterface.OnClickListener
{
	final BackupRecoverActivity activity;
	final BackupEntry entry;
	
	DeleteClickListener( BackupRecoverActivity activity, BackupEntry e )
	{
		this.activity = activity;
		this.entry = e;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which)
	{
        DayCounterUtils.deleteRecursive( entry.file );
        new ListLoadTask( activity, activity.currentDir ).execute();
	}

}
