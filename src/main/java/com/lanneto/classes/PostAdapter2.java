/*
 * Backs a list in which position 0 is the post itself and each later position shows a Comment from
 * items. getView inflates a fresh post layout for row 0 and binds it through bindPostView. That
 * method stores the views in the shared postHolder field, which the swipe listener, animateShow
 * and animateHide use later, so row 0 must be bound before those run. Comment rows get a
 * CommentViewHolder bound by bindComment, which picks visibility from the comment state and from
 * whether the signed-in user wrote the comment or owns the post. showComments, showDeleteButtons
 * and setShowLoading change what is drawn.
 */
package com.lanneto.classes;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltadex.managers.FontManager;
import com.lanneto.Managers.DateConverter;
import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.abrak.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

public class PostAdapter2 extends ArrayAdapter {
	Context context;
	List items;
	/**
	 * The single post shown in row 0; every post listener reaches it through this field.
	 */
	public Post post;
	/**
	 * -1 means no post is swiped open; animateHide resets it to -1 on API 11 and above.
	 */
	public int selectedPosition=-1;

	Typeface typeface;
	LayoutInflater inflater;
	DateConverter dc = new DateConverter();

	/**
	 * Read only when row 0 is bound, so a change takes effect through the redraw in
	 * setShowLoading; it starts true, so the indicator shows until cleared.
	 */
	private boolean loading = true;
	
	private Animation loadingAnimation;
	
	/**
	 * Resolves the typeface, inflater and rotate animation once, and sets up the shared image
	 * loader before any row can call displayImage.
	 */
	public PostAdapter2(Context context, int resource, int textViewResourceId, List objects, Post post) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
		this.post = post;
		typeface = FontManager.getTypeface(context);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// One Animation instance is shared by every bind of the loading spinner.
		loadingAnimation = AnimationUtils.loadAnimation(this.context, R.anim.loading_rotate);
		
