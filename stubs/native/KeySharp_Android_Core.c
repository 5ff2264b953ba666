/*
 * Stand-in for libKeySharp_Android_Core.so, which com.ixvivia.appiron.android.AppIron loads before
 * its own library. No Java class declares a native method of it; it only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  return JNI_VERSION_1_6;
}
