/*
 * Plays the bundled track07 audio as soon as the screen opens, shows the song07.html asset page in
 * a WebView and keeps a seek bar in step with playback. A Handler reads the player position every
 * 100 ms until onDestroy removes that callback and releases the player. The screen closes only
 * through its buttons or track completion: completion and Next open s08, Previous opens s06,
 * Playlist opens the song list.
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

public class s07 extends Activity{
	private WebView view;
	private ImageButton btnPlay, btnPause, btnRepeat;
	private ImageButton btnPrevious, btnNext, btnPlaylist;

	private MediaPlayer mediaPlayer;

	/**
	 * Static, so shared by all instances of this class; oTime is a 0/1 flag guarding the seek bar
	 * range, while sTime and eTime hold position and duration in milliseconds.
	 */
	private static int oTime =0, sTime =0, eTime =0, fTime = 5000, bTime = 5000;

	private Handler hdlr = new Handler();

	private SeekBar seekBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s07);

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

		// MediaPlayer.create returns an already prepared player, so start() can follow directly.
		mediaPlayer = MediaPlayer.create(this, R.raw.track07);
		mediaPlayer.start();
		// With a 180000 ms track the bar runs from 0 to 180000, so position 90000 shows it half
		// filled.
		eTime = mediaPlayer.getDuration();
		sTime = mediaPlayer.getCurrentPosition();
		// The range is set only while the flag is 0; completion, Playlist, Previous, Next and
		// onDestroy each put it back to 0 for the next creation.
		if(oTime == 0){
		seekBar.setMax(eTime);
		oTime = 1;
		}
		seekBar.setProgress(sTime);
		hdlr.postDelayed(UpdateSongTime,100);

		btnPlay.setImageResource(R.drawable.btn_play_focus);

		view = findViewById(R.id.loadlyric);
		view.getSettings().setJavaScriptEnabled(true);
		view.loadUrl("file:///android_asset/song07.html");

		// Moves straight on to s08 when the track ends, so songs play in sequence.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				oTime = 0;
				Intent i = new Intent(s07.this, s08.class);
				startActivity(i);
				finish();
			}
		});

		btnPlaylist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mediaPlayer.pause();
				oTime = 0;
				Intent i = new Intent(s07.this, playlist.class);
				startActivity(i);
				// Shown with this activity as context after the playlist is requested and before
				// finish() closes this screen.
				StartAppAd.showAd(s07.this);

				finish();
			}
		});

		btnPrevious.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaPlayer.stop();
				oTime = 0;
				Intent i = new Intent(s07.this, s06.class);
				startActivity(i);
				finish();
			}
		});

		btnPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaPlayer.pause();
				btnPause.setImageResource(R.drawable.btn_pause_focus);
				btnPlay.setImageResource(R.drawable.btn_play);
				btnRepeat.setImageResource(R.drawable.btn_repeat);

			}
		});

		btnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaPlayer.start();
				btnPause.setImageResource(R.drawable.btn_pause);
				btnPlay.setImageResource(R.drawable.btn_play_focus);
				btnRepeat.setImageResource(R.drawable.btn_repeat);
			}
		});

		btnRepeat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only jumps to 0 without changing play state, so a paused track stays paused
				// until Play.
				mediaPlayer.seekTo(0);
				btnPause.setImageResource(R.drawable.btn_pause);
				btnPlay.setImageResource(R.drawable.btn_play);
				btnRepeat.setImageResource(R.drawable.btn_repeat_focus);
			}
		});

		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mediaPlayer.pause();
				oTime = 0;
				Intent i = new Intent(s07.this, s08.class);
				startActivity(i);
				finish();
			}
		});

	}

	/**
	 * Each tick copies the position into the bar and schedules the next one 100 ms later, about
	 * 1800 ticks over a 180000 ms track.
	 */
	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
			sTime = mediaPlayer.getCurrentPosition();
			seekBar.setProgress(sTime);
			hdlr.postDelayed(this, 100);
		}
	};

	@Override
	protected void onDestroy() {
		// Removed before release so no later tick reads a released player.
		hdlr.removeCallbacks(UpdateSongTime);
		mediaPlayer.release();
		oTime = 0;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes Back, so it does nothing here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;

		}

		return super.onKeyDown(keyCode, event);

	}

}
