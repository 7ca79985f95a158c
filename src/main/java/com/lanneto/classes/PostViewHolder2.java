package com.lanneto.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * One per inflated row, stored as its tag. Fields are set only when getView inflates the row and
 * are reused after that.
 */
class PostViewHolder2 {
 View trackView;
 View headerView;
 View rootView;
 ImageView profileImage;
 TextView profileName;
 TextView dateText;
 TextView bodyText;
 ImageView postImage;
 View imageBackground;
 View optionsView;
 View likeView;
 View shareView;
 View archiveView;
 View commentView;
 View deleteView;
 View reportView;
 View adView;
 View bottomLoading;
 ToggleButton likeToggle, archiveToggle;
 TextView likesCommentsText;
 TextView expandButton;
 TextView tagSatire; // tanz
 TextView tagRomantic; // asheghane
 TextView tagFriendly; // doostane
 TextView tagSarcastic; // sarekari
 TextView tagBitter; // talkh
 TextView tagPhilosophical; // falsafi
 TextView tagOccasional; // monasebati
 TextView tagHeartfelt; // dardodel
 TextView trackPicture; // tasvir
 TextView trackText; // matn
 TextView likeText, shareText, archiveText, commentText, deleteText, reportText; // options text view
 final PostAdapter adapter;
 
 PostViewHolder2(PostAdapter adapter){
  this.adapter = adapter;
 }
}
