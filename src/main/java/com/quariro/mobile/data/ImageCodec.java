/*
 * Wraps a native image-processing binding in a lazily created singleton that converts images
 * between formats from files, byte arrays or Android bitmaps. It also recolours pages, builds fax
 * images, merges TIFF data and inserts TIFF tags. Most in-memory operations follow the same two
 * steps: a native call fills a three-slot long array describing its result, then
 * getImageByInfo_Mem copies that result into a Java byte array sized from slot 1. Tag insertion
 * chains two addTiffTag calls, so the second tag is written into the image the first call
 * returned. The native libraries are loaded once, in the constructor, and the outcome is kept in
 * loaded.
 */
package com.quariro.mobile.data;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.quariro.android.codec.ImageIOJNI;
import com.quariro.mobile.tag.CDrawObj;
import com.quariro.mobile.tag.CDrawRect;
import com.quariro.mobile.tag.CJTDrawDoc;
import com.quariro.mobile.tag.InvalidInziAnnotationFormatException;
import com.quariro.mobile.tag.LittleEndianDataOutput;
import com.quariro.mobile.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * <center><h2>이미지 정보에 접속하는 API를 제공한다.</h2></center>
 */
class ImageCodec extends ImageIOJNI {
    /**
     * Within this class only FORMAT_ONE is used, as the fixed target type in convertFormatFile.
     */
    public static final int FORMAT_ONE = 1;
    public static final int FORMAT_TWO = 2;
    public static final int FORMAT_THREE = 3;

    /**
     * These tag ids are used as a pair: the A tag carries the payload bytes and the B tag carries
     * that payload's length.
     */
    private static final int EMBED_TAG_A = 302;
    private static final int EMBED_TAG_B = 303;

    /**
     * The same pairing as the embed tags, used by the annotation and draw-document paths.
     */
    private static final int ANNOTATION_TAG_A = 308;
    private static final int ANNOTATION_TAG_B = 309;

    /**
     * The field initializer of loaded runs before this constructor body, so the result of the
     * library load is the value that stays.
     */
    private ImageCodec() {
        this.loaded = loadNativeLibraries();
    }

    /**
     * The holder class is initialized on first access, so the native libraries load on the first
     * call here and only once per class loader.
     */
    public static ImageCodec getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Passes FORMAT_ONE straight through as the target type, with zeros for every other option.
     * This skips the range check in convertFormatFileSimple, which would reject 1 because it adds
     * one to the caller's value.
     */
    public int convertFormatFile(String fileNameIn, String fileNameOut) {
        return convertFormat_FILE(
                fileNameIn,
                FORMAT_ONE,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                fileNameOut);
    }

    public int convertFormatFileSimple(String fileNameIn, int to, int compression, double quality, String fileNameOut) {
        // The caller's target is shifted by one, so only to = 1..3 (imgInt 2..4) is accepted. For
        // example, to = 0 gives imgInt 1 and returns -15.
        int imgInt = to + 1;
        if (1 < imgInt && imgInt < 5) {
            double zipQuality = 0;
            int qualityInt = 0;
            // Integer-quality path: quality is clamped to 1..100 and truncated, so 150 becomes 100
            // and 55.9 becomes 55.
            if (imgInt == 2 || (imgInt == 4 && compression == 7)) {
                qualityInt = (int) Math.min(100, Math.max(1, quality));
            } else if (imgInt == 3 || (imgInt == 4 && (compression == 34712 || compression == 34713))) {
                // Fractional-quality path: quality is clamped to 0..1 and then divided by the
                // second value reported for page 1 of the input, so 0.5 with a value of 8 gives
                // 0.0625. Because this is double division, a reported 0 yields Infinity or NaN
                // rather than an exception.
                zipQuality = Math.min(1, Math.max(0, quality));
                long[] newColor = new long[2];
                getPageColorFormat_FILE(fileNameIn, 1, newColor);
                zipQuality = zipQuality / newColor[1];
            } else {
                // imgInt 4 combined with any compression other than the three listed values ends
                // up here.
                return -15;
            }

            // Only one of zipQuality and qualityInt is set on each path, and the other stays 0.
            return convertFormat_FILE(fileNameIn, imgInt, compression, 0, zipQuality, qualityInt, 0, 0, 0, fileNameOut);
        } else {
            return -15;
        }
    }

