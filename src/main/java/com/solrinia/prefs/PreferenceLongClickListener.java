/*
 * Passes a long press on a preference list row to that item's longClickListener when the row is a
 * LongClickablePreference; any other row reports the press as unhandled.
 */
package com.solrinia.prefs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class PreferenceLongClickListener implements AdapterView.OnItemLongClickListener {
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, final View view, int position,
			long id) {
		Object pref = ((ListView)parent).getAdapter().getItem(position);
		if (pref != null && pref instanceof LongClickablePreference) {
			return ((LongClickablePreference)pref).longClickListener.onLongClick(view);
		}
		return false;
	}
}
