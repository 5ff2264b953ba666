/*
 * Keeps the captured images (origin, raw origin, recognized crop, backside, copy check) only as
 * ciphertext from a CryptoManager built from the Context. The store methods encrypt incoming bytes
 * and then pass the plaintext to clearByteImg, while the getters decrypt on demand and hand the
 * plaintext to ResultImageInterface helpers for masking, cropping, rotation and face extraction.
 * Image sizes and the face rectangle are read from the shared RecognizeResult singleton, so it
 * must be filled before the preview and face getters run. clean() ends the object's use: after it
 * the manager is null, every decrypt path returns null and every store path skips encryption.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;
import com.quariro.mobile.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class EncRecogResultImage extends ResultImageInterface {

    /**
     * Written by both storeOrigin overloads. getOriginImage decodes it as compressed image data,
     * while getPreviewOriginImage reads it as raw ARGB_8888 pixels, so what was stored decides
     * which of the two succeeds.
     */
    private byte[] encOrigin = null;    // 암호화된 이미지
    private byte[] rawOrigin = null;       // 암호화된 raw 원본 이미지
    /**
     * Replaced by setRecognizeResult, setRecognizeResultFail or setRecognizedBitmap, and read by
     * every face extraction method and every recognized-image getter.
     */
    private byte[] encRecogImg = null;  // 암호화된 최종 획득 이미지
    private byte[] encTempImg = null;   // 암호화 데이터 이미지 임시 저장
    private byte[] encBacksideImg = null;   // 암호화 이면 이미지
    private byte[] encCopyCheckOrigin = null;   // 암호화 등본 이미지


    /**
     * Null after clean(); every method that encrypts or decrypts checks it first and then returns
     * null or skips the encryption.
     */
    private CryptoManager cryptoManager = null;

    /**
     * Kept unencrypted and returned as is; clean() recycles it, so a bitmap passed to
     * setEditedBitmap is unusable after clean().
     */
    Bitmap editedBitmap = null;

    private Context context;

    public EncRecogResultImage(Context context) {
        cryptoManager = CryptoManager.newInstance(context);
        this.context = context;
    }

    /**
     * 암호화된 이미지를 복호화하여 Bitmap으로 변환
     *
     * @param encImage 암호화 된 byte 이미지
     * @return Bitmap image
     */
    private Bitmap decryptToBitmap(byte[] encImage) {
        Bitmap bitmap = null;
        byte[] byteImage = null;

        if (encImage != null && cryptoManager != null) {
            byteImage = cryptoManager.decrypt(encImage);

            if (byteImage != null) {
                // Once BitmapFactory has decoded the bytes, the plaintext is no longer needed, so
                // the finally block hands it to clearByteImg even if decoding throws. The result
                // is null when the input, the manager or the decrypted bytes are missing, or when
                // the bytes are not a decodable image.
                try {
                    bitmap = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);

                } finally {
                    clearByteImg(byteImage);
                }
            } else {
                clearByteImg(byteImage);
            }
        }

        return bitmap;
    }

    /**
     * 암호화된 이미지를 복호화하여 byte 배열로 반환
     *
     * @param encImage 암호화 된 byte 이미지
     * @return 복호화된 byte 배열
     */
    private byte[] decryptBytes(byte[] encImage) {
        // Unlike decryptToBitmap this does not clear anything, so the caller holds the plaintext;
        // the face methods clear it themselves after cropping.
        byte[] byteImage = null;

        if (encImage != null && cryptoManager != null) {
            byteImage = cryptoManager.decrypt(encImage);

            if (byteImage != null) {
                return byteImage;
            }
        }

        return null;
    }

    @Override
    public byte[] getOriginImageWithMasking(int idType, ResultOCRInterface resultOCR, List<MaskingOption> options, float scaleX, float scaleY) {
        // Masking runs on the decrypted raw origin stored by storeRawOrigin, not on encOrigin.
        return super.getOriginImageWithMasking(idType, decryptRawOrigin(idType, resultOCR), resultOCR, options, scaleX, scaleY);
    }

    @Override
    public byte[] getRecogResultImage(int idType, ResultOCRInterface resultOCR, int colorType, int width, int height, int rotateDegree) {
        // Each recognized-image overload decrypts encRecogImg anew on every call and forwards its
        // other arguments to the superclass unchanged.
        return super.getRecogResultImage(idType, decryptRecogImg(idType, resultOCR), resultOCR, colorType, width, height, rotateDegree);
    }

    @Override
    public byte[] getRecogResultImage(int idType, ResultOCRInterface resultOCR, int colorType, int width, int height, boolean isManualShift, int rotateDegree) {
        return super.getRecogResultImage(idType, decryptRecogImg(idType, resultOCR), resultOCR, colorType, width, height, isManualShift, rotateDegree);
    }

    @Override
    public byte[] getRecogResultImageByPoints(int idType, ResultOCRInterface resultOCR, int colorType, int rotateDegree, int width, int height) {
        return super.getRecogResultImageByPoints(idType, decryptRecogImg(idType, resultOCR), resultOCR, colorType, rotateDegree, width, height);
    }

    @Override
    public byte[] getRecogResultImage(int idType, ResultOCRInterface resultOCR,
                                      boolean masking_photo, boolean masking_face, boolean masking_noblind) {
        return super.getRecogResultImage(idType, decryptRecogImg(idType, resultOCR), resultOCR, masking_photo, masking_face, masking_noblind);
    }

    @Override
    public byte[] getRecogResultImageWithMaking(int idType, ResultOCRInterface resultOCR,
                                                boolean off_masking_photo, boolean off_masking_face, boolean off_masking_noblind, boolean off_roi) {
        return super.getRecogResultImageWithMaking(idType, decryptRecogImg(idType, resultOCR), resultOCR, off_masking_photo, off_masking_face, off_masking_noblind, off_roi);
    }

    @Override
    public byte[] getRecogResultImageWithMasking(int id_type, ResultOCRInterface resultOCR, List<MaskingOption> maskingOptionList) {
        return super.getRecogResultImageWithMasking(id_type, decryptRecogImg(id_type, resultOCR), resultOCR, maskingOptionList);
    }

    @Override
    public Bitmap getBacksideImage(int idType, boolean isRotate, int rotateDegree) {
        // The backside is stored as encrypted JPEG bytes, so it is decoded to a Bitmap here and
        // the superclass applies the rotation.
        return super.getBacksideImage(decryptToBitmap(encBacksideImg), idType, isRotate, rotateDegree);
    }

    /*
        ID TYPE이 10, 11, 12 타입일 때는 resultOCR가 null이면 null 반환
    */
    private Bitmap getRecogBitmap(int idType, ResultOCRInterface resultOCR) {
        // Any idType other than these three decodes encRecogImg without looking at resultOCR.
        if (idType != 10 && idType != 12 && idType != 11) {
            return decryptToBitmap(encRecogImg);
        }

        if (encRecogImg == null) return null;

        if (resultOCR == null) return null;

        return decryptToBitmap(encRecogImg);
    }

    /**
     * 암호화된 최종 획득 이미지를 복호화하여 반환
     *
     * @param idType    신분증 타입
     * @param resultOCR 인식 결과
     * @return 복호화된 byte 배열
     */
    private byte[] decryptRecogImg(int idType, ResultOCRInterface resultOCR) {
        if (encRecogImg == null) {
            return null;
        }

        return decryptBytes(encRecogImg);
    }

    /**
     * 암호화된 raw 원본 이미지를 복호화하여 반환
     *
     * @param idType    신분증 타입
     * @param resultOCR 인식 결과
     * @return 복호화된 byte 배열
     */
    private byte[] decryptRawOrigin(int idType, ResultOCRInterface resultOCR) {
        if (rawOrigin == null) {
            return null;
        }

        return decryptBytes(rawOrigin);
    }


    @Override
    public void cleanOriginByte() {

    }

    @Override
    public void clean() {
        // Byte 이미지 초기화
        clearByteImg(encOrigin);
        clearByteImg(rawOrigin);
        clearByteImg(encRecogImg);
        clearByteImg(encBacksideImg);
        clearByteImg(encTempImg);
        clearByteImg(encCopyCheckOrigin);

        // The manager is destroyed only after the buffers are cleared, because the clearing does
        // not need it; once it is null, later store calls leave the fields without new ciphertext.
        if (cryptoManager != null) {
            cryptoManager.destroy();
            cryptoManager = null;
        }
        // Bitmap 초기화
        if (editedBitmap != null) {
            editedBitmap.recycle();
            editedBitmap = null;
        }
    }

    @Override
    public Bitmap getEditedBitmap() {
        return editedBitmap;
    }

    @Override
    public byte[] copyCheckOrigin() {
        // Returns whatever decrypt produces, with no clearing here, so the caller holds the
        // plaintext copy-check image.
        if (encCopyCheckOrigin != null && cryptoManager != null)
            return cryptoManager.decrypt(encCopyCheckOrigin);
        else
            return null;
    }

    @Override
    public void setEditedBitmap(Bitmap editedBitmap) {
        this.editedBitmap = editedBitmap;
    }

    @Override
    public byte[] origin() {
        // Same contract as copyCheckOrigin, applied to the encrypted origin.
        if (encOrigin != null && cryptoManager != null)
            return cryptoManager.decrypt(encOrigin);
        else
            return null;
    }

    @Override
    public Bitmap getOriginImage() {
        if (encOrigin == null) {
            CommonUtils.log("e", "encOriginByte is null!");

            return null;
        }

        // decryptToBitmap decodes through BitmapFactory, so this works only when encOrigin holds
        // compressed image bytes such as JPEG.
        return decryptToBitmap(encOrigin);
    }

    @Override
    public String getOriginImageResolution() {

        String tmp;

        if (encOrigin != null) {
            Bitmap bm = decryptToBitmap(encOrigin);
            try {
                // Reports the pixel count rather than "WxH": a 1920x1080 origin gives "2073600".
                // The temporary bitmap is recycled in the finally block.
                tmp = bm != null ? String.valueOf((bm.getWidth() * bm.getHeight())) : "ORIGIN IMAGE IS NOT EXSIST!!";

            } finally {
                if (bm != null) {
                    bm.recycle();
                }
            }
        } else {
            tmp = "ORIGIN IMAGE IS NOT EXSIST!!";
        }

        return tmp;
    }

    @Override
    public byte[] getEncOrigin() {
        return encOrigin;
    }

    @Override
    public byte[] getEncRecogImg() {
        return encRecogImg;
    }

    @Override
    public Bitmap getPreviewOriginImage() {

        // Both sizes come from RecognizeResult; a zero in either means they were never set, and
        // the method returns null below.
        int width = RecognizeResult.getInstance().getOriginImageWidth();
        int height = RecognizeResult.getInstance().getOriginImageHeight();

        if (encOrigin == null) {
            CommonUtils.log("e", "EncOriginByte is null!");
            return null;
        }
        if (cryptoManager == null) {
            CommonUtils.log("e", "CryptoManager is null!");
            return null;
        }
        if (width == 0 || height == 0) {
            CommonUtils.log("e", "Width or height is null");
            return null;
        }

        Bitmap bitmap = null;
        byte[] decrypted = cryptoManager.decrypt(encOrigin);
        if (decrypted != null) {
            try {
                // The decrypted bytes are read as raw ARGB_8888 pixels, 4 bytes each, so a 640x480
                // preview needs at least 1,228,800 bytes. copyPixelsFromBuffer throws when the
                // buffer is shorter, and the catch turns that into a null result.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                ByteBuffer buffer = ByteBuffer.wrap(decrypted);
                bitmap.copyPixelsFromBuffer(buffer.rewind());
                buffer.clear();
            } catch (Exception e) {
                CommonUtils.log("e", "Buffer is not enough for pixels | Fail convert preview origin image");
                bitmap = null;
            } finally {
                clearByteImg(decrypted);
            }
        }

        return bitmap;
    }

    @Override
    public void setRecognizedBitmap() {

        if (encOrigin == null) {
            return;
        }

        clearByteImg(encRecogImg);
        // clone() gives the recognized image its own ciphertext array, so clearing encOrigin or
        // encRecogImg later leaves the other intact.
        encRecogImg = encOrigin.clone();
    }

    @Override
    public void replaceRecogedBitmap(Bitmap bitmap) {

    }

    @Override
    public void setBacksideBitmap(Rect roi) {
        if (encOrigin == null) return;

        Bitmap origin = decryptToBitmap(encOrigin);
        if (origin == null) return;

        clearByteImg(encBacksideImg);

        int x, y, width, height;

        // roi is in origin pixel coordinates with right and bottom exclusive: (10, 20, 110, 70)
        // yields a crop of 100x50 at (10, 20). A rectangle outside the origin makes createBitmap
        // throw IllegalArgumentException.
        x = roi.left;
        y = roi.top;
        width = roi.right - x;
        height = roi.bottom - y;

        Bitmap cropped = Bitmap.createBitmap(origin, x, y, width, height);

        // createBitmap may return the source object itself when the crop covers the whole image;
        // recycling origin in that case would also recycle cropped before it is compressed.
        if (origin != null && !origin.equals(cropped)) {
            origin.recycle();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Stored as JPEG at getImageQuality() and then encrypted, the same form that
        // setRecognizeResultBackside produces and getBacksideImage decodes.
        if (cropped.compress(Bitmap.CompressFormat.JPEG, getImageQuality(), baos)) {
            if (cryptoManager != null)
                encBacksideImg = cryptoManager.getEncryptMem(baos.toByteArray());
            try {
                baos.close();
            } catch (IOException e) {
                if (MIDReaderProfile.getInstance().DEBUGABLE) {
                    e.printStackTrace();
                } else {
                    CommonUtils.log("e", "error 3");
                }
            }
        }
        cropped.recycle();
    }

    @Override
    public byte[] getEncBacksideImg() {
        return encBacksideImg;
    }

    @Override
    public byte[] getEncFacePhotoImg() {
        byte[] temp = null;
        byte[] enc = null;

        try {
            // getPhotoFaceByte throws when the recognized image or the face rectangle is missing;
            // the catch turns that into a null return. The face plaintext is cleared in the
            // finally block after encryption.
            temp = getPhotoFaceByte();
            if (cryptoManager != null) {
                enc = cryptoManager.getEncryptMem(temp);
            }
        } catch (Exception e) {

            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 5");
            }

        } finally {
            if (temp != null)
                clearByteImg(temp);
        }

        return enc;
    }

    @Override
    public byte[] getPhotoFaceByte() throws NullPointerException {
        byte[] photoBmpByte = null;
        byte[] photoFaceByte = null;
        byte[] converted = null;

        // Both the recognized image and RecognizeResult's face rectangle must exist; otherwise a
        // NullPointerException with a message is thrown, and an empty array counts as missing.
        if (encRecogImg == null || encRecogImg.length <= 0) {
            CommonUtils.log("e", "Recognized Enc Image does not exist !!");
            throw new NullPointerException("Recognized Enc Image does not exist !!");
        } else if (RecognizeResult.getInstance().getFaceRect() == null) {
            CommonUtils.log("e", "Recognized Face Image Rect is null.. Recognized Failed !!");
            throw new NullPointerException("Recognized Face Image Rect is null.. Recognized Failed !!");
        }

        // Order: decrypt the full image, crop the face through the superclass, clear the full
        // plaintext, then convert the crop to BMP.
        photoBmpByte = decryptBytes(encRecogImg);
        photoFaceByte = getFaceImgByte(photoBmpByte);
        clearByteImg(photoBmpByte);
        converted = getFaceImgByteBMP(photoFaceByte);

        return converted;
    }

    @Override
    public byte[] getPhotoFaceByte(int colorType) throws NullPointerException {
        byte[] photoBmpByte = null;
        byte[] photoFaceByte = null;
        byte[] converted = null;

        if (encRecogImg == null || encRecogImg.length <= 0) {
            CommonUtils.log("e", "Recognized Enc Image does not exist !!");
            throw new NullPointerException("Recognized Enc Image does not exist !!");
        } else if (RecognizeResult.getInstance().getFaceRect() == null) {
            CommonUtils.log("e", "Recognized Face Image Rect is null.. Recognized Failed !!");
            throw new NullPointerException("Recognized Face Image Rect is null.. Recognized Failed !!");
        }

        photoBmpByte = decryptBytes(encRecogImg);
        photoFaceByte = getFaceImgByte(photoBmpByte);
        clearByteImg(photoBmpByte);
        // Same steps as getPhotoFaceByte(), except that colorType is passed to the BMP conversion.
        converted = getFaceImgByteBMP(photoFaceByte, colorType);

        return converted;
    }

    @Override
    public byte[] getEncFacePhotoJPG(int imgType) throws Exception {
        byte[] temp = null;
        byte[] enc = null;

        try {
            // Every failure, including a missing face rectangle, is caught and logged, so despite
            // the throws clause this returns null instead of throwing.
            temp = getPhotoFaceByteJPG(imgType);
            if (cryptoManager != null) {
                enc = cryptoManager.getEncryptMem(temp);
            }
        } catch (Exception e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 5");
            }

        } finally {
            if (temp != null)
                clearByteImg(temp);
        }

        return enc;
    }

    @Override
    public byte[] getPhotoFaceByteJPG(int colorType) throws Exception {
        byte[] photoBmpByte = null;
        byte[] photoFaceByte = null;
        byte[] converted = null;

        // Unlike the BMP variants, this throws a plain Exception and checks only for null, not for
        // length.
        if (encRecogImg == null) {
            throw new Exception("Recognized Image is not exsist !!");
        } else if (RecognizeResult.getInstance().getFaceRect() == null) {
            throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");
        }

        photoBmpByte = decryptBytes(encRecogImg);
        photoFaceByte = getFaceImgByte(photoBmpByte);
        clearByteImg(photoBmpByte);
        converted = getFaceImgByteJPG(photoFaceByte, colorType);

        return converted;
    }

    @Override
    public byte[] getPhotoFaceByteJPG(int colorType, int quality) throws Exception {
        byte[] photoBmpByte = null;
        byte[] photoFaceByte = null;
        byte[] converted = null;

        if (encRecogImg == null) {
            throw new Exception("Recognized Image is not exsist !!");
        } else if (RecognizeResult.getInstance().getFaceRect() == null) {
            throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");
        }

        photoBmpByte = decryptBytes(encRecogImg);
        photoFaceByte = getFaceImgByte(photoBmpByte);
        clearByteImg(photoBmpByte);
        // Same as the one-argument JPEG variant, with quality passed to the JPEG encoder.
        converted = getFaceImgByteJPG(photoFaceByte, colorType, quality);

        return converted;
    }

    @Override
    public byte[] getPhotoFaceByteRAW() throws Exception {
        if (encRecogImg == null) {
            throw new Exception("Recognized Image does not exist !!");
        } else if (RecognizeResult.getInstance().getFaceRect() == null) {
            throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");
        }

        // Returns the face crop from getFaceImgByte as is, with no BMP or JPEG conversion.
        return getFaceImgByte(decryptBytes(encRecogImg));
    }


    @Override
    public byte[] getPassportPhotoFaceByte(PassportRecognizeResult result) throws Exception {
        if (result == null) {
            throw new Exception("Recognized failed !!");
        } else if (encRecogImg == null) {
            throw new Exception("Recognized Image is not exsist !!");
        } else if (result.getPassportPhotoRect() == null) {
            throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");
        }

        byte[] temp = decryptBytes(encRecogImg);
        byte[] result_buf = getPassportFaceImgByte(temp);

        // Only the full decrypted image is cleared; the caller receives the cropped face
        // plaintext.
        clearByteImg(temp);

        return result_buf;
    }

    @Override
    public byte[] getPassportEncFacePhtoImg(PassportRecognizeResult result) {
        byte[] temp = null;
        byte[] enc = null;

        try {
            // Any failure from getPassportPhotoFaceByte, a null result included, is caught and
            // yields null.
            temp = getPassportPhotoFaceByte(result);
            if (cryptoManager != null) {
                enc = cryptoManager.getEncryptMem(temp);
            }
        } catch (Exception e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 6");
            }

        } finally {
            if (temp != null)
                clearByteImg(temp);
        }
        return enc;
    }


    @Override
    public void setRecognizeResult(IZMobileReaderResult imgRlt) {
        // The previous recognized ciphertext is cleared before the input is checked. A new one is
        // stored only when the width, height and data length are positive and rgbData is present.
        clearByteImg(encRecogImg);

        if (imgRlt.rgbWidth > 0 && imgRlt.rgbHeight > 0 && imgRlt.rgbData != null && imgRlt.rgbDataLen > 0) {
            setCropImageWidth(imgRlt.rgbWidth);
            setCropImageHeight(imgRlt.rgbHeight);

            if (cryptoManager != null)
                encRecogImg = cryptoManager.getEncryptMem(imgRlt.rgbData);
            // Once encrypted, the native result's rgbData goes to clearByteImg, so the caller must
            // not reuse imgRlt.rgbData.
            clearByteImg(imgRlt.rgbData);
        }
    }

    @Override
    public void setRecognizeResultFail(IZMobileReaderResultRgb imgRlt) {
        // Stores a failed recognition's crop exactly as setRecognizeResult stores a successful
        // one, so face extraction can still run on it.
        clearByteImg(encRecogImg);

        if (imgRlt.rgbWidth > 0 && imgRlt.rgbHeight > 0 && imgRlt.rgbData != null && imgRlt.rgbDataLen > 0) {
            setCropImageWidth(imgRlt.rgbWidth);
            setCropImageHeight(imgRlt.rgbHeight);

            if (cryptoManager != null)
                encRecogImg = cryptoManager.getEncryptMem(imgRlt.rgbData);
            clearByteImg(imgRlt.rgbData);
        }
    }

    @Override
    public void setRecognizeResultBackside(IZMobileReaderResultRgb imgRlt) {
        clearByteImg(encBacksideImg);

        if (imgRlt.rgbWidth > 0 && imgRlt.rgbHeight > 0 && imgRlt.rgbData != null && imgRlt.rgbDataLen > 0) {
            Bitmap bitmap;

            // The raw data is taken as ARGB_8888, so an 800x500 backside needs at least 1,600,000
            // bytes; unlike the recognized image, it is compressed to JPEG before encryption.
            bitmap = Bitmap.createBitmap(imgRlt.rgbWidth, imgRlt.rgbHeight, Bitmap.Config.ARGB_8888);
            ByteBuffer buffer = ByteBuffer.wrap(imgRlt.rgbData);
            bitmap.copyPixelsFromBuffer(buffer.rewind());
            buffer.clear();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, getImageQuality(), baos)) {
                if (cryptoManager != null)
                    encBacksideImg = cryptoManager.getEncryptMem(baos.toByteArray());
            }
            bitmap.recycle();
            try {
                baos.close();
            } catch (IOException e) {
                if (MIDReaderProfile.getInstance().DEBUGABLE) {
                    e.printStackTrace();
                } else {
                    CommonUtils.log("e", "error 2");
                }
            }
        }
    }

    @Override
    public void storeOrigin(byte[] image) {
        // The old ciphertext is cleared first; the caller's array is cleared after encryption and
        // must not be used afterwards.
        clearByteImg(encOrigin);
        if (cryptoManager != null)
            encOrigin = cryptoManager.getEncryptMem(image);
        clearByteImg(image);
    }

    @Override
    public void storeRawOrigin(byte[] rawOrigin) {
        // This is the plaintext later decrypted for getOriginImageWithMasking; the caller's array
        // is cleared after encryption.
        clearByteImg(this.rawOrigin);
        if (cryptoManager != null)
            this.rawOrigin = cryptoManager.getEncryptMem(rawOrigin);
        clearByteImg(rawOrigin);
    }

    @Override
    public void storeCopyCheckOrigin(ByteArrayInputStream bais) {
        clearByteImg(encCopyCheckOrigin);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int readBytes;
        byte[] temp = new byte[256000];
        byte[] decrypted = null;

        // Drains the stream in chunks of up to 256000 bytes: a 600000-byte stream is read as
        // 256000, 256000 and 88000 bytes, then read returns -1.
        while ((readBytes = bais.read(temp, 0, temp.length)) != -1) {
            baos.write(temp, 0, readBytes);
        }

        try {
            baos.flush();
            // The assembled plaintext is encrypted and then cleared in the finally block.
            decrypted = baos.toByteArray();

            if (cryptoManager != null)
                encCopyCheckOrigin = cryptoManager.getEncryptMem(decrypted);
        } catch (IOException e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 4");
            }

        } finally {
            if (decrypted != null)
                clearByteImg(decrypted);
        }
    }

    @Override
    public void storeOrigin(ByteArrayInputStream bais) {
        clearByteImg(encOrigin);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int readBytes;
        byte[] temp = new byte[256000];
        byte[] decrypted = null;

        while ((readBytes = bais.read(temp, 0, temp.length)) != -1) {
            baos.write(temp, 0, readBytes);
        }

        try {
            baos.flush();
            decrypted = baos.toByteArray();
            // inJustDecodeBounds reads only the header to log the size without allocating pixels;
            // for bytes that are not an image, BitmapFactory reports -1 for both sides.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(decrypted, 0, decrypted.length, opt);
            CommonUtils.log("i", "origin image size = (w:" + opt.outWidth + ", h:" + opt.outHeight + ")");

            // The bytes are stored whether or not they decode, so getOriginImage can still return
            // null later.
            if (cryptoManager != null)
                encOrigin = cryptoManager.getEncryptMem(decrypted);
        } catch (IOException e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 4");
            }

        } finally {
            if (decrypted != null)
                clearByteImg(decrypted);
        }
    }
}
