/*
 * Holds one row of the backup list: either the ".." parent row, whose file is the folder being
 * shown, or a folder that is either a backup (offers recovery) or a plain folder (opens).
 */
package dormerix.daycounter.backuprecover;

import java.io.File;

public class BackupEntry
{
	File file;
	String displayName;
	boolean isParent, isBackup;
	String backupNote;
	
	BackupEntry(File parent )
	{
		file = parent;			
		displayName = "..";
		isParent = true;
	}
	
	BackupEntry( File file, String displayName, boolean isBackup, String backupNote )
	{
		this.file = file;
		this.displayName = displayName;
		this.isBackup = isBackup;
		isParent = false;
		this.backupNote = backupNote;
	}
}
