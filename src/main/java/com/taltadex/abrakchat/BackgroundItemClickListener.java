/*
 * Returns the tapped background choice to the screen that opened the picker, then closes the
 * picker.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BackgroundItemClickListener implements AdapterView.OnItemClickListener
{
	final ChooseBackgroundActivity activity;

	BackgroundItemClickListener(ChooseBackgroundActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View view, int position, long id)
	{
		Intent intent = new Intent();

		// Each backgrounds entry is a comma-separated string and only its second field is
		// returned, so "a,b" gives "b". An entry with no comma throws here.
		intent.putExtra("Selected", ((String) activity.backgrounds.get(position)).split(",")[1]);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();

	}
}
