/*
 * Grid picker of chat background images for the chat given by the "Address" extra. onCreate finds
 * the title name from the group or the contact and fills the list with eight entries built from
 * ServerConfig.chatBackgroundsUrl. initViews binds the list to a ThumbnailAdapter and passes taps
 * to BackgroundItemClickListener.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taltadex.chat.ThumbnailAdapter;
import com.taltadex.classes.ChatGroup;
import com.taltadex.classes.Contact;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseBackgroundActivity extends Activity {
    Context context;

    int screenWidth;
    int screenHeight;

    GridView gridView;
    ThumbnailAdapter backgroundAdapter;
    List backgrounds = new ArrayList();

    String address = "";
    String contactId = "";
    String contactName = "";
    boolean isGroup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gallery);
        super.onCreate(savedInstanceState);

        context = this;

        address = getIntent().getExtras().getString("Address");
        // "G:15" is read as group 15 and titled with the group's name; any other prefix is looked
        // up as a contact id.
        contactId = address.split(":")[1];
        if (address.startsWith("G:")) {
            isGroup = true;
            ChatGroup g = ChatGroup.getOrCreate(context, contactId);
            contactName = g.name;
        } else {
            isGroup = false;
            Contact c = Contact.getContact(context, contactId);
            contactName = c.getName();
        }

        // Each entry is the literal prefix "<image>," followed by a full URL, such as
        // chatBackgroundsUrl plus "default_0.jpg"; only the fifth entry is a PNG.
        backgrounds.add("<image>," + ServerConfig.chatBackgroundsUrl + "default_0.jpg");
        backgrounds.add("<image>," + ServerConfig.chatBackgroundsUrl + "default_1.jpg");
        backgrounds.add("<image>," + ServerConfig.chatBackgroundsUrl + "default_2.jpg");
        backgrounds.add("<image>," + ServerConfig.chatBackgroundsUrl + "default_3.jpg");
        backgrounds.add("<image>," + ServerConfig.chatBackgroundsUrl + "default_4.png");
        backgrounds.add("<image>," + ServerConfig.chatBackgroundsUrl + "default_5.jpg");
        backgrounds.add("<image>," + ServerConfig.chatBackgroundsUrl + "default_6.jpg");
        backgrounds.add("<image>," + ServerConfig.chatBackgroundsUrl + "default_7.jpg");

        // initViews runs after the list is filled because the adapter is built from this list.
        initViews();
    }

    public void Back(View v) {
        finish();
    }

    public void initViews() {
        this.screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();

        // Portrait screens get 4 columns and all others get 7. A 1080×1920 screen gives 4, a
        // 1920×1080 screen gives 7, and a square screen also gives 7 because the height is not
        // greater than the width.
        int cols = 4;
        if (screenHeight > screenWidth) {
            cols = 4;
        } else {
            cols = 7;
        }
        gridView = (GridView) findViewById(R.id.grid);
        gridView.setNumColumns(cols);
        backgroundAdapter = new ThumbnailAdapter(context, 0, 0, backgrounds);
        gridView.setAdapter(backgroundAdapter);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setTypeface(FontManager.getTypeface(context));
        title.setText("انتخاب تصویر زمینه");

        TextView name = (TextView) findViewById(R.id.tv_name);
        name.setTypeface(FontManager.getTypeface(context));
        name.setText(contactName);

        gridView.setOnItemClickListener(new BackgroundItemClickListener(this));
    }

}
