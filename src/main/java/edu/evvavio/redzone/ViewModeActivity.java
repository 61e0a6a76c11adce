/*
 * Shows a saved play's image. The options menu's select item asks Utility for the stored plays and
 * lists their names in a dialog. Tapping a name decodes that name's PNG from Utility's SDCard
 * folder into the image view. The Utility is built in onCreate, which the framework runs before
 * the menu can be used.
 */
package edu.evvavio.redzone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the saved plays by name and shows the image of the one chosen.
 */
public class ViewModeActivity extends Activity
{
	protected Utility mUtil;
	private ImageView mImageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_mode);
		mImageView = findViewById(R.id.imageView);
		mUtil = new Utility(getApplicationContext());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.view_mode_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the select item is handled; false lets the framework deal with any other item.
		if(item.getItemId() != R.id.select)
			return false;
		
		ArrayList<ExistingPlay> plays = mUtil.GetPlays();
		// With no saved play there is nothing to list, so a toast shows instead of a dialog; true
		// still marks the item as handled.
		if(plays.isEmpty())
		{
			Toast.makeText(getApplicationContext(), R.string.no_image_string, Toast.LENGTH_LONG).show();
			return true;
		}
		
		// names is final so the listener can read it, and it keeps GetPlays' order, so index which
		// picks the matching name.
		final String[] names = new String[plays.size()];
		for(int i = 0; i < names.length; i++)
			names[i] = plays.get(i).Name();
		
		new AlertDialog.Builder(this)
			.setTitle(R.string.select_play)
			.setItems(names, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// The path comes from the name alone, SDCard() + "/" + name + ".png", so
					// "sweep" reads sweep.png in that folder; if decoding fails, decodeFile
					// returns null.
					mImageView.setImageBitmap(BitmapFactory.decodeFile(mUtil.SDCard() + "/" + names[which] + ".png"));
				}
			})
			.show();
		return true;
	}
}
