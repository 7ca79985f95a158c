/*
 * Group creation screen that opens SelectContactActivity at once and closes itself if that pick is
 * cancelled. The picked ids are resolved to contacts and stored in selectedContacts, which the
 * grid adapter shows. CreateGroup or CreateGroupSocket then joins them into a comma-separated id
 * list and sends it with the typed name. Chat listeners are attached in onResume and removed in
 * onPause, and showMemberErrors lists per-member labels from a group's pendingMembers in a confirm
 * dialog.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.Contact;
import com.taltadex.classes.OutgoingMessage;
import com.taltadex.classes.SelectableItem;
import com.taltadex.managers.ChatApi;
import com.taltadex.managers.ChatCallback;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.FontManager;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends Activity {
    Context context;


    EditText nameInput;
    GridView membersGrid;
    /**
     * Contacts chosen for the group; this list is shared by reference with membersAdapter and is
     * only appended to.
     */
    List selectedContacts = new ArrayList();

    SelectedContactAdapter membersAdapter;

    public final int requestCodeSelect = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_group);
        super.onCreate(savedInstanceState);

        context = this;

        initViews();
        // The contact picker starts as soon as the views exist, and its result returns to
        // onActivityResult under requestCodeSelect.
        startActivityForResult(new Intent(context, SelectContactActivity.class), requestCodeSelect);

    }

    final void addSocketListener() {
        ChatManager.getInstance().setCallback(new CreateGroupEventListener(this));
    }

    private void removeSocketListener() {
        ChatManager.getInstance().setCallback(null);
    }

    public Handler handler = new CreateGroupHandler(this);
    ProgressDialog progressDialog;

    public void Back(View v) {
        // Hides the soft keyboard before finishing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        finish();
    }

    /**
     * Joins the selected ids with a comma after each one, so contacts 3 and 8 give "3,8," and then
     * "3,8". It then asks ChatApi to create the group with the typed name. At least one contact
     * must be selected, because the trim removes the last character.
     */
    public void CreateGroup(View v) {
        String groupName = nameInput.getText().toString();
        String members = "";
        for (Object i : selectedContacts) {
            members += ((Contact) i).id + ",";
        }
        members = members.substring(0, members.length() - 1);
        ChatApi.CreateGroup(context, groupName, members);
        progressDialog = ProgressDialog.show(context, "", "در حال ایجاد گروه ...", true);
    }

    public void CreateGroupSocket(View v) {
        String groupName = nameInput.getText().toString();
        String members = "";
        for (Object i : selectedContacts) {
            members += ((Contact) i).id + ",";
        }
        members = members.substring(0, members.length() - 1);
        OutgoingMessage message = new OutgoingMessage(context);
        message.type = 5;
        // The payload is "CREATE_GROUP!image.jpg!" followed by the id list, e.g.
        // "CREATE_GROUP!image.jpg!3,8". It is sent as a type 5 packet with the group name in
        // message.name.
        message.payload = "CREATE_GROUP" + "!" + "image.jpg" + "!" + members;
        message.name = groupName;
        ChatManager.sendPacket(message, context);
        progressDialog = ProgressDialog.show(context, "", "Loading. Please wait...", true);
    }

    void initViews() {

        nameInput = (EditText) findViewById(R.id.et_group_name);
        membersGrid = (GridView) findViewById(R.id.grid);

        nameInput.setTypeface(FontManager.getTypeface(context));
        ((TextView) findViewById(R.id.tv_title)).setTypeface(FontManager.getTypeface(context));
        ((TextView) findViewById(R.id.done_text)).setTypeface(FontManager.getTypeface(context));
        ((TextView) findViewById(R.id.tv_group_name)).setTypeface(FontManager.getTypeface(context));
        ((TextView) findViewById(R.id.tv_members)).setTypeface(FontManager.getTypeface(context));

        membersAdapter = new SelectedContactAdapter(this, context, 0, 0, selectedContacts);
        membersGrid.setAdapter(membersAdapter);
    }

    List errorMembers = new ArrayList();

    /**
     * Splits pendingMembers on commas and each entry on a colon, so "3:x" gives contact 3 labelled
     * "x", and every entry needs a colon. The confirm button of the dialog, which can't be
     * cancelled, receives the group. Items are appended to errorMembers, which is not cleared
     * here.
     */
    public void showMemberErrors(ChatGroup g) {
        String[] members = g.pendingMembers.split(",");
        for (String m : members) {
            String[] line = m.split(":");

            Contact member = Contact.getContact(context, line[0]);
            SelectableItem item = new SelectableItem(member, false);
            item.label = line[1];
            errorMembers.add(item);
        }

        View dialogView = getLayoutInflater().inflate(R.layout.create_group_error_promp, null);
        TextView errorText = (TextView) dialogView.findViewById(R.id.tv);
        ListView membersList = (ListView) dialogView.findViewById(R.id.lv);
        MemberStatusAdapter adapter = new MemberStatusAdapter(context, 0, 0, errorMembers);
        membersList.setAdapter(adapter);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton("تایید", new GroupCreatedDialogListener(this, g));
        alertDialog.setCancelable(false).setTitle("گروه").create().show();
    }

    /**
     * Expects comma-separated ids, so "3,8" adds two contacts; the grid refreshes once after all
     * of them are added.
     */
    public void addContacts(String members) {
        String[] contactIds = members.split(",");
        for (String c : contactIds) {
            Contact contact = Contact.getContact(context, c);
            selectedContacts.add(contact);
        }
        membersAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling any launched screen, including the first contact picker, closes this screen
        // too.
        if (resultCode == RESULT_CANCELED) {
            finish();
        } else {
            if (requestCode == requestCodeSelect) {
                String selectedIds = data.getExtras().getString("Selected");
                addContacts(selectedIds);

                // The keyboard is forced visible only when the name field actually takes focus.
                if (nameInput.requestFocus()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }

            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    protected void onPause() {
        removeSocketListener();
        ChatManager.setListener(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Attached before super.onResume and detached in onPause, so group events are handled here
        // only while the screen is in the foreground.
        addSocketListener();
        ChatManager.setListener(new CreateGroupCallback(this));

        super.onResume();
    }
}
