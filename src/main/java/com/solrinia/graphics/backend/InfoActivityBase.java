/*
 * Shows the info layout and attaches a FinishClickListener for this activity to the info text
 * view.
 */
package com.solrinia.graphics.backend;

import android.app.Activity;
import android.os.Bundle;

import com.solrinia.digitalembers.R;

/**
 * 信息页: shows how to use the wallpaper; a tap anywhere closes it.
 */
public class InfoActivityBase extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        findViewById(R.id.info_text).setOnClickListener(new FinishClickListener(this));
    }
}
