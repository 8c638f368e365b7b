/*
 * Copies the app database and the PREF_FILE preferences into a backup folder on external storage.
 * It runs either as a thread that always writes the fixed "autobackup" folder, or through the
 * static makeBackup, which BackupTask calls with the current time. The folder names it writes are
 * the ones BackupRecoverActivity.loadDirectory recognises: "autobackup" is listed as the system
 * backup, and "autobackup" followed by digits as a dated backup.
 */
package dormerix.daycounter.backuprecover;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import dormerix.daycounter.DayCounterUtils;

public class AutoBackupThread extends Thread {

	Activity activity;
	public AutoBackupThread( Activity activity )
	{
		this.activity = activity;
	}
	
	/**
	 * Returns false when either storage root is missing, external storage is not writable, the
	 * folder cannot be made or any exception is thrown. Otherwise it returns true, even when no
	 * database file exists and only preferences are written.
	 */
	public static boolean makeBackup( Context context, long timestamp )
	{
		try
		{
		    File sd = DayCounterUtils.getExternalStorageDir();
		    File data = Environment.getDataDirectory();
		    if ( sd == null || data == null )
		    	return false;
		    
		    if ( !sd.canWrite() )
		    	return false;
		    
		    {				    	
		    	String backupPath;
		    	// A value of -1 picks the fixed folder, which each such run overwrites. Any other
		    	// value, for example 1234, gives "/backup/autobackup1234", which becomes
		    	// "/MY_D-DAY/backup/autobackup1234" once the prefix is added below.
		    	if ( timestamp != -1 ) // use given timestamp 	
			    	backupPath = "/backup/autobackup" + timestamp;
		    	else
			    	backupPath = "/backup/autobackup"; 


		    	backupPath = "/MY_D-DAY" + backupPath;
		    	
				// create the backup folder if needed
				String recursiveDir = sd.getPath() + backupPath;
				File createDir = new File( recursiveDir );
				if ( !createDir.exists() )
				{
					if ( createDir.mkdirs() == false )
						return false;
				}
				
				String currentDBPath = "/data/dormerix.daycounter/databases/daycounter.db";
				String backupDBPath = backupPath + "/daycounter.db";
				File currentDB = new File( data.getPath() + currentDBPath );
				File backupDB = new File( sd.getPath() + backupDBPath );

				if ( currentDB.exists() ) 
		        {
	
		            // Both streams, with their channels, are closed when the copy fails too.
		            try ( FileInputStream fis = new FileInputStream( currentDB );
		                  FileOutputStream fos = new FileOutputStream( backupDB ))
		            {
			            FileChannel src = fis.getChannel();
			            FileChannel dst = fos.getChannel();
		            
			            // Copies the whole source into the target, starting at position 0.
			            dst.transferFrom( src, 0, src.size() );
	
			            src.close();
			            dst.close();
		            }
		        }
				
				// now copies preferences to PREF_FILE.xml in the backup folder
				String prefFilePath = backupPath + "/PREF_FILE.xml";
				String prefFullPath = sd.getPath() + prefFilePath;
				PrefsSerializer.savePreferences( context, new File( prefFullPath ));
				
		    }
		}
		catch (Exception e) 
		{
			return false;
		}	
		
		return true;
	}
		
	 @Override
	 public void run() 
	 {
		makeBackup( activity, -1 );

	 }
	
}
