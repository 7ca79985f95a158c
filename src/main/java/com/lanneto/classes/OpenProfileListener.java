/*
 * Opens ProfileActivity for a comment's author and passes the account id, user name and avatar
 * path as extras.
 */
package com.lanneto.classes;

import android.content.Intent;
import android.view.View;

import com.lanneto.abrak.ProfileActivity;

class OpenProfileListener implements View.OnClickListener {
    final PostAdapter2 adapter;
    private final Comment user;

    OpenProfileListener(PostAdapter2 adapter, Comment user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The comment is captured at construction, so each listener opens the profile of its own
        // comment's author.
        Intent intent = new Intent(adapter.context, ProfileActivity.class);
        intent.putExtra("UserId", user.accountId);
        intent.putExtra("FullName", user.userName);
        intent.putExtra("ImagePath", user.avatarPath);
        adapter.context.startActivity(intent);
    }
}
