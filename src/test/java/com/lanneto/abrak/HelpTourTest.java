package com.lanneto.abrak;

import static com.taltadex.abrakchat.Messenger.account;
import static com.taltadex.abrakchat.Messenger.signIn;
import static com.taltadex.abrakchat.Messenger.swipe;
import static com.taltadex.abrakchat.Messenger.tap;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanneto.Managers.HelpOverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * The help tours: the intro tour is swiped through to "Get started"; the contest tour's overlay is started by
 * TrackInfoActivity's OK, and the screens of a first post step it to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTourTest {

	@Test
	public void theIntroTourMovesAPageASwipeAndGetStartedEndsItOnTheLast() throws Exception {
		IntroHelpActivity help = Robolectric.buildActivity(IntroHelpActivity.class).setup().get();
		View getStarted = help.findViewById(R.id.btn_get_started);
		assertTrue(getStarted.isShown());
		tap(getStarted);
		assertFalse(help.isFinishing());

		View window = help.getWindow().getDecorView();
		for (int page = 1; page <= 5; page++) {
			swipe(window, help.screenWidth * 0.75f, help.screenHeight / 2f, -help.screenWidth / 2f);
			assertEquals(page, help.progress, 0);
		}
		tap(getStarted);
		assertTrue(help.isFinishing());
	}

	@Test
	public void aDragFromPageFourPastTheLastShowsTheSmallPhone() throws Exception {
		IntroHelpActivity help = Robolectric.buildActivity(IntroHelpActivity.class).setup().get();
		View window = help.getWindow().getDecorView();
		for (int page = 1; page <= 4; page++)
			swipe(window, help.screenWidth * 0.75f, help.screenHeight / 2f, -help.screenWidth / 2f);
		swipe(window, help.screenWidth * 0.9f, help.screenHeight / 2f, -help.screenWidth * 1.2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(5, help.progress, 0);
		assertEquals(1, help.smallPhone.getAlpha(), 0);
	}

	@Test
	public void theOkButtonStartsTheOverlayAndTheFirstPostStepsItToTheEnd() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		signIn(context, account("Tour"));
		TrackInfoActivity info = Robolectric.buildActivity(TrackInfoActivity.class).setup().get();

		info.findViewById(R.id.btn_ok).performClick();
		Intent started = shadowOf(info).getNextStartedService();
		assertEquals(HelpOverlayService.class.getName(), started.getComponent().getClassName());
		Intent contest = shadowOf(info).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), contest.getComponent().getClassName());
		assertEquals("t", contest.getStringExtra("Field"));
		assertTrue(info.isFinishing());

		ServiceController<HelpOverlayService> service = Robolectric.buildService(HelpOverlayService.class, started).create();
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
		View overlay = windows.get(windows.size() - 1);
		assertTrue(HelpOverlayService.isShowing);
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.h0_0).getVisibility());

		// Step 0 points at the new-post button; tapping it hides the step and opens the upload screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, contest).setup().get();
		main.OpenDrop(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, overlay.findViewById(R.id.h0_0).getVisibility());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UploadPostNewActivity.class.getName(), next.getComponent().getClassName());

		// Step 1 shows once the field buttons are out; while it shows only the contest fields answer.
		UploadPostNewActivity upload = Robolectric.buildActivity(UploadPostNewActivity.class, next).setup().get();
		waitFor(() -> overlay.findViewById(R.id.h1_2).getVisibility() == View.VISIBLE);
		upload.OnFieldClicked(upload.findViewById(R.id.tanz));
		assertEquals("", upload.post.fieldId);
		assertEquals("بر روی قسمت مشخص شده تپ کن", ShadowToast.getTextOfLatestToast());

		upload.OnFieldClicked(upload.findViewById(R.id.track_2));
		assertEquals("t02", upload.post.fieldId);
		waitFor(() -> overlay.findViewById(R.id.h1_2).getVisibility() == View.GONE
				&& overlay.findViewById(R.id.h2_0).getVisibility() == View.VISIBLE);

		// Sending the post hides the last step and stops the overlay; the system then destroys it.
		((EditText) upload.findViewById(R.id.et_body)).setText("avalin");
		upload.Upload(null);
		for (int i = 0; i < 20 && !shadowOf(service.get()).isStoppedBySelf(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(View.GONE, overlay.findViewById(R.id.h2_0).getVisibility());
		service.destroy();
		assertFalse(HelpOverlayService.isShowing);
		assertFalse(overlay.isAttachedToWindow());
	}
}
