/*
 * Handles a tap anywhere on a list row: it stores the tapped choice's value through the activity,
 * then closes the picker. position is used directly as an index into choices, so this listener
 * expects the same array the list's adapter shows.
 */
package com.solrinia.digitalembers;

import android.view.View;
import android.widget.AdapterView;

final class ColorChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final ColorChoicePickerActivity activity;
    private final ColorChoice[] choices;

    ColorChoiceItemClickListener(ColorChoicePickerActivity activity, ColorChoice[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.saveChoice(choices[position].value);
        activity.finish();
    }
}
