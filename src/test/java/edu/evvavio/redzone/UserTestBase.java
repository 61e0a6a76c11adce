/*
 * Helpers that the user-level tests inherit. They start activities from intents as the system
 * would, tap buttons, menu items and dialog buttons, type a save name and wait for background
 * toasts. They also render frames and play touch strokes. Robolectric runs posted work only when
 * the main looper is idled, so each helper that can post work idles afterwards. No activity is
 * started by hand: next builds whatever intent the previous activity asked for, so a test follows
 * the app's own navigation.
 */
package edu.evvavio.redzone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as its user does: from the launcher intent, through its buttons, menus and dialogs. */
public abstract class UserTestBase {
	/**
	 * The size frame gives the views and draws into; every pixel coordinate in the tests assumes
	 * it.
	 */
	protected static final int WIDTH = 480, HEIGHT = 800;
	protected final Context context = RuntimeEnvironment.getApplication();

	/** The views' play and the splash flag live on from test to test; each test starts anew. */
	@Before
	public void newPlays() {
		// mFirstTime true lets the first home launched in each test show its splash again.
		MainActivity.mFirstTime = true;
		OffenseModeView.IsEdit(false);
		DefenseModeView.IsEdit(false);
	}

	protected Activity launch() {
		// Goes through the manifest's launcher entry, so the test opens whatever activity a
		// launcher would.
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the activity that the intent names, as the host does. */
	protected Activity start(Intent intent) {
		try {
			// The class is loaded by the name in the intent's component; a missing component
			// throws here, and a missing class fails the test.
			Class<? extends Activity> type =
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs create, start, resume and visible, so the activity's views and menu are
			// ready on return.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts what the activity asked for last. */
	protected Activity next(Activity from) {
		// Each call takes the next intent from the shadow's queue; if nothing was started, null
		// reaches start and it throws.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Taps the button. */
	protected Activity clickOnly(Activity on, int button) {
		on.findViewById(button).performClick();
		return on;
	}

	/** Taps the button and starts the activity it asks for. */
	protected Activity click(Activity on, int button) {
		return next(clickOnly(on, button));
	}

	/** What choosing Defense in Settings keeps. */
	protected void defenseMode() {
		// commit writes at once, so the very next Create Play reads defense.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("modePref", "2").commit();
	}

	/** Home, then Create Play in the mode that the preferences hold. */
	protected Activity editor() {
		return click(launch(), R.id.btnCreatePlay);
	}

	/** Picks the item from the activity's options menu. */
	protected void menu(Activity on, int item) {
		// The item is invoked as a tap would invoke it; false means nothing handled it, and the
		// test fails.
		assertTrue(on.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0));
		idle();
	}

	/** Taps a button of the dialog on top. */
	protected void answer(int button) {
		// Idling afterwards lets the dismissal and any work posted by the button's listener run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	protected String message() {
		// Reads the message of the dialog on top; a dialog with no message throws here.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Types the name in the save dialog on top and taps OK. */
	protected void saveAs(String name) {
		EditText field = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.playNameSave);
		field.setText(name);
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	/** Create Play, then the editor's Save under the name, waiting for the saved toast. */
	protected void save(int field, int item, String name) throws InterruptedException {
		Activity editor = editor();
		frame(editor.findViewById(field));
		menu(editor, item);
		saveAs(name);
		awaitToast(R.string.saved);
	}

	/** Waits for the background save or delete to post its toast. */
	protected void awaitToast(int text) throws InterruptedException {
		String expected = context.getString(text);
		// Up to 200 rounds of 25 ms, about five seconds in all: the sleep gives the background
		// thread time, and idle runs the toast it posts.
		for (int i = 0; i < 200 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(25);
			idle();
		}
		// Repeats the check after the loop so a timeout fails with the expected text and the last
		// toast side by side.
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/** The host's part for a SurfaceView that Robolectric gives no surface: size, then a frame. */
	protected Bitmap frame(SurfaceView view) {
		((SurfaceHolder.Callback) view).surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		// With the size set above, doDraw is called directly into a new 480x800 bitmap, which is
		// handed back for pixel checks.
		Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		// Any view that is neither editor is cast to PreviewModeView, so another type fails with a
		// ClassCastException.
		if (view instanceof OffenseModeView) ((OffenseModeView) view).doDraw(canvas);
		else if (view instanceof DefenseModeView) ((DefenseModeView) view).doDraw(canvas);
		else ((PreviewModeView) view).doDraw(canvas);
		return screen;
	}

	/** A finger from the first point through the others, lifted at the last. */
	protected void drag(View view, int... xy) {
		// Coordinates come as x,y pairs: the first is DOWN, the last is UP and any between are
		// MOVE. drag(v, 52,412, 52,412) is a plain tap, and a single pair sends only DOWN.
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Down time, event time and meta state are all 0; dispatchTouchEvent routes the event
			// through the view as the system does.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
		}
	}

	protected void idle() {
		// Runs everything already due on the main looper without moving its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
