package com.lanneto.abrak;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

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
	}
}
