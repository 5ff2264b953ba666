package com.quariro.mobile.data;

/**
 * A masking request registered with ImageConverter.addMasking.
 */
public class Masker {
}
