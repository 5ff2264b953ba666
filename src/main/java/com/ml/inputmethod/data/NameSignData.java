/*
 * Holds a name part, a sign part and a seal image for one input. The name part reuses the base
 * class's field id, description, description list and fieldData slot, while the sign part has its
 * own id, descriptions and vertex list. The constructor fills both vertex lists with empty lists,
 * so neither getter returns null from the start. Setters return this so calls can be chained, and
 * the two vertex-list setters copy points into the list already held instead of storing the
 * argument.
 */
package com.ml.inputmethod.data;

import android.graphics.Bitmap;

import com.ml.inputmethod.InputMethodConstants;

import java.util.ArrayList;

public class NameSignData  extends BaseInputData{

	private String signFieldId;
	private String signFieldDescription;
	private ArrayList<String> signFieldDescriptionEx;

	private Bitmap sealBitmap;
	private boolean sealType;

	private ArrayList<PenPoint> signVertexList;
	private boolean signFieldEnabled;
    /**
     * Stored and returned as given, with no type or copy.
     */
    private Object oriData;

	/**
	 * @methodName: NameSignData
	 *
	 * @param inputMethodType
	 * @param fieldId
	 * @param signFieldId
	 * @param signFieldEnabled
	 */
    public NameSignData(InputMethodConstants.InputMethodType inputMethodType, String fieldId, String signFieldId, boolean signFieldEnabled) {
		super(inputMethodType, fieldId);



		// getNameVertexList casts fieldData back to ArrayList<PenPoint>, so this list must be in
		// place before that getter runs, and storing a value of another type through setFieldData
		// later makes the cast throw ClassCastException.
		super.setFieldData(new ArrayList<PenPoint>());
		this.signFieldId = signFieldId;


		this.signVertexList = new ArrayList<PenPoint>();
		this.signFieldEnabled = signFieldEnabled;
	};

	/**
	 * The name accessors forward to the base class's field id, description and description list.
	 */
	public String getNameFieldDescription() {

		return super.getFieldDescription();
	}

	public ArrayList<String> getNameFieldDescriptionEx() {

		return super.getFieldDescriptionEx();
	}

	public String getNameFieldId() {

		return super.getFieldId();
	}

	public ArrayList<PenPoint> getNameVertexList() {

		return (ArrayList<PenPoint>) super.getFieldData();
	}

    public Object getOriData() {
    
		return oriData;
	}

	public Bitmap getSealBitmap() {

		return sealBitmap;
	}

	public String getSignFieldDescription() {

		return signFieldDescription;
	}
	
	public ArrayList<String> getSignFieldDescriptionEx() {
		
		return signFieldDescriptionEx;
	}

	public String getSignFieldId() {

		return signFieldId;
	}

	public ArrayList<PenPoint> getSignVertexList() {

		return signVertexList;
	}

	public boolean isSealType() {

		return sealType;
	}

	public boolean isSignFieldEnabled() {

		return signFieldEnabled;
	}

	public NameSignData setNameFieldDescription(String nameFilelDescription) {

		super.setFieldDescription(nameFilelDescription);
		return this;
	}

	public NameSignData setNameFieldDescriptionEx(ArrayList<String> nameFilelDescriptionEx) {
		
		super.setFieldDescriptionEx(nameFilelDescriptionEx);
		return this;
	}

	/**
	 * A null argument leaves the current points unchanged; otherwise the held list is cleared and
	 * refilled, so a list obtained earlier from getNameVertexList sees the new points.
	 */
	public NameSignData setNameVertexList(ArrayList<PenPoint> vertexList) {

		if (vertexList != null) {

			ArrayList<PenPoint> nameVertexList = this.getNameVertexList();
			nameVertexList.clear();
			nameVertexList.addAll(vertexList);
		}

		return this;
	}

	public NameSignData setOriData(Object oriData) {
	
		this.oriData = oriData;
		return this;
	}

	public NameSignData setSealBitmap(Bitmap bitmap) {

		this.sealBitmap = bitmap;
		return this;
	}

	public NameSignData setSealType(boolean isSealImage) {

		this.sealType = isSealImage;
		return this;
	}

	public NameSignData setSignFieldDescription(String singFieldDescription) {

		this.signFieldDescription = singFieldDescription;
		return this;
	}
	
    public NameSignData setSignFieldDescriptionEx(ArrayList<String> signFieldDescriptionEx) {
    
    	this.signFieldDescriptionEx = signFieldDescriptionEx;
    	return this;
    }

	/**
	 * Same rule as setNameVertexList: null is ignored, otherwise the existing list keeps its
	 * identity and only its contents are replaced.
	 */
	public NameSignData setSignVertexList(ArrayList<PenPoint> vertexList) {

		if (vertexList != null) {
			this.signVertexList.clear();
			this.signVertexList.addAll(vertexList);
		}

		return this;
	}
}
