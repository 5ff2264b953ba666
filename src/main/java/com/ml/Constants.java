/*
 * Holds the library's shared constants: the storage root, folder and file-name pieces, code values
 * for input controls, activity requests, handler messages and control kinds, and enums for modes,
 * error codes and field filters. Other classes build on these values; for example, PathFinder
 * joins PAPERLESS_PATH with the dot-prefixed folder names to form cache and save paths. Every
 * field is final except PAPERLESS_PATH. The only logic is the string-to-enum mapping in
 * GatherWriteItemType.
 */
package com.ml;

import android.os.Environment;

import java.io.File;

/**
 * Paperless static data constants
 */
public class Constants
{
	/**
	 * Paperless saved file absolute path (ex : /sdcard/MobileInputViewer)
	 */
	public static String	PAPERLESS_PATH							= Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MobileInputViewer";

	/**
	 * Matches the last segment of PAPERLESS_PATH above, but that path spells the literal out
	 * rather than using this constant, so the two must be changed together. PAPERLESS_PATH is the
	 * one non-final field here, and PathFinder reads it on every call, so reassigning it moves
	 * every path built afterwards.
	 */
	public static final String	PAPERLESS_FOLDER_NAME					= "MobileInputViewer";

	/**
	 * Base preview page sizes: a portrait width of 596 with a height of 842, and a landscape width
	 * of 800. No separate landscape height is defined.
	 */
	public static final int		PREVIEW_ORG_WIDTH						= 596;
	public static final int		PREVIEW_ORG_LAND_WIDTH					= 800;
	public static final int		PREVIEW_ORG_HEIGHT						= 842;

	/*
	 * Paperless Prefix & postfix information
	 */
	public static final String	PREFIX									= "[Paperless v1.0]";

	public static final boolean	IS_SUPPORT_ECLIPSE						= false;

	/*
	 * Paperless static string information DEF_UNDERLINE 키값은 언더바(_)를 의미
	 */
	public static final String	DEF_UNDERLINE							= "_";
	public static final String	DEF_RES									= "res";
	public static final String	DEF_SAVE								= "save";
	/**
	 * Extensions come in two forms: bare, as here and in DEF_EXT_BAK, and with a leading dot, as
	 * in the DOT constants. Choose the form that matches how the caller joins names, or the result
	 * gains a doubled or missing dot.
	 */
	public static final String	DEF_EXT_XML								= "xml";
	public static final String	DEF_EXT_BAK								= "bak";
	public static final String	DEF_EXT_DOTXML							= ".xml";
	public static final String	DEF_EXT_DOTPNG							= ".png";
	public static final String	DEF_EXT_DOTJPG							= ".jpg";
	public static final String	DEF_EXT_DOTTTC							= ".ttc";
	public static final String	DEF_EXT_DOTTTF							= ".ttf";
	public static final String	DEF_EXT_DOTOTF							= ".otf";
	public static final String	DEF_EXT_DOTPDF							= ".pdf";
	public static final String	DEF_PREFIX_IMSI							= "imsi";
	/**
	 * ASSERT_CHECK_PATH is the path inside the image folder, while ASSERT_CHECK_NAME is the bare
	 * name that PathFinder.getCheckImageFilePath appends to PAPERLESS_PATH.
	 */
	public static final String	ASSERT_CHECK_PATH						= "image/checked.png";
	public static final String	ASSERT_CHECK_NAME						= "checked.png";
	public static final String	ASSERT_FONT_FOLDER_NAME					= "font";
	public static final String	ASSERT_VIEW_FONT_FOLDER_NAME			= "font-view";
	/**
	 * Each cache folder name starts with a dot. PathFinder joins each one to the root path, so
	 * .Background becomes PAPERLESS_PATH/.Background.
	 */
	public static final String	THUMBNAIL_CACHE_FOLDER_NAME				= ".Thumbnail";
	public static final String	PREVIEW_CACHE_FOLDER_NAME				= ".Preview";
	public static final String	IMSI_XML_FOLDER_NAME					= ".ImsiXml";
	public static final String	SAVE_RESULT_FOLDER_NAME					= ".SaveResult";
	public static final String	PDF_LOAD_FOLDER_NAME					= ".PdfLoad";
	public static final String	BACKGROUND_CACHE_FOLDER_NAME			= ".Background";
	public static final String	TEMP_JAVASCRIPT_FOLDER_NAME				= ".Javascript";
	public static final String	SIGN_IMAGE_FOLDER_NAME					= ".SignImg";
	/**
	 * PathFinder.getDefaultFontFilePath and getDefaultViewFontFilePath append these two names
	 * directly to PAPERLESS_PATH.
	 */
	public static final String	DEFAULT_FONT_FILE_NAME					= "gulim.ttc";
	public static final String	DEFAULT_VIEW_FONT_FILE_NAME				= "gulim.otf";
	public static final String	ANDROID_BRIDGE_CLASS_NICKNAME			= "androidBridgeClass";
	public static final String	BRIDGE_JAVASCRIPT_FUNCTION_ARG			= "result";
	/**
	 * The call text contains the argument name from BRIDGE_JAVASCRIPT_FUNCTION_ARG as a literal,
	 * so renaming one needs the same edit in the other.
	 */
	public static final String	BRIDGE_JAVASCRIPT_FUNCTION_NAME			= "androidBridge(result)";

