/*
 * Runs when the gallery's delete dialog is confirmed. It deletes each selected message by its row
 * id, starts a fresh GalleryLoadTask, leaves selection mode and shows a toast.
 */
package com.taltadex.abrakchat;

import android.content.DialogInterface;
import android.widget.Toast;

import com.taltadex.classes.Message2;
import com.taltadex.managers.TaskExecutor;

import java.util.List;

class DeleteMediaListener implements DialogInterface.OnClickListener
{
    final GalleryActivity activity;
    /**
     * Untyped list of Integer positions into activity.items; each entry is cast when it is read.
     */
    private final List selectedPositions;

    DeleteMediaListener(GalleryActivity activity, List selectedPositions)
    {
        this.activity = activity;
        this.selectedPositions = selectedPositions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        for (int i = 0; i < selectedPositions.size(); i++)
        {
            Message2.Delete(activity.context, Long.valueOf(activity.items.get((Integer) selectedPositions.get(i)).rowId));
        }
        // All positions are resolved against activity.items before this reload starts, since
        // GalleryLoadTask clears and refills that list.
        TaskExecutor.execute(new GalleryLoadTask(activity));
        activity.adapter.setSelectionMode(false);
        Toast.makeText(activity.context, "حذف شد", Toast.LENGTH_LONG).show();
    }
}
