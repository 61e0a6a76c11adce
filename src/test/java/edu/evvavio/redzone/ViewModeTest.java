/*
 * Saves one offense play and one defense play through the editors, then opens View Play from home
 * and picks its select item. The dialog lists the stored names, and tapping one loads that play's
 * PNG into the image view. With nothing saved, select shows a toast instead of a list.
 */
package edu.evvavio.redzone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** View Play lists the saved plays and shows the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class ViewModeTest extends UserTestBase {
	@Test
	public void selectListsTheSavedPlaysAndShowsTheChosenImage() throws InterruptedException {
		save(R.id.offense_layout, R.id.save_offense, "sweep");
		defenseMode();
		save(R.id.defense_layout, R.id.save_defense, "blitz");
		Activity view = click(launch(), R.id.btnViewPlay);
		menu(view, R.id.select);
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(context.getString(R.string.select_play), list.getTitle());
		// blitz comes first although sweep was saved first, so the list does not follow the order
		// of saving.
		assertArrayEquals(new CharSequence[] {"blitz", "sweep"}, list.getItems());
		// Entry 1 is sweep, whose PNG has the full 480 px screen width.
		list.clickOnItem(1);
		ImageView image = view.findViewById(R.id.imageView);
		assertEquals(WIDTH, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void selectWithNoSavedPlayShowsNoImage() {
		Activity view = click(launch(), R.id.btnViewPlay);
		menu(view, R.id.select);
		assertEquals(context.getString(R.string.no_image_string), ShadowToast.getTextOfLatestToast());
	}
}