	/**
	 * Input-control type codes are decimal strings, not ints, so compare them with equals. They
	 * run from 0 to 30, skip 31 to 34, continue at 35, and keep 98 and 99 apart for the zoom
	 * areas.
	 */
	public static final String	INPUTCTRL_NONE							= "0";
	public static final String	INPUTCTRL_KEYBOARD_KR					= "1";
	public static final String	INPUTCTRL_KEYBOARD_EN					= "2";
	public static final String	INPUTCTRL_KEYBOARD_NUM					= "3";
	public static final String	INPUTCTRL_PEN							= "4";
	public static final String	INPUTCTRL_ADDRESS						= "5";	// 우편번호 검색
	public static final String	INPUTCTRL_IDOCR							= "6";
	public static final String	INPUTCTRL_CALENDAR						= "7";
	public static final String	INPUTCTRL_SIGNSEAL						= "8";	// 도장/사인
	public static final String	INPUTCTRL_KEYPAD_MONEY					= "9";
	public static final String	INPUTCTRL_KEYPAD_WITHDRAWL				= "10";
	public static final String	INPUTCTRL_ACCOUNT						= "11";
	public static final String	INPUTCTRL_SEAL							= "12";
	public static final String	INPUTCTRL_KEYPAD_TENTHOUSAND			= "13";
	public static final String	INPUTCTRL_IMAGECOMBO					= "14";
	public static final String	INPUTCTRL_IMAGEPICKER					= "15";	// 갤러리 연동
	public static final String	INPUTCTRL_GPS							= "16";
	public static final String	INPUTCTRL_KEYPAD_NATIVE					= "17";
	public static final String	INPUTCTRL_IDENTIFICATION				= "18";
	public static final String	INPUTCTRL_SYNCFIELD						= "19";
	public static final String	INPUTCTRL_INPUT_CARD					= "20";
	public static final String	INPUTCTRL_PAY_ON_ACCOUNT				= "21";	// 입금계좌번호 입력
	public static final String	INPUTCTRL_WITHRAW						= "22";	// 결제계좌번호 입력
	public static final String	INPUTCTRL_PEN_WITH_ERASER				= "23";
	public static final String	INPUTCTRL_TIME							= "24";
	public static final String	INPUTCTRL_TRANSFER_NUMBER				= "25";
	public static final String	INPUTCTRL_KEYPAD_PERIOD					= "26";
	public static final String	INPUTCTRL_CALENDAR_YYMM					= "27";
	public static final String	INPUTCTRL_SYNCFIELD_ETC					= "28";
	public static final String	INPUTCTRL_STATIC_HIDDEN					= "29";
	public static final String	INPUTCTRL_BARCODE						= "30";
	public static final String	INPUTCTRL_FOREIGN_CURRENCY				= "35";
	
