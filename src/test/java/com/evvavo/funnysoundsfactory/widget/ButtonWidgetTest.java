/*
 * Robolectric tests of the sound-button widget. The configuration activity lists and filters the
 * sounds, and tapping one saves a ButtonWidgetModel, writes the title and makes the widget button
 * start UpdateWidgetService with RESNAME and CATEGORY extras. The service plays either a raw
 * resource or an SD file. On update the provider redraws widgets that have a saved model, and on
 * disable it clears the saved models. Widget views are read back through ShadowAppWidgetManager,
 * which setUpWidgets prepares before each test.
 */
package com.evvavo.funnysoundsfactory.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvavo.funnysoundsfactory.Host;
import com.evvavo.funnysoundsfactory.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ButtonWidgetTest extends Host {

	private AppWidgetManager manager;
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUpWidgets() {
		manager = AppWidgetManager.getInstance(app);
		widgets = shadowOf(manager);
		// Makes each update inflate a fresh view, so replacing the layout shows an empty title
		// instead of keeping the old one.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
	}

	private ConfigureButtonWidgetActivity configure(int widgetId) {
		// The widget id goes in the same extra an app widget host uses to launch a configuration
		// activity.
		Intent intent = new Intent(app, ConfigureButtonWidgetActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		return Robolectric.buildActivity(ConfigureButtonWidgetActivity.class, intent).setup().get();
	}

	/** Taps the listed sound titled so. */
	private static void tap(ConfigureButtonWidgetActivity activity, String title) {
		ListView list = activity.findViewById(R.id.lvwidgetsounds);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals(title)) {
				// The first matching row is clicked with no view, using its position as the id; no
				// match throws.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(title + " is not listed");
	}

	private String title(int widgetId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.tvwidget)).getText().toString();
	}

	/** Taps the widget's button and returns the service start it asked for. */
	private Intent press(int widgetId) {
		widgets.getViewFor(widgetId).findViewById(R.id.ibwidget).performClick();
		// Pops the next recorded startService intent; null if the click started none.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void configureListsAndFiltersTheSounds() {
		ConfigureButtonWidgetActivity activity = configure(7);
		ListView list = activity.findViewById(R.id.lvwidgetsounds);
		assertEquals(327, list.getCount());
		assertEquals(327, db.getRawCount());
		// The row is added after the list is built, so the count changes only once a spinner
		// selection reloads the list.
		db.insertSound("mine.mp3", "My sounds");

		Spinner spinner = activity.findViewById(R.id.widgetSpinner);
		assertEquals(13, spinner.getCount());
		int[] expected = { 328, 1, 0, 63, 37, 53, 10, 13, 51, 33, 13, 15, 39 };
		for (int i = 1; i <= expected.length; i++) {
			// Positions run 1 to 12 and then 0, so position 0, already selected when the screen
			// opens, is reselected after a different choice and reloads. The twelve other counts
			// add up to 328, the full total shown at position 0.
			int pos = i % expected.length;
			select(spinner, pos);
			assertEquals(spinner.getItemAtPosition(pos).toString(), expected[pos], list.getCount());
		}
	}

	@Test
	public void tappingASoundDrawsAndSavesTheWidget() {
		int widgetId = widgets.createWidget(ButtonWidgetProvider.class, R.layout.button_widget);
		ConfigureButtonWidgetActivity activity = configure(widgetId);
		tap(activity, "MacGyver intro");

		assertTrue(activity.isFinishing());
		// The result carries the widget id back, as hosts expect from a configuration activity.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(widgetId, shadowOf(activity).getResultIntent()
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertEquals("MacGyver intro", title(widgetId));
		Intent start = press(widgetId);
		assertEquals(UpdateWidgetService.class.getName(), start.getComponent().getClassName());
		assertEquals("macgyver_intro", start.getStringExtra("RESNAME"));
		assertEquals("TV Shows", start.getStringExtra("CATEGORY"));

		// The choice is also stored, so the widget can be redrawn later.
		ButtonWidgetModel saved = ButtonWidgetModel.retrieveModel(app, widgetId);
		assertEquals("macgyver_intro", saved.getName());
		assertEquals("TV Shows", saved.getCategory());
	}

	@Test
	public void withoutAWidgetIdATapDoesNothing() {
		// Started without an id extra, so the tap has no widget to save to.
		ConfigureButtonWidgetActivity activity = Robolectric.setupActivity(ConfigureButtonWidgetActivity.class);
		tap(activity, "Bazinga");
		assertFalse(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(ButtonWidgetModel.retrieveModel(app, AppWidgetManager.INVALID_APPWIDGET_ID));
	}

	@Test
	public void theWidgetsServicePlaysTheRawSoundOrTheSdFile() throws Exception {
		sdFile("mine.mp3");
		Intent raw = new Intent(app, UpdateWidgetService.class)
				.putExtra("RESNAME", "bazinga").putExtra("CATEGORY", "TV Shows");
		UpdateWidgetService service = Robolectric.buildService(UpdateWidgetService.class, raw)
				.create().startCommand(0, 1).get();
		assertEquals(app.getResources().getIdentifier("bazinga", "raw", app.getPackageName()),
				Host.player(service).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, Host.player(service).getState());
		// The service stops itself once playback has started.
		assertTrue(shadowOf(service).isStoppedBySelf());

		Intent sd = new Intent(app, UpdateWidgetService.class)
				.putExtra("RESNAME", "mine.mp3").putExtra("CATEGORY", "My sounds");
		service = Robolectric.buildService(UpdateWidgetService.class, sd).create().startCommand(0, 2).get();
		// The SD sound is played from its file path, not from a resource.
		assertEquals(DataSource.toDataSource(SD + "mine.mp3"), Host.player(service).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, Host.player(service).getState());
	}

	@Test
	public void providerRedrawsConfiguredWidgetsAndForgetsThemWhenDisabled() {
		int configured = widgets.createWidget(ButtonWidgetProvider.class, R.layout.button_widget);
		int other = widgets.createWidget(ButtonWidgetProvider.class, R.layout.button_widget);
		tap(configure(configured), "Tetris");
		// the host shows its first layout again, as after a restart
		manager.updateAppWidget(configured, new RemoteViews(app.getPackageName(), R.layout.button_widget));
		assertEquals("", title(configured));

		ButtonWidgetProvider provider = (ButtonWidgetProvider) widgets.getAppWidgetProviderFor(configured);
		provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { configured, other }));
		assertEquals("Tetris", title(configured));
		assertEquals("tetris", press(configured).getStringExtra("RESNAME"));
		assertEquals("", title(other));
		View button = widgets.getViewFor(other).findViewById(R.id.ibwidget);
		// The widget without a model gets no handler, so pressing it starts nothing.
		assertFalse(button.hasOnClickListeners());

		provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertNull(ButtonWidgetModel.retrieveModel(app, configured));
		// The shared preferences named after the provider class are left with no entries.
		assertTrue(app.getSharedPreferences(ButtonWidgetProvider.class.getName(), 0).getAll().isEmpty());
	}
}
