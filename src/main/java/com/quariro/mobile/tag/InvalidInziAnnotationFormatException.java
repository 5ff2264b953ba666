/*
 * Checked exception that CJTDrawDoc.write throws, before writing anything, when the version or
 * object count is too large.
 */
package com.quariro.mobile.tag;

/**
 * Raised when a drawing document does not fit the annotation tag's layout.
 */
public class InvalidInziAnnotationFormatException extends Exception {
    public InvalidInziAnnotationFormatException(String message) {
        super(message);
    }
}
