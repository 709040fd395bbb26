/*
 * Plays one bundled track with its lyrics page and opens s24 when the track finishes or Next is
 * pressed. onCreate starts playback, sizes the seek bar to the track and posts a loop that moves
 * the bar every 100 ms. The other listeners control that player or leave through s22 or the
 * playlist. onDestroy removes the loop and releases the player.
 */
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

public class s23 extends Activity {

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
	 * oTime is 0 until setMax has been applied, then 1. Because it is static it outlives an
	 * instance, so every exit path resets it.
	 */
	private static int oTime = 0, eTime = 0, fTime = 5000, sTime = 0, bTime = 5000;
	/**
	 * Because the handler is built on the main thread, the progress runnable may update the seek
	 * bar.
	 */
	private Handler hdlr = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s23);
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
		mediaPlayer = MediaPlayer.create(this, R.raw.track23);
		mediaPlayer.start();
		eTime = mediaPlayer.getDuration();
		sTime = mediaPlayer.getCurrentPosition();
		// Both values are in milliseconds. For a 190000 ms track, a position of 95000 ms shows the
		// bar half full.
		if (oTime == 0){
		seekBar.setMax(eTime);
		oTime = 1;
		}
		seekBar.setProgress(sTime);
		hdlr.postDelayed(UpdateSongTime,100);
		btnPlay.setImageResource(R.drawable.btn_play_focus);

		view = findViewById(R.id.loadlyric);
		// JavaScript is turned on before the local lyrics page in the app's assets folder loads,
		// so its scripts run.
		view.getSettings().setJavaScriptEnabled(true);
		view.loadUrl("file:///android_asset/song23.html");

		 mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				public void onCompletion(MediaPlayer player)
				{
					// When the track ends, the flag is reset and s24 starts. This screen then
					// finishes, and onDestroy releases the player.
					oTime = 0;
					Intent intent = new Intent(s23.this,	s24.class);
					startActivity(intent);
					finish();
				}
			});

		btnPlaylist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mediaPlayer.pause();
				oTime = 0;
				Intent intent = new Intent(s23.this,	playlist.class);
				startActivity(intent);
				// The ad is shown after the playlist activity is started and before this activity
				// finishes.
				StartAppAd.showAd(s23.this);
				finish();
			}});

		btnPrevious.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
			mediaPlayer.stop();
			oTime = 0;
			Intent intent = new Intent(s23.this,	s22.class);
			startActivity(intent);
			finish();
			}
		});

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

		btnRepeat.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
			// Seeking to 0 keeps the play state unchanged, so a paused track remains paused at its
			// beginning.
			mediaPlayer.seekTo(0);
			btnPause.setImageResource(R.drawable.btn_pause);
			btnPlay.setImageResource(R.drawable.btn_play);
			btnRepeat.setImageResource(R.drawable.btn_repeat_focus);
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
			mediaPlayer.pause();
			oTime = 0;
			Intent intent = new Intent(s23.this,	s24.class);
			startActivity(intent);
			finish();
			}
		});
	}

	private Runnable UpdateSongTime = new Runnable() {

			public void run() {
					sTime = mediaPlayer.getCurrentPosition();
					seekBar.setProgress(sTime);
					// The runnable reposts itself, so the bar keeps updating every 100 ms until
					// onDestroy removes it.
					hdlr.postDelayed(this, 100);
			}
		};

	@Override
	protected void onDestroy() {
		// The callbacks are cleared before release, so no pending tick reads the released player.
		hdlr.removeCallbacks(UpdateSongTime);
		mediaPlayer.release();
		oTime = 0;
		super.onDestroy();
	}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Back is consumed and ignored, so only the buttons or the end of the track leave this
			// screen.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
}
