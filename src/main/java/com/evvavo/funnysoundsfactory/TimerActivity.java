package com.evvavo.funnysoundsfactory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*****************************************************************************
 * 
 * Class for TimerActivity of application that displays counting timer. It
 * realises various modes of playing sounds after countdown like defined delay,
 * time intervals of countdown and so on.
 * 
 ****************************************************************************/

public class TimerActivity extends Activity {

	private Context context;

	private MediaPlayer player = null;

	private Random rand = new Random();

	// for spinners:
	private Spinner spinner1, spinner2, spinner3;

	private ArrayAdapter<String> adapter1, adapter2, adapter3;

	private ArrayList<String> forControl1 = new ArrayList<String>();
	private ArrayList<String> forControl2 = new ArrayList<String>();
	private ArrayList<String> forControl3 = new ArrayList<String>();

	// categories:
	private String[] mCategories;

	// delay:
	private String[] mDelays;

	// get controls states:
	private String control1, control2, control3;

	// digital clock:
	private ImageView ivdigital1, ivdigital2, ivdigital4, ivdigital5;

	// countdown:
	private int delay;

	// get values from sound settings in database
	private Cursor soundsCursor;
	private List<FunnySound> funnySounds;

	private String resName;
	private int resID;

	// helper for checking if it is sound from SD card
	private boolean sdOrNot = false;

	// database
	private DatabaseAdapter databaseAdapter;

	// refresh sounds from SD card dialog:
	private static final int ALERT_DIALOG_TIP2 = 992;

	private static final int REFRESH_DIALOG = 888;

	private static final int ALERT_DIALOG_BAD14 = 1514;

	private ProgressDialog refreshDialog;

	private RefreshThread refreshThread;

	// countdown timer for patterns
	private MyCount counter = null;
	
	// error dialog:
	private static final int ALERT_DIALOG_BAD16 = 1516;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getApplicationContext();

		setContentView(R.layout.timertab);

		// initialize hardware volume keys for our stream type
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// image views:
		ivdigital1 = (ImageView) findViewById(R.id.digital1);
		ivdigital2 = (ImageView) findViewById(R.id.digital2);
		ivdigital4 = (ImageView) findViewById(R.id.digital4);
		ivdigital5 = (ImageView) findViewById(R.id.digital5);

		// open database for loading cursor
		databaseAdapter = new DatabaseAdapter(getApplicationContext());
		databaseAdapter.open();

		// resources:
		Resources res = getResources();
		mCategories = res.getStringArray(R.array.categories);

		// control1:
		forControl1.add("All");
		forControl1.add("My sounds");
		forControl1.add("Favourite");
		for (int i = 0; i < mCategories.length; i++) {
			forControl1.add(mCategories[i]);
		}

		// control2:
		forControl2.add("Random");

		// This also sets soundsCursor, which onResume later requeries; onCreate must run it before
		// onResume uses soundsCursor.
		getAllSounds();
		for (int i = 0; i < funnySounds.size(); i++) {
			String name = funnySounds.get(i).getName();
			forControl2.add(GalleryActivity.fixText(name));
		}

		// control3:
		mDelays = res.getStringArray(R.array.delay);
		for (int i = 0; i < mDelays.length; i++) {
			forControl3.add(mDelays[i]);
		}

		// control1:
		spinner1 = (Spinner) findViewById(R.id.timespinner1);
		adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, forControl1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		spinner1.setOnItemSelectedListener(new FirstOnItemSelectedListener());
		// setSelection triggers the listeners, which set control1, control2 and control3;
		// playTimerSound needs all three to be non-null.
		spinner1.setSelection(0);

