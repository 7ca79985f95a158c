/*
 * Binds a list of Message2 chat messages to reusable row views and drives the media controls
 * inside those rows. getView inflates message_viewer for a new row, caches its child views in a
 * PlayerViewHolder tag, and compares each message with the one before it to decide whether to
 * repeat the date and the sender. It then calls bindMessage, which resets the row, styles it as
 * outgoing, event or incoming, and calls a binder chosen by the message type. Media binders split
 * a comma-separated media path, register progress listeners in AnimatedValueRegistry under the
 * file path, and pick a play, pause, load or download control through updateMediaButtons. Audio
 * plays through one static MediaPlayer and the static playingPath, which every instance shares,
 * while seenTimestamp and seenView track the single row that carries the animated seen mark.
 */
package com.taltadex.chat;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taltadex.classes.ChatTime;
import com.taltadex.classes.ChatView;
import com.taltadex.classes.Contact;
import com.taltadex.classes.FileItem;
import com.taltadex.classes.Message2;
import com.taltadex.classes.MessageStatus;
import com.taltadex.classes.MessageType;
import com.taltadex.classes.Sticker;
import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.FontManager;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;
import com.lanneto.classes.PreferenceHelper;

import java.io.File;
import java.util.List;

public class MessageAdapter extends ArrayAdapter {

    ChatView callback;

    private String placeholder = "";
    Context context;
    LayoutInflater inflater;
    List items;
    /**
     * showLoadingIndicator and releaseHolder read this field to decide whether the duration text
     * gets a LayoutTransition. getView and bindMessage have their own position parameter, which
     * shadows it. This class never assigns the field, so it stays 0 unless code outside the class
     * sets it.
     */
    public int position;

    // Constructor, typically sets up data and UI-related parameters
    public MessageAdapter(Context context, ChatView callback,
                          int resourceId, int textViewResourceId, List objects) {

        super(context, resourceId, textViewResourceId, objects);

        this.context = context;
        this.callback = callback;

        // items is the same list object handed to super, so getView and updateMaxSeenTime read the
        // same data the ArrayAdapter counts in getCount.
        items = objects;
        // The typeface is loaded once here. getView applies it to a row's text views only when
        // that row is inflated.
        typeface = FontManager.getTypeface(this.context);

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This one rotation Animation object is shared by every loading spinner the adapter
        // starts.
        loadingAnimation = AnimationUtils.loadAnimation(this.context,
                R.anim.loading_rotate_chat);

        // The image loader and its display options are set up here, before any getView call uses
        // ImageLoaderConfig.imageLoader or its rounded and magenta options.
        ImageLoaderConfig.initImageLoader(this.context);
        ImageLoaderConfig.initDisplayOptions();
    }

    /**
     * A single MediaPlayer for the whole process, shared by every adapter instance. startPlayback
     * creates it. stopPlayback and the failure path in startPlayback release it and set it back to
     * null.
     */
    static MediaPlayer mediaPlayer = null;
    Handler handler = new Handler();
    /**
     * Highest messageId among messages in state seen, as found by updateMaxSeenTime. It starts at
     * 0 and only grows.
     */
    private long maxSeenTime = 0;
    /**
     * When false, getView hides the load-older text on the top row even when 50 or more items are
     * loaded.
     */
    private boolean showLoadMore = true;
    /**
     * When false, incoming rows leave the avatar, sender name and online dot hidden, as
     * hideAllViews left them.
     */
    public boolean showAvatars = true;
    /**
     * rowId of the last message counted as read. getView draws the new-messages divider on the
     * first row past it. setLastReadTime and addRow update it.
     */
    public long lastReadTime = 0;
    /**
     * messageId of the message that currently carries the seen mark. The starting value -1 means
     * no mark has been shown yet, so any messageId of 0 or more compares as newer.
     */
    private long seenTimestamp = -1;

    /**
     * View of the row that holds the seen mark. It is animated away when the mark moves to a newer
     * message.
     */
    private View seenView = null;

    protected Typeface typeface;

    /**
     * Animates a view to full opacity and full scale over 250 ms. A GONE view is made VISIBLE
     * first so the animation can be seen. Null is ignored.
     */
    private void fadeIn(final View v) {
        if (v != null) {
            if (v.getVisibility() == View.GONE) {
                v.setVisibility(View.VISIBLE);
            }
            ViewPropertyAnimator.animate(v)
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(250)
                    .start();

        }
    }

    /**
     * Animates a view to alpha and scale 0 over 200 ms. A GONE view is made VISIBLE first, and the
     * view stays VISIBLE after the animation, so it keeps its layout space while unseen. Null is
     * ignored.
     */
    private void fadeOut(final View v) {
        if (v != null) {
            if (v.getVisibility() == View.GONE) {
                v.setVisibility(View.VISIBLE);
            }
            ViewPropertyAnimator.animate(v)
                    .alpha(0)
                    .scaleX(0)
                    .scaleY(0)
                    .setDuration(200)
                    .start();
        }

    }

