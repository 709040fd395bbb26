package com.dravinor.singwithmekonoha;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * One song screen that plays track18 with its lyric page. It moves to s19 when the song ends or
 * Next is tapped, and back to s17 on Previous.
 */
public class s18 extends Activity {
	
	private MediaPlayer mediaPlayer;
	private ImageButton btnPrevious;
	private ImageButton btnPause;
	private ImageButton btnPlay;
	private ImageButton btnRepeat;
	private ImageButton btnNext;
	private ImageButton btnPlaylist;
	private SeekBar seekBar;
	private WebView view;
	
	/**
	 * These fields are static, so they outlive a finished s18 and are seen by the next s18
	 * created. When oTime is 1, the seekbar max has already been set, so every way out of this
	 * screen resets it to 0 first.
	 */
	private static int oTime = 0, eTime = 0, fTime = 5000, sTime = 0, bTime = 5000;
	/**
	 * This handler is created on the main thread when the activity is constructed, so
	 * UpdateSongTime runs on the UI thread and may touch the seekbar.
	 */
	private Handler hdlr = new Handler();
	   
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s18);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.disableSplash();

		btnPrevious = findViewById(R.id.btnPrevious);
		btnPause = findViewById(R.id.btnPause);
		btnPlay = findViewById(R.id.btnPlay);
		btnRepeat = findViewById(R.id.btnRepeat);
		btnNext = findViewById(R.id.btnNext);
		btnPlaylist = findViewById(R.id.btnPlaylist);
		// let's disabled the default seekbar from clicking action
		seekBar = findViewById(R.id.seekbar);
		seekBar.setClickable(false);
		// media player (sound)
		mediaPlayer = MediaPlayer.create(this, R.raw.track18);
		mediaPlayer.start();
		// let's get the total duration in milliseconds
		eTime = mediaPlayer.getDuration();
		// let's get the current position in milliseconds
		sTime = mediaPlayer.getCurrentPosition();
		//set max length to max progress of seekbar
		if (oTime == 0){
	  	// Max and progress are both in milliseconds, so a song of 180000 ms fills the bar when the
	  	// position reaches 180000.
	  	seekBar.setMax(eTime);
		oTime = 1;
		}
		//set the progress in this changed seekbar
		seekBar.setProgress(sTime);
		//start updating the seekbar after 100 ms
		hdlr.postDelayed(UpdateSongTime,100);
		// The song has already started above, so the Play icon starts in its focused state.
		btnPlay.setImageResource(R.drawable.btn_play_focus);
		
		view = findViewById(R.id.loadlyric);
		view.getSettings().setJavaScriptEnabled(true);
		view.loadUrl("file:///android_asset/song18.html");
		
		// let's set the completion listener for current song
	     mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
	        {
	        	// This fires when playback reaches the end and moves on to the next song without
	        	// any tap from the user.
	        	public void onCompletion(MediaPlayer player)
	        	{
	        		oTime = 0;
		    		Intent intent = new Intent(s18.this,	s19.class);
		    		startActivity(intent);
		    		finish();
	        	}
	        });
			
		// let's set the playlist button to load playlist.class
		btnPlaylist.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	mediaPlayer.pause();
	    		oTime = 0;
	    		Intent intent = new Intent(s18.this,	playlist.class);
	    		startActivity(intent);
		    	// The ad is requested after the playlist screen is started and before this screen
		    	// finishes.
		    	StartAppAd.showAd(s18.this);
	    		finish();
	        }});
				
	    // let's set previous button to load previous song
	    btnPrevious.setOnClickListener(new View.OnClickListener() 
	    {
	        public void onClick(View v)
	        {
	        mediaPlayer.stop(); //stop the current song before leaving
	        oTime = 0; //so the next screen sets the seekbar max to its song duration
			Intent intent = new Intent(s18.this,	s17.class);
	        startActivity(intent);
			finish();
	        }
	    });

	    // let's set pause button to pause current playing music
	    btnPause.setOnClickListener(new View.OnClickListener()
	    {
	        public void onClick(View v)
	        {
	        mediaPlayer.pause();
	        btnPause.setImageResource(R.drawable.btn_pause_focus);
	        btnPlay.setImageResource(R.drawable.btn_play);
	        btnRepeat.setImageResource(R.drawable.btn_repeat);
	        }
	    });

	    // let's set resume button to play/continue current stopped music
	    btnPlay.setOnClickListener(new View.OnClickListener() 
	    {
	        public void onClick(View v) 
	        {
	        mediaPlayer.start();
	        btnPause.setImageResource(R.drawable.btn_pause);
	        btnPlay.setImageResource(R.drawable.btn_play_focus);
	        btnRepeat.setImageResource(R.drawable.btn_repeat);
	        }
	    });

	    // let's set repeat button to replay again the current music from the start
	    btnRepeat.setOnClickListener(new View.OnClickListener() 
	    {
	        // Seeking does not change the play or pause state, so a paused song stays paused at
	        // the start until Play is tapped.
	        public void onClick(View v) 
	        {
	        mediaPlayer.seekTo(0); //so it will play from the start again
	        btnPause.setImageResource(R.drawable.btn_pause);
	        btnPlay.setImageResource(R.drawable.btn_play);
	        btnRepeat.setImageResource(R.drawable.btn_repeat_focus);
	        }
	    });

	    // let's set next button to load next song
	    btnNext.setOnClickListener(new View.OnClickListener() 
	    {
	        public void onClick(View v) 
	        {
	        mediaPlayer.pause();
	        oTime = 0;
			Intent intent = new Intent(s18.this,	s19.class);
	        startActivity(intent);
			finish();
	        }
	    });
    }
	
	// give amount of progress happen with the music
	private Runnable UpdateSongTime = new Runnable() {

	        // This reposts itself every 100 ms to keep the bar in step with playback. It reads
	        // mediaPlayer, which onCreate sets before first posting it.
	        public void run() {
	                sTime = mediaPlayer.getCurrentPosition();
	                seekBar.setProgress(sTime);
	                hdlr.postDelayed(this, 100);
	        }
		};

	@Override
	protected void onDestroy() {
		hdlr.removeCallbacks(UpdateSongTime);
		mediaPlayer.release();
		oTime = 0;
		super.onDestroy();
	}
		
		@Override
    	public boolean onKeyDown(int keyCode, KeyEvent event) {
		    
		    // Back is consumed, so this screen can only be left through the player buttons or when
		    // the song ends.
		    if (keyCode == KeyEvent.KEYCODE_BACK) 
		    {
		        return true; //so it will disable the exit function on back button
		    }
		    return super.onKeyDown(keyCode, event);
		}
}
