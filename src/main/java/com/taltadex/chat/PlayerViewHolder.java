/*
 * Holds the subviews of one message row so the click listeners and callbacks in this package can
 * reach them without looking them up again. Every field starts null, and nothing in the holder
 * sets them; code that builds the row must assign each view a listener reads before that listener
 * runs.
 */
package com.taltadex.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

public class PlayerViewHolder {
	
	
    /**
     * Kept for the adapter the holder belongs to; only the constructor sets it.
     */
    final MessageAdapter owner;

    public PlayerViewHolder(MessageAdapter owner) {              
              this.owner = owner;
     }

    TextView loadOldText;
    TextView dateText;
    View newMessagesLayout;
    TextView newMessagesText;
    TextView eventText;
    TextView senderText;
    TextView bodyText;
    TextView timeLabel;
    ImageView senderImage;
    View onlineStatus;
    ImageView imageView;
    /**
     * Views for a video message's play, load, close and download states.
     */
    View videoParent;
    View videoPlay;
    View videoLoad;
    View videoClose;
    View videoDownload;
    TextView videoDesc;
    View timeStatusLayout;
    View statusView;
    View playButton;
    View actionView;
    View pauseView;
    View downloadView;
    TextView voiceTime;
    View fileLayout;
    /**
     * fileOpen, fileClose, fileLoad and fileDownload are the four views the listeners pass to
     * updateMediaButtons; fileLoad also gets the progress value.
     */
    View fileLoad;
    View fileOpen;
    View fileClose;
    View fileDownload;
    TextView fileName;
    TextView fileSize;
    /**
     * Views for a music message: its states, labels, current time and seek bar.
     */
    View musicLayout;
    View musicOpen;
    View musicPlay;
    View musicPause;
    View musicClose;
    View musicDownload;
    View musicLoad;
    View musicSeekBg;
    TextView musicName;
    TextView musicArtist;
    TextView musicDesc;
    TextView timeText;         	//* Music Time
    TextView musicLength;
    SeekBar	seekBar;         	//* SeekBar Music Bar
    LinearLayout root;
    View corner;
    View bg;
    ImageView stickerImage;
    View seen;
    View likeLayout;
    ToggleButton likeButton;
    TextView likeCount;
    View downSpace;
}
