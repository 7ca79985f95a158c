/*
 * Lists the contacts who liked one chat message, identified by the localId extra. onCreate reads
 * the likers from ChatDatabase and refreshes each one's avatar and display name from its stored
 * contact. initViews then shows them with letters turned off and writes their count in the info
 * line.
 */
package com.taltadex.abrakchat;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.taltadex.chat.StarredContactsAdapter;
import com.taltadex.classes.Contact;
import com.taltadex.managers.ChatDatabase;
import com.taltadex.managers.FontManager;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.List;

public class ShowMsgLikers extends ListActivity {

	List likers = new ArrayList();
	StarredContactsAdapter likersAdapter;
	Context context;
	long localId = 0;
	
	public void initViews(){
		likersAdapter = new StarredContactsAdapter(context, 0, 0, likers);
		likersAdapter.setShowLetters(false);
		
		setListAdapter(likersAdapter);
		TextView tvInfo = (TextView) findViewById(R.id.tv_info);
		tvInfo.setTypeface(FontManager.getTypeface(context));
		tvInfo.setText(likers.size() + " \u0644\u0627\u06cc\u06a9 ");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.hide_scale_down, R.anim.hide_scale_down);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The entry animation is set before the layout, and Back plays a scale-down exit.
		overridePendingTransition(R.anim.show_scale_up, android.R.anim.fade_out);
		
		setContentView(R.layout.activity_msg_likers);
		super.onCreate(savedInstanceState);
		
		this.context = this;
		
		Bundle extras = getIntent().getExtras();
		// getExtras must be non-null here; a missing localId reads as 0.
		localId = extras.getLong("localId");
		
		likers = new ChatDatabase(context).getLikers(localId);
		// A null result becomes an empty list, so initViews shows a count of 0.
		if(likers == null)
			likers = new ArrayList();
		
		// refresh avatar and display name from the stored contact
		for (Contact contact : (List<Contact>) likers) {
			Contact c = Contact.load(context, contact.id);
			contact.avatar = c.avatar;
			contact.displayName = c.displayName;
		}
		
		// initViews reads likers.size(), so it runs after the list is final.
		initViews();
	}
}
