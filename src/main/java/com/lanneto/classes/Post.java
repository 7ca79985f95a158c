/*
 * Holds one post's data and serves as the entry point for post actions, each of which starts one
 * of the async tasks or a DatabaseManager call. The JSON constructor builds a post from a server
 * reply and turns relative image paths into full file-server URLs. The default constructor makes a
 * placeholder whose ids and field also seed feed requests. Like, unlike, bookmark and delete
 * change the in-memory fields and then the local database copy, while network actions report back
 * through FeedActivity or toasts.
 */
package com.lanneto.classes;

import android.content.Context;
import android.widget.Toast;

import com.lanneto.Managers.DatabaseManager;
import com.lanneto.Managers.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class Post implements Cloneable
{
	public String body;
	public int accountId;
	public String userFullName;
	public String accountImagePath;
	public int totalLiked;
	public int totalComments;
	public String fieldId;
	public boolean liked;
	public boolean bookmarked;
	public String imagePath;
	public String localImagePath;
	public String createDateTime;
	public int totalVisited;
	public boolean isPinned;
	public boolean isHidden;
	public int postId;
	public int accountOrder;

	public Post()
	{
		this.body = "در حال دریافت...";
		// These defaults are what loadPosts sends when it is given this placeholder. GetPostsTask
		// leaves account 0 and an empty field out of the request.
		this.postId = 1;
		this.accountId = 0;
		this.userFullName = "";
		this.accountImagePath = "";
		this.totalLiked = 0;
		this.totalComments = 0;
		this.fieldId = "";
		this.liked = false;
		this.imagePath = "";
		this.localImagePath = "";
		this.createDateTime = "";
		this.totalVisited = 0;
	}

	public Post(JSONObject post) throws JSONException
	{
		// Each get call throws JSONException when its key is missing, so a reply lacking any of
		// these fields yields no Post.
		this.postId = post.getInt("PostId");
		this.body = post.getString("Body");
		this.accountId = post.getInt("AccountId");
		this.userFullName = post.getString("UserFullName").replace("\n", "");
		this.accountImagePath = post.getString("AccountImagePath");
		this.totalLiked = post.getInt("totalLiked");
		this.totalComments = post.getInt("TotalComment");
		this.fieldId = post.getString("FieldId");
		this.liked = (post.getInt("liked") > 0);
		this.imagePath = post.getString("PostImagePath");
		this.createDateTime = post.getString("CreateDateTime");
		this.totalVisited = post.getInt("TotalVisited");

		// getString returns a JSON null as the text "null", so it is treated like an empty path.
		// Example: PostImagePath "/a.jpg" becomes fileServerUrl + "/a.jpg", and localImagePath
		// becomes the thumbnail path derived from that URL.
		if (this.imagePath != null && !this.imagePath.equals("null") && !this.imagePath.equals("")) {
			this.imagePath = ServerUrls.fileServerUrl + this.imagePath;
			this.localImagePath = PreferenceHelper.thumbnailPath(this.imagePath);
		}
		else
		{
			this.imagePath = "";
			this.localImagePath = "";
		}

		if (this.accountImagePath != null && !this.accountImagePath.equals("null") && !this.accountImagePath.equals("")) {
			this.accountImagePath = ServerUrls.fileServerUrl + this.accountImagePath;
		}
		else
		{
			this.accountImagePath = "";
		}
	}

	final void Like(Context activity)
	{
		this.liked = true;
		this.totalLiked++;

		updateCache(activity);
	}

	public static void loadPost(Context activity, int postId)
	{
		TaskExecutor.executeTaskWithParams(new GetPostTask(activity), new String[]{String.valueOf(postId)});
	}

	public static void loadPosts(Context activity, Post post, String recoveryMechanism, boolean isFollowing)
	{
		TaskExecutor.executeTaskWithParams(new GetPostsTask(activity), new String[]{String.valueOf(post.postId), String.valueOf(post.accountId), post.fieldId, recoveryMechanism, String.valueOf(isFollowing)});
	}

    public static void refreshPost(Context activity, Post post, boolean isFollowing) {
        // isFollowing is passed in as PostRefreshTask's refresh flag.
        TaskExecutor.executeTaskWithParams(new PostRefreshTask(activity, isFollowing), new Post[]{post});
    }

	public static Post[] loadLocalPosts(Context activity) {
		DatabaseManager databaseManager = new DatabaseManager(activity);

		// Runs the database query on the calling thread.
		return databaseManager.getArchivedPosts();
	}

	final void unlike(Context activity)
	{
		this.liked = false;
		this.totalLiked--;

		updateCache(activity);
	}

	private void addBookmark(Context activity) {
		Toast.makeText(activity, "بایگانی شد", Toast.LENGTH_LONG).show();

		this.bookmarked = true;

		// Updating and archiving run on a new thread, so they finish after this method returns.
		new Thread(new PostUpdateRunnable(this, activity)).start();
	}

	private void removeBookmark(Context activity) {
		Toast.makeText(activity, "از بایگانی حذف شد", Toast.LENGTH_LONG).show();

		this.bookmarked = false;

		// Unlike addBookmark, this method does its database work on the calling thread.
		updateCache(activity);
		removeFromBookmarks(activity);
	}

	final void removeLocally(Context activity)
	{
        new DatabaseManager(activity).deletePost(this);
	}

	final void storeLocally(Context activity) {
		new DatabaseManager(activity).archivePost(this);
	}

	private void removeFromBookmarks(Context activity) {
		new DatabaseManager(activity).deleteArchivedPost(this);
	}

	public void Delete(Context activity)
	{
		// someone else's post is only removed from this device
		if (this.accountId != UserSession.getInstance(activity).accountId) {
			// Sends the same retryHandler message that DeletePostTask sends after a confirmed
			// delete. The context must be a FeedActivity.
			removeLocally(activity);
            ((FeedActivity)activity).retryHandler.obtainMessage(0, postId).sendToTarget();
        }
		else
            new DeletePostTask(this, activity).execute(new String[0]);
	}

	public void Upload(Context activity)
	{
        new CreatePostTask(this, activity).execute(new String[0]);
	}

	public void cachePost(Context activity, boolean isFollowing)
	{
        new DatabaseManager(activity).savePost(this, isFollowing);
	}

	public void toggleLike(Context activity)
	{
		// Only the flag flips here; totalLiked changes when LikePostTask applies the server reply.
		if (this.liked) {
			this.liked = false;
		}
		else
		{
			this.liked = true;
		}
		TaskExecutor.executeTask(new LikePostTask(this, activity));
	}

	public void toggleBookmark(Context activity) {
		if (this.bookmarked) {
			removeBookmark(activity);
		}
		else
		{
			addBookmark(activity);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone copies every field. The String fields can be shared because strings are
		// immutable.
		return super.clone();
	}

	public void report(Context activity)
	{
		new ReportPostTask(this, activity).execute(new String[0]);
	}

	public void updateCache(Context activity) {
		new DatabaseManager(activity).updatePost(this);
	}
}
