/*
 * Names every element and attribute of the result XML, with nested classes following the nesting
 * of the document. A formdatas root holds formname, formdata and CreateDate, with field elements
 * inside formdata. An Additional element holds page elements, each with its own field elements
 * that have properties and propertiesEx children. The builders use these constants instead of
 * literal strings, so each name is defined in one place.
 */
package com.ml.xml.builder;

public class ResultXmlConstants {
    public static class FormDatas {
        public static final String TAG = "formdatas";
        public static final String VERSION = "version";
        public static final String FORM_PDF_FILE = "formPdfFile";
        public static final String FORM_ID = "formId";
        public static final String FORM_NANE = "formname";
        /**
         * Element that holds the build timestamp in yyyyMMddHHmmss form.
         */
        public static final String CREATED = "CreateDate";
        public static final String FORM_DATA = "formdata";
        /**
         * Names for overlay output; each page element carries its 1-based page number in the no
         * attribute.
         */
        public static class ADDITIONAL {
            public static final String TAG = "Additional";
            public static final String PAGE = "page";
            public static final String PAGE_NO = "no";
            /**
             * Shares the strings field, name and value with FormDatas.FIELD, but describes overlay
             * fields nested inside page elements.
             */
            public static class FIELD {
                public static final String TAG = "field";
                public static final String NAME = "name";
                public static final String TYPE = "type";
                public static final String VALUE = "value";
                public static class PROPERTIES {
                    public static final String TAG = "properties";
                    public static final String HEIGHT = "height";
                    public static final String WIDTH = "width";
                    public static final String X = "x";
                    public static final String Y = "y";
                }
                public static class PROPERTIESEX {
                    public static final String TAG = "propertiesEx";
                    public static final String GUIDELINE = "guidLine";
                    public static final String LETTER_SPACE = "letterSpacing";
                    public static final String LETTER_WIDTH = "letterWidth";
                    public static final String ADDITIONAL = "additional";
                    public static final String FONT_COLOR = "fontColor";
                    public static final String FONT_SIZE = "fontSize";
                    public static final String MLINE = "mLine";
                    public static final String VALIGN = "valign";
                    public static final String HALIGN = "halign";
                    public static final String FONT = "font";
                }
            }
        }
        /**
         * Names for form fields inside formdata. In the builders, font holds a fitted font size
         * number, and encrypt marks that value and linevalue are Base64.
         */
        public static class FIELD {
            public static final String TAG = "field";
            public static final String NAME = "name";
            public static final String DISPLAY = "display";
            public static final String TYPE = "type";
            public static final String VALUE = "value";
            public static final String FONT = "font";
            public static final String ENTRY = "entry";
            public static final String EXTRA_VALUE_TYPE = "extraValueType";
            public static final String EXTRA_VALUE = "extraValue";
            public static final String EXTRA_GUIDELINES = "extraGuidelines";
            public static final String LINE_VALUE = "linevalue";
            public static final String GUIDELINE = "guideline";
            public static final String LINK = "link";
            public static final String READONLY = "readonly";
            public static final String ENCRYPT = "encrypt";
        }
    }
}
