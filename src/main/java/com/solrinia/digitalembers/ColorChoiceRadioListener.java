/*
 * Handles a click on one row's radio button: it saves that row's value and closes the picker, the
 * same outcome as tapping the row itself.
 */
package com.solrinia.digitalembers;

import android.view.View;

final class ColorChoiceRadioListener implements View.OnClickListener {
    final ColorChoicePickerActivity activity;
    ColorChoice choice;

    public ColorChoiceRadioListener(ColorChoicePickerActivity activity, ColorChoice choice) {
        this.activity = activity;
        this.choice = choice;
    }

    @Override
    public final void onClick(View v) {
        activity.saveChoice(choice.value);
        activity.finish();
    }
}
