/*
 * Holds one control value whose kind the chosen constructor decides: a bitmap, text, a
 * TwoValueData with or without text, a checked flag or a vertex list. Getters turn null text and a
 * null flag into "" and false. Bitmaps are copied on the way in and on the way out, and
 * cleanControlViewValue recycles the bitmap and empties the vertex list.
 */
package com.ml.view.controlview.data;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.ml.data.TwoValueData;
import com.ml.data.Vertex;

import java.util.ArrayList;

public class ControlViewValue {
	private Bitmap bitmap = null;
	private String text = null;
	private String visibleText;
	private Boolean checked;
	private TwoValueData twoValueData = null;
	private ArrayList<Vertex> vertexList;

	public ControlViewValue(@Nullable Bitmap bitmap) {
		super();
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
		// Stores an immutable copy, so the caller may recycle its own bitmap afterwards.
		this.bitmap = (bitmap != null) ? bitmap.copy(bitmap.getConfig(), false) : null;
	}

	public ControlViewValue(TwoValueData twoValueData) {
		super();
		this.twoValueData = twoValueData;
	}

	public ControlViewValue(TwoValueData twoValueData, String text) {
		// Delegating gives the text the same null-or-empty to "" rule as the text-only
		// constructor.
		this(text);
		this.twoValueData = twoValueData;
	}

	public ControlViewValue(Boolean checked) {
		super();
		this.checked = checked;
	}

	public ControlViewValue(String text) {
		super();
		setText(text);
	}

	public ControlViewValue(ArrayList<Vertex> vertexList) {
		super();
		this.vertexList = vertexList;
	}

	private void setText(String text) {
		this.text = (text == null || text.length() == 0) ? "" : text;
	}

	public void cleanControlViewValue() {
		if (this.bitmap != null) {
			this.bitmap.recycle();
		}
		this.bitmap = null;
		if (this.vertexList != null) {
			// This empties the caller's own list, because the constructor kept a reference rather
			// than a copy.
			this.vertexList.clear();
		}
		this.vertexList = null;
	}

	public Bitmap getBitmap() {
		if (bitmap != null) {
			// Each call allocates a new bitmap, which the caller then owns.
			return bitmap.copy(bitmap.getConfig(), false);
		}
		return null;
	}

	public String getText() {
		return (text == null) ? "" : text;
	}

	public TwoValueData getTwoValueData() {
		return twoValueData;
	}

	public ArrayList<Vertex> getVertexList() {
		return vertexList;
	}

	public String getVisibleText() {
		return (visibleText == null) ? "" : visibleText;
	}

	public Boolean isChecked() {
		return (checked == null) ? false : checked;
	}

	public void setVisibleText(String text) {
		this.visibleText = text;
	}
}
