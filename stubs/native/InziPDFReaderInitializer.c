/*
 * Stand-in for the PDF engine's initializer library (libInziPDFReaderInitializer), which
 * PDFFileManager loads before libInziPDFReader. The engine is not rebuilt here; this library only
 * has to load, so that the reader stand-in beside it loads too.
 */
#include <jni.h>