    /**
     * Applies the same validation and quality mapping as convertFormatFileSimple, and also
     * forwards version, enableTag, fillOrder and tileWidth to the native call.
     */
    public int convertFormatFileWithTags(String fileNameIn, int to, int compression, double quality, String fileNameOut, int version, int enableTag, int fillOrder, int tileWidth) {
        int imgInt = to + 1;
        if (1 < imgInt && imgInt < 5) {
            double zipQuality = 0;
            int qualityInt = 0;
            if (imgInt == 2 || (imgInt == 4 && compression == 7)) {
                qualityInt = (int) Math.min(100, Math.max(1, quality));
            } else if (imgInt == 3 || (imgInt == 4 && (compression == 34712 || compression == 34713))) {
                zipQuality = Math.min(1, Math.max(0, quality));
                long[] newColor = new long[2];
                getPageColorFormat_FILE(fileNameIn, 1, newColor);
                zipQuality = zipQuality / newColor[1];
            } else {
                return -15;
            }

            return convertFormat_FILE(fileNameIn, imgInt, compression, version, zipQuality, qualityInt, enableTag, fillOrder, tileWidth, fileNameOut);
        } else {
            return -15;
        }
    }

    /**
     * This in-memory converter returns the converted bytes, or null on any rejection or native
     * failure.
     */
    public byte[] convertFormatMem(byte[] imageData, int to, int compression, double quality) {
        long[] imageInfo = new long[3];
        int err;
        int imgInt = to + 1;
        if (1 < imgInt && imgInt < 5) {
            if (imgInt == 2 || (imgInt == 4 && compression == 7)) {
                quality = Math.min(100, Math.max(1, quality));
                // On this path the clamped quality is passed as an int, and the fractional slot is
                // 0.
                err = convertFormat_Mem(imageData, imageData.length, imgInt,
                        compression, 0, 0, (int) quality, 0, 0, 0, imageInfo);
            } else if (imgInt == 3 || (imgInt == 4 && (compression == 34712 || compression == 34713))) {
                quality = Math.min(1, Math.max(0, quality));
                long[] newColor = new long[2];
                getPageColorFormat_Mem(imageData, imageData.length, 1, newColor);
                quality = quality / newColor[1];
                err = convertFormat_Mem(imageData, imageData.length, imgInt,
                        compression, 0, quality, 0, 0, 0, 0, imageInfo);
            } else {
                err = -15;
            }
        } else {
            err = -15;
        }
        // The status is logged at error level on every call, including successful ones.
        CommonUtils.log("e", "|error = " + err + "|");
        if (err != 0)
            return null;
        // A result is accepted only when slot 0 is nonzero, slot 1 (the byte size) is positive and
        // slot 2 matches the requested imgInt. Otherwise null is returned.
        if (!(imageInfo[0] == 0 || imageInfo[1] <= 0 || imageInfo[2] != imgInt)) {
            byte[] imageBytes = new byte[(int) imageInfo[1]];
            // The copy status is only logged, and the array is returned whatever that status is.
            int err2 = getImageByInfo_Mem(imageInfo, imageBytes);
            CommonUtils.log("e", "|error2 = " + err2 + "|");
            return imageBytes;
        }
        return null;
    }

