/*
 * Entry activity that stores the asset manager for static access and shows a single DrawingSurface
 * as its content.
 */
package com.renverex.diskusdemo;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Bundle;

import com.appbrain.AppBrain;

public class DiskCollisionsActivity extends Activity {
	
	public static AssetManager assets;
	
	public int testVar=0;
	
	private DrawingSurface ds;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        assets = getAssets();
        
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
                
        ds=new DrawingSurface(this);
        // Makes the surface focusable, including in touch mode, so it can receive focus.
        ds.setFocusable(true);
        ds.setFocusableInTouchMode(true);
        ds.setId(1);
        
        super.onCreate(savedInstanceState);
        AppBrain.init(this);
        setContentView(ds);
    }
}
