package com.taltadex.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Caches one message row's child views; the adapter fills the package-private fields. Listeners
 * keep this holder, so after recycling they act on whatever message the row shows then.
 */
public class PlayerViewHolder {
	
	
    final MessageAdapter owner;

    public PlayerViewHolder(MessageAdapter owner) {              
              this.owner = owner;
     }

    TextView nameText;
    TextView dateText;
    
    TextView timestampText;
    TextView senderText;
    SeekBar	seekBar;         	//* SeekBar Music Bar
    TextView timeText;         	//* Music Time
    TextView titleText;
    TextView infoText;
    TextView readText;
    TextView messageText;
    TextView captionText;
    TextView sizeText;
    TextView statusText;
    TextView subtitleText;
    TextView likeCount;
    TextView editedText;
    TextView countText;
    TextView countLabel;
    
    View playView;
    View loadView;
    View pauseView; 
    View footerView;
    View replyBar;
    ImageView imageView; 
    ImageView avatarView;
    View avatarFrame;
    ImageView thumbView;
    View thumbFrame;
    View progressView;
    View voiceView;
    View downloadView;
    View photoView;
    View stickerView;
    View musicView;
    View shadowView;
    View bubbleFrame;
    View bubbleBackground;
    View bubbleView;
    LinearLayout contentLayout;
    View extraView;
    View replyView;
    View forwardView;
    View containerView;
    View selectView;
    View checkView;
    View likeView;
    ToggleButton likeButton;
    View backgroundView;    				
    View actionView;    				
    View closeView;    				
    View menuView;    				
    View leftView;
    View rightView;
    View ticksView;
}
