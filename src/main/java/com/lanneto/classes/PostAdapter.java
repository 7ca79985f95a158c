/*
 * Binds Post objects from a list into recycled post rows, caching each row's child views in a
 * PostViewHolder2 kept as the row's tag. getView inflates or reuses a row and passes it to
 * bindPost, which fills text, images and tag labels and attaches a fresh set of click listeners
 * and a swipe listener on every bind. Those listeners call back into the adapter. onPostSwiped
 * either slides a short text-only row off to the right or opens an options dialog, and
 * restoreExpanded slides such a row back. pendingHolder remembers the row that launched another
 * screen, so refreshPost can update its counts when control returns.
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

import ir.adad.Adad;

import java.util.List;

public class PostAdapter extends ArrayAdapter{

	 /**
	  * The comments and profile listeners cast this to FeedActivity, and several listeners cast it
	  * to Activity to start screens for a result.
	  */
	 Context context;
	 /**
	  * The same list handed to the ArrayAdapter superclass, indexed by row position in getView,
	  * onPostSwiped, showOptionsDialog and refreshPost.
	  */
	 List posts;
	 Typeface typeface;
	 LayoutInflater inflater;
	 /**
	  * Set by the photo, likers and comments listeners just before they start another activity,
	  * then read by refreshPost; stays null until one of them runs.
	  */
	 PostViewHolder2 pendingHolder;
	 private Animation loadingAnimation;
	 /**
	  * Besides the first row's header, the comments and profile listeners read this to choose
	  * their Y offset: 56 dp when false, 106 dp for the first row when true.
	  */
	 boolean headerVisible = true;
	 private boolean topHeaderVisible = true;
	 private boolean bottomLoadingVisible = true;
	 DateConverter dateFormatter = new DateConverter();
	 /**
	  * Position of the row currently slid out by onPostSwiped, or -1 when none is; restoreExpanded
	  * clears it after animating back.
	  */
	 public int expandedPosition = -1;
	 private PostViewHolder2 expandingHolder;
	 private boolean expanding = false;
	
	    @SuppressWarnings("unchecked")
		public PostAdapter(final Context context, final int resource, final int textViewResourceId, @SuppressWarnings("rawtypes") final java.util.List objects) {
     super(context, resource, textViewResourceId, objects);
     Adad.setDisabled(true);
     this.context = context;
     posts = objects;
     typeface = FontManager.getTypeface(context);
     this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     this.loadingAnimation = AnimationUtils.loadAnimation(this.context, R.anim.loading_rotate);
     AppSettings.getInstance(context);
     // The image loader and its display options must be ready before bindPost calls displayImage,
     // so this runs during construction.
     initManagers();
    }
   
	    /**
	     * Clears any earlier slide first, so at most one row is out at a time. Only text-only
	     * posts of 10 or fewer lines on API 11 and later slide right by the full screen width over
	     * 500 ms. Any post with an image, or a 12-line text post, gets the options dialog instead.
	     */
	    void onPostSwiped(PostViewHolder2 holder, int position) {
	     restoreExpanded();
	     if(Build.VERSION.SDK_INT>=11 
	       && ((Post) posts.get(position)).localImagePath.equals("")
	       && holder.bodyText.getLineCount()<=10){
	      expanding = true;
	      expandingHolder = holder;
	      expandedPosition= position;
	      ViewPropertyAnimator.animate(holder.rootView)
	      .x((float) FeedActivity.screenWidth)
	      .setInterpolator(new DecelerateInterpolator(2f))
	      .setDuration(500)
	      .start();
	     } else {
	      showOptionsDialog(holder, position);
	     }
	    }
	 /**
	  * Shows the first row's header when headerVisible is set and hides it otherwise; getView
	  * calls it only for position 0, after bindPost has hidden the header.
	  */
	 private void updateTopHeader(PostViewHolder2 holder, View v, boolean visible) {
		 
		 if(headerVisible){
			 holder.headerView.setVisibility(View.VISIBLE);
		 } else {
			 holder.headerView.setVisibility(View.GONE);
		 }
	 }
	 
	    /**
	     * Rows are recycled, so every bind resets shared state: the header and bottom loading are
	     * hidden, and translation and alpha are restored so a row left slid out comes back in
	     * place. Listeners are rebuilt each time so they capture this call's post and position,
	     * not those of the row's previous occupant.
	     */
	    private void bindPost(final Post post, final PostViewHolder2 holder, View contentView, int position) {
	     if((position % 8)==7)
	      holder.adView.setVisibility(View.GONE);
	     else
	      holder.adView.setVisibility(View.GONE);
	     
	     holder.rootView.setOnTouchListener(new SwipeTouchListener2(this, holder, position));
	     // A local placeholder is shown until the account image loads, and it stays when pictures
	     // are disabled.
	     holder.profileImage.setImageResource(R.drawable.selena);
	     holder.headerView.setVisibility(View.GONE);
	     holder.bottomLoading.setVisibility(View.GONE);
	     ViewHelper.setTranslationX(holder.rootView, 0f);
	     ViewHelper.setAlpha(holder.rootView, 1f);
	     
	     ProfileClickListener profileListener = new ProfileClickListener(this, post, contentView, position);
	     LikersClickListener likersListener = new LikersClickListener(this, holder, post);
	     OptionsClickListener optionsListener = new OptionsClickListener(this, holder, position);
	     LikeClickListener2 likeListener = new LikeClickListener2(this, holder, post);
	     CommentsClickListener commentsListener = new CommentsClickListener(this, holder, contentView, position, post);
	     ShareClickListener shareListener = new ShareClickListener(this, post);
	     DeleteClickListener2 deleteListener = new DeleteClickListener2(this, post);
	     ArchiveClickListener2 archiveListener = new ArchiveClickListener2(this, post, holder);
	     ReportClickListener reportListener = new ReportClickListener(this, post);
	     PhotoClickListener photoListener = new PhotoClickListener(this, holder, post);
	     ExpandClickListener expandListener = new ExpandClickListener(this, post, holder);
	     
	     holder.optionsView.setOnClickListener(optionsListener);
	     holder.profileName.setOnClickListener(profileListener);
	     holder.profileImage.setOnClickListener(profileListener);
	     holder.likesCommentsText.setOnClickListener(likersListener);
	     holder.likeView.setOnClickListener(likeListener);
	     holder.shareView.setOnClickListener(shareListener);
	     holder.archiveView.setOnClickListener(archiveListener);
	     holder.reportView.setOnClickListener(reportListener);
	     holder.deleteView.setOnClickListener(deleteListener);
	     holder.commentView.setOnClickListener(commentsListener);
	     
	     holder.profileName.setText(post.userFullName);
	     holder.dateText.setText(dateFormatter.formatDate(post.createDateTime));
	     holder.bodyText.setText(post.body);
	     // The same text format is built in refreshPost and LikeClickListener2. Keep all three in
	     // step.
	     holder.likesCommentsText.setText(post.totalLiked + "  لایک " + " . " + post.totalComments + " نظر");
	     holder.likeToggle.setChecked(post.liked);
	     holder.archiveToggle.setChecked(post.bookmarked);
	     holder.expandButton.setOnClickListener(expandListener);
	     holder.expandButton.setVisibility(View.GONE);

	     // An empty localImagePath means a text-only post. When pictures are off, the drawable is
	     // cleared so a recycled row does not keep the previous post's image. picQuality 0 loads
	     // the path as stored; any other value loads it with "Big-" removed.
	     if(!post.localImagePath.equals("")){
               holder.postImage.setVisibility(View.VISIBLE);
               holder.imageBackground.setVisibility(View.VISIBLE);
               if(AppSettings.getInstance(context).picsEnabled){
                 if(AppSettings.getInstance(context).picQuality == 0)
               ImageLoaderManager.imageLoader.displayImage(post.localImagePath, holder.postImage, ImageLoaderManager.cachedDisplayOptions);
              else
            
               ImageLoaderManager.imageLoader.displayImage(post.localImagePath.replace("Big-", ""), holder.postImage, ImageLoaderManager.cachedDisplayOptions);
                }
                else
                 holder.postImage.setImageDrawable(null);
          holder.postImage.setOnClickListener(photoListener);
         } else {
          holder.postImage.setVisibility(View.GONE);
          holder.imageBackground.setVisibility(View.GONE);
         }
	     // Profile images load only when pictures are enabled; otherwise the placeholder set above
	     // remains.
	     if(AppSettings.getInstance(context).picsEnabled){
               ImageLoaderManager.imageLoader.displayImage(post.accountImagePath, holder.profileImage, ImageLoaderManager.displayOptions);
     }
	     bindTags(holder, post);
	     // trackView uses INVISIBLE rather than GONE, so it keeps its layout space when shown only
	     // for accountId 4.
	     if(post.accountId == 4)
	      holder.trackView.setVisibility(View.VISIBLE);
	     else
	      holder.trackView.setVisibility(View.INVISIBLE);
	    }
	    /**
	     * Inflates a new menu view and dialog on each call. Each confirm listener receives the
	     * dialog so it can dismiss it, and the archive toggle shows the bookmark state as it is
	     * when the dialog opens.
	     */
	    private void showOptionsDialog(PostViewHolder2 holder, final int position) {
	     final Post post = (Post) posts.get(position);
	     View routeMenuView = LayoutInflater.from(context).inflate(R.layout.post_options_viewer, null);
	     TextView deleteText = (TextView) routeMenuView.findViewById(R.id.tv_delete);
	     TextView archiveText = (TextView) routeMenuView.findViewById(R.id.tv_archive);
	     TextView reportText = (TextView) routeMenuView.findViewById(R.id.tv_report);
	     View deleteView = routeMenuView.findViewById(R.id.v_delete);
	     View archiveView = routeMenuView.findViewById(R.id.v_archive);
	     View reportView = routeMenuView.findViewById(R.id.v_report);
	     ToggleButton archiveToggle = (ToggleButton) routeMenuView.findViewById(R.id.tb_archive);
	     deleteText.setTypeface(typeface);
	     archiveText.setTypeface(typeface);
	     reportText.setTypeface(typeface);
	     final AlertDialog dialog = new AlertDialog.Builder(context).create();
	     dialog.setView(routeMenuView);
	     deleteView.setOnClickListener(new DeleteConfirmListener(this, post, dialog));
	     archiveView.setOnClickListener(new ArchiveConfirmListener(this, post, dialog));
	     reportView.setOnClickListener(new ReportConfirmListener(this, post, dialog));
	     archiveToggle.setChecked(post.bookmarked);
	     dialog.show();
	    }
	    /**
	     * Only ever shows the indicator. A false value leaves it hidden because bindPost sets
	     * bottomLoading to GONE on every bind.
	     */
	    private void showLoadingIndicator(PostViewHolder2 holder, View v, boolean visible){
	     
	     if(visible){
	      View loadingView = v.findViewById(R.id.loading_bottom);
	      holder.bottomLoading.setVisibility(View.VISIBLE);
	      loadingView.startAnimation(loadingAnimation);
	     } 
	    }
   
   void initManagers(){

	    ImageLoaderManager.initImageLoader(context);
	    ImageLoaderManager.initDisplayOptions();
   }
   
   /**
    * Does nothing when no row has launched a screen or when postId is not in the list; if several
    * posts share the id, the last match wins. It copies only values already on the Post, so the
    * count, like and bookmark fields must be changed there before this call.
    */
   public void refreshPost(int postId){
    if(pendingHolder!=null){
     int position = -1;
     for(int i=0;i<posts.size();i++){
      if(postId == ((Post) posts.get(i)).postId){
       position = i;
      }
     }
     
     if(position!=-1){
      Post post = (Post) posts.get(position);
      pendingHolder.likesCommentsText.setText(post.totalLiked + "  لایک " + " . " + post.totalComments + " نظر");
      pendingHolder.likeToggle.setChecked(post.liked);
      pendingHolder.archiveToggle.setChecked(post.bookmarked);
     }
    }
   }
   
   
    /**
     * Each tag is a substring test on fieldId, so one id can show several tags. Example: "ad,t02"
     * shows the satire, sarcastic and trackText labels and hides the rest.
     */
    public void bindTags(PostViewHolder2 holder, Post post){
     
     if(!post.fieldId.contains("a")){
      holder.tagSatire.setVisibility(View.GONE);
     }else{
      holder.tagSatire.setVisibility(View.VISIBLE);
     }
     
     if(!post.fieldId.contains("b")){
      holder.tagRomantic.setVisibility(View.GONE);
     }else{
      holder.tagRomantic.setVisibility(View.VISIBLE);
     }

     
     if(!post.fieldId.contains("c")){
      holder.tagFriendly.setVisibility(View.GONE);
     }else{
      holder.tagFriendly.setVisibility(View.VISIBLE);
     }

     if(!post.fieldId.contains("d")){
      holder.tagSarcastic.setVisibility(View.GONE);
     }else{
      holder.tagSarcastic.setVisibility(View.VISIBLE);
     }

     if(!post.fieldId.contains("e")){
      holder.tagBitter.setVisibility(View.GONE);
     }else{
      holder.tagBitter.setVisibility(View.VISIBLE);
     }

     if(!post.fieldId.contains("f")){
      holder.tagPhilosophical.setVisibility(View.GONE);
     }else{
      holder.tagPhilosophical.setVisibility(View.VISIBLE);
     }

     if(!post.fieldId.contains("g")){
      holder.tagOccasional.setVisibility(View.GONE);
     }else{
      holder.tagOccasional.setVisibility(View.VISIBLE);
     }

     if(!post.fieldId.contains("h")){
      holder.tagHeartfelt.setVisibility(View.GONE);
     }else{
      holder.tagHeartfelt.setVisibility(View.VISIBLE);
     }
     
     if(!post.fieldId.contains("t01")){
      holder.trackPicture.setVisibility(View.GONE);
     }else{
      holder.trackPicture.setVisibility(View.VISIBLE);
     }
     
     if(!post.fieldId.contains("t02")){
      holder.trackText.setVisibility(View.GONE);
     }else{
      holder.trackText.setVisibility(View.VISIBLE);
     }
  }
  
	    /**
	     * Redraws every row, and also changes the Y offset the comments and profile listeners add.
	     */
	    public void setHeaderVisible(boolean visible){
	     headerVisible = visible;
	     notifyDataSetChanged();
	    }
	    
	    /**
	     * When a row is slid out by onPostSwiped, it animates back to x 0 with an overshoot over
	     * 500 ms and expandedPosition returns to -1. Otherwise the remembered row's root is only
	     * made visible again.
	     */
	    public void restoreExpanded(){
	        if(expandedPosition != -1){
	         if(expanding){// Animate
	          ViewPropertyAnimator.animate(expandingHolder.rootView)
	          .x(0f)
	          .setInterpolator(new OvershootInterpolator())
	          .setDuration(500)
	          .start();
	          expandedPosition = -1;
	         } else {
	         	expandingHolder.rootView.setVisibility(View.VISIBLE);
	         }
	        }
	   }
	    
	    /**
	     * Stores the flag and redraws all rows; getView passes it along for the first row.
	     */
	    public void setTopHeaderVisible(boolean visible){
	     topHeaderVisible = visible;
	     notifyDataSetChanged();
	    }
	    
	    /**
	     * getView uses this flag only for the last row, and setting it redraws the whole list.
	     */
	    public void setBottomLoadingVisible(boolean visible){
	     bottomLoadingVisible = visible;
	     notifyDataSetChanged();
	    }
	 
   /**
    * A new row is inflated only when none is offered for reuse. Typefaces are applied once at that
    * point, since they do not depend on the post. Everything post-specific is set later by
    * bindPost.
    */
   @Override
   public View getView(final int position, View contentView, ViewGroup parent) {
	    final Post post = (Post) posts.get(position);
	    PostViewHolder2 holder;
	    if (contentView == null) {
	     contentView = this.inflater.inflate(R.layout.post_viewer, parent, false);
	     holder = new PostViewHolder2(this);
	     holder.headerView = contentView.findViewById(R.id.top_post_header_main);
	     holder.rootView = contentView.findViewById(R.id.post_root);
	     holder.optionsView = contentView.findViewById(R.id.v_opt);
	     holder.trackView = contentView.findViewById(R.id.v_track);
	     holder.profileImage = (ImageView) contentView.findViewById(R.id.iv_profile);
	     holder.profileName = (TextView) contentView.findViewById(R.id.tv_profile);
	     holder.dateText = (TextView) contentView.findViewById(R.id.tv_date);
	     holder.bodyText = (TextView) contentView.findViewById(R.id.tv_body);
	     holder.imageBackground = contentView.findViewById(R.id.image_bg);
	     holder.postImage = (ImageView) contentView.findViewById(R.id.iv_image);
	     holder.expandButton = (TextView) contentView.findViewById(R.id.btn_expand);
	     holder.likesCommentsText = (TextView) contentView.findViewById(R.id.tv_likes_comments);
	     holder.likeView = contentView.findViewById(R.id.v_like);
	     holder.likeToggle = (ToggleButton) contentView.findViewById(R.id.tb_like);
	     holder.shareView = contentView.findViewById(R.id.v_share);
	     holder.commentView = contentView.findViewById(R.id.v_comment);
	     holder.reportView = contentView.findViewById(R.id.v_report);
	     holder.deleteView = contentView.findViewById(R.id.v_delete);
	     holder.archiveView = contentView.findViewById(R.id.v_archive);
	     holder.archiveToggle = (ToggleButton) contentView.findViewById(R.id.tb_archive);
	     holder.bottomLoading = contentView.findViewById(R.id.bottom_post_loading);
	     holder.tagSatire = (TextView) contentView.findViewById(R.id.tv_tanz);
	     holder.tagRomantic = (TextView) contentView.findViewById(R.id.tv_asheghane);
	     holder.tagFriendly = (TextView) contentView.findViewById(R.id.tv_doostane);
	     holder.tagSarcastic = (TextView) contentView.findViewById(R.id.tv_sarekari);
	     holder.tagBitter = (TextView) contentView.findViewById(R.id.tv_talkh);
	     holder.tagPhilosophical = (TextView) contentView.findViewById(R.id.tv_falsafi);
	     holder.tagOccasional = (TextView) contentView.findViewById(R.id.tv_monasebati);
	     holder.tagHeartfelt = (TextView) contentView.findViewById(R.id.tv_dardodel);
	     holder.trackPicture = (TextView) contentView.findViewById(R.id.tv_track_pic);
	     holder.trackText = (TextView) contentView.findViewById(R.id.tv_track_txt);
	     holder.likeText = (TextView) contentView.findViewById(R.id.tv_like);
	     holder.shareText = (TextView) contentView.findViewById(R.id.tv_share);
	     holder.archiveText = (TextView) contentView.findViewById(R.id.tv_archive);
	     holder.commentText = (TextView) contentView.findViewById(R.id.tv_comment);
	     holder.reportText = (TextView) contentView.findViewById(R.id.tv_report);
	     holder.deleteText = (TextView) contentView.findViewById(R.id.tv_delete);
	     holder.adView = contentView.findViewById(R.id.ads);
	     holder.profileName.setTypeface(typeface);
	     holder.dateText.setTypeface(typeface);
	     holder.bodyText.setTypeface(typeface);
	     holder.likesCommentsText.setTypeface(typeface);
	     holder.likeText.setTypeface(typeface);
	     holder.shareText.setTypeface(typeface);
	     holder.archiveText.setTypeface(typeface);
	     holder.commentText.setTypeface(typeface);
	     holder.reportText.setTypeface(typeface);
	     holder.deleteText.setTypeface(typeface);
	     contentView.setTag(holder);
	    } else {
	     holder = (PostViewHolder2) contentView.getTag();
	    }
     // The image height follows the screen width on every call. Example: a width of 1080 gives
     // (int)(1080 / 1.3) = 830 px.
     ViewGroup.LayoutParams params = holder.postImage.getLayoutParams();
     params.height = (int)(FeedActivity.screenWidth/1.3);
     holder.postImage.setLayoutParams(params);
	    
	    bindPost(post,holder,contentView,position);
	
	    // Header and loading are handled after bindPost because bindPost hides both on every bind.
	    if(position==0)
	     updateTopHeader(holder, contentView, topHeaderVisible);
	    if(position==posts.size()-1)
	     showLoadingIndicator(holder, contentView, bottomLoadingVisible);
	    
	    return contentView;
   }
  }
