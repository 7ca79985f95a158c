/*
 * Shows an info screen that slides in while its dark backdrop fades in after a delay. Its button
 * starts HelpOverlayService, opens MainActivity with the extra "Field" set to "t", and closes this
 * screen. Pressing back hides the backdrop and then plays a custom exit animation.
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
import com.lanneto.Managers.HelpOverlayService;

public class TrackInfoActivity extends Activity{

	public Context context;
	View darkBackground;
	
	private void applyFonts()
	{
		TextView tvInfo=(TextView)findViewById(R.id.tv_info);
		Typeface typeface = FontManager.getTypeface(context);
		tvInfo.setTypeface(typeface);
		((Button)findViewById(R.id.btn_ok)).setTypeface(typeface);
	}
	
	public void SignIn(View v)
	{
		startService(new Intent(getBaseContext(), HelpOverlayService.class));
		Intent intentMain=new Intent(context,MainActivity.class);
		intentMain.putExtra("Field", "t");
		startActivity(intentMain);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Hidden first so the backdrop does not show during the exit animation.
		darkBackground.setVisibility(View.INVISIBLE);
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_out,R.anim.hide_u2d);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The enter transition is set before the layout, and super.onCreate runs after
		// setContentView, so applyFonts finds the views already inflated.
		overridePendingTransition(R.anim.show_u2d,android.R.anim.fade_out);
		setContentView(R.layout.activity_track_info);
		context=this;
		super.onCreate(savedInstanceState);
		applyFonts();
		darkBackground=findViewById(R.id.dark_bg);
		// start fully transparent, then fade the dark background in after a delay
		ViewHelper.setAlpha(darkBackground, 0.0F);
		// The backdrop goes from alpha 0 to 1 over 1000 ms, starting after a 1000 ms delay.
		ViewPropertyAnimator.animate(darkBackground).alpha(1.0F).setDuration(1000L).setStartDelay(1000L).start();
	}
}
