package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Render loop that draws the DrawingSurface, holding the SurfaceHolder lock for each frame.
 */
class DrawingThread extends Thread
{
	private volatile boolean _run = false;
	private SurfaceHolder _surfaceHolder;
	private DrawingSurface _drawingSurface;
	
	/**
	 * Static, so it affects every drawing thread. While it is set, the loop keeps running but
	 * draws nothing.
	 */
	public static volatile boolean drawingThreadPaused = false;
	private Canvas c;
	
	public DrawingThread(SurfaceHolder surfaceHolder, DrawingSurface drawingSurface)
	{ 
		_surfaceHolder = surfaceHolder;
		_drawingSurface = drawingSurface;
	}
	
	public void setRunning(boolean run) {
		_run = run;
	}
	
	@Override
	public void run() {
		while (_run) {
			if(!drawingThreadPaused)
			{
				// Reset every frame so the finally block never posts a canvas from an earlier
				// frame.
				c = null;
				try {
					c = _surfaceHolder.lockCanvas(null);
					synchronized (_surfaceHolder) {
						_drawingSurface.onDraw(c);
					}
				} 
				catch(Exception e)
				{
					Log.d("Drawing Thread Exception", e.toString());
					e.printStackTrace();
	            }
				finally {
				// do this in a finally so that if an exception is thrown
				// during the above, we don't leave the Surface in an
				// inconsistent state
					if (c != null) {
						_surfaceHolder.unlockCanvasAndPost(c);
					}
				}
           }
 		}
	}
}
