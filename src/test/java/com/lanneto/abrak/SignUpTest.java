package com.lanneto.abrak;

import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.droid4you.util.cropimage.CropImage;
import com.lanneto.Managers.SmsReceiver;
import com.lanneto.classes.PreferenceHelper;
import com.lanneto.classes.UserSession;
import com.lanneto.server.Store;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Before the feed: the guest start, the sign-up pages of SignInActivity against the stand-in
 * server (phone number, code, the existing user's account, the new user's form and photo), the
 * activation SMS; and the rules the pages check.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
	private static int phones = 0;
	private Context context;
	private Store store;
	private String phone;

	@Before
	public void setUp() throws Exception {
		store = server().store;
		context = RuntimeEnvironment.getApplication();
		// The phone page reads the device's own number.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		UserSession.instance = null;
		SignInActivity.isRegistered = true;
		SignInActivity.userId = null;
		SignInActivity.phoneNumber = null;
		phone = "0936" + (1000000 + ++phones);
	}

	@Test
	public void guestStartReachesTheFeed() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		intro.findViewById(R.id.start).performClick();

		assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
		UserSession session = UserSession.getSession(context);
		assertEquals("a37f98f2-911a-4c4b-97cb-5de8ba4853cd", session.token);
		assertFalse(session.isLoggedIn());
	}

	@Test
	public void aPhoneNumberGetsATokenThroughTheServer() throws Exception {
		shadowOf(context.getSystemService(TelephonyManager.class)).setLine1Number(phone);
		SignInActivity page = codePage();
		// The number is this device's, so the code the server sent is filled in.
		String code = text(page, R.id.et_verify_code);
		assertEquals(store.codes.get(phone), code);

		page.VerifyCode(null);
		waitFor(() -> UserSession.getSession(context).isLoggedIn());
		Store.Account account = store.byPhone(phone);
		assertEquals(account.token, UserSession.getSession(context).token);
		assertEquals(account.id, UserSession.getSession(context).accountId);
		assertEquals("", PreferenceHelper.loadString(context, "PendingVerifyCode", "-"));
	}

	@Test
	public void anExistingUserLandsOnTheFeedWithTheAccountLoaded() throws Exception {
		synchronized (store) {
			Store.Account account = store.newAccount(phone);
			account.firstName = "Sara";
			account.lastName = "Karimi";
			account.email = "sara@mail.example";
		}
		SignInActivity page = codePage();
		verify(page, store.codes.get(phone));

		waitFor(() -> page.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		UserSession session = UserSession.getSession(context);
		assertEquals("Sara", session.firstName);
		assertEquals("Karimi", session.lastName);
		assertEquals("sara@mail.example", session.email);
	}

	@Test
	public void aNewUsersFormReachesTheServer() throws Exception {
		SignInActivity page = formPage();
		((EditText) page.findViewById(R.id.et_first_name)).setText("Nima");
		((EditText) page.findViewById(R.id.et_last_name)).setText("Rad");
		((EditText) page.findViewById(R.id.et_mail)).setText("nima@mail.example");
		page.girlToggle.performClick();
		page.boyToggle.performClick();
		// The picker opens on 1368/1/21, which is 10 April 1989.
		page.ChangeBorn(page.findViewById(R.id.btn_age));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1368/1/21", text(page, R.id.btn_age));

		page.CompleteRegister(null);
		waitFor(() -> page.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		Store.Account account = store.byPhone(phone);
		assertEquals("Nima", account.firstName);
		assertEquals("Rad", account.lastName);
		assertEquals("nima@mail.example", account.email);
		assertEquals(1, account.gender);
		assertEquals("4/10/1989 12:00:00 AM", account.birthDate);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theProfilePhotoIsCroppedAndUploaded() throws Exception {
		File picked = new File(context.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		SignInActivity page = formPage();

		page.ChangeImage(null);
		Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
		shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		waitFor(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
		Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());

		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(() -> !UserSession.getSession(context).profileImage.equals(""));

		Store.Account account = store.byPhone(phone);
		assertTrue(UserSession.getSession(context).profileImage.endsWith("Big-" + account.imagePath.substring(account.imagePath.lastIndexOf('/') + 1)));
		byte[] uploaded = store.files.get(account.imagePath);
		Bitmap image = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
		assertEquals(800, image.getWidth());
		assertEquals(800, image.getHeight());
		assertEquals(new File(Environment.getExternalStorageDirectory(), ".Abrak/profile.jpg").length(), uploaded.length);
	}

	@Test
	public void anActivationSmsFillsTheCode() throws Exception {
		SignInActivity page = codePage();
		String code = store.codes.get(phone);
		EditText codeField = (EditText) page.findViewById(R.id.et_verify_code);
		assertEquals("", codeField.getText().toString());

		// The manifest's SmsReceiver, registered here since the test's manifest lists no receivers.
		context.registerReceiver(new SmsReceiver(), new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { smsPdu("982000", "کد فعال سازی شما: " + code) });
		context.sendOrderedBroadcast(sms, null);
		waitFor(() -> UserSession.getSession(context).isLoggedIn());

		assertEquals(code, codeField.getText().toString());
		assertEquals(store.byPhone(phone).token, UserSession.getSession(context).token);
	}

	@Test
	public void aWrongNumberIsNotSent() {
		SignInActivity page = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) page.findViewById(R.id.et_phone_number)).setText("0912345678");
		page.SendNumber(null);

		assertEquals("لطفا شمارتو درست وارد کن", ShadowToast.getTextOfLatestToast());
		assertEquals("EnterPhoneNumber", PreferenceHelper.loadString(context, "SignInLevel", ""));
		assertNull(store.codes.get("0912345678"));
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		SignInActivity page = codePage();
		String wrong = store.codes.get(phone).equals("11111") ? "22222" : "11111";
		verify(page, wrong);

		waitFor(() -> "کد فعالسازی نامعتبر".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("noToken", UserSession.getSession(context).token);
		assertEquals("EnterVeifyCode", PreferenceHelper.loadString(context, "SignInLevel", ""));
	}

	@Test
	public void theFormNeedsAName() throws Exception {
		SignInActivity page = formPage();
		((EditText) page.findViewById(R.id.et_first_name)).setText("  ");
		((EditText) page.findViewById(R.id.et_last_name)).setText("");
		page.CompleteRegister(null);

		assertEquals("نام و یا نام خانوادگی خودتو وارد کن", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	/** SignInActivity after its phone page sent the number and the code page showed. */
	private SignInActivity codePage() throws Exception {
		ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
		SignInActivity page = controller.get();
		((EditText) page.findViewById(R.id.et_phone_number)).setText(phone);
		page.SendNumber(null);
		waitFor(() -> page.findViewById(R.id.et_verify_code) != null);
		return page;
	}

	/** A new user's SignInActivity on the form page, signed in with the server's token. */
	private SignInActivity formPage() throws Exception {
		SignInActivity page = codePage();
		verify(page, store.codes.get(phone));
		waitFor(() -> page.findViewById(R.id.et_first_name) != null);
		return page;
	}

	private void verify(SignInActivity page, String code) {
		((EditText) page.findViewById(R.id.et_verify_code)).setText(code);
		page.VerifyCode(null);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A GSM SMS-DELIVER PDU from a numeric sender, with the body in UCS-2. */
	private static byte[] smsPdu(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		pdu.write(from.length());
		pdu.write(0x81);
		for (int i = 0; i < from.length(); i += 2) {
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | from.charAt(i) - '0');
		}
		pdu.write(0x00);
		pdu.write(0x08);
		pdu.writeBytes(new byte[] { 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 });
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.writeBytes(text);
		return pdu.toByteArray();
	}
}
