/*
 * Tests the song screens by driving their buttons, the Back key, track completion and recreation
 * against ShadowMediaPlayer. Before each test every player gets a 30000 ms length. The create
 * listener keeps the shadow of the most recently created player in the player field, so assertions
 * look at the current screen's player. open builds an activity through setup, and follow takes the
 * activity a screen started, checks that the screen is finishing and opens the new one. idleFor
 * advances the main looper's clock so that seek-bar polls and completions fire.
 */
package com.dravinor.singwithmekonoha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class SongScreenTest {
	private static final int LENGTH = 30000;
	private ShadowMediaPlayer player;

	@Before
	public void giveEachTrackItsLength() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(LENGTH, 0));
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
	}

	static Activity open(Class<? extends Activity> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Activity follow(Activity screen) throws Exception {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertTrue(screen.isFinishing());
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	private static void idleFor(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Reads back the drawable resource a button currently shows, so tests can compare it with
	 * R.drawable ids.
	 */
	private static int image(Activity screen, int button) {
		return shadowOf(((ImageButton) screen.findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	private static void assertImages(Activity screen, int pause, int play, int repeat) {
		assertEquals(pause, image(screen, R.id.btnPause));
		assertEquals(play, image(screen, R.id.btnPlay));
		assertEquals(repeat, image(screen, R.id.btnRepeat));
	}

	/**
	 * Checks both the screen class and the player's raw source; for number 7 it expects class s07
	 * and resource track07.
	 */
	private void assertPlaying(Activity screen, int number) {
		String n = String.format("%02d", number);
		assertEquals("s" + n, screen.getClass().getSimpleName());
		assertEquals(screen.getResources().getIdentifier("track" + n, "raw", screen.getPackageName()),
				player.getSourceResId());
	}

	@Test
	public void openingPlaysTheTrackWithItsLyricPage() {
		Activity screen = open(s17.class, null);
		assertPlaying(screen, 17);
		assertEquals(State.STARTED, player.getState());
		assertEquals(LENGTH, ((SeekBar) screen.findViewById(R.id.seekbar)).getMax());
		assertEquals("file:///android_asset/song17.html",
				shadowOf((WebView) screen.findViewById(R.id.loadlyric)).getLastLoadedUrl());
		assertEquals(R.drawable.btn_play_focus, image(screen, R.id.btnPlay));
	}

	@Test
	public void pausePlayAndRepeatDriveThePlayerAndTheButtons() {
		Activity screen = open(s02.class, null);
		// Two seconds of playback first, so the later seek to 0 shows up as a change of position.
		idleFor(2000);
		screen.findViewById(R.id.btnPause).performClick();
		assertEquals(State.PAUSED, player.getState());
		assertImages(screen, R.drawable.btn_pause_focus, R.drawable.btn_play, R.drawable.btn_repeat);
		screen.findViewById(R.id.btnRepeat).performClick();
		// idleFor(0) runs the tasks already queued on the looper before the position is read.
		idleFor(0);
		assertEquals(State.PAUSED, player.getState());
		assertEquals(0, player.getCurrentPositionRaw());
		assertImages(screen, R.drawable.btn_pause, R.drawable.btn_play, R.drawable.btn_repeat_focus);
		screen.findViewById(R.id.btnPlay).performClick();
		assertEquals(State.STARTED, player.getState());
		assertImages(screen, R.drawable.btn_pause, R.drawable.btn_play_focus, R.drawable.btn_repeat);
		idleFor(2000);
		screen.findViewById(R.id.btnRepeat).performClick();
		idleFor(0);
		assertEquals(State.STARTED, player.getState());
		assertEquals(0, player.getCurrentPositionRaw());
	}

	/**
	 * Opens s01 and leaves 24 times, by clicking the button or, when button is 0, by letting the
	 * 30000 ms track play out. Each exit must leave the player in the given state. The expected
	 * song is floorMod(step * n, 24) + 1: with step -1 and n 1 that is 23 + 1 = 24, so Previous
	 * from s01 lands on s24. After 24 steps either way the walk is back at s01.
	 */
	private void walkTheRing(int button, State left, int step) throws Exception {
		Activity screen = open(s01.class, null);
		for (int n = 1; n <= 24; n++) {
			if (button == 0) {
				idleFor(LENGTH);
			} else {
				screen.findViewById(button).performClick();
			}
			assertEquals(left, player.getState());
			screen = follow(screen);
			assertPlaying(screen, Math.floorMod(step * n, 24) + 1);
		}
	}

	@Test
	public void nextWalksTheRingOfSongs() throws Exception {
		walkTheRing(R.id.btnNext, State.PAUSED, 1);
	}

	@Test
	public void previousStopsThePlayerAndWalksTheRingBack() throws Exception {
		walkTheRing(R.id.btnPrevious, State.STOPPED, -1);
	}

	@Test
	public void theEndOfEachTrackMovesOnAsNextDoes() throws Exception {
		walkTheRing(0, State.PLAYBACK_COMPLETED, 1);
	}

	@Test
	public void playlistPausesTheTrackAndOpensThePlaylist() {
		Activity screen = open(s20.class, null);
		screen.findViewById(R.id.btnPlaylist).performClick();
		assertEquals(State.PAUSED, player.getState());
		assertEquals(playlist.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	/**
	 * After one second on the looper clock, the 100 ms poll has copied the 1000 ms position into
	 * the progress.
	 */
	@Test
	public void theSeekBarFollowsPlayback() {
		Activity screen = open(s03.class, null);
		idleFor(1000);
		assertEquals(1000, ((SeekBar) screen.findViewById(R.id.seekbar)).getProgress());
	}

	@Test
	public void backIsConsumed() {
		Activity screen = open(s04.class, null);
		// A true result shows the key press was consumed. The release is sent too, so the check
		// that the screen is not finishing covers the whole press.
		assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
	}

	/**
	 * Each exit must clear the screen's static flag. After every exit a new s19 opens with a
	 * different length: 30001 for Next, 30002 for Previous, 30003 for Playlist and 30004 for
	 * completion. Its seek bar must take that new maximum.
	 */
	@Test
	public void everyWayOutLetsTheScreenSetItsBarAgain() {
		Activity screen = open(s19.class, null);
		int[] exits = { R.id.btnNext, R.id.btnPrevious, R.id.btnPlaylist, 0 };
		for (int i = 0; i < exits.length; i++) {
			if (exits[i] == 0) {
				player.invokeCompletionListener();
			} else {
				screen.findViewById(exits[i]).performClick();
			}
			// A fresh local on each pass gives the lambda below the effectively final value it
			// needs.
			int length = LENGTH + i + 1;
			ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(length, 0));
			screen = open(s19.class, null);
			assertEquals(length, ((SeekBar) screen.findViewById(R.id.seekbar)).getMax());
		}
	}

	@Test
	public void aDestroyedScreenReleasesItsPlayerAndItsSuccessorSetsTheBar() {
		// recreate destroys the first instance and builds a new one, as a configuration change
		// does.
		ActivityController<s18> rotated = Robolectric.buildActivity(s18.class).setup();
		ShadowMediaPlayer first = player;
		// With EMULATE, a call on the first player in a wrong state is handled as on a device
		// rather than failing the test, so the check can reach END, the state that release leaves.
		first.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		rotated.recreate();
		idleFor(1000);
		assertEquals(State.END, first.getState());
		assertEquals(State.STARTED, player.getState());
		// A maximum of LENGTH on the successor shows that the destroyed screen left it free to set
		// its bar.
		assertEquals(LENGTH, ((SeekBar) rotated.get().findViewById(R.id.seekbar)).getMax());
	}
}
