/*
 * Holder for the views of one comment row; the constructor records only the owning adapter, and
 * the view fields are assigned from outside.
 */
package com.lanneto.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommentViewHolder {
    final PostAdapter2 owner;
    TextView bodyText;
    ImageView iconImage;
    TextView authorText;
    TextView titleText;
    TextView dateText;
    View rootView;
    TextView countText;

    public CommentViewHolder(PostAdapter2 adapter) {
        this.owner = adapter;
    }

}
