/*
 * Holds the string names of business-logic XML elements and attributes, the listed values of some
 * attributes, and an error code enum. Each nested class groups one element: TAG_NAME is the
 * element name, and the other String fields are attribute names or attribute values. Nested Method
 * classes list the texts given for a method attribute. The nested classes are inner classes, but
 * they hold only compile-time constants, so callers read the fields statically and never need an
 * instance.
 */
package com.selberia.businesslogic;

public class Constants {

    /**
     * The BusinessLogicXML element name and its id, title and version attribute names; like every
     * constant here, the value is the exact text, including case.
     */
    public class BusinessLogicXML {
        public final static String TAG_NAME = "BusinessLogicXML";
        public final static String ID = "id";
        public final static String TITLE = "title";
        public final static String VERSION = "version";
    }

    /**
     * Three error kinds declared in this order, so ordinal() gives 0 to 2; an enum nested in a
     * class is implicitly static, unlike the inner classes around it.
     */
    public static enum ErrorCode {
        ERROR_FILE_NOT_FOUND,
        ERROR_FILE_PARSING_FAIL,
        ERROR_ETC
    }

    /**
     * Element names grouped with no attribute constants; each value is identical to its field
     * name, so renaming a field does not change the text it stands for.
     */
    public class NoAttrTagName {
        public final static String Form = "Form";
        public final static String OpenForms = "OpenForms";
        public final static String NameFields = "NameFields";
        public final static String SignFields = "SignFields";
        public final static String SignOrSealFields = "SignOrSealFields";
        public final static String HiddenFields = "HiddenFields";
        public final static String PlaceHolderFields = "PlaceHolderFields";
        public final static String LinkField = "LinkField";
        public final static String ReactionRules = "ReactionRules";
        public final static String Reaction = "Reaction";
        public final static String ElseReaction = "ElseReaction";
        public final static String Condition = "Condition";
        public final static String EssentialFields = "EssentialFields";
        public final static String SetValueToTerminalActions = "SetValueToTerminalActions";
        public final static String SetValueToDocumentMethods = "SetValueToDocumentMethods";
        public final static String InitializeFieldValue = "InitializeFieldValue";
        public final static String FieldOrders = "FieldOrders";
        public final static String CanTaskCompleteList = "CanTaskCompleteList";
        public final static String CanFillOutCompleteList = "CanFillOutCompleteList";
        public final static String EccPages = "EccPages";
        public final static String ProcessAfterTaskComplete = "ProcessAfterTaskComplete";
        public final static String ProcessAfterLogicLoadComplete = "ProcessAfterLogicLoadComplete";
        public final static String ProcessAfterFormLoadComplete = "ProcessAfterFormLoadComplete";
        public final static String ProcessAfterReceiveECC = "ProcessAfterReceiveECC";
        public final static String SimpleForm = "SimpleForm";
    }

    /**
     * T_FieldId and method are attribute names of this element, and the nested Method class lists
     * the texts given for the method attribute.
     */
    public class SetValueToDocumentMethod {
        public final static String TAG_NAME = "SetValueToDocumentMethod";
        public final static String T_FieldId = "T_FieldId";
        public final static String method = "method";
        public class Method {
            public final static String SetPlaceHolder = "SetPlaceHolder";
            /**
             * The same text as NoAttrTagName.Reaction, so the string alone does not show which
             * group it came from.
             */
            public final static String Reaction = "Reaction";
            public final static String Set_EDS_INFO_DATA = "Set_EDS_INFO_DATA";
            public final static String SetValueToDocument = "SetValueToDocument";
        }
    }

    /**
     * All three fields are attribute names, not values; page is a String constant like the others.
     */
    public class PageInfo {
        public final static String TAG_NAME = "PageInfo";
        public final static String documentId = "documentId";
        public final static String formId = "formId";
        public final static String page = "page";
    }

    /**
     * Carries only the T_FieldId attribute name, which has the same text as
     * SetValueToDocumentMethod.T_FieldId.
     */
    public class SetValueToTerminalMethod {
        public final static String TAG_NAME = "SetValueToTerminalMethod";
        public final static String T_FieldId = "T_FieldId";
    }

    /**
     * SetValueToTerminalScreen and MainTerminalScreenNo both use the attribute name screenNo and
     * differ only in their element name.
     */
    public class SetValueToTerminalScreen {
        public final static String TAG_NAME = "SetValueToTerminalScreen";
        public final static String screenNo = "screenNo";
    }

    public class MainTerminalScreenNo {
        public final static String TAG_NAME = "MainTerminalScreenNo";
        public final static String screenNo = "screenNo";
    }

    /**
     * Action has documentId, screenNo and method attribute names, and Method lists the texts for
     * the method attribute.
     */
    public class Action {
        public final static String TAG_NAME = "Action";
        public final static String documentId = "documentId";
        public final static String screenNo = "screenNo";
        public final static String method = "method";

