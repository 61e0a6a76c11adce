/*
 * Checks Utility's store directly rather than through screens. GetPlays drops a row whose PNG has
 * gone. Saving a name twice rewrites its file and keeps one row. DeletePlay removes the row only
 * when it also removes the PNG. rows() counts the PLAY table by opening the same database file
 * itself.
 */
package edu.evvavio.redzone;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Utility's rules on the saved plays: a PNG and a row each, joined by name. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest extends UserTestBase {
	private final Utility utility = new Utility(context);
	private final Bitmap marker = BitmapFactory.decodeResource(context.getResources(), R.drawable.black);

	private void savePlay(String type, String name, int width) {
		// The Play's third argument is null; the width varies between calls so that a rewritten
		// PNG can be told apart by its size.
		utility.SavePlay(new Play(type, name, null), marker, new Paint(), width, 80);
	}

	private long rows() {
		// Opens the database by Utility's name, counts the PLAY rows and closes it even if the
		// count throws.
		SQLiteDatabase db = context.openOrCreateDatabase(utility.DATABASE_NAME, 0, null);
		try {
			return DatabaseUtils.queryNumEntries(db, Utility.PLAY);
		} finally {
			db.close();
		}
	}

	private File png(String name) {
		return new File(utility.SDCard(), name + ".png");
	}

	@Test
	public void getPlaysLeavesOutAPlayWhosePngIsGone() {
		savePlay("offense", "sweep", 40);
		savePlay("defense", "blitz", 40);
		// Removing the file behind Utility's back leaves the blitz row without its PNG.
		assertTrue(png("blitz").delete());
		ArrayList<ExistingPlay> plays = utility.GetPlays();
		assertEquals(1, plays.size());
		assertEquals("offense", plays.get(0).Type());
		assertEquals("sweep", plays.get(0).Name());
	}

	@Test
	public void savingANameTwiceRewritesThePngAndKeepsOneRow() {
		savePlay("offense", "sweep", 40);
		// The second save at 60 px leaves one row and a 60 px wide PNG.
		savePlay("offense", "sweep", 60);
		assertEquals(1, rows());
		assertEquals(60, BitmapFactory.decodeFile(png("sweep").getPath()).getWidth());
	}

	@Test
	public void deletingRemovesTheRowOnlyWithItsPng() {
		savePlay("offense", "sweep", 40);
		assertTrue(png("sweep").delete());
		// With its PNG already gone, DeletePlay leaves the row, so the count stays 1.
		utility.DeletePlay("sweep");
		assertEquals(1, rows());
		savePlay("offense", "sweep", 40);
		utility.DeletePlay("sweep");
		assertFalse(png("sweep").exists());
		assertEquals(0, rows());
	}
}
