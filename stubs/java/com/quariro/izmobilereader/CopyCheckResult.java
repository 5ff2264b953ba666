// Stand-in for the OCR engine's copy-check result (com.quariro.izmobilereader). The app only
// stores and hands it on.
package com.quariro.izmobilereader;

public class CopyCheckResult {
}
