/*
 * Keeps a process-wide static list of followed accounts. The list is filled first from the local
 * database and then from the server page by page, through FetchFollowersTask. loadFollowers does
 * nothing unless the list is empty and no load is running; refreshFollowers fetches again whenever
 * no load is running; isFollowing looks ids up in the list. The loading flag, the lastFollowId
 * cursor and the fetchedCount page size are shared with FetchFollowersTask, which updates them as
 * pages arrive.
 */
package com.lanneto.classes;

import android.content.Context;

import com.taltadex.abrakchat.ContactListFragment;
import com.lanneto.Managers.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class FollowerManager {
    /**
     * Raw list holding UserAccount items; readers cast it when iterating.
     */
    public static List followers = new ArrayList();
    /**
     * While true, isFollowing returns 2 instead of searching the list.
     */
    static boolean loading = false;
    /**
     * relationId of the last entry in the list, sent as the paging cursor.
     */
    static int lastFollowId = 0;
    /**
     * Size of the last page parsed; set to 0 after a failure.
     */
    static int fetchedCount = 0;

    /**
     * Loads the list from the database first if it is empty, then removes the first account with a
     * matching id from both the database and the list. The loop breaks right after removal, so it
     * never iterates over the changed list.
     */
    public static void Delete(Context context, int followedId){
        ContactListFragment.checkAccess(followedId, context);
        loadFromDatabase(context);
        DatabaseManager db = new DatabaseManager(context);
        for (UserAccount ua : (List<UserAccount>) followers){
            if (ua.accountId==followedId) {
                db.deleteFollowing(ua);
                followers.remove(ua);
                break;
            }
        }
    }

    /**
     * Searches linearly, and only when no load is running, since the list may be incomplete during
     * one. Example: with loading false and an entry whose accountId is 42, isFollowing(42) gives
     * 1.
     */
    public static int isFollowing(int otherAccountId){
        int result = 0;
        if (!loading){
            for (UserAccount ua : (List<UserAccount>) followers){
                if (ua.accountId==otherAccountId) {
                    result = 1; // means isFollowed
                    break;
                }
            }
        } else {
            result = 2; // means Unknown, followers are being loaded
        }

        return result;
    }

    public static void loadFollowers(Context context){

        if (followers.size()<=0 && !loading) { // not already loaded

            // If an earlier run saved that every page arrived, loading stays false, so isFollowing
            // answers from the list during the fetch below. Otherwise loading stays true until a
            // short page or a failure clears it.
            if (PreferenceHelper.loadBoolean(context, "LoadingFollowersFinished", false)) {
                loading = false;
            } else {
                loading = true;
            }
            // The database copy fills the list and sets lastFollowId before the fetch, so the
            // first request carries the last stored relationId.
            loadFromDatabase(context);

            FollowerManager followerManager = new FollowerManager();
            followerManager.fetchPage(context);
        }
    }

    public static void refreshFollowers(Context context){
        // Returns at once while a load is in flight; otherwise requests a ContactListFragment
        // refresh, reloads from the database if the list is empty, and fetches from the current
        // cursor.
        if (loading) return;
        ContactListFragment.requestRefresh();
        loadFromDatabase(context);

        FollowerManager followerManager = new FollowerManager();
        followerManager.fetchPage(context);
    }

    /**
     * The instance exists only to act as the task's owner; all state is static.
     */
    private void fetchPage(Context context){
        TaskExecutor.executeTask(new FetchFollowersTask(this, context));
    }

    /**
     * Fills the list only when it is empty, so this method adds no duplicates. lastFollowId
     * becomes the relationId of the last database row, or 0 when there are none. Example: rows
     * with relationIds 3, 8 and 15 leave it at 15.
     */
    private static void loadFromDatabase(Context context){
        if (followers.size()<=0){
            DatabaseManager db = new DatabaseManager(context);
            UserAccount[] dblist = db.getFollowings();
            followers.clear();
            if (dblist.length>0){
                for (UserAccount ua : dblist){
                    followers.add(ua);
                }
                lastFollowId = ((UserAccount)followers.get(followers.size()-1)).relationId;
            } else {
                lastFollowId = 0;
            }
        }
    }

}