    /**
     * Behaves like convertFormatMem, and also forwards version, enableTag, fillOrder and tileWidth
     * on both quality paths.
     */
    public byte[] convertFormatMemWithTags(byte[] imageData, int to, int compression, double quality, int version, int enableTag, int fillOrder, int tileWidth) {
        long[] imageInfo = new long[3];
        int err;
        int imgInt = to + 1;
        if (1 < imgInt && imgInt < 5) {
            if (imgInt == 2 || (imgInt == 4 && compression == 7)) {
                quality = Math.min(100, Math.max(1, quality));
                err = convertFormat_Mem(imageData, imageData.length, imgInt,
                        compression, version, 0, (int) quality, enableTag, fillOrder, tileWidth, imageInfo);
            } else if (imgInt == 3 || (imgInt == 4 && (compression == 34712 || compression == 34713))) {
                quality = Math.min(1, Math.max(0, quality));
                long[] newColor = new long[2];
                getPageColorFormat_Mem(imageData, imageData.length, 1, newColor);
                quality = quality / newColor[1];
                err = convertFormat_Mem(imageData, imageData.length, imgInt,
                        compression, version, quality, 0, enableTag, fillOrder, tileWidth, imageInfo);
            } else {
                err = -15;
            }
        } else {
            err = -15;
        }
        CommonUtils.log("e", "|error = " + err + "|");
        if (err != 0)
            return null;
        if (!(imageInfo[0] == 0 || imageInfo[1] <= 0 || imageInfo[2] != imgInt)) {
            byte[] imageBytes = new byte[(int) imageInfo[1]];
            int err2 = getImageByInfo_Mem(imageInfo, imageBytes);
            CommonUtils.log("e", "|error2 = " + err2 + "|");
            return imageBytes;
        }
        return null;
    }

    /**
     * Bitmap input works without querying the source's colour values. Instead, the fractional path
     * divides by a fixed 24, so 0.6 becomes 0.025.
     */
    public byte[] convertBitmap(Bitmap inputImage, int to, int compression, double quality) {
        long[] imageInfo = new long[3];
        int err;
        int imgInt = to + 1;
        if (1 < imgInt && imgInt < 5) {
            if (imgInt == 2 || (imgInt == 4 && compression == 7)) {
                quality = Math.min(100, Math.max(1, quality));
                err = convertFormat_Mem_fromAndroidBitmap(inputImage, imgInt,
                        compression, (int) quality, imageInfo);
            } else if (imgInt == 3 || (imgInt == 4 && (compression == 34712 || compression == 34713))) {
                quality = Math.min(1, Math.max(0, quality));
                quality /= 24.0;
                err = convertFormat_Mem_fromAndroidBitmap(inputImage, imgInt,
                        compression, quality, imageInfo);
            } else {
                err = -15;
            }
        } else {
            err = -15;
        }
        CommonUtils.log("e", "|error = " + err + "|");
        if (err != 0)
            return null;
        if (!(imageInfo[0] == 0 || imageInfo[1] <= 0 || imageInfo[2] != imgInt)) {
            byte[] imageBytes = new byte[(int) imageInfo[1]];
            int err2 = getImageByInfo_Mem(imageInfo, imageBytes);
            CommonUtils.log("e", "|error2 = " + err2 + "|");
            return imageBytes;
        }
        return null;
    }

    /**
     * Behaves like convertBitmap but calls the Ex native variant, which also takes version,
     * enableTag and fillOrder. There is no tile width here.
     */
    public byte[] convertBitmapWithTags(Bitmap inputImage, int to, int compression, double quality, int version, int enableTag, int fillOrder) {
        long[] imageInfo = new long[3];
        int err;
        int imgInt = to + 1;
        if (1 < imgInt && imgInt < 5) {
            if (imgInt == 2 || (imgInt == 4 && compression == 7)) {
                quality = Math.min(100, Math.max(1, quality));
                err = convertFormat_Mem_fromAndroidBitmapEx(inputImage, imgInt,
                        compression, (int) quality, version, enableTag, fillOrder, imageInfo);
            } else if (imgInt == 3 || (imgInt == 4 && (compression == 34712 || compression == 34713))) {
                quality = Math.min(1, Math.max(0, quality));
                quality /= 24.0;
                err = convertFormat_Mem_fromAndroidBitmapEx(inputImage, imgInt,
                        compression, quality, version, enableTag, fillOrder, imageInfo);
            } else {
                err = -15;
            }
        } else {
            err = -15;
        }
        CommonUtils.log("e", "|error = " + err + "|");
        if (err != 0)
            return null;
        if (!(imageInfo[0] == 0 || imageInfo[1] <= 0 || imageInfo[2] != imgInt)) {
            byte[] imageBytes = new byte[(int) imageInfo[1]];
            int err2 = getImageByInfo_Mem(imageInfo, imageBytes);
            CommonUtils.log("e", "|error2 = " + err2 + "|");
            return imageBytes;
        }
        return null;
    }

