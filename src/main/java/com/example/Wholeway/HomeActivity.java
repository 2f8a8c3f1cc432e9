/*
 * Home screen menu that wires each tile to another screen. The news text opens NewsActivity, and
 * each image tile opens WebViewActivity with a portal page address stored in a Bundle under the
 * "Url" key. All listeners are attached once in onCreate, and each click builds a fresh Intent, so
 * the tiles share no state.
 */
package com.example.Wholeway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HomeActivity  extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below; otherwise each lookup returns null
		// and the following setOnClickListener call fails.
		setContentView(R.layout.home);
		
		// Only the news entry is a TextView; it opens the native news list with no extras, while
		// every image tile goes through the web view.
		TextView Txtxinwen=(TextView) findViewById(R.id.News_XinWen);
		Txtxinwen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The outer activity is used as the context because inside the anonymous listener
				// "this" refers to the listener, not the activity.
				Intent intent = new Intent(HomeActivity.this,
						NewsActivity.class);
				HomeActivity.this.startActivity(intent);
			}
		});
		  ImageView News_Hotel =(ImageView) findViewById(R.id.News_Hotel);
	        News_Hotel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(HomeActivity.this,
							WebViewActivity.class);
					// Each image tile repeats this pattern and differs only in the menuId query
					// value of the "Url" string, for example 1 here, 2 for the life tile, 7 for
					// the wine tile and 6 for the food tile.
					Bundle bundle = new Bundle();
					bundle.putString("Url","http://app.metro-portal.example:9100/ManageSite/IMetro/MainMenu.aspx?menuId=1");
					// putExtras copies the bundle's entries into the intent, so the target
					// activity reads them from its own intent extras under the same key.
					intent.putExtras(bundle);
					HomeActivity.this.startActivity(intent);
				}
			});
	        // Same steps as the tile above; only the view ID and the menuId value change.
	        ImageView News_life =(ImageView) findViewById(R.id.News_life);
	        News_life.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(HomeActivity.this,
							WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Url","http://app.metro-portal.example:9100/ManageSite/IMetro/MainMenu.aspx?menuId=2");
					intent.putExtras(bundle);
					HomeActivity.this.startActivity(intent);
				}
			});
	        ImageView News_wine =(ImageView) findViewById(R.id.News_wine);
	        News_wine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(HomeActivity.this,
							WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Url","http://app.metro-portal.example:9100/ManageSite/IMetro/MainMenu.aspx?menuId=7");
					intent.putExtras(bundle);
					HomeActivity.this.startActivity(intent);
				}
			});
	        ImageView News_Food =(ImageView) findViewById(R.id.News_Food);
	        News_Food.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(HomeActivity.this,
							WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Url","http://app.metro-portal.example:9100/ManageSite/IMetro/MainMenu.aspx?menuId=6");
					intent.putExtras(bundle);
					HomeActivity.this.startActivity(intent);
				}
			});
	        ImageView News_Tourism =(ImageView) findViewById(R.id.News_Tourism);
	        News_Tourism.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(HomeActivity.this,
							WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Url","http://app.metro-portal.example:9100/ManageSite/IMetro/MainMenu.aspx?menuId=5");
					intent.putExtras(bundle);
					HomeActivity.this.startActivity(intent);
				}
			});
	        ImageView News_imetro =(ImageView) findViewById(R.id.News_imetro);
	        News_imetro.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(HomeActivity.this,
							WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Url","http://app.metro-portal.example:9100/ManageSite/IMetro/MainMenu.aspx?menuId=1");
					intent.putExtras(bundle);
					HomeActivity.this.startActivity(intent);
				}
			});
	        // The cinema tile passes menuId=4, and the constellation tile below passes menuId=3.
	        ImageView News_cinema =(ImageView) findViewById(R.id.News_cinema);
	        News_cinema.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(HomeActivity.this,
							WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Url","http://app.metro-portal.example:9100/ManageSite/IMetro/MainMenu.aspx?menuId=4");
					intent.putExtras(bundle);
					HomeActivity.this.startActivity(intent);
				}
			});
	        ImageView News_constellation =(ImageView) findViewById(R.id.News_constellation);
	        News_constellation.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(HomeActivity.this,
							WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Url","http://app.metro-portal.example:9100/ManageSite/IMetro/MainMenu.aspx?menuId=3");
					intent.putExtras(bundle);
					HomeActivity.this.startActivity(intent);
				}
			});
		
		
	}

	/**
	 * Only defers to the superclass; the tiles need no refresh on return because their targets are
	 * fixed strings.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		
		
	}
	

	
	

}
