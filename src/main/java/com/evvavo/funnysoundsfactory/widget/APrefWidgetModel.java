package com.evvavo.funnysoundsfactory.widget;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Keeps a widget model in the SharedPreferences file named by getPrefname. Several widgets share
 * that file, so every field is stored under a key that holds the field name and the widget id.
 */
public abstract class APrefWidgetModel implements IWidgetModelSaveContract {

	public int iid;

	public APrefWidgetModel(int iid) {
		this.iid = iid;
	}

	/**
	 * The key a field of this widget is stored under, e.g. "name_5" for field "name" of widget 5.
	 */
	public String getStoredKeyForFieldName(String fieldName) {
		return fieldName + "_" + iid;
	}

	public void savePreferences(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(getPrefname(),
				Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, String> entry : getPrefsToSave().entrySet()) {
			// Each value goes under this widget's own key, so saving widget 5 leaves the keys of
			// widget 6 as they were.
			editor.putString(getStoredKeyForFieldName(entry.getKey()), entry.getValue());
		}
		// commit writes before it returns, so a retrievePrefs straight after sees the new values.
		editor.commit();
	}

	/**
	 * Hands every saved field of this widget, under its stored key, to setValueForPref. Returns
	 * false when nothing was saved for this widget id.
	 */
	public boolean retrievePrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(getPrefname(), Context.MODE_PRIVATE);
		// init runs before any stored value is handed over, so the stored values are applied on
		// top of what init sets.
		init();
		boolean found = false;
		for (String fieldName : getPrefsToSave().keySet()) {
			String key = getStoredKeyForFieldName(fieldName);
			if (prefs.contains(key)) {
				// The key handed over is the stored key with the widget id, not the bare field
				// name.
				setValueForPref(key, prefs.getString(key, null));
				found = true;
			}
		}
		return found;
	}

	public static void clearAllPreferences(Context context, String prefname) {
		// This empties the whole file, so the keys of every widget go, not only one widget's.
		context.getSharedPreferences(prefname, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
