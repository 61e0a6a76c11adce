/*
 * Draws the defensive formation on a SurfaceView painted by a ViewThread, and edits it by touch
 * according to the mode stored in DefenseModeActivity. The play, player bitmap, route paint and
 * surface size are static, so the activity and the save code read them without a reference to the
 * view. doDraw rebuilds an eleven-player default formation when no edit is active or a clear was
 * requested, then paints every player. On a touch, the player near the finger is found first; the
 * mode then decides whether its route is drawn, it is moved no lower than the line of scrimmage,
 * or its route is erased.
 */
package edu.evvavio.redzone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * This class draws the canvas and defense formation on the canvas. It has the ability to 
 * edit the formation which occurs when touching the screen. It is also responsible for
 * drawing the routes for each of the players.
 */

public class DefenseModeView extends SurfaceView implements SurfaceHolder.Callback 
{
	/**
	 * Used both as the play type and as each default player's type.
	 */
	private final String DEFENSE = "defense";
	
	private int mColor;
	private int mPlayerWidth;
	private int mPlayerHeight;
	private int mPlayerColor; 
	private int BOUNDARY;
	private int LINE_SCRIMMAGE;
	
	private Point mCenter = new Point();
	private Point mPoint;
    private Point mMax = new Point();
    private Point mMin = new Point();
 
    private ViewThread mThread;
    private Player mSelectedPlayer;
    private ArrayList<Point> mTrack = new ArrayList<Point>();
    
    /**
     * Static so that the activity, the save thread and preview can read the current play and
     * drawing resources.
     */
    private static Play mPlay;
    private static Bitmap mBitmap;
    private static Paint mPaint;
    private static int mWidth;
    private static int mHeight;
    /**
     * False makes the next doDraw replace mPlay with the default formation. Calling IsEdit(true)
     * before drawing keeps whatever play PlayToEdit installed.
     */
    private static boolean mIsEdit;
   
    /**
     * Pixel tolerance for hit tests: a touch selects a player within 20 pixels on each axis.
     */
    private int LIMIT = 20;
	private final static int DRAW = 1;
 	private final static int MOVE = 2;
	private final static int ERASE = 3;
	private final static int CLEAR = 4;
	private final static int ZONE = 5;
 	
