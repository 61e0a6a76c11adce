/*
 * Holds one player's route: the Path that is drawn and the list of points sampled while it was
 * traced, tagged with the player's id.
 */
package edu.evvavio.redzone;

import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

public class PathRoute {
	private int mPlayerId;
	private ArrayList<Point> mPoints = new ArrayList<Point>();
	private Path mPath = new Path();
	
	public PathRoute(int id) {
		mPlayerId = id;
	}
	
	public int PlayerId() {
		return mPlayerId;
	}
	
	public void PlayerId(int id) {
		mPlayerId = id;
	}
	
	/**
	 * The old list is emptied before being swapped out, so anyone still holding it sees it empty.
	 * The new list is kept by reference, not copied.
	 */
	public void PathPoints(ArrayList<Point> points) {
		mPoints.clear();
		mPoints = points;
	}
	
	public ArrayList<Point> PathPoints() {
		return mPoints;
	}
	
	public Path Path() {
		return mPath;
	}			
}
