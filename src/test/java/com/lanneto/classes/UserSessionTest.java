package com.lanneto.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session across a restart of the app (a new process reads it again from the preferences):
 * a guest keeps its GUID but stays signed out; a sign-up keeps its token and account.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
	static final String GUEST = "a37f98f2-911a-4c4b-97cb-5de8ba4853cd";
	Context context;

	@Before
	public void freshProcess() {
		context = RuntimeEnvironment.getApplication();
		UserSession.instance = null;
	}

	UserSession afterRestart() {
		UserSession.instance = null;
		return UserSession.get(context);
	}

	@Test
	public void aGuestKeepsItsGuidButIsNotSignedIn() {
		// MainActivity and ChatMainActivity send a fresh install to the intro on this == test.
		assertTrue(UserSession.get(context).token == "noToken");

		UserSession.getAccount(context).setGuid(context, GUEST);
		UserSession guest = afterRestart();

		assertFalse(guest.token == "noToken");
		assertEquals(GUEST, guest.token);
		assertFalse(guest.isLoggedIn());
		assertFalse(guest.isSignedIn());
	}

	@Test
	public void aSignUpKeepsTokenAndAccountAndTheProfileReplyKeepsTheId() {
		UserSession.getAccount(context).setGuid(context, GUEST);
		UserSession.getSession(context).saveToken(context, "token-1");
		UserSession.getSession(context).saveAccountId(context, 42);
		UserAccount reply = new UserAccount();
		reply.firstName = "Ali";
		reply.lastName = "Rezaei";
		UserSession.saveAccount(context, reply);

		UserSession user = afterRestart();

		assertEquals("token-1", user.token);
		assertEquals("token-1", user.sessionId);
		assertTrue(user.isSignedIn());
		assertEquals(42, user.accountId);
		assertEquals(42, user.userId);
		assertEquals("Ali Rezaei", user.fullName);
	}
}
