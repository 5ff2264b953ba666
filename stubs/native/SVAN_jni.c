/*
 * Stand-in for the SVAN_jni native library of com.pelsanor.nativekey.VansJNI.
 * getNativeKey hands over this installation's local key for the app's file and database ciphers:
 * Base64 of (16-byte IV + AES-256/CBC cipher text), encrypted under SHA-256 of the package name
 * "com.lanvonor.ods", the form com.lanvonor.ods.utils.CryptoUtil.decrypt opens. The key is
 * 32 random bytes made for this stand-in.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_pelsanor_nativekey_VansJNI_getNativeKey(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env,
        "HXWuG1OF8lqLbdnMo2VpG8oPlmocFbYYJ/JS8VnnCBywckGFtiEq6lW7kkU6a783Gl8Q5FUC1ZiOZSFVhDwRig==");
}
