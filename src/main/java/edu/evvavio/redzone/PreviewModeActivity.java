/*
 * Shows a finished play and offers edit, delete, save and send from its options menu. The play,
 * its type and the drawing data are read from PreviewModeView's static fields. Editing hands the
 * play to the offense or defense editor through their static setters. Saving and deleting run
 * through Utility on new threads, and the result toasts are posted back through mHandler. The
 * static deleted flag set here tells PreviewModeView to stop drawing players.
 */
package edu.evvavio.redzone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

public class PreviewModeActivity extends Activity
{
	private final int DIALOG_NOT_IN_SDCARD_ID = 3;
	private final int DIALOG_SAVE_ID = 0;
	private final int DIALOG_DELETE_ID = 1;
	private final int DIALOG_SAVE_FIRST_ID = 2;
	private final int OFFENSE = 0;
	private final int DEFENSE = 1;
	private final int DIALOG_BACK_ID = 4;
	private final String MIME = "image/png";
	/**
	 * Static so PreviewModeView can read it through Deleted(); volatile because a worker thread
	 * sets it.
	 */
	private static volatile boolean mIsDeleted;
	/**
	 * Written by the save thread and read on the UI thread when Send is chosen.
	 */
	private volatile boolean mIsSaved;
	protected Context mContext;
	private Toast mToast;
	protected Utility mUtil;
	protected EditText mPlayNameSave;
	protected Play mPlay;
	private Uri mUri;
	/**
	 * Created during construction on the UI thread, so runnables posted from worker threads run
	 * there, where toasts may be shown.
	 */
	protected Handler mHandler = new Handler();
	
	private void IsSaved(boolean value)
	{
		this.mIsSaved = value;
	}
	
	private boolean IsSaved()
	{
		return mIsSaved;
	}
	
	
	public static boolean Deleted()
	{
		return mIsDeleted;
	}
	
