/*
 * Keeps one marker's drawing state: where its bitmap goes (mX, mY), a short horizontal line, an
 * oval box and a PathRoute carrying the player's number. doDraw paints the bitmap first. It then
 * either wipes the route path, line and oval, or draws all three with the caller's paint. It wipes
 * them when either mode activity reports CLEAR.
 */
package edu.evvavio.redzone;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;

public class Player
{	
	private final int CLEAR = 4;
	private int mId;
	private String mType;
	private ArrayList<Point> mPoints = new ArrayList<Point>();
	private boolean mSelected;
	private int mX = 0;
	private int mY = 0;
	private int mTop = 0;
	private int mBottom = 0;
	private int mLeft = 0;
	private int mRight = 0;
	private int mStartX;
	private int mStartY;
	private int mStopX;
	private int mStopY;
	private Path mPath = new Path();
	private RectF mRectF = new RectF();
	private float[] mLine;
	private PathRoute mPathRoute;
	
	public Player(Resources res)
	{
		// Id(int) hands the player's number on to the route.
		mPathRoute = new PathRoute(Id());
	}

	public void doDraw(Canvas canvas, Paint paint, Bitmap bitmap)
	{
		canvas.drawBitmap(bitmap, mX, mY, paint);
		// The shapes are emptied, not just skipped, so they stay blank after the mode changes
		// until new ones are set.
		if(OffenseModeActivity.Mode() == CLEAR || DefenseModeActivity.Mode() == CLEAR)
		{
			PathRoute().Path().reset();
			ResetLine();
			Oval().setEmpty();
		}
		else
		{
			canvas.drawPath(PathRoute().Path(), paint);
			canvas.drawLines(Line(), paint);
			canvas.drawOval(Oval(), paint);
		}
	}
	
	public void Type(String type)
	{
		this.mType = type;
	}
	
	public String Type()
	{
		return mType;
	}
	
	public Path Path()
	{
		return mPath;
	}
	
	public void PathPoints(ArrayList<Point> value)
	{
		this.mPoints.clear();
		// The given list becomes the player's own; the previous list is emptied first, so any
		// other holder of it sees it empty.
		this.mPoints = value;
	}
	
	public ArrayList<Point> PathPoints()
	{
		return mPoints;
	}
	
	public PathRoute PathRoute()
	{
		return mPathRoute;
	}
	
	public void Id(int value)
	{
		this.mId = value;
		mPathRoute.PlayerId(value);
	}
	
	public int Id()
	{
		return mId;
	}
	
	/**
	 * Sets a 20-pixel horizontal segment centred on x at height y; for example, (100, 50) gives
	 * (90, 50) to (110, 50).
	 */
	public void Line(int x, int y)
	{
		this.mStartX = x - 10;
		this.mStartY = y;
		this.mStopX = x + 10;
		this.mStopY = y;
	}
	
	public void ResetLine()
	{
		this.mStartX = 0;
		this.mStopX = 0;
		this.mStartY = 0;
		this.mStopY = 0;
	}
	
	public float[] Line()
	{
		// A new array in the start-x, start-y, stop-x, stop-y order that Canvas.drawLines reads as
		// one segment; after ResetLine it is all zeros.
		mLine = new float[]{mStartX, mStartY, mStopX, mStopY};
		return mLine;
	}
	
	public void Oval(int x, int y)
	{
		zoneOrientation(x, y);
		mRectF.set(mLeft, mTop, mRight, mBottom);
	}
	
	public RectF Oval()
	{
		return mRectF;
	}
	
	public boolean IsSelected()
	{
		return mSelected;
	}
	
	public void IsSelected(boolean value)
	{
		this.mSelected = value;
	}
	
	public int Top()
	{
		return mTop;
	}
	
	public void Top(int value)
	{
		this.mTop = value;
	}
	
	public int Bottom()
	{
		return mBottom;
	}
	
	public void Bottom(int value)
	{
		this.mBottom = value;
	}
	
	public int Left()
	{
		return mLeft;
	}
	
	public void Left(int value)
	{
		this.mLeft = value;
	}
	
	public void Right(int value)
	{
		this.mRight = value;
	}
	
	public int Right()
	{
		return mRight;
	}
	
	public int StartX()
	{
		return mStartX;
	}
	
	public void StartX(int value)
	{
		this.mStartX = value;
	}
	
	public int StartY()
	{
		return mStartY;
	}
	
	public void StartY(int value)
	{
		this.mStartY = value;
	}
	
	public int StopX()
	{
		return mStopX;
	}
	
	public void StopX(int value)
	{
		this.mStopX = value;
	}
	
	public int StopY()
	{
		return mStopY;
	}
	
	public void StopY(int value)
	{
		this.mStopY = value;
	}
	
	public int X()
	{
		return mX;
	}
	
	public void X(int value)
	{
		this.mX = value;
	}
	
	public int Y()
	{
		return mY;
	}
	
	public void Y(int value)
	{
		this.mY = value;
	}
	
	@Override
	public String toString()
	{
		return "Coordinates: (" + mX + "," + mY + ")";
	}
	
	/**
	 * Builds a box 180 wide and 60 high centred on x, above y when y is above the player's Y and
	 * below y when it is below. For example, Y 200 and touch (100, 150) give left 10, top 90,
	 * right 190, bottom 150. If y equals Y, the bounds keep their old values.
	 */
	private void zoneOrientation(int x, int y)
	{
		if(y < Y())
		{
			mLeft = x - 90;
			mTop = y - 60;
			mRight = x + 90;
			mBottom = y;
		}
		else if(y > Y())
		{
			mLeft = x - 90;
			mTop = y;
			mRight = x + 90;
			mBottom = y + 60;
		}
	}
}
