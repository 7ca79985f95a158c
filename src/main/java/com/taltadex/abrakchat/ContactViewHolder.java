/*
 * Holds the views of one SelectedContactAdapter row, so a recycled row can be rebound without
 * looking up its children again.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder
{
    final SelectedContactAdapter owner;
    View rowView;
    TextView titleView;
    ImageView avatarView;
    View selectView;
    View checkView;

    public ContactViewHolder(SelectedContactAdapter selectedContactAdapter)
    {
        owner = selectedContactAdapter;
    }
}
