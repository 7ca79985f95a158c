package com.lanneto.classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.abrak.ProfileActivity;
import com.lanneto.abrak.R;
import com.taltadex.managers.FontManager;

import java.util.List;

/**
 * Rows of users (likers, follows, search results): picture, name and a follow button that shows
 * whether I follow them. A tap on the row or the button opens the profile, where following happens.
 * While a page loads, one extra row at the bottom shows a progress circle.
 */
public class PeopleViewerAdapter extends ArrayAdapter {
	Context context;
	List items;
	Typeface typeface;
	private boolean followButtonEnabled = true;
	private boolean loading = false;

	public PeopleViewerAdapter(Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
		typeface = FontManager.getTypeface(context);
		ImageLoaderManager.initImageLoader(context);
		ImageLoaderManager.initDisplayOptions();
	}

	public void setFollowButtonEnabled(boolean enabled) {
		followButtonEnabled = enabled;
		notifyDataSetChanged();
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		notifyDataSetChanged();
	}

	public void setBottomLoading(boolean loading) {
		setLoading(loading);
	}

	@Override
	public int getCount() {
		return items.size() + (loading ? 1 : 0);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < items.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= items.size()) {
			return convertView != null ? convertView : new ProgressBar(context);
		}
		if (convertView == null) {
			int size = PreferenceHelper.dpToPx(48);
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(size / 6, size / 6, size / 6, size / 6);
			ImageView picture = new ImageView(context);
			picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(picture, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setTypeface(typeface);
			name.setPadding(size / 4, 0, size / 4, 0);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			ToggleButton follow = new ToggleButton(context);
			follow.setTypeface(typeface);
			follow.setTextOn("دنبال میکنی");
			follow.setTextOff("دنبال کن");
			row.addView(follow);
			convertView = row;
		}
		UserAccount user = (UserAccount) items.get(position);
		LinearLayout row = (LinearLayout) convertView;
		ImageView picture = (ImageView) row.getChildAt(0);
		TextView name = (TextView) row.getChildAt(1);
		ToggleButton follow = (ToggleButton) row.getChildAt(2);

		name.setText(user.fullName);
		picture.setImageResource(R.drawable.selena);
		if (!user.imagePath.equals("") && AppSettings.getInstance(context).picsEnabled)
			ImageLoaderManager.imageLoader.displayImage(user.imagePath, picture, ImageLoaderManager.displayOptions);

		// Hidden on my own row and where the screen turned the buttons off.
		boolean me = user.accountId == UserSession.getInstance(context).accountId;
		follow.setVisibility(followButtonEnabled && !me ? View.VISIBLE : View.GONE);
		follow.setChecked(FollowerManager.isFollowing(user.accountId) == 1);

		View.OnClickListener open = new OpenUserListener(user);
		row.setOnClickListener(open);
		follow.setOnClickListener(open);
		return convertView;
	}

	/** Opens the user's profile; the button's own toggle is undone, the profile shows the state. */
	class OpenUserListener implements View.OnClickListener {
		private final UserAccount user;

		OpenUserListener(UserAccount user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			if (v instanceof ToggleButton)
				((ToggleButton) v).setChecked(!((ToggleButton) v).isChecked());
			Intent intent = new Intent(context, ProfileActivity.class);
			intent.putExtra("UserId", user.accountId);
			intent.putExtra("FullName", user.fullName);
			intent.putExtra("ImagePath", user.imagePath);
			context.startActivity(intent);
		}
	}
}
