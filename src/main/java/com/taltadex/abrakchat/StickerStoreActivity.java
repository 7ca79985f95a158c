/*
 * Sticker store screen whose click handlers each open DownloadStickerActivity for a fixed pack,
 * passing its Id and Count as ints and its Name, Description and Designer as strings.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanneto.abrak.R;

public class StickerStoreActivity extends Activity {
	/**
	 * Each handler takes a View so it can serve as a click handler; the four handlers pass Ids 0
	 * to 3, one per pack.
	 */
	public void Norooz(View v)
	{
		Intent intent = new Intent(this, DownloadStickerActivity.class);
		
		intent.putExtra("Id", 1);
		intent.putExtra("Count", 6);
		intent.putExtra("Name", "\u00d9\u2020\u00d9\u02c6\u00d8\u00b1\u00d9\u02c6\u00d8\u00b2");
		intent.putExtra("Description","\u00d8\u00b9\u00db\u0152\u00d8\u00af \u00d9\u2020\u00d9\u02c6\u00d8\u00b1\u00d9\u02c6\u00d8\u00b2 \u00d9\u2026\u00d8\u00a8\u00d8\u00a7\u00d8\u00b1\u00da\u00a9");
		intent.putExtra("Designer", "Viber");
		
		startActivity(intent);
	}
	
	public void Raha(View v)
	{
		Intent intent = new Intent(this, DownloadStickerActivity.class);
		
		intent.putExtra("Id", 2);
		intent.putExtra("Count", 6);
		intent.putExtra("Name", "raha");
		intent.putExtra("Description","rah moo ferferi");
		intent.putExtra("Designer", "Viber");
		
		startActivity(intent);
	}
	
	public void Shabnam(View v)
	{
		Intent intent = new Intent(this, DownloadStickerActivity.class);
		
		intent.putExtra("Id", 3);
		intent.putExtra("Count", 23);
		intent.putExtra("Name", "Shabnam");
		intent.putExtra("Description","our sticker");
		intent.putExtra("Designer", "Nimbus Studio");
		
		startActivity(intent);
	}
	
	public void Violet(View v)
	{
		Intent intent = new Intent(this, DownloadStickerActivity.class);
		
		intent.putExtra("Id", 0);
		intent.putExtra("Count", 9);
		intent.putExtra("Name", "Violet");
		intent.putExtra("Description","Violet By Viber");
		intent.putExtra("Designer", "Viber");
		
		startActivity(intent);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only inflates the store layout; the packs are opened by the handlers above.
		setContentView(R.layout.activity_sticker_store);
		super.onCreate(savedInstanceState);
	}
}
