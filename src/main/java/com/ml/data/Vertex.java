package com.ml.data;

/** A point of a drawn line. */
public class Vertex {
	public float x;
	public float y;

	public Vertex(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
