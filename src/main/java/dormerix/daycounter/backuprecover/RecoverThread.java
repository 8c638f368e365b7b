/*
 * Restores the database and preferences from one backup folder on its own thread. It then posts
 * the outcome to the UI thread, where ShowResultRunnable closes the progress dialog, shows a toast
 * and finishes the activity.
 */
package dormerix.daycounter.backuprecover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.R;

public class RecoverThread extends Thread {

	Activity activity;
	ProgressDialog progress;
	String backupDir;
	
	public RecoverThread( Activity a, ProgressDialog dialog, String fullPath )
	{
		activity = a;
		progress = dialog;
		backupDir = fullPath;
	}
	
	
	/**
	 * Does the reverse of makeBackup, but reads from the absolute folder path it was given.
	 * Returns false when either storage root is missing, external storage is unreadable or an
	 * exception escapes. Otherwise it returns true, even when the backup holds no database and
	 * only preferences are loaded, and whatever loadPreferences returns.
	 */
	boolean restoreDatabase( Activity a )
	{
		try
		{
		    File sd = DayCounterUtils.getExternalStorageDir();
		    File data = Environment.getDataDirectory();
		    if ( sd == null || data == null )
		    	return false;
		    
		    if ( !sd.canRead() )
		    	return false;
		    
		    {			    	
				String currentDBPath = "/data/dormerix.daycounter/databases/daycounter.db";
				String backupDBPath = backupDir + "/daycounter.db";
				File currentDB = new File( data.getPath() + currentDBPath );
				File backupDB = new File( backupDBPath );
				
		        if (backupDB.exists()) 
		        {
		            // Opening the output truncates the live database before the copy starts. Both
		            // streams, with their channels, are closed when the copy fails too.
		            try ( FileInputStream fis = new FileInputStream( backupDB );
		                  FileOutputStream fos = new FileOutputStream( currentDB ))
		            {
			            FileChannel src = fis.getChannel();
			            FileChannel dst = fos.getChannel();
		            
			            dst.transferFrom( src, 0, src.size() );
	
			            src.close();
			            dst.close();
		            }
		        }
		        
		        // now loads preferences from PREF_FILE.xml in the backup folder
		        String prefFilePath = backupDir + "/PREF_FILE.xml";
		        PrefsSerializer.loadPreferences( a, new File( prefFilePath ));
		    }
		}
		catch ( Exception e )
		{
			return false;
		}
		return true;
	}
	
	@Override
	public void run()
	{
		boolean result = restoreDatabase( activity );
		String toastString;
		
		if ( !result )
			toastString = activity.getString( R.string.recover_fail );
		else
			toastString = activity.getString( R.string.recover_succ );

		// Toasts and dialogs must be used on the UI thread, so the result goes through
		// runOnUiThread rather than being shown from this thread.
		activity.runOnUiThread( new ShowResultRunnable( this, toastString ));
	}
}
