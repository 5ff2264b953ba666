/*
 * Callback contract for choosing camera or gallery as the source, or cancelling.
 */
package com.ml.inputmethod.event;

public interface SelectCameraGalleryListener {
    void onSelectCamera();
    void onSelectGallery();
    void onCancel();
}
