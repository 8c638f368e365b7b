/*
 * Saves the typed name as the whole content of backupname.txt inside the backup folder, which
 * loadDirectory reads back as the row's note, then relists the current folder. An empty field
 * writes nothing, so an existing note is kept; a write error is ignored and skips the reload.
 */
package dormerix.daycounter.backuprecover;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.FileWriter;

class RenameClickListener implements DialogInterface.OnClickListener 
{
	final BackupRecoverActivity activity;
	final EditText input;
	final BackupEntry entry;
	RenameClickListener( BackupRecoverActivity activity, EditText input,
			BackupEntry entry ) 
	{
		this.activity = activity;
		this.input = input;
		this.entry = entry;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		String name = input.getEditableText().toString();
		if ( input.length() == 0 ) return;
		
		try{
			String path = entry.file.getPath() + "/backupname.txt";
			FileWriter fw = new FileWriter( path );  
			fw.write( name );
			fw.close();
			
			// reload the current folder to show the new name
			new ListLoadTask( activity, activity.currentDir ).execute();
			
		}catch( Exception ignore ){}
		
	}
}
