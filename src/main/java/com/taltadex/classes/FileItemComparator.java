/*
 * Sorts directories before files, then by name ignoring case and surrounding spaces; both
 * arguments must be FileItem objects or the cast throws.
 */
package com.taltadex.classes;

import java.util.Comparator;

public class FileItemComparator implements Comparator 
{
	public int compareFiles(FileItem f1, FileItem f2) {
		if(f1.file.isDirectory() && !f2.file.isDirectory())
              return -1;
		else if(!f1.file.isDirectory() && f2.file.isDirectory())
              return 1;
		else
              return (f1.name.trim().toLowerCase()).compareTo(f2.name.trim().toLowerCase());   
	}
		
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareFiles((FileItem) arg0, (FileItem) arg1);
	}
}
