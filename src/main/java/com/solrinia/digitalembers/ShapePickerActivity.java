/*
 * Builds a scrollable grid of image buttons in code for picking a shape, using the preference key
 * supplied by the StringPrefActivity base class. The "tileShape" key gives 28 buttons in seven
 * rows of four, "sparkShape" gives nine in three rows of three, and any other key leaves the list
 * empty. Each button carries the same shape string that Settings matches when it loads, and hands
 * it to a ShapeClickListener. The button matching the current stored value is highlighted.
 */
package com.solrinia.digitalembers;

import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solrinia.prefs.StringPrefActivity;

/**
 * An activity that is activated inside an android preference menu.
 */
public class ShapePickerActivity extends StringPrefActivity
{
	/**
	 * density must be set before any buttons are made, because the padding and button height are
	 * scaled by it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		density = getResources().getDisplayMetrics().density;

		ScrollView mScrollView = new ScrollView(this);
		mScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		LinearLayout mLinearLayout = new LinearLayout(this);
		// FrameLayout.LayoutParams is used because the parent is a ScrollView, which lays out its
		// single child as a FrameLayout does.
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// Adds 5dp of padding on every side, for example 10px when density is 2.
		mLinearLayout.setPadding((int)(5 * density), (int)(5 * density), (int)(5 * density), (int)(5 * density));

		String prefsString = getPrefKey();

		// These strings must match the ones Settings.loadFromPreferences compares against, or the
		// choice will not change pixelShape or sparkStyle.
		if (prefsString.equals("tileShape"))
		{
			LinearLayout ll = createRow();
			ll.addView(createShapeButton( R.drawable.square1a, "square 1 a"));
			ll.addView(createShapeButton( R.drawable.square1b, "square 1 b"));
			ll.addView(createShapeButton( R.drawable.square2a, "square 2 a"));
			ll.addView(createShapeButton( R.drawable.square2b, "square 2 b"));
			mLinearLayout.addView(ll);

			ll = createRow();
			ll.addView(createShapeButton( R.drawable.square3a, "square 3 a"));
			ll.addView(createShapeButton( R.drawable.square3b, "square 3 b"));
			ll.addView(createShapeButton( R.drawable.square4a, "square 4 a"));
			ll.addView(createShapeButton( R.drawable.square4b, "square 4 b"));
			mLinearLayout.addView(ll);

			ll = createRow();
			ll.addView(createShapeButton( R.drawable.square5a, "square 5 a"));
			ll.addView(createShapeButton( R.drawable.square5b, "square 5 b"));
			ll.addView(createShapeButton( R.drawable.square6a, "square 6 a"));
			ll.addView(createShapeButton( R.drawable.square6b, "square 6 b"));
			mLinearLayout.addView(ll);

			ll = createRow();
			ll.addView(createShapeButton( R.drawable.square7a, "square 7 a"));
			ll.addView(createShapeButton( R.drawable.square7b, "square 7 b"));
			ll.addView(createShapeButton( R.drawable.square8a, "square 8 a"));
			ll.addView(createShapeButton( R.drawable.square8b, "square 8 b"));
			mLinearLayout.addView(ll);

			ll = createRow();
			ll.addView(createShapeButton( R.drawable.hex1a, "hex 1 a"));
			ll.addView(createShapeButton( R.drawable.hex1b, "hex 1 b"));
			ll.addView(createShapeButton( R.drawable.hex2a, "hex 2 a"));
			ll.addView(createShapeButton( R.drawable.hex2b, "hex 2 b"));
			mLinearLayout.addView(ll);

			ll = createRow();
			ll.addView(createShapeButton( R.drawable.hex3a, "hex 3 a"));
			ll.addView(createShapeButton( R.drawable.hex3b, "hex 3 b"));
			ll.addView(createShapeButton( R.drawable.hex4a, "hex 4 a"));
			ll.addView(createShapeButton( R.drawable.hex4b, "hex 4 b"));
			mLinearLayout.addView(ll);

			ll = createRow();
			ll.addView(createShapeButton( R.drawable.hex5a, "hex 5 a"));
			ll.addView(createShapeButton( R.drawable.hex5b, "hex 5 b"));
			ll.addView(createShapeButton( R.drawable.hex6a, "hex 6 a"));
			ll.addView(createShapeButton( R.drawable.hex6b, "hex 6 b"));
			mLinearLayout.addView(ll);
		}

		else if (prefsString.equals("sparkShape")) {

			LinearLayout ll = createRow();
			ll.addView(createShapeButton( R.drawable.spark1, "spark 1"));
			ll.addView(createShapeButton( R.drawable.spark2, "spark 2"));
			ll.addView(createShapeButton( R.drawable.spark3, "spark 3"));
			mLinearLayout.addView(ll);

			ll = createRow();
			ll.addView(createShapeButton( R.drawable.spark4, "spark 4"));
			ll.addView(createShapeButton( R.drawable.spark5, "spark 5"));
			ll.addView(createShapeButton( R.drawable.spark6, "spark 6"));
			mLinearLayout.addView(ll);

			ll = createRow();
			ll.addView(createShapeButton( R.drawable.spark7, "spark 7"));
			ll.addView(createShapeButton( R.drawable.spark8, "spark 8"));
			ll.addView(createShapeButton( R.drawable.spark9, "spark 9"));
			mLinearLayout.addView(ll);
		}

		// A ScrollView takes only one direct child, so all rows go inside mLinearLayout.
		mScrollView.addView(mLinearLayout);
		setContentView(mScrollView);
	}

	/**
	 * Stays 0 until onCreate runs, so buttons built earlier would have zero height.
	 */
	float density;

	private LinearLayout createRow() {

		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.HORIZONTAL);
		return ll;
	}

	/**
	 * Width FILL_PARENT with weight 1 splits each row equally among its buttons. The height is
	 * 60dp, for example 90px at density 1.5.
	 */
	private ImageButton createShapeButton(int drawableId, String shape) {

		ImageButton ib = new ImageButton(this);
		ib.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (60*density), 1));
		Drawable drawable = getResources().getDrawable(drawableId);
		// Only tile shapes are tinted by multiplying with a fixed color, while spark drawables
		// keep their own colors.
		if (getPrefKey().equals("tileShape"))
			drawable.setColorFilter(0xFF1D81DF, PorterDuff.Mode.MULTIPLY);
		ib.setImageDrawable(drawable);
		// The listener receives this activity together with the shape string the button stands
		// for.
		ib.setOnClickListener(new ShapeClickListener(this, shape));
		// Highlight the currently selected shape
		if (shape.equals(getCurrentValue()))
			ib.getBackground().setColorFilter(new LightingColorFilter(0xFF303030, 0xFF32B2E1));
		return ib;
	}
}
