/*
 * Tests the gallery screen under Robolectric: the first-start load of the built-in sounds on its
 * own thread, the category spinner, playing, starring, setting a sound as ringtone, notification
 * or alarm, and the menu. Most tests fill the database through Host.builtInSounds before starting,
 * so the activity finds its 327 rows and skips the load, as the first test shows for a second
 * start. Only the first test starts on an empty database.
 */
package com.evvavo.funnysoundsfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest extends Host {

	private GalleryActivity start() {
		return Robolectric.setupActivity(GalleryActivity.class);
	}

	private static ListView list(GalleryActivity activity) {
		return activity.findViewById(R.id.lvSounds);
	}

	/**
	 * Finds a sound's list position by its stored name and fails the test when no row has that
	 * name.
	 */
	private static int position(GalleryActivity activity, String name) {
		ListView list = list(activity);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((FunnySound) list.getAdapter().getItem(i)).getName().equals(name))
				return i;
		}
		throw new AssertionError(name + " is not listed");
	}

	/**
	 * Builds the row's view anew from the adapter, so it shows the current star image and fresh
	 * click handlers.
	 */
	private static View row(GalleryActivity activity, String name) {
		ListView list = list(activity);
		return list.getAdapter().getView(position(activity, name), null, list);
	}

	@Test
	public void firstRunLoadsTheSoundsOnceAndShowsTheTipOnce() throws Exception {
		// Joining the loading thread waits for every insert, and idling the main looper then runs
		// what the thread posted back, after which the progress dialog is shut.
		GalleryActivity first = start();
		((Thread) ReflectionHelpers.getField(first, "progressThread")).join();
		shadowOf(Looper.getMainLooper()).idle();

		ProgressDialog loading = ReflectionHelpers.getField(first, "progressDialog");
		assertTrue(ShadowDialog.getShownDialogs().contains(loading));
		assertFalse(loading.isShowing());
		// Max and progress both equal the 327 built-in sounds, so the bar ended full.
		assertEquals(327, loading.getMax());
		assertEquals(327, loading.getProgress());
		assertEquals(327, list(first).getAdapter().getCount());
		assertEquals(Integer.valueOf(991), shadowOf(first).getLastShownDialogId());
		assertTrue(latestMessage().startsWith("If you press the sound for a long time"));

		// The second start finds the rows already there, so no thread is made, no tip shows and
		// the count stays 327 instead of doubling.
		GalleryActivity second = start();
		assertNull(ReflectionHelpers.getField(second, "progressThread"));
		assertNull(shadowOf(second).getLastShownDialogId());
		assertEquals(327, list(second).getAdapter().getCount());
		assertEquals(327, db.getRawCount());
	}

	@Test
	public void spinnerFiltersAllMySoundsAndEachCategory() {
		builtInSounds(app);
		db.insertSound("mine.mp3", "My sounds");
		GalleryActivity activity = start();
		Spinner spinner = activity.findViewById(R.id.spinner);
		assertEquals(12, spinner.getCount());

		// Position 0 lists all 328 rows, the 327 built-in sounds plus mine.mp3; positions 1 to 11
		// are single lists whose counts 1+63+37+53+10+13+51+33+13+15+39 also add up to 328.
		int[] expected = { 328, 1, 63, 37, 53, 10, 13, 51, 33, 13, 15, 39 };
		// i runs from 1 to 12, and pos = i % 12 visits 1 to 11 and then 0, so position 0 is
		// checked after a change of selection and not as the initial one.
		for (int i = 1; i <= expected.length; i++) {
			int pos = i % expected.length;
			select(spinner, pos);
			assertEquals(spinner.getItemAtPosition(pos).toString(), expected[pos],
					list(activity).getAdapter().getCount());
		}
	}

	@Test
	public void playButtonPlaysTheBuiltInSoundOrTheSdFile() throws Exception {
		builtInSounds(app);
		sdFile("mine.mp3");
		db.insertSound("mine.mp3", "My sounds");
		db.insertSound("gone.mp3", "My sounds");
		GalleryActivity activity = start();

		// bazinga is built in, so it plays from its raw resource.
		row(activity, "bazinga").findViewById(R.id.iplay).performClick();
		ShadowMediaPlayer player = player(activity);
		assertEquals(app.getResources().getIdentifier("bazinga", "raw", app.getPackageName()),
				player.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// mine.mp3 has a file, so it plays from the SD folder with no dialog.
		row(activity, "mine.mp3").findViewById(R.id.iplay).performClick();
		player = player(activity);
		assertEquals(DataSource.toDataSource(SD + "mine.mp3"), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertNull(shadowOf(activity).getLastShownDialogId());

		// gone.mp3 has a row but no file, so playing fails with dialog 1513.
		row(activity, "gone.mp3").findViewById(R.id.iplay).performClick();
		assertEquals(Integer.valueOf(1513), shadowOf(activity).getLastShownDialogId());
		assertTrue(latestMessage().startsWith("Playing sound failed."));
	}

	@Test
	public void starTogglesTheFavouriteFlagAndImage() {
		builtInSounds(app);
		GalleryActivity activity = start();
		// The row id lets the flag be read back from the database after each tap.
		long id = ((FunnySound) list(activity).getAdapter().getItem(position(activity, "bazinga"))).getId();

		// Each tap flips the flag, and a freshly built row then shows dofavorite for 1 and
		// undofavorite for 0.
		row(activity, "bazinga").findViewById(R.id.istar).performClick();
		assertEquals(1, db.getSound(id).getFavourite());
		View star = row(activity, "bazinga").findViewById(R.id.istar);
		assertEquals(R.drawable.dofavorite, shadowOf(star.getBackground()).getCreatedFromResId());

		star.performClick();
		assertEquals(0, db.getSound(id).getFavourite());
		star = row(activity, "bazinga").findViewById(R.id.istar);
		assertEquals(R.drawable.undofavorite, shadowOf(star.getBackground()).getCreatedFromResId());
	}

	/**
	 * Long-presses the named row and clicks menu item i. setSelection scrolls the row into view
	 * and idling lets the list lay it out, because only laid-out rows exist as children. The child
	 * index is the position minus the first visible one: position 150 with 145 first visible is
	 * child 5.
	 */
	private static void setAs(GalleryActivity activity, String name, int item) {
		ListView list = list(activity);
		int pos = position(activity, name);
		list.setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(pos - list.getFirstVisiblePosition()).performLongClick();
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		menu.clickOnItem(item);
	}

	@Test
	public void contextMenuSetsTheSoundAsRingtoneNotificationOrAlarm() {
		// Item i of the long-press menu must copy macgyver_intro into folders[i] and insert a
		// media row titled with the display name, with flags[i] as its only true flag. It must
		// also point settings[i] at that row, and no dialog may show.
		builtInSounds(app);
		GalleryActivity activity = start();
		String[] folders = { "ringtones", "notifications", "alarms" };
		String[] flags = { MediaStore.Audio.AudioColumns.IS_RINGTONE,
				MediaStore.Audio.AudioColumns.IS_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_ALARM };
		String[] settings = { Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND,
				Settings.System.ALARM_ALERT };
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());

		for (int i = 0; i < 3; i++) {
			setAs(activity, "macgyver_intro", i);
			String path = "/sdcard/media/audio/" + folders[i] + "/macgyver_intro.mp3";
			assertTrue(path, new File(path).isFile());
			List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
			// Each set adds one insert, so the newest belongs to the item just clicked.
			ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
			ContentValues values = insert.getContentValues();
			assertEquals(path, values.getAsString(MediaStore.MediaColumns.DATA));
			assertEquals("MacGyver intro", values.getAsString(MediaStore.MediaColumns.TITLE));
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j, values.getAsBoolean(flags[j]));
			}
			assertTrue(Settings.System.getString(activity.getContentResolver(), settings[i])
					.startsWith(insert.getUri().toString()));
		}
		assertNull(shadowOf(activity).getLastShownDialogId());
	}

	@Test
	public void settingAMissingSdFileShowsItsDialog() {
		builtInSounds(app);
		db.insertSound("gone.mp3", "My sounds");
		GalleryActivity activity = start();
		// gone.mp3 has no file, so setting it as ringtone shows 1512 and writes nothing under the
		// name plus .mp3.
		setAs(activity, "gone.mp3", 0);
		assertEquals(Integer.valueOf(1512), shadowOf(activity).getLastShownDialogId());
		assertFalse(new File("/sdcard/media/audio/ringtones/gone.mp3.mp3").exists());
	}

	@Test
	public void menuRefreshesSdSoundsAndShowsInformation() throws Exception {
		builtInSounds(app);
		// old.mp3 has a row but no file, and new.mp3 has a file but no row; the list starts at 327
		// plus old.mp3, which is 328.
		db.insertSound("old.mp3", "My sounds");
		sdFile("new.mp3");
		GalleryActivity activity = start();
		assertEquals(328, list(activity).getAdapter().getCount());
		// Cursors are recorded from here on, so only those of the refresh and what follows it are
		// counted.
		List<Cursor> cursors = cursorsOf(activity);

		refreshSdSounds(activity);
		assertFalse(cursors.isEmpty());
		// Every cursor opened during the refresh has been closed again.
		assertEquals(0, open(cursors));
		assertTrue(db.ifSound("new.mp3", "My sounds"));
		// The refresh drops the row whose file is gone and adds the new file, so the count stays
		// 328 and new.mp3 is listed.
		assertFalse(db.ifSound("old.mp3", "My sounds"));
		assertEquals(328, list(activity).getAdapter().getCount());
		position(activity, "new.mp3");

		assertInformation(activity);
	}
}
