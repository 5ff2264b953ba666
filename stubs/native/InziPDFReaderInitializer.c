/*
 * Stand-in for the PDF engine's initializer library (libInziPDFReaderInitializer), which
 * PDFFileManager loads before libInziPDFReader. It declares no natives: loading it is all it does.
 */
#include <jni.h>
