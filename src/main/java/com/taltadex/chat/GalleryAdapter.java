/*
 * Grid adapter that turns chat media messages into square thumbnails, each with an overlay that
 * shows a download button or a progress frame. getView inflates or recycles a row, keeps its views
 * in a ViewHolder and calls bindMediaItem, which parses the message's comma-separated media
 * descriptor to choose the thumbnail and decide whether the item is already on disk. For items not
 * on disk, bindDownloadState registers a ProgressListener and a DoneListener with
 * AnimatedValueRegistry under the download URL. updateControls then switches the overlay between
 * its play, pause, load and download states. Selection mode is shared state: LongClickListener
 * enters it, binding reads selectedPositions, and the click listeners change it through
 * toggleSelection.
 */
package com.taltadex.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.taltadex.abrakchat.ShowPhoto;
import com.taltadex.classes.FileItem;
import com.taltadex.classes.Message2;
import com.taltadex.classes.MessageType;
import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ImageLoaderConfig;
import com.taltadex.managers.ServerConfig;
import com.lanneto.abrak.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends ArrayAdapter {

    /**
     * Must be an Activity, because the constructor casts it to read the screen size and the click
     * listeners cast it to GalleryActivity.
     */
    Context context;
    LayoutInflater inflater;
    /**
     * One rotation animation, loaded once and shared by every row's loading view; updateControls
     * starts it when a row enters load mode.
     */
    Animation LoadingAnim;
    /**
     * While true, taps toggle selection instead of opening or downloading media.
     */
    private boolean selectionMode = false;
    /**
     * items is the same list passed to ArrayAdapter and is indexed by getView; selectedPositions
     * holds boxed Integer row positions, so it refers to rows by index rather than to messages.
     */
    List items, selectedPositions = new ArrayList();

    public GalleryAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        items = objects;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Screen size in pixels, read only here, so W and H keep these values for the adapter's
        // lifetime.
        W = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        H = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();

        LoadingAnim = AnimationUtils.loadAnimation(this.context, R.anim.loading_rotate_chat);
        // The image loader and its display options are set up before any getView call uses
        // ImageLoaderConfig.imageLoader.
        ImageLoaderConfig.initImageLoader(this.context);
        ImageLoaderConfig.initDisplayOptions();
    }

    // Maps a 0-100 progress value to the matching loading frame drawable
    public static int getLoadingFrame(int value) {
        // Any value outside 1 to 100, including 0 and negatives, matches no case and keeps frame
        // 0000; for example 37 gives loading0037 and 150 gives loading0000.
        int res = R.drawable.loading0000;
        switch (value / 1) {
            case 1:
                res = R.drawable.loading0001;
                break;
            case 2:
                res = R.drawable.loading0002;
                break;
            case 3:
                res = R.drawable.loading0003;
                break;
            case 4:
                res = R.drawable.loading0004;
                break;
            case 5:
                res = R.drawable.loading0005;
                break;
            case 6:
                res = R.drawable.loading0006;
                break;
            case 7:
                res = R.drawable.loading0007;
                break;
            case 8:
                res = R.drawable.loading0008;
                break;
            case 9:
                res = R.drawable.loading0009;
                break;
            case 10:
                res = R.drawable.loading0010;
                break;
            case 11:
                res = R.drawable.loading0011;
                break;
            case 12:
                res = R.drawable.loading0012;
                break;
            case 13:
                res = R.drawable.loading0013;
                break;
            case 14:
                res = R.drawable.loading0014;
                break;
            case 15:
                res = R.drawable.loading0015;
                break;
            case 16:
                res = R.drawable.loading0016;
                break;
            case 17:
                res = R.drawable.loading0017;
                break;
            case 18:
                res = R.drawable.loading0018;
                break;
            case 19:
                res = R.drawable.loading0019;
                break;
            case 20:
                res = R.drawable.loading0020;
                break;
            case 21:
                res = R.drawable.loading0021;
                break;
            case 22:
                res = R.drawable.loading0022;
                break;
            case 23:
                res = R.drawable.loading0023;
                break;
            case 24:
                res = R.drawable.loading0024;
                break;
            case 25:
                res = R.drawable.loading0025;
                break;
            case 26:
                res = R.drawable.loading0026;
                break;
            case 27:
                res = R.drawable.loading0027;
                break;
            case 28:
                res = R.drawable.loading0028;
                break;
            case 29:
                res = R.drawable.loading0029;
                break;
            case 30:
                res = R.drawable.loading0030;
                break;
            case 31:
                res = R.drawable.loading0031;
                break;
            case 32:
                res = R.drawable.loading0032;
                break;
            case 33:
                res = R.drawable.loading0033;
                break;
            case 34:
                res = R.drawable.loading0034;
                break;
            case 35:
                res = R.drawable.loading0035;
                break;
            case 36:
                res = R.drawable.loading0036;
                break;
            case 37:
                res = R.drawable.loading0037;
                break;
            case 38:
                res = R.drawable.loading0038;
                break;
            case 39:
                res = R.drawable.loading0039;
                break;
            case 40:
                res = R.drawable.loading0040;
                break;
            case 41:
                res = R.drawable.loading0041;
                break;
            case 42:
                res = R.drawable.loading0042;
                break;
            case 43:
                res = R.drawable.loading0043;
                break;
            case 44:
                res = R.drawable.loading0044;
                break;
            case 45:
                res = R.drawable.loading0045;
                break;
            case 46:
                res = R.drawable.loading0046;
                break;
            case 47:
                res = R.drawable.loading0047;
                break;
            case 48:
                res = R.drawable.loading0048;
                break;
            case 49:
                res = R.drawable.loading0049;
                break;
            case 50:
                res = R.drawable.loading0050;
                break;
            case 51:
                res = R.drawable.loading0051;
                break;
            case 52:
                res = R.drawable.loading0052;
                break;
            case 53:
                res = R.drawable.loading0053;
                break;
            case 54:
                res = R.drawable.loading0054;
                break;
            case 55:
                res = R.drawable.loading0055;
                break;
            case 56:
                res = R.drawable.loading0056;
                break;
            case 57:
                res = R.drawable.loading0057;
                break;
            case 58:
                res = R.drawable.loading0058;
                break;
            case 59:
                res = R.drawable.loading0059;
                break;
            case 60:
                res = R.drawable.loading0060;
                break;
            case 61:
                res = R.drawable.loading0061;
                break;
            case 62:
                res = R.drawable.loading0062;
                break;
            case 63:
                res = R.drawable.loading0063;
                break;
            case 64:
                res = R.drawable.loading0064;
                break;
            case 65:
                res = R.drawable.loading0065;
                break;
            case 66:
                res = R.drawable.loading0066;
                break;
            case 67:
                res = R.drawable.loading0067;
                break;
            case 68:
                res = R.drawable.loading0068;
                break;
            case 69:
                res = R.drawable.loading0069;
                break;
            case 70:
                res = R.drawable.loading0070;
                break;
            case 71:
                res = R.drawable.loading0071;
                break;
            case 72:
                res = R.drawable.loading0072;
                break;
            case 73:
                res = R.drawable.loading0073;
                break;
            case 74:
                res = R.drawable.loading0074;
                break;
            case 75:
                res = R.drawable.loading0075;
                break;
            case 76:
                res = R.drawable.loading0076;
                break;
            case 77:
                res = R.drawable.loading0077;
                break;
            case 78:
                res = R.drawable.loading0078;
                break;
            case 79:
                res = R.drawable.loading0079;
                break;
            case 80:
                res = R.drawable.loading0080;
                break;
            case 81:
                res = R.drawable.loading0081;
                break;
            case 82:
                res = R.drawable.loading0082;
                break;
            case 83:
                res = R.drawable.loading0083;
                break;
            case 84:
                res = R.drawable.loading0084;
                break;
            case 85:
                res = R.drawable.loading0085;
                break;
            case 86:
                res = R.drawable.loading0086;
                break;
            case 87:
                res = R.drawable.loading0087;
                break;
            case 88:
                res = R.drawable.loading0088;
                break;
            case 89:
                res = R.drawable.loading0089;
                break;
            case 90:
                res = R.drawable.loading0090;
                break;
            case 91:
                res = R.drawable.loading0091;
                break;
            case 92:
                res = R.drawable.loading0092;
                break;
            case 93:
                res = R.drawable.loading0093;
                break;
            case 94:
                res = R.drawable.loading0094;
                break;
            case 95:
                res = R.drawable.loading0095;
                break;
            case 96:
                res = R.drawable.loading0096;
                break;
            case 97:
                res = R.drawable.loading0097;
                break;
            case 98:
                res = R.drawable.loading0098;
                break;
            case 99:
                res = R.drawable.loading0099;
                break;
            case 100:
                res = R.drawable.loading0100;
                break;
        }
        return res;
    }

    /**
     * Puts a view into the hidden state that fadeIn grows from: transparent, scaled to zero and
     * GONE. A null view is skipped, so updateControls can take null for buttons a row does not
     * have.
     */
    private void resetView(View v) {
        if (v != null) {
            ViewHelper.setAlpha(v, 0F);
            ViewHelper.setScaleX(v, 0F);
            ViewHelper.setScaleY(v, 0F);
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Out-of-range percents are ignored and the previous frame stays.
     */
    void setProgressBackground(View b, int percent) {
        if (percent >= 0 && percent <= 100)
            b.setBackgroundResource(getLoadingFrame(percent));
    }

    /**
     * The descriptor comes from localMediaPath unless that is empty, and is split on commas into
     * type, location, size and an optional time field; with fewer than three fields the indexing
     * throws. For example "<music>,/sd/a.mp3,2048,03:15 - x" gives type <music>, location
     * /sd/a.mp3 and time 03:15.
     */
    private void bindMediaItem(final ViewHolder holder, final Message2 mI, final int position) {
        String path = mI.localMediaPath.equals("") ? mI.onlineMediaPath : mI.localMediaPath;
        String[] items = path.split(",");
        String type = items[0];
        final String serverLoc = items[1];
        String size = items[2];
        // Only the text before the first dash of the fourth field is kept, trimmed; with exactly
        // three fields the time is empty.
        String time = items.length == 4 ? items[3].split("-")[0].trim() : "";
        final String finalUrl, originalUrl;

        // When the location is not found on disk it is treated as a server path and prefixed with
        // the base URL, and the video thumbnail comes from the sticker field instead.
        if (!AppUtils.fileExists(serverLoc)) { // if not downloaded
            finalUrl = ServerConfig.serverBaseUrl + serverLoc;
            originalUrl = ServerConfig.serverBaseUrl + mI.sticker;

            AppUtils.setChildrenVisibility(holder.videoParent, View.VISIBLE);
            // The click listener for items not yet on disk is attached inside bindDownloadState.
            bindDownloadState(holder, finalUrl, mI, position);
        } else { // if downloaded
            // Both URLs point at the local file, so a downloaded video's thumbnail is loaded from
            // the video file itself.
            originalUrl = finalUrl = "file://" + serverLoc;
            AppUtils.setChildrenVisibility(holder.videoParent, View.GONE);
            // Items already on disk get the listener that only selects or opens.
            holder.thumbnail.setOnClickListener(new SelectClickListener2(this, position, holder, originalUrl, mI));
        }

        // The check is set both ways because rows are recycled; otherwise a check from an earlier
        // row could stay visible.
        if (selectionMode && selectedPositions.contains(position)) {
            holder.selectCheck.setVisibility(View.VISIBLE);
        } else {
            holder.selectCheck.setVisibility(View.GONE);
        }

        // Clears any image left by a recycled row before the type background and any asynchronous
        // load replace it.
        holder.thumbnail.setImageResource(R.color.noneColor);
        // The type tests are separate ifs on distinct strings, so at most one branch runs; with an
        // unknown type the row keeps the cleared image and the background and duration text from
        // its last use.
        if (type.equals("<image>")) {
            holder.thumbnail.setBackgroundResource(R.drawable.a_image_gallery);
            ImageLoaderConfig.imageLoader.displayImage(finalUrl, holder.thumbnail, ImageLoaderConfig.noDiskCacheOptions);
            holder.durationText.setVisibility(View.INVISIBLE);
        }
        if (type.equals("<voice>")) {
            holder.thumbnail.setBackgroundResource(R.drawable.a_mic_gallery);
            holder.durationText.setVisibility(View.GONE);
        }
        if (type.equals("<music>")) {
            holder.thumbnail.setBackgroundResource(R.drawable.a_music_gallery);
            holder.durationText.setVisibility(!time.equals("") ? View.VISIBLE : View.GONE);
            holder.durationText.setText(time);
        }
        if (type.equals("<video>")) {
            holder.thumbnail.setBackgroundResource(R.drawable.a_video_gallery);
            ImageLoaderConfig.imageLoader.displayImage(originalUrl, holder.thumbnail, ImageLoaderConfig.noDiskCacheOptions);
            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setText(time);
        }
        if (type.equals("< file>")) { // file
            holder.thumbnail.setBackgroundResource(R.drawable.a_file_gallery);
            holder.durationText.setVisibility(View.VISIBLE);
            // The sticker field is shown as the caption in place of a duration.
            holder.durationText.setText(mI.sticker);
        }
    }

    /**
     * New listener objects are made on each bind and handed to AnimatedValueRegistry under the
     * URL, so progress updates reach the holder this row uses now.
     */
    private void bindDownloadState(ViewHolder holder, String url, Message2 mI, int position) {
        // Hidden first, so a recycled row does not show another item's progress frame before its
        // own state is decided below.
        holder.videoLoad.setVisibility(View.GONE);
        final ProgressListener progressListener = new ProgressListener(this, holder, url);
        final DoneListener doneListener = new DoneListener(this, holder);

        holder.thumbnail.setOnClickListener(new ItemClickListener2(this, position, holder, mI, url, progressListener, doneListener));

        // Images skip registration and the overlay entirely; a tap opens them straight from the
        // URL.
        if (mI.getType() == MessageType.image) {
            AppUtils.setChildrenVisibility(holder.videoParent, View.GONE);
        } else {
            // bindValue also returns the current value, which is cast to a whole percent; 57.9
            // becomes 57.
            int percent = (int) AnimatedValueRegistry.bindValue(url, progressListener, doneListener);
            // With nothing registered as running for this URL, the overlay is hidden if the file
            // is found at the URL path or at its app-directory path; otherwise the download button
            // is shown.
            if (!AnimatedValueRegistry.isEnabled(url)) {
                if (AppUtils.fileExists(url)) { // actual file exists
                    AppUtils.setChildrenVisibility(holder.videoParent, View.GONE);
                } else if (new File(AppUtils.getAbrakDirPath(url)).exists()) {
                    AppUtils.setChildrenVisibility(holder.videoParent, View.GONE);
                } else
                    updateControls("download", false, null, null, holder.videoClose, holder.videoLoad, holder.videoDownload);
            } else {
                // A running download shows its frame at once, without fading, so scrolling back to
                // a row does not replay the animations.
                if (percent >= 0 && percent <= 100) {
                    setProgressBackground(holder.videoLoad, percent);
                    updateControls("load", false, null, null, holder.videoClose, holder.videoLoad, holder.videoDownload);
                }
            }
        }
    }

    void openMedia(String path, Message2 mI) {
        if (mI.getType() == MessageType.image) {
            Intent intent = new Intent(context, ShowPhoto.class);
            intent.putExtra("ImagePath", path);
            intent.putExtra("Address", mI.getChatKey());
            context.startActivity(intent);
        } else {
            path = path.replace("file://", "");
            FileItem selectedFile = new FileItem(new File(path));
            String extension = selectedFile.getExtension();
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(selectedFile.file);
            intent.setDataAndType(uri, mimetype);
            context.startActivity(intent);
        }
    }

    /**
     * Reverse of resetView: sets the view fully opaque, at full size and VISIBLE, at once and
     * without animation.
     */
    private void showView(View v) {
        if (v != null) {
            ViewHelper.setAlpha(v, 1F);
            ViewHelper.setScaleX(v, 1F);
            ViewHelper.setScaleY(v, 1F);
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A GONE view is made VISIBLE first so the 200 ms shrink can be seen; afterwards the view
     * stays VISIBLE with zero alpha and scale rather than GONE.
     */
    private void fadeOut(final View v) {
        if (v != null) {
            if (v.getVisibility() == View.GONE) {
                v.setVisibility(View.VISIBLE);
            }
            ViewPropertyAnimator.animate(v).alpha(0F).scaleX(0F).scaleY(0F).setDuration(200L).start();
        }

    }

    /**
     * Animates to full opacity and size over 250 ms from whatever alpha and scale the view has, so
     * a view hidden by resetView grows from nothing.
     */
    private void fadeIn(final View v) {
        if (v != null) {
            if (v.getVisibility() == View.GONE) {
                v.setVisibility(View.VISIBLE);
            }
            ViewPropertyAnimator.animate(v).alpha(1F).scaleX(1F).scaleY(1F).setDuration(250L).start();
        }
    }

    /**
     * Position is an Integer, so remove deletes that value; an int would call remove by index
     * instead. Removing the last selected position leaves selection mode, which clears the list
     * and redraws every row.
     */
    public void toggleSelection(Integer position, ViewHolder holder) {
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
            holder.selectCheck.setVisibility(View.VISIBLE);
        } else {
            selectedPositions.remove(position);
            holder.selectCheck.setVisibility(View.GONE);
            if (selectedPositions.size() == 0) {
                setSelectionMode(false);
            }
        }
    }

    /**
     * Modes map to views: play shows b1, pause b2, load b3 with loadingView, and download b5. The
     * callers shown pass null for b1 and b2 and the close, load and download views for the rest.
     * Any other mode hides everything when not animating, and only drops the rotation when
     * animating. loadingView must not be null in load mode, because its visibility or alpha is
     * read first.
     */
    public void updateControls(String mode, boolean animate, View b1, View b2, View b3, View loadingView, View b5) {
        if (!animate) {
            // The rotation starts only when the loading view was GONE, so repeated load calls
            // while it spins do not restart it.
            if (mode.equals("load") && loadingView.getVisibility() == View.GONE) {
                showView(loadingView);
                loadingView.startAnimation(LoadingAnim);
            }

            // Any mode other than load detaches the rotation from the loading view.
            if (!mode.equals("load") && loadingView != null)
                loadingView.setAnimation(null);

            // Everything is reset first and only the mode's views are shown after, so the result
            // does not depend on the previous state.
            resetView(b3);
            resetView(b1);
            resetView(b2);
            resetView(loadingView);
            resetView(b5);
            if (mode.equals("play"))
                showView(b1);
            else if (mode.equals("pause"))
                showView(b2);
            else if (mode.equals("load")) {
                showView(b3);
                showView(loadingView);
            } else if (mode.equals("download"))
                showView(b5);
        } else {
            // After a fadeOut the view can still be VISIBLE, so zero alpha is the test for whether
            // the loading view is hidden.
            if (mode.equals("load") && ViewHelper.getAlpha(loadingView) == 0f) {
                fadeIn(loadingView);
                loadingView.startAnimation(LoadingAnim);
            }

            if (!mode.equals("load") && loadingView != null)
                loadingView.setAnimation(null);
            // Each branch fades in the mode's views and fades out all the others; null views are
            // skipped by fadeIn and fadeOut.
            if (mode.equals("play")) {
                fadeOut(b5);
                fadeOut(b2);
                fadeOut(b3);
                fadeOut(loadingView);
                fadeIn(b1);
            } else if (mode.equals("pause")) {
                fadeOut(b5);
                fadeOut(b1);
                fadeOut(b3);
                fadeOut(loadingView);
                fadeIn(b2);
            } else if (mode.equals("load")) {
                fadeOut(b5);
                fadeOut(b2);
                fadeIn(b3);
                fadeOut(b1);
                fadeIn(loadingView);
            } else if (mode.equals("download")) {
                fadeOut(b1);
                fadeOut(b2);
                fadeOut(b3);
                fadeOut(loadingView);
                fadeIn(b5);// downloadButton
            }
        }
    }

    /**
     * The selection is cleared both on entering and on leaving; only leaving redraws, so every
     * row's check is rebound as hidden.
     */
    public void setSelectionMode(boolean selection) {
        selectionMode = selection;
        selectedPositions.clear();
        if (!selection) {
            this.notifyDataSetChanged();
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Returns the live list, so callers see later toggles.
     */
    public List getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Screen width and height in pixels, set by the constructor.
     */
    int W, H;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list must hold Message2 objects or this cast throws.
        final Message2 mI = (Message2) items.get(position);
        ViewHolder holder;
        final View v;

        // A new row is inflated and its child views are looked up once and stored as the tag; a
        // recycled row reuses that holder.
        if (convertView == null) {

            v = inflater.inflate(R.layout.gallery_item_viewer_2, parent, false);

            // initializes the ViewHolder object to hold the data for the
            // current row
            holder = new ViewHolder(this);
            holder.thumbnail = (ImageView) v.findViewById(R.id.iv_image);
            holder.durationText = (TextView) v.findViewById(R.id.tv_time);
            holder.selectCheck = v.findViewById(R.id.tg_select);

            holder.videoParent = v.findViewById(R.id.video_parent);
            holder.videoLoad = v.findViewById(R.id.video_load);
            holder.videoClose = v.findViewById(R.id.video_x);
            holder.videoDownload = v.findViewById(R.id.video_download);

            // Square thumbnails sized from the screen width: a divisor of 4 when the screen is
            // taller than wide, else 7; on a 1080 by 1920 screen each side is 1080 / 4 = 270 px.
            int numberOfRows = (H > W) ? 4 : 7;
            ViewGroup.LayoutParams ivParams = holder.thumbnail.getLayoutParams();
            ivParams.height = W / numberOfRows;
            ivParams.width = ivParams.height;
            holder.thumbnail.setLayoutParams(ivParams);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is rebuilt on every bind because a recycled holder may now stand for a
        // different position.
        holder.thumbnail.setOnLongClickListener(new LongClickListener(this, position, holder));
        bindMediaItem(holder, mI, position);
        return v;
    }
}
