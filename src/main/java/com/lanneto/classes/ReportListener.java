/*
 * Reports a post from its menu dialog, but only for a signed-in user. Otherwise it opens
 * PleaseSignInActivity and passes the action name and the post id.
 */
package com.lanneto.classes;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanneto.abrak.PleaseSignInActivity;

class ReportListener implements View.OnClickListener {
    final PostAdapter2 adapter;
    private final Post helper;
    private final AlertDialog dialog;

    ReportListener(PostAdapter2 adapter, Post helper, AlertDialog dialog) {
        this.adapter = adapter;
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A guest is sent to sign in with Action set to Report and the post id in ExtraInfo, and
        // the menu dialog stays open.
        if (!UserSession.get(adapter.context).isLoggedIn()) {
            Intent i = new Intent(adapter.context, PleaseSignInActivity.class);
            i.putExtra("Action", "Report");
            i.putExtra("ExtraInfo", helper.postId);
            adapter.context.startActivity(i);
        } else {
            // A signed-in user reports through the post with the adapter's context, and then the
            // dialog closes.
            helper.report(adapter.context);
            dialog.dismiss();
        }
    }
}
