/*
 * Shows the app's four screens as tabs of one TabActivity, and each tab starts its screen's
 * activity through an explicit intent.
 */
package com.evvavo.funnysoundsfactory;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Launcher: one tab for each screen of the app.
 */
public class MainActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		TabHost tabHost = getTabHost();
		addTab(tabHost, "Gallery", GalleryActivity.class);
		addTab(tabHost, "Favourites", FavouritesActivity.class);
		addTab(tabHost, "Shake", ShakeActivity.class);
		addTab(tabHost, "Timer", TimerActivity.class);
	}

	/**
	 * The label serves as both the tab's tag and its indicator text, so a tab can be found by that
	 * text alone.
	 */
	private void addTab(TabHost tabHost, String label, Class<?> activity) {
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label)
				.setContent(new Intent(this, activity)));
	}
}
