package edu.evvavio.redzone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app as its user does: from the launcher intent, through its buttons, menus and dialogs. */
public abstract class JobTestBase {
	protected final Context context = RuntimeEnvironment.getApplication();

	protected Activity launch() {
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the activity that the intent names, as the host does. */
	protected Activity start(Intent intent) {
		try {
			Class<? extends Activity> type =
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts what the activity asked for last. */
	protected Activity next(Activity from) {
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
}
