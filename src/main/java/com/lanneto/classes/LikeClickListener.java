/*
 * On click, pulses the like toggle. A signed-out user is sent to a sign-in screen carrying the
 * action and post id; otherwise the like is toggled and the counter text and toggle are updated.
 */
package com.lanneto.classes;

import android.content.Intent;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.lanneto.abrak.PleaseSignInActivity;
import com.nineoldandroids.view.ViewPropertyAnimator;

class LikeClickListener implements View.OnClickListener {
    final PostAdapter2 owner;

    LikeClickListener(PostAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {

        // CycleInterpolator(1) runs one sine cycle, so the scale rises toward 1.2, dips below its
        // start and ends back where it began within 300 ms.
        ViewPropertyAnimator.animate(owner.postHolder.likeToggle).scaleY(1.2f).scaleX(1.2f).setInterpolator(new CycleInterpolator(1)).setDuration(300L).start();

        if (!UserSession.getInstance(owner.context).isSignedIn()) {
            Intent signin = new Intent(owner.context, PleaseSignInActivity.class);
            signin.putExtra("Action", "Like");
            signin.putExtra("ExtraInfo", owner.post.postId);
            owner.context.startActivity(signin);
        } else {
            owner.post.toggleLike(owner.context);

            // totalLiked itself is not changed here; the shown number is totalLiked plus or minus
            // one according to the new liked state. Example: totalLiked 5 shows 6 after liking and
            // 4 after unliking.
            int likes = owner.post.liked ? owner.post.totalLiked + 1 : owner.post.totalLiked - 1;
            owner.postHolder.likeCountText.setText(likes + "  لایک " + " . " + owner.post.totalComments + " نظر");
            owner.postHolder.likeToggle.setChecked(owner.post.liked);
        }
    }
}
