/*
 * Stand-in for the wallpaper system's side of an engine (not shipped): Robolectric cannot attach
 * an engine on SDK 35, so isPreview() has no wrapper to ask. It answers a flag that the start and
 * the tests set, as the system would for the preview picker.
 */
package com.solrinia.stubs;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {

    /**
     * Shared by all engines; Android answers each engine separately.
     */
    public static boolean preview;

    @Implementation
    protected boolean isPreview() {
        return preview;
    }
}
