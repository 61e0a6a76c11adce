/*
 * Draws the previewed play on a white background with one player bitmap and one stroke paint, both
 * chosen from MainActivity's player colour setting. The play, its type, the paint, the bitmap and
 * the surface size are static, so PreviewModeActivity sets and reads them without holding the
 * view. A ViewThread starts when the surface is created and is told to stop when the surface is
 * destroyed.
 */
package edu.evvavio.redzone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PreviewModeView extends SurfaceView implements SurfaceHolder.Callback
{
	private ViewThread mThread;
	private static Paint mPaint = new Paint();
	private static Bitmap mBitmap;
	private static int mWidth;
	private static int mHeight;
	private int mColor;
	private int mPlayerColor;
	private static Play mPlay;
	private static int mPlayType;
	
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
	
	public PreviewModeView(Context context)
	{
		super(context);
		initializeThread();
	}
	
	public PreviewModeView(Context context, AttributeSet attr)
	{
		super(context, attr);
		initializeThread();
	}
	
	public PreviewModeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initializeThread();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		mWidth = width;
		mHeight = height;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A thread starts only once, so a new ViewThread replaces one that is not alive, including
		// the unstarted one made in the constructor.
		if(!mThread.isAlive())
		{
			mThread = new ViewThread(this);
			mThread.setRunning(true);
			mThread.start();
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Only signals the thread to stop; it does not wait for it.
		if(mThread.isAlive())
			mThread.setRunning(false);
	}
	
	/**
	 * Maps the setting "1" to "7" to a drawable and records the number in mColor for RouteColor;
	 * for example, "6" gives R.drawable.red and Color.RED. Other strings leave both fields
	 * unchanged.
	 */
	private int PlayerColor(String color)
	{
		if(color.equals("1"))
		{
			mColor = 1;
			mPlayerColor = R.drawable.black;
		}
		else if(color.equals("2"))
		{
			mColor = 2;
			mPlayerColor = R.drawable.blue;
		}
		else if(color.equals("3"))
		{
			mColor = 3;
			mPlayerColor = R.drawable.cyan;
		}
		else if(color.equals("4"))
		{
			mColor = 4;
			mPlayerColor = R.drawable.gray;
		}
		else if(color.equals("5"))
		{
			mColor = 5;
			mPlayerColor = R.drawable.green;
		}
		else if(color.equals("6"))
		{
			mColor = 6;
			mPlayerColor = R.drawable.red;
		}
		else if(color.equals("7"))
		{
			mColor = 7;
			mPlayerColor = R.drawable.yellow;
		}
		RouteColor();
		return mPlayerColor;
	}
	
	private int RouteColor()
	{
		// stays null for an unknown color, so unboxing it on return fails
		Integer color = null;
		switch(mColor)
		{
		case 1:
			color = Color.BLACK;
			break;
		case 2:
			color = Color.BLUE;
			break;
		case 3:
			color = Color.CYAN;
			break;
		case 4:
			color = Color.GRAY;
			break;
		case 5:
			color = Color.GREEN;
			break;
		case 6:
			color = Color.RED;
			break;
		case 7:
			color = Color.YELLOW;
			break;
		}
		return color;
	}
	
	private void initializeThread()
	{
		getHolder().addCallback(this);
		mThread = new ViewThread(this);
		initializePaint();
	}
	
	private void initializePaint()
	{
		setFocusable(true);
		// Runs before RouteColor below, since PlayerColor sets the mColor that RouteColor reads.
		mBitmap = BitmapFactory.decodeResource(getResources(), PlayerColor(MainActivity.PlayerColor()));
		// Each new view replaces the static paint, so Paint() returns the latest view's paint.
		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setColor(RouteColor());
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeJoin(Join.ROUND);
		mPaint.setStrokeCap(Cap.ROUND);
		mPaint.setStrokeWidth(5);
	}
	
	public void doDraw(Canvas canvas)
	{
		canvas.drawColor(Color.WHITE);
		// Once the play is deleted, only the white fill is drawn.
		if(!PreviewModeActivity.Deleted())
		{
			// Locks on the play, so PlayToView must have set it before drawing starts.
			synchronized(mPlay)
			{					
				for(Player player : mPlay.Players())
				{
					player.doDraw(canvas, mPaint, mBitmap);
				}
			}
		}
	}
	
	/**
	 * PlayToSave, PlayToEdit and PlayToDelete all return the same static play set by PlayToView.
	 */
	public static Play PlayToSave()
	{
		return mPlay;
	}
	
	public static String PlayToSend()
	{
		return mPlay.Name();
	}
	
	public static Play PlayToEdit()
	{
		return mPlay;
	}
	
	public static Play PlayToDelete()
	{
		return mPlay;
	}
	
	public static int PlayType()
	{
		return mPlayType;
	}
	
	/**
	 * PreviewModeActivity reads 0 as offense and 1 as defense.
	 */
	public static void PlayType(int type)
	{
		PreviewModeView.mPlayType = type;
	}
	
	public static void PlayToView(Play play)
	{
		PreviewModeView.mPlay = play;
	}
}
