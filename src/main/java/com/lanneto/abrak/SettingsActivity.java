/*
 * Settings screen. initScreen copies the current values from the AppSettings singleton into fields
 * and builds the spinner adapters. initFeedViews binds those values to checkboxes and spinners,
 * then attaches listener objects that handle later changes. Notification types are chosen in a
 * multi-choice dialog whose state array goes to ConfirmSelectionListener. onCreate sets
 * activityContext before super.onCreate and loads the typeface before initScreen and
 * initFeedViews, because both use them.
 */
package com.lanneto.abrak;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.taltadex.abrakchat.SettingsChatActivity;
import com.taltadex.managers.FontManager;
import com.lanneto.classes.AppSettings;
import com.lanneto.classes.FeedActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends FeedActivity {

    /**
     * Used by initScreen, the dialogs and the navigation handlers; assigned in onCreate before
     * anything reads it.
     */
    public Context activityContext;

    Typeface typeface;
    CheckBox showNotifsBox;
    CheckBox budgerBox;
    CheckBox soundBox;
    CheckBox vibrateBox;
    CheckBox showPicsBox;

    Spinner picQualitySpinner;
    Spinner dateModeSpinner;

    ArrayAdapter picQualityAdapter;
    ArrayAdapter dateModeAdapter;

    List picQualityOptions = new ArrayList();
    List dateModeOptions = new ArrayList();

    /**
     * Snapshots of AppSettings taken in initScreen and used only to set the initial checkbox
     * states and enabled flags.
     */
    boolean showNotifs;
    boolean showBudger;
    boolean soundEnabled;
    boolean vibrateEnabled;
    boolean showPics;

    public void ChatSettings(View v) {
        startActivity(new Intent(activityContext, SettingsChatActivity.class));
    }

    /**
     * Opens a dialog with five notification types; the position of each option matches the
     * position of its AppSettings flag.
     */
    public void NotifSettings(View v) {

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        String[] notifOptions = new String[5];
        // The same array is given to the dialog as its initial checks and to
        // ConfirmSelectionListener, so both work on one array object.
        boolean[] notifStates = new boolean[5];
        notifOptions[0] = "لایک شدن پستت";
        notifOptions[1] = "نظر دادن دیگران به پستت";
        notifOptions[2] = "دنبال شدنت توسط دیگران";
        notifOptions[3] = "پاسخ دادن صاحب پست به نظرت";
        notifOptions[4] = "نظر دادن دیگران در پستی که نظر دادی";

        // This order must match notifOptions: index 0 like, 1 comment, 2 follow, 3 owner reply, 4
        // reply.
        notifStates[0] = AppSettings.getInstance(activityContext).likeNotifEnabled;
        notifStates[1] = AppSettings.getInstance(activityContext).cmntNotifEnabled;
        notifStates[2] = AppSettings.getInstance(activityContext).followNotifEnabled;
        notifStates[3] = AppSettings.getInstance(activityContext).cmntReplyOwnerNotifEnabled;
        notifStates[4] = AppSettings.getInstance(activityContext).cmntReplyNotifEnabled;

        // Only the positive button has a handler, so cancelling the dialog passes nothing to
        // ConfirmSelectionListener.
        ab.setMultiChoiceItems(notifOptions, notifStates, new MultiChoiceNoOpListener(this))
        		.setPositiveButton("حله!", new ConfirmSelectionListener(this, notifStates)).
        		setCancelable(true).
        			setTitle("نمایش اعلان برای ...").create().show();
    }

    public void ShowHelp(View v) {
        startActivity(new Intent(activityContext, IntroHelpActivity.class));
    }

    public void ShowAbout(View v) {
        startActivity(new Intent(activityContext, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_settings);
        this.activityContext = this;
        super.onCreate(savedInstanceState);

        typeface = FontManager.getTypeface(this.activityContext);

        initScreen();
        initFeedViews();
    }

    @Override
    public void initScreen() {
        // Option order defines the spinner index: the first entry is position 0 and the second is
        // 1. AppSettings.picQuality is selected by that position.
        picQualityOptions.add("عالی");
        picQualityOptions.add("پایین");
        picQualityAdapter = new ArrayAdapter(activityContext,
                android.R.layout.simple_spinner_item, picQualityOptions);
        picQualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The same rule applies here: AppSettings.dateMode is used as a position in this two-item
        // list.
        dateModeOptions.add("تاریخ نسبی");
        dateModeOptions.add("تاریخ دقیق");
        dateModeAdapter = new ArrayAdapter(activityContext,
                android.R.layout.simple_spinner_item, dateModeOptions);
        dateModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Each flag is read from the AppSettings singleton; these reads happen before
        // initFeedViews uses the fields.
        showNotifs = AppSettings.getInstance(activityContext).notificationEnabled;
        showBudger = AppSettings.getInstance(activityContext).budgerEnabled;
        soundEnabled = AppSettings.getInstance(activityContext).soundEnabled;
        vibrateEnabled = AppSettings.getInstance(activityContext).vibrateEnabled;
        showPics = AppSettings.getInstance(activityContext).picsEnabled;
        // The base setup runs after values and adapters are ready.
        super.initScreen();

    }

    @Override
    public void initFeedViews() {
        super.initFeedViews();

        ((TextView) findViewById(R.id.title)).setTypeface(typeface);

        ((TextView) findViewById(R.id.tv_chat_settings)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_noifs)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_pics)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_date)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_pic_quality_title)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_date_mode_title)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tvv_help)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tvv_about)).setTypeface(typeface);

        ((TextView) findViewById(R.id.title)).setText("تنظیمات");

        // These ids are cast to CheckBox, so the layout must declare them as checkboxes.
        showNotifsBox = ((CheckBox) findViewById(R.id.tv_show_notifs));
        budgerBox = ((CheckBox) findViewById(R.id.tv_budger));
        soundBox = ((CheckBox) findViewById(R.id.tv_sound));
        vibrateBox = ((CheckBox) findViewById(R.id.tv_vibrate));
        showPicsBox = ((CheckBox) findViewById(R.id.tv_show_pics));

        picQualitySpinner = (Spinner) findViewById(R.id.sp_pic_quality);
        dateModeSpinner = (Spinner) findViewById(R.id.sp_date_mode);

        showNotifsBox.setTypeface(typeface);
        budgerBox.setTypeface(typeface);
        soundBox.setTypeface(typeface);
        vibrateBox.setTypeface(typeface);
        showPicsBox.setTypeface(typeface);

        // Adapters come from initScreen, which must run first.
        picQualitySpinner.setAdapter(picQualityAdapter);
        dateModeSpinner.setAdapter(dateModeAdapter);

        showNotifsBox.setChecked(showNotifs);
        budgerBox.setChecked(showBudger);
        soundBox.setChecked(soundEnabled);
        vibrateBox.setChecked(vibrateEnabled);
        showPicsBox.setChecked(showPics);

        // sound and vibration only apply while notifications are shown
        soundBox.setEnabled(showNotifs);
        vibrateBox.setEnabled(showNotifs);
        // Picture quality can only be changed while pictures are shown.
        picQualitySpinner.setEnabled(showPics);

        // The stored index is used directly as a spinner position, so it must fall within the two
        // options added in initScreen.
        picQualitySpinner.setSelection(AppSettings.getInstance(activityContext).picQuality, true);
        dateModeSpinner.setSelection(AppSettings.getInstance(activityContext).dateMode, true);

        // Listeners are attached after the initial setChecked calls, so loading the saved state
        // does not fire them.
        showNotifsBox.setOnCheckedChangeListener(new RelatedOptionsToggleListener(this));
        budgerBox.setOnCheckedChangeListener(new BudgerToggleListener(this));
        soundBox.setOnCheckedChangeListener(new SoundToggleListener(this));
        vibrateBox.setOnCheckedChangeListener(new VibrateToggleListener(this));
        showPicsBox.setOnCheckedChangeListener(new PicsToggleListener(this));

        picQualitySpinner.setOnItemSelectedListener(new FirstSpinnerListener(this));
        dateModeSpinner.setOnItemSelectedListener(new SecondSpinnerListener(this));
    }

    @Override
    public void initListView() {
    }

}
