/*
 * Hosts the offense play editor. The tool buttons and dialogs set static mode and route values
 * that OffenseModeView reads when handling touches and drawing, so the two classes coordinate only
 * through those statics. Dialogs are built per id in onCreateDialog through the showDialog
 * mechanism. Saving takes the view's current play, names it from the dialog's text field, writes
 * it with Utility on a new thread and reports completion on the UI thread through mHandler.
 * Switching to defense goes straight through when the play is marked saved; otherwise it first
 * offers to save.
 */
package edu.evvavio.redzone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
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

public class OffenseModeActivity extends Activity {					
	private Button mDrawButton,
				   mMoveButton,
				   mEraseButton;					 		
	/**
	 * True only while a save was started from the switch-to-defense question, so that the save
	 * dialog's OK also opens defense mode.
	 */
	private boolean mSavedBeforeChanged;
	private Toast mToast;	
	private Context mContext;
	private Intent mIntent;
	private EditText mPlayNameSave;
	/**
	 * Static so OffenseModeView can read it through Route(). BLOCK makes the drawn route end in a
	 * block line; any other value gives a plain route.
	 */
	private static int mRoute;
	/**
	 * -1 means no tool is active. DRAW, MOVE and ERASE pick the touch handler in the view. CLEAR
	 * asks the view's next doDraw to rebuild the default formation, after which the view sets the
	 * mode back to -1.
	 */
	private static int mMode;

    protected Handler mHandler = new Handler();
    /**
     * Replaced by the view's play on save and on preview. Its saved flag decides whether switching
     * to defense asks to save first.
     */
    protected Play mPlay = new Play("", "", null);
    protected Utility mUtil;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int DIALOG_SAVE_BEFORE_CHANGE_ID = 1,
					  DIALOG_ERASE_ID = 0,
					  DIALOG_CHOOSE_ROUTE_ID = 2,
					  DIALOG_SAVE_ID = 3,
					  DIALOG_BACK_ID = 4;				  
	/**
	 * DRAW to BLOCK use the same numbers as the constants OffenseModeView compares against.
	 * OFFENSE (0) tags the play type for preview.
	 */
	private final int OFFENSE = 0,
				      DRAW = 1,
				      MOVE = 2,
				      ERASE = 3,
				      CLEAR = 4,
					  BLOCK = 5;				  
		
	public static int Route() {
		return mRoute;
	}
	
	private void Route(int route) {
		mRoute = route;
	}
	
	public static int Mode() {
		return mMode;
	}

	public static void Mode(int mode) {
		mMode = mode;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.offense);
		
		mDrawButton = findViewById(R.id.buttonDraw);		
		mMoveButton = findViewById(R.id.buttonMove);
		mEraseButton = findViewById(R.id.buttonErase);				
				
		mContext = getApplicationContext();
		mUtil = new Utility(mContext);		
		
		showToast(getString(R.string.offense), Toast.LENGTH_LONG);
		
