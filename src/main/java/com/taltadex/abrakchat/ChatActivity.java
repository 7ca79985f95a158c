/*
 * Hosts one chat conversation, reached either directly with the other party's address, name and
 * image path in the extras, or as a share target for ACTION_SEND and ACTION_SEND_MULTIPLE. For
 * shares, onCreate first asks ForwardActivity for a target, and onActivityResult builds the
 * ChatView once the chosen address returns, then hands it the shared text or stream URIs according
 * to the MIME type prefix. chatScreen stays null until one of those two paths creates it, so the
 * lifecycle and back handlers check it first. Group chats the user has only been asked to join are
 * redirected to GroupViewActivity.
 */
package com.taltadex.abrakchat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneto.abrak.ChatMainActivity;
import com.lanneto.abrak.R;
import com.lanneto.classes.UriPathHelper;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends Activity {

    /**
     * Request code for the target pick; results under any other code belong to the ChatView's own
     * requests.
     */
    public static int forwardRequestCode = 200;
    String address = "";
    String statusText = "";
    String otherName = "";
    String otherImagePath = "";
    Context context;
    com.taltadex.managers.ChatDatabase manager;
    boolean flagged = false;
    /**
     * Null until built in onCreate for direct opens, or in onActivityResult after a share target
     * is picked.
     */
    com.taltadex.classes.ChatView chatScreen = null;

    @SuppressLint("NewApi")
    protected void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            int color = getResources().getColor(R.color.mainColor); // Get color from resources
            getWindow().setStatusBarColor(color); // Apply color to status bar
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelling the target pick leaves nothing to show: finish when the session is inactive,
        // otherwise back out; since chatScreen is still null, onBackPressed reopens
        // ChatMainActivity for share intents.
        if (resultCode == RESULT_CANCELED && requestCode == forwardRequestCode) {
            if (!UserSession.getInstance(context).isActive()) finish();
            else onBackPressed();
        }
        // Any non-cancelled result is either the picked share target or a result from a request
        // the ChatView made.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == forwardRequestCode) {
                if (getIntent().getType().startsWith("*/*"))
                    Toast.makeText(context, "" + getIntent().getType(), Toast.LENGTH_LONG).show();
                Bundle bundle = intent.getExtras();
                // The "Selected" extra carries the chosen chat address, which becomes the key for
                // the new chat row and message.
                address = bundle.getString("Selected");
                com.taltadex.classes.Message2 e = new com.taltadex.classes.Message2();
                e.chatKey = address;
                com.taltadex.classes.ChatMessageRow bc = new com.taltadex.classes.ChatMessageRow(address);
                // Built here rather than in onCreate because the target address is only known now.
                chatScreen = new com.taltadex.classes.ChatView(context, findViewById(R.id.chat_screen), (TextView) findViewById(R.id.tv_name), (TextView) findViewById(R.id.tv_online), bc);
                String action = getIntent().getAction();
                // Text shares are handled only for ACTION_SEND; a multiple text share sends
                // nothing.
                if (getIntent().getType().startsWith("text/")) {
                    if (action.equals(Intent.ACTION_SEND)) {
                        e.body = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                        chatScreen.openChatOf(e);
                    }
                } else {
                    // One stream URI for ACTION_SEND, the whole parcelable list for
                    // ACTION_SEND_MULTIPLE.
                    List<Uri> imageUris = new ArrayList<Uri>();
                    if (action.equals(Intent.ACTION_SEND)) imageUris.add((Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
                    else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                        for (Parcelable uri : getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
                            imageUris.add((Uri) uri);
                        }
                    }
                    // Dispatch by MIME prefix: "image/jpeg" goes to sendImages, "video/mp4" to
                    // sendVideos, while "application/pdf" has each URI resolved to a path and
                    // attached.
                    if (getIntent().getType().startsWith("image/")) {
                        chatScreen.sendImages(imageUris);
                    } else if (getIntent().getType().startsWith("video/")) {
                        chatScreen.sendVideos(imageUris);
                    } else if (getIntent().getType().startsWith("audio/")) {
                        chatScreen.sendMusic(imageUris);
                    } else {
                        for (Uri uri : imageUris) {
                            // Each file is tried separately, so one URI that cannot be resolved
                            // does not stop the rest.
                            try {
                                chatScreen.attachFile(UriPathHelper.getPath(context, uri));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // Results for requests the ChatView started itself, such as its own pickers.
                chatScreen.handleActivityResult(requestCode, resultCode, intent);
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A true result from hidePanels consumes the press; otherwise the activity leaves.
        if (chatScreen == null || !chatScreen.hidePanels()) {
            String action = getIntent().getAction();
            // Opened from inside the app with "FromAbrak": simply close.
            if (getIntent().hasExtra("FromAbrak")) finish();
            else {
                // For outside opens and shares, bring ChatMainActivity forward with CLEAR_TOP
                // before this activity closes, so back does not leave the app.
                if (getIntent().hasExtra("FromOutside") || (action != null && (action.equals(Intent.ACTION_SEND_MULTIPLE) || action.equals(Intent.ACTION_SEND)))) {

                    Intent intent = new Intent(context, ChatMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        context = this;
        applyStatusBarColor();
        manager = new com.taltadex.managers.ChatDatabase(context);
        Intent call = getIntent();
        String action = call.getAction();
        String type = call.getType();
        // Share intents pick a target chat first; the ChatView is created when that result
        // arrives.
        if (action != null && (action.equals(Intent.ACTION_SEND_MULTIPLE) || action.equals(Intent.ACTION_SEND))) {
            Intent intent = new Intent(context, ForwardActivity.class);
            // Single-target selection; the answer comes back under forwardRequestCode.
            intent.putExtra("MultiSelect", false);
            startActivityForResult(intent, forwardRequestCode);
        } else {
            // Direct opens read the other party's address, name and image path from the extras.
            address = getIntent().getExtras().getString("OtherAddress");
            otherName = getIntent().getExtras().getString("OtherName");
            otherImagePath = getIntent().getExtras().getString("OtherImagePath");
            com.taltadex.classes.ChatMessageRow bc = new com.taltadex.classes.ChatMessageRow(address);
            bc.name = otherName;
            bc.imagePath = otherImagePath;
            // A group in the askedToJoin state opens its group page instead; return skips building
            // the ChatView, so chatScreen stays null.
            if (bc.group) {
                com.taltadex.classes.ChatGroup group = com.taltadex.classes.ChatGroup.getOrCreate(context, bc.groupId);
                if (group.state == com.taltadex.classes.GroupState.askedToJoin) {
                    Intent intent = new Intent(context, GroupViewActivity.class);
                    intent.putExtra("GroupId", bc.groupId);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
            chatScreen = new com.taltadex.classes.ChatView(context, findViewById(R.id.chat_screen), (TextView) findViewById(R.id.tv_name), (TextView) findViewById(R.id.tv_online), bc);
        }

    }

    @Override
    protected void onPause() {
        // Pause and resume are passed to the ChatView only when one exists.
        if (chatScreen != null) chatScreen.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (chatScreen != null) chatScreen.resume();
        super.onResume();
    }
}
