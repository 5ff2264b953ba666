/*
 * Stand-in for the app-integrity client's native library (libAppIron-jni_v2.12.4.so) that
 * com.ixvivia.appiron.android.AppIron loads. The integrity service is not rebuilt: this inspects
 * nothing and contacts no server. authApp answers "0000" (checked) for any target URL and "1100"
 * (network error) when there is none, and hands out a new session id and token each time.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

static char session_id[32] = "";
static char token[48] = "";
static unsigned long rounds = 0;

JNIEXPORT jstring JNICALL Java_com_ixvivia_appiron_android_AppIron_authApp(JNIEnv *env, jobject self,
    jobject context, jstring fp, jstring package_name, jstring version_name, jint timeout, jint interval) {
  if (fp == NULL || (*env)->GetStringUTFLength(env, fp) == 0)
    return (*env)->NewStringUTF(env, "1100");
  rounds++;
  snprintf(session_id, sizeof session_id, "S%lx%04lu", (unsigned long) time(NULL), rounds % 10000);
  snprintf(token, sizeof token, "T%08lx%04lu", (unsigned long) time(NULL) ^ 0x5a5a5a5aUL, rounds % 10000);
  return (*env)->NewStringUTF(env, "0000");
}

JNIEXPORT jstring JNICALL Java_com_ixvivia_appiron_android_AppIron_getToken(JNIEnv *env, jobject self) {
  return (*env)->NewStringUTF(env, token);
}

JNIEXPORT jstring JNICALL Java_com_ixvivia_appiron_android_AppIron_getSessionId(JNIEnv *env, jobject self) {
  return (*env)->NewStringUTF(env, session_id);
}

JNIEXPORT jstring JNICALL Java_com_ixvivia_appiron_android_AppIron_getAppIronDeviceId(JNIEnv *env, jobject self,
    jobject context) {
  return (*env)->NewStringUTF(env, "stand-in-device");
}

JNIEXPORT jstring JNICALL Java_com_ixvivia_appiron_android_AppIron_registDevice(JNIEnv *env, jobject self,
    jobject context, jstring user_key, jstring user_value) {
  return (*env)->NewStringUTF(env, "0000");
}

JNIEXPORT jstring JNICALL Java_com_ixvivia_appiron_android_AppIron_internalAuthApp(JNIEnv *env, jobject self,
    jobject context) {
  return (*env)->NewStringUTF(env, "0000");
}
