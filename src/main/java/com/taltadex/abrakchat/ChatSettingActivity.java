/*
 * Shows the settings screen for one chat, opened with an "Address" extra whose prefix "G:" marks a
 * group. onCreate loads the stored ChatSettings for that address and builds the views. onResume
 * registers the chat listeners and rebuilds the members strip, and onPause removes the listeners
 * again. Background, notification and invite choices change the settings, save them and redraw
 * through updateSettingsView, while results from launched screens come back through
 * onActivityResult. The members list is shared by reference with the horizontal list adapter, so
 * it is only cleared and refilled, never replaced.
 */
package com.taltadex.abrakchat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.ChatSettings;
import com.taltadex.classes.Contact;
import com.taltadex.classes.HorizontalListView;
import com.taltadex.classes.OutgoingMessage;
import com.taltadex.classes.SelectableItem;
import com.taltadex.managers.ChatApi;
import com.taltadex.managers.ChatCallback;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.TaskExecutor;
import com.lanneto.abrak.R;
import com.lanneto.classes.PreferenceHelper;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChatSettingActivity extends Activity {
    Context context;

    String address = "";
    String contactId = "";
    String groupName = "";
    String groupImage = "";
    /**
     * Raw list shown by membersAdapter; after each refreshMembers, index 0 holds a null
     * placeholder ahead of the SelectableItem entries.
     */
    List members = new ArrayList();
    boolean isGroup = false;
    String groupOwner = "";
    int screenWidth = 0;
    int screenHeight = 0;

    /**
     * Request codes matched in onActivityResult: the result for 100 is read as member ids to
     * invite, the one for 201 as a background image path, and the one for 202 as an image URI to
     * upload.
     */
    public final int requestCodeBackground = 100;
    public final int requestCodeCustomBackground = 201;
    public int requestCodeImage = 202;

    Typeface typeface;
    ChatSettings settings;

    ToggleButton notifToggle;
    ImageView backgroundView;
    HorizontalListView horizontalList;

    ChatSettingAdapter membersAdapter;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_setting);
        super.onCreate(savedInstanceState);

        context = this;

        // The address has the form "type:id", so "G:15" gives contactId "15" and isGroup true; an
        // address without a colon would make split(":")[1] throw.
        address = getIntent().getExtras().getString("Address");
        contactId = address.split(":")[1];
        if (address.startsWith("G:")) {
            isGroup = true;
        } else {
            isGroup = false;
        }

        // If the stored settings can't be parsed, the trace is printed and a fresh ChatSettings
        // for the same address is used instead.
        try {
            settings = new ChatSettings(address).load(context);
        } catch (JSONException e) {
            e.printStackTrace();
            settings = new ChatSettings(address);
        }
        // initViews must run before updateSettingsView, which needs notifToggle and
        // backgroundView. It must also run before onResume calls refreshMembers, which needs
        // membersAdapter.
        initViews();
        updateSettingsView();

        setStatusBarColor2(R.color.white);
    }

    Handler refreshHandler = new ChatSettingsUserInfoHandler(this);

    /**
     * Rebuilds the members strip in place. It clears the list and adds a null first slot. For a
     * group it then adds the group's member items and copies its name, description and admin id
     * into fields; for a one-to-one chat it adds entries for "me" and the other contact. Finally
     * it notifies the adapter.
     */
    private void refreshMembers() {
        members.clear();
        members.add(null);

        if (isGroup) {
            ChatGroup g = ChatGroup.getOrCreate(context, contactId);
            this.groupName = g.name;
            this.groupImage = g.description;
            this.groupOwner = g.adminAccountId;
            members.addAll(g.getMemberItems(context));

        } else {
            members.add(new SelectableItem(Contact.getContact(context, "me"), false));
            members.add(new SelectableItem(Contact.getContact(context, contactId), false));
        }
        membersAdapter.notifyDataSetChanged();

        // The count label leaves out the null placeholder: a group with 3 members gives a list of
        // 4 and shows 3, while one-to-one chats show no count.
        if (isGroup) {
            ((TextView) findViewById(R.id.count)).setText(members.size() - 1 + " نفر");
        } else {
            ((TextView) findViewById(R.id.count)).setText("");
        }
    }

    /**
     * The callback is set on the ChatManager singleton here in onResume and cleared in onPause,
     * which ties event delivery to the time this screen is in the foreground.
     */
    final void addSocketListener() {
        ChatManager.getInstance().setCallback(new CommentProfileListener(this));
    }

    private void removeSocketListener() {
        ChatManager.getInstance().setCallback(null);
    }

    public Handler membersHandler = new ChatSettingsOpenChatHandler(this);

    public void Back(View v) {
        onBackPressed();
    }

    public void ChangeChatBackGround(View v) {
        AlertDialog.Builder alertDialog;
        // The "no image" option is offered only when a background is already set, so the dialog
        // has two or three items. The listener receives the index of the tapped item, so this
        // order has to stay in step with it.
        String[] items = settings.backgroundPath.equals("") ? new String[] { "انتخاب از حافظه دستگاه", "تصاویر ابرک" } : new String[] { "انتخاب از حافظه دستگاه", "تصاویر ابرک", "بدون تصویر" };
        (alertDialog = new AlertDialog.Builder(context)).setItems(items, new BackgroundOptionListener(this));
        alertDialog.setCancelable(true).setTitle("عکس پس زمینه").create().show();
    }

    public void OpenGallery(View v) {
        Intent i = new Intent(context, GalleryActivity.class);
        i.putExtra("Address", this.address);
        startActivity(i);
    }

    public void OpenGroupSettings(View v) {
        Intent i = new Intent(context, GroupSettingsActivity.class);
        i.putExtra("Address", this.address);
        startActivity(i);
    }

    /**
     * Flips the flag in memory, then saves and redraws; if saving throws, the trace is printed and
     * the toggle is not redrawn.
     */
    public void ToggleNotif(View v) {
        settings.notificationsEnabled = !settings.notificationsEnabled;
        try {
            settings.Save(context);
            this.updateSettingsView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the image loader, screen size and fonts, the members list with its adapter and click
     * listener, and the two views that updateSettingsView relies on. It hides the group settings
     * row for one-to-one chats and then starts the row animation.
     */
    public void initViews() {
        ImageLoaderConfig.initImageLoader(context);
        ImageLoaderConfig.initDisplayOptions();

        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        typeface = FontManager.getTypeface(context);
        ((TextView) findViewById(R.id.tv_title)).setTypeface(typeface);
        ((TextView) findViewById(R.id.t0)).setTypeface(typeface);
        ((TextView) findViewById(R.id.t1)).setTypeface(typeface);
        ((TextView) findViewById(R.id.t2)).setTypeface(typeface);
        ((TextView) findViewById(R.id.t3)).setTypeface(typeface);
        ((TextView) findViewById(R.id.t4)).setTypeface(typeface);
        ((TextView) findViewById(R.id.t5)).setTypeface(typeface);
        ((TextView) findViewById(R.id.t6)).setTypeface(typeface);
        ((TextView) findViewById(R.id.t7)).setTypeface(typeface);
        ((TextView) findViewById(R.id.count)).setTypeface(typeface);
        this.horizontalList = (HorizontalListView) findViewById(R.id.lv);

        // The adapter holds the same members list object that refreshMembers later clears and
        // refills.
        membersAdapter = new ChatSettingAdapter(this, context, 0, 0, members);
        horizontalList.setAdapter(membersAdapter);

        notifToggle = (ToggleButton) findViewById(R.id.tb_notif);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);

        if (!isGroup) {
            findViewById(R.id.group_settings).setVisibility(View.GONE);
        }

        horizontalList.setOnItemClickListener(new CommentDeleteListener(this));

        animateViews();
    }

    /**
     * Darkens the given colour resource for the status bar by scaling each channel by 0.7, so
     * white's 255 becomes 178 (178.5 truncated); below Lollipop nothing is changed.
     */
    @SuppressLint("NewApi")
    protected void setStatusBarColor2(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int c = getResources().getColor(color);
            int r = (int) (Color.red(c) * 0.7);
            int g = (int) (Color.green(c) * 0.7);
            int b = (int) (Color.blue(c) * 0.7);
            Window window = getWindow();
            window.setStatusBarColor(Color.rgb(r, g, b));
        }
    }

    public Handler inviteHandler = new ChatSettingsOpenChatHandler(this);

    List selectedMembers = new ArrayList();

    /**
     * Parses the group's pendingMembers as comma-separated "id:label" entries, so "12:a,34:b"
     * gives two items labelled "a" and "b". It shows them in a dialog that can't be cancelled, and
     * the confirm button receives the result Intent. Each entry needs a colon or line[1] throws.
     * Items are appended to the selectedMembers field, which this method does not clear.
     */
    public void showMemberErrors(ChatGroup g, Intent data) {
        String[] members = g.pendingMembers.split(",");
        for (String m : members) {
            String[] line = m.split(":");

            Contact member = Contact.getContact(context, line[0]);
            SelectableItem item = new SelectableItem(member, false);
            item.label = line[1];
            selectedMembers.add(item);
        }

        View dialogView = getLayoutInflater().inflate(R.layout.create_group_error_promp, null);
        TextView errorText = (TextView) dialogView.findViewById(R.id.tv);
        ListView membersList = (ListView) dialogView.findViewById(R.id.lv);
        MemberStatusAdapter adapter = new MemberStatusAdapter(context, 0, 0, selectedMembers);
        membersList.setAdapter(adapter);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton("تایید", new ReportOptionListener(this, data));
        alertDialog.setCancelable(false).setTitle("گروه").create().show();
    }

    /**
     * For a group, the chosen ids go to ChatApi.sendGroupMessage with the existing group id. For a
     * one-to-one chat, a new group is created from the other contact plus the chosen ids, so
     * contact "5" and "7,9" give "5,7,9". In both cases a blocking progress dialog is kept in
     * progressDialog.
     */
    public void inviteMembers(String memberIds) {
        OutgoingMessage message = new OutgoingMessage(context);
        message.type = 5;
        if (isGroup) {
            ChatApi.sendGroupMessage(context, contactId, memberIds);
            progressDialog = ProgressDialog.show(context, "", "در حال دعوت دوستان ...", true);
        } else {
            String allMembers = contactId + "," + memberIds;
            ChatApi.CreateGroup(context, "گروه دوستان", allMembers);
            progressDialog = ProgressDialog.show(context, "", "در حال ایجاد گروه ...", true);
        }
    }

    /**
     * Uses a 35 dp offset converted to pixels; the first row slides in sideways and the rest drop
     * in from above.
     */
    public void animateViews() {
        int offset = PreferenceHelper.dpToPx(35);
        View[] targetViews = new View[]{findViewById(R.id.v1), findViewById(R.id.v2), findViewById(R.id.v3), findViewById(R.id.v4), findViewById(R.id.v5), findViewById(R.id.group_settings)};
        // Shift and hide every row first, then bring the rows back in one after another
        for (int i = 0; i < targetViews.length; i++) {
            if (i == 0) {
                ViewHelper.setTranslationX(targetViews[i], offset);
            } else {
                ViewHelper.setTranslationY(targetViews[i], -offset);
            }
            ViewHelper.setAlpha(targetViews[i], 0.0F);
        }
        // Start delays grow by 100 ms per row, from 200 ms for the first row to 700 ms for the
        // sixth, and each animation lasts one second with strong deceleration.
        for (int i = 0; i < targetViews.length; i++) {
            ViewPropertyAnimator.animate(targetViews[i]).translationX(0.0F).translationY(0.0F).alpha(1.0F)
                    .setStartDelay((i + 2) * 100).setDuration(1000L)
                    .setInterpolator(new DecelerateInterpolator(4.0F)).start();
        }
    }

    /**
     * Stores the path, where an empty string means no background, then saves and redraws; if
     * saving fails, the trace is printed and the old view stays.
     */
    public void setBackground(String path) {
        settings.backgroundPath = path;
        try {
            settings.Save(context);
            updateSettingsView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateSettingsView() {
        notifToggle.setChecked(settings.notificationsEnabled);

        // An empty path hides the preview with INVISIBLE, so it keeps its layout space; otherwise
        // the image loader shows it with the rounded display options.
        if (settings.backgroundPath.equals("")) {
            backgroundView.setVisibility(View.INVISIBLE);
        } else {
            backgroundView.setVisibility(View.VISIBLE);
            ImageLoaderConfig.imageLoader.displayImage(settings.backgroundPath, backgroundView, ImageLoaderConfig.roundedOptions36);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored entirely, including the super call. For any other result
        // the request code picks the action, and each branch reads from data.
        if (resultCode == RESULT_CANCELED) {
            // do nothing
        } else {
            if (requestCode == requestCodeBackground) {
                String selectedIds = data.getExtras().getString("Selected");
                inviteMembers(selectedIds);
            }
            if (requestCode == requestCodeCustomBackground) {
                String path = data.getExtras().getString("Selected");
                setBackground(path);
            }
            if (requestCode == requestCodeImage) {
                Uri selectedImage = data.getData();
                TaskExecutor.execute(new ChatImageUploadTask(this), selectedImage);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that R.anim.none replaces both sides of the exit transition.
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    @Override
    protected void onPause() {
        // Listeners are detached before super.onPause, mirroring onResume, which attaches them
        // before refreshing the members.
        removeSocketListener();
        ChatManager.setListener(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        addSocketListener();
        ChatManager.setListener(new LoadTopListener(this));

        // Members are reloaded on every resume, so the strip reflects the stored group each time
        // the screen comes back to the foreground.
        refreshMembers();

        super.onResume();
    }
}
