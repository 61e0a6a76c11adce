/*
 * Serves as the home screen. On the first creation in a process it covers the layout with a
 * non-cancelable splash dialog for five seconds. Its button handlers open the play editors, a send
 * chooser, a viewer and settings. The colour preference read when a play is started is kept in a
 * static field, so other classes can fetch it through PlayerColor().
 */
package edu.evvavio.redzone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

public class MainActivity extends Activity {
	protected Dialog mSplashDialog;
	/**
	 * Static, so it survives recreation of the activity. It turns false only when the delayed
	 * runnable actually runs, so a splash cut short by onDestroy is shown again on the next
	 * creation.
	 */
	protected static boolean mFirstTime = true;
	protected Handler mHandler = new Handler();

	private String mModePref;	
	private static String mColorPref;
	
	/**
	 * Delay in milliseconds passed to postDelayed, so the splash stays for five seconds.
	 */
	private final int SECONDS = 5000;
	private final String MIME = "image/png";
	private final String MODE_PREF = "modePref";
	private final String COLOR_PREF = "colorPref";
		    
    /**
     * Returns null until onCreatePlayButtonClick has run once in the process, since that is the
     * only place the field is set.
     */
    public static String PlayerColor() {
    	return mColorPref;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if(mFirstTime)
        	showSplashScreen();
        
        setContentView(R.layout.main);
    }

	private void showSplashScreen() {
		mSplashDialog = new Dialog(this, R.style.SplashScreen);
        mSplashDialog.setContentView(R.layout.splash);
        mSplashDialog.setCancelable(false);
        mSplashDialog.show();
        mHandler.postDelayed(new Runnable() {
			public void run() {
				removeSplashScreen();
				mFirstTime = false;
			}
		}, SECONDS);
	}
	
	private void removeSplashScreen() {
	    if (mSplashDialog != null) {
	        mSplashDialog.dismiss();
	        mSplashDialog = null;
	    }
	}    

	@Override
	protected void onDestroy() {
		// A splash still up when the home goes, as on a rotation, closes with it.
		mHandler.removeCallbacksAndMessages(null);
		removeSplashScreen();
		super.onDestroy();
	}
   
    public void onCreatePlayButtonClick(View v) {    	
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);               
        // Both preferences default to "1" when unset. A mode other than "1" or "2" starts no
        // activity.
        mModePref = sharedPrefs.getString(MODE_PREF, "1");                       
	    mColorPref = sharedPrefs.getString(COLOR_PREF, "1");
        
        if(mModePref.equals("1"))
    	    startActivity(new Intent(this, OffenseModeActivity.class));            
        else if(mModePref.equals("2"))
    	    startActivity(new Intent(this, DefenseModeActivity.class));
    }

    public void onSendPlayButtonClick(View v) {
       // Only a MIME type is set and no stream extra is attached, so the receiving app gets no
       // image from this intent.
       Intent intent = new Intent(Intent.ACTION_SEND);
       intent.setType(MIME);
       startActivity(intent);
    }

    public void onViewPlayButtonClick(View v) {
       startActivity(new Intent(this, ViewModeActivity.class));
    }

    public void onSettingsButtonClick(View v) {
       startActivity(new Intent(this, SettingsActivity.class));
    }
}