	public static final String	INPUTCTRL_ZOOM_CLICK_AREA				= "98";
	public static final String	INPUTCTRL_ZOOM_AREA						= "99";

	/**
	 * 외부 요청 코드 정의
	 */
	public static final int		REQUEST_CAMERA							= 0;
	/**
	 * Request codes 0 through 6 are all distinct, so a returned code maps back to exactly one kind
	 * of request.
	 */
	public static final int		REQUEST_GALLERY							= 1;
	public static final int		REQUEST_ID_RECOG						= 2;
	public static final int		REQUEST_DATE_DIALOG_ID					= 3;
	public static final int		REQUEST_MY_FILES						= 4;
	public static final int		REQUEST_ADDRESS							= 5;

	public static final int		REQUEST_GPS								= 6;

	/*
	 * 화면 방향을 결정하기 위한 값 정의 (portrait: 0, landscape: 1)
	 */
	public static final int		ORIENTATION_PORTRAIT					= 0;
	public static final int		ORIENTATION_LANDSCAPE					= 1;

	public static final int		MINIMUM_KEYBOARD_HEIGHT					= 300;

	/**
	 * SupportPenView side color
	 */
	public static final String	SUPPORT_PEN_DEFAULT_COLOR				= "#1e00ff00";
	/**
	 * These pen colors are hex strings, unlike the int tooltip colors in PaperlessSetting, so they
	 * must be parsed before use.
	 */
	public static final String	SUPPORT_PEN_DEFAULT_ESSEN_COLOR			= "#ff0000";
	public static final int		SUPPORT_PEN_SIDE_SIZE					= 68;
	public static final int		SUPPORT_PEN_DEFAULT_STROKE_WIDTH		= 18;

	public static final int		JAVASCRIPT_WAIT_TIME					= 1000;

	public static final String	JAVASCRIPT_ARG							= "arg";

	/**
	 * 삭제된 항목을 표현하는 문자열
	 */
	public static final String	DELETED_CONTROL_STRING					= "N/A";

	/**
	 * These bounds gate SettingBuilder.setMaxZoomValue, which accepts only values from 1.0 to 7.0
	 * inclusive. For example, 8.0 is ignored and the setting keeps its default of 7.0.
	 */
	public static final float	MINIMUM_ZOOM_VALUE						= 1.0f;
	public static final float	MAXIMUM_ZOOM_VALUE						= 7.0f;

	/**
	 * The PC font size is kept as text, not as a number.
	 */
	public static final String	DEFAULT_FONT_SIZE_PC					= "10";

	/**
	 * Touch mode
	 */
	public enum TouchMode
	{
		PINCH_ZOOM, PINCH_SCROLL, NONE
	}

	/**
	 * xml Type 을 구하기 위한 값 정의
	 */
	public enum Xmltype
	{
		/**
		 * xml 형태가 IMSI XML 과 저장결과 XML 이 모두 지원되는 경우
		 */
		NORMAL,
		/**
		 * IMSI XML 임을 의미
		 */
		IMSI_FILE,
		/**
		 * 결과 XML 로 항목별 파일이 분리된 형태
		 */
		RESULT_EACH_FILE,
		/**
		 * 결과 XML 로 항목별 파일이 분리되지 않은 형태 (즉, 전체 항목이 하나의 파일에 들어 있는 경우)
		 */
		RESULT_ONE_FILE
	}

	/**
	 * PDF 로드 모드
	 */
	public enum PDFLoadMode
	{
		PDF_LOAD_DEFAULT, PDF_LOAD_DEFAULT_IMSI, PDF_LOAD_ADD, PDF_LOAD_DELETE
	}

	/**
	 * Viewer Sequece 진행을 위한 Mode 값 정의
	 */
	public enum ViewMode
	{
		/**
		 * 입력 모드 (사용자 입력)
		 */
		MODE_INPUT,
		/**
		 * 미리보기 모드 (입력 종료후 전체)
		 */
		MODE_PREVIEW
	}

