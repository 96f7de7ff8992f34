package com.evvavo.funnysoundsfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests' host set-up: a media player that can play the built-in sounds and the SD files that
 * exist, the app's database, and files under /sdcard that are removed again.
 */
public abstract class Host {

	/**
	 * The folder the app reads the user's own sounds from.
	 */
	public static final String SD = "/sdcard/FunnySoundsFactory/";
	private static final String[] MEDIA = { "/sdcard/media/audio/ringtones/",
			"/sdcard/media/audio/notifications/", "/sdcard/media/audio/alarms/" };

	protected Application app;
	protected DatabaseAdapter db;
	/**
	 * Extra handles opened by cursorsOf; each is closed after the test.
	 */
	private final List<SQLiteDatabase> handles = new ArrayList<>();

	@Before
	public void openHost() {
		app = RuntimeEnvironment.getApplication();
		media();
		db = new DatabaseAdapter(app).open();
	}

	@After
	public void closeHost() {
		db.close();
		for (SQLiteDatabase handle : handles) {
			handle.close();
		}
		cleanSdcard();
	}

	/**
	 * Points the database adapter that an activity holds at a second handle on the same database,
	 * one that keeps every cursor it opens from now on.
	 */
	public List<Cursor> cursorsOf(Object owner) {
		DatabaseAdapter adapter = ReflectionHelpers.getField(owner, "databaseAdapter");
		SQLiteDatabase given = ReflectionHelpers.getField(adapter, "db");
		List<Cursor> cursors = new ArrayList<>();
		// The cursor factory records every cursor it makes. Both handles open the same file, so a
		// write through either is seen by both.
		SQLiteDatabase handle = SQLiteDatabase.openDatabase(given.getPath(), (database, driver, table, query) -> {
			Cursor cursor = new SQLiteCursor(driver, table, query);
			cursors.add(cursor);
			return cursor;
		}, SQLiteDatabase.OPEN_READWRITE);
		handles.add(handle);
		// From here on the adapter queries through the recording handle; the handle it held before
		// stays open.
		ReflectionHelpers.setField(adapter, "db", handle);
		return cursors;
	}

	/** How many of the cursors are still open. */
	public static long open(List<Cursor> cursors) {
		return cursors.stream().filter(cursor -> !cursor.isClosed()).count();
	}

	/** Built-in sounds and existing files have media info; a missing file has none. */
	public static void media() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			String path = ReflectionHelpers.getField(source, "dataSource");
			// Built-in sounds come as android.resource URIs. Any other source is a file path and
			// is playable only while the file exists.
			boolean playable = path.startsWith("android.resource://") || new File(path).exists();
			// A sound one second long that prepares at once.
			return playable ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null;
		});
	}

	/** Fills the database with the 327 built-in sounds, as the first start does. */
	public static void builtInSounds(Context context) {
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		// Calls the insert straight on this thread instead of starting the thread.
		new ProgressThread(new Handler(Looper.getMainLooper()), db).firstInsertDatabase();
		db.close();
		// Runs the progress messages the insert posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Selects a spinner's item as a tap would, and lets its listener run. */
	public static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Menu, Refresh SD sounds: shows the refresh dialog until the refresh has ended. */
	public static void refreshSdSounds(Activity activity) throws InterruptedException {
		assertTrue(shadowOf(activity).clickMenuItem(R.id.idRefreshSDsounds));
		// 888 is the refresh dialog, shown while the refresh runs.
		assertTrue(shadowOf(activity).getDialogById(888).isShowing());
		((Thread) ReflectionHelpers.getField(activity, "refreshThread")).join();
		shadowOf(Looper.getMainLooper()).idle();
		// After the refresh the dialog has been removed, not just hidden.
		assertNull(shadowOf(activity).getDialogById(888));
	}

	/** Menu, Information: shows the tip about adding the user's own sounds. */
	public static void assertInformation(Activity activity) {
		assertTrue(shadowOf(activity).clickMenuItem(R.id.idInformation));
		assertEquals(Integer.valueOf(992), shadowOf(activity).getLastShownDialogId());
		assertTrue(latestMessage().startsWith("If you want to add your own sounds"));
	}

	/** The message of the alert dialog shown last. */
	public static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Writes a sound file of the user's own into the SD folder. */
	public static void sdFile(String name) throws IOException {
		new File(SD).mkdirs();
		FileOutputStream out = new FileOutputStream(SD + name);
		// The content does not matter; the media info provider only checks that the file exists.
		out.write(new byte[] { 1, 2, 3 });
		out.close();
	}

	/** The player that an activity or service holds in its field "player". */
	public static ShadowMediaPlayer player(Object owner) {
		MediaPlayer player = ReflectionHelpers.getField(owner, "player");
		// null while the owner has no player yet.
		return player == null ? null : shadowOf(player);
	}

	/** Removes what the app and the tests wrote under /sdcard. */
	public static void cleanSdcard() {
		delete(new File("/sdcard/FunnySoundsFactory"));
		for (String dir : MEDIA) {
			delete(new File(dir));
		}
		// Parents go last. A folder is deleted only once it is empty, so the order is child before
		// parent.
		new File("/sdcard/media/audio").delete();
		new File("/sdcard/media").delete();
		new File("/sdcard").delete();
	}

	private static void delete(File dir) {
		// listFiles returns null when dir is missing or is not a folder.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// This goes one level deep; an empty subfolder, like the bazinga.mp3 folder one
				// test makes, is removed too.
				f.delete();
			}
		}
		dir.delete();
	}
}
