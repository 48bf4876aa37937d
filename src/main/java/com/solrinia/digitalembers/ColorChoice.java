/*
 * Plain holder for one colour option in the picker list, bound to the activity that shows it.
 */
package com.solrinia.digitalembers;

public final class ColorChoice {
    public String name;
    public String value;
    public CharSequence label;
    public boolean checked;
    final ColorChoicePickerActivity activity;

    public ColorChoice(ColorChoicePickerActivity a) {
        activity = a;
    }
}
