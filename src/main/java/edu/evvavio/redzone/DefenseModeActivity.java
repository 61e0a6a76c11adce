/*
 * Runs the defense editing screen. The toolbar buttons and menu items set a static mode and
 * coverage, and DefenseModeView reads both on every touch and frame. Dialogs confirm clearing,
 * choose blitz or zone coverage, confirm the back key and ask for a play name before saving.
 * Saving reads the play, bitmap, paint and size from DefenseModeView's static accessors, writes
 * them through Utility on a background thread, and posts a toast back through the Handler when
 * done. The mSavedBeforeChanged flag decides whether a save also moves on to OffenseModeActivity.
 */
package edu.evvavio.redzone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * This class is called when Build a Defense button is pressed. It is responsible for 
 * creating a coach drawing formation of the player positions. A coach implements this
 * by selecting the draw option and draws a continuous line from a single point to another.
 * If move option is selected, then he is able to create the formation. The draw and move
 * option determine what action should occur when touching the screen. 
 */

public class DefenseModeActivity extends Activity 
{	
	/**
	 * Dialog IDs are passed to showDialog and matched in onCreateDialog, so each must stay
	 * distinct.
	 */
	private final int DIALOG_SAVE_BEFORE_CHANGE_ID = 1;
	private final int DIALOG_ERASE_ID = 0;
	private final int DIALOG_CHOOSE_ROUTE_ID= 2;
	private final int DIALOG_BACK_ID = 4;
	private final int DIALOG_SAVE_ID = 3;
	
	/**
	 * DEFENSE is passed to PreviewModeView.PlayType. DRAW, MOVE, ERASE and CLEAR must equal the
	 * values DefenseModeView switches on in onTouchEvent and doDraw.
	 */
	private final int DEFENSE = 1;
	private final int DRAW = 1;
	private final int MOVE = 2;
	private final int ERASE = 3;
	private final int CLEAR = 4;
	
	/**
	 * Must equal DefenseModeView's ZONE. A route ends in an oval only when the coverage holds this
	 * value.
	 */
	private final int ZONE = 5;
	
	/**
	 * These are static so DefenseModeView can read them without a reference to the activity. Mode
	 * -1 means no tool is selected, and onTouchEvent ignores that value.
	 */
	private static int mMode;
	private static int mCoverage;
	
	private Toast mToast;
	protected Handler mHandler = new Handler();
	/**
	 * This is a placeholder until the save or preview path replaces it with DefenseModeView's
	 * play. Its Saved flag decides whether changing to offense asks to save first.
	 */
	protected Play mPlay = new Play("","",null);
	protected Utility mUtil;
	
	private Button mMoveButton;
	private Button mDrawButton;
	private Button mEraseButton;
	private EditText mPlayNameSave;

	private Context mContext;
	private Intent mIntent;
	
	/**
	 * True only when the save dialog was reached from the save-before-change prompt, so that OK
	 * also opens the offense screen. A save from the menu resets it to false.
	 */
	private boolean mSavedBeforeChanged;
	
    /**
     * The getter is public and static for the view. The setter is private, so only this activity's
     * dialog buttons can change coverage.
     */
    public static int Coverage()
	{
		return mCoverage;
	}
	private void Coverage(int value)
	{
		mCoverage = value;
	}
	public static int Mode()
	{
		return mMode;
	}
	/**
	 * Public because DefenseModeView sets the mode back to -1 after it rebuilds the formation.
	 */
	public static void Mode(int value)
	{
		mMode = value;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		//will create the view and draw the initial formation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defense);
             
        mDrawButton = findViewById(R.id.buttonDraw);
        mMoveButton = findViewById(R.id.buttonMove);
        mEraseButton = findViewById(R.id.buttonErase);
        
        mContext = this.getApplicationContext();
        mUtil = new Utility(mContext);
        
        showToast(getString(R.string.defense), Toast.LENGTH_LONG);
        
        // Mode is static and outlives earlier instances of this screen, so it is reset here and
        // touches do nothing until a tool is chosen.
        Mode(-1);
        mSavedBeforeChanged = false;
    }
	
