/*
 * Pairs a base field with a linked field; FormInfo and TransferDataParam keep ordered lists of
 * these as fieldOrder.
 */
package com.selberia.businesslogic.data;

public class LinkField {

	private FieldInfo base;
	private FieldInfo link;

	/**
	 * Lets JSON binding create the pair before calling the setters.
	 */
	public LinkField() {}

	public LinkField(FieldInfo base, FieldInfo link) {
		this.base = base;
		this.link = link;
	}

	public FieldInfo getBase() {
		return base;
	}

	public FieldInfo getLink() {
		return link;
	}

	public void setBase(FieldInfo base) {
		this.base = base;
	}

	public void setLink(FieldInfo link) {
		this.link = link;
	}
}
