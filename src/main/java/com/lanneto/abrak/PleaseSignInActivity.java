/*
 * Shows a prompt telling the user that an action requested by the launching screen needs
 * registration, over a dark background that fades in. The caller passes the action name in the
 * "Action" extra, showInfoText turns it into a phrase inside the message, and SignIn opens
 * SignInActivity and closes this screen.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taltadex.managers.FontManager;

public class PleaseSignInActivity extends Activity {
	View darkBg;
	String action = "";
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.show_u2d, android.R.anim.fade_out);
		setContentView(R.layout.activity_please_sign_in);
		context = this;

		super.onCreate(savedInstanceState);

		showInfoText();
		
		darkBg = findViewById(R.id.dark_bg);
		// start fully transparent, then fade in the dark background after a delay
		ViewHelper.setAlpha(darkBg, 0.0f);
		// Fades over 1000 ms after a 1000 ms delay, so the background is fully dark 2 seconds
		// after creation.
		ViewPropertyAnimator.animate(darkBg).alpha(1).setDuration(1000).setStartDelay(1000).start();
	}

	@Override
	public void onBackPressed() {
		// Hides the dark background before the exit transition so only the sliding content is
		// animated out.
		darkBg.setVisibility(View.INVISIBLE);

		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_out, R.anim.hide_u2d);
	}

	private void showInfoText() {
		// The launching intent must carry extras with a non-null "Action" string, or the
		// comparisons below throw.
		action = getIntent().getExtras().getString("Action");

		TextView tv_info = (TextView) findViewById(R.id.tv_info);
		Typeface typeFace = FontManager.getDefaultTypeface(context);
		tv_info.setTypeface(typeFace);
		
		String actionText = "";
		
		// Matching ignores case; an unmatched action leaves actionText empty, so the message names
		// no action.
		if(action.equalsIgnoreCase("Like")){
			actionText = "لایک کردن این مطلب";
		}else if(action.equalsIgnoreCase("Comment")){
			actionText = "نظر دادن";
		}else if(action.equalsIgnoreCase("Follow")){
			actionText =  "دنبال کردن این فرد";
		}else if(action.equalsIgnoreCase("EditProfile")){
			actionText = "ویرایش پروفایلت";
		}else if(action.equalsIgnoreCase("ShowFriends")){
			actionText = "دیدن دوستات";
		}else if(action.equalsIgnoreCase("UploadPost")){
			actionText = "فرستادن مطلب جدید"; 
		}else if(action.equalsIgnoreCase("Messenger")){
			actionText = "استفاده از پیامرسان";
		}
		
		tv_info.setText("برای " + actionText
				+ " باید ابتدا در ابرک ثبت نام کنی. ثبت نام رایگانه و "
				+ "خیلی سریع انجام میشه");

		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setTypeface(typeFace);
	}
	
	public void SignIn(View view) {
		startActivity(new Intent(this, SignInActivity.class));
		// Finishing removes this prompt from the back stack, so Back from sign-in skips it.
		finish();
	}
}