	/**
	 * The back key does not finish this activity. It opens a confirmation, and OK starts
	 * MainActivity.
	 */
	public void onBackPressed() 
	{
		showDialog(DIALOG_BACK_ID);	
	}
	
	/**
	 * Each call replaces the stored toast reference and anchors the new toast at the top centre of
	 * the screen.
	 */
	private void showToast(String message, int length)
	{
		mToast = Toast.makeText(getApplicationContext(), message, length);
		mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,0);
		mToast.show();
	}
	
	public void eraseButtonClicked(View v)
	{
		Mode(ERASE);	
		showToast(getString(R.string.erase_string), Toast.LENGTH_LONG);
	}
	
	/**
	 * The mode switches to drawing at once. The coverage is set by whichever button the user picks
	 * in the dialog, which cannot be cancelled.
	 */
	public void drawButtonClicked(View v)
	{
		showDialog(DIALOG_CHOOSE_ROUTE_ID);
		Mode(DRAW);
	}
	public void moveButtonClicked(View v)
	{
		Mode(MOVE);
		showToast(getString(R.string.move_string), Toast.LENGTH_LONG);
	}
	
	/**
	 * With showDialog, this method runs once per ID and the framework reuses the dialog it
	 * returns. The save dialog therefore keeps its view and any typed name between uses. Unknown
	 * IDs return null.
	 */
	@Override
    protected Dialog onCreateDialog(int id) 
	{
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        switch(id) 
        {
        case DIALOG_ERASE_ID:
            builder.setMessage(R.string.erase_question)
                   .setCancelable(false)
                   .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() 
                   {
                       public void onClick(DialogInterface dialog, int id) 
                       {
                    	   // CLEAR makes DefenseModeView.doDraw rebuild the default formation on
                    	   // its next frame, and doDraw then sets the mode back to -1.
                    	   Mode(CLEAR);
                       }
                   })
                   .setNegativeButton(R.string.no, null);
            dialog = builder.create();
            break;
            
        case DIALOG_SAVE_BEFORE_CHANGE_ID:
       	 	builder.setMessage(R.string.change_question)
                   .setCancelable(false)
                   .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() 
                   {
                       public void onClick(DialogInterface dialog, int id) 
                       {
                    	   // The flag makes the save dialog's OK continue to the offense screen
                    	   // after it starts the save.
                    	   mSavedBeforeChanged = true;
                    	   showDialog(DIALOG_SAVE_ID);
                       }
                   })
                   .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() 
                   {
                       public void onClick(DialogInterface dialog, int id) 
                       {
                    	   // Choosing not to save goes straight to the offense screen.
                    	   mIntent = new Intent(DefenseModeActivity.this, OffenseModeActivity.class);
                    	   startActivity(mIntent);
                       }
                   });
            dialog = builder.create();
            break;
            
        case DIALOG_CHOOSE_ROUTE_ID:
       	 	builder.setCancelable(false)
                   .setPositiveButton(R.string.blitz, new DialogInterface.OnClickListener() 
                   {
                       public void onClick(DialogInterface dialog, int id) 
                       {
                    	   // For blitz, any value other than ZONE works: it means no oval is added
                    	   // when a route ends.
                    	   Coverage(-1);
                    	   showToast(mContext.getString(R.string.draw_string), Toast.LENGTH_LONG);
                       }
                   })
                   .setNegativeButton(R.string.zone, new DialogInterface.OnClickListener() 
                   {
                       public void onClick(DialogInterface dialog, int id) 
                       {
                    	   Coverage(ZONE);
                    	   showToast(mContext.getString(R.string.draw_string), Toast.LENGTH_LONG);
                       }
                   });
            dialog = builder.create();
            break;
            
       case DIALOG_BACK_ID:
    	   	builder.setMessage(getString(R.string.back_press_string))
           .setCancelable(false)
           .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
           {
               public void onClick(DialogInterface dialog, int id) 
               {
            	   // MainActivity is started without finishing this activity.
            	   dialog.dismiss();
            	   startActivity(new Intent(DefenseModeActivity.this, MainActivity.class));
               }
           })
           .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
           {
               public void onClick(DialogInterface dialog, int id) 
               {
            	   showToast(getString(R.string.press_menu_string), Toast.LENGTH_LONG);
               }
           });
    	   dialog = builder.create();
    	   break;
       
       case DIALOG_SAVE_ID:
    	   // The inflated layout is final so the OK listener can find the name field inside it
    	   // when clicked.
    	   LayoutInflater inflater = (LayoutInflater)this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	   final View layout = inflater.inflate(R.layout.save_dialog, null);
    	   builder.setView(layout);
           builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() 
           {
               public void onClick(DialogInterface dialog, int id) 
               {	  
                   // The field is looked up at click time. If the layout has no such field, the
                   // play is named "new".
                   mPlayNameSave = layout.findViewById(R.id.playNameSave);
	    		   // This is the same Play object the view draws, so the save writes whatever is
	    		   // on screen now.
	    		   mPlay = DefenseModeView.PlayToView();
	    		   showToast(mContext.getString(R.string.saving), Toast.LENGTH_SHORT);
	    		   if(mPlayNameSave != null) 
	    		   {
	    			   mPlay.Name(mPlayNameSave.getText().toString());
	    		   }
	    		   else 
	    		   {
	    			   mPlay.Name("new");  
	    		   }
	    		   showToast(mContext.getString(R.string.saving), Toast.LENGTH_SHORT);

	    		   // SavePlay runs off the UI thread. Saved(true) is set only after it returns, so
	    		   // until then the change-to-offense item still treats the play as unsaved. The
	    		   // toast is posted through mHandler, which was created with the activity on the
	    		   // main thread.
	    		   Runnable background = new Runnable() 
	    		   {
	    			   public void run() 
	    			   {
	    				   mUtil.SavePlay(mPlay, DefenseModeView.Bitmap(), DefenseModeView.Paint(), DefenseModeView.Width(), DefenseModeView.Height());
	    				   mPlay.Saved(true);
	    			
	    				   mHandler.post(new Runnable() {
	    					   public void run()  {
	    						   showToast(mContext.getString(R.string.saved), Toast.LENGTH_SHORT);	
	    					   }	
		    			   });
	    			   }
	    		   };
	    		   new Thread(background).start();
	    		   
	    		   // The offense screen starts right away and does not wait for the background
	    		   // save to finish.
	    		   if(mSavedBeforeChanged) 
	    		   {
	    			   mIntent = new Intent(DefenseModeActivity.this, OffenseModeActivity.class);
	    			   startActivity(mIntent);
	        	   }
               }
           });	
           builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
           { 
               public void onClick(DialogInterface dialog, int id) 
               {	
            	   // Cancelling marks the play unsaved, so the next change to offense prompts
            	   // again.
            	   mPlay.Saved(false);
               }
			});
    	   dialog = builder.create();
    	   break;
        default:       
        } 
        return dialog;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.defense_menu, menu);
		return true;
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Only unhandled items return false, which lets the system process them.
		boolean check = true;
		switch(item.getItemId()) 
		{
		case R.id.clear_defense:
			showDialog(DIALOG_ERASE_ID);
			break;
				
		case R.id.save_defense:
			mSavedBeforeChanged = false;
			showDialog(DIALOG_SAVE_ID);
			break;
				
		case R.id.change_offense:
			
			// A play that is already saved goes straight to offense. Otherwise the user is asked
			// whether to save first.
			if(mPlay.Saved()) 
			{
				 mIntent = new Intent(this, OffenseModeActivity.class);
				 startActivity(mIntent);
			}
			else 
			{
				showDialog(DIALOG_SAVE_BEFORE_CHANGE_ID);
			}
			
			break;
			
		case R.id.preview_mode:
			onPreviewModeMenuItemClicked();
			break;
			
		default: check = false;
		}
		return check;
	}
	
	/**
	 * PreviewModeView receives the view's current play and the DEFENSE type through static setters
	 * before the preview activity starts.
	 */
	protected void onPreviewModeMenuItemClicked() 
	{
		mPlay = DefenseModeView.PlayToView();
		PreviewModeView.PlayToView(mPlay);
		PreviewModeView.PlayType(DEFENSE);
		startActivity(new Intent(this, PreviewModeActivity.class));
	}
}
