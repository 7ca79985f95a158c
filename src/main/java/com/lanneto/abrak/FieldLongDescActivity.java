/*
 * Shows the title and long description of the content item whose id comes in the "TabId" extra.
 * The screen slides in with a custom animation, and a dark background fades in after a delay. OK
 * and back hide that background and slide the screen out.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltadex.managers.FontManager;
import com.lanneto.classes.ContentItem;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class FieldLongDescActivity extends Activity {
	public Context context;
	
	TextView tvInfo;
	TextView tvTitle;
	int tabId;
	View darkBg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the content view, so this pending transition is used when the screen opens.
		overridePendingTransition(R.anim.show_u2d, android.R.anim.fade_out);
		setContentView(R.layout.activity_field_long_desc);
		context = this;
		super.onCreate(savedInstanceState);
		
		loadContent();
		
		darkBg = findViewById(R.id.dark_bg);
		// Starts fully transparent; the fade below begins after 1000 ms and lasts 1000 ms.
		ViewHelper.setAlpha(darkBg, 0);
		
		// fade the dark background in
		ViewPropertyAnimator.
		animate(darkBg).
		alpha(1).
		setDuration(1000).
		setStartDelay(1000).
		start();
	}
	
	private void loadContent()
	{
		// Needs extras carrying "TabId"; getInt returns 0 when that key is absent.
		tabId = getIntent().getExtras().getInt("TabId");
		
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		ContentItem contentItem = ContentItem.findById(tabId, context);
		
		tvInfo.setText(contentItem.longDescription);
		tvTitle.setText(contentItem.title);
		
		Typeface typeface = FontManager.getTypeface(context);
		tvInfo.setTypeface(typeface);
		tvTitle.setTypeface(typeface);
		
		Button btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setTypeface(typeface);
	}
	
	public void Ok(View v)
	{
		onBackPressed();
	}
	
	@Override
	public void onBackPressed()
	{
		// Hidden at once, not faded, before the exit transition runs.
		darkBg.setVisibility(View.INVISIBLE);
		super.onBackPressed();
		// Called after super.onBackPressed so this pair replaces the default closing animation.
		overridePendingTransition(android.R.anim.fade_out, R.anim.hide_u2d);
	}
}
