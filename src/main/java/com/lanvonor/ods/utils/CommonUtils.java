package com.lanvonor.ods.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.network.data.response.ResponseDvcModel;
import com.lanvonor.ods.network.data.response.ResponseGetApplRegInfo;
import com.lanvonor.ods.ui.etc.SessionEndActivity;
import com.lanvonor.ods.ui.etc.data.ApplRegInfo;
import com.lanvonor.ods.ui.webview.WebViewActivity;
import com.lanvonor.ods.ui.webview.WebViewPhoneAuthActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 일반적으로 사용되는 Utility
 */
public class CommonUtils extends com.quariro.mobile.util.CommonUtils {

    @SuppressLint("NewApi")
    private static long getAvailableExternalStorageSize() {
        // 외부 메모리 상태 구하기
        String externalStorageState = Environment.getExternalStorageState();
        long blockSize, availableBlocks;

        if(externalStorageState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            // 외부메모리 상태가 마운트되어있는 상태, 외부메모리가 있는 상태

            // 외부 메모리 경로 알아내기
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            // File 객체를 얻어 실제 외부 메모리에 접근할 수 있게 해주는 클래스
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            // 각각 1)블록 하나의 크기 2) 그 블록의 비어있는(사용가능한) 개수를 의미
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();

            // Free bytes are the block size times the free block count, for example 4096 * 1000 =
            // 4,096,000.
            return blockSize * availableBlocks;
        } else {
            // 외부 메모리 상태가 Mount 되어 있지 않은 상태(외장메모리가 동작하지 않음을 의미)
            return 0;
        }
    }

