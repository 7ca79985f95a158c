package com.lanneto.Managers;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.lanneto.abrak.R;
import com.lanneto.classes.PreferenceHelper;

/**
 * Draws a full-screen help overlay above other apps. It steps through the overlay on commands sent
 * with the "com.taltadex.Abrak.Help" action.
 */
public class HelpOverlayService extends Service {

	/**
	 * Static flag, true from onCreate until onDestroy.
	 */
	public static boolean isShowing = false;

	private WindowManager windowManager;
	private View helpView;
	WindowManager.LayoutParams layoutParams;
	private HelpCommandReceiver helpReceiver;
	public Typeface typeface ;
	View step0Primary;
	View step0Secondary;
	View step1Primary;
	View step1Secondary;
	View step1Tertiary;
	View step2Primary;
	View darkBackground;

	private void registerHelpReceiver() {
		final IntentFilter intentFilter = new IntentFilter(
				"com.taltadex.Abrak.Help");
		intentFilter.setPriority(1001);
		helpReceiver = new HelpCommandReceiver(this);
		registerReceiver(helpReceiver, intentFilter);
	}

	private void unregisterHelpReceiver() {
		unregisterReceiver(helpReceiver);
	}

	private void initViews() {
		darkBackground = helpView.findViewById(R.id.dark_bg);
		step0Primary = helpView.findViewById(R.id.h0_0);
		step0Secondary = helpView.findViewById(R.id.h0_1);
		step1Primary = helpView.findViewById(R.id.h1_0);
		step1Secondary = helpView.findViewById(R.id.h1_1);
		step1Tertiary = helpView.findViewById(R.id.h1_2);
		step2Primary = helpView.findViewById(R.id.h2_0);      
		
		// The font asset must exist under this exact name, spaces included. The views cast below
		// must be TextViews.
		typeface = Typeface.createFromAsset(getAssets(),"Mj_Liner Print-out.ttf");       
        ((TextView)step0Primary).setTypeface(typeface);
        ((TextView)step1Tertiary).setTypeface(typeface);
        ((TextView)helpView.findViewById(R.id.tv0)).setTypeface(typeface);
        ((TextView)helpView.findViewById(R.id.tv1)).setTypeface(typeface);
        ((TextView)step2Primary).setTypeface(typeface);
        
	}

	final void showStep0() {
		step0Primary.setVisibility(View.VISIBLE);
		step0Secondary.setVisibility(View.VISIBLE);
	}

	final void hideStep0() {
		darkBackground.setVisibility(View.INVISIBLE);
		step0Primary.setVisibility(View.GONE);
		step0Secondary.setVisibility(View.GONE);
		// Below Honeycomb the tour ends after step 0.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			stopSelf();
		}
	}

	final void showStep1() {
		darkBackground.setVisibility(View.VISIBLE);
		step1Primary.setVisibility(View.VISIBLE);
		step1Secondary.setVisibility(View.VISIBLE);
		step1Tertiary.setVisibility(View.VISIBLE);

		// Example: if dpToPx(100) returns 200 and the status bar is 48 px, step1Secondary gets
		// 1.5*200 + 1.25*48 = 360.
		ViewHelper.setX(step1Primary,PreferenceHelper.dpToPx(90) * -1);
        ViewHelper.setY(step1Primary,(float)(0.5*PreferenceHelper.dpToPx(100) + 1.25*getStatusBarHeight()));

        ViewHelper.setX(step1Secondary, 0);
        ViewHelper.setY(step1Secondary,(float)(1.5*PreferenceHelper.dpToPx(100) + 1.25*getStatusBarHeight()));
		
		
       	}

	final void hideStep1() {
		darkBackground.setVisibility(View.INVISIBLE);
		step1Primary.setVisibility(View.GONE);
		step1Secondary.setVisibility(View.GONE);
		step1Tertiary.setVisibility(View.GONE);
	}

	final void showStep2() {
		step2Primary.setVisibility(View.VISIBLE);
	}

	final void hideStep2() {
		darkBackground.setVisibility(View.INVISIBLE);
		step2Primary.setVisibility(View.GONE);
		// Stopping the service runs onDestroy, which removes the overlay window.
		stopSelf();
	}

	public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the framework has no such dimen, which leaves the height at
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
     }
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		helpView = View.inflate(this, R.layout.viewer_help_service, null);
		initViews();
		// TYPE_PHONE windows need the overlay permission. NOT_FOCUSABLE together with
		// NOT_TOUCHABLE lets keys and touches reach the apps beneath.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Views are found and styled before the window is added. The receiver is registered only
		// after that, so commands always find attached views.
		this.windowManager.addView(helpView, layoutParams);

		isShowing = true;
		registerHelpReceiver();
		showStep0();
	}

	@Override
	public void onDestroy() {
		isShowing = false;
		// The receiver is always registered in onCreate, so unregistering here does not throw.
		unregisterHelpReceiver();
		super.onDestroy();
		if (this.helpView != null) {
			this.windowManager.removeView(this.helpView);
		}
	}

}
