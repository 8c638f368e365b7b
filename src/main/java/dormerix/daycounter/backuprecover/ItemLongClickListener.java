/*
 * Long-pressing a backup row opens the rename dialog prefilled with its current note; other rows
 * are left unhandled.
 */
package dormerix.daycounter.backuprecover;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener 
{
	final BackupRecoverActivity activity;
	
	ItemLongClickListener( BackupRecoverActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
    {
		BackupEntry entry = (BackupEntry)activity.entries.get( position );

		// open dialog for renaming, 
		// not for the parent entry
		if ( entry.isParent )
		{
			// Only backup rows consume the long press; the parent row and plain folders return
			// false.
			return false;
		}
		else if ( entry.isBackup )
		{
			activity.showRenameDialog( entry, entry.backupNote );
			return true;
		}
		return false;
	}

}
