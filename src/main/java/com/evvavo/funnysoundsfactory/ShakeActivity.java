/*
 * Plays a sound when the accelerometer senses a shake, or when playShakeSound(View) is called (its
 * signature fits a view click handler). Two spinners choose the sound: the first picks a source
 * (All, My sounds, Favourite, or a category from resources), and the second picks Random or one
 * sound name from that source. Each query helper replaces the shared soundsCursor and refills the
 * shared funnySounds list, which the spinner listener and the play methods both rely on. Sounds in
 * the "My sounds" category play from files on the SD card, and all other sounds play from raw
 * resources. A menu item starts a RefreshThread whose reply to refreshHandler reloads the list.
 */
package com.evvavo.funnysoundsfactory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShakeActivity extends Activity {

    /** Szybkosc telefony */
    private float mAccel;
    /** Szybkosc aktualna */
    private float mAccelCurrent;
    /** Szybkosc poprzednia */
    private float mAccelLast;
    /** Uchwyt do oprogramowania czujnikow */
    private SensorManager mSensorManager;

    /**
     * Category names from the categories string array; spinner1 lists them after its three fixed
     * entries.
     */
    private String[] mCategories;
    private ArrayAdapter<String> adapter1;
    private Spinner spinner1;
    private ArrayAdapter<String> adapter2;
    private Spinner spinner2;

    /**
     * Opened in onCreate and closed in onDestroy; RefreshThread receives the same adapter.
     */
    private DatabaseAdapter databaseAdapter;
    /**
     * Text of the current spinner1 and spinner2 selections, set only by the two selection
     * listeners.
     */
    private String control1;
    private String control2;
    /**
     * Refilled by every query helper, so its contents depend on which query ran last (all,
     * favourites, SD, or one category).
     */
    private List<FunnySound> funnySounds;
    /**
     * The one managed cursor; closeSoundsCursor releases it before each new query, and
     * updateListViewData requeries it.
     */
    private Cursor soundsCursor;

    /**
     * Application context handed to MediaPlayer.create.
     */
    private Context context;

    /**
     * Dialog ids passed to showDialog and mapped to builders in onCreateDialog.
     */
    private static final int REFRESH_DIALOG = 888;
    private static final int ALERT_DIALOG_BAD14 = 1514;
    private static final int ALERT_DIALOG_BAD15 = 1515;
    private static final int ALERT_DIALOG_TIP2 = 992;
    private static final int ALERT_DIALOG_TIP3 = 993;
    /**
     * Only one player exists at a time: playSound and playSoundSD reset and release the previous
     * one before creating the next.
     */
    private MediaPlayer player = null;
    private ProgressDialog refreshDialog;
    private RefreshThread refreshThread;
    private Random rand = new Random();
    /**
     * Backing lists of adapter1 and adapter2; forControl2 is edited in place and then announced
     * with notifyDataSetChanged.
     */
    private ArrayList<String> forControl1 = new ArrayList<String>();
    private ArrayList<String> forControl2 = new ArrayList<String>();
    private SharedPreferences preferences;
    /**
     * Stays 0 until the first-run tip has been shown, then is saved as 1.
     */
    private int firstShakeTip = 0;
    private SeekBar seekBar;
    /**
     * Shake threshold compared with mAccel; this initial 7 is replaced in onCreate by the saved
     * value (default 9).
     */
    private int sensitivity = 7;

    /**
     * Re-registers the accelerometer listener removed in onPause, then requeries whatever query
     * last filled soundsCursor and rebuilds spinner2's list from it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        updateListViewData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // player is still null before the first sound plays, which the NullPointerException catch
        // absorbs; IllegalStateException covers a player whose state does not allow stop.
        try {
            player.stop();
        } catch (IllegalStateException e) {
        } catch (NullPointerException e) {
        }
        // Stops shake detection while the screen is not visible, so shakes cannot start sounds in
        // the background.
        mSensorManager.unregisterListener(mSensorListener);
    }

    /**
     * Does the same as onStop, so playback and sensing stop on whichever of the two callbacks runs
     * first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            player.stop();
        } catch (IllegalStateException e) {
        } catch (NullPointerException e) {
        }
        mSensorManager.unregisterListener(mSensorListener);
    }

    /**
     * Order: close the database, save sensitivity, stop and release the player, then let the
     * superclass finish.
     */
    @Override
    protected void onDestroy() {
        if (databaseAdapter != null) {
            databaseAdapter.close();
        }

        // Saved only here, so the seek bar value survives until the next onCreate reads
        // "Sensitivity".
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("Sensitivity", sensitivity);
        preferencesEditor.commit();

        try {
            player.stop();
        } catch (IllegalStateException e) {
        } catch (NullPointerException e) {
        }
        // release frees the native player; after this the field must not be used again.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because playSound needs a Context but runs inside the sensor listener.
        context = getApplicationContext();
        setContentView(R.layout.shaketab);

        // Makes the hardware volume keys control the music stream, which MediaPlayer uses by
        // default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Registered here as well as in onResume, so sensing starts as soon as the screen is
        // created.
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        // Both magnitudes start at gravity so that a phone at rest yields a delta near 0 on the
        // first reading, and the filter starts from 0.
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
        mAccel = 0.00f;

        preferences = getSharedPreferences("FunnySoundsFactoryPreferences", MODE_PRIVATE);
        firstShakeTip = preferences.getInt("firstShakeTip", 0);

        databaseAdapter = new DatabaseAdapter(getApplicationContext());
        databaseAdapter.open();

        // spinner1 holds three fixed entries plus every category; with 5 categories it would hold
        // 8 items.
        mCategories = getResources().getStringArray(R.array.categories);
        forControl1.add("All");
        forControl1.add("My sounds");
        forControl1.add("Favourite");
        for (int i = 0; i < mCategories.length; i++) {
            forControl1.add(mCategories[i]);
        }
        // spinner2 starts as "Random" followed by every sound name, and getAllSounds leaves
        // soundsCursor on the all-sounds query.
        forControl2.add("Random");
        getAllSounds();
        for (int i = 0; i < funnySounds.size(); i++) {
            forControl2.add(GalleryActivity.fixText(funnySounds.get(i).getName()));
        }

        spinner1 = (Spinner) findViewById(R.id.spinner1);
        adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, forControl1);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter1);
        // The listener's first callback, triggered by the initial selection, sets control1 and
        // rebuilds spinner2 again.
        spinner1.setOnItemSelectedListener(new FirstOnItemSelectedListener());
        spinner1.setSelection(0);

        spinner2 = (Spinner) findViewById(R.id.spinner2);
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, forControl2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        spinner2.setOnItemSelectedListener(new SecondOnItemSelectedListener());
        spinner2.setSelection(0);

        // The flag is saved before the tip is shown, so the tip appears on the first launch only.
        if (firstShakeTip == 0) {
            firstShakeTip = 1;
            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putInt("firstShakeTip", firstShakeTip);
            preferencesEditor.commit();
            showDialog(ALERT_DIALOG_TIP3);
        }

        sensitivity = preferences.getInt("Sensitivity", 9);
        seekBar = (SeekBar) findViewById(R.id.sbSensitivity);
        // The seek bar stores sensitivity minus 2, so progress 0 maps to 2. The stored default of
        // 9 shows as progress 7. seekBarChangeListener applies the reverse offset.
        seekBar.setProgress(sensitivity - 2);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    /** Uslyszenie sygnalu z przyspieszeniometru */
    private final SensorEventListener mSensorListener = new SensorEventListener() {

        // Takes the magnitude of the acceleration vector, its change since the last event, and a
        // decaying sum mAccel = 0.9*mAccel + delta. At rest the magnitude stays near 9.81, so
        // delta is near 0 and mAccel decays toward 0. A jump from 9.81 to 20 with mAccel at 0
        // gives 10.19, which is above the default 9, so a sound plays. If the next reading falls
        // back to 9.81, mAccel becomes 9.17 − 10.19 = −1.02, which ends the trigger. Every event
        // above the threshold starts playback again.
        public void onSensorChanged(SensorEvent se) {
            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];
            mAccelLast = mAccelCurrent;
            mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
            float delta = mAccelCurrent - mAccelLast;
            mAccel = mAccel * 0.9f + delta; // wysoki pass filter

            // Any NullPointerException from the selection logic is swallowed here, so a shake that
            // happens before both spinners have reported a selection plays nothing.
            if (mAccel > sensitivity) {
                try {
                    playShakeSound();
                } catch (NullPointerException e) {
                }
            }
         }

         // Accuracy changes are ignored; only the values in each event matter.
         public void onAccuracyChanged(Sensor sensor, int accuracy) {
         }
     };
     
     /**
      * Picks the sound in a fixed order of checks: All with Random; All with a name; Favourite
      * with Random; Favourite with a name; a resource category; My sounds with Random; My sounds
      * with a name. Each branch first reruns its own query, so the choice reflects the database at
      * the moment of the shake. Names are compared after GalleryActivity.fixText, the same
      * transformation used to fill spinner2, and the first match wins when two sounds share a
      * display name.
      */
     public void playShakeSound() {
         if (control1.equals("All") && control2.equals("Random")) {
             getAllSounds();
             int randSound = rand.nextInt(funnySounds.size());
             FunnySound mSound = funnySounds.get(randSound);
             String resName = mSound.getName();
             // Rows whose category is "My sounds" are files on the SD card; any other row names a
             // raw resource.
             if (mSound.getCategory().equals("My sounds")) {
                 if (!playSoundSD(resName)) {
                     showDialog(ALERT_DIALOG_BAD15);
                 }
             } else {
                 // If no raw resource has this name, getIdentifier returns 0, MediaPlayer.create
                 // returns null, and the start call throws the NullPointerException caught below.
                 int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                 try {
                     playSound(resID);
                 } catch (NullPointerException e) {
                 }
             }
         } else {
         
         // Reached only when control1 and control2 are not both All and Random.
         if (control1.equals("All")) {
             getAllSounds();
             for (int i = 0; i < funnySounds.size(); i++) {
                 if (control2.equals(GalleryActivity.fixText(funnySounds.get(i).getName()))) {
                     FunnySound mSound = funnySounds.get(i);
                     String resName = mSound.getName();
                     if (mSound.getCategory().equals("My sounds")) {
                         if (!playSoundSD(resName)) {
                             showDialog(ALERT_DIALOG_BAD15);
                         }

                     } else {
                         int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                         try {
                             playSound(resID);
                         } catch (NullPointerException e) {
                         }
                     }
                     // Returns after the first name match, so later sounds with the same display
                     // text never play.
                     return;
                 }
             }
         } else if (control1.equals("Favourite")) {
             // When there are no favourites, the size check means nothing plays and no dialog
             // appears.
             if (control2.equals("Random")) {
                 getAllFavouritiesSounds();
                 if (funnySounds.size() > 0) {
                     int randSound = rand.nextInt(funnySounds.size());
                     FunnySound mSound = funnySounds.get(randSound);
                     String resName = mSound.getName();
                     if (mSound.getCategory().equals("My sounds")) {
                         if (!playSoundSD(resName)) {
                             showDialog(ALERT_DIALOG_BAD15);
                         }

                     } else {
                         int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                         try {
                             playSound(resID);
                         } catch (NullPointerException e) {
                         }
                     }
                 }
                 return;
             }
         }

         // Only a specific favourite name reaches this point, because the Random case above always
         // returns.
         if (control1.equals("Favourite")) {
             getAllFavouritiesSounds();
             for (int i = 0; i < funnySounds.size(); i++) {
                 if (control2.equals(GalleryActivity.fixText(funnySounds.get(i).getName()))) {
                     FunnySound mSound = funnySounds.get(i);
                     String resName = mSound.getName();
                     if (mSound.getCategory().equals("My sounds")) {
                         if (!playSoundSD(resName)) {
                             showDialog(ALERT_DIALOG_BAD15);
                         }

                     } else {
                         int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                         try {
                             playSound(resID);
                         } catch (NullPointerException e) {
                         }
                     }
                     return;
                 }
             }
         }

         // Category sounds always play from raw resources; this branch never checks for SD files.
         for (int i = 0; i < mCategories.length; i++) {
             if (control1.equals(mCategories[i])) {
                 if (control2.equals("Random")) {
                     funnySounds = new ArrayList<FunnySound>();
                     closeSoundsCursor();
                     // Cursor replacement follows the same steps as the helpers: close the old
                     // cursor, query, manage, then move to the first row.
                     soundsCursor = databaseAdapter.getCategory(mCategories[i]);

                     startManagingCursor(soundsCursor);
                     soundsCursor.moveToFirst();

                     updateSoundList();

                     int randSound = rand.nextInt(funnySounds.size());
                     FunnySound mSound = funnySounds.get(randSound);
                     String resName = mSound.getName();
                     int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                     try {
                         playSound(resID);
                     } catch (NullPointerException e) {
                     }
                     return;
                 } else {

                     funnySounds = new ArrayList<FunnySound>();
                     closeSoundsCursor();
                     soundsCursor = databaseAdapter.getCategory(mCategories[i]);

                     startManagingCursor(soundsCursor);
                     soundsCursor.moveToFirst();

                     updateSoundList();

                     for (int j = 0; j < funnySounds.size(); j++) {
                         if (control2.equals(GalleryActivity.fixText(funnySounds.get(j).getName()))) {
                             FunnySound mSound = funnySounds.get(j);
                             String resName = mSound.getName();
                             int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                             try {
                                 playSound(resID);
                             } catch (NullPointerException e) {
                             }
                             return;
                         }
                     }
                 }
             }
         }

         // A random "My sounds" entry always plays from the SD card; a failed load shows the BAD15
         // dialog.
         if (control1.equals("My sounds")) {
             if (control2.equals("Random")) {
                 getAllMySounds();
                 if (funnySounds.size() > 0) {
                     int randSound = rand.nextInt(funnySounds.size());
                     FunnySound mSound = funnySounds.get(randSound);
                     String resName = mSound.getName();
                     if (!playSoundSD(resName)) {
                         showDialog(ALERT_DIALOG_BAD15);
                     }
                 }
                 return;
             }
         }


         // Reached only with a specific name, because the Random case above returns; break stops
         // at the first match.
         if (control1.equals("My sounds")) {
             getAllMySounds();
             for (int i = 0; i < funnySounds.size(); i++) {
                 if (control2.equals(GalleryActivity.fixText(funnySounds.get(i).getName()))) {
                     FunnySound mSound = funnySounds.get(i);
                     String resName = mSound.getName();
                     if (!playSoundSD(resName)) {
                         showDialog(ALERT_DIALOG_BAD15);
                     }
                     break;
                 }
             }
         }
         }
     }

     /**
      * Uses the same order of checks as playShakeSound() without a parameter, and the view is not
      * used; any change to the selection rules has to be made in both methods to keep shake and
      * click behaving the same.
      */
     public void playShakeSound(View view) {
         if (control1.equals("All") && control2.equals("Random")) {
             getAllSounds();
             int randSound = rand.nextInt(funnySounds.size());
             FunnySound mSound = funnySounds.get(randSound);
             String resName = mSound.getName();
             if (mSound.getCategory().equals("My sounds")) {
                 if (!playSoundSD(resName)) {
                     showDialog(ALERT_DIALOG_BAD15);
                 }
             } else {
                 int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                 try {
                     playSound(resID);
                 } catch (NullPointerException e) {
                 }
             }
         } else {
         
         if (control1.equals("All")) {
             getAllSounds();
             for (int i = 0; i < funnySounds.size(); i++) {
                 if (control2.equals(GalleryActivity.fixText(funnySounds.get(i).getName()))) {
                     FunnySound mSound = funnySounds.get(i);
                     String resName = mSound.getName();
                     if (mSound.getCategory().equals("My sounds")) {
                         if (!playSoundSD(resName)) {
                             showDialog(ALERT_DIALOG_BAD15);
                         }

                     } else {
                         int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                         try {
                             playSound(resID);
                         } catch (NullPointerException e) {
                         }
                     }
                     return;
                 }
             }
         } else if (control1.equals("Favourite")) {
             if (control2.equals("Random")) {
                 getAllFavouritiesSounds();
                 if (funnySounds.size() > 0) {
                     int randSound = rand.nextInt(funnySounds.size());
                     FunnySound mSound = funnySounds.get(randSound);
                     String resName = mSound.getName();
                     if (mSound.getCategory().equals("My sounds")) {
                         if (!playSoundSD(resName)) {
                             showDialog(ALERT_DIALOG_BAD15);
                         }

                     } else {
                         int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                         try {
                             playSound(resID);
                         } catch (NullPointerException e) {
                         }
                     }
                 }
                 return;
             }
         }

         if (control1.equals("Favourite")) {
             getAllFavouritiesSounds();
             for (int i = 0; i < funnySounds.size(); i++) {
                 if (control2.equals(GalleryActivity.fixText(funnySounds.get(i).getName()))) {
                     FunnySound mSound = funnySounds.get(i);
                     String resName = mSound.getName();
                     if (mSound.getCategory().equals("My sounds")) {
                         if (!playSoundSD(resName)) {
                             showDialog(ALERT_DIALOG_BAD15);
                         }

                     } else {
                         int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                         try {
                             playSound(resID);
                         } catch (NullPointerException e) {
                         }
                     }
                     return;
                 }
             }
         }

         // Category branch: always plays from raw resources, the same as the shake version.
         for (int i = 0; i < mCategories.length; i++) {
             if (control1.equals(mCategories[i])) {
                 if (control2.equals("Random")) {
                     funnySounds = new ArrayList<FunnySound>();
                     closeSoundsCursor();
                     soundsCursor = databaseAdapter.getCategory(mCategories[i]);

                     startManagingCursor(soundsCursor);
                     soundsCursor.moveToFirst();

                     updateSoundList();

                     int randSound = rand.nextInt(funnySounds.size());
                     FunnySound mSound = funnySounds.get(randSound);
                     String resName = mSound.getName();
                     int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                     try {
                         playSound(resID);
                     } catch (NullPointerException e) {
                     }
                     return;
                 } else {

                     funnySounds = new ArrayList<FunnySound>();
                     closeSoundsCursor();
                     soundsCursor = databaseAdapter.getCategory(mCategories[i]);

                     startManagingCursor(soundsCursor);
                     soundsCursor.moveToFirst();

                     updateSoundList();

                     for (int j = 0; j < funnySounds.size(); j++) {
                         if (control2.equals(GalleryActivity.fixText(funnySounds.get(j).getName()))) {
                             FunnySound mSound = funnySounds.get(j);
                             String resName = mSound.getName();
                             int resID = getResources().getIdentifier(resName, "raw", "com.evvavo.funnysoundsfactory");
                             try {
                                 playSound(resID);
                             } catch (NullPointerException e) {
                             }
                             return;
                         }
                     }
                 }
             }
         }

         // My sounds branches: always play through playSoundSD and show BAD15 when loading fails.
         if (control1.equals("My sounds")) {
             if (control2.equals("Random")) {
                 getAllMySounds();
                 if (funnySounds.size() > 0) {
                     int randSound = rand.nextInt(funnySounds.size());
                     FunnySound mSound = funnySounds.get(randSound);
                     String resName = mSound.getName();
                     if (!playSoundSD(resName)) {
                         showDialog(ALERT_DIALOG_BAD15);
                     }
                 }
                 return;
             }
         }

         if (control1.equals("My sounds")) {
             getAllMySounds();
             for (int i = 0; i < funnySounds.size(); i++) {
                 if (control2.equals(GalleryActivity.fixText(funnySounds.get(i).getName()))) {
                     FunnySound mSound = funnySounds.get(i);
                     String resName = mSound.getName();
                     if (!playSoundSD(resName)) {
                         showDialog(ALERT_DIALOG_BAD15);
                     }
                     break;
                 }
             }
         }
         } 
     }

    /**
     * Like the other get* helpers, this starts a fresh list, swaps in a new cursor, and appends
     * its rows.
     */
    private void getAllMySounds() {
        funnySounds = new ArrayList<FunnySound>();
        soundsCursor = getAllMySoundsFromDb();
        updateSoundList();
    }

    /**
     * Returns the new cursor, which may be null; updateSoundList treats null as no rows, leaving
     * the list empty.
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
     * Same pattern, for rows the database reports as favourites.
     */
    private void getAllFavouritiesSounds() {
        funnySounds = new ArrayList<FunnySound>();
        soundsCursor = getAllFavouritiesFromDb();
        updateSoundList();
    }

    /**
     * Favourites query; the cursor is managed only when it is not null.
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
     * Same pattern over every sound; onCreate and the All branches use it.
     */
    private void getAllSounds() {
        funnySounds = new ArrayList<FunnySound>();
        soundsCursor = getAllEntriesFromDb();
        updateSoundList();
    }

    /**
     * Cursor for every sound, positioned on its first row when it is not null.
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
        // stopManagingCursor comes before close so that the activity no longer deactivates or
        // requeries a closed cursor during lifecycle changes.
        if (soundsCursor != null) {
            stopManagingCursor(soundsCursor);
            soundsCursor.close();
        }
    }

    /**
     * Appends one FunnySound per row and never clears the list, so callers must pass a new or
     * cleared list; an empty cursor fails moveToFirst and adds nothing.
     */
    private void updateSoundList() {
        if ((soundsCursor != null) && (soundsCursor.moveToFirst())) {
            do {
                // columns: id, name, category, favourite
                long idInDB = soundsCursor.getLong(0);
                String nameInDB = soundsCursor.getString(1);
                String categoryInDB = soundsCursor.getString(2);
                int favouriteInDB = soundsCursor.getInt(3);
                funnySounds.add(new FunnySound(idInDB, nameInDB, categoryInDB, favouriteInDB));
            } while (soundsCursor.moveToNext());
        }
    }

    /**
     * Reruns the last query rather than a fixed one, so after a refresh spinner2 shows the same
     * source the user had chosen. The list is cleared before refilling so that rows are not added
     * twice.
     */
    private void updateListViewData() {
        soundsCursor.requery();
        funnySounds.clear();
        updateSoundList();

        forControl2.clear();
        forControl2.add("Random");
        for (int i = 0; i < funnySounds.size(); i++) {
            forControl2.add(GalleryActivity.fixText(funnySounds.get(i).getName()));
        }

        // Tells spinner2 that forControl2 changed; its selection is not reset here.
        adapter2.notifyDataSetChanged();
    }

    /**
     * MediaPlayer.create returns a player that is already prepared, so start can follow
     * immediately.
     */
    public void playSound(int resID) {
        if (player != null) {
            player.reset();
            player.release();
        }
        player = MediaPlayer.create(context, resID);
        player.start();
    }

    /**
     * Returns false if setting the source or preparing fails, and every caller then shows the
     * BAD15 dialog; true means playback has started.
     */
    public boolean playSoundSD(String resName) {
        if (player != null) {
            player.reset();
            player.release();
        }
        player = new MediaPlayer();
        try {
            // The file path is the fixed folder plus the stored name, so name x becomes
            // /sdcard/FunnySoundsFactory/x.
            player.setDataSource("/sdcard/FunnySoundsFactory/" + resName);
        } catch (IllegalArgumentException e) {
            return false;
        } catch (IllegalStateException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        try {
            // prepare blocks until the file is ready to play.
            player.prepare();
        } catch (IllegalStateException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        player.start();
        return true;
    }

    /**
     * Activity builds each managed dialog once per id and reuses it on later showDialog calls; an
     * unknown id produces null.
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
        case ALERT_DIALOG_TIP3:
            dialog = Tip3AlertDialog();
            break;
        case ALERT_DIALOG_BAD14:
            dialog = Bad14AlertDialog();
            break;
        case ALERT_DIALOG_BAD15:
            dialog = Bad15AlertDialog();
            break;
        }
        return dialog;
    }

    /**
     * Shown when the refresh thread replies with response -1.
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
     * Shown from the information menu item.
     */
    private Dialog Tip2AlertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(null);
        dialogBuilder
                .setMessage("If you want to add your own sounds to application, you have to connect your phone to computer by USB and add sounds to folder 'FunnySoundsFactory' on your SD card. Next, you have to disconnect your phone from USB and click 'Refresh SD sounds'. Have fun!");
        dialogBuilder.setPositiveButton("OK", null);
        return dialogBuilder.create();
    }

    /**
     * The progress dialog is shown before the thread starts, so the handler's dismissDialog always
     * has a dialog to close.
     */
    private void startRefreshThread() {
        showDialog(REFRESH_DIALOG);
        // The handler is a field created along with the activity, so its handleMessage runs on the
        // UI thread and may touch views and dialogs.
        refreshThread = new RefreshThread(refreshHandler, databaseAdapter);
        refreshThread.start();
    }

    private final Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle msgBundle = msg.getData();
            // Removing the dialog after dismissing it means the next refresh builds a fresh dialog
            // through onCreateDialog.
            dismissDialog(REFRESH_DIALOG);
            removeDialog(REFRESH_DIALOG);
            // A response of -1 reports failure; the list is still reloaded afterwards in both
            // cases.
            if (msgBundle.getInt("response") == -1) {
                showDialog(ALERT_DIALOG_BAD14);
            }
            updateListViewData();
            // Resets spinner2 to "Random", because the position of a named entry may have shifted
            // after the reload.
            spinner2.setSelection(0);
        }
    };

    /**
     * Not cancelable, so the dialog stays up until the thread's reply dismisses it.
     */
    private Dialog createRefreshDialog() {
        refreshDialog = new ProgressDialog(this);
        refreshDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        refreshDialog.setMessage("Loading sounds from SD card...");
        refreshDialog.setCancelable(false);
        return refreshDialog;
    }

    // code for options menu: refresh from sd card start
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu items come from refresh_menu; onOptionsItemSelected handles the refresh and
        // information ids.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.refresh_menu, menu);
        return true;
    }

    /**
     * Returns true for the two handled items and passes every other item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
        case R.id.idRefreshSDsounds:
            startRefreshThread();
            break;
        case R.id.idInformation:
            showDialog(ALERT_DIALOG_TIP2);
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    // code for options menu: refresh from sd card end

    private Dialog Bad15AlertDialog() {
        // Shown whenever playSoundSD returns false, in any branch.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(null);
        dialogBuilder
                .setMessage("Playing sound failed. Probably you don't have this sound on SD card or your phone is connected to computer by USB. Refresh your sounds from SD card.");
        dialogBuilder.setPositiveButton("OK", null);
        return dialogBuilder.create();
    }

    private Dialog Tip3AlertDialog() {
        // The first-run tip shown once from onCreate.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(null);
        dialogBuilder.setMessage("If you shake your phone or click on the dice, you will hear selected sound!");
        dialogBuilder.setPositiveButton("OK", null);
        return dialogBuilder.create();
    }

    /**
     * Maps progress back to a threshold: progress 0 gives 2 and progress 7 gives 9. The upper
     * limit comes from the seek bar's maximum.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Reads the bar's own progress for every change, from the user or from code, so
        // sensitivity always matches the bar.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            sensitivity = seekBar.getProgress() + 2;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Sets control1, reruns the query that matches it, rebuilds spinner2 as "Random" plus the
     * names found, and moves spinner2 back to position 0. This also leaves soundsCursor on that
     * query, which is what updateListViewData will later requery.
     */
    class FirstOnItemSelectedListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // pos indexes forControl1 directly, because that list backs adapter1.
            control1 = forControl1.get(pos);

            // control1 are: All, My sounds, Favourite
            if (control1.equals("All")) {
                forControl2.clear();
                forControl2.add("Random");
                getAllSounds();
                for (int i = 0; i < funnySounds.size(); i++) {
                    forControl2.add(GalleryActivity.fixText(funnySounds.get(i).getName()));
                }
                adapter2.notifyDataSetChanged();
                spinner2.setSelection(0);
                return;
            } else if (control1.equals("Favourite")) {
                forControl2.clear();
                forControl2.add("Random");
                getAllFavouritiesSounds();
                for (int i = 0; i < funnySounds.size(); i++) {
                    forControl2.add(GalleryActivity.fixText(funnySounds.get(i).getName()));
                }
                adapter2.notifyDataSetChanged();
                spinner2.setSelection(0);
                return;
            } else if (control1.equals("My sounds")) {
                forControl2.clear();
                forControl2.add("Random");
                getAllMySounds();
                for (int i = 0; i < funnySounds.size(); i++) {
                    forControl2.add(GalleryActivity.fixText(funnySounds.get(i).getName()));
                }
                adapter2.notifyDataSetChanged();
                spinner2.setSelection(0);
                return;
            }
            // Any other value is a category name from resources, loaded with a category query.
            for (int i = 0; i < mCategories.length; i++) {
                if (control1.equals(mCategories[i])) {
                    forControl2.clear();
                    forControl2.add("Random");

                    funnySounds = new ArrayList<FunnySound>();
                    closeSoundsCursor();
                    soundsCursor = databaseAdapter.getCategory(mCategories[i]);
                    startManagingCursor(soundsCursor);
                    soundsCursor.moveToFirst();

                    updateSoundList();

                    for (int j = 0; j < funnySounds.size(); j++) {
                        forControl2.add(GalleryActivity.fixText(funnySounds.get(j).getName()));
                    }

                    adapter2.notifyDataSetChanged();
                    spinner2.setSelection(0);
                    break;
                }
            }

        }
    
        public void onNothingSelected(AdapterView<?> parent) {
          // Do nothing.
        }
    }
    
    /**
     * Records the display text and not an index; playShakeSound finds the sound by comparing this
     * text with the fixText names.
     */
    class SecondOnItemSelectedListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            control2 = forControl2.get(pos);
        }
     
        public void onNothingSelected(AdapterView<?> parent) {
          // Do nothing.
        }
    }
    
}
