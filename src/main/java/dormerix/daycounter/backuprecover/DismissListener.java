/*
 * Acts as the recover dialog's cancel handler and does nothing itself; the alert dialog closes on
 * its own when any button is pressed.
 */
package dormerix.daycounter.backuprecover;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener
{
	final BackupRecoverActivity activity;
	
	DismissListener( BackupRecoverActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}

}
