package com.evvavo.funnysoundsfactory.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The button widget: redraws each configured widget from its saved model, and forgets every saved
 * model when the last widget is removed.
 */
public class ButtonWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each id is handled on its own; a widget with nothing saved is skipped and left as it is.
		for (int appWidgetId : appWidgetIds) {
			// null until the configure screen has saved a sound for this widget
			ButtonWidgetModel model = ButtonWidgetModel.retrieveModel(context, appWidgetId);
			if (model != null)
				ConfigureButtonWidgetActivity.updateAppWidget(context, appWidgetManager, model);
		}
	}

	@Override
	public void onDisabled(Context context) {
		// This runs when the last widget is gone, so no widget still in use loses its saved model.
		ButtonWidgetModel.clearAllPreferences(context);
	}
}
