/*
 * Launches the app's launcher activity, which must be a ListActivity, and checks that it lists 24
 * songs whose rows open the matching song screens. The launch intent's class name is resolved by
 * reflection and opened through SongScreenTest.open. SongScreenTest.follow then checks that the
 * list finished and opens the activity it started.
 */
package com.dravinor.singwithmekonoha;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	private static ListActivity start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return (ListActivity) SongScreenTest.open(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
	}

	@Test
	public void theAppOpensOnTheSongListWhoseRowsOpenTheirSongs() throws Exception {
		// Every created player reports a 30000 ms length, so the song screens that row clicks open
		// can set their seek bar.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(30000, 0));
		ListActivity list = start();
		ListView rows = list.getListView();
		assertEquals(24, rows.getCount());
		// The row labels are printed only for reading in the test log; the assertions check them.
		StringBuilder shown = new StringBuilder("Started " + list.getClass().getSimpleName() + ":");
		for (int i = 0; i < rows.getCount(); i++) {
			shown.append(" [").append(rows.getItemAtPosition(i)).append(']');
		}
		System.out.println(shown);
		assertEquals("Song 05", rows.getItemAtPosition(4));
		rows.performItemClick(null, 4, 4);
		assertEquals(s05.class, SongScreenTest.follow(list).getClass());
		// The list finished after the first click, so a fresh one is launched; row 23, the last
		// row, must open s24.
		list = start();
		list.getListView().performItemClick(null, 23, 23);
		assertEquals(s24.class, SongScreenTest.follow(list).getClass());
	}
}
