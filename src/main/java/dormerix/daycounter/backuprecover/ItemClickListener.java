/*
 * Handles a tap on a row, found by position in the activity's entries. The ".." row and plain
 * folders move the listing; backup folders open the recover dialog.
 */
package dormerix.daycounter.backuprecover;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener 
{
	final BackupRecoverActivity activity;
	
	ItemClickListener( BackupRecoverActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) 
    {
		BackupEntry entry = (BackupEntry)activity.entries.get( position );
		
		// navigate upper folder
		if ( entry.isParent )
		{
			// The parent row's file is the folder being shown, so its parent is one level up.
			// currentDir is set before the load, so later backups and reloads use the new folder.
			activity.currentDir = entry.file.getParentFile();
			new ListLoadTask( activity, entry.file.getParentFile() ).execute();
		}
		
		// plain folder
		else if ( !entry.isBackup )
		{
			// navigate into the folder
			activity.currentDir = entry.file;
			new ListLoadTask( activity, entry.file ).execute();
		}
		// backup folder: offer recovery
		else
		{
			activity.showRecoverDialog( entry );
		}
    }

}
