/*
 * Static helpers shared by the chat code: display-unit and interpolation math, JPEG saving and
 * path rewriting under a hidden external-storage directory, Base64 text conversion, and typed
 * reads and writes against one private shared-preferences file. The methods are independent.
 * dpToPx caches the screen density in a static field on first use. The preference getters and
 * setters pair up only because every one opens the same file name.
 */
package com.taltadex.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class AppUtils {
    /**
     * Zero means not yet read; dpToPx fills it once from the system display metrics and reuses it
     * afterwards.
     */
    private static float density = 0;
    /**
     * Linear interpolation with no clamping: t of 0 gives v1, 1 gives v2, and lerp(10, 20, 0.25)
     * gives 12.5, while t outside 0..1 extrapolates.
     */
    public static float lerp(float v1, float v2, float t) {
        return v1 + (v2-v1) * t;
    }

    public static int dpToPx(int dp) {
        if(density == 0) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        // The cast truncates toward zero, so at density 1.5 a 3 dp value gives 4.5 and returns 4
        // px.
        return (int) (dp * density);
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 and writes it under the hidden directory,
     * returning the full path; fileName may contain subfolders. A null bitmap writes nothing and
     * returns an empty string.
     */
    public static String saveBitmap(Bitmap bm, String fileName) {
        if (bm != null) {
            String abrakDirPath = Environment.getExternalStorageDirectory() + File.separator + ".Abrak/" + fileName;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            File file = new File(abrakDirPath);

            // Rebuilds the parent directory by dropping the last "/" segment, so fileName
            // "img/a.jpg" yields a directory ending in "img/", which mkdirs creates with any
            // missing ancestors before the file is opened.
            String[] parts = abrakDirPath.split("/");
            String path = "";
            for (int i = 0; i < parts.length - 1; i++) {
                path += parts[i] + "/";
            }

            File directory = new File(path);
            directory.mkdirs();

            // An IOException is only printed and the path below is returned either way, so callers
            // that need the file should check it with fileExists.
            try {
                file.createNewFile();
                FileOutputStream fo = new FileOutputStream(file);
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    fo.close();
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

            return abrakDirPath;
        } else {
            return "";
        }
    }

    /**
     * Prefixes the last path segment with "Big-" while keeping the folder, so "/x/y/a.jpg" becomes
     * "/x/y/Big-a.jpg" (the empty first split part restores the leading slash) and a bare "a.jpg"
     * becomes "Big-a.jpg".
     */
    public static String getBigImagePath(String path) {
        String bigImagePath = "";
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            bigImagePath += parts[i] + "/";
        }

        bigImagePath += "Big-" + parts[parts.length-1];
        return bigImagePath;
    }

    public static String encodeBase64(String b, String charSetName) throws UnsupportedEncodingException {
         // Encodes the string's UTF-8 bytes; the DEFAULT flag lets the encoder wrap long output
         // with line breaks, which decodeBase64 accepts back.
         return Base64.encodeToString(b.getBytes("UTF-8"), Base64.DEFAULT);
    }

    public static void savePrefInt(Context context, String key, int value) {
        // Every preference helper opens this same file in private mode; commit writes
        // synchronously on the calling thread and its success result is discarded.
        SharedPreferences settingsPrefs = context.getSharedPreferences("com.lanneto.abrak.UsingPreferences_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    public static void savePrefString(Context context, String key, String value) {
        SharedPreferences settingsPrefs = context.getSharedPreferences(
                "com.lanneto.abrak.UsingPreferences_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void savePrefBoolean(Context context, String key, boolean value) {
        SharedPreferences settingsPrefs = context.getSharedPreferences(
                "com.lanneto.abrak.UsingPreferences_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The parent must be a ViewGroup or the cast throws; only its direct children are changed,
     * then the parent itself.
     */
    public static void setChildrenVisibility(View parent, int visibility) {
        for(int i=0; i <((ViewGroup)parent).getChildCount(); i++) {
            ((ViewGroup)parent).getChildAt(i).setVisibility(visibility);
        }
        parent.setVisibility(visibility);
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        SharedPreferences settingsPrefs = context.getSharedPreferences("com.lanneto.abrak.UsingPreferences_preferences", Context.MODE_PRIVATE);
        return settingsPrefs.getInt(key, defaultValue);

    }

    /**
     * Returns a boxed Boolean built from the primitive lookup, so the value is never null.
     */
    public static Boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences settingsPrefs = context.getSharedPreferences(
                "com.lanneto.abrak.UsingPreferences_preferences", Context.MODE_PRIVATE);
        return settingsPrefs.getBoolean(key, defaultValue);
    }

    public static String twoDigits(int num) {
        // Pads single-digit values with a leading zero, so 7 becomes "07" and 12 stays "12".
        return num < 10 ? "0" + num : num + "";
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        SharedPreferences settingsPrefs = context.getSharedPreferences(
                "com.lanneto.abrak.UsingPreferences_preferences", Context.MODE_PRIVATE);
        return settingsPrefs.getString(key, defaultValue);
    }

    public static String decodeBase64(String data, String charSetName) throws UnsupportedEncodingException {
        return new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
    }

    public static boolean fileExists(String path) {
        File file = new File(path);

        // isFile is false for directories as well as for missing paths.
        return file.isFile();
    }

    /**
     * Re-roots a path under the hidden directory by dropping its first three "/" parts:
     * "/a/b/c/d.jpg" splits into "", "a", "b", "c", "d.jpg", so only "/c/d.jpg" is appended.
     */
    public static String getAbrakDirPath(String filePath) {
        File file = new File(filePath);
        String[] parts = filePath.split("/");
        String abrakDirPath = Environment.getExternalStorageDirectory() + "/.Abrak";
        for (int i = 3; i < parts.length; i++) {
            abrakDirPath += "/" + parts[i];
        }

        return abrakDirPath;
    }
}
