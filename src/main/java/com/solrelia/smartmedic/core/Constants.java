/*
 * Holds one shared, mutable product version string that any code may reassign.
 */
package com.solrelia.smartmedic.core;

public final class Constants {
    public static String product_version = "";
}
