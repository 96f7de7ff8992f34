/*
 * Starts the launcher under Robolectric and checks each of its four tabs. It then starts the
 * gallery from the first tab's own intent on an empty database and waits until the gallery has
 * loaded the built-in sounds.
 */
package com.evvavo.funnysoundsfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Host {

	@Test
	public void startsWithFourTabsAndTheGalleryLoadsTheBuiltInSounds() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TabHost tabHost = main.getTabHost();
		String[] labels = { "Gallery", "Favourites", "Shake", "Timer" };
		Class<?>[] screens = { GalleryActivity.class, FavouritesActivity.class,
				ShakeActivity.class, TimerActivity.class };
		Intent[] intents = new Intent[4];
		// Each tab is made current in turn, and its tag, label and target class must match the
		// arrays at the same index.
		for (int i = 0; i < 4; i++) {
			tabHost.setCurrentTab(i);
			TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
			assertEquals(labels[i], tabHost.getCurrentTabTag());
			assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
			intents[i] = shadowOf(spec).getContentAsIntent();
			assertEquals(screens[i].getName(), intents[i].getComponent().getClassName());
		}
		// Index 4 lies past the last tab, and the test expects no current tag for it.
		tabHost.setCurrentTab(4);
		assertNull("no fifth tab", tabHost.getCurrentTabTag());

		ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(
				GalleryActivity.class, intents[0]).setup();
		((Thread) ReflectionHelpers.getField(gallery.get(), "progressThread")).join();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		ListView list = gallery.get().findViewById(R.id.lvSounds);
		assertEquals(327, list.getAdapter().getCount());
		TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tvFunnySoundName);
		// Row 0 shows the display title of the first sound in list order, not its stored name.
		assertEquals("A-Team intro", first.getText().toString());
	}
}
