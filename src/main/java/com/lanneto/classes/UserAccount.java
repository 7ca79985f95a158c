/*
 * Holds a user account's profile data, built from one of three kinds of server JSON or left at its
 * defaults. The one-argument constructor reads a full profile, and the typed constructor reads the
 * smaller records of like, follow and search lists. The class also handles the new-friend batch
 * that GetNewAccountsTask saves in preferences: loadCachedNewFriends parses that batch once and
 * then clears it, and fetchNewFriends starts a fresh download.
 */
package com.lanneto.classes;

import android.content.Context;

import com.lanneto.Managers.ImageLoaderManager;
import com.lanneto.Managers.ServerUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount implements Cloneable
{
	public String fullName;
	public String firstName = "";
	public String lastName = "";
	public String imagePath = "";
	public String email = "";
	public boolean isBlocked = false;
	public int gender = 0;
	public int cityId = 0;
	public int stateId = 0;
	public String birthDate = "";
	public int postsCount = 0;
	public int likesCount = 0;
	public String job = "";
	public String aboutMe = "";
	public int accountId;
	public int relationId;
	public int followedCount = 0;
	public int followersCount = 0;
	public boolean isFollow = false;
	// The edit form's height, weight, city and education; sent by UpdateAccountTask, not read back.
	public int score = 0;
	public int level = 0;
	public int rank = 0;
	public int age = 0;

	public UserAccount() {

	}

	public UserAccount(JSONObject account) throws JSONException
	{
		this.firstName = account.getString("FirstName").replace("\n", "");
		this.lastName = account.getString("LastName").replace("\n", "");
		// Newlines are removed from both names before fullName joins them with one space.
		this.fullName = this.firstName + " " + this.lastName;
		this.imagePath = account.getString("ImagePath");
		this.email = account.getString("Email");
		this.isBlocked = account.getBoolean("IsBlocked");
		this.gender = account.getInt("Gender");
		this.birthDate = account.getString("BirthDate");
		this.job = account.getString("Job");
		this.aboutMe = account.getString("AboutMe") + "";
		this.isFollow = account.getBoolean("IsFollow");
		this.followedCount = account.getInt("FollowedCount");
		this.followersCount = account.getInt("FollowersCount");

		if (this.imagePath != null && !this.imagePath.equals("null") && !this.imagePath.equals("")) {
			this.imagePath = ServerUrls.fileServerUrl + this.imagePath;
			// Here imagePath ends up as the thumbnail path of the full URL, whereas the typed
			// constructor keeps the full URL.
			this.imagePath = PreferenceHelper.thumbnailPath(this.imagePath);
		}
		else
		{
			this.imagePath = "";
		}
	}

	public UserAccount(JSONObject account, UserListType type) throws JSONException {
		// profile, and any other value, reads nothing, so only the defaults remain: fullName stays
		// null and imagePath stays empty.
		switch (type) {
			case liker:
				this.relationId = account.getInt("LikeId");
				this.accountId = account.getInt("UserAccountId");
				this.fullName = account.getString("UserFullName");
				this.imagePath = account.getString("ImagePath");
				break;
			case follow:
				this.relationId = account.getInt("FollowId");
				this.accountId = account.getInt("UserAccountId");
				this.fullName = account.getString("UserFullName");
				this.imagePath = account.getString("ImagePath");
				break;
			// Search results carry no relation id, and their names keep any newlines.
			case searched:
				this.accountId = account.getInt("Id");
				this.firstName = account.getString("FirstName");
				this.lastName = account.getString("LastName");
				this.imagePath = account.getString("ImagePath");
				this.fullName = this.firstName + " " + this.lastName;
				break;
			default:
				break;
		}

		if (this.imagePath != null && !this.imagePath.equals("null") && !this.imagePath.equals("")) {
			this.imagePath = ServerUrls.fileServerUrl + this.imagePath;
		} else {
			this.imagePath = "";
		}
	}

	public static UserAccount[] loadCachedNewFriends(Context activity) throws JSONException {
		String batch = PreferenceHelper.loadString(activity, "NewFriends", "");
		UserAccount[] newFriends =  new UserAccount[0];

		// An empty stored batch returns an empty array.
		if (!batch.equals("")) {
			JSONArray jArray =new JSONArray(batch);
			newFriends = new UserAccount[jArray.length()];

			for (int i = 0; i < jArray.length(); ++i) {
				JSONObject json_data = jArray.getJSONObject(i);

				newFriends[i] = new UserAccount(json_data, UserListType.searched);

				if (!newFriends[i].imagePath.equals("")) {
					ImageLoaderManager.imageLoader.loadImage(newFriends[i].imagePath, ImageLoaderManager.cachedDisplayOptions, null);
				}
			}
		}

		// The key is cleared only after a successful parse. A JSONException is thrown before this
		// line and leaves the batch stored.
		PreferenceHelper.saveString(activity, "NewFriends", "");

		return newFriends;
	}

	public static void fetchNewFriends(Context activity) {
		// The result arrives later through FindFriendActivity's handler, not as a return value.
		TaskExecutor.executeTask(new GetNewAccountsTask(activity));
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