	/**
	 * Paperless Save Mode : 각 페이지를 분리하여 저장하는 경우 / 하나로 묶어서 저장하는 경우
	 */
	public enum PaperlessSaveMode
	{
		EACH, COMBINE
	}

	/**
	 * Paperless save file type
	 */
	public enum PaperlessSaveType
	{
		PDF, XML, IMSI_XML
	}

	/**
	 * PaperlessError 상수 정의
	 */
	public enum PaperlessErrorCode
	{
		/**
		 * ERR_NONE comes first and is the success value; every other entry names a failing step.
		 */
		ERR_NONE, ERR_FILE_PATH_EMPTY, ERR_FILE_NOT_FOUND, ERR_FILE_ON_LOADING, ERR_FILE_OPEN, ERR_FILE_RENDERING, ERR_FILE_PARSING, ERR_FILE_CACHING, ERR_FILE_CREATE_PDF, ERR_FILE_CREATE_XML, ERR_OPEN_PDF_EDITOR, ERR_SAVE_PDF_EDITOR, ERR_DELETE_MAIN_FORM, ERR_OUT_OF_INDEX, ERR_FILE_IMSI_XML_PARSING, ERR_FILE_MERGE, ERR_FILE_DELETE, ERR_FILE_APPEND,ERR_PDF_VALIDATION,ERR_PDF_MUST_ENTRY
	}

	/**
	 * Input method 가 닫힌 원인
	 */
	public enum InputMethodDisconnectedBy
	{
		OK, CANCEL
	}

	/**
	 * Field 정보 조회 시 사용되는 필터
	 */
	public enum FieldInfoFilter
	{
		NONE, HAS_VALUE, HAS_VALUE_NO_IMG, EMPTY_VALUE
	}

	/**
	 * Field 속성 종류
	 */
	public enum FieldAttribute
	{
		VALUE, MUST_ENTRY, LINK_FIELD, GUIDELINE_TEXT, GUIDELINE_TEXT_EX_LIST, DISPLAY, FOCUS, ENABLE, BACKGROUND, STATIC_HIDDEN_TEXT, COMBO_BOX_CONTENTS, SELECT_INPUTMETHOD_TYPE
	}

	/**
	 * Flick 방향
	 */
	public enum FlickEvent
	{
		LEFT, RIGHT
	}

	/**
	 * Handler message define
	 */
	public static final int		HANDLER_PREVIEW_MODE							= 6;
	/**
	 * The handler message values 6, 16, 17, 19 and 23 must stay distinct, or one message would be
	 * handled as another.
	 */
	public static final int		HANDLER_JAVASCRIPT_RESULT						= 16;
	public static final int		HANDLER_JAVASCRIPT_EMPTY						= 17;
	public static final int		HANDLER_MOVE_PAGE_BY_JS							= 19;
	public static final int		HANDLER_ADD_XML									= 23;

	/**
	 * Booleans are written as lowercase text, so a comparison against these strings is
	 * case-sensitive.
	 */
	public static final String	STRING_BOOLEAN_TRUE								= "true";
	public static final String	STRING_BOOLEAN_FALSE							= "false";

	/*
	 * 텍스트 정렬 기준
	 */
	public static final String	H_ALIGN_LEFT									= "left";
	public static final String	H_ALIGN_CENTER									= "center";
	public static final String	H_ALIGN_RIGHT									= "right";
	public static final String	V_ALIGN_TOP										= "top";
	/**
	 * The vertical center value is "middle", while the horizontal one is "center". The two center
	 * constants cannot be swapped.
	 */
	public static final String	V_ALIGN_CENTER									= "middle";
	public static final String	V_ALIGN_BOTTOM									= "bottom";

	/**
	 * Javascript / HTML file values
	 */
	public static final String	HTML_JAVASCRIPT_TAG_VALUE						= "JavaScriptFile";
	/**
	 * Unlike DEF_EXT_XML, these extensions already include the leading dot.
	 */
	public static final String	JAVASCRIPT_FILE_EXTENTION						= ".js";
	public static final String	HTML_FILE_EXTENTION								= ".html";

