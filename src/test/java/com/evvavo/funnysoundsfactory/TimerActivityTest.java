/*
 * Robolectric tests that set TimerActivity's three spinners and press start, then move the main
 * looper's fake clock forward with pass. Each test then checks the countdown read off the four
 * digit images, the sound started at zero, the dialog for an unplayable SD file, stop, screen
 * teardown and the menu. start keeps the ActivityController in the timer field so a test can later
 * run the lifecycle down, and clock relies on each digit drawable being named "seg_" plus one
 * character.
 */
package com.evvavo.funnysoundsfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest extends Host {

	/**
	 * Read in this order, so clock gives minutes then seconds, e.g. "0105".
	 */
	private static final int[] DIGITS = { R.id.digital1, R.id.digital2, R.id.digital4, R.id.digital5 };

	/**
	 * Runs before every test, so every test sees the same sound data.
	 */
	@Before
	public void fill() {
		builtInSounds(app);
	}

	private static void choose(Spinner spinner, String item) {
		// Selects each position whose item equals the text; with duplicates the last match stays
		// selected.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(item))
				select(spinner, i);
		}
		// Fails when nothing matched, since the selection then stays on another item.
		assertEquals(item, spinner.getSelectedItem());
	}

	private ActivityController<TimerActivity> timer;

	private TimerActivity start(String list, String sound, String delay) {
		timer = Robolectric.buildActivity(TimerActivity.class).setup();
		TimerActivity activity = timer.get();
		choose(activity.findViewById(R.id.timespinner1), list);
		choose(activity.findViewById(R.id.timespinner2), sound);
		choose(activity.findViewById(R.id.timespinner3), delay);
		activity.findViewById(R.id.idStart).performClick();
		// Runs the work posted by the click, so the clock shows its starting value before any
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void pass(long millis) {
		// Advances the looper's fake clock and runs every message due in that span, so timed ticks
		// fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The clock as the four digit images show it, e.g. "0105" for 01:05. */
	private String clock(TimerActivity activity) {
		StringBuilder shown = new StringBuilder();
		for (int id : DIGITS) {
			ImageView digit = activity.findViewById(id);
			// The resource id the drawable was built from, which maps back to its entry name.
			int drawable = shadowOf(digit.getDrawable()).getCreatedFromResId();
			String name = app.getResources().getResourceEntryName(drawable);
			assertTrue(name, name.startsWith("seg_"));
			// Drops the four-character "seg_" prefix, leaving the digit.
			shown.append(name.substring(4));
		}
		return shown.toString();
	}

	@Test
	public void startCountsDownAndPlaysTheSoundAtTheEnd() {
		TimerActivity activity = start("Games", "Tetris", "2 minutes");
		assertEquals("0200", clock(activity));
		pass(55_000);
		// 120 s minus the 55 s that have passed leaves 65 s, shown as 01:05.
		assertEquals("0105", clock(activity));
		// No player exists before the countdown ends.
		assertNull(Host.player(activity));

		pass(65_000);
		// 55 s plus 65 s reaches the full 120 s.
		assertEquals("0000", clock(activity));
		assertEquals(app.getResources().getIdentifier("tetris", "raw", app.getPackageName()),
				Host.player(activity).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, Host.player(activity).getState());
	}

	/** The colour a person sees in the middle of a view as it is drawn. */
	private static int colour(View view) {
		// The view must already be laid out, since Bitmap.createBitmap rejects a zero width or
		// height.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	@Test
	public void everyDigitShowsOnTheBackgroundInAColourOfItsOwn() {
		TimerActivity activity = start("Games", "Tetris", "10 seconds");
		TypedValue background = new TypedValue();
		activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
		Map<Integer, Character> digitOf = new HashMap<>();
		// The background maps to a blank, so a digit drawn in that colour clashes with it and
		// fails the check below.
		digitOf.put(background.data, ' ');
		for (int second = 0; second <= 10; second++) {
			String shown = clock(activity);
			for (int i = 0; i < DIGITS.length; i++) {
				// put returns the character this colour stood for before, so one colour showing
				// two different digits fails.
				Character before = digitOf.put(colour(activity.findViewById(DIGITS[i])), shown.charAt(i));
				assertTrue(shown, before == null || before == shown.charAt(i));
			}
			pass(1_000);
		}
		// Counting 10 s down to 0 shows each digit 0 to 9 once or more, giving ten colours plus
		// the background.
		assertEquals(1 + 10, digitOf.size());
		activity.findViewById(R.id.idStop).performClick();
		for (int id : DIGITS) {
			// After stop, no digit's centre shows the background colour.
			assertNotEquals(background.data, colour(activity.findViewById(id)));
		}
	}

	@Test
	public void aMissingSdFileShowsItsDialogWhenTheCountdownEnds() throws Exception {
		// The row is listed under the title "Gone" but has no playable file.
		db.insertSound("gone.mp3", "My sounds");
		TimerActivity activity = start("My sounds", "Gone", "5 seconds");
		pass(4_000);
		assertNull(shadowOf(activity).getLastShownDialogId());
		pass(2_000);
		// The dialog appears only after the 5 s countdown has ended, between 4 s and 6 s.
		assertEquals(Integer.valueOf(1516), shadowOf(activity).getLastShownDialogId());
		assertTrue(latestMessage().startsWith("Playing sound failed."));
	}

	@Test
	public void stopCancelsTheCountdownAndZeroesTheClock() {
		TimerActivity activity = start("All", "Random", "30 seconds");
		pass(3_000);
		// 30 s minus 3 s.
		assertEquals("0027", clock(activity));
		activity.findViewById(R.id.idStop).performClick();
		assertEquals("0000", clock(activity));
		// This waits well past the original 30 s end, so a null player shows that stop kept any
		// sound from starting.
		pass(60_000);
		assertNull(Host.player(activity));
	}

	@Test
	public void leavingTheScreenCancelsTheCountdownAndReleasesThePlayer() {
		TimerActivity activity = start("Games", "Tetris", "5 seconds");
		// 5.5 s passes the 5 s end, so the sound is already playing.
		pass(5_500);
		ShadowMediaPlayer played = Host.player(activity);
		assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
		activity.findViewById(R.id.idStart).performClick();
		timer.pause().stop().destroy();
		// Tearing the screen down releases the player that was playing.
		assertEquals(ShadowMediaPlayer.State.END, played.getState());
		pass(10_000);
		// The countdown started again just before teardown made no new player and showed no
		// dialog.
		assertSame(played, Host.player(activity));
		assertNull(shadowOf(activity).getLastShownDialogId());
	}

	@Test
	public void menuRefreshesSdSoundsAndShowsInformation() throws Exception {
		sdFile("new.mp3");
		TimerActivity activity = Robolectric.setupActivity(TimerActivity.class);
		Spinner sounds = activity.findViewById(R.id.timespinner2);
		// One entry more than the 327 sounds; after the refresh the extra SD file brings the
		// sounds to 328.
		assertEquals(1 + 327, sounds.getCount());

		refreshSdSounds(activity);
		assertEquals(1 + 328, sounds.getCount());

		assertInformation(activity);
	}
}
