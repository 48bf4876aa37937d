/*
 * Click handler for the picker's cancel control: it closes the activity without saving any value.
 */
package com.solrinia.digitalembers;

import android.view.View;

final class ColorChoiceCancelListener implements View.OnClickListener {
    final ColorChoicePickerActivity activity;

    ColorChoiceCancelListener(ColorChoicePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
