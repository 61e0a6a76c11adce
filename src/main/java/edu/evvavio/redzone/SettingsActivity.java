/*
 * Inflates the settings screen from one XML resource; PreferenceActivity writes each choice back
 * itself, so no code here handles a value.
 */
package edu.evvavio.redzone;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the mode and player colour preferences, kept in the default SharedPreferences that
 * MainActivity reads.
 */
public class SettingsActivity extends PreferenceActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
