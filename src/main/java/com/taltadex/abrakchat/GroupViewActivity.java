/*
 * Shows a group's members and pending members in two horizontal lists, with buttons that run
 * JoinGroupTask or LeaveGroupTask on TaskExecutor. onCreate clears the group's unread count and
 * marks "G:"+groupId as the current chat. It then starts LoadMembersTask and builds the views,
 * starting a rotating loading spinner.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.taltadex.classes.ChatListStore;
import com.taltadex.classes.HorizontalListView;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.TaskExecutor;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.List;

public class GroupViewActivity extends Activity {
	Context context;
	View loadingView;
	HorizontalListView membersList, pendingsList;
	GroupMemberAdapter membersAdapter, pendingsAdapter;

	String groupId = "";
	List members = new ArrayList(), pendings = new ArrayList();

	public void Accept(View v) {
		TaskExecutor.execute(new JoinGroupTask(GroupViewActivity.this));
	}
	
	public void Reject(View v) {
		TaskExecutor.execute(new LeaveGroupTask(GroupViewActivity.this));
	}
	
	public void initViews() {
		loadingView = findViewById(R.id.loading);

		Animation rotate_spinner = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_chat);
		loadingView.startAnimation(rotate_spinner);

		((TextView) findViewById(R.id.t0)).setTypeface(FontManager.getTypeface(context));
		((TextView) findViewById(R.id.t1)).setTypeface(FontManager.getTypeface(context));
		((Button) findViewById(R.id.reject)).setTypeface(FontManager.getTypeface(context));
		((Button) findViewById(R.id.accept)).setTypeface(FontManager.getTypeface(context));
		
		membersList = (HorizontalListView) findViewById(R.id.g_members);
		pendingsList = (HorizontalListView) findViewById(R.id.g_pendings);
		membersAdapter = new GroupMemberAdapter(GroupViewActivity.this, context, 0, 0, members);
		pendingsAdapter = new GroupMemberAdapter(GroupViewActivity.this, context, 0, 0, pendings);
		// Only the pending list's adapter is flagged isAdmin; the member list adapter keeps its
		// default.
		pendingsAdapter.isAdmin = true;
		membersList.setAdapter(membersAdapter);
		pendingsList.setAdapter(pendingsAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_group_view);
		super.onCreate(savedInstanceState);
		context = this;

		Bundle extras = getIntent().getExtras();
		groupId = extras.getString("GroupId");

		// Group chat keys use the G: prefix, the same form as the Address extra in the other
		// screens; a groupId of 7 gives "G:7".
		ChatListStore.clearUnread("G:" + groupId, context);
		ChatManager.setCurrentChat("G:" + groupId, context);
		
		// The task starts before initViews, so at that moment membersAdapter and pendingsAdapter
		// are still null.
		TaskExecutor.execute(new LoadMembersTask(GroupViewActivity.this));
		
		initViews();
	}
}