		// control2:
		spinner2 = (Spinner) findViewById(R.id.timespinner2);
		adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, forControl2);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter2);
		spinner2.setOnItemSelectedListener(new SecondOnItemSelectedListener());
		spinner2.setSelection(0);

		// control3:
		spinner3 = (Spinner) findViewById(R.id.timespinner3);
		adapter3 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, forControl3);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(adapter3);
		spinner3.setOnItemSelectedListener(new ThirdOnItemSelectedListener());
		spinner3.setSelection(0);

		// resIDs[i] holds the drawable "seg_i" for digit i; the index must match the digit because
		// onTick picks images by digit value.
		for (int i = 0; i < 10; i++) {
			resIDs[i] = context.getResources().getIdentifier("seg_" + i,
					"drawable", "com.evvavo.funnysoundsfactory");
		}
	}

	// helper array for countdown
	private int[] resIDs = new int[10];

	/**
	 * 
	 * Close database, cancel the countdown and release the player on activity destroy.
	 * 
	 */
	@Override
	protected void onDestroy() {
		if (databaseAdapter != null) {
			databaseAdapter.close();
		}
		if (counter != null) {
			counter.cancel();
		}
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}

	/**
	 * 
	 * On activity resume, refresh the list of sounds.
	 * 
	 */
	@Override
	protected void onResume() {
		// refresh the list of sounds
		updateListViewData();

		super.onResume();
	}

	/**
	 * 
	 * Method for launching defined in settings sound and its pattern.
	 * 
	 * @param 'view' - needed by Android system for imageView.
	 * 
	 */
	public void playTimerSound(View view) {
		// random from all sounds after delay:
		if (control1.equals("All") && control2.equals("Random")) {

			getAllSounds();
			// nextInt throws IllegalArgumentException when the list is empty, so this branch needs
			// at least one sound in the database, unlike the Favourite and My sounds random
			// branches, which check the size first.
			int randSound = rand.nextInt(funnySounds.size());
			FunnySound mSound = funnySounds.get(randSound);
			resName = mSound.getName();
			String category = mSound.getCategory();

			if (category.equals("My sounds")) {
				sdOrNot = true;
			} else {
				// Sounds outside the "My sounds" category are looked up by name as raw resources
				// of this package; getIdentifier returns 0 when no such resource exists.
				resID = getResources().getIdentifier(resName, "raw",
						"com.evvavo.funnysoundsfactory");
				sdOrNot = false;
			}

			if (counter != null) {
				counter.cancel();
			}
			// Any running countdown is cancelled first so that only one MyCount can fire; the
			// interval of 1000 ms drives one clock update per second.
			counter = new MyCount(delay, 1000);
			counter.start();

			return;
		}

		// defined sound by user from all sounds after delay:
		if (control1.equals("All")) {

			getAllSounds();
			for (int i = 0; i < funnySounds.size(); i++) {
				String name = funnySounds.get(i).getName();
				if (control2.equals(GalleryActivity.fixText(name))) {
					FunnySound mSound = funnySounds.get(i);
					resName = mSound.getName();
					String category = mSound.getCategory();

					if (category.equals("My sounds")) {
						sdOrNot = true;
					} else {
						resID = getResources().getIdentifier(resName, "raw",
								"com.evvavo.funnysoundsfactory");
						sdOrNot = false;
					}

					if (counter != null) {
						counter.cancel();
					}
					counter = new MyCount(delay, 1000);
					counter.start();

					return;
				}
			}
		}

		// random from favourities sounds:
		if (control1.equals("Favourite") && control2.equals("Random")) {

			getAllFavouritiesSounds();
			if (funnySounds.size() > 0) {
				int randSound = rand.nextInt(funnySounds.size());
				FunnySound mSound = funnySounds.get(randSound);
				resName = mSound.getName();
				String category = mSound.getCategory();

				if (category.equals("My sounds")) {
					sdOrNot = true;
				} else {
					resID = getResources().getIdentifier(resName, "raw",
							"com.evvavo.funnysoundsfactory");
					sdOrNot = false;
				}

				if (counter != null) {
					counter.cancel();
				}
				counter = new MyCount(delay, 1000);
				counter.start();
			}

			return;
		}

		// defined sound by user from favourities sounds:
		if (control1.equals("Favourite")) {

			getAllFavouritiesSounds();
			for (int i = 0; i < funnySounds.size(); i++) {
				String name = funnySounds.get(i).getName();
				if (control2.equals(GalleryActivity.fixText(name))) {
					FunnySound mSound = funnySounds.get(i);
					resName = mSound.getName();
					String category = mSound.getCategory();

					if (category.equals("My sounds")) {
						sdOrNot = true;
					} else {
						resID = getResources().getIdentifier(resName, "raw",
								"com.evvavo.funnysoundsfactory");
						sdOrNot = false;
					}

					if (counter != null) {
						counter.cancel();
					}
					counter = new MyCount(delay, 1000);
					counter.start();

					return;
				}
			}
		}

		// random from defined category sounds:
		// defined sound by user from defined category sounds:
		for (int i = 0; i < mCategories.length; i++) {
			if (control1.equals(mCategories[i])) {
				if (control2.equals("Random")) {
					funnySounds = new ArrayList<FunnySound>();
					closeSoundsCursor();
					soundsCursor = databaseAdapter.getCategory(mCategories[i]);
					startManagingCursor(soundsCursor);
					soundsCursor.moveToFirst();

					updateSoundList();

					// There is no empty check here, so a category with no rows throws. Category
					// sounds are always treated as bundled raw resources, so sdOrNot is forced to
					// false.
					int randSound = rand.nextInt(funnySounds.size());
					FunnySound mSound = funnySounds.get(randSound);
					String name = mSound.getName();
					sdOrNot = false;
					resID = getResources().getIdentifier(name, "raw",
							"com.evvavo.funnysoundsfactory");

					if (counter != null) {
						counter.cancel();
					}
					counter = new MyCount(delay, 1000);
					counter.start();

					return;
				} else {
					funnySounds = new ArrayList<FunnySound>();
					closeSoundsCursor();
					soundsCursor = databaseAdapter.getCategory(mCategories[i]);
					startManagingCursor(soundsCursor);
					soundsCursor.moveToFirst();

					updateSoundList();
					for (int j = 0; j < funnySounds.size(); j++) {
						String name = funnySounds.get(j).getName();
						if (control2.equals(GalleryActivity.fixText(name))) {
							FunnySound mSound = funnySounds.get(j);
							name = mSound.getName();
							sdOrNot = false;
							resID = getResources().getIdentifier(name,
									"raw", "com.evvavo.funnysoundsfactory");

							if (counter != null) {
								counter.cancel();
							}
							counter = new MyCount(delay, 1000);
							counter.start();

							return;
						}
					}
				}
			}
		}

		// random from all files on SD card:
		if (control1.equals("My sounds") && control2.equals("Random")) {

			getAllMySounds();
			if (funnySounds.size() > 0) {
				int randSound = rand.nextInt(funnySounds.size());
				FunnySound mSound = funnySounds.get(randSound);
				resName = mSound.getName();
				sdOrNot = true;

				if (counter != null) {
					counter.cancel();
				}
				counter = new MyCount(delay, 1000);
				counter.start();
			}

			return;
		}

		// defined sound by user from all files on SD card:
		if (control1.equals("My sounds")) {

			getAllMySounds();
			for (int i = 0; i < funnySounds.size(); i++) {
				String name = funnySounds.get(i).getName();
				if (control2.equals(GalleryActivity.fixText(name))) {
					FunnySound mSound = funnySounds.get(i);
					resName = mSound.getName();
					sdOrNot = true;

					if (counter != null) {
						counter.cancel();
					}
					counter = new MyCount(delay, 1000);
					counter.start();

					return;
				}
			}
			return;
		}
	}

	/**
	 * 
	 * Stops the countdown and the sound, and resets the clock.
	 * 
	 * @param 'view' - needed by Android system for imageView.
	 * 
	 */
	public void stopTimerSound(View view) {
		if (counter != null) {
			counter.cancel();
		}
		if (player != null) {
			player.stop();
		}
		// resIDs[0] is the drawable for digit 0, so all four views show 00:00 after a stop.
		ivdigital5.setImageResource(resIDs[0]);
		ivdigital4.setImageResource(resIDs[0]);
		ivdigital2.setImageResource(resIDs[0]);
		ivdigital1.setImageResource(resIDs[0]);
	}

	/**
	 * 
	 * Method for playing sound.
	 * 
	 * @param 'resID' - sound ID.
	 * 
	 */
	public void playSound(int resID) {
		// The previous player is reset and released before a new one replaces it, so at most one
		// MediaPlayer is held at a time.
		if (player != null) {
			player.reset();
			player.release();
		}
		player = MediaPlayer.create(context, resID);
		player.start();
	}

	/**
	 * 
	 * Method for playing sound from SD card.
	 * 
	 * @param 'resName' - name of sound.
	 * @return - returns true if playing sound succeeded.
	 * 
	 */
	public boolean playSoundSD(String resName) {
		boolean result = false;
		if (player != null) {
			player.reset();
			player.release();
		}
		player = new MediaPlayer();
		try {
			// The path is fixed to a folder on external storage joined with the stored file name.
			// Any failure while setting the source or preparing returns false, which the caller
			// turns into an error dialog.
			player.setDataSource("/sdcard/FunnySoundsFactory/" + resName);
		} catch (IllegalArgumentException e) {
			return result;
		} catch (IllegalStateException e) {
			return result;
		} catch (IOException e) {
			return result;
		}
		try {
			player.prepare();
		} catch (IllegalStateException e) {
			return result;
		} catch (IOException e) {
			return result;
		}
		player.start();
		result = true;
		return result;
	}

	/**
	 * 
	 * Method getting value of delay setting and converts it to milliseconds
	 * value.
	 * 
	 */
	// get delay:
	private void getDelay() {
		// The labels must match the strings in R.array.delay exactly. An unmatched label leaves
		// delay at its previous value, which is 0 before any match, so a 0 ms countdown would
		// finish at once.
		if (control3.equals("5 seconds")) {
			delay = 5 * 1000;
		} else if (control3.equals("10 seconds")) {
			delay = 10 * 1000;
		} else if (control3.equals("30 seconds")) {
			delay = 30 * 1000;
		} else if (control3.equals("60 seconds")) {
			delay = 60 * 1000;
		} else if (control3.equals("2 minutes")) {
			delay = 120 * 1000;
		} else if (control3.equals("5 minutes")) {
			delay = 300 * 1000;
		} else if (control3.equals("10 minutes")) {
			delay = 600 * 1000;
		} else if (control3.equals("30 minutes")) {
			delay = 30 * 60 * 1000;
		}
	}

	/**
	 * 
	 * Method for getting all my sounds stored on SD card.
	 * 
	 */
	// get cursor from database:
	private void getAllMySounds() {
		// remove all entries
		funnySounds = new ArrayList<FunnySound>();

		soundsCursor = getAllMySoundsFromDb();

		updateSoundList();
	}

	/**
	 * 
	 * Method for getting all my sounds stored on SD card from database.
	 * 
	 */
	private Cursor getAllMySoundsFromDb() {
		closeSoundsCursor();
		soundsCursor = databaseAdapter.getSDsounds();
		if (soundsCursor != null) {
			startManagingCursor(soundsCursor);
			soundsCursor.moveToFirst();
		}
		return soundsCursor;
	}

	/**
	 * 
	 * Method for getting all favourite sounds.
	 * 
	 */
	// get cursor from database:
	private void getAllFavouritiesSounds() {
		// remove all entries
		funnySounds = new ArrayList<FunnySound>();

		soundsCursor = getAllFavouritiesFromDb();

		updateSoundList();
	}

	/**
	 * 
	 * Method for getting all favourite sounds from database.
	 * 
	 */
	private Cursor getAllFavouritiesFromDb() {
		closeSoundsCursor();
		soundsCursor = databaseAdapter.getFavourities();
		if (soundsCursor != null) {
			startManagingCursor(soundsCursor);
			soundsCursor.moveToFirst();
		}
		return soundsCursor;
	}

	/**
	 * 
	 * Method for getting all sounds.
	 * 
	 */
	// get cursor from database:
	private void getAllSounds() {
		// remove all entries
		funnySounds = new ArrayList<FunnySound>();

		soundsCursor = getAllEntriesFromDb();

		updateSoundList();
	}

	/**
	 * 
	 * Method for getting all sounds from database.
	 * 
	 */
	private Cursor getAllEntriesFromDb() {
		closeSoundsCursor();
		soundsCursor = databaseAdapter.getAllSounds();
		if (soundsCursor != null) {
			startManagingCursor(soundsCursor);
			soundsCursor.moveToFirst();
		}
		return soundsCursor;
	}

	/** Stops managing and closes the sounds cursor that a new query is about to replace. */
	private void closeSoundsCursor() {
		if (soundsCursor != null) {
			stopManagingCursor(soundsCursor);
			soundsCursor.close();
		}
	}

	/**
	 * 
	 * Method for creating list of sound objects.
	 * 
	 */
	private void updateSoundList() {
		// The columns are read by position (0 = id, 1 = name, 2 = category, 3 = favourite), so the
		// cursor queries must keep this column order. The method appends to funnySounds, so
		// callers must clear it first.
		if (soundsCursor != null && soundsCursor.moveToFirst()) {
			// columns: id, name, category, favourite
			do {
				long id = soundsCursor.getLong(0);
				String name = soundsCursor.getString(1);
				String category = soundsCursor.getString(2);
				int favourite = soundsCursor.getInt(3);

				funnySounds.add(new FunnySound(id, name, category, favourite));

			} while (soundsCursor.moveToNext());

		}

	}

	/**
	 * 
	 * Method for updating view when user enter settings.
	 * 
	 */
	private void updateListViewData() {
		// This requeries whichever cursor was loaded last (all, favourites, SD or a category), so
		// the spinner2 list keeps following the current spinner1 filter.
		soundsCursor.requery();
		// delete all previous elements from control2 array
		funnySounds.clear();
		updateSoundList();

		// fill the control2 array
		forControl2.clear();
		forControl2.add("Random");
		for (int i = 0; i < funnySounds.size(); i++) {
			String name = funnySounds.get(i).getName();
			forControl2.add(GalleryActivity.fixText(name));
		}

		// notify spinner2 adapter that data are changed.
		adapter2.notifyDataSetChanged();
	}

	/**
	 * 
	 * Method for creating one of 4 possible dialog. Each time is called with
	 * exact ID number.
	 * 
	 */

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		case REFRESH_DIALOG:
			dialog = createRefreshDialog();
			break;
		case ALERT_DIALOG_TIP2:
			dialog = Tip2AlertDialog();
			break;
		case ALERT_DIALOG_BAD14:
			dialog = Bad14AlertDialog();
			break;
		case ALERT_DIALOG_BAD16:
			dialog = Bad16AlertDialog();
			break;
		}
		return dialog;
	}

	/**
	 * 
	 * Initializes and returns error alert dialog. Called when problems with
	 * SD_Card occur.
	 * 
	 */
	private Dialog Bad16AlertDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(null);
		dialogBuilder
				.setMessage("Playing sound failed. Probably you don't have this sound on SD card or your phone is connected to computer by USB. Refresh your sounds from SD card.");
		dialogBuilder.setPositiveButton("OK", null);

		return dialogBuilder.create();
	}

	/**
	 * 
	 * Initializes and returns error alert dialog. Called when refreshing
	 * sounds from SD card failed.
	 * 
	 */
	private Dialog Bad14AlertDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(null);
		dialogBuilder
				.setMessage("Refresh sounds failed. Probably your phone is connected to computer by USB. You have to disconnect your phone from USB.");
		dialogBuilder.setPositiveButton("OK", null);

		return dialogBuilder.create();
	}

	/**
	 * 
	 * Initializes and returns 'tip 2' alert dialog. It shows tips about how to
	 * add your sounds to application.
	 * 
	 */
	private Dialog Tip2AlertDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle(null);
		dialogBuilder
				.setMessage("If you want to add your own sounds to application, "
						+ "you have to connect your phone to computer by USB and add sounds to"
						+ " folder 'FunnySoundsFactory' on your SD card. Next, you have to"
						+ " disconnect your phone from USB and click 'Refresh SD sounds'. "
						+ "Have fun!");
		dialogBuilder.setPositiveButton("OK", null);

		return dialogBuilder.create();
	}

	/**
	 * 
	 * Method for starting thread for updating information about sounds on SD
	 * card.
	 * 
	 */

	private void startRefreshThread() {
		showDialog(REFRESH_DIALOG);

		refreshThread = new RefreshThread(refreshHandler, databaseAdapter);
		refreshThread.start();
	}

	/**
	 * 
	 * Handler receiving the result of the refresh thread.
	 * 
	 */
	private final Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle msgBundle = msg.getData();
			// The dialog is dismissed and then removed, so the next refresh builds a new
			// ProgressDialog through onCreateDialog.
			dismissDialog(REFRESH_DIALOG);

			removeDialog(REFRESH_DIALOG);

			// A "response" of -1 from the refresh thread signals failure; the list is still
			// reloaded either way.
			if (msgBundle.getInt("response") == -1)
				showDialog(ALERT_DIALOG_BAD14);

			updateListViewData();
			// Selecting index 0 ("Random") prevents control2 from pointing at a sound that the
			// refresh may have removed.
			spinner2.setSelection(0);
		}
	};

	/**
	 * 
	 * Method for creating refresh dialog. Called when user request updating
	 * information about sounds on SD card.
	 * 
	 */
	private Dialog createRefreshDialog() {
		// refresh sounds from SD card dialog:
		refreshDialog = new ProgressDialog(this);
		refreshDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		refreshDialog.setMessage("Loading sounds from SD card...");
		// The progress dialog is not cancelable, so the user waits until the refresh handler
		// dismisses it.
		refreshDialog.setCancelable(false);

		return refreshDialog;
	}

	/**
	 * 
	 * Override method called when we try to find menu options on screen.
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.refresh_menu, menu);
		return true;
	}

	/**
	 * 
	 * Method for handling user choice from menu options.
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.idRefreshSDsounds:
			startRefreshThread();
			break;
		case R.id.idInformation:
			showDialog(ALERT_DIALOG_TIP2);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	/**
	 * 
	 * Class for handling onItemSelected method for spinner1.
	 * 
	 */
	class FirstOnItemSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			control1 = forControl1.get(pos);

			// get all sounds:
			if (control1.equals("All")) {
				// delete all previous elements from control2 array
				forControl2.clear();
				forControl2.add("Random");

				getAllSounds();
				for (int i = 0; i < funnySounds.size(); i++) {
					String name = funnySounds.get(i).getName();
					forControl2.add(GalleryActivity.fixText(name));
				}
				// notify spinner2 adapter that data are changed.
				adapter2.notifyDataSetChanged();
				spinner2.setSelection(0);

				return;
			}

			// get all favourities sounds:
			if (control1.equals("Favourite")) {
				// delete all previous elements from control2 array
				forControl2.clear();
				forControl2.add("Random");

				getAllFavouritiesSounds();
				for (int i = 0; i < funnySounds.size(); i++) {
					String name = funnySounds.get(i).getName();
					forControl2.add(GalleryActivity.fixText(name));
				}
				// notify spinner2 adapter that data are changed.
				adapter2.notifyDataSetChanged();
				spinner2.setSelection(0);

				return;
			}

			// get all my sounds:
			if (control1.equals("My sounds")) {
				// delete all previous elements from control2 array
				forControl2.clear();
				forControl2.add("Random");

				getAllMySounds();
				for (int i = 0; i < funnySounds.size(); i++) {
					String name = funnySounds.get(i).getName();
					forControl2.add(GalleryActivity.fixText(name));
				}
				// notify spinner2 adapter that data are changed.
				adapter2.notifyDataSetChanged();
				spinner2.setSelection(0);

				return;
			}

			// get sounds by category:
			for (int i = 0; i < mCategories.length; i++) {
				if (control1.equals(mCategories[i])) {
					// delete all previous elements from control2 array
					forControl2.clear();
					forControl2.add("Random");

					// Category cursors are loaded directly here rather than through a getAll*
					// helper; startManagingCursor ties the cursor's lifecycle to the activity.
					funnySounds = new ArrayList<FunnySound>();
					closeSoundsCursor();
					soundsCursor = databaseAdapter.getCategory(mCategories[i]);
					startManagingCursor(soundsCursor);
					soundsCursor.moveToFirst();

					updateSoundList();

					for (int j = 0; j < funnySounds.size(); j++) {
						String name = funnySounds.get(j).getName();
						forControl2.add(GalleryActivity.fixText(name));
					}

					// notify spinner2 adapter that data are changed.
					adapter2.notifyDataSetChanged();
					spinner2.setSelection(0);
					break;
				}
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 
	 * Class for handling onItemSelected method for spinner2.
	 * 
	 */
	class SecondOnItemSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			// The stored value is the display text produced by fixText, so playTimerSound has to
			// apply fixText again to match it against sound names.
			control2 = forControl2.get(pos);

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 
	 * Class for handling onItemSelected method for spinner3.
	 * 
	 */
	class ThirdOnItemSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			control3 = forControl3.get(pos);

			getDelay();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	/**
	 * 
	 * Class for realizing counter that play sound on countdown and displays
	 * time on images.
	 * 
	 */
	// countdown inner class:
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The clock is reset to 00:00 before playback, because onTick is not called for the
			// final zero.
			ivdigital5.setImageResource(resIDs[0]);
			ivdigital4.setImageResource(resIDs[0]);
			ivdigital2.setImageResource(resIDs[0]);
			ivdigital1.setImageResource(resIDs[0]);
			// sdOrNot and resName or resID are read here, after the delay has passed, so they hold
			// whatever the most recent playTimerSound call stored.
			if (sdOrNot) {
				if (!playSoundSD(resName)) {
					showDialog(ALERT_DIALOG_BAD16);
				}
			} else {
				// playSound throws NullPointerException when MediaPlayer.create returns null for
				// an id it cannot load, such as 0 from a failed getIdentifier; in that case
				// nothing is played and no dialog is shown.
				try {
					playSound(resID);
				} catch (NullPointerException ne) {
					// sound could not be created
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds are truncated, so 65 999 ms left shows as 65 s: minutes 1, seconds 5, drawn
			// as digits 0,1 and 0,5. The display holds at most 99:59; the longest delay (30
			// minutes = 1 800 000 ms) gives 30:00 at most.
			int seconds = (int) (millisUntilFinished / 1000);
			int minutesA = seconds / 60;
			int secondsA = seconds % 60;
			int seconds10 = secondsA / 10;
			int seconds01 = secondsA % 10;
			int minutes10 = minutesA / 10;
			int minutes01 = minutesA % 10;

			// Each of the four digit views gets the drawable whose index equals its digit; values
			// outside 0..9 leave the view unchanged.
			for (int i = 0; i < 10; i++) {
				if (seconds01 == i) {
					ivdigital5.setImageResource(resIDs[i]);
				}
				if (seconds10 == i) {
					ivdigital4.setImageResource(resIDs[i]);
				}
				if (minutes01 == i) {
					ivdigital2.setImageResource(resIDs[i]);
				}
				if (minutes10 == i) {
					ivdigital1.setImageResource(resIDs[i]);
				}
			}
		}
	}

}