		// The static mode outlives earlier instances of this activity, so it is reset to no tool
		// here.
		Mode(-1);
		mSavedBeforeChanged = false;				
    }    

    @Override
	public void onBackPressed() {		
		showDialog(DIALOG_BACK_ID);					
	}
    
    public void eraseButtonClicked(View v) {
		Mode(ERASE);
		showToast(getString(R.string.erase_string), Toast.LENGTH_LONG);		
	}
	
	public void drawButtonClicked(View v) {		
        // showDialog returns before the choice is made. The mode is therefore DRAW at once, while
        // the route keeps its previous value until a button is pressed.
        showDialog(DIALOG_CHOOSE_ROUTE_ID);
        Mode(DRAW);
	}
	
	public void moveButtonClicked(View v) {
		Mode(MOVE);
		showToast(getString(R.string.move_string), Toast.LENGTH_LONG);		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;				
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
		switch(id) {						
			case DIALOG_ERASE_ID:			        
			    builder.setMessage(R.string.erase_question)
			    	   .setCancelable(false)
			           .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			        	   public void onClick(DialogInterface dialog, int id) {
			        		   // The view notices CLEAR on its next doDraw, rebuilds the default
			        		   // formation and resets the mode.
			        		   Mode(CLEAR);															
			        	   }
			           })
			           .setNegativeButton(R.string.no, null);
			    dialog = builder.create();
			    
			    break;
			
			case DIALOG_SAVE_BEFORE_CHANGE_ID:
				builder.setMessage(R.string.change_question)
					   .setCancelable(false)
					   .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			        	   public void onClick(DialogInterface dialog, int id) {
			        		   // Remembered so the save dialog's OK goes on to defense mode after
			        		   // starting the save.
			        		   mSavedBeforeChanged = true;
			        		   showDialog(DIALOG_SAVE_ID);
			        	   }
			           })
			           .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			        	   public void onClick(DialogInterface dialog, int id) {
			        		   // Declining to save switches to defense mode without saving.
			        		   mIntent = new Intent(OffenseModeActivity.this, DefenseModeActivity.class);
						       startActivity(mIntent);						       
			        	   }
			           });
				dialog = builder.create();
				
				break;
			
			case DIALOG_CHOOSE_ROUTE_ID:				
				builder.setCancelable(false)
			           .setPositiveButton(R.string.route, new DialogInterface.OnClickListener() {
			        	   public void onClick(DialogInterface dialog, int id) {
			        		   // -1 is a plain route. BLOCK makes drawRoute also add a block
			        		   // line where the finger lifts.
			        		   Route(-1);
			        	   }
			           })
			           .setNegativeButton(R.string.block, new DialogInterface.OnClickListener() {
			        	   public void onClick(DialogInterface dialog, int id) {
			        		   Route(BLOCK);
			        		   showToast(mContext.getString(R.string.draw_string), Toast.LENGTH_LONG);			        		   
			        	   }
			           });			           
			   dialog = builder.create();
			   
			   break;
			     
			case DIALOG_SAVE_ID:
			    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    final View layout = inflater.inflate(R.layout.save_dialog, null);
			    builder.setView(layout);
			    builder.setPositiveButton(R.string.ok, new OnClickListener() {
			    	public void onClick(DialogInterface dialog, int which) {
			    		// If the inflated layout has no such field, the play is named "new".
			    		mPlayNameSave = layout.findViewById(R.id.playNameSave);
			    		mPlay = OffenseModeView.PlayToSave();
			    		showToast(mContext.getString(R.string.saving), Toast.LENGTH_SHORT);
			    		
			    		if(mPlayNameSave != null)
							mPlay.Name(mPlayNameSave.getText().toString());
						else					
							mPlay.Name("new");
					
						// Save in the background, then report back on the UI thread
						Runnable saving = new Runnable() {
		 			    	// Runs off the UI thread. The play is marked saved only after SavePlay
		 			    	// returns. The toast is posted through mHandler, which was created on
		 			    	// the UI thread with the activity, so the toast is shown from there.
		 			    	public void run() {								
								mUtil.SavePlay(mPlay, OffenseModeView.Bitmap(), OffenseModeView.Paint(), 
										OffenseModeView.Width(), OffenseModeView.Height());							
								mPlay.Saved(true);
								
				    			mHandler.post(new Runnable() {
				    				public void run() {
				    					showToast(mContext.getString(R.string.saved), Toast.LENGTH_SHORT);			    					
				    				}
				    			});							
		 			    	}		 			    	
		 			    };
				
						new Thread(saving).start();
						
						// The defense activity is started right after the thread starts, without
						// waiting for the save to finish.
						if(mSavedBeforeChanged) {
							mIntent = new Intent(OffenseModeActivity.this, DefenseModeActivity.class);
						    startActivity(mIntent);
						}
			    	}
			    });	    
			    builder.setNegativeButton(R.string.cancel, new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {						
						// Cancelling marks the play unsaved, so the next switch to defense asks
						// again.
						mPlay.Saved(false);
					}
				});	    
			    dialog = builder.create();
			    
			    break;
			    
			case DIALOG_BACK_ID:
				builder.setMessage(getString(R.string.back_press_string))
			    	   .setCancelable(false)
			           .setPositiveButton(R.string.ok, new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// This activity is not finished here; the main screen is only started
							// on top of it.
							startActivity(new Intent(OffenseModeActivity.this, MainActivity.class));
						}			           
			           })
			           .setNegativeButton(R.string.cancel, new OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							 // Cancelling keeps the user in the editor and points them to the
							 // menu.
							 showToast(getString(R.string.press_menu_string), Toast.LENGTH_LONG);							 
						 }			           
			           });
				
				dialog = builder.create();
				
				break;
		}
			    			 			
		return dialog;
	}
    				
	private void showToast(String s, int dur) {
		// Only the latest toast is kept in mToast. Each call makes a new toast and shows it at the
		// top centre.
		mToast = Toast.makeText(getApplicationContext(), s, dur);
		mToast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    	
    	super.onCreateOptionsMenu(menu);
    	MenuInflater mi = new MenuInflater(this);    	
    	mi.inflate(R.menu.offense_menu, menu);    	
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean select = true;
    	
        switch (item.getItemId()) {
        case R.id.preview_mode:
        	onPreviewModeMenuItemClicked();
        	break;
        	
        case R.id.clear_offense:        	
        	showDialog(DIALOG_ERASE_ID);        	        	        	
        	break;
        	
        case R.id.save_offense:          
        	// A plain save must not carry on to defense mode, so any flag left from an earlier
        	// switch attempt is cleared.
        	mSavedBeforeChanged = false;
        	showDialog(DIALOG_SAVE_ID);
        	break;
        	
        case R.id.change_defense:        	        	        	
        	// The flag is read from this activity's mPlay, which is taken from the view only on
        	// save and on preview.
        	if(mPlay.Saved()) {
        		mIntent = new Intent(this, DefenseModeActivity.class);
				startActivity(mIntent);
        	} else
        		showDialog(DIALOG_SAVE_BEFORE_CHANGE_ID);
        	        	        	     
        	break;
        
        default:
        	// Unknown items return false so the framework can handle them.
        	select = false;
        	break;
        }
        
        return select;
    }
    
    protected void onPreviewModeMenuItemClicked() {
    	// Hands the view's current play to the preview through PreviewModeView's statics and tags
    	// it with OFFENSE (0) before starting the preview activity.
    	mPlay = OffenseModeView.PlayToView();
    	PreviewModeView.PlayToView(mPlay);
    	PreviewModeView.PlayType(OFFENSE);
    	startActivity(new Intent(OffenseModeActivity.this, PreviewModeActivity.class));    	
    }        
}
