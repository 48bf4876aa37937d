/*
 * Provides the info screen wholly through the inherited base, adding nothing.
 */
package com.solrinia.digitalembers;

import com.solrinia.graphics.backend.InfoActivityBase;

public class InfoActivity extends InfoActivityBase {}
