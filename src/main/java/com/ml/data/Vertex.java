/*
 * Plain mutable x and y pair, set and read directly.
 */
package com.ml.data;

/** A point of a drawn line. */
public class Vertex {
	public float x;
	public float y;
}
