/*
 * Shows the chat list screen: a ListView over the shared ChatListStore.chatList, an empty-state
 * panel with a start button, and a floating menu for starting a one-to-one or group chat.
 * onCreateView wires the views in a fixed order: start button, then list adapter, then loadChats,
 * which fills the store and refreshes, then the floating menu. Taps, long presses, dialog choices
 * and menu buttons are handled by small listener classes. Each holds this fragment and calls back
 * into its package-level methods, such as showChatOptions, the confirm dialogs, openFab, closeFab
 * and refresh. refresh must run after each change to the store so the adapter redraws and the
 * empty state is recomputed.
 */
package com.taltadex.abrakchat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taltadex.chat.ChatListAdapter;
import com.taltadex.classes.ChatItem;
import com.taltadex.classes.ChatListStore;
import com.taltadex.classes.Contact;
import com.taltadex.classes.GroupState;
import com.taltadex.managers.FontManager;
import com.lanneto.abrak.ChatMainActivity;
import com.lanneto.abrak.R;
import com.lanneto.classes.DimensUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ChatListFragment extends Fragment {

    public ListView listView;
    public ChatListAdapter adapter;
    public View startMessageView;
    /**
     * Set from getActivity in onCreateView. Every dialog, intent and listener here uses it, so
     * none of them work before that call.
     */
    public Context context;
    /**
     * Request code that the new-chat listeners pass to startActivityForResult and that
     * onActivityResult checks.
     */
    public final int REQUEST_SELECT_CONTACT = 101;
    /**
     * Tracks whether the floating menu is expanded; FabToggleListener reads it to choose between
     * openFab and closeFab, which each set it.
     */
    public boolean fabOpen = false;
    /**
     * Floating menu views, looked up in setupFab and animated between the open and closed states
     * by openFab and closeFab.
     */
    View newChatView;
    View writeView;
    View exitView;
    View newGroupView;
    View newPeopleView;
    View dropView;

    /**
     * The adapter wraps ChatListStore.chatList itself, so changes to the store show after
     * notifyDataSetChanged without a new adapter.
     */
    private void setupList() {
        adapter = new ChatListAdapter(context, 0, 0, ChatListStore.chatList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChatItemClickListener(this));
        listView.setOnItemLongClickListener(new ChatItemLongClickListener(this));
    }

    /**
     * Makes the two option buttons visible first so that their fade-in can be seen. The drop view
     * then grows to 21 times its size over 500 ms on a decelerating curve. Over 200 ms the write
     * icon turns 90 degrees and fades out, the exit icon turns and fades in, and both options fade
     * in.
     */
    final void openFab() {
        fabOpen = true;
        newGroupView.setVisibility(View.VISIBLE);
        newPeopleView.setVisibility(View.VISIBLE);

        ViewPropertyAnimator
                .animate(dropView)
                .scaleX(21)
                .scaleY(21)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator(3f))
                .start();


        ViewPropertyAnimator
                .animate(writeView)
                .rotation(90)
                .alpha(0)
                .setDuration(200)
                .start();


        ViewPropertyAnimator
                .animate(exitView)
                .rotation(90)
                .alpha(1)
                .setDuration(200)
                .start();

        ViewPropertyAnimator
                .animate(newGroupView)
                .alpha(1)
                .setDuration(200)
                .start();

        ViewPropertyAnimator
                .animate(newPeopleView)
                .alpha(1)
                .setDuration(200)
                .start();

    }


    /**
     * Fills the store before refresh so the adapter and empty state reflect the loaded chats.
     * setupList must have run first, or refresh skips the work because adapter is null.
     */
    private void loadChats() {
        ChatListStore.loadChats(context);
        refresh();
    }

    /**
     * Keeps startMessageView for updateEmptyState; the button opens the single-select contact
     * picker through NewChatClickListener.
     */
    private void setupStartButton(View view) {
        startMessageView = view.findViewById(R.id.start_new_message);
        Button startButton = (Button) view.findViewById(R.id.tv_start_new_message);
        startButton.setTypeface(FontManager.getTypeface(context));
        startButton.setOnClickListener(new NewChatClickListener(this));

    }



    /**
     * Group rows get the group menu and every other row gets the one-to-one menu.
     */
    void showChatOptions(ChatItem chat) {
        if (chat.isGroup) {
            showGroupOptions(chat);
        } else {
            showPeopleOptions(chat);
        }
    }


    /**
     * Starts the menu closed to match fabOpen being false: the exit icon and both options are
     * transparent, and the options are GONE. The enlarged drop view closes the menu when tapped.
     */
    private void setupFab(View view) {

        newChatView = view.findViewById(R.id.new_chat);
        writeView = view.findViewById(R.id.write);
        exitView = view.findViewById(R.id.exit);
        newGroupView = view.findViewById(R.id.new_group_chat);
        newPeopleView = view.findViewById(R.id.new_people_chat);
        dropView = view.findViewById(R.id.drop);

        ViewHelper.setAlpha(exitView, 0f);
        ViewHelper.setAlpha(newGroupView, 0f);
        ViewHelper.setAlpha(newPeopleView, 0f);

        newGroupView.setVisibility(View.GONE);
        newPeopleView.setVisibility(View.GONE);

        TextView groupText = (TextView) view.findViewById(R.id.tv_group_chat);
        groupText.setTypeface(FontManager.getTypeface(context));

        TextView peopleText = (TextView) view.findViewById(R.id.tv_people_chat);
        peopleText.setTypeface(FontManager.getTypeface(context));


        newChatView.setOnClickListener(new FabToggleListener(this));

        dropView.setOnClickListener(new CloseFabListener(this));

        newPeopleView.setOnClickListener(new NewPeopleChatListener(this));

        newGroupView.setOnClickListener(new NewGroupChatListener(this));
    }



    /**
     * A group the user was only asked to join gets one item, which leads to its member list. Any
     * other group gets three items, whose order ChatItemOptionsListener relies on: open, clear
     * history, leave.
     */
    private void showGroupOptions(final ChatItem chat) {
        AlertDialog.Builder adb;
        if (chat.groupState == GroupState.askedToJoin) {
            adb = new AlertDialog.Builder(context);
            String[] items = {"نمایش اعضای گروه"};
            adb.setItems(items, new GroupMembersDialogListener(this, chat));
            adb.setCancelable(true);
            adb.create().show();
        } else {
            adb = new AlertDialog.Builder(context);
            String[] items = {
                    "گفت و گو",
                    "پاک کردن تاریخچه",
                    "حذف و ترک گروه"
            };
            adb.setItems(items, new ChatItemOptionsListener(this, chat));
            adb.setCancelable(true).create().show();
        }

    }

    /**
     * Item order maps to ChatItemDialogListener indices 0 to 2: open, clear history, delete
     * conversation.
     */
    private void showPeopleOptions(final ChatItem chat) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        String[] items = {
                "گفت و گو",
                "پاک کردن تاریخچه",
                "حذف گفت و گو"
        };
        adb.setItems(items, new ChatItemDialogListener(this, chat));
        adb.setCancelable(true).create().show();
    }


    /**
     * Only the positive button acts, through DeleteChatConfirmListener. The negative button has a
     * null listener, so it just closes the dialog.
     */
    void confirmDeleteChat(final ChatItem chat) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage("مطمئنی میخوای تاریخچه گفت و گو رو پاک کنی؟");
        adb.setPositiveButton("بله", new DeleteChatConfirmListener(this, chat));
        adb.setNegativeButton("نه", null);
        adb.setCancelable(true)
                .setTitle("حذف؟")
                .create().show();
    }

    /**
     * Built like confirmDeleteChat, but confirming removes the whole chat from the store through
     * DeleteConversationListener.
     */
    void confirmDeleteConversation(final ChatItem chat) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage("مطمئنی میخوای گفت و گو رو حذف کنی؟");
        adb.setPositiveButton("بله", new DeleteConversationListener(this, chat));
        adb.setNegativeButton("نه", null);
        adb.setCancelable(true)
                .setTitle("حذف؟")
                .create().show();
    }


    /**
     * Confirming sends a leave request for the group through LeaveGroupConfirmListener; declining
     * only closes the dialog.
     */
    void confirmLeaveGroup(final ChatItem chatItem) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage("مطمئنی میخوای گروه رو ترک کنی؟");
        adb.setPositiveButton("بله", new LeaveGroupConfirmListener(this, chatItem));
        adb.setNegativeButton("نه", null);
        adb.setCancelable(true)
                .setTitle("حذف؟")
                .create().show();
    }


    /**
     * Reads the adapter's count, so setupList must have run. With zero rows the start panel shows
     * and the list hides; with one or more rows it is the reverse.
     */
    public void updateEmptyState() {
        if (adapter.getCount() == 0) {
            DimensUtils.setChildrenVisibility(startMessageView, View.VISIBLE);
            DimensUtils.setChildrenVisibility(listView, View.GONE);
        } else {
            DimensUtils.setChildrenVisibility(startMessageView, View.GONE);
            DimensUtils.setChildrenVisibility(listView, View.VISIBLE);
        }
    }

    /**
     * Reverses openFab. The drop view shrinks back to scale 1 over 500 ms. Over 200 ms both icons
     * turn back to 0 degrees, the write icon reappears and the exit icon and both options fade
     * out.
     */
    public void closeFab() {
            fabOpen = false;
            ViewPropertyAnimator
                    .animate(dropView)
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(500)
                    .start();

            ViewPropertyAnimator
                    .animate(writeView)
                    .rotation(0)
                    .alpha(1)
                    .setDuration(200)
                    .start();

            ViewPropertyAnimator
                    .animate(exitView)
                    .rotation(0)
                    .alpha(0)
                    .setDuration(200)
                    .start();

            ViewPropertyAnimator
                    .animate(newGroupView)
                    .alpha(0)
                    .setDuration(200)
                    .start();

            ViewPropertyAnimator
                    .animate(newPeopleView)
                    .alpha(0)
                    .setDuration(200)
                    .start();

    }

    /**
     * context must be assigned before any setup call, since each of them uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        View rootView = inflater.inflate(R.layout.activity_main_chat_list, container, false);

        listView = (ListView) rootView.findViewById(R.id.lv);
        setupStartButton(rootView);
        // setupList runs before loadChats so that the refresh inside loadChats finds a non-null
        // adapter.
        setupList();
        loadChats();
        setupFab(rootView);

        return rootView;
    }

    /**
     * A result code of 0, RESULT_CANCELED, returns at once. Otherwise, a picker result is handled:
     * the Selected address is read, the contact is looked up, and ChatActivity opens with the same
     * three extras the row taps use.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            return;
        }

        if (requestCode == REQUEST_SELECT_CONTACT) {
            String selected = data.getExtras().getString("Selected");
            Contact contact = Contact.findByAddress(context, selected);
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("OtherAddress", contact.getAddress());
            intent.putExtra("OtherName", contact.getName());
            intent.putExtra("OtherImagePath", contact.getImagePath());
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Casts the host to ChatMainActivity, so this fragment only works inside that activity. It
     * registers itself as slot 0 of the activity's fragment list, pushes the store's total unread
     * count, then refreshes to pick up store changes made while another screen was open.
     */
    @Override
    public void onResume() {
        ((ChatMainActivity) context).fragments.set(0, this);
        ((ChatMainActivity) context).setUnreadCount(ChatListStore.getTotalUnread());
        refresh();
        super.onResume();
    }


    /**
     * Does nothing until setupList has created the adapter, so a call before the view exists has
     * no effect.
     */
    public void refresh() {

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }
}
