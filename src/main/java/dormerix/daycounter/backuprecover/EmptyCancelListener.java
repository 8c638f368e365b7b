/*
 * Acts as the rename dialog's cancel handler: it does nothing beyond the dialog closing itself.
 */
package dormerix.daycounter.backuprecover;

import android.content.DialogInterface;

class EmptyCancelListener implements DialogInterface.OnClickListener
{
	final BackupRecoverActivity activity;
	
	EmptyCancelListener( BackupRecoverActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}

}