    /**
     * Writes tagData as the EMBED_TAG_A payload, with its byte count, then records that count in
     * EMBED_TAG_B.
     */
    public byte[] embedTiffTag(byte[] imageData, byte[] tagData) {
        int[] tagInfo = new int[2];
        tagInfo[0] = 1;
        tagInfo[1] = tagData.length;

        imageData = addTiffTag(imageData, EMBED_TAG_A, tagInfo, tagData);

        // A null from the first insertion stops the chain, so the second tag is never added to a
        // failed image.
        if (imageData == null)
            return null;

        tagInfo[0] = 4;
        tagInfo[1] = 1;
        // The length goes in as four bytes, least significant first, so a 300-byte payload is
        // stored as 2C 01 00 00.
        return addTiffTag(imageData, EMBED_TAG_B, tagInfo, toBigEndianBytes(tagData.length));
    }

    /**
     * tagData must hold at least four ints; fewer causes ArrayIndexOutOfBoundsException. Each int
     * fills four bytes of the 16-byte header, at offsets 0, 4, 8 and 12.
     */
    public byte[] embedHeaderAndAddTag(byte[] imageData, int[] tagData) {
        byte[] headerBytes = new byte[16];

        System.arraycopy(toBigEndianBytes(tagData[0]), 0, headerBytes, 0x0, 4);
        System.arraycopy(toBigEndianBytes(tagData[1]), 0, headerBytes, 0x4, 4);
        System.arraycopy(toBigEndianBytes(tagData[2]), 0, headerBytes, 0x8, 4);
        System.arraycopy(toBigEndianBytes(tagData[3]), 0, headerBytes, 0xc, 4);

        int[] tagInfo = new int[2];
        // 0xb5 is 181, which equals 97 + 16 + 68: the prefix, this 16-byte header and the suffix
        // that addTiffTagWithHeader assembles. Changing the header size requires changing this
        // value too.
        int annotationTagSize = 0xb5;
        tagInfo[0] = 1;
        tagInfo[1] = annotationTagSize;

        imageData = addTiffTagWithHeader(imageData, ANNOTATION_TAG_A, tagInfo, headerBytes);
        if (imageData == null)
            return null;


        tagInfo[0] = 4;
        tagInfo[1] = 1;
        // The second annotation tag stores the 181-byte size in the same least-significant-first
        // form, as B5 00 00 00.
        return addTiffTag(imageData, ANNOTATION_TAG_B, tagInfo, toBigEndianBytes(annotationTagSize));
    }

    /**
     * Serializes one rectangle object per Rect into a draw document, then stores it in the image
     * with the same two-tag pattern as embedTiffTag, using the annotation tag ids. An empty list
     * still produces a document with no objects.
     */
    public byte[] buildDrawDocument(byte[] imageData, List<Rect> rectangles) {
        byte[] drawData = null;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            CJTDrawDoc docObj = new CJTDrawDoc();
            docObj.setViewerModuleVersion("3, 0,10, 1");
            for (Rect rect : rectangles) {
                // Rect corners are passed in left, top, right, bottom order to match setPosition.
                docObj.addObject(makeRectObject(rect.left, rect.top, rect.right, rect.bottom));
            }
            // The document is serialized little-endian into the in-memory stream, and drawData is
            // taken only after this write completes.
            docObj.write(new LittleEndianDataOutput(bos));

            drawData = bos.toByteArray();
        } catch (IOException e) {
            // Failures are printed only in debug builds, and otherwise pass without a log entry.
            if (MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
        } catch (InvalidInziAnnotationFormatException e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
        }

        int[] tagData = new int[2];
        tagData[0] = 1;
        // The tag count is the serialized document's byte length.
        tagData[1] = drawData.length;

        imageData = addTiffTag(imageData, ANNOTATION_TAG_A, tagData, drawData);
        if (imageData == null) {
            return null;
        }

        tagData[0] = 4;
        tagData[1] = 1;
        return addTiffTag(imageData, ANNOTATION_TAG_B, tagData, toBigEndianBytes(drawData.length));
    }

