/*
 * Pairs a key test with a summary text, both supplied by implementers.
 */
package com.solrinia.prefs;

public interface SummarySource {
	boolean accepts(String key);
	CharSequence getSummary();
}
