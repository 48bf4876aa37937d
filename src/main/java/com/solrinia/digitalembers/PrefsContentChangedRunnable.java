/*
 * Wraps a call to PrefsActivity.onContentChanged in a Runnable so it can be handed to code that
 * runs Runnables.
 */
package com.solrinia.digitalembers;

final class PrefsContentChangedRunnable implements Runnable {
    final PrefsActivity activity;

    PrefsContentChangedRunnable(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onContentChanged();
    }
}