        public class Method {
            public final static String Nothing = "Nothing";
            public final static String TaskComplete = "TaskComplete";
            public final static String ShowMessageBoxOK = "ShowMessageBoxOK";
            public final static String ShowMessageBoxYN = "ShowMessageBoxYN";
            public final static String ShowMessageBoxTablet = "ShowMessageBoxTablet";
            public final static String SetPlaceHolderWithMessage = "SetPlaceHolderWithMessage";
            public final static String SetFieldBorderColor = "SetFieldBorderColor";
            public final static String ShowHideField = "ShowHideField";
            public final static String DimOn = "DimOn";
            public final static String DimOff = "DimOff";
            public final static String SetEnable = "SetEnable";
            public final static String SetEssential = "SetEssential";
            public final static String FieldCallUp = "FieldCallUp";
            public final static String ChangeTab = "ChangeTab";
            public final static String SetValue = "SetValue";
            public final static String SetValueWithJavaScript = "SetValueWithJavaScript";
            public final static String CallSetValueToTerminal = "CallSetValueToTerminal";
            public final static String CopyFieldValue = "CopyFieldValue";
            public final static String CopyPlaceHold = "CopyPlaceHold";
            public final static String CopyPlaceHoldToValue = "CopyPlaceHoldToValue";
            public final static String ChangeValueWithJavaScript = "ChangeValueWithJavaScript";
            public final static String DeleteEcc = "DeleteEcc";
            /**
             * Form, SimpleForm, SignFields, NameFields and SignOrSealFields have the same text as
             * the NoAttrTagName constants, so equal strings appear as both an element name and an
             * attribute value.
             */
            public final static String Form = "Form";
            public final static String PreviewOffFields = "PreviewOffFields";
            public final static String SimpleForm = "SimpleForm";
            public final static String LoadForm = "LoadForm";
            public final static String DeleteForm = "DeleteForm";
            public final static String ChangePreviewOffMode = "ChangePreviewOffMode";
            public final static String SignFields = "SignFields";
            public final static String NameFields = "NameFields";
            public final static String SignOrSealFields = "SignOrSealFields";
            public final static String SetValueEx = "SetValueEx";
        }
    }

    /**
     * CanTaskComplete and CanFillOutComplete have the same shape, differing only in TAG_NAME, with
     * documentId as their one attribute name.
     */
    public class CanTaskComplete {
        public final static String TAG_NAME = "CanTaskComplete";
        public final static String documentId = "documentId";
    }

    public class CanFillOutComplete {
        public final static String TAG_NAME = "CanFillOutComplete";
        public final static String documentId = "documentId";
    }

    /**
     * The attribute values use lower case with underscores, such as custom_args_cnt, unlike their
     * field names, so searches must use the value text.
     */
    public class JavaScript {
        public final static String TAG_NAME = "JavaScript";
        public final static String CUSTOM_FUNCTION = "custom_function";
        public final static String CUSTOM_FUNCTION_NAME = "custom_functionName";
        public final static String CUSTOM_ARGS_COUNT = "custom_args_cnt";
    }

    /**
     * Declared outside the JavaScript class, so it is read as Constants.JAVASCRIPT_ARG.
     */
    public final static String JAVASCRIPT_ARG = "arg";

    /**
     * Message and PreviewMessage attribute names are written in upper case, unlike the camelCase
     * attribute names elsewhere in this file.
     */
    public class Message {
        public final static String TAG_NAME = "Message";
        public final static String CUSTOM_ATTR_MESSAGE = "CUSTOM_ATTR_MESSAGE";
    }

    public class PreviewMessage {
        public final static String TAG_NAME = "PreviewMessage";
        public final static String CUSTOM_ATTR_PREVIEW_MESSAGE = "CUSTOM_ATTR_PREVIEW_MESSAGE";
    }

    public class ProcessECC {
        public final static String TAG_NAME = "ProcessECC";
        public final static String EccId = "EccId";
    }

    /**
     * FileViewFields and HiddenLayerFields only define an element name.
     */
    public class FileViewFields {
        public final static String TAG_NAME = "FileViewFields";
    }

    /**
     * EccPageInfo lists attribute names for placement and printing, plus DEFAULT_ECC_FONT_SIZE,
     * which is the only int constant in this file (10).
     */
    public class EccPageInfo {
        public final static String TAG_NAME = "EccPageInfo";
        public final static String documentId = "documentId";
        public final static String formId = "formId";
        public final static String page = "page";
        public final static String padX = "padX";
        public final static String padY = "padY";
        public final static String fontSize = "fontSize";
        public final static String print = "print";
        public final static String use_STTL_SerialNumber = "use_STTL_SerialNumber";
        public final static String T_PageId = "T_PageId";
        public final static int DEFAULT_ECC_FONT_SIZE = 10;
    }

    public class SetValueCompleteField {
        public final static String TAG_NAME = "SetValueCompleteField";
        public final static String formId = "formId";
        public final static String fieldId = "fieldId";
        public final static String documentId = "documentId";
    }

    /**
     * FieldInfo mixes attribute names with the three texts given for the usage attribute:
     * parameter, return and setValue.
     */
    public class FieldInfo {
        public final static String TAG_NAME = "FieldInfo";
        public final static String documentId = "documentId";
        public final static String usage = "usage";
        public final static String type = "type";
        public final static String id = "id";
        public final static String value = "value";
        public final static String USAGE_PARAMETER = "parameter";
        public final static String USAGE_RETURN = "return";
        public final static String USAGE_SET_VALUE = "setValue";
        public final static String formId = "formId";
        public final static String runReactionRule = "runReactionRule";
        public final static String essential = "essential";
    }

    /**
     * FormInfo attribute names; replace and oldDocumentId sit beside formId and documentId.
     */
    public class FormInfo {
        public final static String TAG_NAME = "FormInfo";
        public final static String formId = "formId";
        public final static String documentId = "documentId";
        public final static String replace = "replace";
        public final static String oldDocumentId = "oldDocumentId";
    }

    /**
     * TAG_NAME has the same text, Form, as NoAttrTagName.Form and Action.Method.Form.
     */
    public class Form {
        public final static String TAG_NAME = "Form";

        public final static String CUSTOM_ATTR_SIMPLE_FORM_XML = "CUSTOM_ATTR_SIMPLE_FORM_XML";
    }

    public class FormLoadComplete {
        public final static String TAG_NAME = "FormLoadComplete";
        public final static String formId = "formId";
        public final static String documentId = "documentId";
    }

    public class HiddenLayerFields {
        public final static String TAG_NAME = "HiddenLayerFields";
    }
}
