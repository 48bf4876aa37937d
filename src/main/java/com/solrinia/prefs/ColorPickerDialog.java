package com.solrinia.prefs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A dialog for choosing a color value.
 */
@SuppressWarnings("deprecation")
public final class ColorPickerDialog extends Dialog {

	/**
	 * Package-visible so HexTextWatcher and ConfirmClickListener can reach it; it stays null until
	 * onCreate runs.
	 */
	ColorPickerView colorView;
	ColorChosenListener listener;
	
	/**
	 * This is never shown to the user; it is only handed back to the listener when OK is pressed.
	 */
	String tag;
	
	private int initialColor;
	private boolean compact, large;
	private int titleRes, buttonTextRes;
	
	/**
	 * The ColorPickerDialog's constructor.
	 * @param context - The context the dialog runs in
	 * @param listener - Notified when the user confirms a color
	 * @param initialColor - Select the initial color to use
	 * @param tag - Passed back to the listener together with the chosen color
	 * @param compact - Set to true to use a smaller color picker than normal
	 * @param large - Set to true to use a larger color picker than normal
	 * @param okRes - The ID of the string to use for the OK button
	 * @param colorPickerTitleRes - The ID of the string to use for the title
	 */
	public ColorPickerDialog(Context context, ColorChosenListener listener, int initialColor,
			String tag, boolean compact, boolean large, int okRes, int colorPickerTitleRes) {
		super(context);
		this.listener = listener;
		this.tag = tag;
		this.initialColor = initialColor;
		this.compact = compact;
		buttonTextRes = okRes;
		titleRes = colorPickerTitleRes;
		this.large = large;
	}
	
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Converts the dp sizes below to pixels; at density 2, a width of 280dp becomes 560 px.
		final float density = getContext().getResources().getDisplayMetrics().density;
		
		// Create parameters
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams colorViewParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		
		// Create root layout
		FrameLayout container = new FrameLayout(getContext());
		container.setLayoutParams(params);
		// The frame holds the picker and the row below it; the row's linear layout fills the frame
		// and pushes its content to the bottom.
		setContentView(container);
		
		// Add the hue/saturation/value color picker
		colorView = new ColorPickerView(getContext(), initialColor, density, compact, large);
		colorView.setLayoutParams(colorViewParams);
		container.addView(colorView);
		
		// Create RGB text entry box and "OK" button
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout linear = new LinearLayout(getContext());
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		linear.setLayoutParams(params);
		container.addView(linear);
		
		// Create the RelativeLayout to hold the elements
		params = new LayoutParams(
				(int)((large?1.5f:1f)*(280*density)), (int)(56*density));
		RelativeLayout relative = new RelativeLayout(getContext());
		relative.setLayoutParams(params);
		relative.setPadding((int)(16*density), 0, (int)(16*density), 0);
		linear.addView(relative);
		
		// Create the text entry box for the user to enter a hexadecimal color value
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				(int)(100*density),
				LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		InputFilter[] filters = new InputFilter[] {
			new HexInputFilter(this)
		};
		EditText text = new EditText(getContext());
		// The mask drops alpha, so 0xFF00FF00 becomes "00FF00", and 0xFF0000FF becomes "0000FF".
		text.setText(String.format("%06X", 0xFFFFFF&initialColor)); // the format thing sets a minimum number of characters
		text.setHint("RRGGBB");
		text.setLayoutParams(relativeParams);
		text.setFilters(filters);
		text.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		relative.addView(text);
		// The watcher is attached after setText, so the initial text is never parsed back into the
		// picker.
		text.addTextChangedListener(new HexTextWatcher(this));
		
		// Link the new text view up to the colorView so that we can get/set the color
		// through the hexadecimal code
		colorView.setHexField(text);
		
		// Create the "OK" button
		relativeParams = new RelativeLayout.LayoutParams(
				(int)(76*density),
				LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		Button button = new Button(getContext());
		button.setText(buttonTextRes);
		button.setLayoutParams(relativeParams);
		relative.addView(button);
		button.setOnClickListener(new ConfirmClickListener(this));

		setTitle(titleRes);
	}
	
}
