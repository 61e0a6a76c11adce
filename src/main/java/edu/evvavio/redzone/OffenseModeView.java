/*
 * Provides the drawing surface for the offense editor. It builds an eleven-player default
 * formation, draws each player with a shared paint and sprite, and turns touches into route
 * drawing, moving or erasing according to the static mode set by OffenseModeActivity. The current
 * play, sprite, paint and surface size are kept in static fields, so the activity can save or
 * preview them without a reference to the view. doDraw and onTouchEvent are both synchronized on
 * the view, so a frame is not drawn while a touch is changing players. A ViewThread is created in
 * the constructors and is replaced and started when the surface is created.
 */
package edu.evvavio.redzone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class OffenseModeView extends SurfaceView implements SurfaceHolder.Callback {
	private ViewThread mThread;
	private Point mPoint;
	/**
	 * Static, so a play being edited survives a new view instance. doDraw replaces it with the
	 * default formation whenever mIsEdit is false.
	 */
	private static Play mPlay;
	private static boolean mIsEdit;	
	private Player mSelectedPlayer;
	private static Bitmap mBitmap;
	private static Paint mPaint;	
	/**
	 * mPlayerWidth and mPlayerHeight hold half the sprite size and are subtracted from touch
	 * points before hit-testing. mColor is the colour preference as a number from 1 to 7, which
	 * RouteColor maps to a paint colour.
	 */
	private int mPlayerHeight, 
			 	mPlayerWidth,
			 	mPlayerColor,
			 	mColor;
	private Point mCenter = new Point();
    /**
     * Spacing unit for the formation, set in surfaceChanged to one twelfth of the surface width.
     */
    private int BOUNDARY;
    private ArrayList<Point> mTrack = new ArrayList<Point>();
	private Point mMax = new Point(),
			   	  mMin = new Point();
	/**
	 * Half-width in pixels of the square a touch must land in to pick a player.
	 */
	private int LIMIT = 20;
	private int LINE_SCRIMMAGE;
	private static int mWidth,
					   mHeight;	
	
	private final String OFFENSE = "offense";

	private static final int DRAW = 1;
	private static final int MOVE = 2;
	private static final int ERASE = 3;
	private static final int CLEAR = 4;
	private static final int BLOCK = 5;
	
	public static boolean IsEdit() {
		return mIsEdit;
	}
	
	public static Paint Paint() {
		return mPaint;
	}
	
	public static Bitmap Bitmap() {
		return mBitmap;
	}
	
	public static int Width() {
		return mWidth;
	}
	
	public static int Height() {
		return mHeight;
	}
	
	public static void IsEdit(boolean isEdit) {
		mIsEdit = isEdit;
	}
			
	/**
	 * Example: a 720 by 1280 surface gives a centre of (360, 640), a line of scrimmage at y 640
	 * and a BOUNDARY of 60.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mWidth = width;
		mHeight = height;
		mCenter.x = width / 2;
		mCenter.y = height / 2;
		LINE_SCRIMMAGE = mCenter.y;				
		BOUNDARY = width / 12;												
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		// A finished Thread cannot be restarted, so a new ViewThread is made whenever the current
		// one is not running. The thread made in the constructor is never started itself and is
		// replaced here.
		if(!mThread.isAlive()) {
			mThread = new ViewThread(this);
			mThread.setRunning(true);
			mThread.start();
		}		
	}
				
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only asks the thread to stop; it does not wait for the thread to end.
		if(mThread.isAlive())
			mThread.setRunning(false);
	}
 		
	public OffenseModeView(Context context) {
		super(context);				
		initializeThread();
		initialize();		
	}
	
	public OffenseModeView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		initializeThread();
		initialize();		
	}
	
	public OffenseModeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);				
		initializeThread();
		initialize();		
	}

	private void initializeThread() {
		getHolder().addCallback(this);
		mThread = new ViewThread(this);
	}

	private int PlayerColor(String colorPref) {
		// Preference values outside "1" to "7" leave mColor and mPlayerColor unchanged, so on a
		// fresh view both stay 0.
		if(colorPref.equals("1")) {
			mColor = 1;
			mPlayerColor = R.drawable.black;
		} else if(colorPref.equals("2")) {
			mColor = 2;
			mPlayerColor = R.drawable.blue;
		} else if(colorPref.equals("3")) {
			mColor = 3;
			mPlayerColor = R.drawable.cyan;
		} else if(colorPref.equals("4")) {
			mColor = 4;
			mPlayerColor = R.drawable.gray;
		}else if(colorPref.equals("5")) {
			mColor = 5;
			mPlayerColor = R.drawable.green;
		} else if(colorPref.equals("6")) {
			mColor = 6;
			mPlayerColor = R.drawable.red;
		} else if(colorPref.equals("7")) {
			mColor = 7;
			mPlayerColor = R.drawable.yellow;
		}
		
		RouteColor();
		return mPlayerColor;	
	}
	
	/**
	 * Depends on mColor being set by PlayerColor, so it must run after it, as it does in
	 * initialize and initializePaint.
	 */
	private int RouteColor() {
		Integer answer;
		
		switch(mColor) {
			case 1: 
				answer = Color.BLACK;
				break;
			case 2: 
				answer = Color.BLUE;
				break;
			case 3: 
				answer = Color.CYAN;
				break;
			case 4: 
				answer = Color.GRAY;
				break;
			case 5: 
				answer = Color.GREEN;
				break;
			case 6: 
				answer = Color.RED;
				break;
			case 7: 
				answer = Color.YELLOW;
				break;				
			default:
				answer = null;
				break;
		}
		
		return answer;					
	}
	
	private void initialize() {
		mBitmap = BitmapFactory.decodeResource(getResources(), 
		 		  PlayerColor(MainActivity.PlayerColor()));
		initializePaint();		
		
		// Half the sprite size. These values are later taken off touch coordinates so the touch
		// can be compared with player X and Y.
		mPlayerWidth = mBitmap.getWidth() / 2;
		mPlayerHeight = mBitmap.getHeight() / 2;
	}
	
	private void initializePaint() {
		setFocusable(true);		
		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setColor(RouteColor());
		mPaint.setStyle(Paint.Style.STROKE); 
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5);		
	}
	
	/**
	 * Needs a play with at least eleven players. Example with a centre of (360, 640) and a
	 * BOUNDARY of 60: players 0 to 4 sit at x 240, 300, 360, 420 and 480 on y 640, players 5 to 7
	 * at x 300, 360 and 420 on y 760, player 8 at (360, 700), and players 9 and 10 at x 60 and x
	 * 660 on y 640.
	 */
	private void defaultPlay() {
		int temp = 0;
		int start = mCenter.x - BOUNDARY * 2;
				
		for(int i = 0; i < 5; i++) {
			mPlay.Players().get(i).X(start + temp);
			mPlay.Players().get(i).Y(mCenter.y);
			mPlay.Players().get(i).IsSelected(false);
			mPlay.Players().get(i).Type(OFFENSE);
			temp += BOUNDARY;
		}
		
		temp = 0;
		start = mCenter.x - BOUNDARY;
		
		for(int i = 5; i < 8; i++) {
			mPlay.Players().get(i).X(start + temp);
			mPlay.Players().get(i).Y(mCenter.y + (BOUNDARY * 2));
			mPlay.Players().get(i).IsSelected(false);
			mPlay.Players().get(i).Type(OFFENSE);
			temp += BOUNDARY;
		}
		
		mPlay.Players().get(8).X(mCenter.x);
		mPlay.Players().get(8).Y(mCenter.y + BOUNDARY);
		mPlay.Players().get(8).IsSelected(false);
		mPlay.Players().get(8).Type(OFFENSE);
		
		mPlay.Players().get(9).X(mCenter.x - (BOUNDARY * 5));
		mPlay.Players().get(9).Y(mCenter.y);
		mPlay.Players().get(9).IsSelected(false);
		mPlay.Players().get(9).Type(OFFENSE);
		
		mPlay.Players().get(10).X(mCenter.x + (BOUNDARY * 5));
		mPlay.Players().get(10).Y(mCenter.y);
		mPlay.Players().get(10).IsSelected(false);
		mPlay.Players().get(10).Type(OFFENSE);
	}
	
	public synchronized void doDraw(Canvas canvas) {
		// Rebuilds on the first frame, after IsEdit(false), or on a CLEAR request. Setting edit
		// mode and resetting the mode to -1 makes the rebuild happen once rather than on every
		// frame.
		if(!IsEdit() || OffenseModeActivity.Mode() == CLEAR) {			
			mPlay = new Play(OFFENSE, 
				"new", getResources());
			defaultPlay();
			IsEdit(true);
			OffenseModeActivity.Mode(-1);
		}
		
		canvas.drawColor(Color.WHITE);

		synchronized(mPlay) {
			for(Player p : mPlay.Players())
				p.doDraw(canvas, mPaint, mBitmap);				
		}
	}
			
	public static Play PlayToView() {		
		return mPlay;
	}
	
	public static Play PlayToSave() {		
		return mPlay;
	}
	
	/**
	 * Unless IsEdit(true) is also set, the next doDraw overwrites this play with the default
	 * formation.
	 */
	public static void PlayToEdit(Play p) {		
		mPlay = p;
	}
		
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {    	    	    	    			 
    	if(OffenseModeActivity.Mode() == DRAW) 
    		drawRoute(event);
    	else if(OffenseModeActivity.Mode() == MOVE)    	
    		movePlayers(event);
    	else if(OffenseModeActivity.Mode() == ERASE) 
    		eraseRoute(event);
   	     	     	    
        // Touches are always consumed so the move and up events of the gesture keep arriving. With
        // no tool or with CLEAR active, they change nothing.
        return true;
    }
    
    private void eraseRoute(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {				
			mSelectedPlayer = setPlayerToSelected((int)event.getX()  - mPlayerWidth, 
					(int)event.getY()  - mPlayerHeight);								
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			if(mSelectedPlayer != null) {
				// The player picked on touch-down loses its route and block line when the finger
				// lifts, wherever it lifts.
				mSelectedPlayer.PathRoute().Path().reset();
				mSelectedPlayer.ResetLine();
				mSelectedPlayer.IsSelected(false);
			}				
		}
	}

	private void drawRoute(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {				
			mSelectedPlayer = setPlayerToSelected((int)event.getX()  - mPlayerWidth, 
					(int)event.getY()  - mPlayerHeight);
			
			if(mSelectedPlayer != null) {
				// Starting a route drops the old one: the points are cleared, a fresh track list
				// is begun and the path restarts at the touch point. The path uses the raw touch
				// position, not the shifted one used for picking.
				mSelectedPlayer.PathRoute().PathPoints().clear();
				mTrack = new ArrayList<Point>();
				Path p = mSelectedPlayer.PathRoute().Path();
				p.reset();
				p.moveTo(event.getX(), event.getY());
				p.lineTo(event.getX(), event.getY());
			}
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			if(mSelectedPlayer != null) {
				mSelectedPlayer.PathRoute().Path().lineTo(event.getX(), event.getY());
			    setPathTrack(event, mSelectedPlayer);
			}
		}  else if(event.getAction() == MotionEvent.ACTION_UP) {			
			if(mSelectedPlayer != null) {
				mSelectedPlayer.PathRoute().Path().lineTo(event.getX(), event.getY());						
				// The track list is handed over by reference. The next touch-down on a player
				// starts a new list, so routes do not share one. The lift point is added to the
				// path but not to the track.
				mSelectedPlayer.PathRoute().PathPoints(mTrack);
				if(OffenseModeActivity.Route() == BLOCK) 
					mSelectedPlayer.Line((int)event.getX(), (int)event.getY());
								
				mSelectedPlayer.IsSelected(false);
			}
		}
	}
    
    private void setPathTrack(MotionEvent event, Player p) {
    	mPoint = new Point();
    	mPoint.x = (int)event.getX();
    	mPoint.y = (int)event.getY();
    	mTrack.add(mPoint);    	
	}
    
    private void movePlayers(MotionEvent event) {
 		if(event.getAction() == MotionEvent.ACTION_DOWN) {		
    		mSelectedPlayer = setPlayerToSelected((int) event.getX() - mPlayerWidth, 
    				(int)event.getY() - mPlayerHeight);
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {    						
			if(mSelectedPlayer != null) {
				// Any drag wipes the route and block line, so a moved player keeps neither.
				mSelectedPlayer.PathRoute().Path().reset();   		    			
				mSelectedPlayer.ResetLine();    			
					
				moveSelectedPlayer((int)event.getX() - mPlayerWidth,		      
	                      			   (int)event.getY() - mPlayerHeight);					
			}    		
	  	} else if(event.getAction() == MotionEvent.ACTION_UP) {    							    		
	  		if(mSelectedPlayer != null) 
	  			mSelectedPlayer.IsSelected(false);    							    		      	
  		}		
	}
    
    // Players may not be moved above the line of scrimmage
    private void moveSelectedPlayer(int xPosition, int yPosition) {    	    	
    	// Screen y grows downward, so smaller values lie above the line. For example, with the
    	// line at 640, a drag to y 500 leaves the player at 640.
    	if(yPosition < LINE_SCRIMMAGE)
    		yPosition = LINE_SCRIMMAGE;
    	    	    			
   		mSelectedPlayer.X(xPosition);    	
   		mSelectedPlayer.Y(yPosition);   		    	    
	}
	
    /**
     * Player positions are compared directly with the shifted touch point. Example: with LIMIT 20,
     * a touch at (375, 665) and a half-sprite of 15 give (360, 650) and a box of x 340 to 380 and
     * y 630 to 670, which catches a player at (360, 640). The first match in list order wins and
     * is marked selected.
     */
    private Player setPlayerToSelected(int xPosition, int yPosition) {    	
    	mMax.x = LIMIT + xPosition;		    			   
		mMax.y = LIMIT + yPosition;		    			   		
		mMin.x = xPosition - LIMIT;		    			   		    		
		mMin.y = yPosition - LIMIT;		    							    	       							    		 
		    			 
		for(Player p : mPlay.Players()) {    			
			if(p.X() <= mMax.x && p.X() >= mMin.x && p.Y() <= mMax.y && p.Y() >= mMin.y) { 
				p.IsSelected(true);
				return p; 
			}
		}
		
		return null;								
	}
}
