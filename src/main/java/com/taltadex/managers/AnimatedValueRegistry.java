/*
 * Process-wide list of DownloadTask entries keyed by string and searched linearly. Callers attach
 * listeners, push progress, query, reset or remove entries by key. Both add paths here check for
 * the key first, so they never add a second entry for the same key.
 */
package com.taltadex.managers;

import com.taltadex.classes.DownloadTask;
import com.lanneto.classes.ActionCallback;
import com.lanneto.classes.ValueListener;

import java.util.ArrayList;
import java.util.List;

public class AnimatedValueRegistry {

    static public List registry = new ArrayList();

    /**
     * Rebinding an existing key replaces both listeners and returns its current progress; an
     * unknown key gets a fresh entry, and that entry's starting progress is returned.
     */
    public static float bindValue(String key, ValueListener progressListener, ActionCallback completionListener) {

        for (DownloadTask downloadTask : (List<DownloadTask>) registry) {
            if (downloadTask.key.equals(key)) {
                downloadTask.progressListener = progressListener;
                downloadTask.completionListener = completionListener;

                return downloadTask.progress;
            }
        }

        DownloadTask downloadTask = new DownloadTask(key);
        downloadTask.progressListener = progressListener;
        downloadTask.completionListener = completionListener;

        registry.add(downloadTask);

        return downloadTask.progress;

    }

    /**
     * Unknown keys are ignored, and no entry is created.
     */
    public static void setValue(String key, float value) {

        for (DownloadTask downloadTask : (List<DownloadTask>) registry) {
            if (downloadTask.key.equals(key)) {
                downloadTask.setProgress(value);
                break;
            }
        }

    }

    /**
     * Reports the entry's isInProgress, and false for an unknown key.
     */
    public static boolean isEnabled(String key) {

        for (DownloadTask downloadTask : (List<DownloadTask>) registry) {
            if (downloadTask.key.equals(key)) {
                return downloadTask.isInProgress();
            }
        }

        return false;
    }

    public static void ensureEntry(String key) {
        for (DownloadTask downloadTask : (List<DownloadTask>) registry) {
            if (downloadTask.key.equals(key)) {
                return;
            }
        }

        registry.add(new DownloadTask(key));
    }

    public static void removeEntry(String key) {
        for (DownloadTask downloadTask : (List<DownloadTask>) registry) {
            if (downloadTask.key.equals(key)) {
                // Breaking right after the remove leaves the for-each before its iterator can
                // throw ConcurrentModificationException.
                registry.remove(downloadTask);
                break;
            }
        }

    }

    public static void resetEntry(String key) {
        for (DownloadTask downloadTask : (List<DownloadTask>) registry) {
            if (downloadTask.key.equals(key)) {
                downloadTask.cancel();
                break;
            }
        }
    }
}