    /**
     * Returns the whole file as bytes, or null if the name is null or anything fails.
     */
    public byte[] readFileBytes(String fileName) {
        if (fileName == null)
            return null;
        byte[] byteArray = null;
        try {
            // A missing file makes getFileLength return -1, so this allocation throws
            // NegativeArraySizeException, which is caught and turned into null.
            byteArray = new byte[(int) getFileLength(fileName)];
            FileInputStream inFile = new FileInputStream(fileName);
            // The buffer is filled by a single read call.
            inFile.read(byteArray, 0, byteArray.length);
            inFile.close();
        } catch (Exception e) {
            byteArray = null;
        }
        return byteArray;
    }

    /**
     * Creates or truncates outFileName and writes all of fileData into it. Returns true only if
     * the write and close both finish.
     */
    public boolean writeFileBytes(byte[] fileData, String outFileName) {
        if (outFileName == null)
            return false;
        boolean result = false;
        try {
            FileOutputStream oFile = new FileOutputStream(outFileName);
            oFile.write(fileData, 0, fileData.length);
            oFile.close();
            result = true;
        } catch (SecurityException | IndexOutOfBoundsException | NullPointerException | IOException e) {
            result = false;
        }

        return result;
    }

    /**
     * Returns -1 for a null path, a nonexistent file or any exception, and otherwise returns
     * File.length().
     */
    public long getFileLength(String filePath) {
        long result = -1;
        if (filePath == null)
            return -1;

        try {
            File judgeFile = new File(filePath);
            if (!judgeFile.exists())
                return -1;
            result = judgeFile.length();
        } catch (Exception e) {
            result = -1;
        }

        return result;
    }

    /**
     * 이미지 색상 타입을 변환하는 API이다.
     */
    @Override
    public int changeColor_FILE(String filePath, int currentPageNumber, int imageProcessFlag, String outFilePath, double whiteLevel, int blackLevel, int brightness) {
        return super.changeColor_FILE(filePath, currentPageNumber, imageProcessFlag, outFilePath, whiteLevel, blackLevel, brightness);
    }

    /**
     * 파일에 팩스 이미지 형식으로 변환하는 API 이다.
     */
    @Override
    public int generateFaxImage_FILE(String filePath, int imageType, int currentPage, String outFilePath) {
        return super.generateFaxImage_FILE(filePath, imageType, currentPage, outFilePath);
    }

    /**
     * 변환된 이미지 Byte 배열를 반환하는 API 이다.
     */
    public byte[] generateFaxImage(byte[] imageData, int imgWidth, int imgHeight) {
        // A null imageData throws here, because its length is read before the native call.
        long[] imageInfo = new long[3];
        int err = super.generateFaxImage_Mem(imageData, imageData.length, imgWidth, imgHeight, imageInfo);
        CommonUtils.log("e", "|error = " + err + "|");
        if (err != 0)
            return null;
        // Unlike the format converters, there is no slot 2 check here, because no target type is
        // requested.
        if (!(imageInfo[0] == 0 || imageInfo[1] <= 0)) {
            byte[] imageBytes = new byte[(int) imageInfo[1]];
            int err2 = getImageByInfo_Mem(imageInfo, imageBytes);
            CommonUtils.log("e", "|error2 = " + err2 + "|");
            return imageBytes;
        }
        return null;
    }