		initImages();
	}
	
	/**
	 * Showing makes the loading background visible and starts the rotation on the spinner; hiding
	 * sets both the background and the spinner to GONE.
	 */
	private void setLoadingVisible(View rootView, boolean visible) {
		View ivLoading = rootView.findViewById(R.id.loading_bottom);
		View vLoadingBk = rootView.findViewById(R.id.bottom_post_loading);
		
		if (visible) {
			vLoadingBk.setVisibility(View.VISIBLE);
			ivLoading.startAnimation(loadingAnimation);
		} else {
			vLoadingBk.setVisibility(View.GONE);
			ivLoading.setVisibility(View.GONE);
		}
	}

	// Post viewer
	PostViewHolder postHolder;
	
	/**
	 * Rebinds the post row from scratch each time. It looks up every view, sets fonts, attaches
	 * new listeners that all share this adapter, then fills the texts, images and optional labels
	 * from post.
	 */
	private void bindPostView(final View rootView) {
		setLoadingVisible(rootView, this.loading);
		
		postHolder = new PostViewHolder(this);
		
		postHolder.headerView = rootView.findViewById(R.id.top_post_header_main);
		postHolder.bodyView = rootView.findViewById(R.id.post_root);
		postHolder.footerView = rootView.findViewById(R.id.v_opt);
		postHolder.dividerView = rootView.findViewById(R.id.v_track);

		
		postHolder.avatarImage = (ImageView) rootView.findViewById(R.id.iv_profile);
		postHolder.nameText = (TextView) rootView.findViewById(R.id.tv_profile);
		postHolder.dateText = (TextView) rootView.findViewById(R.id.tv_date);
		postHolder.timeText= (TextView) rootView.findViewById(R.id.tv_body);
		
		postHolder.actionsView = rootView.findViewById(R.id.image_bg);
		postHolder.thumbImage = (ImageView) rootView.findViewById(R.id.iv_image);
		postHolder.countText = (TextView) rootView.findViewById(R.id.btn_expand);
		postHolder.likeCountText = (TextView) rootView.findViewById(R.id.tv_likes_comments);

		postHolder.likeContainer = rootView.findViewById(R.id.v_like);
		postHolder.likeToggle= (ToggleButton) rootView.findViewById(R.id.tb_like);
		postHolder.replyContainer = rootView.findViewById(R.id.v_share);
		postHolder.shareContainer = rootView.findViewById(R.id.v_comment);
		postHolder.reportContainer = rootView.findViewById(R.id.v_report);
		postHolder.deleteContainer = rootView.findViewById(R.id.v_delete);
		postHolder.moreContainer = rootView.findViewById(R.id.v_archive);
		postHolder.followToggle= (ToggleButton) rootView.findViewById(R.id.tb_archive);

		
		postHolder.extraView = rootView.findViewById(R.id.bottom_post_loading);

		postHolder.authorText = (TextView) rootView.findViewById(R.id.tv_tanz);
		postHolder.createdText = (TextView) rootView.findViewById(R.id.tv_asheghane);
		postHolder.editedText = (TextView) rootView.findViewById(R.id.tv_doostane);
		postHolder.viewsText = (TextView) rootView.findViewById(R.id.tv_sarekari);
		postHolder.repliesText = (TextView) rootView.findViewById(R.id.tv_talkh);
		postHolder.scoreText = (TextView) rootView.findViewById(R.id.tv_falsafi);
		postHolder.rankText = (TextView) rootView.findViewById(R.id.tv_monasebati);
		postHolder.tagText = (TextView) rootView.findViewById(R.id.tv_dardodel);
		postHolder.linkText = (TextView) rootView.findViewById(R.id.tv_track_pic);
		postHolder.noteText = (TextView) rootView.findViewById(R.id.tv_track_txt);
		
		postHolder.titleText = (TextView) rootView.findViewById(R.id.tv_like);
		postHolder.subtitleText = (TextView) rootView.findViewById(R.id.tv_share);
		postHolder.statusText = (TextView) rootView.findViewById(R.id.tv_archive);
		postHolder.infoText = (TextView) rootView.findViewById(R.id.tv_comment);
		postHolder.footText = (TextView) rootView.findViewById(R.id.tv_report);
		postHolder.topicText = (TextView) rootView.findViewById(R.id.tv_delete);
		
		postHolder.nameText.setTypeface(typeface);
		postHolder.dateText.setTypeface(typeface);
		postHolder.timeText.setTypeface(typeface);
		postHolder.likeCountText.setTypeface(typeface);

		postHolder.titleText.setTypeface(typeface);
		postHolder.subtitleText.setTypeface(typeface);
		postHolder.statusText.setTypeface(typeface);
		postHolder.infoText.setTypeface(typeface);
		postHolder.footText.setTypeface(typeface);
		postHolder.topicText.setTypeface(typeface);
		
		// The image height follows the screen width divided by 1.3; for example, 1080 px wide
		// gives (int) 830.77, which is 830 px.
		ViewGroup.LayoutParams params = postHolder.thumbImage.getLayoutParams();
	    params.height = (int) (FeedActivity.screenWidth / 1.3);
	    postHolder.thumbImage.setLayoutParams(params);
	    
		// Swipe
		postHolder.bodyView.setOnTouchListener(new PostSwipeListener(this));
		
		// A placeholder avatar is set first and is replaced below only when pictures are enabled.
		postHolder.avatarImage.setImageResource(R.drawable.selena);
		
		// The header is hidden and the body is put back at x 0 with full opacity, so a row rebound
		// after a swipe starts closed.
		postHolder.headerView.setVisibility(View.GONE);
		ViewHelper.setTranslationX(postHolder.bodyView, 0);
		ViewHelper.setAlpha(postHolder.bodyView, 1);
		
		// A single listener instance is shared where two views act alike, such as the name and the
		// avatar.
		ProfileClickListener profile = new ProfileClickListener(this);
		CommentCountClickListener countListener = new CommentCountClickListener(this);
		OptionsClickListener sharePost = new OptionsClickListener(this);
		LikeClickListener likePost = new LikeClickListener(this);
		CommentButtonListener addComment = new CommentButtonListener(this);
		ShareClickListener replyPost = new ShareClickListener(this);
		DeleteClickListener delete = new DeleteClickListener(this);
		ArchiveClickListener archive = new ArchiveClickListener(this);
		ReportClickListener2 report = new ReportClickListener2(this);
		OpenPhotoListener openPhoto = new OpenPhotoListener(this);
		ToggleTextListener toggleText = new ToggleTextListener(this);
		
		
		postHolder.dividerView.setOnClickListener(new OpenTrackInfoListener(this));

		postHolder.footerView.setOnClickListener(sharePost);
		postHolder.nameText.setOnClickListener(profile);
		postHolder.avatarImage.setOnClickListener(profile);
		postHolder.likeCountText.setOnClickListener(countListener);
		postHolder.likeContainer.setOnClickListener(likePost);
		postHolder.replyContainer.setOnClickListener(replyPost);
		postHolder.moreContainer.setOnClickListener(archive);
		postHolder.reportContainer.setOnClickListener(report);
		postHolder.deleteContainer.setOnClickListener(delete);
		postHolder.shareContainer.setOnClickListener(addComment);

		postHolder.nameText.setText(post.userFullName);
		postHolder.dateText.setText(dc.formatDate(post.createDateTime));
		postHolder.timeText.setText(post.body);
		
        // With 12 likes and 3 comments this reads "12  لایک  . 3 نظر".
        postHolder.likeCountText.setText(post.totalLiked + "  لایک " + " . " + post.totalComments + " نظر");
        postHolder.likeToggle.setChecked(post.liked);
        postHolder.followToggle.setChecked(post.bookmarked);

		postHolder.countText.setOnClickListener(toggleText);
		// The expand control gets a listener but is hidden on every bind.
		postHolder.countText.setVisibility(View.GONE);

		// An empty localImagePath hides the image and its action strip and leaves the image
		// without a click listener.
		if (!(post.localImagePath.equals("")))
		{
			postHolder.thumbImage.setVisibility(View.VISIBLE);
			postHolder.actionsView.setVisibility(View.VISIBLE);
			if (AppSettings.getInstance(context).picsEnabled)
			{
				// A quality of 0 loads the path as given; any other value strips "Big-" from the
				// path before loading.
				if (AppSettings.getInstance(context).picQuality==0)
					ImageLoaderManager.imageLoader.displayImage( post.localImagePath, postHolder.thumbImage, ImageLoaderManager.displayOptions);
				else
					ImageLoaderManager.imageLoader.displayImage( post.localImagePath.replace("Big-", ""), postHolder.thumbImage, ImageLoaderManager.displayOptions);
			}
			
			// The image stays clickable even when pictures are disabled and nothing was loaded
			// into it.
			postHolder.thumbImage.setOnClickListener(openPhoto);
		} else
		{
			postHolder.thumbImage.setVisibility(View.GONE);
			postHolder.actionsView.setVisibility(View.GONE);
		}
		// The avatar load does not depend on whether the post has an image.
		if (AppSettings.getInstance(context).picsEnabled)
		{
	        ImageLoaderManager.imageLoader.displayImage( post.accountImagePath, postHolder.avatarImage, ImageLoaderManager.displayOptions);
		}
		// Each label below is visible exactly when fieldId contains its key as a plain substring;
		// for example, fieldId "a,t01" shows authorText and linkText and hides the other eight.
		if (post.fieldId.contains("a"))
	        postHolder.authorText.setVisibility(View.VISIBLE);
        else
	        postHolder.authorText.setVisibility(View.GONE);
        
		if (post.fieldId.contains("b"))
	        postHolder.createdText.setVisibility(View.VISIBLE);
        else
	        postHolder.createdText.setVisibility(View.GONE);
        
		if (post.fieldId.contains("c"))
	        postHolder.editedText.setVisibility(View.VISIBLE);
        else
	        postHolder.editedText.setVisibility(View.GONE);
        
		if (post.fieldId.contains("d"))
	        postHolder.viewsText.setVisibility(View.VISIBLE);
        else
	        postHolder.viewsText.setVisibility(View.GONE);
        
		if (post.fieldId.contains("e"))
	        postHolder.repliesText.setVisibility(View.VISIBLE);
        else
	        postHolder.repliesText.setVisibility(View.GONE);
        
		if (post.fieldId.contains("f"))
	        postHolder.scoreText.setVisibility(View.VISIBLE);
        else
	        postHolder.scoreText.setVisibility(View.GONE);
        
		if (post.fieldId.contains("g"))
	        postHolder.rankText.setVisibility(View.VISIBLE);
        else
	        postHolder.rankText.setVisibility(View.GONE);
        
		if (post.fieldId.contains("h"))
	        postHolder.tagText.setVisibility(View.VISIBLE);
        else
	        postHolder.tagText.setVisibility(View.GONE);
        
		if (post.fieldId.contains("t01"))
	        postHolder.linkText.setVisibility(View.VISIBLE);
        else
	        postHolder.linkText.setVisibility(View.GONE);
        
		if (post.fieldId.contains("t02"))
	        postHolder.noteText.setVisibility(View.VISIBLE);
        else
	        postHolder.noteText.setVisibility(View.GONE);
        
        // For other accounts the divider is INVISIBLE rather than GONE, so it keeps its layout
        // space but cannot be tapped.
        if (post.accountId==4)
            postHolder.dividerView.setVisibility(View.VISIBLE);
        else
            postHolder.dividerView.setVisibility(View.INVISIBLE);
	}

	
	/**
	 * When false, showDeleteButton never reveals the load-top view on the first comment row.
	 */
	public boolean showDeleteButtons = true;
	/**
	 * When false, every row after the post becomes an empty View.
	 */
	public boolean showComments = true;
	
	
	// Animations
	
	void animateShow(PostViewHolder postHolder, int position) {	
		// Closes any open swipe first. Below API 11 the options dialog opens instead of the slide.
		animateHide();
		
		if ( Build.VERSION.SDK_INT >= 11) {
			// Animates the body of this.postHolder to x equal to the screen width over 500 ms, not
			// the holder passed in; the parameter only reaches the dialog.
			ViewPropertyAnimator.animate(this.postHolder.bodyView).x((float) FeedActivity.screenWidth).setInterpolator(new DecelerateInterpolator(2.0F)).setDuration(500L).start();
		}
		else
		{
			showOptionsDialog(postHolder,position);
		}
	}
	
	/**
	 * Reveals the load-top view of the holder only when showDeleteButtons is true; the rootView
	 * parameter is not read.
	 */
	private void showDeleteButton(CommentViewHolder holder, final View rootView) {
		if (showDeleteButtons) {
			holder.rootView.setVisibility(View.VISIBLE);
		}
   	}
	
	// Comment Viewer
	private void bindComment(final Comment comment, CommentViewHolder commentHolder) {
        // Starts from defaults, with a placeholder icon and the load-top and retry views hidden;
        // the steps below and showDeleteButton reveal them when needed.
        commentHolder.iconImage.setImageResource(R.drawable.selena);
        commentHolder.rootView.setVisibility(View.GONE);
        commentHolder.bodyText.setVisibility(View.GONE);
        
        // New listeners are created on each bind and carry this comment and holder, so their
        // clicks act on the comment shown in the row.
        LoadCommentsListener loadOlder = new LoadCommentsListener(this);
        OpenProfileListener profile = new OpenProfileListener(this,comment);
        DeleteDialogListener delete = new DeleteDialogListener(this, commentHolder, comment);
        RetryListener retry = new RetryListener(this, comment, commentHolder);
        
		commentHolder.rootView.setOnClickListener(loadOlder);
		commentHolder.titleText.setOnClickListener(profile);
		commentHolder.iconImage.setOnClickListener(profile);
		commentHolder.authorText.setOnClickListener(delete);
		commentHolder.bodyText.setOnClickListener(retry);

        commentHolder.countText.setText(comment.body);
        commentHolder.dateText.setText(dc.formatDate(comment.createdAt));
        
		commentHolder.titleText.setText(comment.userName.replace("\n", ""));
		// The avatar loads only for a non-empty path with pictures enabled; otherwise the
		// placeholder remains.
		if (!comment.avatarPath.equals("") && AppSettings.getInstance(context).picsEnabled)
	        ImageLoaderManager.imageLoader.displayImage(comment.avatarPath, commentHolder.iconImage, ImageLoaderManager.displayOptions);
		
		// The delete control shows only when localId is 0 and the signed-in user either wrote the
		// comment or owns the post.
		if ((comment.accountId == UserSession.get(context).userId || post.accountId==UserSession.get(context).userId) && comment.localId==0)
	        commentHolder.authorText.setVisibility(View.VISIBLE);
        else
	        commentHolder.authorText.setVisibility(View.GONE);
        
		// Only error and deleting change the row. Error shows the retry view; deleting relabels
		// the delete control and disables it so it cannot be pressed again.
		switch (comment.state) {
			case none:
				break;
			case uploading:
				break;
			case error:
		        commentHolder.bodyText.setVisibility(View.VISIBLE);
				break;
			case deleting:
				commentHolder.authorText.setText("درحال حذف...");
				comment.state = CommentState.deleting;
				commentHolder.authorText.setEnabled(false);
				break;
			default:
				break;
		}
	}
		
	
	
	/**
	 * Used below API 11 in place of the swipe. It builds a dialog from post_options_viewer whose
	 * delete, hide and report entries each receive the post and the dialog. The bookmark toggle
	 * here only mirrors post.bookmarked and has no listener.
	 */
	private void showOptionsDialog(PostViewHolder postHolder, int position) {		
		final Post post = this.post;
		        
        View layout = LayoutInflater.from(this.context).inflate(R.layout.post_options_viewer, null);

		TextView tvDelete = (TextView) layout.findViewById(R.id.tv_delete);
		TextView tvArchive = (TextView) layout.findViewById(R.id.tv_archive);
		TextView tvReport = (TextView) layout.findViewById(R.id.tv_report);
		View vDelete = layout.findViewById(R.id.v_delete);
		View vArchive = layout.findViewById(R.id.v_archive);
		View vReport = layout.findViewById(R.id.v_report);
		ToggleButton bBookmark = (ToggleButton) layout.findViewById(R.id.tb_archive);
		
		tvDelete.setTypeface(typeface);
		tvArchive.setTypeface(typeface);
		tvReport.setTypeface(typeface);
		
		final AlertDialog.Builder alert = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = alert.create();
		
		alertDialog.setView(layout);

		vDelete.setOnClickListener(new DeleteConfirmListener2(this, post, alertDialog));
		vArchive.setOnClickListener(new HideItemListener(this, post, alertDialog));
		vReport.setOnClickListener(new ReportListener(this, post, alertDialog));
		bBookmark.setChecked(post.bookmarked);

		alertDialog.show();
	
	}
	
    /**
     * Called from the constructor, so the loader and display options exist before the binders call
     * displayImage.
     */
    void initImages() {
    	ImageLoaderManager.initImageLoader(context);
    	ImageLoaderManager.initDisplayOptions();
    }    

    /**
     * notifyDataSetChanged makes the list rebind row 0 with the new flag.
     */
    public void setShowLoading(boolean showLoading) {
		this.loading = showLoading;
		this.notifyDataSetChanged();
	}

	/**
	 * On API 11 and above the body slides back to x 0 with an overshoot over 500 ms; below that it
	 * is only made visible. Either way postHolder must be set, so row 0 must have been bound.
	 */
	public void animateHide() {
		if (Build.VERSION.SDK_INT >= 11) {    		
			ViewPropertyAnimator.animate(postHolder.bodyView).x(0.0F).setInterpolator(new OvershootInterpolator()).setDuration(500L).start();
			selectedPosition=-1;
		}
		else
		{
			postHolder.bodyView.setVisibility(View.VISIBLE);
		}
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row 0 is inflated anew on every call and convertView is ignored, so the post row is
        // never recycled.
        if (position==0) {
			convertView = inflater.inflate(R.layout.post_viewer, parent, false);
			bindPostView(convertView);
        } else if (!showComments) {
        	// The empty placeholder keeps the row count unchanged but draws nothing.
        	return new View(context);
        } else {
        	CommentViewHolder commentHolder;
        	// This branch is reached only for positions above 0, so no tag is read, and every
        	// comment row is inflated with a new holder.
        	if (convertView != null && position == 0) {
        		commentHolder = (CommentViewHolder)convertView.getTag();
        	} else {
		        convertView = inflater.inflate(R.layout.cmnt_viewer, parent, false);
		        
				commentHolder = new CommentViewHolder(this);
				
				commentHolder.rootView = (View)convertView.findViewById(R.id.load_top);
				commentHolder.titleText = (TextView)convertView.findViewById(R.id.tv_profile);
				commentHolder.iconImage = (ImageView)convertView.findViewById(R.id.iv_profile);
				commentHolder.countText = (TextView)convertView.findViewById(R.id.tv_body);
				commentHolder.dateText = (TextView)convertView.findViewById(R.id.tv_date);
				commentHolder.authorText = (TextView)convertView.findViewById(R.id.tv_delete);
				commentHolder.bodyText = (TextView)convertView.findViewById(R.id.tv_retry);
				
				commentHolder.titleText.setTypeface(typeface);
				commentHolder.countText.setTypeface(typeface);
				commentHolder.dateText.setTypeface(typeface);
				commentHolder.authorText.setTypeface(typeface);
				commentHolder.bodyText.setTypeface(typeface);

  		        convertView.setTag(commentHolder);
        	}
        	
        	
            // The comment for a row is read from items at the same position, so comments start at
            // index 1.
            Comment comment = (Comment)items.get(position);
            bindComment(comment, commentHolder);
            
            // Only the first comment row can reveal the load-top view.
            if (position==1)
                showDeleteButton(commentHolder, convertView);
        }

        return convertView;
    }
    
}
