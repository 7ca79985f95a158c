package com.taltadex.abrakchat;

import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneto.abrak.R;
import com.taltadex.classes.ChatTime;
import com.taltadex.classes.ChatView;
import com.taltadex.classes.Contact;
import com.taltadex.classes.OutgoingMessage;
import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ChatManager;
import com.taltadex.managers.ServerConfig;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The chat with Ali's subtitle, settings panel and music, set up by ChatWithAli. */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelsTest extends ChatWithAli {
	final byte[] song = "ID3 stands in for a song".getBytes();

	private String subtitle() {
		return ((TextView) activity.findViewById(R.id.tv_online)).getText().toString();
	}

	/** The presence query the contact tabs send. */
	private void askOnline() {
		OutgoingMessage query = new OutgoingMessage();
		query.type = 5;
		query.body = "ONLINE_STATUS!" + ali.id;
		ChatManager.sendPacket(query, context);
	}

	@Test
	public void subtitleShowsThePeerOnlineAndThenLastSeen() throws Exception {
		askOnline();
		waitFor(() -> subtitle().equals("آنلاین"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_online).getVisibility());

		peer.socket.close();
		// Asked again until the server has seen Ali leave.
		int[] tries = {0};
		waitFor(() -> {
			if (tries[0]++ % 50 == 0)
				askOnline();
			return subtitle().startsWith("آخرین آنلاین ");
		});
		String seen = Contact.getOnlineStatus(ali.id);
		assertEquals("آخرین آنلاین " + new ChatTime(seen).formatDateTime(), subtitle());
	}

	@Test
	public void tappingTheFrontTabGrowsTheSettingsPanelIntoTheChatSettings() throws Exception {
		View panel = activity.findViewById(R.id.setting_drop);
		assertEquals(0f, panel.getScaleX(), 0);
		ChatView.openChats.get(0).tabView.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(19f, panel.getScaleX(), 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatSettingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("C:" + ali.id, started.getStringExtra("Address"));

		// Back from the settings screen the panel shrinks away.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0f, panel.getScaleX(), 0);
	}

	@Test
	public void musicPickedOnTheDeviceIsUploadedAndSentWithTitleAndArtist() throws Exception {
		// A song in the device's media store, written through the store as a player app would.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DISPLAY_NAME, "song.mp3");
		values.put(MediaStore.Audio.Media.TITLE, "Bahar");
		values.put(MediaStore.Audio.Media.ARTIST, "Sima");
		values.put(MediaStore.Audio.Media.DURATION, 245000);
		Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
			out.write(song);
		}

		activity.findViewById(R.id.music_btn).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// The upload ends on the main thread, which then sends the packet with the server's path.
		waitFor(() -> chat().messages.size() == 1 && !chat().messages.get(0).onlineMediaPath.equals(""));
		OutgoingMessage got = peer.next(0);
		String[] media = got.mediaPath.split(",");
		assertEquals("<music>", media[0]);
		assertArrayEquals(song, server().store.files.get(media[1]));
		assertEquals("245000", media[2]);
		assertTrue(media[3], media[3].startsWith("04:05 - "));
		assertEquals("Bahar", got.sticker);
		assertEquals("Sima", got.location);
	}

	@Test
	public void receivedMusicIsFetchedOnTheFirstTapAndPlayedOnTheNext() throws Exception {
		String path = server().store.addFile("song.mp3", song);
		OutgoingMessage music = new OutgoingMessage();
		music.type = 0;
		music.id = 61;
		music.address = "C:" + me.id;
		music.body = "";
		music.mediaPath = "<music>," + path + ",245000,04:05 - 0.0MB";
		music.sticker = "Bahar";
		music.location = "Sima";
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(245000, 0));
		peer.send(music);
		waitFor(() -> chat().messages.size() == 1);

		ListView list = (ListView) activity.findViewById(R.id.lv2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bahar", ((TextView) row.findViewById(R.id.music_name)).getText().toString());
		assertEquals("Sima", ((TextView) row.findViewById(R.id.music_artist)).getText().toString());
		row.findViewById(R.id.music_open).performClick();
		String url = ServerConfig.serverBaseUrl + path;
		File local = new File(AppUtils.getAbrakDirPath(url));
		waitFor(() -> local.length() == song.length && !AnimatedValueRegistry.isEnabled(url));

		list.getAdapter().getView(0, null, list).findViewById(R.id.music_open).performClick();
		MediaPlayer player = ReflectionHelpers.getStaticField(com.taltadex.chat.MessageAdapter.class, "mediaPlayer");
		assertEquals(DataSource.toDataSource(local.getPath()), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}
}
