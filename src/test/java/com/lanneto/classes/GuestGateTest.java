package com.lanneto.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lanneto.abrak.PleaseSignInActivity;
import com.lanneto.abrak.R;
import com.lanneto.abrak.SignInActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A guest who reports a post is sent to PleaseSignInActivity, which leads on to the sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestGateTest {

	@Test
	public void aGuestsReportOpensPleaseSignIn() {
		Context context = RuntimeEnvironment.getApplication();
		UserSession.instance = null;
		UserSession.getAccount(context).setGuid(context, "a37f98f2-911a-4c4b-97cb-5de8ba4853cd");
		Post post = new Post();
		post.postId = 7;
		new ReportClickListener2(new PostAdapter2(context, 0, 0, new ArrayList(), post)).onClick(null);

		Intent gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PleaseSignInActivity.class.getName(), gate.getComponent().getClassName());
		assertEquals("Report", gate.getStringExtra("Action"));
		assertEquals(7, gate.getIntExtra("ExtraInfo", 0));

		PleaseSignInActivity please = Robolectric.buildActivity(PleaseSignInActivity.class, gate).setup().get();
		assertTrue(((TextView) please.findViewById(R.id.tv_info)).getText().toString().contains("ثبت نام"));
		please.SignIn(null);
		assertEquals(SignInActivity.class.getName(), shadowOf(please).getNextStartedActivity().getComponent().getClassName());
	}
}
