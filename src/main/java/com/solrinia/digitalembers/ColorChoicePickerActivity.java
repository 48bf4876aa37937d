/*
 * Shows the color options for one string preference as a checkable list, with a cancel button. It
 * picks the primary or subordinate color set by preference key, labels each entry from the current
 * preferences, and marks the entry whose value matches the stored one. Row clicks and cancel are
 * handled by separate listener classes that share the built list.
 */
package com.solrinia.digitalembers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;

import com.solrinia.prefs.StringPrefActivity;

public class ColorChoicePickerActivity extends StringPrefActivity {
	/**
	 * Screen density scale factor, read in onCreate; this class never uses it.
	 */
	float density;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_choice_picker);
		density = getResources().getDisplayMetrics().density;

		ListView list = (ListView) findViewById(R.id.list);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new ColorChoiceCancelListener(this)); //Cancel button

		String[] choices, values;
		// Only the key "first" selects the primary arrays; every other key falls through to the
		// subordinate set.
		if(getPrefKey().equals("first")){ //Primary or subordinate color set
			choices = getResources().getStringArray(R.array.color_choices);
			values = getResources().getStringArray(R.array.color_values);
		} else {
			choices = getResources().getStringArray(R.array.color_subordinate_choices);
			values = getResources().getStringArray(R.array.color_subordinate_values);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		ColorChoice[] choiceList = new ColorChoice[choices.length]; //Create color picker list
		// choices and values are parallel arrays, so values must hold at least as many entries as
		// choices or the loop throws.
		for(int i = 0; i < choices.length; i++){
			choiceList[i] = new ColorChoice(this);
			choiceList[i].name = choices[i];
			choiceList[i].value = values[i];
			choiceList[i].label = PrefsActivity.buildSummary(values[i], prefs);

			// equals compares exact strings, so if no value matches the stored one, no row starts
			// checked.
			choiceList[i].checked = values[i].equals(getCurrentValue());
		}
		list.setAdapter(new ColorChoiceAdapter(this, this, choiceList));
		list.setOnItemClickListener(new ColorChoiceItemClickListener(this, choiceList));
	}
}