	private void Deleted(boolean value)
	{
		PreviewModeActivity.mIsDeleted = value;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		showToast(getString(R.string.preview_string), Toast.LENGTH_SHORT);
		mContext = getApplicationContext();
		mUtil = new Utility(mContext);
		// Both flags restart false on each creation; otherwise a static deleted flag left from an
		// earlier delete would keep the preview blank.
		IsSaved(false);
		Deleted(false);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back does not leave directly; the dialog either opens MainActivity or stays here.
		showDialog(DIALOG_BACK_ID);
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.preview_menu, menu);
		return true;
	}
	
	private void showToast(String message, int duration)
	{
		mToast = Toast.makeText(getApplicationContext(), message, duration);
		mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		mToast.show();
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case R.id.edit:
			onEditMenuItemClicked();
			return true;
		case R.id.delete:
			// Delete is offered only for a play already marked saved.
			if(!PreviewModeView.PlayToEdit().Saved())
				showDialog(DIALOG_NOT_IN_SDCARD_ID);
			else
				showDialog(DIALOG_DELETE_ID);
			return true;
		case R.id.save:
			showDialog(DIALOG_SAVE_ID);
			return true;
		case R.id.send:
			// Send needs the image on storage: either this screen saved it or the play was already
			// marked saved.
			if(!IsSaved() && !PreviewModeView.PlayToEdit().Saved())
				showDialog(DIALOG_SAVE_FIRST_ID);
			else
				onSendMenuItemClicked();
			return true;
		}
		return false;
	}
	
	private void onEditMenuItemClicked()
	{
		mPlay = PreviewModeView.PlayToEdit();
		// The stored type picks the editor. The play and an edit flag go into that view's static
		// fields before the activity starts, because the Intent carries nothing. A type other than
		// 0 or 1 does nothing.
		switch(PreviewModeView.PlayType())
		{
		case OFFENSE:
			OffenseModeView.PlayToEdit(mPlay);
			OffenseModeView.IsEdit(true);
			startActivity(new Intent(this, OffenseModeActivity.class));
			break;
		case DEFENSE:
			DefenseModeView.PlayToEdit(mPlay);
			DefenseModeView.IsEdit(true);
			startActivity(new Intent(this, DefenseModeActivity.class));
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		final LayoutInflater inflater;
		final View layout;
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch(id)
		{
		case DIALOG_SAVE_ID:
			inflater = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.save_dialog,null);
			builder.setView(layout);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					// Looked up at click time in the inflated dialog layout, so it holds what the
					// user typed.
					mPlayNameSave = layout.findViewById(R.id.playNameSave);
					mPlay = null;
					// The play to save comes from the editor view matching the preview type, not
					// from PreviewModeView.
					if(PreviewModeView.PlayType() == OFFENSE)
						mPlay = OffenseModeView.PlayToSave();
					else if(PreviewModeView.PlayType() == DEFENSE)
						mPlay = DefenseModeView.PlayToSave();
					showToast(mContext.getString(R.string.saving), Toast.LENGTH_SHORT);
					if(mPlayNameSave != null)
						mPlay.Name(mPlayNameSave.getText().toString());
					else
						mPlay.Name("new");
					showToast(mContext.getString(R.string.saving), Toast.LENGTH_SHORT);
					// A final local, so the worker keeps this play even if mPlay is reassigned
					// later.
					final Play play = mPlay;
					Runnable runnable = new Runnable()
					{
						public void run()
						{
							// Uses PreviewModeView's static bitmap, paint and surface size; the
							// size stays zero until that surface has reported it.
							mUtil.SavePlay(play, PreviewModeView.Bitmap(), PreviewModeView.Paint(), PreviewModeView.Width(), PreviewModeView.Height());
							// Set only after SavePlay returns, so Send is allowed from then on.
							IsSaved(true);
							play.Saved(true);
							// Toasts are shown on the UI thread, so the result is posted to
							// mHandler.
							mHandler.post(new Runnable()
							{
								public void run()
								{
									showToast(mContext.getString(R.string.saved), Toast.LENGTH_SHORT);
								}
							});
						}
					};
					new Thread(runnable).start();
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			dialog = builder.create();
			break;
		case DIALOG_DELETE_ID:
			builder.setMessage(R.string.delete_question).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					mPlay = PreviewModeView.PlayToDelete();
					// The name is read on the UI thread; the worker deletes by that name.
					final String name = mPlay.Name();
					showToast(mContext.getString(R.string.deleting), Toast.LENGTH_SHORT);
					Runnable runnable = new Runnable()
					{
						public void run()
						{
							mUtil.DeletePlay(name);
							// Makes PreviewModeView.doDraw stop drawing the players.
							Deleted(true);
							mHandler.post(new Runnable()
							{
								public void run()
								{
									showToast(mContext.getString(R.string.deleted), Toast.LENGTH_SHORT);
								}
							});
						}
					};
					new Thread(runnable).start();
				}
			}).setNegativeButton(R.string.no, null);
			dialog = builder.create();
			break;
		case DIALOG_SAVE_FIRST_ID:
			builder.setMessage(getString(R.string.save_first_string)).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
				}
			});
			dialog = builder.create();
			break;
		case DIALOG_NOT_IN_SDCARD_ID:
			builder.setMessage(getString(R.string.no_exist_string)).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
				}
			});
			dialog = builder.create();
			break;
		case DIALOG_BACK_ID:
			builder.setMessage(getString(R.string.back_press_string)).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
					startActivity(new Intent(PreviewModeActivity.this, MainActivity.class));
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					showToast(getString(R.string.press_menu_string), Toast.LENGTH_LONG);
				}
			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	
	private void onSendMenuItemClicked()
	{
		if(mUtil.EnsureSDCardAccess())
		{		
			String playName = PreviewModeView.PlayToSend();
			// The file path is the SD card directory plus the play name plus ".png"; for example,
			// play "Sweep" attaches Sweep.png.
			mUri = Uri.fromFile(new File(mUtil.SDCard(), playName + ".png"));
			Intent send = new Intent(Intent.ACTION_SEND);
			send.putExtra(Intent.EXTRA_SUBJECT, playName);
			send.putExtra(Intent.EXTRA_STREAM, mUri);
			send.setType(MIME);
			startActivity(send);
		}
	}
}