    /**
     * No animation runs here. Alpha and scale are set to 1 at once and the view is made VISIBLE,
     * which undoes an earlier hideWithFade or fadeOut. Null is ignored.
     */
    private void showWithFade(final View v) {
        if (v != null) {
            ViewHelper.setAlpha(v, 1.0f);
            ViewHelper.setScaleX(v, 1.0f);
            ViewHelper.setScaleY(v, 1.0f);
            v.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets alpha and scale to 0 and the view to GONE at once, so a later fadeIn or showWithFade
     * starts from a zero state. Null is ignored.
     */
    private void hideWithFade(final View v) {
        if (v != null) {
            ViewHelper.setAlpha(v, 0.0f);
            ViewHelper.setScaleX(v, 0.0f);
            ViewHelper.setScaleY(v, 0.0f);
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the seen mark on holder for message seenTime. A time no newer than seenTimestamp
     * places the mark fully visible without animation. A newer time animates the mark off the
     * previously marked row, animates it onto this row over 300 ms, and records this row's view
     * and time. Example: from seenTimestamp -1, message 42 animates in and sets seenTimestamp to
     * 42. Rebinding 42 later takes the instant path. Message 50 then moves the mark from 42's view
     * to 50's view.
     */
    private void showSeenMark(final PlayerViewHolder holder, long seenTime) {

        holder.seen.setVisibility(View.VISIBLE);
        if (seenTime <= seenTimestamp) {
            ViewHelper.setAlpha(holder.seen, 1.0f);
            ViewHelper.setScaleX(holder.seen, 1.0f);
            ViewHelper.setScaleY(holder.seen, 1.0f);
            ViewHelper.setTranslationY(holder.seen, 0.0f);
        } else {
            // The old mark shrinks, fades and slides 8 dp down instead of being hidden outright.
            if (seenView != null) {
                ViewPropertyAnimator.animate(seenView).scaleX(0f).scaleY(0f).alpha(0f).translationY(PreferenceHelper.dpToPx(8)).setDuration(300).start();
            }
            if (seenTime != seenTimestamp) {
                ViewHelper.setAlpha(holder.seen, 0.0f);
                ViewHelper.setScaleY(holder.seen, 0.0f);
                ViewHelper.setTranslationY(holder.seen, 0.0f);
            }
            ViewPropertyAnimator.animate(holder.seen).scaleX(1f).scaleY(1f).alpha(1f).translationY(0f).setDuration(300).start();

            seenTimestamp = seenTime;
            seenView = holder.seen;
        }
    }

    /**
     * Puts a voice row into its playing look. It records holder as activeHolder so releaseHolder
     * can undo the change, shows the duration text, shrinks and fades the play and download views,
     * and grows the pause view over 250 ms. The action and pause views are set VISIBLE so their
     * alpha animations can be seen.
     */
    @SuppressLint("NewApi")
    private void showLoadingIndicator(final PlayerViewHolder holder) {
        MessageAdapter.this.activeHolder = holder;

        // A LayoutTransition animates the duration text appearing only when the position field is
        // 0. Otherwise the text appears at once.
        if (position == 0)
            ((ViewGroup) (holder.voiceTime.getParent()))
                    .setLayoutTransition(new LayoutTransition());
        holder.voiceTime.setVisibility(View.VISIBLE);

        ViewPropertyAnimator.animate(holder.actionView).scaleX(0f).scaleY(0f).alpha(0f).setDuration(250).start();

        ViewPropertyAnimator.animate(holder.downloadView).scaleX(0f).scaleY(0f).alpha(0f).setDuration(250).start();

        ViewPropertyAnimator.animate(holder.pauseView).scaleX(1f).scaleY(1f).alpha(1f).setDuration(250).start();

        holder.actionView.setVisibility(View.VISIBLE);
        holder.pauseView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the row last put in the playing look by showLoadingIndicator to its idle look. The
     * play view is restored, the pause view shrinks, the duration text becomes GONE, and
     * activeHolder is cleared. It does nothing when no row is active, so a second call has no
     * effect.
     */
    @SuppressLint("NewApi")
    final void releaseHolder() {
        if (activeHolder != null) {

            ViewPropertyAnimator.animate(activeHolder.actionView)
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(250)
                    .start();
            ViewPropertyAnimator.animate(activeHolder.pauseView)
                    .scaleX(0f)
                    .scaleY(0f)
                    .alpha(0f)
                    .setDuration(250)
                    .start();

            if (position == 0)
                ((ViewGroup) (activeHolder.voiceTime.getParent()))
                        .setLayoutTransition(new LayoutTransition());
            else
                ((ViewGroup) (activeHolder.voiceTime.getParent()))
                        .setLayoutTransition(null);

            // The duration text is removed from the row whose playback is ending.
            activeHolder.voiceTime.setVisibility(View.GONE);

            ((ViewGroup) (activeHolder.voiceTime.getParent()))
                    .setLayoutTransition(null);

            // After activeHolder is cleared, the row is not touched again even if it is later
            // rebound for another message.
            activeHolder = null;
        }
    }

    /**
     * Shows one control group for state and hides the others. "play" shows openButton, "pause"
     * shows pauseButton, "load" shows the loading indicator together with closeButton, and
     * "download" shows downloadButton. With animated false, views snap into place through
     * showWithFade and hideWithFade. With animated true, they animate through fadeIn and fadeOut.
     * Null views are skipped by those helpers, but in the "load" state loadIndicator is read
     * directly.
     */
    public void updateMediaButtons(String state, boolean animated, View openButton, View pauseButton, View closeButton, View loadIndicator, View downloadButton) {

        if (!animated) {
            // The spinning animation is started only when the indicator is GONE at this point. The
            // hide-then-show below changes its visibility but does not start the animation again.
            if (state.equals("load")) {
                if (loadIndicator.getVisibility() == View.GONE) {
                    showWithFade(loadIndicator);
                    loadIndicator.startAnimation(loadingAnimation);
                }
            }

            // Any state other than "load" detaches the rotation from the indicator, so a hidden
            // spinner is not left animating.
            if (!state.equals("load")) {
                if (loadIndicator != null) {
                    loadIndicator.setAnimation(null);
                }
            }

            // Every control is hidden first and then the group for state is shown, so the result
            // does not depend on what the recycled row showed before. An unknown state leaves
            // every control hidden.
            hideWithFade(openButton);
            hideWithFade(pauseButton);
            hideWithFade(loadIndicator);
            hideWithFade(closeButton);
            hideWithFade(downloadButton);

            if (state.equals("play")) {
                showWithFade(openButton);
            } else if (state.equals("pause")) {
                showWithFade(pauseButton);
            } else if (state.equals("load")) {
                showWithFade(loadIndicator);
                showWithFade(closeButton);
            } else if (state.equals("download")) {
                showWithFade(downloadButton);
            }

        } else {
            // In the animated path the spinner starts only when the indicator's alpha is 0, that
            // is, when it is not already faded in.
            if (state.equals("load")) {
                if (ViewHelper.getAlpha(loadIndicator) == 0.0f) {
                    fadeIn(loadIndicator);
                    loadIndicator.startAnimation(loadingAnimation);
                }
            }

            if (!state.equals("load")) {
                if (loadIndicator != null) {
                    loadIndicator.setAnimation(null);
                }
            }

            // Each branch fades in the controls of its state and fades out the rest. A view passed
            // as null, such as pauseButton for file and video rows, is ignored. An unknown state
            // changes nothing here.
            if (state.equals("play")) {
                fadeOut(downloadButton);
                fadeOut(pauseButton);
                fadeOut(loadIndicator);
                fadeOut(closeButton);
                fadeIn(openButton);
            } else if (state.equals("pause")) {
                fadeOut(downloadButton);
                fadeOut(openButton);
                fadeOut(loadIndicator);
                fadeOut(closeButton);
                fadeIn(pauseButton);
            } else if (state.equals("load")) {
                fadeOut(downloadButton);
                fadeOut(pauseButton);
                fadeIn(loadIndicator);
                fadeOut(openButton);
                fadeIn(closeButton);
            } else if (state.equals("download")) {
                fadeOut(openButton);
                fadeOut(pauseButton);
                fadeOut(loadIndicator);
                fadeOut(closeButton);
                fadeIn(downloadButton);
            }
        }

    }

    Animation loadingAnimation;
    /**
     * The voice row that showLoadingIndicator put in the playing look, or null when no row is in
     * that look.
     */
    private PlayerViewHolder activeHolder = null;

    /**
     * Returns the row for position, reusing convertView and its PlayerViewHolder tag when one is
     * given. A position at or beyond items.size() returns the row without binding it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        PlayerViewHolder holder = null;
        // A new row is inflated and each child is looked up once. The holder is kept in the view's
        // tag, so a recycled row skips these lookups.
        if (rowView == null) {

            rowView = inflater.inflate(R.layout.message_viewer, parent, false);
            holder = new PlayerViewHolder(this);

            holder.loadOldText = (TextView) rowView
                    .findViewById(R.id.load_old);

            holder.dateText = (TextView) rowView.findViewById(R.id.tv_date);
            holder.newMessagesLayout = rowView.findViewById(R.id.v_new_messages);
            holder.newMessagesText = (TextView) rowView.findViewById(R.id.new_messages);

            holder.eventText = (TextView) rowView.findViewById(R.id.tv_event);

            holder.senderText = (TextView) rowView.findViewById(R.id.tv_sender);
            holder.bodyText = (TextView) rowView.findViewById(R.id.tv_body);
            holder.timeLabel = (TextView) rowView.findViewById(R.id.tv_time);

            holder.senderImage = (ImageView) rowView.findViewById(R.id.iv_sender);
            holder.onlineStatus = rowView.findViewById(R.id.online_status);

            holder.imageView = (ImageView) rowView.findViewById(R.id.iv_image);

            holder.videoParent = rowView.findViewById(R.id.video_parent);
            holder.videoPlay = rowView.findViewById(R.id.video_play);
            holder.videoLoad = rowView.findViewById(R.id.video_load);
            holder.videoClose = rowView.findViewById(R.id.video_x);
            holder.videoDownload = rowView.findViewById(R.id.video_download);

            holder.videoDesc = (TextView) rowView.findViewById(R.id.video_desc);

            holder.timeStatusLayout = rowView.findViewById(R.id.v_time_status);
            holder.statusView = rowView.findViewById(R.id.status);

            holder.playButton = rowView.findViewById(R.id.btn_play);
            holder.actionView = rowView.findViewById(R.id.v_play);
            holder.pauseView = rowView.findViewById(R.id.v_pause);
            holder.downloadView = rowView.findViewById(R.id.v_loading_voice);
            holder.voiceTime = (TextView) rowView
                    .findViewById(R.id.voice_time);

            holder.fileLayout = rowView.findViewById(R.id.file_layout);

            holder.fileLoad = rowView.findViewById(R.id.file_load);
            holder.fileOpen = rowView.findViewById(R.id.file_open);
            holder.fileClose = rowView.findViewById(R.id.file_x);
            holder.fileDownload = rowView.findViewById(R.id.file_download);

            holder.fileName = (TextView) rowView.findViewById(R.id.file_name);
            holder.fileSize = (TextView) rowView.findViewById(R.id.file_size);

            holder.musicLayout = rowView.findViewById(R.id.music_layout);
            holder.musicOpen = rowView.findViewById(R.id.music_open);

            holder.musicPlay = rowView.findViewById(R.id.music_play);
            holder.musicPause = rowView.findViewById(R.id.music_pause);
            holder.musicClose = rowView.findViewById(R.id.music_x);
            holder.musicDownload = rowView.findViewById(R.id.music_download);
            holder.musicLoad = rowView.findViewById(R.id.music_load);
            holder.musicSeekBg = rowView.findViewById(R.id.music_seek_bg);

            holder.musicName = (TextView) rowView.findViewById(R.id.music_name);
            holder.musicArtist = (TextView) rowView.findViewById(R.id.music_artist);
            holder.musicDesc = (TextView) rowView.findViewById(R.id.music_desc);
            holder.timeText = (TextView) rowView.findViewById(R.id.music_time);
            holder.musicLength = (TextView) rowView.findViewById(R.id.music_length);

            holder.seekBar = (SeekBar) rowView.findViewById(R.id.music_seek);

            holder.root = (LinearLayout) rowView.findViewById(R.id.root);
            holder.corner = rowView.findViewById(R.id.corner);
            holder.bg = rowView.findViewById(R.id.bg);

            holder.stickerImage = (ImageView) rowView.findViewById(R.id.iv_sticker);

            holder.seen = rowView.findViewById(R.id.seen);

            holder.likeLayout = rowView.findViewById(R.id.v_like);

            holder.likeButton = (ToggleButton) rowView.findViewById(R.id.tb_like);

            holder.likeCount = (TextView) rowView.findViewById(R.id.tv_like);

            holder.downSpace = rowView.findViewById(R.id.down_space);

            // Fonts are applied only here, because a recycled row keeps the typeface it got when
            // it was inflated.
            holder.dateText.setTypeface(typeface);
            holder.eventText.setTypeface(typeface);
            holder.timeLabel.setTypeface(typeface);
            holder.bodyText.setTypeface(typeface);
            holder.senderText.setTypeface(typeface);
            holder.newMessagesText.setTypeface(typeface);
            holder.voiceTime.setTypeface(typeface);
            holder.likeCount.setTypeface(typeface);
            holder.videoDesc.setTypeface(typeface);
            holder.musicArtist.setTypeface(typeface);
            holder.musicDesc.setTypeface(typeface);
            holder.musicLength.setTypeface(typeface);
            holder.musicName.setTypeface(typeface);
            holder.timeText.setTypeface(typeface);

            rowView.setTag(holder);
        } else {
            holder = (PlayerViewHolder) convertView.getTag();
        }

        // Both flags start false, so row 0 always shows its date header and, for incoming rows
        // with avatars on, the sender. showDate becomes true when the formatted date equals the
        // previous message's date, and showName becomes true when fromId equals the previous
        // fromId. Example: two messages from the same sender on the same day give row 1 both flags
        // true, which hides its date, name and avatar.
        boolean showDate = false, showName = false;
        if (position > 0 && position < items.size()) {
            showDate = new ChatTime(((Message2) items.get(position)).createDateTime)
                    .formatDate()
                    .equals(new ChatTime(((Message2) items.get(position - 1)).createDateTime)
                            .formatDate());
            showName = ((Message2) items.get(position)).fromId
                    .equals((((Message2) items.get(position - 1)).fromId));
        }

        if (position < items.size()) {
            Message2 current = (Message2) items.get(position);

            bindMessage(current, holder, showName, showDate, position, rowView);

            // The load-older text appears only on the top row, and only when at least 50 items are
            // loaded and showLoadMore is still true. With 49 items it stays hidden.
            if (position == 0 && items.size() >= 50 && showLoadMore)
                holder.loadOldText.setVisibility(View.VISIBLE);
            else
                holder.loadOldText.setVisibility(View.GONE);


            // The new-messages divider marks the first row past lastReadTime. With lastReadTime
            // 10, a row with rowId 11 after a row with rowId 10 shows it. The next row, rowId 12
            // after 11, does not. Row 0 never shows the divider.
            if (position>0 && current.rowId > lastReadTime && ((Message2) items.get(position - 1)).rowId<=lastReadTime)
                holder.newMessagesLayout.setVisibility(View.VISIBLE);
            else
                holder.newMessagesLayout.setVisibility(View.GONE);

            // Extra bottom space is added under the last row only when that message was not sent
            // by "me".
            if (position==getCount()-1 && !((Message2) items.get(position)).fromId.equals("me")){
                holder.downSpace.setVisibility(View.VISIBLE);
            }else{
                holder.downSpace.setVisibility(View.GONE);
            }

        }

        return rowView;
    }

    /**
     * The extension is mapped through MimeTypeMap, and an unknown extension leaves the type null.
     * The Intent carries a file Uri built from the path. When no app opens it, a toast says so.
     */
    void openFile(String path) {
        FileItem file = new FileItem(new File(path));

        MimeTypeMap myMime = MimeTypeMap.getSingleton();

        String mimeType = myMime.getMimeTypeFromExtension(file.getExtension());

        Intent open = new Intent();
        open.setAction(android.content.Intent.ACTION_VIEW);
        open.setDataAndType(Uri.fromFile(file.file), mimeType);
        try {
            context.startActivity(open);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "برنامه ای برای باز کردن این فایل نیست", Toast.LENGTH_LONG).show();
        }

    }

    // Entry points used by the listener classes of this package
    static void openFile(MessageAdapter adapter, String path) {
        adapter.openFile(path);
    }

    /**
     * Event rows get their event text and colours here. The bubble, time layout and status stay as
     * hideAllViews left them, because nothing in this method turns them on.
     */
    private void styleEventMessage(final Message2 current, final PlayerViewHolder holder) {
        holder.eventText.setVisibility(View.VISIBLE);
        holder.bodyText.setTextColor(context.getResources().getColor(R.color.white));
        holder.timeLabel.setTextColor(context.getResources().getColor(R.color.secondary_text));
    }

    /**
     * Lays out a row sent by "me". The bubble is aligned right with a 66 dp left margin, and the
     * tail sits on the bubble's right edge. The like view sits on the bubble's left, with its
     * count aligned to the like view's right edge and a 32 dp right margin. Text is white and the
     * outgoing background is used. The time and status are shown. File and music rows get the
     * larger bubble drawable and a 32 dp tail instead of 20 dp.
     */
    private void styleOutgoing(final Message2 current,
                               final PlayerViewHolder holder, boolean showName) {

        holder.bg.setVisibility(View.VISIBLE);
        holder.timeStatusLayout.setVisibility(View.VISIBLE);
        holder.timeLabel.setVisibility(View.VISIBLE);
        holder.statusView.setVisibility(View.VISIBLE);

        // Like controls appear only for group messages, which are marked by a non-empty groupId.
        if (!current.groupId.equals("")){
            holder.likeLayout.setVisibility(View.VISIBLE);
            holder.likeCount.setVisibility(View.VISIBLE);
        }

        // The tail is drawn only on the first message of a run from one sender. showName is true
        // for the rows that continue a run.
        if (!showName)
            holder.corner.setVisibility(View.VISIBLE);

        // addRule with anchor 0 clears the opposite alignment, which a recycled incoming row may
        // have set.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.corner
                .getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bg);
        params.addRule(RelativeLayout.ALIGN_LEFT, 0);

        if (current.getType() == MessageType.file || current.getType() == MessageType.music) {
            params.height = AppUtils.dpToPx(32);
            params.width = AppUtils.dpToPx(32);
        } else {
            params.height = AppUtils.dpToPx(20);
            params.width = AppUtils.dpToPx(20);
        }

        holder.corner.setLayoutParams(params);

        holder.root.setGravity(Gravity.RIGHT);
        setMargins(holder.bg, AppUtils.dpToPx(66), 0, 0, 0);

        // maxSeenTime is refreshed on each outgoing bind, before bindMessage checks whether this
        // row should carry the seen mark.
        updateMaxSeenTime();

        // The like view and its count swap sides relative to incoming rows, so both rules are
        // rewritten on every bind.
        RelativeLayout.LayoutParams paramsLike = (RelativeLayout.LayoutParams) holder.likeLayout
                .getLayoutParams();
        paramsLike.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        paramsLike.addRule(RelativeLayout.ALIGN_LEFT, R.id.bg);
        holder.likeLayout.setLayoutParams(paramsLike);

        RelativeLayout.LayoutParams paramsLikeCount = (RelativeLayout.LayoutParams) holder.likeCount
                .getLayoutParams();
        paramsLikeCount.addRule(RelativeLayout.ALIGN_RIGHT, R.id.v_like);
        paramsLikeCount.addRule(RelativeLayout.ALIGN_LEFT, 0);
        holder.likeCount.setLayoutParams(paramsLikeCount);

        setMargins(holder.likeCount, 0, 0, AppUtils.dpToPx(32), 0);

        if (current.getType() == MessageType.file || current.getType() == MessageType.music) {
            holder.bg.setBackgroundResource(R.drawable.bg_msg_outgoing_big);
        } else {
            holder.bg.setBackgroundResource(R.drawable.bg_msg_outgoing);
        }

        holder.bodyText.setTextColor(context.getResources().getColor(R.color.white));
        holder.bodyText.setLinkTextColor(context.getResources().getColor(R.color.white));
        holder.voiceTime.setTextColor(context.getResources().getColor(R.color.white));
        holder.fileName.setTextColor(context.getResources().getColor(R.color.white));
        holder.fileSize.setTextColor(context.getResources().getColor(R.color.white));
        holder.timeLabel.setTextColor(context.getResources().getColor(R.color.trasnparent_white));
        holder.musicName.setTextColor(context.getResources().getColor(R.color.white));
        holder.musicArtist.setTextColor(context.getResources().getColor(R.color.white));
        holder.musicDesc.setTextColor(context.getResources().getColor(R.color.trasnparent_white));
        holder.timeText.setTextColor(context.getResources().getColor(R.color.white));
        holder.musicLength.setTextColor(context.getResources().getColor(R.color.white));

        holder.corner.setBackgroundColor(context.getResources().getColor(R.color.outgoing_bg));
    }

    /**
     * Mirror of styleOutgoing for messages from others. The bubble is aligned left with a 66 dp
     * right margin, and the tail sits on the bubble's left edge. The like view sits on the
     * bubble's right, with the count placed 32 dp in from the left. Text is dark and the incoming
     * background is used. The status icon stays hidden.
     */
    private void styleIncoming(final Message2 current,
                               final PlayerViewHolder holder, boolean showName) {

        holder.bg.setVisibility(View.VISIBLE);
        holder.timeStatusLayout.setVisibility(View.VISIBLE);
        holder.timeLabel.setVisibility(View.VISIBLE);

        if (!current.groupId.equals("")){
            holder.likeLayout.setVisibility(View.VISIBLE);
            holder.likeCount.setVisibility(View.VISIBLE);
        }

        if (showAvatars) {
            // Rows that continue a run keep the avatar INVISIBLE, so the bubble stays indented in
            // line with the first row of the run. The name is removed with GONE.
            if (showName) {
                holder.senderImage.setVisibility(View.INVISIBLE);
                holder.senderText.setVisibility(View.GONE);
                holder.onlineStatus.setVisibility(View.INVISIBLE);
            } else {
                holder.senderImage.setVisibility(View.VISIBLE);
                holder.senderText.setVisibility(View.VISIBLE);
                holder.senderText.setText(current.getTitle(context));

                // An empty getLocalFilePath result loads the avatar from getUri, or the default
                // drawable when getUri returns null. Otherwise the path is appended to the server
                // base URL and loaded with 50-radius rounded options.
                if (current.getLocalFilePath(context).equals("")) {
                    if (current.getUri(context) != null)
                        holder.senderImage.setImageURI(current.getUri(context));
                    else
                        holder.senderImage.setImageResource(R.drawable.selena);
                } else
                    ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl + current
                            .getLocalFilePath(context), holder.senderImage, ImageLoaderConfig.roundedOptions50);

                // The online dot shows only when Contact.getStatus returns "+" for the numeric
                // fromId. A fromId that is not a number, or any other exception, hides the dot.
                try {
                    if (Contact.getStatus(Integer.valueOf(current.fromId).intValue()).equals("+"))
                        holder.onlineStatus.setVisibility(View.VISIBLE);
                    else
                        holder.onlineStatus.setVisibility(View.INVISIBLE);
                } catch (Exception ex) {
                    holder.onlineStatus.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (!showName)
            holder.corner.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.corner
                .getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.bg);
        params.addRule(RelativeLayout.ALIGN_RIGHT, 0);

        if (current.getType() == MessageType.file || current.getType() == MessageType.music) {
            params.height = AppUtils.dpToPx(32);
            params.width = AppUtils.dpToPx(32);
        } else {
            params.height = AppUtils.dpToPx(20);
            params.width = AppUtils.dpToPx(20);
        }

        holder.corner.setLayoutParams(params);

        // Gravity and margins are set on every bind because the row may have been outgoing before
        // it was recycled.
        holder.root.setGravity(Gravity.LEFT);
        setMargins(holder.bg, 0, 0, AppUtils.dpToPx(66), 0);

        RelativeLayout.LayoutParams paramsLike = (RelativeLayout.LayoutParams) holder.likeLayout
                .getLayoutParams();
        paramsLike.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bg);
        paramsLike.addRule(RelativeLayout.ALIGN_LEFT, 0);
        holder.likeLayout.setLayoutParams(paramsLike);

        RelativeLayout.LayoutParams paramsLikeCount = (RelativeLayout.LayoutParams) holder.likeCount
                .getLayoutParams();
        paramsLikeCount.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        paramsLikeCount.addRule(RelativeLayout.ALIGN_LEFT, R.id.v_like);
        holder.likeCount.setLayoutParams(paramsLikeCount);

        setMargins(holder.likeCount, AppUtils.dpToPx(32), 0, 0, 0);

        if (current.getType() == MessageType.file || current.getType() == MessageType.music)
            holder.bg.setBackgroundResource(R.drawable.bg_msg_incoming_big);
        else
            holder.bg.setBackgroundResource(R.drawable.bg_msg_incoming);

        holder.bodyText.setTextColor(context.getResources().getColor(
                R.color.primary_text));
        holder.bodyText.setLinkTextColor(context.getResources().getColor(
                R.color.primary_text));
        holder.voiceTime.setTextColor(context.getResources().getColor(
                R.color.primary_text));
        holder.fileName.setTextColor(context.getResources().getColor(
                R.color.primary_text));
        holder.fileSize.setTextColor(context.getResources().getColor(
                R.color.primary_text));
        holder.timeLabel.setTextColor(context.getResources().getColor(
                R.color.secondary_text));
        holder.musicName.setTextColor(context.getResources().getColor(
                R.color.primary_text));
        holder.musicArtist.setTextColor(context.getResources().getColor(
                R.color.primary_text));
        holder.musicDesc.setTextColor(context.getResources().getColor(
                R.color.secondary_text));
        holder.timeText.setTextColor(context.getResources().getColor(
                R.color.primary_text));
        holder.musicLength.setTextColor(context.getResources().getColor(
                R.color.primary_text));

        holder.corner.setBackgroundColor(context.getResources().getColor(R.color.incoming_bg));
    }

    /**
     * Takes effect on the next getView. Rows already on screen keep their divider state until they
     * are bound again.
     */
    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    /**
     * Binds a file row. The media string splits into a preview, a file path and size text at
     * indexes 0 to 2, so it needs at least three comma-separated parts. The file is used as a
     * local path when it exists, and otherwise as a URL under the server base. The click listener
     * and the registry entry share one progress listener and callback pair.
     */
    private void bindFileMessage(Message2 current, PlayerViewHolder holder, View row) {

        PreferenceHelper.setChildrenVisibility(holder.fileLayout,
                View.VISIBLE);

        holder.fileLoad.setVisibility(View.GONE);

        String[] media;

        // The local media path is used whenever it is non-empty. The online path is read only when
        // no local path is recorded.
        if (current.localMediaPath.equals(""))
            media = current.onlineMediaPath.split(",");
        else
            media = current.localMediaPath.split(",");

        String preview = media[0];

        String file = "";

        if (AppUtils.fileExists(media[1]))
            file = media[1];
        else
            file = ServerConfig.serverBaseUrl + media[1];

        String size = media[2];

        holder.fileName.setText(current.sticker);

        holder.fileSize.setText(size);

        PlaybackProgressListener progressListener = new PlaybackProgressListener(this, holder, file);
        PlayCallback finishCallback = new PlayCallback(this, holder);

        holder.fileLayout.setOnClickListener(new ItemClickListener(this, current, file, progressListener, finishCallback, holder));

        // bindValue registers this row's listener and callback under the file key. The number it
        // returns is treated below as a percent, and only 0 to 100 is drawn as a loading frame.
        int value = (int) AnimatedValueRegistry.bindValue(file, progressListener, finishCallback);

        // With no active entry, the row offers "play" when the file exists as given or at its
        // AppUtils.getAbrakDirPath location, and "download" otherwise.
        if (!AnimatedValueRegistry.isEnabled(file)) {
            if (AppUtils.fileExists(file))
                updateMediaButtons("play", false, holder.fileOpen, null,
                        holder.fileClose, holder.fileLoad, holder.fileDownload);
            else {
                if (new File(AppUtils.getAbrakDirPath(file)).exists())
                    updateMediaButtons("play", false, holder.fileOpen, null,
                            holder.fileClose, holder.fileLoad, holder.fileDownload);
                else {
                    updateMediaButtons("download", false, holder.fileOpen, null,
                            holder.fileClose, holder.fileLoad, holder.fileDownload);
                }
            }
        } else {
            // While the registry entry is enabled, a value from 0 to 100 shows the matching
            // loading frame along with the close control. A value outside that range skips
            // updateMediaButtons.
            if (value >= 0 && value <= 100) {
                setProgressBackground(holder.fileLoad, value);
                updateMediaButtons("load", false, holder.fileOpen, null,
                        holder.fileClose, holder.fileLoad, holder.fileDownload);
            }
        }


    }

    /**
     * "seek" shows the elapsed time, the length, the seek bar and its background, and hides the
     * artist and description. "artist" does the reverse. Any other mode changes nothing.
     */
    private void setMusicMode(String mode, PlayerViewHolder holder) {
        if (mode.equals("seek")) {
            holder.musicLength.setVisibility(View.VISIBLE);
            holder.seekBar.setVisibility(View.VISIBLE);
            holder.musicSeekBg.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.musicArtist.setVisibility(View.GONE);
            holder.musicDesc.setVisibility(View.GONE);
        } else if (mode.equals("artist")) {
            holder.musicLength.setVisibility(View.GONE);
            holder.seekBar.setVisibility(View.GONE);
            holder.musicSeekBg.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            holder.musicArtist.setVisibility(View.VISIBLE);
            holder.musicDesc.setVisibility(View.VISIBLE);
        }
    }

    static void setMusicMode(MessageAdapter adapter, String mode, PlayerViewHolder holder) {
        adapter.setMusicMode(mode, holder);
    }

    /**
     * Binds a music row that uses two registry entries. "Playing_" plus playFile tracks playback
     * progress, and file itself tracks download progress. The media string gives a preview, the
     * file, the duration in milliseconds and an optional description at index 3. The download
     * state is checked last, so its control choice replaces the one made from the playback state.
     */
    private void bindMusicMessage(Message2 current, PlayerViewHolder holder, View row) {
        AppUtils.setChildrenVisibility(holder.musicLayout, View.VISIBLE);

        holder.musicLoad.setVisibility(View.GONE);
        holder.musicArtist.setVisibility(View.GONE);

        String[] media;

        if (current.localMediaPath.equals(""))
            media = current.onlineMediaPath.split(",");
        else
            media = current.localMediaPath.split(",");

        String preview = media[0];

        String file = "";

        if (AppUtils.fileExists(media[1]))
            file = media[1];
        else
            file = ServerConfig.serverBaseUrl + media[1];

        // A missing or non-numeric duration is caught and leaves time at 0, so the length shows 0
        // minutes and 0 seconds.
        int time = 0;

        try {
            time = Integer.parseInt(media[2]);
        } catch (Exception e) {

        }

        // Concatenating with "" turns a null sticker or location into the text "null" instead of
        // throwing. The sender puts the title in sticker and the artist in location.
        String name = current.sticker + "";
        String artist = current.location + "";

        holder.musicName.setText(name);
        holder.musicArtist.setText(artist);
        // Example: time 185000 gives 185000 / 60000 = 3 minutes and 185000 % 60000 / 1000 = 5
        // seconds, each passed through AppUtils.twoDigits.
        holder.musicLength.setText(AppUtils.twoDigits(time / 60000)
                + ":" + AppUtils.twoDigits(time % 60000 / 1000));
        // Only a fourth part supplies the description. Otherwise the fixed placeholder text is
        // shown.
        if (media.length == 4)
            holder.musicDesc.setText(media[3]);
        else
            holder.musicDesc.setText("00:00 - 0.0MB");

        // The play path is the file itself when it exists. Otherwise it is the location from
        // AppUtils.getAbrakDirPath, which is also where the download check below looks for a copy.
        String playFile;

        if (AppUtils.fileExists(file))
            playFile = file;
        else {
            playFile = AppUtils.getAbrakDirPath(file);
        }

        SeekProgressListener playProgressListener = new SeekProgressListener(this, holder);
        ResetCallback playFinishCallback = new ResetCallback(this, holder);

        // A playback value from 0 to 100 shows the pause control. Any other value shows the play
        // control.
        float playValue = AnimatedValueRegistry.bindValue("Playing_" + playFile, playProgressListener, playFinishCallback);
        if (playValue >= 0 && playValue <= 100) {
            updateMediaButtons("pause", false, holder.musicPlay, holder.musicPause,
                    holder.musicClose, holder.musicLoad, holder.musicDownload);
        } else {
            updateMediaButtons("play", false, holder.musicPlay, holder.musicPause,
                    holder.musicClose, holder.musicLoad, holder.musicDownload);
        }

        // A new seek bar listener is attached on each bind, so a recycled row seeks the file it
        // now shows.
        holder.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, playFile));

        ProgressListener2 progressListener = new ProgressListener2(this, holder, file);
        PlaybackSeekCallback finishCallback = new PlaybackSeekCallback(this, holder);

        holder.musicOpen.setOnClickListener(new TrackClickListener(this, current, file, progressListener, finishCallback, holder, playFile, playProgressListener, playFinishCallback));

        int value = (int) AnimatedValueRegistry.bindValue(file, progressListener, finishCallback);

        // With no active download entry, a local or already downloaded file gets the seek layout.
        // Its play or pause control depends on whether the shared player is playing playFile. A
        // file found in neither place gets the download control and the artist layout.
        if (!AnimatedValueRegistry.isEnabled(file)) {
            if (AppUtils.fileExists(file)) {
                if(!isPlayingPath(playFile))
                    updateMediaButtons("play", false, holder.musicPlay, holder.musicPause,
                            holder.musicClose, holder.musicLoad, holder.musicDownload);
                else
                    updateMediaButtons("pause", false, holder.musicPlay, holder.musicPause,
                        holder.musicClose, holder.musicLoad, holder.musicDownload);
                setMusicMode("seek", holder);
            } else {
                if (new File(AppUtils.getAbrakDirPath(file)).exists()) {
                    if(!isPlayingPath(playFile))
                        updateMediaButtons("play", false, holder.musicPlay, holder.musicPause,
                                holder.musicClose, holder.musicLoad, holder.musicDownload);
                    else
                        updateMediaButtons("pause", false, holder.musicPlay, holder.musicPause,
                                holder.musicClose, holder.musicLoad, holder.musicDownload);
                    setMusicMode("seek", holder);
                } else {
                    updateMediaButtons("download", false, holder.musicPlay, holder.musicPause,
                            holder.musicClose, holder.musicLoad, holder.musicDownload);
                    setMusicMode("artist", holder);
                }
            }
        } else {
            // An active download in range shows the loading frame and the artist layout in place
            // of the seek bar.
            if (value >= 0 && value <= 100) {
                setProgressBackground(holder.musicLoad, value);
                updateMediaButtons("load", false, holder.musicPlay, holder.musicPause,
                        holder.musicClose, holder.musicLoad, holder.musicDownload);
                setMusicMode("artist", holder);
            }
        }

    }

    /**
     * One static MediaPlayer serves every adapter, and the static playingPath records what it
     * holds. A different path stops and resets the old player, resets and removes its "Playing_"
     * registry entry, and prepares the new file synchronously on the calling thread. The same path
     * only calls start() again, which resumes after a pause. Any exception is printed, and the
     * player is released and playingPath cleared.
     */
    void startPlayback(String path) {
        // A voice row left in the playing look is reset before any track starts.
        releaseHolder();
        try {
            if (!playingPath.equals(path)) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    AnimatedValueRegistry.resetEntry("Playing_" + playingPath);
                    AnimatedValueRegistry
                            .removeEntry("Playing_" + playingPath);
                }

                playingPath = path;

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
            }

            mediaPlayer.start();

            // A new completion listener and progress updater are attached on each start, including
            // a resume. The cast needs context to be an Activity. If it is not, the exception
            // reaches the catch below and the player is released.
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, path));

            ((Activity) context).runOnUiThread(new ProgressUpdater(this, path));

        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playingPath = "";
        }
    }

    static void startPlayback(MessageAdapter adapter, String path) {
        adapter.startPlayback(path);
    }

    /**
     * Pauses without clearing playingPath, so a later startPlayback with the same path resumes
     * instead of preparing again. It does nothing when no player exists or nothing is playing.
     */
    final void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * An empty path is ignored. The row is switched to the playing look only if startPlayback left
     * a player, and it does not leave one after a failure.
     */
    public void playAndShow(final String file, final PlayerViewHolder holder) {
        if (!file.equals("")) {
            startPlayback(file);
            if (mediaPlayer != null)
                showLoadingIndicator(holder);
        }
    }

    /**
     * Stops and releases the shared player and clears playingPath, so the next startPlayback
     * prepares from scratch. The registry entries of the stopped track are not reset or removed,
     * unlike when startPlayback switches tracks.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            playingPath = "";
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Path loaded into the shared player, or "" when none is loaded. startPlayback and
     * isPlayingPath compare against it.
     */
    static String playingPath = "";

    /**
     * Binds a video row: a thumbnail in imageView with the dark time badge, a description line,
     * and play, load, close and download controls. The media string needs a preview, a file and an
     * aspect ratio at indexes 0 to 2, plus an optional description at index 3. Float.parseFloat
     * throws if the ratio is not a number. The click listener and the registry entry share one
     * progress listener and callback pair.
     */
    private void bindVideoMessage(Message2 current, PlayerViewHolder holder, View row) {
        holder.imageView.setVisibility(View.VISIBLE);

        holder.timeStatusLayout.setBackgroundResource(R.drawable.bg_msg_time_dark);
        holder.timeLabel.setTextColor(context.getResources().getColor(R.color.trasnparent_white));

        holder.videoDesc.setVisibility(View.VISIBLE);
        PreferenceHelper.setChildrenVisibility(holder.videoParent,
                View.VISIBLE);
        holder.videoLoad.setVisibility(View.GONE);

        String[] media;

        if (current.localMediaPath.equals(""))
            media = current.onlineMediaPath.split(",");
        else
            media = current.localMediaPath.split(",");

        String preview = media[0];

        String file = "";

        if (AppUtils.fileExists(media[1]))
            file = media[1];
        else
            file = ServerConfig.serverBaseUrl + media[1];

        float ratio = Float.parseFloat(media[2]);

        if (media.length == 4)
            holder.videoDesc.setText(media[3]);
        else
            holder.videoDesc.setText("00:00 - 0.0MB");

        android.view.ViewGroup.LayoutParams layoutParams = holder.imageView
                .getLayoutParams();
        // The height divides 200 dp, in pixels, by the ratio. If dpToPx(200) is 400 px, a ratio of
        // 1.6 gives 250 px. A ratio of 0 gives float Infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        layoutParams.height = (int) (AppUtils.dpToPx(200) / ratio);
        holder.imageView.setLayoutParams(layoutParams);

        MessageProgressListener progressListener = new MessageProgressListener(this, holder, file);

        PlayCallback2 finishCallback = new PlayCallback2(this, holder);

        holder.imageView.setOnClickListener(new MessageClickListener(this, current, file, progressListener, finishCallback, holder));

        // As in bindFileMessage, a value from 0 to 100 while the entry is enabled shows the
        // loading frame. Otherwise the file's presence decides between play and download.
        int value = (int) AnimatedValueRegistry.bindValue(file, progressListener, finishCallback);

        if (!AnimatedValueRegistry.isEnabled(file)) {
            if (AppUtils.fileExists(file))
                updateMediaButtons("play", false, holder.videoPlay, null,
                        holder.videoClose, holder.videoLoad,
                        holder.videoDownload);
            else {
                if (new File(AppUtils.getAbrakDirPath(file)).exists())
                    updateMediaButtons("play", false, holder.videoPlay, null,
                            holder.videoClose, holder.videoLoad,
                            holder.videoDownload);
                else
                    updateMediaButtons("download", false, holder.videoPlay, null,
                            holder.videoClose, holder.videoLoad,
                            holder.videoDownload);
            }
        } else {
            if (value >= 0 && value <= 100) {
                setProgressBackground(holder.videoLoad, value);
                updateMediaButtons("load", false, holder.videoPlay, null,
                        holder.videoClose, holder.videoLoad,
                        holder.videoDownload);
            }
        }

        if (AppUtils.fileExists(file))
            ImageLoaderConfig.imageLoader.displayImage("file://" + file,
                    holder.imageView,
                    ImageLoaderConfig.roundedOptions16);
        else
            ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl + current.sticker, holder.imageView, ImageLoaderConfig.roundedOptions16);

    }

    /**
     * Binds location messages. A media string of exactly three parts supplies the image file and
     * the aspect ratio. Any other shape uses the whole string as the file with ratio 1, so the
     * image height is 200 dp in pixels. Taps go to a LocationClickListener for this message.
     */
    private void bindPhotoMessage(Message2 current, PlayerViewHolder holder) {
        holder.imageView.setVisibility(View.VISIBLE);

        holder.timeStatusLayout.setBackgroundResource(R.drawable.bg_msg_time_dark);
        holder.timeLabel.setTextColor(context.getResources().getColor(R.color.trasnparent_white));

        String file;

        if (current.localMediaPath.equals(""))
            file = current.onlineMediaPath;
        else
            file = current.localMediaPath;

        String[] media = file.split(",");

        String preview = null;

        float ratio = 1;

        if (media.length == 3) {
            preview = media[0];
            file = media[1];
            ratio = Float.parseFloat(media[2]);
        }

        android.view.ViewGroup.LayoutParams layoutParams = holder.imageView
                .getLayoutParams();
        layoutParams.height = (int) (AppUtils.dpToPx(200) / ratio);
        holder.imageView.setLayoutParams(layoutParams);

        holder.imageView.setOnClickListener(new LocationClickListener(this, current));

        if (file.contains(".Abrak"))
            ImageLoaderConfig.imageLoader.displayImage("file:///" + file,
                    holder.imageView,
                    ImageLoaderConfig.roundedOptions16);
        else
            ImageLoaderConfig.imageLoader.displayImage(AppUtils
                            .getBigImagePath(ServerConfig.serverBaseUrl
                                    + file), holder.imageView,
                    ImageLoaderConfig.roundedOptions16);
    }

    /**
     * Binds a voice row: the play button, the duration as minutes and seconds, and a spinning
     * download view. The tail is hidden for voice rows. Index 2 must hold an integer duration in
     * milliseconds, or Integer.parseInt throws.
     */
    private void bindVoiceMessage(Message2 current, PlayerViewHolder holder) {

        holder.playButton.setVisibility(View.VISIBLE);

        holder.corner.setVisibility(View.GONE);

        String[] media;

        if (current.localMediaPath.equals(""))
            media = current.onlineMediaPath.split(",");
        else
            media = current.localMediaPath.split(",");

        String preview = media[0];

        String file = "";

        if (AppUtils.fileExists(media[1]))
            file = media[1];
        else
            file = ServerConfig.serverBaseUrl + media[1];

        // Example: 75000 ms gives minute 75000 / 60000 = 1 and second 15000 / 1000 = 15.
        int time = Integer.parseInt(media[2]);

        int minute = time / (1000 * 60);

        int second = (time % (1000 * 60)) / 1000;

        holder.voiceTime.setText(AppUtils.twoDigits(minute) + ":"
                + AppUtils.twoDigits(second));

        // this condition is always false
        if ("".equals("Downloading")) {
            holder.downloadView.setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(holder.actionView).scaleX(0f).scaleY(0f).alpha(0f)
                    .setDuration(250).start();

            ViewPropertyAnimator.animate(holder.downloadView).scaleX(1f).scaleY(1f).alpha(1f)
                    .setDuration(250).start();
            holder.downloadView.startAnimation(loadingAnimation);
        }
        ProgressFadeListener progressListener = new ProgressFadeListener(this, holder);
        ToggleAnimationCallback finishCallback = new ToggleAnimationCallback(this, holder);

        // The button's listener gets the same progress listener and callback that bindValue
        // registers for this file.
        holder.playButton.setOnClickListener(new DownloadClickListener(this, file, progressListener, finishCallback, holder));

        // A registry value from 0 to 100 hides the spinning download view. Any other value shows
        // it and starts the shared rotation.
        int value = (int) AnimatedValueRegistry.bindValue(file, progressListener, finishCallback);

        if (value >= 0 && value <= 100) {
            holder.downloadView.setVisibility(View.GONE);
        } else {
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.downloadView.startAnimation(loadingAnimation);
        }
    }

    /**
     * Stickers are drawn without a bubble. The background becomes the none_none drawable, the tail
     * is hidden, and the time uses the secondary colour. The image path comes from a Sticker built
     * from the message's sticker field.
     */
    private void bindStickerMessage(Message2 current, PlayerViewHolder holder) {
        holder.stickerImage.setVisibility(View.VISIBLE);
        holder.corner.setVisibility(View.GONE);
        holder.bg.setBackgroundResource(R.drawable.none_none);

        holder.timeLabel.setTextColor(context.getResources().getColor(R.color.secondary_text));

        Sticker sticker = new Sticker(current.sticker);

        ImageLoaderConfig.imageLoader.displayImage(sticker.getImagePath(), holder.stickerImage, ImageLoaderConfig.magentaOptions);
    }

    /**
     * Maps a progress percent to one of 101 frames, loading0000 to loading0100. For example, 37
     * returns loading0037. Values below 0 or above 100 reach the default and return loading0000.
     */
    public static int getLoadingDrawable(int progress) {
        int value;
        // Dividing by 1 leaves progress unchanged, so each integer from 0 to 100 selects its own
        // frame.
        switch (progress / 1) {
            case 0:
                value = R.drawable.loading0000;
                break;
            case 1:
                value = R.drawable.loading0001;
                break;
            case 2:
                value = R.drawable.loading0002;
                break;
            case 3:
                value = R.drawable.loading0003;
                break;
            case 4:
                value = R.drawable.loading0004;
                break;
            case 5:
                value = R.drawable.loading0005;
                break;
            case 6:
                value = R.drawable.loading0006;
                break;
            case 7:
                value = R.drawable.loading0007;
                break;
            case 8:
                value = R.drawable.loading0008;
                break;
            case 9:
                value = R.drawable.loading0009;
                break;
            case 10:
                value = R.drawable.loading0010;
                break;
            case 11:
                value = R.drawable.loading0011;
                break;
            case 12:
                value = R.drawable.loading0012;
                break;
            case 13:
                value = R.drawable.loading0013;
                break;
            case 14:
                value = R.drawable.loading0014;
                break;
            case 15:
                value = R.drawable.loading0015;
                break;
            case 16:
                value = R.drawable.loading0016;
                break;
            case 17:
                value = R.drawable.loading0017;
                break;
            case 18:
                value = R.drawable.loading0018;
                break;
            case 19:
                value = R.drawable.loading0019;
                break;
            case 20:
                value = R.drawable.loading0020;
                break;
            case 21:
                value = R.drawable.loading0021;
                break;
            case 22:
                value = R.drawable.loading0022;
                break;
            case 23:
                value = R.drawable.loading0023;
                break;
            case 24:
                value = R.drawable.loading0024;
                break;
            case 25:
                value = R.drawable.loading0025;
                break;
            case 26:
                value = R.drawable.loading0026;
                break;
            case 27:
                value = R.drawable.loading0027;
                break;
            case 28:
                value = R.drawable.loading0028;
                break;
            case 29:
                value = R.drawable.loading0029;
                break;
            case 30:
                value = R.drawable.loading0030;
                break;
            case 31:
                value = R.drawable.loading0031;
                break;
            case 32:
                value = R.drawable.loading0032;
                break;
            case 33:
                value = R.drawable.loading0033;
                break;
            case 34:
                value = R.drawable.loading0034;
                break;
            case 35:
                value = R.drawable.loading0035;
                break;
            case 36:
                value = R.drawable.loading0036;
                break;
            case 37:
                value = R.drawable.loading0037;
                break;
            case 38:
                value = R.drawable.loading0038;
                break;
            case 39:
                value = R.drawable.loading0039;
                break;
            case 40:
                value = R.drawable.loading0040;
                break;
            case 41:
                value = R.drawable.loading0041;
                break;
            case 42:
                value = R.drawable.loading0042;
                break;
            case 43:
                value = R.drawable.loading0043;
                break;
            case 44:
                value = R.drawable.loading0044;
                break;
            case 45:
                value = R.drawable.loading0045;
                break;
            case 46:
                value = R.drawable.loading0046;
                break;
            case 47:
                value = R.drawable.loading0047;
                break;
            case 48:
                value = R.drawable.loading0048;
                break;
            case 49:
                value = R.drawable.loading0049;
                break;
            case 50:
                value = R.drawable.loading0050;
                break;
            case 51:
                value = R.drawable.loading0051;
                break;
            case 52:
                value = R.drawable.loading0052;
                break;
            case 53:
                value = R.drawable.loading0053;
                break;
            case 54:
                value = R.drawable.loading0054;
                break;
            case 55:
                value = R.drawable.loading0055;
                break;
            case 56:
                value = R.drawable.loading0056;
                break;
            case 57:
                value = R.drawable.loading0057;
                break;
            case 58:
                value = R.drawable.loading0058;
                break;
            case 59:
                value = R.drawable.loading0059;
                break;
            case 60:
                value = R.drawable.loading0060;
                break;
            case 61:
                value = R.drawable.loading0061;
                break;
            case 62:
                value = R.drawable.loading0062;
                break;
            case 63:
                value = R.drawable.loading0063;
                break;
            case 64:
                value = R.drawable.loading0064;
                break;
            case 65:
                value = R.drawable.loading0065;
                break;
            case 66:
                value = R.drawable.loading0066;
                break;
            case 67:
                value = R.drawable.loading0067;
                break;
            case 68:
                value = R.drawable.loading0068;
                break;
            case 69:
                value = R.drawable.loading0069;
                break;
            case 70:
                value = R.drawable.loading0070;
                break;
            case 71:
                value = R.drawable.loading0071;
                break;
            case 72:
                value = R.drawable.loading0072;
                break;
            case 73:
                value = R.drawable.loading0073;
                break;
            case 74:
                value = R.drawable.loading0074;
                break;
            case 75:
                value = R.drawable.loading0075;
                break;
            case 76:
                value = R.drawable.loading0076;
                break;
            case 77:
                value = R.drawable.loading0077;
                break;
            case 78:
                value = R.drawable.loading0078;
                break;
            case 79:
                value = R.drawable.loading0079;
                break;
            case 80:
                value = R.drawable.loading0080;
                break;
            case 81:
                value = R.drawable.loading0081;
                break;
            case 82:
                value = R.drawable.loading0082;
                break;
            case 83:
                value = R.drawable.loading0083;
                break;
            case 84:
                value = R.drawable.loading0084;
                break;
            case 85:
                value = R.drawable.loading0085;
                break;
            case 86:
                value = R.drawable.loading0086;
                break;
            case 87:
                value = R.drawable.loading0087;
                break;
            case 88:
                value = R.drawable.loading0088;
                break;
            case 89:
                value = R.drawable.loading0089;
                break;
            case 90:
                value = R.drawable.loading0090;
                break;
            case 91:
                value = R.drawable.loading0091;
                break;
            case 92:
                value = R.drawable.loading0092;
                break;
            case 93:
                value = R.drawable.loading0093;
                break;
            case 94:
                value = R.drawable.loading0094;
                break;
            case 95:
                value = R.drawable.loading0095;
                break;
            case 96:
                value = R.drawable.loading0096;
                break;
            case 97:
                value = R.drawable.loading0097;
                break;
            case 98:
                value = R.drawable.loading0098;
                break;
            case 99:
                value = R.drawable.loading0099;
                break;
            case 100:
                value = R.drawable.loading0100;
                break;
            default:
                value = R.drawable.loading0000;
                break;
        }
        return value;
    }

    /**
     * Progress outside 0 to 100 leaves the view's current background unchanged instead of showing
     * frame 0.
     */
    private void setProgressBackground(View view, int progress) {
        if (progress >= 0 && progress <= 100)
            view.setBackgroundResource(getLoadingDrawable(progress));
    }

    static void setProgressBackground(MessageAdapter adapter, View view, int progress) {
        adapter.setProgressBackground(view, progress);
    }

    /**
     * Takes effect the next time the top row is bound.
     */
    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }

    /**
     * Sets all four margins in pixels. A view whose layout params carry no margins is left
     * unchanged.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v
                    .getLayoutParams();
            p.setMargins(l, t, r, b);
            v.setLayoutParams(p);
        }
    }

    /**
     * Scans every item and raises maxSeenTime to the largest messageId in state seen. For example,
     * seen ids 5 and 9 give 9. The value is never lowered, so the old maximum stays even after
     * that message leaves the list.
     */
    public void updateMaxSeenTime() {
        for (Message2 message2 : (List<Message2>) items) {
            if (message2.state == MessageStatus.seen
                    && message2.messageId > maxSeenTime)
                maxSeenTime = message2.messageId;
        }
    }

    /**
     * True only while the shared player exists, is playing, and holds exactly path. A paused
     * player returns false.
     */
    private boolean isPlayingPath(String path) {
        return mediaPlayer != null && mediaPlayer.isPlaying() && path.equals(playingPath);
    }

    static boolean isPlayingPath(MessageAdapter adapter, String path) {
        return adapter.isPlayingPath(path);
    }

    /**
     * Resets a recycled row before binding. Message parts are hidden and the avatar, image and
     * time badge return to their defaults, so parts of the previous message do not show in the new
     * one. The date, divider, load-older text and seen mark are not touched here because getView
     * and bindMessage set them on every bind.
     */
    private void hideAllViews(PlayerViewHolder holder) {
        holder.eventText.setVisibility(View.GONE);
        holder.bg.setVisibility(View.GONE);
        holder.senderText.setVisibility(View.GONE);
        holder.senderImage.setVisibility(View.GONE);
        holder.onlineStatus.setVisibility(View.GONE);

        holder.imageView.setVisibility(View.GONE);

        PreferenceHelper.setChildrenVisibility(holder.videoParent,
                View.GONE);

        holder.videoDesc.setVisibility(View.GONE);

        holder.playButton.setVisibility(View.GONE);
        holder.voiceTime.setVisibility(View.GONE);

        AppUtils.setChildrenVisibility(holder.fileLayout,
                View.GONE);

        AppUtils.setChildrenVisibility(holder.musicLayout,
                View.GONE);

        holder.stickerImage.setVisibility(View.GONE);

        holder.timeStatusLayout.setVisibility(View.GONE);
        holder.timeLabel.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.GONE);

        holder.corner.setVisibility(View.GONE);

        holder.likeLayout.setVisibility(View.GONE);
        holder.likeCount.setVisibility(View.GONE);

        // Default images are set before any new image loads, so the previous message's bitmap does
        // not flash in this row.
        holder.senderImage.setImageResource(R.drawable.selena);
        holder.imageView.setImageResource(R.drawable.bg_msg_image_view);

        holder.timeStatusLayout.setBackgroundResource(R.color.noneColor);
    }

    /**
     * Event rows are recognised only by a fromId equal to "Event".
     */
    private boolean isEvent(Message2 current) {
        return current.fromId.equals("Event");
    }

    /**
     * Outgoing rows are recognised only by a fromId equal to "me". A null fromId throws here.
     */
    private boolean isMe(Message2 current) {
        return current.fromId.equals("me");
    }

    /**
     * Fills one row for current, and the order of steps matters. Layout transitions are cleared,
     * listeners are rebuilt with this row's message and position, hideAllViews resets the row, and
     * the sender styling sets the bubble and colours. The type binder then overrides what it
     * needs: image rows switch to the dark time badge, and sticker and voice rows remove the tail.
     * Likes, body, time, date, status and the seen mark are set last.
     */
    @SuppressLint("NewApi")
    private void bindMessage(final Message2 current, final PlayerViewHolder holder, boolean showName,
                             boolean showDate, int position, View v) {
        ((ViewGroup) (holder.voiceTime.getParent()))
                .setLayoutTransition(null);

        holder.loadOldText.setOnClickListener(new PlayerClickListener(this));

        PositionClickListener positionClickListener = new PositionClickListener(this, position);
        ProfileClickListener profileClickListener = new ProfileClickListener(this, holder, current);
        LikeClickListener likeClickListener = new LikeClickListener(this, current, holder);

        // The reset has to come before styling, because the styling and type binders mostly turn
        // views on rather than off.
        hideAllViews(holder);


        // Outgoing is tested before event, so exactly one of the three styling methods runs for
        // each message.
        if (isMe(current))
            styleOutgoing(current, holder, showName);
        else if (isEvent(current)) {
            styleEventMessage(current, holder);
            holder.eventText.setText(current.body);
        } else
            styleIncoming(current, holder, showName);

        // Types without a case here bind no extra views, so only the body and time show.
        switch (current.getType()) {
            case location:
                bindPhotoMessage(current, holder);
                break;

            case image:
                bindImageMessage(current, holder, v);
                break;

            case video:
                bindVideoMessage(current, holder, v);
                break;

            case file:
                bindFileMessage(current, holder, v);
                break;

            case voice:
                bindVoiceMessage(current, holder);
                break;

            case music:
                bindMusicMessage(current, holder, v);
                break;

            case sticker:
                bindStickerMessage(current, holder);
                break;

            default:
                break;
        }

        // Taps on the row and on the bubble go to the same position listener. Taps on the avatar
        // go to a ProfileClickListener holding this message.
        v.setOnClickListener(positionClickListener);
        holder.bg.setOnClickListener(positionClickListener);
        holder.senderImage.setOnClickListener(profileClickListener);

        holder.likeLayout.setOnClickListener(likeClickListener);

        // Like count and checked state are set only for group messages. A count of 0 shows no
        // number.
        if (current.groupId.equals(""))
            ;
        else{
            if (current.likeCount > 0)
                holder.likeCount.setText(current.likeCount + "");
            else
                holder.likeCount.setText("");

            holder.likeButton.setChecked(current.liked);
        }

        String body = current.body;

        boolean isSticker = false;

        if (current.getType() == MessageType.sticker)
            isSticker = true;

        // The body is trimmed for display. An empty body removes the text view.
        if (!body.equals("")) {
            holder.bodyText.setVisibility(View.VISIBLE);
            holder.bodyText.setText(body.trim());

        } else
            holder.bodyText.setVisibility(View.GONE);

        holder.timeLabel.setText(new ChatTime(current.createDateTime).formatTime());

        // showDate true means the previous message has the same date, so the header is hidden.
        // Otherwise the header shows the text from getMediaKey.
        if (showDate) {
            holder.dateText.setVisibility(View.GONE);
        } else {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(current.getMediaKey(context));
        }

        // Sticker rows, which have no bubble behind them, use the _dark icons. The seen state
        // reuses the delivered icon, and the separate seen mark below marks the latest seen
        // message. States without a case hide the status view.
        switch (current.state) {
            case sending:
                if (isSticker)
                    holder.statusView
                            .setBackgroundResource(R.drawable.sending_dark);
                else
                    holder.statusView.setBackgroundResource(R.drawable.sending);
                break;
            case seen:
                if (isSticker)
                    holder.statusView
                            .setBackgroundResource(R.drawable.delivered_dark);
                else
                    holder.statusView.setBackgroundResource(R.drawable.delivered);
                break;
            case sent:
                if (isSticker)
                    holder.statusView.setBackgroundResource(R.drawable.sent_dark);
                else
                    holder.statusView.setBackgroundResource(R.drawable.sent);
                break;
            case delivered:
                if (isSticker)
                    holder.statusView
                            .setBackgroundResource(R.drawable.delivered_dark);
                else
                    holder.statusView.setBackgroundResource(R.drawable.delivered);
                break;
            default:
                holder.statusView.setVisibility(View.GONE);
                break;
        }

        // Only the outgoing seen message whose messageId equals maxSeenTime gets the mark. A row
        // that held the mark but no longer qualifies animates it away. Every other row hides it.
        if (current.state == MessageStatus.seen && current.messageId == maxSeenTime && isMe(current)) {
            showSeenMark(holder, current.messageId);
        } else if (current.messageId == seenTimestamp && seenView != null) {
            ViewPropertyAnimator.animate(holder.seen).scaleX(0f).scaleY(0f).alpha(0f).translationY(PreferenceHelper.dpToPx(8)).setDuration(300).start();
        } else {
            holder.seen.setVisibility(View.GONE);
        }

    }

    /**
     * Binds an image row in the same way as bindPhotoMessage, with two differences. A local file
     * is detected with AppUtils.fileExists instead of by the path's text, and taps go to a
     * PhotoClickListener with the raw path and its split parts.
     */
    private void bindImageMessage(Message2 current, PlayerViewHolder holder, View row) {
        holder.imageView.setVisibility(View.VISIBLE);

        holder.timeStatusLayout.setBackgroundResource(R.drawable.bg_msg_time_dark);
        holder.timeLabel.setTextColor(context.getResources().getColor(R.color.trasnparent_white));

        String path;

        if (current.localMediaPath.equals(""))
            path = current.onlineMediaPath;
        else
            path = current.localMediaPath;

        String[] media = path.split(",");

        String preview = null;

        String file = null;

        float ratio = 1;

        // A three-part string gives the file and the ratio. Anything else is treated as a single
        // file path with ratio 1.
        if (media.length == 3) {
            preview = media[0];
            file = media[1];
            ratio = Float.parseFloat(media[2]);
        } else
            file = path;

        android.view.ViewGroup.LayoutParams layoutParams = holder.imageView
                .getLayoutParams();
        layoutParams.height = (int) (AppUtils.dpToPx(200) / ratio);
        holder.imageView.setLayoutParams(layoutParams);

        holder.imageView.setOnClickListener(new PhotoClickListener(this, path, media, current));

        if (!AppUtils.fileExists(file))
            ImageLoaderConfig.imageLoader.displayImage(ServerConfig.serverBaseUrl + file, holder.imageView, ImageLoaderConfig.roundedOptions16);
        else
            ImageLoaderConfig.imageLoader.displayImage("file://" + file, holder.imageView, ImageLoaderConfig.roundedOptions16);
    }

    // The list's scroll state, kept by the chat's scroll listener
    public int scrollState = 0;

    // A message arrived while its chat is on screen: it counts as read
    public void addRow(long rowId) {
        // Example: addRow(120) sets lastReadTime to 120. A later bind then puts the divider on the
        // first row whose rowId is above 120 and whose predecessor's rowId is 120 or less.
        setLastReadTime(rowId);
    }

    /**
     * Runs the same test as isPlayingPath, so a paused track returns false.
     */
    boolean isPlayingOrPaused(String path) {
        return isPlayingPath(path);
    }

    /**
     * Also true only while path is actually playing in the shared player.
     */
    boolean isTrackPlaying(String path) {
        return isPlayingPath(path);
    }

    // Videos are played by the device's player
    void playQueuedMessage(String path) {
        // The path goes to openFile, which asks the system for an ACTION_VIEW handler and shows a
        // toast when there is none.
        openFile(path);
    }

    /**
     * Progress outside 0 to 100 is ignored, as in setProgressBackground.
     */
    void setProgress(View view, int progress) {
        setProgressBackground(view, progress);
    }

    /**
     * Modes other than "seek" and "artist" leave the music row unchanged.
     */
    void updateTrackView(String mode, PlayerViewHolder holder) {
        setMusicMode(mode, holder);
    }

}