	/**
	 * Every constructor registers the surface callback, creates an unstarted thread and loads the
	 * bitmap and paint.
	 */
	public DefenseModeView(Context context) 
	{
		super(context);
		initializeThread();
		initialize();
	}
	public DefenseModeView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initializeThread();
		initialize();
	}
	public DefenseModeView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initializeThread();
		initialize();
	}
	
	public static Paint Paint() 
	{
		return mPaint;
	}
	public static Bitmap Bitmap() 
	{
		return mBitmap;
	}
	public static int Width() 
	{
		return mWidth;
	}
	public static int Height() 
	{
		return mHeight;
	}
	public static boolean IsEdit() 
	{
		return mIsEdit;
	}
	public static void IsEdit(boolean value)
	{
		mIsEdit = value;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		// For example, a 1080x1920 surface gives y=640, a centre of (540,1280), a line of
		// scrimmage at 1280 and a BOUNDARY of 90.
		mWidth = width;
		mHeight = height;
		
		int y = height / 3;
		mCenter.x = width / 2;
		mCenter.y = height - y;
		LINE_SCRIMMAGE = mCenter.y;
		//sets the width boundary for each player
		BOUNDARY = width / 12;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// A Java thread cannot be started twice. A new ViewThread is made whenever the current one
		// is not running, and that includes the unstarted one from initializeThread.
		if (!mThread.isAlive()) 
		{
			mThread = new ViewThread(this);
			mThread.setRunning(true);
			mThread.start();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		if (mThread.isAlive()) 
		{
			// Only the running flag is cleared here; this method does not wait for the thread to
			// end.
			mThread.setRunning(false);
		}
	}
	
	private void initializeThread() 
	{
		getHolder().addCallback(this);
		mThread = new ViewThread(this);
	}

	/**
	 * Maps the codes "1" to "7" to a drawable and stores mColor for RouteColor. Any other string
	 * leaves the previous mColor and drawable unchanged. The result of the RouteColor call is
	 * discarded.
	 */
	private int PlayerColor(String color) 
	{
		if (color.equals("1")) 
		{
			mColor = 1;
			mPlayerColor = R.drawable.black;
		}
		else if (color.equals("2")) 
		{
			mColor = 2;
			mPlayerColor = R.drawable.blue;
		}
		else if (color.equals("3")) 
		{
			mColor = 3;
			mPlayerColor = R.drawable.cyan;
		}
		else if (color.equals("4")) 
		{
			mColor = 4;
			mPlayerColor = R.drawable.gray;
		}
		else if (color.equals("5")) 
		{
			mColor = 5;
			mPlayerColor = R.drawable.green;
		}
		else if (color.equals("6")) 
		{
			mColor = 6;
			mPlayerColor = R.drawable.red;
		}
		else if (color.equals("7")) 
		{
			mColor = 7;
			mPlayerColor = R.drawable.yellow;
		}
		RouteColor();
		return mPlayerColor;
	}
	
	/**
	 * Turns the mColor code from PlayerColor into a Color constant, so the route colour matches
	 * the player bitmap.
	 */
	private int RouteColor() 
	{
		// stays null for an unknown color, so unboxing on return fails
		Integer theColor = null;
		switch (mColor)
		{
		case 1:
			theColor = Color.BLACK;
			break;
			
		case 2:
			theColor = Color.BLUE;
			break;
			
		case 3:
			theColor = Color.CYAN;
			break;
			
		case 4:
			theColor = Color.GRAY;
			break;
			
		case 5:
			theColor = Color.GREEN;
			break;
			
		case 6:
			theColor = Color.RED;
			break;
			
		case 7:
			theColor = Color.YELLOW;
			break;
		}
		return theColor;
	}
	
	private void initialize() 
	{
		// MainActivity.PlayerColor() supplies the colour code. The decoded bitmap is static and
		// shared by every player's draw call.
		mBitmap = BitmapFactory.decodeResource(getResources(), PlayerColor(MainActivity.PlayerColor()));
		initializePaint();
		//sets up the width and height for each player.
		mPlayerWidth = mBitmap.getWidth() / 2;
		mPlayerHeight = mBitmap.getHeight() / 2;
	}
	
	private void initializePaint() 
	{
		// Focusable so the view receives touch input.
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
	 * Needs at least eleven players in mPlay. With BOUNDARY 90 and centre (540,1280), the five
	 * linemen sit at x 360, 450, 540, 630 and 720 on y 1280. Players 5 and 6 go to x 405 and 675
	 * at y 1190, players 7 and 8 to x 270 and 810 at y 1010, and players 9 and 10 to x 90 and 990
	 * on the line.
	 */
	private void defaultPlay() 
	{
		int x = 0;
		// initializes each player in the formation line of scrimmage
		int value = mCenter.x - (BOUNDARY * 2);
		for (int i = 0; i < 5; i++) 
		{
			mPlay.Players().get(i).X(value + x);
			mPlay.Players().get(i).Y(mCenter.y);
			mPlay.Players().get(i).IsSelected(false);
			mPlay.Players().get(i).Type(DEFENSE);
			x = x + BOUNDARY;
		}
		// initializes the backup external defensive players
		mPlay.Players().get(5).X((int) (mCenter.x - (BOUNDARY * 1.5)));
		mPlay.Players().get(5).Y(mCenter.y - BOUNDARY);
		mPlay.Players().get(5).IsSelected(false);
		mPlay.Players().get(5).Type(DEFENSE);
		
		mPlay.Players().get(6).X((int) (mCenter.x + (BOUNDARY * 1.5)));
		mPlay.Players().get(6).Y(mCenter.y - BOUNDARY);
		mPlay.Players().get(6).IsSelected(false);
		mPlay.Players().get(6).Type(DEFENSE);
		
		mPlay.Players().get(7).X(mCenter.x - (BOUNDARY * 3));
		mPlay.Players().get(7).Y(mCenter.y - (BOUNDARY * 3));
		mPlay.Players().get(7).IsSelected(false);
		mPlay.Players().get(7).Type(DEFENSE);
		
		mPlay.Players().get(8).X(mCenter.x + (BOUNDARY * 3));
		mPlay.Players().get(8).Y(mCenter.y - BOUNDARY * 3);
		mPlay.Players().get(8).IsSelected(false);
		mPlay.Players().get(8).Type(DEFENSE);
		
		mPlay.Players().get(9).X(mCenter.x - (BOUNDARY * 5));
		mPlay.Players().get(9).Y(mCenter.y);
		mPlay.Players().get(9).IsSelected(false);
		mPlay.Players().get(9).Type(DEFENSE);
		
		mPlay.Players().get(10).X(mCenter.x + (BOUNDARY * 5));
		mPlay.Players().get(10).Y(mCenter.y);
		mPlay.Players().get(10).IsSelected(false);
		mPlay.Players().get(10).Type(DEFENSE);
	}

	/**
	 * Synchronized like onTouchEvent, so a frame and a touch edit never run on this view at the
	 * same time.
	 */
	public synchronized void doDraw(Canvas canvas) 
	{
		if (!IsEdit() || DefenseModeActivity.Mode() == CLEAR) 
		{
			mPlay = new Play(DEFENSE,"new",getResources());
			defaultPlay();
			IsEdit(true);
			// Setting the mode to -1 stops the next frame from rebuilding again and leaves touches
			// inactive until a tool is chosen.
			DefenseModeActivity.Mode(-1);
		}
		canvas.drawColor(Color.WHITE);
		// Locks the Play object itself, so other code can coordinate on it while players are
		// drawn.
		synchronized(mPlay) 
		{
			for (Player player : mPlay.Players()) 
			{
				player.doDraw(canvas, mPaint, mBitmap);
			}
		}
	}
	
	/**
	 * PlayToView and PlayToSave return the same static instance.
	 */
	public static Play PlayToView() 
	{
		return mPlay;
	}
	
	public static Play PlayToSave() 
	{
		return mPlay;
	}
	
	public static void PlayToEdit(Play value) 
	{
		mPlay = value;
	}
	
	/**
	 * Returns true for every event so the rest of the gesture (move and up) still reaches this
	 * view. Modes other than draw, move and erase are ignored.
	 */
	public synchronized boolean onTouchEvent(MotionEvent event) 
	{
		switch (DefenseModeActivity.Mode()) 
		{
		case DRAW:
			drawRoute(event);
			break;
  	
		case MOVE:
  		    movePlayers(event);
			break;    		  
  	
		case ERASE: 	
  		    eraseRoute(event);
			break;
 	
		}
    	return true;
	}
	
	private void eraseRoute(MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) 
		{
			// The touch point is shifted by half the bitmap size before it is compared with player
			// X/Y, the same offset moveSelectedPlayer uses when it stores a position.
			mSelectedPlayer = setPlayerToSelected((int) event.getX() - mPlayerWidth,(int) event.getY() - mPlayerHeight);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) 
		{
			if (mSelectedPlayer != null)
			{
				// Releasing the finger clears the route and the zone oval of the player selected
				// on the down event, then deselects it.
				mSelectedPlayer.PathRoute().Path().reset();
				mSelectedPlayer.Oval().setEmpty();
				mSelectedPlayer.IsSelected(false);
			}
		}		
	}
	
	private void drawRoute(MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) 
		{
			mSelectedPlayer = setPlayerToSelected((int) event.getX() - mPlayerWidth, (int) event.getY() - mPlayerHeight);
			if (mSelectedPlayer != null) 
			{
				// A new stroke replaces the old route: the point list, mTrack and the Path are all
				// reset, and the path starts at the touch point.
				mSelectedPlayer.PathRoute().PathPoints().clear();
				mTrack = new ArrayList<Point>();
				mSelectedPlayer.PathRoute().Path().reset();
				mSelectedPlayer.PathRoute().Path().moveTo(event.getX(), event.getY());
				mSelectedPlayer.PathRoute().Path().lineTo(event.getX(), event.getY());
			}			
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE) 
		{
			if (mSelectedPlayer != null) 
			{
				mSelectedPlayer.PathRoute().Path().lineTo(event.getX(), event.getY());
				// Only move events add points to mTrack. The down and up positions are in the Path
				// but not in PathPoints.
				setPathTrack(event, mSelectedPlayer);
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) 
		{
			if (mSelectedPlayer != null) 
			{	
				mSelectedPlayer.PathRoute().Path().lineTo(event.getX(), event.getY());
				// mTrack holds this stroke's points only; each touch down starts a new list.
				mSelectedPlayer.PathRoute().PathPoints(mTrack);
				if (DefenseModeActivity.Coverage() == ZONE) 
				{
					// In zone coverage, the oval is placed at the point where the finger lifts.
					mSelectedPlayer.Oval((int) event.getX(), (int) event.getY());
				}
				mSelectedPlayer.IsSelected(false);
			}
		}				
	}
	
	private void setPathTrack(MotionEvent event, Player selectedPlayer) 
	{
		mPoint = new Point();
		mPoint.x = (int)event.getX();
		mPoint.y = (int)event.getY();
		mTrack.add(mPoint);		
	}
	
	private void movePlayers(MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) 
		{
			mSelectedPlayer = setPlayerToSelected((int) event.getX() - mPlayerWidth,(int) event.getY() - mPlayerHeight);
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE) 
		{
			if (mSelectedPlayer != null) 
			{
				// A player being moved loses its route and zone oval, which were drawn from its
				// old position.
				mSelectedPlayer.PathRoute().Path().reset();
				mSelectedPlayer.Oval().setEmpty();
				moveSelectedPlayer((int) event.getX() - mPlayerWidth, (int) event.getY() - mPlayerHeight);
			} 
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) 
		{
			if (mSelectedPlayer != null) 
			{
				mSelectedPlayer.IsSelected(false);
			}
		}
	}
	
	private void moveSelectedPlayer(int x, int y) 
	{
		// Screen y grows downward. With the line of scrimmage at 1280, a drag to y 1400 is clamped
		// to 1280, so players never go below the line.
		if (y > LINE_SCRIMMAGE) 
		{
			y = LINE_SCRIMMAGE ;
		}
		mSelectedPlayer.X(x);
		mSelectedPlayer.Y(y);	
	}

	/**
	 * Returns the first player in list order inside the box of plus or minus LIMIT, marked as
	 * selected, or null if none is inside. For example, x=500 accepts player X values from 480 to
	 * 520.
	 */
	private Player setPlayerToSelected(int x, int y) 
	{
		Player result = null;
		mMax.x = LIMIT + x;
		mMax.y = LIMIT + y;
		mMin.x = x - LIMIT;
		mMin.y = y - LIMIT;
		
		for (Player player : mPlay.Players()) 
		{
			if (player.X() <= mMax.x && player.X() >= mMin.x
					&& player.Y() <= mMax.y && player.Y() >= mMin.y)
			{
				player.IsSelected(true);
				result = player;
				break;
			}
		}
		return result;
	}
}
