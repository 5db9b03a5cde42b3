/*
 * Displays a screen of eight image tiles, each of which opens a fixed web address in whatever app
 * handles ACTION_VIEW. The address carries an offer id and a source parameter. onCreate inflates
 * cpa_de_offers, looks up each ImageView by id and attaches an anonymous listener to it. No state
 * is kept beyond the view references, and every tile behaves the same except for its query string.
 */
package com.velmetro.crazytazer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class CpaDEOffersActivity extends Activity {

	ImageView cool_themes;
	ImageView ipad_de;
	ImageView iphone5_de;
	ImageView android_products;
	ImageView love_test;
	ImageView glamour_vids;
	ImageView macbook_5k;
	ImageView horoscope;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cpa_de_offers);

		// Each id must exist in cpa_de_offers; otherwise findViewById returns null and the
		// matching setOnClickListener call throws.
		cool_themes = (ImageView) findViewById(R.id.cool_themes);
		ipad_de = (ImageView) findViewById(R.id.ipad_de);
		iphone5_de = (ImageView) findViewById(R.id.iphone5_de);
		android_products = (ImageView) findViewById(R.id.android_products);
		love_test = (ImageView) findViewById(R.id.love_test);
		// The field glamour_vids reads the layout id spelled glamours_vids, so renaming either
		// side must keep the id itself intact.
		glamour_vids = (ImageView) findViewById(R.id.glamours_vids);
		macbook_5k = (ImageView) findViewById(R.id.macbook_5k);
		horoscope = (ImageView) findViewById(R.id.horoscope);

		cool_themes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no app can handle the address, startActivity throws ActivityNotFoundException.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://yeahmobi.go2cloud.org/aff_c?offer_id=832&aff_id=AFFILIATE_ID&source=crazytazer")));
			}
		});
		// Same pattern as the first tile; like every tile after it, it differs only in the
		// offer_id value.
		ipad_de.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://yeahmobi.go2cloud.org/aff_c?offer_id=1638&aff_id=AFFILIATE_ID&source=crazytazer")));
			}
		});
		iphone5_de.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://yeahmobi.go2cloud.org/aff_c?offer_id=1876&aff_id=AFFILIATE_ID&source=crazytazer")));
			}
		});
		android_products.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From this tile on, the query adds a file_id after source; the first three tiles
				// send none.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://yeahmobi.go2cloud.org/aff_c?offer_id=2171&aff_id=AFFILIATE_ID&source=crazytazer&file_id=25879")));
			}
		});
		love_test.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://yeahmobi.go2cloud.org/aff_c?offer_id=762&aff_id=AFFILIATE_ID&source=crazytazer&file_id=6012")));
			}
		});
		glamour_vids.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://yeahmobi.go2cloud.org/aff_c?offer_id=2167&aff_id=AFFILIATE_ID&source=crazytazer&file_id=25825")));
			}
		});
		macbook_5k.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://yeahmobi.go2cloud.org/aff_c?offer_id=1880&aff_id=AFFILIATE_ID&source=crazytazer&file_id=23168")));
			}
		});
		horoscope.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// startActivity returns at once and this activity is not finished, so returning
				// from the viewer shows the tiles again.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://yeahmobi.go2cloud.org/aff_c?offer_id=1822&aff_id=AFFILIATE_ID&source=crazytazer&file_id=21306")));
			}
		});

	}
}
