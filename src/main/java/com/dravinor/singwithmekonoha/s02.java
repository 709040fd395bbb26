/*
 * Plays the second bundled track with its lyrics page loaded into a WebView, then moves on when
 * the track ends or a navigation button is tapped. onCreate starts the player, sets the seek bar
 * range from the track length and starts UpdateSongTime, which advances the bar every 100 ms until
 * onDestroy removes it and frees the player. The class-wide oTime flag gates setting the bar
 * maximum, and each way out resets it to 0 so the maximum is set again on the next visit to this
 * screen. Next and completion open s03, Previous opens s01, and Back is ignored.
 */
package com.dravinor.singwithmekonoha;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class s02 extends Activity{
    private WebView view;
    private ImageButton btnPlay, btnPause, btnRepeat;
    private ImageButton btnPrevious, btnNext, btnPlaylist;
	
    private MediaPlayer mediaPlayer;

    /**
     * Static, so their values live across instances of this class; oTime works as a 0/1 flag,
     * eTime and sTime hold the duration and position in milliseconds.
     */
    private static int oTime =0, sTime =0, eTime =0, fTime = 5000, bTime = 5000;

    /**
     * Built on the main thread with the activity, so its runnables run where the seek bar can be
     * updated.
     */
    private Handler hdlr = new Handler();
	
    private SeekBar seekBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s02);
		
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true); 
		StartAppAd.disableSplash();
		
	    btnPrevious = findViewById(R.id.btnPrevious);
	    btnPause = findViewById(R.id.btnPause);
	    btnPlay = findViewById(R.id.btnPlay);
	    btnRepeat = findViewById(R.id.btnRepeat);
	    btnNext = findViewById(R.id.btnNext);
	    btnPlaylist = findViewById(R.id.btnPlaylist);
	    seekBar = findViewById(R.id.seekbar);
	    seekBar.setClickable(false);
	    
	    
	    //Media player
	    mediaPlayer = MediaPlayer.create(this, R.raw.track02);
	    mediaPlayer.start();
	    eTime = mediaPlayer.getDuration();
	    sTime = mediaPlayer.getCurrentPosition();
	    if(oTime == 0){
	    // Bar units are milliseconds: with a 200000 ms track, progress 50000 places the thumb a
	    // quarter of the way along.
	    seekBar.setMax(eTime);
	    oTime = 1;
	    }
	    seekBar.setProgress(sTime);
	    // Starts the self-reposting progress loop after 100 ms.
	    hdlr.postDelayed(UpdateSongTime,100);
      
	  	// The player is already running, so Play starts in its highlighted image.
	  	btnPlay.setImageResource(R.drawable.btn_play_focus);

	    view = findViewById(R.id.loadlyric);
		view.getSettings().setJavaScriptEnabled(true);
		view.loadUrl("file:///android_asset/song02.html");
		
		// When the track ends by itself the screen behaves like Next: flag reset, s03 started,
		// this activity finished so onDestroy releases the player.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
            	oTime = 0;
    			Intent i = new Intent(s02.this, s03.class);
    			startActivity(i);
    			finish();
            }
        });
		
		//PLAYLIST
		btnPlaylist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mediaPlayer.pause();
				oTime = 0;
				Intent i = new Intent(s02.this, playlist.class);
				startActivity(i);
				// The ad call sits between starting the playlist screen and finishing this one,
				// with this activity passed as its context.
				StartAppAd.showAd(s02.this); 

				finish();
			}
		});
		
		//PREVIOUS
		btnPrevious.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Previous stops the player whereas Next and Playlist pause it; finish then brings
				// onDestroy, which releases it either way.
				mediaPlayer.stop();
				oTime = 0;
				Intent i = new Intent(s02.this, s01.class);
				startActivity(i);
				finish();
			}
		});
		
		//PAUSE
		btnPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaPlayer.pause();
				btnPause.setImageResource(R.drawable.btn_pause_focus);
				btnPlay.setImageResource(R.drawable.btn_play);
				btnRepeat.setImageResource(R.drawable.btn_repeat);

			}
		});
		
		//PLAY
		btnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaPlayer.start();
				btnPause.setImageResource(R.drawable.btn_pause);
				btnPlay.setImageResource(R.drawable.btn_play_focus);
				btnRepeat.setImageResource(R.drawable.btn_repeat);
			}
		});
		
		//REPEAT
		btnRepeat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rewinds to 0 without calling start, so a paused track remains paused until Play
				// is pressed.
				mediaPlayer.seekTo(0);
				btnPause.setImageResource(R.drawable.btn_pause);
				btnPlay.setImageResource(R.drawable.btn_play);
				btnRepeat.setImageResource(R.drawable.btn_repeat_focus);
			}
		});
		
		//NEXT
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaPlayer.pause();
				oTime = 0;
				Intent i = new Intent(s02.this, s03.class);
				startActivity(i);
				finish();
			}
		});
		

	}

	private Runnable UpdateSongTime = new Runnable() {
	    public void run() {
	        // Ticks every 100 ms, so the bar updates about ten times per second; querying a
	        // released player throws IllegalStateException, hence the loop has to end before
	        // release.
	        sTime = mediaPlayer.getCurrentPosition();
	        seekBar.setProgress(sTime);
	        hdlr.postDelayed(this, 100);
	    }
	};

	@Override
	protected void onDestroy() {
		// Pending ticks are cleared before the player is released so none reads a freed player.
		hdlr.removeCallbacks(UpdateSongTime);
		mediaPlayer.release();
		// Cleared so the next creation of this screen sets the bar maximum again.
		oTime = 0;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    // Returning true consumes Back, so the activity stays open and the key does nothing.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {

	        return true;	
	        
	     
	    }

	    // Other keys fall through to the default behaviour.
	    return super.onKeyDown(keyCode, event);

	}
}
