/*
 * Holds one comment on a post, filled either from a server JSON object or field by field for a
 * comment typed locally. Delete and Upload hand the comment itself to background tasks through
 * TaskExecutor. loadComments starts a LoadCommentsTask with the post id, comment id and recovery
 * string, in that order, as string parameters. The results come back through handlers on the
 * comments activity, not through this object.
 */
package com.lanneto.classes;

import android.content.Context;

import com.lanneto.Managers.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements Cloneable {
	public int postId = 0;
	public int id = 0;
	/**
	 * A nonzero localId marks a comment created on this device; PostCommentTask copies it into its
	 * reply, and the adapter hides the delete control while it is nonzero.
	 */
	public int localId =0;
	public int accountId =0;
	public String userName = "";
	public String avatarPath = "";
	public String body = "";
	public String createdAt = "";
	public CommentState state = CommentState.none;

	
	public void Delete(Context context) {
		TaskExecutor.executeTask(new DeleteCommentTask(this, context));
	}
	
	public Comment(JSONObject json) throws JSONException {
		this.id = json.getInt("CommentId");
		this.postId = json.getInt("PostId");
		this.accountId = json.getInt("AccountId");
		
		this.userName = json.getString("UserFullName").replace("\n", "");
		this.avatarPath= json.getString("AccountImagePath");
		this.body= json.getString("Body");
		this.createdAt= json.getString("CreateDateTime");
		
		// The server may send the literal text "null". That value and empty paths become "", and
		// any other relative path gets the social server base URL in front.
		if (avatarPath!=null && !avatarPath.equals("null") && !avatarPath.equals("")) {
			avatarPath = ServerUrls.socialServerUrl + avatarPath;
		}else {
			avatarPath ="";
		}
	}

	public Comment() {
		
	}

	public static void loadComments(Context context, Comment comment, String recoveryMechanism) {
		TaskExecutor.executeTaskWithParams(new LoadCommentsTask(context), 
				String.valueOf(comment.postId),
				String.valueOf(comment.id),
				recoveryMechanism);
	}

	public void Upload(Context context) {
		// The state is set before the request is queued, so a row bound meanwhile sees uploading
		// rather than none.
		state = CommentState.uploading;
		TaskExecutor.executeTask(new PostCommentTask(this, context));
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
