/*
 * Holds the payload of a TransferData message as one flat set of optional values: document, form
 * and field ids, a value and a fieldValue list, form and field lists, page numbers, and color,
 * thickness, posX, posY, font size and name, spacing and stretch. Each field is marked NON_NULL,
 * so unset ones are omitted from the JSON. Numeric fields are boxed so they can be null, while
 * their setters and the long constructor take primitives.
 */
package com.selberia.businesslogic.data.comm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.FormInfo;
import com.selberia.businesslogic.data.LinkField;

import java.util.ArrayList;

/**
 * Incoming JSON may carry keys with no matching property; ignoreUnknown skips them rather than
 * failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransferDataParam {

	/**
	 * formVersion has no constructor parameter; setFormVersion names its argument version, but it
	 * still binds as formVersion because Jackson takes the property name from the accessor.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String formVersion;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ArrayList<String> essentialField;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ArrayList<LinkField> fieldOrder;
	/**
	 * The JSON key is placeHolder with a capital H, taken from this getter and setter pair.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ArrayList<FieldInfo> placeHolder;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ArrayList<FormInfo> forms;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ArrayList<FieldInfo> fields;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ArrayList<FieldInfo> hiddenFields;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ArrayList<FieldInfo> nameFields;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ArrayList<FieldInfo> signFields;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ArrayList<FieldInfo> signOrSealFields;
	/**
	 * value is a single string and fieldValue below is a list; they are separate properties and
	 * neither fills the other.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String value;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String documentId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String formId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String fieldId;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String fieldType;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private ArrayList<String> fieldValue;
	/**
	 * Boxed Integer and Float fields stay null, and so are omitted, until set. Once a setter has
	 * been called they cannot be reset to null through the setters, since those take primitives.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Integer currentPage;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Integer totalPageCnt;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String color;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Float thickness;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Float posX;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Float posY;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Integer fontSize;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String fontName;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Integer spacing;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Integer stretch;

	/**
	 * Leaves every field null, so a fresh instance serializes to an empty object until setters are
	 * called.
	 */
	public TransferDataParam() {}

	/**
	 * Autoboxes each numeric argument, so all eight numeric fields become non-null and are written
	 * even when 0; for example, passing currentPage 0 still produces a currentPage key. value,
	 * formVersion and every list except fieldValue stay null.
	 */
	public TransferDataParam(String documentId, String formId, String fieldId, String fieldType,
			ArrayList<String> fieldValue, int currentPage, int totalPageCnt, String color, float thickness, float posX,
			float posY, int fontSize, String fontName, int spacing, int stretch) {
		this.documentId = documentId;
		this.formId = formId;
		this.fieldId = fieldId;
		this.fieldType = fieldType;
		this.fieldValue = fieldValue;
		this.currentPage = currentPage;
		this.totalPageCnt = totalPageCnt;
		this.color = color;
		this.thickness = thickness;
		this.posX = posX;
		this.posY = posY;
		this.fontSize = fontSize;
		this.fontName = fontName;
		this.spacing = spacing;
		this.stretch = stretch;
	}

	public String getColor() {
		return color;
	}

	/**
	 * Returns null when the page was never set, so unboxing the result into an int without a check
	 * throws NullPointerException, as with the other boxed getters.
	 */
	public Integer getCurrentPage() {
		return currentPage;
	}

	public String getDocumentId() {
		return documentId;
	}

	public ArrayList<String> getEssentialField() {
		return essentialField;
	}

	public String getFieldId() {
		return fieldId;
	}

	public ArrayList<LinkField> getFieldOrder() {
		return fieldOrder;
	}

	public String getFieldType() {
		return fieldType;
	}

	public ArrayList<String> getFieldValue() {
		return fieldValue;
	}

	public ArrayList<FieldInfo> getFields() {
		return fields;
	}

	public String getFontName() {
		return fontName;
	}

	public Integer getFontSize() {
		return fontSize;
	}

	public String getFormId() {
		return formId;
	}

	public String getFormVersion() {
		return formVersion;
	}

	public ArrayList<FormInfo> getForms() {
		return forms;
	}

	public ArrayList<FieldInfo> getHiddenFields() {
		return hiddenFields;
	}

	public ArrayList<FieldInfo> getNameFields() {
		return nameFields;
	}

	public ArrayList<FieldInfo> getPlaceHolder() {
		return placeHolder;
	}

	public Float getPosX() {
		return posX;
	}

	public Float getPosY() {
		return posY;
	}

	public ArrayList<FieldInfo> getSignFields() {
		return signFields;
	}

	public ArrayList<FieldInfo> getSignOrSealFields() {
		return signOrSealFields;
	}

	public Integer getSpacing() {
		return spacing;
	}

	public Integer getStretch() {
		return stretch;
	}

	public Float getThickness() {
		return thickness;
	}

	public Integer getTotalPageCnt() {
		return totalPageCnt;
	}

	public String getValue() {
		return value;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * Takes an int, so passing a null Integer here throws NullPointerException on unboxing, as do
	 * the other primitive setters.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setEssentialField(ArrayList<String> essentialField) {
		this.essentialField = essentialField;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public void setFieldOrder(ArrayList<LinkField> fieldOrder) {
		this.fieldOrder = fieldOrder;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public void setFieldValue(ArrayList<String> fieldValue) {
		this.fieldValue = fieldValue;
	}

	public void setFields(ArrayList<FieldInfo> fields) {
		this.fields = fields;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public void setFormVersion(String version) {
		this.formVersion = version;
	}

	public void setForms(ArrayList<FormInfo> forms) {
		this.forms = forms;
	}

	public void setHiddenFields(ArrayList<FieldInfo> hiddenFields) {
		this.hiddenFields = hiddenFields;
	}

	public void setNameFields(ArrayList<FieldInfo> nameFields) {
		this.nameFields = nameFields;
	}

	public void setPlaceHolder(ArrayList<FieldInfo> placeHolder) {
		this.placeHolder = placeHolder;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public void setSignFields(ArrayList<FieldInfo> signFields) {
		this.signFields = signFields;
	}

	public void setSignOrSealFields(ArrayList<FieldInfo> signOrSealFields) {
		this.signOrSealFields = signOrSealFields;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setStretch(int stretch) {
		this.stretch = stretch;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
	}

	public void setTotalPageCnt(int totalPageCnt) {
		this.totalPageCnt = totalPageCnt;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
