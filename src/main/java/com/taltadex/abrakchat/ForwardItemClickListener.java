/*
 * Returns the tapped chat to whatever launched ForwardActivity. The result intent carries the chat
 * key under "Selected" and passes any "Data" int from the launching intent back unchanged; then
 * the activity finishes.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ForwardItemClickListener implements AdapterView.OnItemClickListener
{
    final ForwardActivity activity;

    ForwardItemClickListener(ForwardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        activity.setResult(Activity.RESULT_OK);
        Intent intent = new Intent();
        // position is looked up in filteredItems, which ContactLoadTask copies into items in the
        // same order.
        intent.putExtra("Selected", activity.filteredItems.get(position).getChatKey());
        if (activity.getIntent().hasExtra("Data"))
        {
            intent.putExtra("Data", activity.getIntent().getExtras().getInt("Data"));
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
