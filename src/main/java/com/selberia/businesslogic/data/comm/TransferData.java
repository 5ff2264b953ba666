/*
 * Wraps a command string and an optional TransferDataParam into one message, and converts it to
 * and from JSON with the mapper from JsonObjectMapper.getObjectMapper(). getObjectFromJson parses
 * incoming text and toJson renders outgoing text, so mapper settings apply to both directions. The
 * nested Cmd class lists the literal command strings that go into the command field. Null fields
 * are left out of the JSON, so a message built with only a command serializes without a data key.
 */
package com.selberia.businesslogic.data.comm;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.selberia.businesslogic.utility.JsonObjectMapper;

import java.io.IOException;

public class TransferData {

	/**
	 * NON_NULL drops the key when the value is null; for example, new TransferData(Cmd.DIM_ON,
	 * null).toJson() yields an object with only a command entry.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String command;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private TransferDataParam data;

	/**
	 * readValue uses this constructor to build the object before filling its fields.
	 */
	public TransferData() {}

	public TransferData(String command, TransferDataParam data) {
		this.command = command;
		this.data = data;
	}

	/**
	 * TextUtils.isEmpty is true for both null and a zero-length string, so both return null
	 * without reaching the mapper. Callers therefore have to handle a null result as well as an
	 * IOException from malformed JSON.
	 */
	public static TransferData getObjectFromJson(String jsonString) throws IOException {

		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		return JsonObjectMapper.getObjectMapper().readValue(jsonString, TransferData.class);
	}

	public String getCommand() {
		return command;
	}

	public TransferDataParam getData() {
		return data;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setData(TransferDataParam data) {
		this.data = data;
	}

	/**
	 * Uses the default pretty printer, so the text is indented over several lines. Any exception
	 * is caught, its stack trace is printed, and an empty string is returned instead of throwing.
	 */
	public String toJson() {
		String ret = "";

		try {
			ret = JsonObjectMapper.getObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;

	}

	@Override
	public String toString() {
		return "TransferData " + "[" + ", command = " + command + ", " + data + "]";
	}

	// TRANSFER DATA COMMAND CONSTANT
	public static class Cmd {

		/**
		 * Each constant is the exact text placed in the command field, so changing a value changes
		 * the message itself. Spelling varies by constant and has to be kept as it is: most are
		 * camelCase, DOC_LOAD_COMPLETE and DOC_LOAD_FAIL start with a capital, ECC is upper case,
		 * and GATHER_WRITE_CALL and the HIGHLIGHTER group use underscores.
		 */
		public static final String TRANSFER = "transfer";

		public static final String GET_VALUES = "getValues";
		public static final String SET_VALUES = "setValues";
		public static final String SET_COMBO_DATA = "setComboData";
		public static final String SET_TERMINAL_VALUES = "setTerminalValues";

		public static final String OPEN_DOC = "openDocument";
		public static final String OPEN_DOCS = "openDocuments";
		public static final String RESET_DOC = "resetDocument";
		public static final String REPLACE_DOC = "replaceDocument";
		public static final String CLOSE_DOC = "closeDocument";

		public static final String MOVE_TAB = "moveTab";
		public static final String MOVE_PAGE = "movePage";

		public static final String REQUEST_FIELD_VALUES = "requestFieldValues"; // 모든 값
		public static final String REQUEST_FIELD_PLACEHOLDER = "requestFieldPlaceholder"; // 힌트

		public static final String ADD_FORM = "addForm";
		public static final String DELETE_FORM = "deleteForm";

		public static final String CONFIRM_SIMPLE_FORM = "confirmSimpleForm";
		public static final String CLOSE_SIMPLE_FORM = "closeSimpleForm";
		public static final String FILL_OUT_COMPLETE_SIMPLE_FORM = "fillOutCompleteSimpleForm";
		public static final String DIM_OFF_SIMPLE_FORM = "dimOffSimpleForm";

		public static final String DOC_LOAD_COMPLETE = "DocumentLoadComplete";
		public static final String DOC_LOAD_FAIL = "DocumentLoadFail";

		public static final String CURRENT_SELECTED_FIELD = "currentSelectedField";
		public static final String FIELD_CALL_UP = "fieldCallUp";

		public static final String PREVIEW_ON = "previewOn";
		public static final String PREVIEW_OFF = "previewOff";
		public static final String PREVIEW_OFF_FIELDS = "previewOffFields";
		public static final String PREVIEW_CONFIRM = "previewConfirm";

		public static final String BATTERY_STATUS = "batteryStatus";
		public static final String APP_DISAPPEAR = "appDisappear";

		public static final String DIM_ON = "dimOn";
		public static final String DIM_OFF = "dimOff";

		public static final String FILL_OUT_COMPLETE = "fillOutComplete";
		public static final String TASK_COMPLETE = "taskComplete";
		public static final String TASK_COMPLETE_CONFIRM = "taskCompleteConfirm";

		public static final String SET_FIELD_BORDER_COLOR = "setFieldBorderColor";

		public static final String CONFIRM_INFO_USE = "confirmInfoUse";
		public static final String SHOW_INFO_USE_MSG = "showInfoUseMsg";

		public static final String SHOW_MESSAGE_BOX = "showMessageBox";

		public static final String PULL_DATA = "pullData";
		public static final String PUSH_DATA = "pushData";

		public static final String COPY_FIELD = "copyField";

		public static final String SEND_CAPTURED_IMAGE = "sendCapturedImage";
		public static final String OPEN_CAPTURED_IMAGE_FORM = "openCapturedImageForm";

		public static final String CLOSE_CAPTURED_IMAGE_FORM = "closeCapturedImageForm";

		public static final String READY_SEAL_SCAN = "readySealScan";
		public static final String END_TRANSFER_DATA = "endTransferData";
		public static final String CANCEL_SEAL_SCAN = "cancelSealScan";

		public static final String SET_SHOW_HIDE_FIELDS = "setShowHideFields";

		public static final String SET_ENABLE = "setEnable";
		public static final String SET_PLACEHOLDER = "setPlaceholder";
		public static final String SET_ESSENTIAL_FIELDS = "setEssentialFields";

		/**
		 * Differs from SET_ESSENTIAL_FIELDS above only by the final s; the two are separate
		 * commands.
		 */
		public static final String SET_ESSENTIAL_FIELD = "setEssentialField";
		public static final String EMPTY_ESSENTIAL_FIELDS = "emptyEssentialFields";

		public static final String SYNC_FORMS = "syncForms";
		public static final String SYNC_FIELDS = "syncFields";

		public static final String ECC = "ECC";
		public static final String REMOVE_ECC_PAGE = "removeEccPage";
		public static final String GATHER_WRITE_CALL = "gather_write_call";

		public static final String HIGHLIGHTER = "highlighter";
		public static final String HIGHLIGHTER_ON = "highlighter_on";
		public static final String HIGHLIGHTER_OFF = "highlighter_off";
		public static final String HIGHLIGHTER_CLEAR = "highlighter_clear";

		public static final String SIMPLE_FORM_SET_VALUES = "simpleFormSetValues"; // 단순양식

		public static final String OPEN_SIMPLE_FORM = "openSimpleForm"; // 단순양식 열기

	}
}
