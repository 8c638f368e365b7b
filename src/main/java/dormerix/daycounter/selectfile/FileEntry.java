/*
 * One row of the file list, holding either a named file or a ".." row that points at the folder
 * being shown.
 */
package dormerix.daycounter.selectfile;

import java.io.File;

public class FileEntry {
	File file;
	String name;
	boolean isParent;

	FileEntry(File file) {
		this.file = file;
		this.name = "..";
		this.isParent = true;
	}

	FileEntry(File file, String name) {
		this.file = file;
		this.name = name;
		this.isParent = false;
	}
	
}
