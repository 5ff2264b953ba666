/*
 * Keeps combo items in insertion order and finds one by either of its two texts.
 */
package com.ml.data;

import java.util.ArrayList;

/**
 * The items of a combo field, each a shown text and the value stored for it.
 */
public class TwoValueListData {
	private final ArrayList<TwoValueData> list = new ArrayList<>();

	public void add(TwoValueData data) {
		list.add(data);
	}

	/** The item whose shown text or stored value is the given text, or null. */
	public TwoValueData getComboData(String text) {
		for (TwoValueData data : list) {
			// The first item matching either text wins: with items ("Yes","Y") and ("Y","N"), "Y"
			// finds the first item by its stored value.
			if (data.getVisibleText().equals(text) || data.getRealValue().equals(text)) {
				return data;
			}
		}
		return null;
	}

	public ArrayList<String> getVisibleComboList() {
		ArrayList<String> texts = new ArrayList<>();
		for (TwoValueData data : list) {
			texts.add(data.getVisibleText());
		}
		return texts;
	}

	/** Replaces the items with plain texts, each shown and stored as itself. */
	public void setComboStringList(ArrayList<String> texts) {
		// Earlier items are dropped, so afterwards the list holds only the given texts.
		list.clear();
		for (String text : texts) {
			list.add(new TwoValueData(text, text));
		}
	}
}
