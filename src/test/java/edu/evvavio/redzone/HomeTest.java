/*
 * Checks home from launch: the splash and its closing, what happens to it on rotation, Settings
 * choices reaching the editor, and Send Play's share intent. Each test starts from the launcher
 * intent. It advances the main looper's clock so that delayed work runs.
 */
package edu.evvavio.redzone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Home: start, Settings, Create Play and Send Play from home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends UserTestBase {
	@Test
	public void startShowsSplashThenHome() {
		Activity home = launch();
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		// Moving the main looper's clock on five seconds runs the delayed close of the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(splash.isShowing());
		for (int id : new int[] {R.id.btnCreatePlay, R.id.btnViewPlay, R.id.btnSendPlay, R.id.btnSettings})
			assertTrue(home.findViewById(id).isShown());
		// A new home, as the editors' Back starts, comes without the splash.
		assertNull(((MainActivity) launch()).mSplashDialog);
	}

	@Test
	public void rotatingDuringTheSplashClosesItsWindow() {
		// recreate runs the destroy and create of a rotation. The first activity's splash closes,
		// and the new activity shows its own, which the timer still closes.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		Dialog splash = home.get().mSplashDialog;
		home.recreate();
		assertFalse(splash.isShowing());
		Dialog again = home.get().mSplashDialog;
		assertTrue(again.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(again.isShowing());
	}

	@Test
	public void settingsChooseDefenseAndRedForCreatePlay() {
		Activity home = launch();
		PreferenceActivity settings = (PreferenceActivity) click(home, R.id.btnSettings);
		// The first choice makes Create Play open the defense editor; the second makes its paint
		// and its marker bitmap red.
		choose(settings, 0, 1);
		choose(settings, 1, 5);
		Activity editor = click(home, R.id.btnCreatePlay);
		assertTrue(editor instanceof DefenseModeActivity);
		assertEquals(Color.RED, DefenseModeView.Paint().getColor());
		Bitmap marker = DefenseModeView.Bitmap();
		assertEquals(Color.RED, marker.getPixel(marker.getWidth() / 2, marker.getHeight() / 2));
	}

	/** Picks an entry of the list preference in the row, as a tap on each does. */
	private void choose(PreferenceActivity settings, int row, int entry) {
		// Clicking the preference row opens that row's list dialog, which is then taken as the
		// latest alert dialog.
		settings.getListView().performItemClick(null, row, row);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		list.getListView().performItemClick(null, entry, entry);
		// The tap posts the dismissal to the dialog's window, which Robolectric leaves undone.
		list.dismiss();
		idle();
	}

	@Test
	public void sendPlaySendsAPng() {
		// Send Play from home asks for a share of a PNG, so only its intent is read and no
		// activity is started.
		Intent send = shadowOf(clickOnly(launch(), R.id.btnSendPlay)).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
	}
}
