/*
 * Holder for the views of one post row, covering its text fields, images, action containers and
 * toggles; the constructor records only the owning adapter, and the view fields are assigned from
 * outside.
 */
package com.lanneto.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class PostViewHolder {
    final PostAdapter2 owner;
    TextView topicText;
    TextView authorText;
    TextView createdText;
    TextView editedText;
    TextView viewsText;
    TextView repliesText;
    TextView scoreText;
    TextView rankText;
    TextView tagText;
    TextView linkText;
    TextView noteText;
    View headerView;
    View bodyView;
    View footerView;
    View dividerView;

    ImageView avatarImage;
    TextView nameText;
    TextView dateText;
    TextView timeText;
    View actionsView;
    ImageView thumbImage;
    TextView countText;
    /**
     * LikeClickListener rewrites this text with the adjusted like count and the comment count.
     */
    TextView likeCountText;
    View likeContainer;
    /**
     * LikeClickListener pulses this toggle and sets it to the post's liked state.
     */
    ToggleButton likeToggle;
    View replyContainer;
    View shareContainer;
    View moreContainer;
    View reportContainer;
    View deleteContainer;
    /**
     * ArchiveClickListener sets this toggle to the post's bookmarked state after toggling the
     * bookmark.
     */
    ToggleButton followToggle;
    View extraView;
    TextView titleText;
    TextView subtitleText;
    TextView infoText;
    TextView statusText;
    TextView footText;

    PostViewHolder(PostAdapter2 adapter){
        this.owner = adapter;
    }
}