    public static byte[] bitmapToJpg(Bitmap img, int quality)
    {
        try {
            byte[] imgBuf;

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            img.compress(Bitmap.CompressFormat.JPEG, quality, os);
            imgBuf = os.toByteArray();

            os.close();

            return imgBuf;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 비트맵 이미지 JPG 파일에 맞게 트랜스코딩
     * @param orgImg
     * @param quality
     * @return
     */
    public static Bitmap bitmapToJpgBitmap(Bitmap orgImg, int quality)
    {
        // Round-tripping through JPEG adds compression loss to a new bitmap; the input is not
        // recycled.
        byte[] jpgBitmap = bitmapToJpg(orgImg, quality);
        if (jpgBitmap == null)
            return null;
        else
            return BitmapFactory.decodeByteArray(jpgBitmap, 0, jpgBitmap.length);
    }

    /**
     * Bitmap 이미지를 JPEG 데이터로 변환하여 Byte Array로 만들어 준다. (품질을 100%로 함)
     * @param img
     * @return
     */
    public static byte[] bitmapToPng(Bitmap img)
    {
        try  {
            byte[] imgBuf;

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            img.compress(Bitmap.CompressFormat.JPEG, 100, os);
            imgBuf = os.toByteArray();

            os.close();

            return imgBuf;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static char[] byteArrayToCharArray(byte[] byteArray)
    {
        char[] charArray = new char[byteArray.length];

        for(int i = 0; i < byteArray.length; i++)
            charArray[i] = (char)byteArray[i];

        return charArray;
    }

    public static long bytesToLong(byte[] bytes) {

        // Input must be exactly 8 bytes. More makes put throw BufferOverflowException; fewer makes
        // getLong throw BufferUnderflowException.
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.put(bytes);
        // flip moves the position back to 0 so getLong reads the bytes just written.
        buffer.flip();//need flip
        return buffer.getLong();
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width  = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth  = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) >= reqHeight) && ((halfWidth / inSampleSize) >= reqWidth)) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 이미지 decoding 가능한지 체크하는 메소드
     *
     * @param application
     */
    public static boolean checkDecodeFile(VansApp application, String filePath) {
        boolean ret;
        // The file is decrypted into memory and fully decoded, so memory use matches the image
        // size.
        byte[] imageData = application.getLocalFileManager().decryptFileToMem(filePath);   // 파일 읽어 촬영한 데이터 로딩.
        if(imageData == null) {
            return false;
        }
        // true only when the decrypted bytes decode to a bitmap.
        ret = BitmapFactory.decodeByteArray(imageData, 0, imageData.length) != null;
        return ret;
    }

    public static boolean checkExistFile(String filePath) {
        File file = new File(filePath);

        return file.exists();
    }

    /**
     * 문자열을 바이트 길이 기준으로 자르기 - 2byte 문자 기준(euc-kr)
     * @param maxBytesLen
     * @param orgString
     * @return
     */
    public static String clipEucKRStringBytes(int maxBytesLen, String orgString) {
        return clipStringBytes("euc-kr", maxBytesLen, orgString);
    }

    /**
     * Java의 Character는 UTF-16 규격을 따르므로 UTF-16 규격 범위 내의 문자는 Truncate 되지만
     * UTF-16 규격을 벗어나는 Symbol이나 Emoji는 Truncate 되지 않음.
     * @param maxBytesLen
     * @param orgString
     * @return
     */
    public static String clipStringBytes(int maxBytesLen, String orgString) {
        return clipStringBytes(StandardCharsets.UTF_8.name(), maxBytesLen, orgString);
    }

    /**
     * UTF8이나 EUC-KR 문자인지에 상관없이 Java의 문자수 기반으로 자른다. 단 Java의 문자길이를 초과하는 Symbol이나
     * Emoji같은 문자가 들어갈 경우 장애가 발생할 수 있다.
     * @param maxCharLen
     * @param orgString
     * @return
     */
    public static String clipStringChars(int maxCharLen, String orgString) {
        if (TextUtils.isEmpty(orgString)) {
            return orgString;
        }

        // Length counts UTF-16 units, so a char outside the BMP counts as 2.
        if (orgString.length() <= maxCharLen) {
            return orgString; // 동일
        } else {
            return orgString.substring(0, maxCharLen); // 자르기
        }
    }

    /**
     * Bitmap 객체를 특정 포맷으로 압축한다.(jpeg, png 지원)
     * @param bm
     * @param compressFormat
     * @param quality
     * @return
     * @throws IOException
     */
    public static byte[] compressImageBytes(Bitmap bm, Bitmap.CompressFormat compressFormat, int quality) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(compressFormat, quality, out);
        byte[] compressedData = out.toByteArray();
        out.close();
        return compressedData;
    }

    public static ApplRegInfo convertApplRegInfoResourceToAppRegInfo(ResponseGetApplRegInfo info) {
        ApplRegInfo resultInfo = new ApplRegInfo();
        resultInfo.setRpregType(info.getRpregType());
        resultInfo.setRpreIdNo(info.getRpreIdNo());
        resultInfo.setVanagntId(info.getVanagntId());
        resultInfo.setSex(info.getSex());
        resultInfo.setEprNo(info.getEprNo());
        resultInfo.setBsnsNm(info.getBsnsNm());
        resultInfo.setFrcZipcode(info.getFrcZipcode());
        resultInfo.setFrcAddr(info.getFrcAddr());
        resultInfo.setFrcAddrDetail(info.getFrcAddrDetail());
        resultInfo.setHeadZipcode(info.getHeadZipcode());
        resultInfo.setHeadAddr(info.getHeadAddr());
        resultInfo.setHeadAddrDetail(info.getHeadAddrDetail());
        resultInfo.setRprvNm(info.getRprvNm());
        resultInfo.setOpenDate(info.getOpenDate());
        resultInfo.setBstsNm(info.getBstsNm());
        resultInfo.setBntpNm(info.getBntpNm());
        resultInfo.setTaxYn(info.getTaxYn());
        resultInfo.setSignBoardNm(info.getSignBoardNm());
        resultInfo.setRprvEmadr(info.getRprvEmadr());
        resultInfo.setRprvMpno(info.getRprvMpno());
        resultInfo.setOnhmTlno(info.getOnhmTlno());
        resultInfo.setHandleItem(info.getHandleItem());
        resultInfo.setPhoneNo("");
        resultInfo.setBirth(info.getBirth());
        resultInfo.setTermId(info.getTermId());
        resultInfo.setTaxIdx(info.getTaxIdx());

        return resultInfo;
    }

    /**
     * DP 및 Pixel 변화
     * 가로 및 세로의 변화하는 길이에의 동일 적용을 위해 한 함수로 사용
     * @param dp 변환 값
     * @return return 변환 된 값
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The float cast keeps the ratio fractional. Example: 10dp at 240 dpi gives 10 * 1.5 =
        // 15px.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     *  O2o 장치 리스트를 ^구분패턴 String으로 변환 추출한다.
     *  [{"dvcCode":"KIOSK","imei":"001"},{"dvcCode":"NEWPAY","imei":"002"}] => KIOSK 키타입과 001^[002^...]의 Map 패턴으로.
     *  결과는 Map value가 dvcCode별 구분된 ^구분패턴 imei 리스트가 된다.
     * @param list
     * @return
     */
    public static HashMap<String, String> convertDvcModelResourceListToHashMap(List<ResponseDvcModel> list) {
        HashMap<String, String> map;
        StringBuilder kiosk;
        StringBuilder newpay;
        StringBuilder cat;
        StringBuilder bt;

        map = new HashMap<>();
        kiosk = new StringBuilder();
        newpay = new StringBuilder();
        cat = new StringBuilder();
        bt = new StringBuilder();

        for (ResponseDvcModel o2oModel : list) {
            String dvcCode = o2oModel.getDvcCode();

            if (TextUtils.isEmpty(dvcCode)) {
                continue;
            }

            // Entries are matched on the enum name, but the map keys use getFieldName, so the two
            // may differ.
            if (dvcCode.equals(VansConstants.DvcCode.KIOSK.name())) {
                kiosk.append(o2oModel.getImei()).append("^");
            } else if (dvcCode.equals(VansConstants.DvcCode.NEWPAY.name())) {
                newpay.append(o2oModel.getImei()).append("^");
            } else if (dvcCode.equals(VansConstants.DvcCode.CAT.name())) {
                cat.append(o2oModel.getImei()).append("^");
            } else if (dvcCode.equals(VansConstants.DvcCode.BT.name())) {
                bt.append(o2oModel.getImei()).append("^");
            }
        }

        // All four keys are always present, with "" when no device of that type was seen. Every
        // imei is followed by "^", including the last, for example "001^002^". Codes outside the
        // four types are dropped.
        map.put(VansConstants.DvcCode.KIOSK.getFieldName(), kiosk.toString());
        map.put(VansConstants.DvcCode.NEWPAY.getFieldName(), newpay.toString());
        map.put(VansConstants.DvcCode.CAT.getFieldName(), cat.toString());
        map.put(VansConstants.DvcCode.BT.getFieldName(), bt.toString());

        return map;
    }

    /**
     *  디렉토리의 모든 파일, 디렉토리들을 복사하는 기능
     * @param sourceLocation
     * @param targetLocation
     * @throws IOException
     */
    public static void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }

            String[] children = sourceLocation.list();
            for (int i=0; i<children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {
            copyFile(sourceLocation, targetLocation);
        }
    }

    /**
     * 파일복사시 FileChannel을 사용한다.
     * @param sourceLocation
     * @param targetLocation
     * @throws IOException
     */
    public static void copyFile(File sourceLocation, File targetLocation) throws IOException {
        if (!targetLocation.exists()) {
            // Parent directories are created first because createNewFile fails when the parent is
            // missing.
            targetLocation.getParentFile().mkdirs();
            targetLocation.createNewFile();
        }
        // try-with-resources closes both channels even if the transfer throws. FileOutputStream
        // truncates an existing target.
        try (FileChannel in = new FileInputStream(sourceLocation).getChannel();
             FileChannel out = new FileOutputStream(targetLocation).getChannel()) {
            in.transferTo(0, in.size(), out);
        }
    }

    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // createTempFile adds random characters after the prefix, so two calls in the same second
        // do not collide.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return imageFile;
    }

    /**
     * 랜덤 UUID를 '-' 없이 생성하여 리턴한다
     *
     * @return
     */
    public static String createUUID() {
        // Yields 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 자연스러운 표시를 위한 Bitmap 생성 메소드
     * 촬영 시 확대, 축소 등으로 불규칙적인 픽셀로 인식된 이미지를 일정 크기로 확대하며,
     * 추가로 디스플레이에 맞는 크기로 변환 시 자연스러운 출력을 위함이다.
     *
     * @param context
     * @param imageFilePath
     * @param toDelete
     * @return
     */
    public static Bitmap decodeFixedSizeBitmap(Context context, String imageFilePath, boolean toDelete) {
        Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
        if (bitmap == null) {
            return null;
        } else {
            final int targetDipSize = 80;
            float dpi = context.getResources().getDisplayMetrics().densityDpi;
            // 80dp converted to pixels. Example: at 480 dpi, 480/160*80 = 240px. A 1200x900 bitmap
            // gets sizePer 0.2 and becomes 240x180.
            int targetPxSize = (int)(dpi / DisplayMetrics.DENSITY_DEFAULT * targetDipSize);
            float sizePer = (float)targetPxSize / bitmap.getWidth();
            // 80dp에 해당하는 픽셀 너비에 맞춰 비율대로 크기를 조정한다.
            Bitmap resized = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*sizePer), (int)(bitmap.getHeight()*sizePer), true);
            // The decoded source is freed here; only the scaled copy lives on.
            if (resized != bitmap) {
                bitmap.recycle();
            }

            // The file is deleted only after a successful decode. When decoding fails, the method
            // returns before this point and the file stays.
            if (toDelete) {
                CommonUtils.deleteFile(new File(imageFilePath));
            }

            return resized;
        }
    }

    public static Bitmap decodeSampledBitmapFromFile(byte[] byteArray, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth/outHeight without allocating pixels. It must be
        // switched off again before the real decode, or that decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
    }

    /**
     * 폴더안에 모든 파일들을 삭제하는 기능
     * @param directory
     * @return
     */
    public static boolean deleteDirectory(File directory) {
        if (directory.exists()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return(directory.delete());
    }

    /**
     * 파일, 폴더 삭제 기능
     * @param file
     */
    public static void deleteFile(File file) {
        if(file.exists())
        {
            file.delete();
        }
    }

    /**
     * 숫자이외의 문자값 제거
     * @param str
     * @return
     */
    public static String extractNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String resultStr = str.replaceAll("[^0-9]", "");
        return resultStr;
    }

    public static String getAppVersion(Context context) {
        String version = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 에셋 폴더 내 파일 이름 리스트 추출 함수
     *
     * @param context
     * @param filePathName  assets폴더 내 상위 경로(/포함) (없으면null)
     * @return
     */
    public static String[] getAssetFileList(Context context, String filePathName) {
        AssetManager manager = context.getAssets();
        String[] asset = null;

        try {
            asset= manager.list(filePathName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return asset;
    }

    public static String getAttachImageFilePath(AttachImgFileEntity docImageFilePath) {
        // The modified image path takes priority over the original whenever it is non-empty.
        if (!TextUtils.isEmpty(docImageFilePath.getDocModifiedImageFilePath())) {
            return docImageFilePath.getDocModifiedImageFilePath();
        } else {
            return docImageFilePath.getDocImageFilePath();
        }
    }

    /**
     * 비트맵 이미지 파일 가져오기
     *
     * @param path
     * @return
     */
    public static Bitmap getBitmapImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    // 성별 코드: 1900년대생 1(남)/2(여), 외국인 5/6, 2000년대생 3(남)/4(여), 외국인 7/8
    public static String getGenderCode(int yyyyy_birth, boolean isForeigner, String gender) {
        String gender_code;
        // Example: born 1985, not a foreigner, "M" gives "1". Any gender other than "M" (ignoring
        // case) gets the female code. Years outside 1900..2099 return "".
        if (1900 <= yyyyy_birth && yyyyy_birth <= 1999) {    // 1900년대생 코드
            if(!isForeigner) {
                gender_code = gender.equalsIgnoreCase("M") ? "1" : "2";
            } else {
                gender_code = gender.equalsIgnoreCase("M") ? "5" : "6";
            }
        } else if (2000 <= yyyyy_birth && yyyyy_birth <= 2099) { // 2000년대생 코드
            if(!isForeigner) {
                gender_code = gender.equalsIgnoreCase("M") ? "3" : "4";
            } else {
                gender_code = gender.equalsIgnoreCase("M") ? "7" : "8";
            }
        } else {
            gender_code = "";
        }

        return gender_code;
    }

    public static ArrayList<String> getNumberList(String initStr, int startNum, int endNum) {
        ArrayList<String> numberList;
        int i;

        numberList = new ArrayList<>();
        numberList.add(initStr);

        if(endNum-startNum < 0) {
            return numberList;
        }

        // initStr always comes first, followed by the inclusive range. Example: ("All", 1, 3)
        // gives [All, 1, 2, 3]. When endNum < startNum, only initStr is returned.
        for(i = 0; i <= endNum-startNum; i++){
            numberList.add(String.valueOf(startNum + i));
        }

        return numberList;
    }

    /**
     * VAN사 별 Push 카운트를 저장하는 Preference 키를 반환한다.
     *
     * @param vanCode
     * @return
     */
    public static String getPushPrefKey(String vanCode) {
        String prefKey;

        // Only "SPC", ignoring case, has a key. Every other code returns "".
        if ("SPC".equalsIgnoreCase(vanCode)) {
            prefKey = "PREF_SVAN_PUSH_COUNT";
        } else {
            prefKey = "";
        }

        return prefKey;
    }

    public static Bitmap getResizedImageFromUri(Context aContext, Uri aUri, int aDesiredWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        int width;
        int height;

        try {
            // Resize를 필요로 하는 Width, height를 가져옴
            BitmapFactory.decodeStream(aContext.getContentResolver().openInputStream(aUri), null, options);
            height = options.outHeight;
            width = options.outWidth;
            VanLog.log("i", "getResizedImageFromUri Before Resize w/h : " + width + "/" + height);

            // After the swap, width holds the shorter side, so the target width applies to the
            // shorter edge whatever the orientation.
            if (width > height) {
                int t = height;
                height = width;
                width = t;
            }

            int resizedWidth = width;
            int resizedHeight = height;
            float inScanSize = 1;

            // 원하는 너비에 가장 근접한 크기가 되도록 1.5배씩 줄여가며 inSampleSize를 구한다.
            while (resizedWidth / 1.5 >= aDesiredWidth) {
                resizedWidth = (int) (resizedWidth / 1.5);
                resizedHeight = (int) (resizedHeight / 1.5);
                inScanSize *= 1.5;
            }

            // 구한 inSampleSize로 줄어든 Bitmap 이미지를 획득한다.
            options.inJustDecodeBounds = false;
            // Truncated to int, so a scale of 2.25 becomes 2. The logged resized size is this
            // loop's estimate, not the decoded bitmap's size.
            options.inSampleSize = (int)inScanSize;
            bitmap = BitmapFactory.decodeStream(aContext.getContentResolver().openInputStream(aUri), null, options);
            VanLog.log("i", "getResizedImageFromUri After Resize w/h : " + resizedWidth + "/" + resizedHeight + "/ inSampleSize - " + options.inSampleSize);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 실제 오류가 발생한 exception의 스택 트레이스를 반환한다.
     * 디버깅 로그를 위한 로거에서 사용한다.
     *
     * @param throwable
     * @return
     */
    public static String getStackTrace(Throwable throwable ) {
        // Null input returns "", never null.
        if (throwable == null) {
            return "";
        }

        StringWriter sw= new StringWriter();
        PrintWriter  out = new PrintWriter( sw );
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            t.printStackTrace(out);
        }
        String trace = sw.toString();

        out.close();

        return trace;
    }

    public static void goToSessionEndActivity(Context context, boolean isSavable) {
        Intent intent = new Intent(context, SessionEndActivity.class);
        intent.putExtra("intent_savable_temp", isSavable);
        // NEW_TASK is required when context is not an Activity, for example the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goToWebViewActivity(Context context, String urlpath) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("intent_web_url_path", urlpath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goToWebViewPhoneAuthActivity(Context context, String urlpath) {
        Intent intent = new Intent(context, WebViewPhoneAuthActivity.class);
        intent.putExtra("intent_web_url_path", urlpath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * App Level Package 설치 기능
     *
     * @param context
     * @param apkFilePath
     */
    public static void installAPK(Context context, String apkFilePath) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(new File(apkFilePath));
            } else {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkFilePath));
            }
            // 기본 값 지정
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The installer needs this grant to read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDebugMode(Context context) {
        int appFlags = context.getApplicationInfo().flags;
        // FLAG_DEBUGGABLE reflects the build's debuggable setting.
        return (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isFileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 다운로드에 필요한 메모리가 충분한가에 대한 Long형 Bool 반환 메소드
     *
     * @param downloadFileSize
     * @return
     */
    public static boolean isMemoryAvailable(long downloadFileSize) {
        long reserveSize = 1024 * 1024 * 50;    // 최소 여유 메모리 50 MB
        long avail = getAvailableExternalStorageSize();
        // Requires room for the download plus a 50 MB reserve (52,428,800 bytes). Example: 100 MB
        // free and a 40 MB file leave 10 MB, so the result is true. Unmounted storage reports 0
        // and always yields false.
        return avail > 0 ? (avail - downloadFileSize - reserveSize) > 0 : false;
    }

    public static void launchGooglePlayStore(Context context, String packageName) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + packageName));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 정수를 바이트 배열로 변환
     */
    public static byte[] longToBytes(long x) {

        // ByteBuffer defaults to big-endian, so 0x0102 becomes 00 00 00 00 00 00 01 02.
        // bytesToLong reads the same order back.
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(x);
        return buffer.array();
    }

    /**
     * 이동을 하기위해서는 copy기능 구현 및 copy된 대상 Source를 전체적으로 지워줘서 move 하는것처럼 보이게함.(이때 폴더는 유지 대상에서 제외한다.)
     * @param sourceLocation
     * @param targetLocation
     * @throws IOException
     */
    public static void moveDirectory(File sourceLocation, File targetLocation) throws IOException {
        copyDirectory(sourceLocation, targetLocation);
        // Removes the whole source tree, including the source directory itself.
        deleteDirectory(sourceLocation);
    }

    public static void moveFile(File sourceLocation, File targetLocation) throws IOException {
        // Copy first, then delete. If the copy throws, the source is left in place.
        copyFile(sourceLocation, targetLocation);
        deleteFile(sourceLocation);
    }

    /**
     *  파일들을 대상 폴더로 이동하고 이동된 경로 리스트를 반환
     * @param targetDirPath
     * @param originFilePathList
     * @throws IOException
     */
    public static ArrayList<String> moveFiles(String targetDirPath, ArrayList<String> originFilePathList) throws IOException {
        File targetDir = new File(targetDirPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        File originFile;
        File targetFile;
        ArrayList<String> resultPathList = new ArrayList<>();

        for (int i=0; i<originFilePathList.size(); i++) {
            originFile = new File(originFilePathList.get(i));
            // The index prefix keeps files with the same name from different folders apart, for
            // example 0_a.jpg and 1_a.jpg. The result list follows the input order.
            targetFile = new File(targetDirPath + "/" + i + "_" + originFile.getName());
            CommonUtils.moveFile(originFile, targetFile);
            resultPathList.add(targetFile.getAbsolutePath());
        }

        return resultPathList;
    }

    /**
     * long을 바이트 배열에 넣기
     *
     * @param arryByte
     * @param num
     */
    public static void putLongToBytes(byte[] arryByte, long num) {
        byte[] numbyte = longToBytes(num);
        int i, len;
        int empLen;

        // empLen is the number of leading positions before the 8 long bytes. Example: a 10-byte
        // array gives empLen 2, and indices 2..9 receive the big-endian value. An array shorter
        // than 8 gives empLen 0, and only the first array-length bytes of the long are copied.
        empLen = arryByte.length >= numbyte.length ? arryByte.length - numbyte.length : 0;

        for (i = 0; i < (empLen - 1); i++)
            arryByte[i] = 0x00; /// 00:00000000 vs 30:00110000

        len = arryByte.length;
        for (i = empLen; i < len; i++)
            arryByte[i] = numbyte[i - empLen];
    }

    /**
     * 문자열을 UTF-8 형식의 바이트 배열에 넣는다.
     *
     * @param arryByte
     * @param str
     */
    public static void putStringToBytes(byte[] arryByte, String str) {
        putStringToBytes(arryByte, str, "UTF-8");
    }

    /**
     * 문자열을 바이트로 변환 - 디폴트 utf-8
     *
     * @param arryByte
     * @param str
     */
    public static void putStringToBytes_old(byte[] arryByte, String str) {
        byte[] strbyte;
        int i, len;

        if(str == null) {
            str = "";
        }

        strbyte = str.getBytes();
        // Uses the platform default charset. Bytes past the string are filled with spaces (0x20).
        len = arryByte.length >= strbyte.length ? strbyte.length : arryByte.length;
        for (i = 0; i < len; i++) arryByte[i] = strbyte[i];
        for (; i < arryByte.length; i++) arryByte[i] = 0x20; //((byte) ' ');
    }

    /**
     * File to byte[]
     * @param file 읽을 File 변수
     * @return byte[] 형태의 File data
     */
    public static byte[] readFile(File file){
        int size = (int)file.length();
        byte[] bytes = new byte[size];

        try {
            BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));
            stream.read(bytes, 0, bytes.length);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 비트맵 이미지 메모리 해제
     *
     * @param bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Guarded so a null or already recycled bitmap is skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void renameFile(File directory, String fileName, String name) {

        if(directory.exists()) {
            File fileSrc = new File(directory,fileName);
            File fileDes = new File(directory,name);

            if(fileSrc.exists()){
                fileSrc.renameTo(fileDes);
            }
        }
    }

    /**
     * Tablet 기기에서 너무 큰 이미지를 처리할 경우 OOM이 자주 발생하여 이미지 사이즈 축소에 사용하는 Bitmap 조절 메소드
     * 해당 메소드를 활용하여 사이즈 축소 시 주의사항은 필수이니 반드시 읽어주기 바람.
     * 1. 무조건 필요하다 생각되는 부분이 아닐경우 사용하지 않는다.
     * 2. 사이즈를 변경햐여야 할 경우, 이곳을 사용하지 않고 활용할 수 있는 방법을 찾아본다.
     * 3. 불가피하게 이 메소드를 사용할 경우엔 메뉴 별, 자동 제어등,
     *    Auto하게 메모리 관리를 할 수 있는 방법을 찾아본다.
     * 4. 이 메소드로 Return 된 값 (destBitmap)은 다 사용한 뒤,
     *    reycleBitmap을 사용하여 메모리를 비워주는 작업을 필수로 한다. (스레드 등 활용)
     *
     * @param origBitmap
     * @param bmWidth
     * @return
     */
    public static Bitmap resizeBitmapByWidth(Bitmap origBitmap, int bmWidth) {
        Bitmap destBitmap = null;
        int origWidth = origBitmap.getWidth();
        int origHeight = origBitmap.getHeight();
        VanLog.log("i", "resizeBitmapByWidth Before Resize w/h : " + origWidth + "/" + origHeight);

        // Swaps so origWidth is the shorter side and origHeight the longer one. The scaled result
        // has bmWidth as its shorter side and keeps the original orientation.
        if(origWidth > origHeight) {
            int t1 = origWidth;
            origWidth = origHeight;
            origHeight = t1;
        }

        if (origWidth > bmWidth) {
            int destWidth = bmWidth;
            // Multiplying before dividing keeps integer precision. Example: 4000x3000 with bmWidth
            // 1000 swaps to 3000/4000, giving 4000*1000/3000 = 1333 for the longer side: 1333x1000.
            int destHeight = origHeight * bmWidth / origWidth;
            boolean landscape = origBitmap.getWidth() > origBitmap.getHeight();
            destBitmap = Bitmap.createScaledBitmap(origBitmap, landscape ? destHeight : destWidth, landscape ? destWidth : destHeight, true);
            // The input is recycled only when it was scaled. Otherwise the same object is
            // returned, so callers must not touch origBitmap afterwards in either case.
            origBitmap.recycle();
        } else {
            destBitmap = origBitmap;
        }

        VanLog.log("i", "resizeBitmapByWidth After Resize w/ : " + destBitmap.getWidth() + "/" + destBitmap.getHeight());

        return destBitmap;
    }

    public static File saveBitmapFile(Bitmap bitmap, File directory, String fileName, Bitmap.CompressFormat format, int quality) {
        File file = new File(directory, fileName);

        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            VanLog.log("e", "Fail to save bitmap file.");
            return null;
        }

        return file;
    }

    /**
     *  비트맵으로부터 jpeg 파일 생성
     * @param bitmap
     * @param dirPath
     * @param fileName
     * @throws IOException
     */
    public static void saveJpegFile(Bitmap bitmap, String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }

        FileOutputStream os = new FileOutputStream(dirPath + "/" + fileName);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        os.close();
    }

    /**
     *  비트맵으로부터 png 파일 생성
     * @param bitmap
     * @param dirPath
     * @param fileName
     * @throws IOException
     */
    public static void savePngFile(Bitmap bitmap, String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }

        FileOutputStream os = new FileOutputStream(dirPath + "/" + fileName);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
    }

    public static boolean writeFile(byte[] fileData, String outTifFilePath) {
        File outFile = new File(outTifFilePath);

        // An existing target is deleted before writing. Parent directories are created only when
        // the target does not exist.
        if(outFile.exists())
        {
            outFile.delete();
        }
        else if (!outFile.getParentFile().exists())
        {
            outFile.getParentFile().mkdirs();
        }

        try {
            FileOutputStream fos = new FileOutputStream(outFile);
            fos.write(fileData);
            fos.close();
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 문자열을 지정한 charset의 바이트 길이 기준으로 자르기
     * @param charSet
     * @param maxBytesLen
     * @param orgString
     * @return
     */
    public static String clipStringBytes(String charSet, int maxBytesLen, String orgString) {
        String clippedString;

        // Null and empty input both return "", never null.
        if((orgString == null) || orgString.length() == 0)
            return "";

        // An unknown or null charset name falls back to UTF-8, so getBytes does not throw for that
        // reason.
        if(charSet == null || !Charset.isSupported(charSet)) {
            charSet = StandardCharsets.UTF_8.name();
        }

        clippedString = orgString;
        try {
            // 현재 길이가 요청된 길이에 맞는지 확인
            if(clippedString.getBytes(charSet).length <= maxBytesLen)
                return clippedString;

            // 마지막 문자를 하나 잘라 다시 확인
            return clipStringBytes(charSet, maxBytesLen, clippedString.substring(0, clippedString.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clippedString;
    }

    /**
     * byte[] 이미지 파일 가져오기
     *
     * @param byteImage
     * @return
     */
    public static Bitmap getBitmapImage(byte[] byteImage) {
        return BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
    }

    /**
     * 문자열을 바이트 배열에 넣기
     * 문자열 길이가 바이트 배열에 비해 클 경우 잘라서 넣는다.
     * 문자열 길이가 바이트 배열에 비해 작을 경우, 채워서 넣고,
     *            바이트 배열이 더 뒷부분은 공백으로 채우기.
     * @param arryByte
     * @param str
     * @param charSet "Shift_JIS", "EUC-JP", "UTF-8"
     */
    public static void putStringToBytes(byte[] arryByte, String str, String charSet) {
        byte[] strByte;
        int srcLen;    //문자2 + 바이트1로 처리해야 함.

        //null 처리부터!!
        if (str == null) {
            str = "";
        }

        try {
            srcLen = str.getBytes(charSet).length;
            if (srcLen > arryByte.length) {
                // Drops one char at a time from the end until the encoded length fits. An empty
                // string encodes to 0 bytes, so the loop always ends.
                while (srcLen > arryByte.length) {
                    str = str.substring(0, str.length() - 1);
                    srcLen = str.getBytes(charSet).length;
                }
            }


            // String.format pads with spaces to the array length in chars, not bytes, so multibyte
            // text can encode longer than the array and only the first arryByte.length bytes are
            // copied. Example: a 6-byte array and "가나" in EUC-KR give "가나" plus four spaces, which
            // is 8 bytes. The first 6 bytes are copied: "가나" and two spaces.
            strByte = String.format("%-" + arryByte.length + "s", str).getBytes(charSet);
            srcLen = strByte.length;
            if (srcLen <= arryByte.length) {
                System.arraycopy(strByte, 0, arryByte, 0, srcLen);
            } else {
                System.arraycopy(strByte, 0, arryByte, 0, arryByte.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bitmap 크기를 조정하는 메소드
     * 자연 스러운 화면구성을 보기 위해 촬영, 카메라 등으로 부터 얻은 Bitmap의 Size를 조절하기 위함
     *
     * @param context
     * @param bitmap
     */
    public static Bitmap decodeFixedSizeBitmap(Context context, Bitmap bitmap) {
        int targetDipSize = 80;
        float dpi;
        int targetPxSize;
        float sizePer;
        Bitmap resized;

        // 80dp에 해당하는 픽셀 너비에 맞춰 비율대로 크기를 조정한다.
        dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Same 80dp width rule as the file overload. The caller's bitmap is recycled at the end of
        // this method unless it is itself returned, and must not be used afterwards.
        targetPxSize = (int)(dpi/DisplayMetrics.DENSITY_DEFAULT * targetDipSize);
        sizePer = (float)targetPxSize / bitmap.getWidth();
        resized = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*sizePer), (int)(bitmap.getHeight()*sizePer), true);
        if (resized != bitmap) {
            bitmap.recycle();
        }

        return resized;
    }

    public static String nullToBlank(String str) {
        return str == null ? "" : str;
    }
}