    /**
     * The caller supplies dataLength, and it is passed to the native call instead of
     * imageData.length.
     */
    public byte[] changeColor(byte[] imageData, int dataLength, int currentPage, int colorFlag, double whiteLevel, int blackLevel, int brightness) {
        long[] imageInfo = new long[3];
        // The colour flag and the white, black and brightness levels go straight to the native
        // call, and currentPage selects the page to process.
        int err = super.changeColor_Mem(imageData, dataLength, currentPage, colorFlag, imageInfo, whiteLevel, blackLevel, brightness);
        CommonUtils.log("e", "|error = " + err + "|");
        if (err != 0)
            return null;
        if (!(imageInfo[0] == 0 || imageInfo[1] <= 0)) {
            byte[] imageBytes = new byte[(int) imageInfo[1]];
            int err2 = getImageByInfo_Mem(imageInfo, imageBytes);
            CommonUtils.log("e", "|error2 = " + err2 + "|");
            return imageBytes;
        }
        return null;
    }

    @Override
    public int extractTIFF_FILE(String filePath, int fileType, String outFilePath) {
        return super.extractTIFF_FILE(filePath, fileType, outFilePath);
    }

    @Override
    public int getTIFFTotalPage_FILE(String filePath) {
        return super.getTIFFTotalPage_FILE(filePath);
    }

    /**
     * Combines two TIFF byte arrays, passing the front one first and the back one second.
     */
    public byte[] mergeTiffMem(byte[] tiffBytesFront, byte[] tiffBytesBack) {
        long[] imageInfo = new long[3];
        int err = super.mergeTIFF_Mem(tiffBytesFront, tiffBytesFront.length,
                tiffBytesBack, tiffBytesBack.length, imageInfo);
        CommonUtils.log("d", "|error = " + err + "|");
        if (err != 0)
            return null;
        if (!(imageInfo[0] == 0 || imageInfo[1] <= 0)) {
            byte[] imageBytes = new byte[(int) imageInfo[1]];
            // The copy status is not checked, and the array is returned once slots 0 and 1 pass.
            getImageByInfo_Mem(imageInfo, imageBytes);
            return imageBytes;
        }
        return null;
    }

    /**
     * Delegates the license check to the base class with the given context. The throws clause lets
     * callers catch UnsatisfiedLinkError directly.
     */
    public int checkLicense(Object context) throws UnsatisfiedLinkError {
        return super.CheckLicenseForAndroid(context);
    }

    /**
     * Reports whether every native library in loadNativeLibraries loaded.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * tagData[0] and tagData[1] become the tag's two numeric attributes, and tagValue is its
     * payload. Returns null on a short tagData or on either native failure, which lets callers
     * chain insertions.
     */
    private byte[] addTiffTag(byte[] imageData, int tagLabel, int[] tagData, byte[] tagValue) {
        if (tagData == null || tagData.length < 2)
            return null;
        long[] imageInfo = new long[3];
        int err = super.addTIFFTag_Mem(imageData, imageData.length, tagLabel, tagData[0], tagData[1], tagValue, imageInfo);
        if (err != 0)
            return null;
        // The buffer is sized straight from slot 1, without the slot checks the public converters
        // apply.
        byte[] newImageData = new byte[(int) imageInfo[1]];
        err = super.getImageByInfo_Mem(imageInfo, newImageData);
        if (err != 0)
            return null;
        return newImageData;
    }

