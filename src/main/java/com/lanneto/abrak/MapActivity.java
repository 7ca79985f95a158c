/*
 * Displays a location screen. When the Action extra is ShowLocation, the title and location
 * TextViews take the Name and Location extras; because the constant comes first in equals, a
 * missing Action simply skips this. Back closes the screen.
 */
package com.lanneto.abrak;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

@TargetApi(11)
public class MapActivity extends Activity {
	public void Done(View v){
		
	}
	public void Back(View v){
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_map_view);
		super.onCreate(savedInstanceState);
		// LocationClickListener sends the message title as the name and the message's location text.
		if ("ShowLocation".equals(getIntent().getStringExtra("Action"))) {
			((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("Name"));
			((TextView) findViewById(R.id.tv_location)).setText(getIntent().getStringExtra("Location"));
		}
	}
}
