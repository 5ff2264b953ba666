/*
 * Holds process-wide static settings and a debug-only helper that logs memory figures. The
 * settings are a module support mode, a module choice, a debug switch and an HMAC algorithm
 * constant. memoryStatusPrint logs nothing unless debug is true. When it is, it logs the Java
 * runtime's free, max and total memory and the native heap sizes, then a used/total pair whose
 * source depends on the API level.
 */
package com.quarira.transkey;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.me.zhanghai.android.patternlock.c;
import com.quarira.transkey.crypto.CipherProvider;

public  class Global {
    public static final String majorVersion = "";
    public static final String minorVersion = "";
    public static final String patchVersion = "";

    public static int CMVP_MODULE_SUPPORT_MODE;

    public static int useModule;

    /**
     * Defaults to false, so memoryStatusPrint does nothing until a caller sets it.
     */
    public static boolean debug = false;

    public static final int HMAC_ALGORITHM = 0;


    public static void memoryStatusPrint(Context context)
    {
        if(debug) {
            Log.d(c.E(""), CipherProvider.decode("") + Runtime.getRuntime().freeMemory());
            Log.d(c.E(""), CipherProvider.decode("") + Runtime.getRuntime().maxMemory());
            Log.d(c.E(""), CipherProvider.decode("") + Runtime.getRuntime().totalMemory());

            Log.d(c.E(""), CipherProvider.decode("") + Debug.getNativeHeapFreeSize());
            // Dividing by 1024*1024 gives whole megabytes, truncated; 5,500,000 allocated bytes
            // logs 5.
            Log.d(c.E(""), CipherProvider.decode("") + Debug.getNativeHeapAllocatedSize() / (1024 * 1024));
            Log.d(c.E(""), CipherProvider.decode("") + Debug.getNativeHeapSize() / 1048576L);
            long used;
            long total;
            // Below API 11, total is the ActivityManager memory class and used is the native heap
            // allocation; from 11 on, both come from the Java Runtime.
            if (Build.VERSION.SDK_INT < 11) {// 11이전 버전
                ActivityManager activityManager = (ActivityManager) context.getSystemService(c.E(""));

                // dalvik 힙사이즈 가져오기
                total = activityManager.getMemoryClass();

                // 실제 사용중인 메모리 - 프로세스가 소요하고 있는 메모리
                used = Debug.getNativeHeapAllocatedSize();

            } else {// 11이상 버전
                total = Runtime.getRuntime().totalMemory();
                // Used is the Java heap's total minus its free part; a total of 64,000,000 with
                // 20,000,000 free gives 44,000,000.
                used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

            }
            Log.d(CipherProvider.decode(""), c.E("") + used + CipherProvider.decode("") + total);


            Log.d(c.E(""), CipherProvider.decode(""));
        }
    }
}
