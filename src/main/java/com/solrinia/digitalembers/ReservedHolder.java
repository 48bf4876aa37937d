/*
 * Declares an empty final class with no fields or methods.
 */
package com.solrinia.digitalembers;

public final class ReservedHolder {
}
