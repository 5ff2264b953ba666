/*
 * Stand-in for the PDF engine's reader library (libInziPDFReader), whose natives PDFReaderJNI
 * declares. The engine is not rebuilt here: the licence check refuses (only 1 would pass), no
 * document opens and nothing is drawn.
 */
#include <jni.h>

#define FN(name) Java_com_quariro_mobile_pdf_PDFReaderJNI_##name

JNIEXPORT jint JNICALL FN(CheckLicenseForAndroid)(JNIEnv *env, jclass cls, jobject obj) { return -1; }
JNIEXPORT jint JNICALL FN(openFile)(JNIEnv *env, jclass cls, jstring path) { return -1; }
JNIEXPORT jint JNICALL FN(openMem)(JNIEnv *env, jclass cls, jbyteArray data, jint size) { return -1; }
JNIEXPORT void JNICALL FN(destroying)(JNIEnv *env, jclass cls) {}
JNIEXPORT jfloat JNICALL FN(getPageWidth)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jfloat JNICALL FN(getPageHeight)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL FN(gotoPageInternal)(JNIEnv *env, jclass cls, jint page) { return -1; }
JNIEXPORT void JNICALL FN(drawPage)(JNIEnv *env, jclass cls, jobject bm, jint x, jint y, jint w, jint h, jint pw, jint ph) {}
JNIEXPORT void JNICALL FN(drawWholePage)(JNIEnv *env, jclass cls, jobject bm) {}
