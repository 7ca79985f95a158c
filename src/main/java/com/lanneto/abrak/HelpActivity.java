/*
 * Shows the activity_settings layout and keeps itself as context; the items list starts empty.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity {
	public Context context;
	public List items = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_settings);
		context = this;
		
		super.onCreate(savedInstanceState);
	}

}
