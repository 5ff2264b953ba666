// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        // The options are ignored here.
        return new BarcodeScanner();
    }
}
