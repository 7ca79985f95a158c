/*
 * Wraps a File for a file list, taking its path, name and a readable size once in the constructor
 * and choosing an icon from the file's extension. isWithinSizeLimit compares the live file length
 * against maxFileSizeMb.
 */
package com.taltadex.classes;

import android.annotation.TargetApi;
import android.os.Build;

import com.lanneto.abrak.R;

import java.io.File;
import java.text.DecimalFormat;

public class FileItem 
{
	public static String largeFileMessage = "ارسال فایل های با حجم بیشتر از 50 مگابایت امکان پذیر نیست";
	public static int maxFileSizeMb = 50;
	
	public File file;
	public String path = "";
	public String name = "";
	/**
	 * Empty for directories; computed once, so later changes to the file do not show here.
	 */
	public String sizeText = "";
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public FileItem(File newFile) {
		file = newFile;	
		
		path = newFile.getPath();
		name = newFile.getName();
        
        if (newFile.isDirectory() == true) {
        	sizeText = "";
        }
        else {
        	// Each unit step is 1024 with up to two decimals: 500 bytes give "500 byte", 1536
        	// bytes give "1.5 KB", 1048576 bytes give "1 MB".
        	long fileSize = newFile.length();
        	Float fileSizeF = 0.0f;
        	
        	// < 1024
        	if (fileSize < 1024) {
        		sizeText = newFile.length() + " byte";
        	}
        	// >= 1024 && < 1024 * 1024
        	else if (fileSize < 1024*1024) {
        		fileSizeF = (float) newFile.length() / 1024;
        		DecimalFormat df=new DecimalFormat("#.##");	
        		sizeText = df.format(fileSizeF) + " KB";    		        		   		
        	}
        	// >= 1024*1024 && < 1024*1024*1024
        	else if (fileSize < 1024*1024*1024) {
        		fileSizeF = (float) newFile.length() / (1024*1024);
        		DecimalFormat df=new DecimalFormat("#.##");	
        		sizeText = df.format(fileSizeF) + " MB";    		        		   		
        	}
        	// >= 1024*1024*1024
        	else {
        		fileSizeF = (float) newFile.length() / (1024*1024*1024);
        		DecimalFormat df=new DecimalFormat("#.##");	        		
        		sizeText = df.format(fileSizeF) + " GB";    		        		   		
        	}
        }
	}

    public String getName() {
    	return name;
    }
    
    public String getSizeText() {
    	return sizeText;
    }

    public boolean isWithinSizeLimit() {
		// With 50 the limit is 52428800 bytes, and a file of exactly that size fails the check.
		return file.length() < 1024 * 1024f * maxFileSizeMb;
    }
    
    public int getIconResource() {
    	int resourceId = R.drawable.ic_doc_generic_am;
    	
    	// Directories get the folder icon; an extension matched by none of the checks keeps the
    	// generic document icon.
    	if (file.isDirectory() == true) {
    		resourceId = R.drawable.ic_folder_drawer_white;
    	}
    	else {
	    	String extension = getExtension();
	    	// APK
			if (extension.equalsIgnoreCase("apk") == true)
				resourceId = R.drawable.ic_doc_apk;
			// Audio
			else if (extension.equalsIgnoreCase("mp3") == true || extension.equalsIgnoreCase("wav") == true)
				resourceId = R.drawable.ic_doc_audio_am;
			// Archives
			else if (extension.equalsIgnoreCase("zip") == true || extension.equalsIgnoreCase("rar") == true || extension.equalsIgnoreCase("7zip") == true)
				resourceId = R.drawable.ic_doc_compressed;
			// Word document
			else if (extension.equalsIgnoreCase("doc") == true || extension.equalsIgnoreCase("docx") == true)
				resourceId = R.drawable.ic_doc_doc_am;
			// Font
			else if (extension.equalsIgnoreCase("ttf") == true)
				resourceId = R.drawable.ic_doc_font;
			// Images
			else if (extension.equalsIgnoreCase("png") == true || extension.equalsIgnoreCase("jpeg") == true || extension.equalsIgnoreCase("jpg") == true || extension.equalsIgnoreCase("bmp") == true)
				resourceId = R.drawable.ic_doc_image;
			// PDF
			else if (extension.equalsIgnoreCase("pdf") == true)
				resourceId = R.drawable.ic_doc_pdf;
			// Presentations
			else if (extension.equalsIgnoreCase("ppt") == true)
				resourceId = R.drawable.ic_doc_presentation;
			// Excel Spread sheet
			else if (extension.equalsIgnoreCase("xls") == true)
				resourceId = R.drawable.ic_doc_spreadsheet_am;
			// Text file
			else if (extension.equalsIgnoreCase("txt") == true)
				resourceId = R.drawable.ic_doc_text_am;
			// video
			else if (extension.equalsIgnoreCase("mp4") == true || extension.equalsIgnoreCase("flv") == true || extension.equalsIgnoreCase("mkv") == true || extension.equalsIgnoreCase("avi") == true || extension.equalsIgnoreCase("mov") == true || extension.equalsIgnoreCase("3gp") == true)
				resourceId = R.drawable.ic_doc_video_am;
    	}
    	
		return resourceId;
    }
    
	/**
	 * Takes the text after the last dot in the whole path. With no dot, lastIndexOf gives -1 and
	 * the whole path comes back, and a dotted folder can supply the text, e.g. "/a.b/file" gives
	 * "b/file".
	 */
	public String getExtension() {
		int dotIndex = path.lastIndexOf(".");
		String extension = path.substring(dotIndex + 1);
		return extension;
	}
}
