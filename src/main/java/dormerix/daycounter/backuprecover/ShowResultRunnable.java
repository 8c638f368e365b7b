/*
 * Runs on the UI thread after a recovery: it dismisses the progress dialog if one was given, shows
 * the result message and closes the backup screen.
 */
package dormerix.daycounter.backuprecover;

import android.widget.Toast;

class ShowResultRunnable implements Runnable {
	final RecoverThread thread;
	final String message;
	
	ShowResultRunnable( RecoverThread recoverThread, String msg )
	{
		this.thread = recoverThread;
		this.message = msg;
	}
	
	public void run()
	{
		if ( thread.progress != null )
		{
			thread.progress.dismiss();
		}
		Toast.makeText( thread.activity, message, Toast.LENGTH_SHORT ).show();
		
		// close this activity once the result is shown
		thread.activity.finish();	
		
	}
}
