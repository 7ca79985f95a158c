package com.lanneto.classes;

import android.content.Context;

/**
 * The signed-in account, kept in the app's preferences file. One object per process, whatever
 * accessor returns it; every setter saves its value and reloads the fields. token stays the
 * literal "noToken" until a guest GUID or a server token is saved (callers compare it with ==).
 * A guest has only the GUID as token; signing up also gives an account id, which is what being
 * logged in means.
 */
public class UserSession extends UserAccount {

	public static UserSession instance = null;

	public String token;
	public String sessionId;
	public int userId;
	public int id;
	public String phoneNumber;
	public String userImagePath;
	public String profileImage;
	public String accountName;

	public static UserSession getInstance(Context context) {
		if (instance == null) {
			instance = new UserSession();
			instance.reload(context);
		}
		return instance;
	}

	public static UserSession get(Context context) {
		return getInstance(context);
	}

	public static UserSession getSession(Context context) {
		return getInstance(context);
	}

	public static UserSession getUserSession(Context context) {
		return getInstance(context);
	}

	public static UserSession load(Context context) {
		return getInstance(context);
	}

	public static UserSession getAccount(Context context) {
		return getInstance(context);
	}

	/**
	 * Keeps the profile fields of account; its accountId is not read, since the account info
	 * replies carry no id.
	 */
	public static void saveAccount(Context context, UserAccount account) {
		PreferenceHelper.saveString(context, "FirstName", account.firstName);
		PreferenceHelper.saveString(context, "LastName", account.lastName);
		PreferenceHelper.saveString(context, "Email", account.email);
		PreferenceHelper.saveString(context, "BirthDate", account.birthDate);
		PreferenceHelper.saveInt(context, "Gender", account.gender);
		PreferenceHelper.saveString(context, "Job", account.job);
		PreferenceHelper.saveString(context, "AboutMe", account.aboutMe);
		PreferenceHelper.saveString(context, "ImagePath", account.imagePath);
		getInstance(context).reload(context);
	}

	void reload(Context context) {
		token = PreferenceHelper.loadString(context, "UserToken", "noToken");
		sessionId = token;
		accountId = userId = id = PreferenceHelper.loadInt(context, "UserAccountId", 0);
		phoneNumber = PreferenceHelper.loadString(context, "PhoneNumber", "");
		firstName = PreferenceHelper.loadString(context, "FirstName", "");
		lastName = PreferenceHelper.loadString(context, "LastName", "");
		fullName = accountName = firstName + " " + lastName;
		email = PreferenceHelper.loadString(context, "Email", "");
		birthDate = PreferenceHelper.loadString(context, "BirthDate", "");
		gender = PreferenceHelper.loadInt(context, "Gender", 0);
		job = PreferenceHelper.loadString(context, "Job", "");
		aboutMe = PreferenceHelper.loadString(context, "AboutMe", "");
		imagePath = userImagePath = profileImage = PreferenceHelper.loadString(context, "ImagePath", "");
	}

	public boolean isLoggedIn() {
		return accountId != 0;
	}

	public boolean isSignedIn() {
		return isLoggedIn();
	}

	public boolean isActive() {
		return isLoggedIn();
	}

	public void saveToken(Context context, String token) {
		PreferenceHelper.saveString(context, "UserToken", token);
		reload(context);
	}

	/**
	 * The guest's token: it lets the feed load but leaves the session logged out.
	 */
	public void setGuid(Context context, String guid) {
		saveToken(context, guid);
	}

	public void saveAccountId(Context context, int accountId) {
		PreferenceHelper.saveInt(context, "UserAccountId", accountId);
		reload(context);
	}

	public void setPhoneNumber(Context context, String phoneNumber) {
		PreferenceHelper.saveString(context, "PhoneNumber", phoneNumber);
		reload(context);
	}

	public void setName(Context context, String firstName, String lastName) {
		PreferenceHelper.saveString(context, "FirstName", firstName);
		PreferenceHelper.saveString(context, "LastName", lastName);
		reload(context);
	}

	public void setEmail(Context context, String email) {
		PreferenceHelper.saveString(context, "Email", email);
		reload(context);
	}

	public void setBirthDate(Context context, String birthDate) {
		PreferenceHelper.saveString(context, "BirthDate", birthDate);
		reload(context);
	}

	public void setGender(Context context, int gender) {
		PreferenceHelper.saveInt(context, "Gender", gender);
		reload(context);
	}

	public void saveImagePath(Context context, String imagePath) {
		PreferenceHelper.saveString(context, "ImagePath", imagePath);
		reload(context);
	}

	public void saveProfileImage(Context context, String imagePath) {
		saveImagePath(context, imagePath);
	}

	public void updateImage(Context context, String imagePath) {
		saveImagePath(context, imagePath);
	}
}
