/*
 * Shows a chat's media messages in a grid and lets the user select several and delete them after a
 * confirmation. onCreate reads the Address extra and resolves either a group name or a contact
 * display name for the title. It then builds the grid over items and starts GalleryLoadTask on
 * TaskExecutor. Back and the hardware back key first leave selection mode, and finish the activity
 * only when no selection is active. updateCount shows the delete header with the number of
 * selected positions.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taltadex.chat.GalleryAdapter;
import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.Contact;
import com.taltadex.classes.Message2;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.TaskExecutor;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {
	Context context;
	GridView gridView;
	GalleryAdapter adapter;
	View deleteHeader;
	TextView countView;

	List selectedItems = new ArrayList();
	public List<Message2> items = new ArrayList<Message2>();

	int screenWidth, screenHeight;
	String address = "", groupId = "", title = "";
	boolean isGroup = false;

	/**
	 * The positive button passes the chosen positions to DeleteMediaListener; the negative button
	 * and cancelling just dismiss the dialog.
	 */
	private void confirmDelete(List selectedPositions) {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage("مطمئنی میخوای این پیام (ها) رو حذف کنی؟");
		alertDialog.setPositiveButton("بله", new DeleteMediaListener(GalleryActivity.this, selectedPositions));
		alertDialog.setNegativeButton("نه", null);
		alertDialog.setCancelable(true).setTitle("حذف؟").create().show();
	}
	
	public void Back(View v) {
		if (adapter.isSelectionMode())
			HideDelete(null);
		else
			finish();
	}
	
	public void Delete(View v) {
		confirmDelete(adapter.getSelectedPositions());
	}

	public void HideDelete(View v) {
		deleteHeader.setVisibility(View.GONE);
		adapter.setSelectionMode(false);
	}
	
	public void updateCount() {
		deleteHeader.setVisibility(View.VISIBLE);
		countView.setText(adapter.getSelectedPositions().size() + "");
	}
	
	public void initViews() {
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();

		deleteHeader = findViewById(R.id.delete_header);
		countView = (TextView) findViewById(R.id.tv_count);
		deleteHeader.setVisibility(View.GONE);
		
		// Seven columns unless the screen is taller than it is wide: 1080x1920 gives 4, 1920x1080
		// gives 7, and a square screen keeps 7.
		int columnCount = 7;
		if (screenHeight > screenWidth)
			columnCount = 4;
	
		gridView = (GridView) findViewById(R.id.grid);
		gridView.setNumColumns(columnCount);
		adapter = new GalleryAdapter(context, 0, 0, items);
		gridView.setAdapter(adapter);

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setTypeface(FontManager.getTypeface(context));
		titleView.setText("گالری");
		
		TextView nameView = (TextView) findViewById(R.id.tv_name);
		nameView.setTypeface(FontManager.getTypeface(context));
		nameView.setText(title);
		
		((TextView) findViewById(R.id.no_photo)).setTypeface(FontManager.getTypeface(context));
	}
	
	@Override
	public void onBackPressed() {
		Back(null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gallery);
		super.onCreate(savedInstanceState);
		context = this;

		address = getIntent().getExtras().getString("Address");
		// Address has the form prefix:id, so "G:42" yields 42 and takes the group branch. An
		// address without a colon throws ArrayIndexOutOfBoundsException on this line.
		groupId = address.split(":")[1];
		if (address.startsWith("G:")) {
			isGroup = true;
			ChatGroup group = ChatGroup.getOrCreate(context, groupId);
			title = group.name;
		} else {
			isGroup = false;
			Contact contact = Contact.getContact(context, groupId);
			title = contact.getDisplayName();
		}
		
		initViews();

		TaskExecutor.execute(new GalleryLoadTask(GalleryActivity.this));
	}
}
