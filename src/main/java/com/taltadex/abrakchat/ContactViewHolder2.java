/*
 * Holds the looked-up views of one contact tile so ContactAdapter can rebind a recycled row
 * without searching for its views again.
 */
package com.taltadex.abrakchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder2
{
	public ContactViewHolder2(ContactAdapter ca)
	{
		adapter = ca;
	}
	final ContactAdapter adapter;
	View bg;
	View removeButton;
	ImageView profileImage;
	TextView profileText;
}
