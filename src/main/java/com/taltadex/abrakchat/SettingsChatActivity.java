/*
 * Shows the chat settings screen: five check boxes and a four-option delivery setting. initScreen
 * copies the stored values from AppSettings into fields before the FeedActivity base runs its own
 * setup. initFeedViews then binds the views, applies those values and attaches one toggle listener
 * per check box. DeliverFrom opens a single-choice dialog over the four options with the current
 * index preselected, wired to ChatSizeChoiceListener and ChatSizeConfirmListener.
 */
package com.taltadex.abrakchat;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltadex.managers.FontManager;
import com.lanneto.abrak.R;
import com.lanneto.classes.AppSettings;
import com.lanneto.classes.FeedActivity;

public class SettingsChatActivity extends FeedActivity {

	public Context context;
	
	CheckBox showNotifsCheck, budgerCheck, soundCheck, vibrateCheck, seenCheck;
	TextView deliverLabel, deliverValue;
	
	/**
	 * Snapshot of the stored flags taken in initScreen; initFeedViews sets the check boxes from
	 * these, not from AppSettings directly.
	 */
	boolean notifsEnabled, budgerEnabled, soundEnabled, vibrateEnabled, seenEnabled;
	
	/**
	 * Index into deliverOptions, loaded from chatDeliverFrom; it must stay within 0 to 3 or the
	 * label lookup in initFeedViews throws.
	 */
	int deliverIndex = 0;
	Typeface typeface;
	
	/**
	 * Filled with the same four labels in both initScreen and DeliverFrom; positions match the
	 * stored chatDeliverFrom index.
	 */
	String[] deliverOptions = new String[4];
	public void Back(View v){
		finish();
	}
	
	public void DeliverFrom(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		deliverOptions[0] = "\u0647\u06cc\u0686 \u06a9\u0633";
		deliverOptions[1] = "\u0641\u0642\u0637 \u0645\u062e\u0627\u0637\u0628\u0627\u0646";
		deliverOptions[2] = "\u0645\u062e\u0627\u0637\u0628\u0627\u0646 \u0648 \u062f\u0646\u0628\u0627\u0644 \u0634\u0648\u0646\u062f\u0647 \u0647\u0627";
		deliverOptions[3] = "\u0647\u0645\u0647";
		// deliverIndex preselects the current option, and both listeners receive this activity.
		builder.setSingleChoiceItems(deliverOptions, deliverIndex, new ChatSizeChoiceListener(SettingsChatActivity.this)).setPositiveButton("\u062d\u0644\u0647!", new ChatSizeConfirmListener(SettingsChatActivity.this)).setCancelable(true).setTitle("\u062f\u0631\u06cc\u0627\u0641\u062a \u067e\u06cc\u0627\u0645 \u0627\u0632").create().show();
	}
	
	@Override
	public void initScreen() {
		notifsEnabled = AppSettings.getInstance(context).chatNotifEnabled;
		budgerEnabled = AppSettings.getInstance(context).chatBudgerEnabled;
		soundEnabled = AppSettings.getInstance(context).chatSoundEnabled;
		vibrateEnabled = AppSettings.getInstance(context).chatVibrateEnabled;
		seenEnabled = AppSettings.getInstance(context).chatSeenEnabled;
		deliverIndex = AppSettings.getInstance(context).chatDeliverFrom;
		deliverOptions[0] = "\u0647\u06cc\u0686 \u06a9\u0633";
		deliverOptions[1] = "\u0641\u0642\u0637 \u0645\u062e\u0627\u0637\u0628\u0627\u0646";
		deliverOptions[2] = "\u0645\u062e\u0627\u0637\u0628\u0627\u0646 \u0648 \u062f\u0646\u0628\u0627\u0644 \u0634\u0648\u0646\u062f\u0647 \u0647\u0627";
		deliverOptions[3] = "\u0647\u0645\u0647";
		// The fields above are filled before the base initScreen runs.
		super.initScreen();
	}
	
	@Override
	public void initFeedViews() {
		super.initFeedViews();
		
		((TextView) findViewById(R.id.title)).setTypeface(typeface);
		((TextView) findViewById(R.id.tv_noifs)).setTypeface(typeface);
		showNotifsCheck = (CheckBox) findViewById(R.id.tv_show_notifs);
		budgerCheck = (CheckBox) findViewById(R.id.tv_budger);
		soundCheck = (CheckBox) findViewById(R.id.tv_sound);
		vibrateCheck = (CheckBox) findViewById(R.id.tv_vibrate);
		seenCheck = (CheckBox) findViewById(R.id.tv_seen);
		deliverLabel = (TextView) findViewById(R.id.tv_deliver);
		deliverValue = (TextView) findViewById(R.id.tv_deliver_1);

		showNotifsCheck.setTypeface(typeface);
		budgerCheck.setTypeface(typeface);
		soundCheck.setTypeface(typeface);
		vibrateCheck.setTypeface(typeface);
		seenCheck.setTypeface(typeface);
		deliverLabel.setTypeface(typeface);
		deliverValue.setTypeface(typeface);
		
		showNotifsCheck.setChecked(notifsEnabled);
		budgerCheck.setChecked(budgerEnabled);
		soundCheck.setChecked(soundEnabled);
		vibrateCheck.setChecked(vibrateEnabled);
		seenCheck.setChecked(seenEnabled);
		
		// Sound and vibration can be changed only while notifications are enabled at load time.
		soundCheck.setEnabled(notifsEnabled);
		vibrateCheck.setEnabled(notifsEnabled);
		
		showNotifsCheck.setOnCheckedChangeListener(new ChatNotifToggleListener(SettingsChatActivity.this));
		budgerCheck.setOnCheckedChangeListener(new ChatBudgerToggleListener(SettingsChatActivity.this));
		soundCheck.setOnCheckedChangeListener(new ChatSoundToggleListener(SettingsChatActivity.this));
		vibrateCheck.setOnCheckedChangeListener(new ChatVibrateToggleListener(SettingsChatActivity.this));
		seenCheck.setOnCheckedChangeListener(new ChatSeenToggleListener(SettingsChatActivity.this));
		
		// Shows the label at the stored index, for example index 3 shows the last of the four.
		deliverValue.setText(deliverOptions[deliverIndex]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_settings_chat);
		context = this;
		setTitle2("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u067e\u06cc\u0627\u0645\u0631\u0633\u0627\u0646");
		super.onCreate(savedInstanceState);
		
		typeface = FontManager.getTypeface(context);
		// typeface must be loaded and initScreen must fill the fields before initFeedViews applies
		// them to the views.
		initScreen();
		initFeedViews();
	}
	
	/**
	 * Overrides the base hook with no action.
	 */
	@Override
	public void initListView() {
	}
}
