/*
 * Checks that the launcher resolves exactly one activity for this package, namely InfoActivity. It
 * also checks that InfoActivity's text explains live wallpapers and that tapping the text finishes
 * the activity.
 */
package com.solrinia.digitalembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void theLauncherEntryExplainsTheWallpaperAndATapClosesIt() {
        // Restricting the query to this package keeps launcher entries from other installed
        // packages out of the count.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        assertEquals(InfoActivity.class.getName(), found.get(0).activityInfo.name);

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, launch).setup().get();
        TextView text = info.findViewById(R.id.info_text);
        assertTrue(text.getText().toString().contains("Live wallpapers"));
        // Asserted before the click so that finishing is shown to come from the tap rather than
        // from setup.
        assertFalse(info.isFinishing());
        text.performClick();
        assertTrue(info.isFinishing());
    }
}
