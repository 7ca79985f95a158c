/*
 * Keeps blocked integer ids in a static list that is filled lazily from a comma-separated string
 * saved through DimensUtils under "BlockList". The list is written back after each change. Every
 * method that reads or changes the list calls loadBlockList first, so the saved string is parsed
 * once per process and later calls work on the list in memory.
 */
package com.lanneto.classes;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BlockList {

    public static List blockedIds = new ArrayList();
    /**
     * Guards loadBlockList so the saved string is parsed at most once; without it each call would
     * append the saved ids again.
     */
    private static boolean loaded = false;

    private static void Save(Context context) {
        // For ids [3, 7] this builds "3,7,"; split(",") drops the trailing empty piece when the
        // string is read back.
        String s = "";
        for (Integer i : (List<Integer>)blockedIds) {
            s += i + "," ;
        }
        DimensUtils.saveString(context, "BlockList", s);
    }

    private static void loadBlockList(Context context) {
        if (!loaded) {
            String vals = DimensUtils.loadString(context, "BlockList", "");
            if(!vals.equals("")) {
                String[] idss = vals.split(",");
                for (String id : idss) {
                    // Empty pieces, such as those from ",,", are skipped; any other piece must be
                    // a decimal integer or parseInt throws.
                    if(!id.equals(""))
                        blockedIds.add(Integer.parseInt(id));
                }
            }
            loaded = true;
        }
    }

    public static void unblock(Integer id, Context context) {
        loadBlockList(context);
        // With an Integer argument, remove works by equality, not by index, and the loop clears
        // every duplicate occurrence.
        while (blockedIds.contains(id)) {
            blockedIds.remove(id);
        }
        Save(context);
    }

    public static boolean isBlocked(int id, Context context) {
        loadBlockList(context);
        return blockedIds.contains(id);
    }

    public static boolean isBlockedId(String id, Context context) {
        // The literals "me" and "Event" are never blocked and do not load the list; any other id
        // must parse as an integer or NumberFormatException is thrown.
        if (id.equals("me") || id.equals("Event"))
            return false;
        return isBlocked(Integer.parseInt(id), context);
    }

    public static void block(int id, Context context) {
        loadBlockList(context);
        // Duplicates are skipped, and storage is written only when the list actually changed.
        if (!blockedIds.contains(id)) {
            blockedIds.add(id);
            Save(context);
        }

    }

}
