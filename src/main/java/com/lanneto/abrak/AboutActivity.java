/*
 * Runs the about screen. onCreate inflates the layout, reads the installed package's version name
 * from PackageManager and shows it, in the FontManager typeface, beside the body text, then calls
 * showTitle to fill the header. Back and ShowNotif take a View argument, the signature Android
 * needs for layout onClick handlers; Back closes the screen and ShowNotif opens
 * ShowNotifiActivity.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltadex.managers.FontManager;
import com.lanneto.classes.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends Activity {
	/**
	 * Assigned in onCreate; showTitle reads it for the typeface, so showTitle has to run after
	 * that assignment.
	 */
	public Context context;

	public void Back(View v) {
		finish();
	}

	public void OpenRightSide(View v) {
	}

	public void ShowNotif(View v) {
		Intent notifIntent = new Intent(this, ShowNotifiActivity.class);
		startActivity(notifIntent);
	}

	/**
	 * Applies the shared typeface and the text to the header, shows the back button and hides the
	 * menu button through PreferenceHelper.
	 */
	public void showTitle(String title) {
		((TextView) findViewById(R.id.title)).setTypeface(FontManager
				.getTypeface(context));
		((TextView) findViewById(R.id.title)).setText(title);
		View backButton = findViewById(R.id.back_btn);
		View menuButton = findViewById(R.id.menu_btn);

			PreferenceHelper.setVisibility(backButton, View.VISIBLE);
		PreferenceHelper.setVisibility(menuButton, View.GONE);
	}

	public List list = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		context = this;
		super.onCreate(savedInstanceState);
		// If the package lookup throws, the stack trace is printed and the label below is still
		// set, using this initial value.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Typeface FONT_B_TITR = FontManager.getTypeface(context);
		TextView tv = (TextView) findViewById(R.id.matn);
		TextView tvVersion = (TextView) findViewById(R.id.tv_version);
		tv.setTypeface(FONT_B_TITR);
		tvVersion.setTypeface(FONT_B_TITR);
		tvVersion.setText("نسخه " + version);
		// The header is given an empty title, which also sets the back and menu button visibility.
		showTitle("");
	}
}
