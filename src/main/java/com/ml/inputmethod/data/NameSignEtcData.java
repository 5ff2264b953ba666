/*
 * Adds a third, etc part to the name and sign pair, with its own field id, single and multiple
 * descriptions and vertex list. The constructor resets the name and sign lists to empty and
 * creates the etc list, so all three vertex lists exist from construction. Setters return this for
 * chaining, and setEtcVertexList copies points into the held list.
 */
package com.ml.inputmethod.data;

import com.ml.inputmethod.InputMethodConstants;

import java.util.ArrayList;

/**
 * <p><b>데이터 Class</b>
 */
public class NameSignEtcData extends NameSignData {

	/**
	 * <b>@description: </b>(명조항)
	 */
	private String etcFieldId;

	/**
	 * <b>@description: </b>(항목이름)
	 */
	private String etcFieldDescription;

	/**
	 * <b>@description: </b>다중 항목이름
	 */
	private ArrayList<String> etcFieldDescriptionEx;
	
	/**
	 * <b>@description: </b>기타란 정보
	 */
	private ArrayList<PenPoint> etcVertexList;

	/**
	 * @methodName: NameSignEtcData
	 * 
	 * @param inputMethodType
	 * @param nameFieldId
	 * @param singFieldId
	 * @param etcFieldId
	 * @param singFieldEnabled
	 */
	public NameSignEtcData(InputMethodConstants.InputMethodType inputMethodType, String nameFieldId, String singFieldId, String etcFieldId, boolean singFieldEnabled) {
		super(inputMethodType, nameFieldId, singFieldId, singFieldEnabled);

		this.etcFieldId = etcFieldId;

		// Puts a fresh empty ArrayList<PenPoint> in fieldData, keeping the type that the cast in
		// getNameVertexList depends on.
		super.setFieldData(new ArrayList<PenPoint>());
		// setSignVertexList clears and refills the existing list, so this empties it while keeping
		// the list object the superclass created.
		super.setSignVertexList(new ArrayList<PenPoint>());
		this.etcVertexList = new ArrayList<PenPoint>();
	};

	public String getEtcFieldDescription() {

		return etcFieldDescription;
	}

    public ArrayList<String> getEtcFieldDescriptionEx() {
    
    	return etcFieldDescriptionEx;
    }

	public String getEtcFieldId() {

		return etcFieldId;
	}

	public ArrayList<PenPoint> getEtcVertexList() {

		return etcVertexList;
	}

	public NameSignEtcData setEtcFieldDescription(String etcFieldDescription) {

		this.etcFieldDescription = etcFieldDescription;
		return this;
	}

    public NameSignEtcData setEtcFieldDescriptionEx(ArrayList<String> etcFieldDescriptionEx) {
    
    	this.etcFieldDescriptionEx = etcFieldDescriptionEx;
    	return this;
    }

	/**
	 * Null is ignored; otherwise the held list is cleared and refilled with the given points, so
	 * earlier references from getEtcVertexList see the change.
	 */
	public NameSignEtcData setEtcVertexList(ArrayList<PenPoint> vertexList) {

		if (vertexList != null) {
			this.etcVertexList.clear();
			this.etcVertexList.addAll(vertexList);
		}

		return this;
	}

}
