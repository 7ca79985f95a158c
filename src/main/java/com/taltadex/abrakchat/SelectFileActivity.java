/*
 * Browses external storage for a file, starting at the storage root. loadDirectory lists one
 * folder into files, which FileAdapter displays, and taps go to FileItemClickListener. Back climbs
 * one level at a time and leaves the activity only at the root.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltadex.chat.FileAdapter;
import com.taltadex.classes.FileItem;
import com.taltadex.classes.FileItemComparator;
import com.taltadex.managers.FontManager;
import com.lanneto.abrak.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFileActivity extends Activity {

	private String currentPath;
	ListView fileList;
	Context context;
	TextView titleView;
	FileAdapter fileAdapter;
	List<FileItem> files = new ArrayList<FileItem>();

	public void Back(View v){
		onBackPressed();
	}
	
	public void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setTypeface(FontManager.getTypeface(context));
		
		fileList = (ListView) findViewById(R.id.lv);
		
		fileAdapter = new FileAdapter(context, 0, 0, files);
		fileList.setAdapter(fileAdapter);
		
		fileList.setOnItemClickListener(new FileItemClickListener(SelectFileActivity.this));
	}
	
	public void loadDirectory(String path){
		currentPath = path;
		File[] list = null;
		File current = null;
		
		current = new File(currentPath);
		list = current.listFiles();
		// listFiles returns null for an unreadable path or a non-directory; the empty array makes
		// the loop below run zero times.
		if(list == null)
			list = new File[0];
		
		// The storage root gets a fixed title, and every other folder shows its own name.
		if(!currentPath.equals(Environment.getExternalStorageDirectory().getPath()))
			titleView.setText(current.getName());
		else
			titleView.setText("\u0627\u0646\u062a\u062e\u0627\u0628 \u0641\u0627\u06cc\u0644");
		
		files.clear();
		for (int i = 0; i < list.length; i++) {
			File f = list[i];
			// Hidden and unreadable entries are left out of the list.
			if(f.isHidden() || !f.canRead())
				continue;
			
			files.add(new FileItem(f));
		}
		
		Collections.sort(files, new FileItemComparator());
		fileAdapter.notifyDataSetChanged();
		// Scrolls back to the top for the newly loaded folder.
		fileList.setSelection(0);
	}
	
	@Override
	public void onBackPressed() {
		// If the root is /sdcard, Back from /sdcard/Music loads /sdcard, and the next Back
		// finishes the activity.
		if(!Environment.getExternalStorageDirectory().getPath().equals(
				currentPath))
			loadDirectory(new File(currentPath).getParent());
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_file);
		super.onCreate(savedInstanceState);
		
		this.context = this;
		
		this.currentPath = Environment.getExternalStorageDirectory().getPath();
		
		initViews();
		loadDirectory(currentPath);
	}
	
}
