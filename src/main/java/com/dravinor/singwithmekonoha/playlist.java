package com.dravinor.singwithmekonoha;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The list of the 24 songs, where the app opens and where each song screen's Playlist button
 * leads. Tapping a row opens that song's screen.
 */
public class playlist extends ListActivity {
	private static final Class<?>[] screens = { s01.class, s02.class, s03.class, s04.class,
			s05.class, s06.class, s07.class, s08.class, s09.class, s10.class, s11.class, s12.class,
			s13.class, s14.class, s15.class, s16.class, s17.class, s18.class, s19.class, s20.class,
			s21.class, s22.class, s23.class, s24.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.songs)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(this, screens[position]));
		finish();
	}
}