	/**
	 * Support pen mode
	 */
	public enum SupportPenMode
	{
		SUPPORTMODE_OFF, SUPPORTMODE_PEN, SUPPORTMODE_ERASE
	}

	/**
	 * Combobox context menu add default string
	 */
	public static final String	COMBOBOX_DEFAULT_STR							= "선택";

	/**
	 * Control kind codes skip 4 and 5. The values 10 to 12 describe drawn content such as pen
	 * paths, overlay text and outlines.
	 */
	public static final int		CONTROL_EDIT									= 0;
	public static final int		CONTROL_PEN										= 1;
	public static final int		CONTROL_CHECK									= 2;
	public static final int		CONTROL_RADIO									= 3;
	public static final int		CONTROL_COMBOBOX								= 6;
	public static final int		CONTROL_STATIC									= 7;
	public static final int		CONTROL_NONE									= 8;
	public static final int		CONTROL_IMAGEVIEW								= 9;

	public static final int		CONTROL_PEN_PATH								= 10;
	public static final int		CONTROL_OVERLAY_TEXT							= 11;
	public static final int		CONTROL_OUTLINE									= 12;

	public static final int		EXP_NUM_DEFAULT									= 1;
	public static final int		EXP_NUM_PASSWORD								= 2;
	public static final int		EXP_NUM_MASK									= 6;

	/*
	 * PDF 크기 배열의 index
	 */
	public static final int		PDF_SIZE_WIDTH									= 0;
	/**
	 * Indexes into a two-element size array. PaperlessSetting.setPenImgMinResolution uses the same
	 * layout with literal indexes, putting the width at 0 and the height at 1.
	 */
	public static final int		PDF_SIZE_HEIGHT									= 1;

	/**
	 * 입력처리 시 입력 필터링 처리<br>
	 * 한글 영문 숫자 특수문자의 값을 flag 방식으로 처리
	 */
	public static final int		LIMIT_INPUT_KOREAN_FLAG							= 1;
	/**
	 * Each flag is a distinct power of two, so several can be combined. Korean plus numbers is 1 |
	 * 4 = 5, and testing (5 & LIMIT_INPUT_NUMBER_FLAG) != 0 confirms that numbers are allowed.
	 */
	public static final int		LIMIT_INPUT_ENGLISH_FLAG						= 2;
	public static final int		LIMIT_INPUT_NUMBER_FLAG							= 4;
	public static final int		LIMIT_INPUT_SPECIAL_CHAR_FLAG					= 8;

	/*
	 * Pen mode (pen / erase)
	 */
	public static final int		PENMODE_PEN										= 0;
	/**
	 * These int pen modes sit alongside the SupportPenMode enum above, which has an extra off
	 * state.
	 */
	public static final int		PENMODE_ERASE									= 1;

	public static final String DEF_EXT_DOTZIP = ".zip";
	/**
	 * The dotted form of DEF_EXT_BAK.
	 */
	public static final String DEF_EXT_DOTBAK = ".bak";

	/**
	 * Gather write item type
	 */
	public enum GatherWriteItemType
	{
		/**
		 * UNKNOWN is the result for any type string that none of the named values match.
		 */
		UNKNOWN, CONTENT, SIGN, RADIO, CHECK, PEN;

		public static GatherWriteItemType toGatherWriteItemType(String type)
		{
			// Lowercasing first makes the match case-insensitive, so "Sign" and "SIGN" both give
			// SIGN. A null type throws NullPointerException here, before any check runs.
			String lowerType = type.toLowerCase();
			if ("content".equals(lowerType))
			{
				return CONTENT;
			}
			if ("sign".equals(lowerType))
			{
				return SIGN;
			}
			if ("radio".equals(lowerType))
			{
				return RADIO;
			}
			if ("check".equals(lowerType))
			{
				return CHECK;
			}
			if ("pen".equals(lowerType))
			{
				return PEN;
			}
			// The fallback for any other text, including an empty string.
			return UNKNOWN;
		}
	}
}
