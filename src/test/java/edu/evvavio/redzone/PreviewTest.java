/*
 * Checks the preview screen opened from either editor. It holds the editor's own Play, and Edit
 * returns it to the matching editor with the moved marker. Delete and Send refuse a play until it
 * is saved; after a save, Send shares its PNG and Delete removes both the file and the row.
 */
package edu.evvavio.redzone;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.SurfaceView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The preview of the editor's play, with Edit, Save, Delete and Send. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest extends UserTestBase {
	/** Opens the editor, moves marker 0 100 px back from the line and previews the play. */
	private Activity preview(int field) {
		Activity editor = editor();
		SurfaceView view = editor.findViewById(field);
		frame(view);
		clickOnly(editor, R.id.buttonMove);
		boolean offense = field == R.id.offense_layout;
		// Offense marker 0 (centre 172,412) goes down to 512, and defense marker 0 (centre
		// 172,546) goes up to 446: 100 px each way.
		drag(view, 172, offense ? 412 : 546, 172, offense ? 512 : 446, 172, offense ? 512 : 446);
		menu(editor, R.id.preview_mode);
		return next(editor);
	}

	@Test
	public void previewShowsThePlayAndEditReturnsItToItsEditor() {
		Activity preview = preview(R.id.offense_layout);
		Play play = OffenseModeView.PlayToView();
		// assertSame shows that the preview holds the editor's Play object itself, so Edit can
		// hand back that same instance.
		assertSame(play, PreviewModeView.PlayToEdit());
		// Marker 0's centre is now at 172,512, and the preview draws it black there.
		assertEquals(Color.BLACK,
				frame(preview.findViewById(R.id.preview_layout)).getPixel(172, 512));
		menu(preview, R.id.edit);
		Activity editor = next(preview);
		assertTrue(editor instanceof OffenseModeActivity);
		frame(editor.findViewById(R.id.offense_layout));
		assertSame(play, OffenseModeView.PlayToView());
		// 500 is the starting 400 plus the 100 px move, kept through the round trip to the
		// preview.
		assertEquals(500, play.Players().get(0).Y());

		// Defense is stored part way through the test, so the second half runs through the defense
		// editor.
		defenseMode();
		preview = preview(R.id.defense_layout);
		play = DefenseModeView.PlayToView();
		menu(preview, R.id.edit);
		editor = next(preview);
		assertTrue(editor instanceof DefenseModeActivity);
		frame(editor.findViewById(R.id.defense_layout));
		assertSame(play, DefenseModeView.PlayToView());
		// 434 is the defense marker's starting 534 minus the 100 px move.
		assertEquals(434, play.Players().get(0).Y());
	}

	@Test
	public void previewSavesSendsAndDeletesOnlyASavedPlay() throws InterruptedException {
		Activity preview = preview(R.id.offense_layout);
		SurfaceView view = preview.findViewById(R.id.preview_layout);
		frame(view);
		// Before any save, Delete and Send each show a message, and Send starts nothing.
		menu(preview, R.id.delete);
		assertEquals(context.getString(R.string.no_exist_string), message());
		menu(preview, R.id.send);
		assertEquals(context.getString(R.string.save_first_string), message());
		assertNull(shadowOf(preview).getNextStartedActivity());

		menu(preview, R.id.save);
		saveAs("screen");
		awaitToast(R.string.saved);
		Utility utility = new Utility(context);
		File png = new File(utility.SDCard(), "screen.png");
		assertTrue(png.exists());
		assertEquals("screen", utility.GetPlays().get(0).Name());

		// Once saved, Send attaches the PNG's file URI and uses the play's name as the subject.
		menu(preview, R.id.send);
		Intent send = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("screen", send.getStringExtra(Intent.EXTRA_SUBJECT));

		menu(preview, R.id.delete);
		assertEquals(context.getString(R.string.delete_question), message());
		answer(BUTTON_POSITIVE);
		awaitToast(R.string.deleted);
		assertFalse(png.exists());
		assertTrue(utility.GetPlays().isEmpty());
		// After the delete, the preview's next frame is white where the marker was drawn.
		assertEquals(Color.WHITE, frame(view).getPixel(172, 512));
	}
}
