package com.taltadex.abrakchat;

import static com.taltadex.abrakchat.Messenger.server;
import static com.taltadex.abrakchat.Messenger.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneto.abrak.R;
import com.taltadex.classes.Message2;
import com.taltadex.classes.OutgoingMessage;
import com.taltadex.managers.AnimatedValueRegistry;
import com.taltadex.managers.AppUtils;
import com.taltadex.managers.ServerConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Voice notes in the chat with Ali, set up by ChatWithAli. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest extends ChatWithAli {
	final byte[] sound = "#!AMR\n stands in for the microphone".getBytes();

	/** Holds the talk button while the sound goes to the file the app named, and lets it go. */
	private void talk(int durationMs) throws Exception {
		// Every player the app opens reads this length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		View button = controller.get().findViewById(R.id.talk_btn);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Files.write(new File((String) ReflectionHelpers.getField(chat(), "audioPath")).toPath(), sound);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void heldTalkButtonUploadsTheRecordingAndSendsItsServerPath() throws Exception {
		talk(1500);
		Message2 mine = chat().messages.get(0);
		// The upload ends on the main thread, which then sends the packet with the server's path.
		waitFor(() -> !mine.onlineMediaPath.equals(""));
		String[] media = peer.next(0).mediaPath.split(",");
		assertEquals("<voice>", media[0]);
		assertEquals("1500", media[2]);
		assertArrayEquals(sound, server().store.files.get(media[1]));
	}

	@Test
	public void aRecordingOfOneSecondIsDroppedAndTheNextTextGoesAlone() throws Exception {
		talk(1000);
		assertEquals(0, chat().messages.size());
		((EditText) controller.get().findViewById(R.id.et_body)).setText("baadan");
		controller.get().findViewById(R.id.btn_send).performClick();
		OutgoingMessage got = peer.next(0);
		assertEquals("baadan", got.body);
		assertEquals("", got.mediaPath);
	}

	@Test
	public void receivedVoiceIsDownloadedAndPlayedFromTheRow() throws Exception {
		String path = server().store.addFile("ali.3gp", sound);
		OutgoingMessage voice = new OutgoingMessage();
		voice.type = 0;
		voice.id = 51;
		voice.address = "C:" + me.id;
		voice.body = "";
		voice.mediaPath = "<voice>," + path + ",1500";
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		peer.send(voice);
		// What arrives is fetched from the server into the app's folder.
		String url = ServerConfig.serverBaseUrl + path;
		File local = new File(AppUtils.getAbrakDirPath(url));
		waitFor(() -> local.length() == sound.length && !AnimatedValueRegistry.isEnabled(url) && chat().messages.size() > 0);
		assertArrayEquals(sound, Files.readAllBytes(local.toPath()));

		ListView list = (ListView) controller.get().findViewById(R.id.lv2);
		int position = chat().messages.size() - 1;
		list.getAdapter().getView(position, null, list).findViewById(R.id.btn_play).performClick();
		MediaPlayer player = ReflectionHelpers.getStaticField(com.taltadex.chat.MessageAdapter.class, "mediaPlayer");
		assertEquals(DataSource.toDataSource(local.getPath()), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}

	@Test
	public void playerScreenPlaysTheFileItIsGivenAndPausesOnTap() throws Exception {
		File music = new File(context.getCacheDir(), "song.mp3");
		Files.write(music.toPath(), sound);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
		// Nothing in the app starts this screen; the extra is a file URL as the app writes them.
		Intent intent = new Intent(context, MediaPlayerActivity.class).putExtra("MediaPath", "file:///" + music.getPath());
		ActivityController<MediaPlayerActivity> controller = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
		MediaPlayerActivity screen = controller.get();
		assertEquals(DataSource.toDataSource(music.getPath()), shadowOf(screen.player).getDataSource());
		assertTrue(screen.player.isPlaying());
		assertEquals("02:05", ((TextView) screen.findViewById(R.id.tv_length)).getText().toString());
		screen.findViewById(R.id.player_area).performClick();
		assertFalse(screen.player.isPlaying());

		// Closed other than by Back (a rotation, say), the screen still lets its player go.
		MediaPlayer player = screen.player;
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void playerScreenClosesWithAnErrorWhenTheFileCannotBeRead() throws Exception {
		File missing = new File(context.getCacheDir(), "gone.mp3");
		ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getPath()), new java.io.IOException("no file"));
		Intent intent = new Intent(context, MediaPlayerActivity.class).putExtra("MediaPath", "file:///" + missing.getPath());
		MediaPlayerActivity screen = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();

		assertTrue(screen.isFinishing());
		assertEquals("خطا!", ShadowToast.getTextOfLatestToast());
	}
}
