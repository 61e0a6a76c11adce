/*
 * Drives the offense and defense editors with taps and drags, then checks the play model and the
 * drawn frame. Each test opens an editor from home and renders one frame before any touch. It then
 * taps Move, Draw or Erase and drags across the SurfaceView. Positions are read back from the
 * static play held by OffenseModeView or DefenseModeView. Touch points are a marker's corner plus
 * 12, its centre, so 212,492 grabs player 5 at 200,480.
 */
package edu.evvavio.redzone;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The offense and defense editors. On a 480x800 screen a marker is 24 px. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest extends UserTestBase {
	/**
	 * Reads the marker straight from the view's static play, so it reflects every edit made so
	 * far.
	 */
	private static Player player(int index) {
		return OffenseModeView.PlayToView().Players().get(index);
	}

	/**
	 * p.toString() is the failure message, so a wrong coordinate names the player it belongs to.
	 */
	private static void assertAt(Player p, int x, int y) {
		assertEquals(p.toString(), x, p.X());
		assertEquals(p.toString(), y, p.Y());
	}

	@Test
	public void offenseEditorMovesDrawsBlocksErasesAndClears() {
		Activity editor = editor();
		SurfaceView field = editor.findViewById(R.id.offense_layout);
		Bitmap screen = frame(field);
		assertEquals(11, OffenseModeView.PlayToView().Players().size());
		assertAt(player(0), 160, 400);
		assertAt(player(5), 200, 480);
		assertAt(player(8), 240, 440);
		assertAt(player(10), 440, 400);
		// 172,412 is 12 px inside player 0 at 160,400, the middle of its marker, and it is drawn
		// black there.
		assertEquals(Color.BLACK, screen.getPixel(172, 412));

		clickOnly(editor, R.id.buttonMove);
		// The finger lifts at y 100, yet player 5 stops at y 400 rather than 88, so an offense
		// marker is held at or below y 400.
		drag(field, 212, 492, 412, 100, 412, 100);
		assertAt(player(5), 400, 400);
		// From its new centre 412,412 down to 612, the marker's corner follows to 400,600 once the
		// 12 px offset is taken off.
		drag(field, 412, 412, 412, 612, 412, 612);
		assertAt(player(5), 400, 600);

		clickOnly(editor, R.id.buttonDraw);
		// After Draw, the positive answer makes a route path and leaves Line all zero; the
		// negative answer below makes a straight block line.
		answer(BUTTON_POSITIVE);
		drag(field, 252, 452, 252, 300, 300, 250);
		assertFalse(player(8).PathRoute().Path().isEmpty());
		assertArrayEquals(new float[4], player(8).Line(), 0);

		clickOnly(editor, R.id.buttonDraw);
		answer(BUTTON_NEGATIVE);
		// Player 9 stands at 40,400 (centre 52,412), and the stroke ends at 100,300; the block
		// line runs 10 px either side of that end, from 90 to 110 at y 300.
		drag(field, 52, 412, 80, 350, 100, 300);
		assertArrayEquals(new float[] {90, 300, 110, 300}, player(9).Line(), 0);
		// Each route keeps the points of its own stroke.
		assertEquals(Arrays.asList(new Point(252, 300)), player(8).PathRoute().PathPoints());
		// Only the MOVE point is kept: neither the DOWN start nor the UP end appears in
		// PathPoints.
		assertEquals(Arrays.asList(new Point(80, 350)), player(9).PathRoute().PathPoints());

		clickOnly(editor, R.id.buttonErase);
		// A DOWN and UP on player 9's centre with no move erases its path and line, while player
		// 8's route stays.
		drag(field, 52, 412, 52, 412);
		assertTrue(player(9).PathRoute().Path().isEmpty());
		assertArrayEquals(new float[4], player(9).Line(), 0);
		assertFalse(player(8).PathRoute().Path().isEmpty());

		// Clear asks first; after the yes, the next frame shows player 5 back at its start and
		// player 8's route gone.
		menu(editor, R.id.clear_offense);
		assertEquals(context.getString(R.string.erase_question), message());
		answer(BUTTON_POSITIVE);
		frame(field);
		assertAt(player(5), 200, 480);
		assertTrue(player(8).PathRoute().Path().isEmpty());
	}

	private static Player defender(int index) {
		return DefenseModeView.PlayToView().Players().get(index);
	}

	@Test
	public void defenseEditorMovesBlitzesZonesErasesAndClears() {
		// Defense is stored before Create Play, so the editor that opens is the defense one.
		defenseMode();
		Activity editor = editor();
		SurfaceView field = editor.findViewById(R.id.defense_layout);
		frame(field);
		assertAt(defender(7), 120, 414);
		assertAt(defender(9), 40, 534);

		clickOnly(editor, R.id.buttonMove);
		// Defender 7 (centre 132,426) is dragged toward 700 but stops at y 534, so a defense
		// marker is held at or above 534; the drag up to 212 then reaches 200.
		drag(field, 132, 426, 132, 700, 132, 700);
		assertAt(defender(7), 120, 534);
		drag(field, 132, 546, 132, 212, 132, 212);
		assertAt(defender(7), 120, 200);

		clickOnly(editor, R.id.buttonDraw);
		answer(BUTTON_POSITIVE);
		// This route starts at 172,546, so defender 0 stands at 160,534.
		drag(field, 172, 546, 172, 450, 172, 400);
		assertFalse(defender(0).PathRoute().Path().isEmpty());
		assertTrue(defender(0).Oval().isEmpty());

		clickOnly(editor, R.id.buttonDraw);
		answer(BUTTON_NEGATIVE);
		// Defender 1 (centre 212,546) ends its zone stroke at 212,300. The oval is 180 wide,
		// centred on x 212 (122 to 302), and 60 tall, ending at y 300 because the end point lies
		// above the marker.
		drag(field, 212, 546, 212, 400, 212, 300);
		assertEquals(new RectF(122, 240, 302, 300), defender(1).Oval());
		assertEquals(Arrays.asList(new Point(172, 450)), defender(0).PathRoute().PathPoints());
		assertEquals(Arrays.asList(new Point(212, 400)), defender(1).PathRoute().PathPoints());

		clickOnly(editor, R.id.buttonErase);
		// A tap on defender 1's centre removes both its path and its oval; defender 0 keeps its
		// route.
		drag(field, 212, 546, 212, 546);
		assertTrue(defender(1).PathRoute().Path().isEmpty());
		assertTrue(defender(1).Oval().isEmpty());
		assertFalse(defender(0).PathRoute().Path().isEmpty());

		menu(editor, R.id.clear_defense);
		answer(BUTTON_POSITIVE);
		frame(field);
		assertAt(defender(7), 120, 414);
		assertTrue(defender(0).PathRoute().Path().isEmpty());
	}

	@Test
	public void saveWritesThePngAndARow() throws InterruptedException {
		save(R.id.offense_layout, R.id.save_offense, "sweep");
		assertTrue(ShadowToast.showedToast(context.getString(R.string.saving)));
		Utility utility = new Utility(context);
		Bitmap saved = BitmapFactory.decodeFile(utility.SDCard() + "/sweep.png");
		// The PNG is the full 480 px screen, with the marker pixel at 172,412 black as it was on
		// screen.
		assertEquals(WIDTH, saved.getWidth());
		assertEquals(Color.BLACK, saved.getPixel(172, 412));
		// Exactly one row is stored, typed "offense" because it came from the offense editor's
		// Save.
		ArrayList<ExistingPlay> plays = utility.GetPlays();
		assertEquals(1, plays.size());
		assertEquals("offense", plays.get(0).Type());
		assertEquals("sweep", plays.get(0).Name());
	}

	@Test
	public void changeSidesAsksToSaveAnUnsavedPlay() throws InterruptedException {
		Activity offense = editor();
		frame(offense.findViewById(R.id.offense_layout));
		// The play is unsaved, so Change asks; the negative answer skips saving and still starts
		// the defense editor.
		menu(offense, R.id.change_defense);
		assertEquals(context.getString(R.string.change_question), message());
		answer(BUTTON_NEGATIVE);
		Activity defense = next(offense);
		assertTrue(defense instanceof DefenseModeActivity);

		// The positive answer opens the name dialog; after the save the defense editor starts and
		// one play is stored.
		menu(offense, R.id.change_defense);
		answer(BUTTON_POSITIVE);
		saveAs("switch");
		awaitToast(R.string.saved);
		assertTrue(next(offense) instanceof DefenseModeActivity);
		assertEquals(1, new Utility(context).GetPlays().size());

		// Saved now, so the change goes straight across.
		menu(offense, R.id.change_defense);
		assertTrue(next(offense) instanceof DefenseModeActivity);

		// The defense editor asks the same question about its own unsaved play before switching
		// back.
		menu(defense, R.id.change_offense);
		answer(BUTTON_NEGATIVE);
		assertTrue(next(defense) instanceof OffenseModeActivity);
	}

	@Test
	public void backAsksThenGoesHomeOrHints() {
		Activity offense = editor();
		// Back asks first: no shows a hint toast and starts nothing, yes starts MainActivity.
		offense.onBackPressed();
		assertEquals(context.getString(R.string.back_press_string), message());
		answer(BUTTON_NEGATIVE);
		assertEquals(context.getString(R.string.press_menu_string), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(offense).getNextStartedActivity());
		offense.onBackPressed();
		answer(BUTTON_POSITIVE);
		assertTrue(next(offense) instanceof MainActivity);
	}

	@Test
	public void aTouchPicksAMarkerWithinTwentyPixels() {
		Activity editor = editor();
		SurfaceView field = editor.findViewById(R.id.offense_layout);
		frame(field);
		clickOnly(editor, R.id.buttonMove);
		// Player 10 at 440,400 has its centre at 452,412; x 473 is 21 px off and misses, while 472
		// is 20 px off and picks it, moving it to 460,600.
		drag(field, 473, 412, 473, 612, 473, 612);
		assertAt(player(10), 440, 400);
		drag(field, 472, 412, 472, 612, 472, 612);
		assertAt(player(10), 460, 600);
	}

	@Test
	public void zoneOvalLiesOnTheSideOfTheMarkerWhereTheRouteEnds() {
		// With the marker at y 150, an end at 200,100 (above) gives x 110 to 290 (200±90) and y 40
		// to 100; an end at 200,200 (below) gives y 200 to 260.
		Player player = new Player(null);
		player.Y(150);
		player.Oval(200, 100);
		assertEquals(new RectF(110, 40, 290, 100), player.Oval());
		player.Oval(200, 200);
		assertEquals(new RectF(110, 200, 290, 260), player.Oval());
	}
}
