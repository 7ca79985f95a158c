/*
 * Intro screen that applies the app font and status bar colour, then leaves by one of two buttons.
 * Start stores a fixed GUID on the session account and opens MainActivity; SignIn opens
 * SignInActivity. Both finish this activity, so Back does not return to it.
 */
package com.lanneto.abrak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltadex.managers.FontManager;
import com.lanneto.classes.UserSession;

public class IntroActivity extends Activity {
	public Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_intro);
		context = this;
		
		super.onCreate(savedInstanceState);
		
		bindFonts();
		applyStatusBarColor();
	}
	
	@SuppressLint("NewApi")
	protected void applyStatusBarColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			int color = getResources().getColor(R.color.mainColor);
			// Uses mainColor unchanged, unlike the darkened tint FindFriendActivity uses.
			getWindow().setStatusBarColor(color);
		}
	}
	
	public void bindFonts()
	{
		View vLogo = findViewById(R.id.logo);
		TextView tvSignUp = (TextView) findViewById(R.id.sign_up);
		TextView tvStart = (TextView) findViewById(R.id.start);
		
		tvSignUp.setTypeface(FontManager.getTypeface(context));
		tvStart.setTypeface(FontManager.getTypeface(context));
		
		((TextView) findViewById(R.id.t0)).setTypeface(FontManager.getTypeface(context));
		((TextView) findViewById(R.id.t1)).setTypeface(FontManager.getTypeface(context));
	}
	
	public void Start(View v)
	{
		// Stores a fixed GUID on the session account before the main screen opens.
		UserSession.getAccount(this).setGuid(context, "a37f98f2-911a-4c4b-97cb-5de8ba4853cd");
		
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();
	}
	
	public void SignIn(View v)
	{
		Intent i = new Intent(this, SignInActivity.class);
		startActivity(i);
		finish();
	}
}
