/*
 * Names the three ways a ring's pixel color is chosen: one fixed color, battery level or plug
 * state.
 */
package com.solrinia.digitalembers;

enum PixelColor
{
	Single,
	Battery,
	Plugged
}
