/*
 * Shows a group's name and members and lets the admin rename the group or remove members. onCreate
 * splits the Address extra to get the group id and copies the group's name and member items from
 * ChatGroup. It marks the user as admin when the group's admin account id equals the session's
 * account id. Rename and remove both go through confirmation dialogs whose listeners receive this
 * activity. renameGroup and removeUser each send through ChatApi and store an indeterminate
 * progress dialog in progressDialog. The two Handler fields hold a reference to this activity.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.ChatSettings;
import com.taltadex.classes.Contact;
import com.taltadex.classes.SelectableItem;
import com.taltadex.managers.ChatApi;
import com.taltadex.managers.FontManager;
import com.lanneto.abrak.R;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GroupSettingsActivity extends Activity {
	Context context;
	ProgressDialog progressDialog;
	ChatSettings groupInfoLoader;
	TextView groupNameView;
	ListView membersList;
	GroupMembersAdapter membersAdapter;
	protected Typeface typeface;

	List<SelectableItem> members = new ArrayList();
	String address = "", groupId = "", groupName = "";
	boolean isAdmin = false;

	public Handler removeMemberHandler = new GroupMemberRemoveHandler(GroupSettingsActivity.this), renameGroupHandler = new GroupNameHandler(GroupSettingsActivity.this);

	/**
	 * Sends the member's id as a direct message addressed to groupId. It then shows an
	 * indeterminate progress dialog in progressDialog, replacing any dialog held there before.
	 */
	void removeUser(Contact contact) {
		ChatApi.sendDirectMessage(context, groupId, contact.id + "");

		progressDialog = ProgressDialog.show(context, "", "در حال حذف کاربر ...", true);
	}

	void renameGroup(String groupName) {
		// An empty name is ignored, so nothing is sent and no progress dialog appears. A name made
		// only of spaces is not empty and is sent.
		if (!groupName.equals("")) {
			ChatApi.sendReply(context, groupId, groupName);

			progressDialog = ProgressDialog.show(context, "", "در حال تغییر نام گروه ...", true);
		}
	}
	
	public void Back(View v) {
		finish();
	}
	
	public void ShowChangeGroupName(View v) {
		LayoutInflater li = getLayoutInflater();
		View prompView = li.inflate(R.layout.promp, null);

		final EditText gNameView = (EditText) prompView.findViewById(R.id.et_name);
		gNameView.setText(groupName);

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setView(prompView);
		alert.setPositiveButton("تغییر", new GroupNameDialogListener(GroupSettingsActivity.this, gNameView));
		alert.setNegativeButton("بیخیال", null);
		alert.setCancelable(true).setTitle("تغییر نام گروه").create().show();
	}
	
	public void initViews() {
		membersList = (ListView) findViewById(R.id.lv);
		membersAdapter = new GroupMembersAdapter(GroupSettingsActivity.this, context, 0, 0, members);
		membersList.setAdapter(membersAdapter);

		typeface = FontManager.getTypeface(context);
		groupNameView = (TextView) findViewById(R.id.tv_name);
		groupNameView.setText(groupName);
		groupNameView.setTypeface(typeface);

		((TextView) findViewById(R.id.tv_title)).setTypeface(typeface);
		((TextView) findViewById(R.id.t0)).setTypeface(typeface);
		((TextView) findViewById(R.id.t1)).setTypeface(typeface);
		((TextView) findViewById(R.id.t2)).setTypeface(typeface);
	}

	public void confirmRemoveMember(SelectableItem item) {
		// For non-admins the call returns without showing any dialog.
		if (isAdmin) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setMessage("مطمئنی میخوای این فرد رو حذف کنی؟");
			alertDialog.setPositiveButton("بله", new RemoveMemberDialogListener(GroupSettingsActivity.this, item));
			alertDialog.setNegativeButton("نه", null);
			alertDialog.setCancelable(true).setTitle("حذف؟").create().show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_group_settings);
		super.onCreate(savedInstanceState);
		context = this;

		address = getIntent().getExtras().getString("Address");
		// An address such as "G:7" gives groupId 7; without a colon this line throws.
		groupId = address.split(":")[1];
		ChatGroup group = ChatGroup.getOrCreate(context, groupId);
		groupName = group.name;
		members.addAll(group.getMemberItems(context));

		String accountId = UserSession.getInstance(context).accountId + "";
		// accountId is turned into a string so it can be compared with adminAccountId; calling
		// equals on it requires group.adminAccountId to be non-null.
		if (group.adminAccountId.equals(accountId))
			isAdmin = true;

		// If parsing fails, groupInfoLoader holds unloaded settings and the screen is still built.
		try {
			groupInfoLoader = new ChatSettings(address).load(context);
		} catch (JSONException e) {
			e.printStackTrace();
			groupInfoLoader = new ChatSettings(address);
		}
		initViews();
	}
}
