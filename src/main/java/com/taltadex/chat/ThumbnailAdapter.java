/*
 * Grid adapter for plain media path strings that shows square thumbnails with a type icon and, for
 * images and videos, a picture loaded asynchronously. getView inflates or recycles a row, keeps
 * its views in a ThumbnailHolder and calls bindThumbnail, which parses the string. Rows are sized
 * as in GalleryAdapter, and the selection fields are read while binding.
 */
package com.taltadex.chat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltadex.managers.ImageLoaderConfig;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends ArrayAdapter {

    Context context;
    LayoutInflater inflater;

    private boolean selectionMode = false;
    /**
     * items is the list given to ArrayAdapter and must contain Strings; selectedPositions holds
     * Integer row positions.
     */
    List items, selectedPositions = new ArrayList();

    public ThumbnailAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        items = objects;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context must be an Activity, since it is cast here to read the screen size in
        // pixels.
        W = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        H = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * The string is split on commas into type, location and a third field used as the video
     * thumbnail URL; fewer than two fields, or fewer than three for a video, throws. Images load
     * the location itself.
     */
    private void bindThumbnail(final ThumbnailHolder holder, final String mediaPath, final int position) {
        String[] items = mediaPath.split(",");
        String type = items[0];
        final String serverLoc = items[1];
        // The check is only shown when selection mode is on and this position is selected; it is
        // hidden otherwise so recycled rows do not keep it.
        if (selectionMode && selectedPositions.contains(position)) {
            holder.selectCheck.setVisibility(View.VISIBLE);
        } else {
            holder.selectCheck.setVisibility(View.GONE);
        }

        // Clears any image left by a recycled row before this type's background and load are
        // applied.
        holder.thumbnail.setImageResource(R.color.noneColor);
        if (type.equals("<image>")) {
            holder.thumbnail.setBackgroundResource(R.drawable.a_image_gallery);
            ImageLoaderConfig.imageLoader.displayImage(serverLoc, holder.thumbnail, ImageLoaderConfig.noDiskCacheOptions);
            holder.durationText.setVisibility(View.INVISIBLE);
        }
        if (type.equals("<voice>")) {
            holder.thumbnail.setBackgroundResource(R.drawable.a_mic_gallery);
            holder.durationText.setVisibility(View.VISIBLE);
        }
        if (type.equals("<music>")) {
            holder.thumbnail.setBackgroundResource(R.drawable.a_music_gallery);
            holder.durationText.setVisibility(View.VISIBLE);
        }
        if (type.equals("<video>")) {
            holder.thumbnail.setBackgroundResource(R.drawable.a_video_gallery);
            ImageLoaderConfig.imageLoader.displayImage(items[2], holder.thumbnail, ImageLoaderConfig.noDiskCacheOptions);
            holder.durationText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Screen size in pixels from the constructor, used only for row sizing.
     */
    int W, H;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String path = (String) items.get(position);
        ThumbnailHolder holder;
        final View v;

        if (convertView == null) {

            v = inflater.inflate(R.layout.gallery_item_viewer, parent, false);

            // initializes the ViewHolder object to hold the data for the
            // current row
            holder = new ThumbnailHolder(this);
            holder.thumbnail = (ImageView) v.findViewById(R.id.iv_image);
            holder.durationText = (TextView) v.findViewById(R.id.tv_time);
            holder.selectCheck = v.findViewById(R.id.tg_select);

            // Same sizing as GalleryAdapter: each side is W / 4 in portrait and W / 7 otherwise.
            int numberOfRows = (H > W) ? 4 : 7;
            ViewGroup.LayoutParams ivParams = holder.thumbnail.getLayoutParams();
            ivParams.height = W / numberOfRows;
            ivParams.width = ivParams.height;
            holder.thumbnail.setLayoutParams(ivParams);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ThumbnailHolder) convertView.getTag();
        }

        bindThumbnail(holder, path, position);
        return v;
    }
}
