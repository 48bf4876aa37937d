/*
 * Fills each row of the colour picker list from the ColorChoice array: a swatch label, a name and
 * a radio button whose checked state mirrors the choice. A row layout is inflated only when the
 * list passes no view to reuse. Every call binds a fresh radio listener to the current position's
 * choice, so a reused row never keeps the listener of the choice it showed before.
 */
package com.solrinia.digitalembers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

public final class ColorChoiceAdapter extends ArrayAdapter {
    final ColorChoicePickerActivity activity;
    ColorChoice[] choices;

    public ColorChoiceAdapter(ColorChoicePickerActivity context, Context ctx, ColorChoice[] objects) {
        super(ctx, R.id.choice, objects);
        activity = context;
        choices = objects;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a row the list offers for reuse; it already holds the three child views,
        // so only the texts, the check state and the listener are reset below.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.color_choice_list_item, null);
        }
        TextView tv = (TextView) v.findViewById(R.id.swatch);
        TextView choiceView = (TextView) v.findViewById(R.id.choice);
        RadioButton radio = (RadioButton) v.findViewById(R.id.radio);
        tv.setText(choices[position].label);
        choiceView.setText(choices[position].name);
        radio.setChecked(choices[position].checked);
        radio.setOnClickListener(new ColorChoiceRadioListener(activity, choices[position]));
        return v;
    }
}
