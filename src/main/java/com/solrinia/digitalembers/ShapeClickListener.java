package com.solrinia.digitalembers;

import android.view.View;

/**
 * Click listener in the shape picker. Tells the activity the chosen shape,
 * then closes the picker.
 */
final class ShapeClickListener implements View.OnClickListener {
    private final String shapeName;
    final ShapePickerActivity activity;

    ShapeClickListener(ShapePickerActivity activity, String shapeName) {
        this.activity = activity;
        this.shapeName = shapeName;
    }

    @Override
    public final void onClick(View view) {
        // The shape is handed to the activity before finish() so the choice is stored before the
        // picker closes.
        activity.saveChoice(shapeName);
        activity.finish();
    }
}
