/*
 * Runs a render loop on its own thread for one of three views, chosen by the constructor used.
 * Each pass locks the surface's canvas, has that view draw into it with doDraw, and posts the
 * canvas. setRunning(true) must be called before start, and setRunning(false) ends the loop after
 * the current pass.
 */
package edu.evvavio.redzone;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/*
 * Class for running the thread that controls the screen view.
 */
public class ViewThread extends Thread {
	private DefenseModeView mDefenseView;
	private final int OFFENSE = 0, DEFENSE = 1, PREVIEW = 2;
	private SurfaceHolder mHolder;
	private OffenseModeView mOffenseView;
	private PreviewModeView mPreviewView;
	/**
	 * Volatile, so a change made from another thread is seen by the loop.
	 */
	private volatile boolean mRun = false;
	private int mView;
	
	public ViewThread(DefenseModeView defenseView) {
		mDefenseView = defenseView;
		mHolder = mDefenseView.getHolder();
		mView = DEFENSE;
	}
	
	public ViewThread(OffenseModeView offenseView) {
		mOffenseView = offenseView;
		mHolder = mOffenseView.getHolder();
		mView = OFFENSE;
	}
	
	public ViewThread(PreviewModeView previewView) {
		mPreviewView = previewView;
		mHolder = mPreviewView.getHolder();
		mView = PREVIEW;
	}
	
	public void setRunning(boolean run) {
		mRun = run;
	}
	
	public void run() {
		while(mRun) {
			Canvas canvas = mHolder.lockCanvas();
			// lockCanvas can return null while the surface isn't ready; that pass draws nothing
			// and the loop tries again at once.
			if (canvas != null) {
				switch(mView) {
				case OFFENSE:
					mOffenseView.doDraw(canvas);
					mHolder.unlockCanvasAndPost(canvas);
					break;
				case DEFENSE:
					mDefenseView.doDraw(canvas);
					mHolder.unlockCanvasAndPost(canvas);
					break;
				case PREVIEW:
					mPreviewView.doDraw(canvas);
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