    /**
     * Wraps tagValue between a fixed 97-byte prefix and a fixed 68-byte suffix, then inserts the
     * result as a single tag.
     */
    private byte[] addTiffTagWithHeader(byte[] imageData, int tagLabel, int[] tagData, byte[] tagValue) {
        if (tagData == null || tagData.length < 2)
            return null;

        byte[] headerData = new byte[]{
                0x49, 0x4e, 0x5a, 0x49, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x00, 0x0a, 0x00,
                0x33, 0x2c, 0x20, 0x30, 0x2c, 0x31, 0x30, 0x2c, 0x20, 0x31,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x01, 0x00, (byte) 0xff, (byte) 0xff, 0x00, 0x00, 0x09, 0x00,
                0x43, 0x44, 0x72, 0x61, 0x77, 0x52, 0x65, 0x63, 0x74}; // 97 bytes
        byte[] tailData = new byte[]{
                0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00,
                0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xff, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x10, 0x00, 0x00, 0x00, 0x10, 0x00,
                0x00, 0x00, 0x08, 0x00, 0x00, 0x00, 0x08, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00}; // length 68

        // The layout is the prefix at 0..96, tagValue from 97, then the suffix. A 16-byte value
        // gives 97 + 16 + 68 = 181 bytes in total.
        byte[] newBytes = new byte[97 + tagValue.length];
        System.arraycopy(headerData, 0, newBytes, 0, 97);
        System.arraycopy(tagValue, 0, newBytes, 97, tagValue.length);

        byte[] newTagBytes = new byte[newBytes.length + 68];
        System.arraycopy(newBytes, 0, newTagBytes, 0, newBytes.length);
        System.arraycopy(tailData, 0, newTagBytes, newBytes.length, 68);

        // The rest follows the same insert-then-copy steps as addTiffTag, and returns null on
        // either failure.
        long[] imageInfo = new long[3];
        int err = super.addTIFFTag_Mem(imageData, imageData.length, tagLabel, tagData[0], tagData[1], newTagBytes, imageInfo);
        if (err != 0)
            return null;
        byte[] newImageData = new byte[(int) imageInfo[1]];
        err = super.getImageByInfo_Mem(imageInfo, newImageData);
        if (err != 0)
            return null;
        return newImageData;
    }

    /**
     * Builds a rectangle draw object at the given corners, with a fixed set of pen, brush, level,
     * id and fix-mode attributes.
     */
    private static CDrawRect makeRectObject(int left, int top, int right, int bottom) {
        CDrawRect drawRect = new CDrawRect();
        CDrawObj drawObj = drawRect.getDrawObj();
        drawObj.setPosition(left, top, right, bottom);
        drawObj.setbPen((short) 0x01);
        drawObj.setLogbrush(0x000000, 0x00, 0x00);
        drawObj.setSecurityLevel((short) 0xff);
        drawObj.setId(0x00100000);
        drawObj.setFixMode(0x00100000);

        return drawRect;
    }

    /**
     * ByteBuffer writes the int big-endian, and the loop then reverses the four bytes, so the
     * output is least significant first: 0x01020304 becomes 04 03 02 01.
     */
    private static byte[] toBigEndianBytes(int inputValue) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.putInt(inputValue);

        byte[] valueBytes = byteBuffer.array();
        byte[] tagData = new byte[valueBytes.length];
        for (int idx = 0; idx < valueBytes.length; ++idx) {
            tagData[idx] = valueBytes[valueBytes.length - idx - 1];
        }
        return tagData;
    }

    /**
     * Loads the libraries in the listed order. The first failure skips the rest and returns false,
     * and libraries already loaded stay loaded.
     */
    private boolean loadNativeLibraries() {
        try {
            System.loadLibrary("InziImageProcess");
            System.loadLibrary("InziImage2Image");
            System.loadLibrary("InziImage2ImageJNI");
            System.loadLibrary("TIFFIO");
            System.loadLibrary("JPEGIO");
            System.loadLibrary("JPEG2kIO");
            System.loadLibrary("InziImageUtil");
            System.loadLibrary("ImageIO");
            System.loadLibrary("DIB");
            System.loadLibrary("BMPIO");

            return true;
        } catch (final SecurityException e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {

                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 1");
            }

        } catch (final NullPointerException e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {

                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 2");
            }

        } catch (final UnsatisfiedLinkError e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {

                e.printStackTrace();
            } else {
                CommonUtils.log("e", "Cannot Find SO Libraries.");
            }

        } catch (final Exception e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {

                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 3");
            }
        }

        return false;
    }

    /**
     * The field keeps the result from the constructor, and isLoaded exposes it.
     */
    private boolean loaded = false;

    /**
     * Holds the single instance, created when getInstance first touches this class.
     */
    private static class SingletonHolder {
        private static final ImageCodec INSTANCE = new ImageCodec();
    }
}
