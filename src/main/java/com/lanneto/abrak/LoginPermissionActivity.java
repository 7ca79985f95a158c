/*
 * Returns the stored session to whatever started this activity. onCreate sets context and calls
 * returnUserData at once, which packs the token, id, names, email, phone and image path into a
 * result Intent with RESULT_OK and then finishes.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanneto.classes.UserSession;

public class LoginPermissionActivity extends Activity {

	Context context;
	
	private void returnUserData() {
		
		Intent intent = new Intent();
		
		intent.putExtra("token", UserSession.get(context).token);
		// userId is concatenated with an empty string so that it travels as a String extra.
		intent.putExtra("userId", UserSession.get(context).userId+"");
		intent.putExtra("fName", UserSession.get(context).firstName);
		intent.putExtra("lName", UserSession.get(context).lastName);
		intent.putExtra("email", UserSession.get(context).email);
		intent.putExtra("phoneNumber", UserSession.get(context).phoneNumber);
		intent.putExtra("userImagePath", UserSession.get(context).userImagePath);
		
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_login_permission);
		super.onCreate(savedInstanceState);
		
		context = this;
		
		returnUserData();
		
	}
}
