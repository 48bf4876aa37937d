/*
 * Closes the held InfoActivityBase by calling its finish method whenever the view it listens to is
 * clicked.
 */
package com.solrinia.graphics.backend;

import android.view.View;

/*
 * 关闭点击事件
 */
final class FinishClickListener implements View.OnClickListener {
    FinishClickListener(InfoActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    final InfoActivityBase activity;
}
