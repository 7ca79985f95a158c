/*
 * Lists the accounts that liked a post, headed by like and comment totals from the launching
 * intent. onCreate reads the post id and totals, builds the adapter and starts the first
 * LikersLoadTask. The scroll listener calls loadMore for later pages, keyed by the last item's
 * relationId. LikePost animates the like button and passes the current user to LikerAddListener.
 * onBackPressed returns the post id and totals as the activity result.
 */
package com.lanneto.abrak;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taltadex.managers.FontManager;
import com.lanneto.Managers.DatabaseManager;
import com.lanneto.classes.PeopleViewerAdapter;
import com.lanneto.classes.Post;
import com.lanneto.classes.TaskExecutor;
import com.lanneto.classes.UserAccount;
import com.lanneto.classes.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ShowLikersActivity extends ListActivity {

	public Context context;
	public PeopleViewerAdapter adapter;
	public List likers = new ArrayList();
	public int lastItemId = 0;
	View loadingView;
	/**
	 * Totals from the intent are shown in the header and sent back as the result; the views total
	 * is only passed through.
	 */
	int totalLikes = 0;
	int totalViews = 0;
	int totalComments = 0;
	int postId = 0;
	int minLoadCount = 1000;

	private void initLoadingView() {
		loadingView = findViewById(R.id.loading);
		Animation loadingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.loading_rotate);
		loadingView.startAnimation(loadingAnimation);
		TextView info = (TextView) findViewById(R.id.tv_info);
		info.setTypeface(FontManager.getTypeface(context));
	}

	private void initList() {

		adapter = new PeopleViewerAdapter(this,
				android.R.layout.activity_list_item, 0, likers);

		// The post is looked up in the local database. Follow buttons are enabled only when the
		// session user owns it; if the post is not found, the adapter keeps its default.
		Post post = new DatabaseManager(context).getPost(postId);
		if (post != null) {
			if (post.accountId == UserSession.getSession(context).accountId)
				adapter.setFollowButtonEnabled(true);
			else 
				adapter.setFollowButtonEnabled(false);
		}

		setListAdapter(adapter);
		getListView().setOnScrollListener(new LikersScrollListener(this));
	}

	public void LikePost(View v) {

		// Builds the current user's account from the session and hands it to LikerAddListener on
		// the animation.
		UserAccount liker = new UserAccount();
		liker.accountId = UserSession.getSession(context).accountId;
		liker.imagePath = UserSession.getSession(context).imagePath;
		liker.fullName = UserSession.getSession(context).fullName;
		
		// The button grows to 3x and fades out over 300 ms, with the anticipate interpolator first
		// pulling back at tension 3.
		ViewPropertyAnimator
				.animate(findViewById(R.id.like))
				.scaleX(3.0f)
				.scaleY(3.0f)
				.alpha(0.0f)
				.setInterpolator(new AnticipateInterpolator(3f))
				.setDuration(300)
				.setListener(new LikerAddListener(this, liker))
				.start();
	}
	
	// requests the next page once, keyed by the last loaded item
	void loadMore() {
		// Same guard as the follows screen: nothing is requested on an empty list, and a new
		// request is sent only when the last item's relationId differs from lastItemId.
		if (likers.size() != 0) {
			if ((minLoadCount >= 10)
					&& lastItemId != ((UserAccount) likers.get(likers
							.size() - 1)).relationId) {

				lastItemId = ((UserAccount) likers.get(likers.size() - 1)).relationId;
				TaskExecutor.executeTaskWithParams(new LikersLoadTask(this,
						context), String.valueOf(postId));

				adapter.setBottomLoading(true);
			}
		}
	}

	public void updateInfoText() {
		TextView info = (TextView) findViewById(R.id.tv_info);
		// Only likes and comments are shown.
		String text = totalLikes + " لایک " + " . " + totalComments + " نظر ";
		info.setText(text);
	}

	@Override
	public void onBackPressed() {
		// Returns the possibly changed totals with the post id so the caller can update that post.
		Intent result = new Intent();
		result.putExtra("PostId", postId);
		result.putExtra("Likes", totalLikes);
		result.putExtra("Views", totalViews);
		result.putExtra("Comments", totalComments);

		// The result must be set before super.onBackPressed finishes the activity, or it is not
		// delivered.
		setResult(Activity.RESULT_OK, result);

		super.onBackPressed();
		this.overridePendingTransition(R.anim.hide_scale_down,
				R.anim.hide_scale_down);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_likers);

		context = this;
		// The extras are required; each count defaults to 0 when its key is absent.
		postId = getIntent().getExtras().getInt("PostId");
		totalLikes = getIntent().getExtras().getInt("TotalLikes");
		totalViews = getIntent().getExtras().getInt("TotalViews");
		totalComments = getIntent().getExtras().getInt("TotalComments");

		initList();
		initLoadingView();
		updateInfoText();
		// Fetches the first page; later pages come only through loadMore.
		TaskExecutor.executeTaskWithParams(new LikersLoadTask(this,
				context), String.valueOf(postId));
	}
}
