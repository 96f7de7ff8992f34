/*
 * Tests the shake screen under Robolectric with a shadow accelerometer and the 327 built-in sounds
 * in the database. The first spinner picks a list, and the second picks Random or one title of
 * that list. A strong enough accelerometer reading, or a tap on the dice, plays the choice.
 * Readings carry only a z value, so SensorManager.GRAVITY_EARTH alone stands for a device at rest
 * and larger values stand for a shake.
 */
package com.evvavo.funnysoundsfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest extends Host {

	private SensorManager sensors;
	private Sensor accelerometer;

	/**
	 * Runs before every test, so each test starts with the built-in rows and a sensor the activity
	 * can listen to.
	 */
	@Before
	public void addAccelerometer() {
		builtInSounds(app);
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
	}

	private void reading(float z) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 0, z }).build());
	}

	/** Chooses the list on the first spinner and the sound titled so on the second. */
	private static void choose(ShakeActivity activity, String list, String title) {
		// The first spinner is set before the second, because choosing a list refills the second
		// spinner with that list's titles.
		Spinner first = activity.findViewById(R.id.spinner1);
		Spinner second = activity.findViewById(R.id.spinner2);
		for (int i = 0; i < first.getCount(); i++) {
			if (first.getItemAtPosition(i).equals(list))
				select(first, i);
		}
		for (int i = 0; i < second.getCount(); i++) {
			if (second.getItemAtPosition(i).equals(title))
				select(second, i);
		}
	}

	private int raw(String name) {
		return app.getResources().getIdentifier(name, "raw", app.getPackageName());
	}

	@Test
	public void firstSpinnerFillsTheSecondWithRandomAndThatListsTitles() {
		db.insertSound("mine.mp3", "My sounds");
		// tetris is added a second time as a flagged Games row, which gives 327 + 2 = 329 rows in
		// all and one favourite.
		db.updateSound(db.insertSound("tetris", "Games"), "tetris", "Games", 1);
		ShakeActivity activity = Robolectric.setupActivity(ShakeActivity.class);
		Spinner first = activity.findViewById(R.id.spinner1);
		Spinner second = activity.findViewById(R.id.spinner2);
		assertEquals(13, first.getCount());
		assertEquals("Favourite", first.getItemAtPosition(2));
		assertEquals("TV Shows", first.getItemAtPosition(3));
		assertEquals(1 + 329, second.getCount());

		// The first spinner's positions 0 to 5 hold All with 329, My sounds with 1, Favourite with
		// 1 and then three other lists. The second spinner puts Random on top, so it holds 1 +
		// count. Visiting 1 to 5 and then 0 checks position 0 after a real change.
		int[] expected = { 329, 1, 1, 63, 37, 54 };
		for (int i = 1; i <= expected.length; i++) {
			int pos = i % expected.length;
			select(first, pos);
			assertEquals(first.getItemAtPosition(pos).toString(), 1 + expected[pos], second.getCount());
			assertEquals("Random", second.getItemAtPosition(0));
		}
		select(first, 1);
		// mine.mp3 is listed under the title Mine.
		assertEquals("Mine", second.getItemAtPosition(1));
	}

	@Test
	public void aShakePlaysTheChosenSoundAndStillReadingsPlayNothing() {
		ShakeActivity activity = Robolectric.setupActivity(ShakeActivity.class);
		choose(activity, "TV Shows", "Bazinga");
		// Two readings at rest create no player.
		reading(SensorManager.GRAVITY_EARTH);
		reading(SensorManager.GRAVITY_EARTH);
		assertNull(Host.player(activity));

		// A reading 10 above gravity counts as a shake at the first-start sensitivity and plays
		// the chosen sound.
		reading(SensorManager.GRAVITY_EARTH + 10);
		assertEquals(raw("bazinga"), Host.player(activity).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, Host.player(activity).getState());
	}

	@Test
	public void aShakeOnRandomPlaysOneOfTheChosenList() {
		ShakeActivity activity = Robolectric.setupActivity(ShakeActivity.class);
		choose(activity, "Internet", "Random");
		// Cursors are recorded only after the choice, so every counted cursor comes from a shake.
		List<Cursor> cursors = cursorsOf(activity);
		reading(SensorManager.GRAVITY_EARTH + 10);
		ShadowMediaPlayer player = Host.player(activity);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		String played = app.getResources().getResourceEntryName(player.getSourceResId());
		// The sound played must be a row of the Internet list.
		assertTrue(played, db.ifSound(played, "Internet"));

		// each shake loads the list again, and the list it replaces is closed
		for (int i = 0; i < 2; i++) {
			reading(SensorManager.GRAVITY_EARTH);
			reading(SensorManager.GRAVITY_EARTH + 20);
		}
		// Three shakes open three cursors, and only the last one is left open: 3 made, 2 closed, 1
		// open.
		assertEquals(3, cursors.size());
		assertEquals(1, open(cursors));
	}

	@Test
	public void diceFollowsTheSameRulesAndAMissingSdFileShowsItsDialog() throws Exception {
		db.insertSound("mine.mp3", "My sounds");
		db.insertSound("zz_gone.mp3", "My sounds");
		sdFile("mine.mp3");
		ShakeActivity activity = Robolectric.setupActivity(ShakeActivity.class);

		// The dice plays the chosen sound with no failure dialog, and 993, shown at this start,
		// stays the last dialog.
		choose(activity, "My sounds", "Mine");
		activity.findViewById(R.id.ivdice).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, Host.player(activity).getState());
		assertEquals(Integer.valueOf(993), shadowOf(activity).getLastShownDialogId());

		// zz_gone.mp3 has no file, so the dice shows dialog 1515.
		choose(activity, "All", "Zz gone");
		activity.findViewById(R.id.ivdice).performClick();
		assertEquals(Integer.valueOf(1515), shadowOf(activity).getLastShownDialogId());
		assertTrue(latestMessage().startsWith("Playing sound failed."));

		// No sound is flagged, so the Favourite list is empty and the dice leaves the player
		// object as it was.
		choose(activity, "Favourite", "Random");
		Object before = ReflectionHelpers.getField(activity, "player");
		activity.findViewById(R.id.ivdice).performClick();
		assertSame(before, ReflectionHelpers.getField(activity, "player"));
	}

	@Test
	public void seekBarSetsTheSensitivityKeptForTheNextStart() {
		ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class).setup();
		ShakeActivity activity = controller.get();
		SeekBar seekBar = activity.findViewById(R.id.sbSensitivity);
		// A first start shows progress 7 and the tip dialog 993.
		assertEquals(7, seekBar.getProgress());
		assertEquals(Integer.valueOf(993), shadowOf(activity).getLastShownDialogId());

		seekBar.setProgress(3);
		choose(activity, "Games", "Tetris");
		// At progress 3, a reading only 6 above gravity is enough to play tetris.
		reading(SensorManager.GRAVITY_EARTH + 6);
		assertEquals(raw("tetris"), Host.player(activity).getSourceResId());
		// Ending the activity stores the setting: progress 3 is saved as 5 under Sensitivity, and
		// the next start shows progress 3 again with no tip.
		controller.pause().stop().destroy();
		assertEquals(5, app.getSharedPreferences("FunnySoundsFactoryPreferences", 0)
				.getInt("Sensitivity", 0));

		ShakeActivity next = Robolectric.setupActivity(ShakeActivity.class);
		assertEquals(3, ((SeekBar) next.findViewById(R.id.sbSensitivity)).getProgress());
		assertNull(shadowOf(next).getLastShownDialogId());
	}

	@Test
	public void menuRefreshesSdSoundsAndShowsInformation() throws Exception {
		sdFile("new.mp3");
		ShakeActivity activity = Robolectric.setupActivity(ShakeActivity.class);
		Spinner second = activity.findViewById(R.id.spinner2);
		// The second spinner starts with Random plus the 327 titles and gains one for new.mp3
		// after the refresh, without a restart.
		assertEquals(1 + 327, second.getCount());

		refreshSdSounds(activity);
		assertEquals(1 + 328, second.getCount());

		assertInformation(activity);
	}
}
