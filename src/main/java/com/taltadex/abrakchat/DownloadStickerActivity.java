/*
 * Preview and download screen for one sticker pack, described by the intent extras Id, Count,
 * Name, Description and Designer. initViews shows the text, the pack's big icon and a grid of
 * Count stickers numbered from 0. Download builds a StickerPack with the same stickers and hands
 * it to StickerDownloadTask, unless a stored pack already has that id.
 */
package com.taltadex.abrakchat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltadex.chat.StickerAdapter;
import com.taltadex.classes.Sticker;
import com.taltadex.classes.StickerPack;
import com.taltadex.managers.ImageLoaderConfig;
import com.lanneto.abrak.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DownloadStickerActivity extends Activity {
    Context context;

    int stickerId = 0;
    int stickerCount = 0;
    String stickerName = "";
    String stickerDescription = "";
    String stickerDesigner = "";

    TextView nameView;
    TextView descView;
    TextView designerView;
    ImageView iconView;

    GridView stickersGrid;

    /**
     * Scans the stored packs for a matching id; if loading them throws JSONException, the empty
     * array stays and the pack counts as not downloaded.
     */
    private boolean isDownloaded(int id) {
        StickerPack[] packs = new StickerPack[0];
        try {
            packs = StickerPack.loadAll(false, context);
        } catch (JSONException e) {
        }
        for (StickerPack pack : packs) {
            if (pack.id == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_download_sticker);

        super.onCreate(savedInstanceState);

        context = this;

        // Count sets both the size of the preview grid and the number of stickers placed in the
        // downloaded pack.
        stickerId = getIntent().getExtras().getInt("Id");
        stickerCount = getIntent().getExtras().getInt("Count");
        stickerName = getIntent().getExtras().getString("Name");
        stickerDescription = getIntent().getExtras().getString("Description");
        stickerDesigner = getIntent().getExtras().getString("Designer");

        initViews();
    }

    public void Download(View v) {
        if (!this.isDownloaded(stickerId)) {
            StickerPack pack = new StickerPack();
            pack.id = this.stickerId;
            pack.name = this.stickerName;
            pack.description = this.stickerDescription;
            pack.publisher = this.stickerDesigner;
            // Stickers get indices 0 to stickerCount-1, so Count 3 gives 0, 1 and 2; a count of 0
            // gives an empty pack.
            for (int i = 0; i < stickerCount; i++) {
                Sticker s = new Sticker();
                s.index = i;
                pack.addSticker(s);
            }
            new StickerDownloadTask(this).execute(pack);
        } else {
            // A pack that is already stored is not fetched again, and the user only sees a toast.
            Toast.makeText(context, "Already Downloaded", Toast.LENGTH_LONG).show();
        }
    }

    public void initViews() {
        nameView = (TextView) this.findViewById(R.id.tv_name);
        descView = (TextView) this.findViewById(R.id.tv_desc);
        designerView = (TextView) this.findViewById(R.id.tv_designer);
        iconView = (ImageView) this.findViewById(R.id.iv_big_icon);
        stickersGrid = (GridView) this.findViewById(R.id.grid);

        nameView.setText(stickerName);
        descView.setText(stickerDescription);
        designerView.setText(stickerDesigner);

        // A pack with only its id set is enough to get the big icon path.
        StickerPack pack = new StickerPack();
        pack.id = stickerId;

        // The loader is set up here before displayImage uses it.
        ImageLoaderConfig.initImageLoader(this.context);
        ImageLoaderConfig.initDisplayOptions();
        ImageLoaderConfig.imageLoader.displayImage(pack.getBigIconPath(), iconView, ImageLoaderConfig.smallOptions);

        // Preview stickers carry both packId and index and are numbered the same way as the ones
        // Download builds.
        List stickers = new ArrayList();
        for(int i =0;i < stickerCount;i++){
            Sticker s = new Sticker();
            s.index = i;
            s.packId = stickerId;
            stickers.add(s);
        }
        StickerAdapter stickerAdapter = new StickerAdapter(context, 0, 0, stickers);
        stickersGrid.setAdapter(stickerAdapter);
    }
}
