/*
 * Downloads a sticker pack off the UI thread and reports the outcome. downloadSticker keeps the
 * first parameter in the sticker field and runs its Download. showResult, on the UI thread, shows
 * a toast and on success calls startDownload and saves the pack with StickerPack.save, only
 * logging a JSON failure.
 */
package com.taltadex.abrakchat;

import android.os.AsyncTask;
import android.widget.Toast;

import com.taltadex.classes.StickerPack;

import org.json.JSONException;

class StickerDownloadTask extends AsyncTask<StickerPack, Void, Boolean>
{
    final DownloadStickerActivity activity;
    StickerPack sticker=null;

    StickerDownloadTask(DownloadStickerActivity activity)
    {
        this.activity=activity;
    }

    protected Boolean downloadSticker(StickerPack... param)
    {
        // Only param[0] is used; any further packs passed to execute are ignored, and at least one
        // must be passed.
        sticker = param[0];

        return sticker.Download(activity.context);
    }

    protected void showResult(Boolean result)
    {
        // result is unboxed here, so the Boolean returned by Download must not be null.
        if (result)
        {
            Toast.makeText(activity.context, "Downloaded", Toast.LENGTH_SHORT).show();
            sticker.startDownload(activity.context);
            try
            {
                StickerPack.save(sticker,activity.context);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(activity.context, "Failed", Toast.LENGTH_SHORT).show();
        }

        super.onPostExecute(result);
    }


    @Override
    protected Boolean doInBackground(StickerPack... params)
    {
        return downloadSticker(params);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        showResult(result);
    }
}
