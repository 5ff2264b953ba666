/*
 * Holds the images of one recognition as unencrypted byte arrays and bitmaps, and hands masking,
 * face cropping and encoding to the inherited ResultImageInterface helpers. Images enter through
 * the storeOrigin, storeRawOrigin and storeCopyCheckOrigin methods and the setRecognizeResult
 * family, which fill the origin, recognized-result, face and backside slots. The recognized-result
 * getters build their output lazily: the first call replaces recogResultBytes with the helper's
 * output and sets recogResultCreated. Later calls then return that same array until a successful
 * setRecognizeResult or setRecognizeResultFail clears the flag. The backside bitmap follows the
 * same pattern with backsideCreated, and the encrypted getters return null or an empty array.
 */
package com.quariro.mobile.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;
import com.quariro.mobile.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class NoEncRecogResultImage extends ResultImageInterface
{
	/**
	 * getOriginImage decodes these bytes with BitmapFactory, while getPreviewOriginImage copies
	 * them as raw ARGB_8888 pixels, so which getter yields an image depends on the form that was
	 * stored.
	 */
	private byte[] originBytes = null;
	private byte[] rawOriginBytes = null;
	private byte[] faceImageBytes = null;
	/**
	 * Starts as the RGB pixel copy from setRecognizeResult and is then overwritten in place by the
	 * first masking or encoding getter, so it holds either raw or processed data depending on
	 * recogResultCreated.
	 */
	private byte[] recogResultBytes = null;
	private byte[] copyCheckOriginBytes = null;
	private Bitmap backsideBitmap = null;
	Bitmap editedBitmap = null;

	/**
	 * True once recogResultBytes holds processed output; while set, every getRecogResultImage
	 * variant skips work and ignores its arguments.
	 */
	private boolean recogResultCreated = false;
	private boolean backsideCreated = false;

	@Override
	public void clean() {
		clearByteImg(originBytes);
		clearByteImg(rawOriginBytes);
		clearByteImg(faceImageBytes);
		clearByteImg(recogResultBytes);
		clearByteImg(copyCheckOriginBytes);

		if(backsideBitmap != null) {
			backsideBitmap.recycle();
			backsideBitmap = null;
			backsideCreated = false;
		}

		if(editedBitmap != null){
			editedBitmap.recycle();
			editedBitmap = null;
		}
	}

	@Override
	public void cleanOriginByte() {
		clearByteImg(originBytes);
	}

	@Override
	public byte[] copyCheckOrigin() {
		return copyCheckOriginBytes;
	}

	@Override
	public byte[] origin() {
		return originBytes;
	}

	@Override
	public byte[] getRecogResultImage(int sdkImgType, ResultOCRInterface mroc,
			boolean includeContentRegion, boolean recogRegionWithMasking,
			boolean fieldsValuesWithMasking) {
		// With all three flags false nothing is built and the current recogResultBytes is
		// returned, whether it is raw RGB data or earlier output.
		if (recogRegionWithMasking || includeContentRegion
				|| fieldsValuesWithMasking) {
			// MUST re-mask;
			if (!recogResultCreated) {
				// type 50 (passport) is masked on the origin image
				if (sdkImgType == 50) {
					// Passports are masked starting from originBytes, and every other type from
					// the recognized RGB data; either way the result replaces recogResultBytes.
					recogResultBytes = super.getRecogResultImage(sdkImgType,
							originBytes, mroc, includeContentRegion,
							recogRegionWithMasking, fieldsValuesWithMasking);
				} else {
					recogResultBytes = super.getRecogResultImage(sdkImgType,
							recogResultBytes, mroc, includeContentRegion,
							recogRegionWithMasking, fieldsValuesWithMasking);
				}

				recogResultCreated = true;
			}
		}

		return recogResultBytes;
	}

	@Override
	public Bitmap getOriginImage() {
		Bitmap resultBitmap = null;

		if (originBytes != null) {
			resultBitmap = BitmapFactory.decodeByteArray(originBytes, 0,
					originBytes.length);
		}

		return resultBitmap;
	}

	@Override
	public String getOriginImageResolution() {
		Bitmap bitmap = null;

		try {
			if (originBytes != null) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;

				bitmap = BitmapFactory.decodeByteArray(originBytes, 0,
						originBytes.length, opt);

				int pixel = opt.outWidth * opt.outHeight;

				return String.valueOf(pixel);
			} else {
				return "ORIGIN IMAGE IS NOT EXSIST!!";
			}
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	@Override
	public byte[] getRecogResultImageWithMaking(int sdkImgType,
			ResultOCRInterface mroc, boolean createException,
			boolean isIncludeContentRegion, boolean isRegionMasking,
			boolean isMaskFields) {
		if (createException) {
			if (!recogResultCreated) {
				recogResultBytes = super.getRecogResultImageWithMaking(
						sdkImgType, recogResultBytes, mroc, createException,
						isIncludeContentRegion, isRegionMasking, isMaskFields);

				recogResultCreated = true;
			}
		}

		return recogResultBytes;
	}

	//Encrypt images
	@Override
	public byte[] getEncFacePhotoImg() {
		return null;
	}
	
	@Override
	public byte[] getPassportEncFacePhtoImg(PassportRecognizeResult prr) {
		return null;
	}

	@Override
	public byte[] getEncOrigin() {
		return null;
	}

	@Override
	public byte[] getEncRecogImg() {
		return null;
	}

	@Override
	public byte[] getEncBacksideImg() {
		return null;
	}

	@Override
	public byte[] getEncFacePhotoJPG(int quality) throws Exception {
		return new byte[0];
	}

	@Override
	public void setRecognizedBitmap() {

		clearByteImg(recogResultBytes);

		if (originBytes == null) {
			return;
		}
		// recogResultBytes now holds its own copy of the origin bytes. When originBytes is null,
		// recogResultBytes is not reassigned and keeps its earlier reference.
		recogResultBytes = originBytes.clone();
	}

	/**
	 * copyPixelsFromBuffer needs width*height*4 bytes in originBytes (640x480 needs 1,228,800); a
	 * shorter buffer throws, and getPreviewOriginImage catches that. The rewind sets the read
	 * position to 0 before copying.
	 */
	private Bitmap createPreviewOriginImage(int width, int height){
		Bitmap bitmap = Bitmap.createBitmap(
				width, height, Bitmap.Config.ARGB_8888);

		ByteBuffer byteBufferRecombinedImage = ByteBuffer.wrap(originBytes);

		bitmap.copyPixelsFromBuffer(((Buffer) byteBufferRecombinedImage).rewind());
		((Buffer) byteBufferRecombinedImage).clear();

		return bitmap;
	}

	@Override
	public Bitmap getPreviewOriginImage(){
		Bitmap originBitmap = null;
		int originWidth = RecognizeResult.getInstance().getOriginImageWidth();
		int originHeight = RecognizeResult.getInstance().getOriginImageHeight();

		if(originBytes == null){
			CommonUtils.log("e", "OriginByte is null!");
		}else if (originWidth == 0 || originHeight == 0) {
			CommonUtils.log("e", "Width or height is null");
		}else{
			try{
				originBitmap = createPreviewOriginImage(originWidth, originHeight);
			} catch (Exception e){
				CommonUtils.log("e", "Buffer is not enough for pixels | Fail convert preview origin image");
			}
		}

		return originBitmap;
	}

	@Override
	public byte[] getRecogResultImage(int sdkImgType, ResultOCRInterface mroc,
			int imageFormat, int maskMode, int quality, int size) {
		if (!recogResultCreated) {
			// This call resolves to the inherited overload that also takes the byte array, not
			// back to this method.
			recogResultBytes = getRecogResultImage(sdkImgType,
					recogResultBytes, mroc, imageFormat, maskMode, quality, size);

			recogResultCreated = true;
		}

		return recogResultBytes;
	}

	@Override
	public byte[] getRecogResultImage(int sdkImgType, ResultOCRInterface mroc,
			int imageFormat, int maskMode, int quality, boolean isIncludeOCR,
			int size) {
		if (!recogResultCreated) {
			recogResultBytes = super.getRecogResultImage(sdkImgType,
					recogResultBytes, mroc, imageFormat, maskMode, quality,
					isIncludeOCR, size);

			recogResultCreated = true;
		}

		return recogResultBytes;
	}

	@Override
	public byte[] getRecogResultImageByPoints(int sdkImgType,
			ResultOCRInterface mroc, int imageFormat, int maskMode, int quality,
			int size) {
		if (!recogResultCreated) {
			recogResultBytes = getRecogResultImageByPoints(sdkImgType,
					recogResultBytes, mroc, imageFormat, maskMode, quality, size);

			recogResultCreated = true;
		}

		return recogResultBytes;
	}

	@Override
	public byte[] getRecogResultImageWithMasking(int sdkImgType,
			ResultOCRInterface mroc, List<MaskingOption> rois) {
		if (!recogResultCreated) {
			recogResultBytes = super.getRecogResultImageWithMasking(sdkImgType,
					recogResultBytes, mroc, rois);

			recogResultCreated = true;
		}

		return recogResultBytes;
	}

	@Override
	public Bitmap getBacksideImage(int sdkImgType, boolean isIncludeOCR,
			int maskMode) {
		if (!backsideCreated) {
			backsideBitmap = getBacksideImage(backsideBitmap, sdkImgType,
					isIncludeOCR, maskMode);

			backsideCreated = true;
		}

		return backsideBitmap;
	}

	@Override
	public byte[] getPhotoFaceByte() throws NullPointerException {
		if (faceImageBytes != null && faceImageBytes.length > 0) {
			return getFaceImgByteBMP(faceImageBytes);
		} else {
			CommonUtils.log("e", "Recognized Face Image does not exist !!");

			throw new NullPointerException(
					"Recognized Face Image does not exist !!");
		}
	}

	@Override
	public byte[] getPhotoFaceByte(int imageBorder)
			throws NullPointerException {
		if (faceImageBytes != null && faceImageBytes.length > 0) {
			return getFaceImgByteBMP(faceImageBytes, imageBorder);
		} else {
			CommonUtils.log("e", "Recognized Face Image does not exist !!");

			throw new NullPointerException(
					"Recognized Face Image does not exist !!");
		}
	}

	@Override
	public byte[] getPhotoFaceByteJPG(int paddingSize) throws Exception {
		if (faceImageBytes == null) {
			throw new Exception("Recognized Image does not exist !!");
		} else {
			CommonUtils.log("i", "mleader length = " + faceImageBytes.length);

			return getFaceImgByteJPG(faceImageBytes, paddingSize);
		}
	}

	@Override
	public byte[] getPhotoFaceByteJPG(int paddingSize, int quality)
			throws Exception {
		if (faceImageBytes == null) {
			throw new Exception("Recognized Image does not exist !!");
		} else {
			CommonUtils.log("i", "mleader length = " + faceImageBytes.length);

			return getFaceImgByteJPG(faceImageBytes, paddingSize, quality);
		}
	}

	@Override
	public byte[] getPhotoFaceByteRAW() throws Exception {
		if (faceImageBytes == null) {
			throw new Exception("Recognized Image does not exist !!");
		} else {
			CommonUtils.log("i", "mleader length = " + faceImageBytes.length);

			return faceImageBytes;
		}
	}

	@Override
	public byte[] getPassportPhotoFaceByte(PassportRecognizeResult passportRR)
			throws Exception {
		return faceImageBytes;
	}

	@Override
	public Bitmap getEditedBitmap() {
		return this.editedBitmap;
	}

	@Override
	public void replaceRecogedBitmap(Bitmap bitmap) {
		clearByteImg(recogResultBytes);

		this.recogResultBytes = CommonUtils.bitmapToByteArray(bitmap);
	}

	@Override
	public void setBacksideBitmap(Rect rect) {
		if (originBytes == null) {
			return;
		}

		Bitmap bitmap = BitmapFactory.decodeByteArray(originBytes, 0,
				originBytes.length);
		if (bitmap == null) {
			return;
		}

		if(backsideBitmap != null) {
			backsideBitmap.recycle();
			backsideBitmap = null;
		}

		backsideBitmap = Bitmap.createBitmap(bitmap, rect.left,
				rect.top, rect.right - rect.left, rect.bottom - rect.top);
		// Clearing the flag makes the next getBacksideImage call process the new crop.
		backsideCreated = false;

		// createBitmap can return the source itself when the rect covers the whole image, so the
		// source is recycled only when it is a different object.
		if(bitmap != null && !bitmap.equals(backsideBitmap)){
			bitmap.recycle();
		}
	}

	@Override
	public void setEditedBitmap(Bitmap editedBitmap) {

		this.editedBitmap = editedBitmap;
	}

	@Override
	public void setRecognizeResult(IZMobileReaderResult recognizeResult) {
		clearByteImg(recogResultBytes);

		if (recognizeResult.rgbWidth > 0 && recognizeResult.rgbHeight > 0) {
			if (recognizeResult.rgbData != null && recognizeResult.rgbDataLen > 0) {
				try {
					// The pixels are cloned, so the reader's buffer can be reused without changing
					// the stored image.
					recogResultBytes = recognizeResult.rgbData.clone();
					setCropImageWidth(recognizeResult.rgbWidth);
					setCropImageHeight(recognizeResult.rgbHeight);

					// type 50 is the passport document
					if (recognizeResult.type == 50) {
						clearByteImg(faceImageBytes);
						faceImageBytes = getPassportFaceImgByte(recogResultBytes);
					}
					else if (isIdCardType(recognizeResult.type)
							|| isAlienType(recognizeResult.type)) {
						clearByteImg(faceImageBytes);
						faceImageBytes = getFaceImgByte(recogResultBytes);
					}

					// Reached only after the face extraction succeeds; an exception above leaves
					// the flag as it was.
					recogResultCreated = false;

				} catch (Exception e) {
					if(MIDReaderProfile.getInstance().DEBUGABLE)
						e.printStackTrace();
					else
						CommonUtils.log("e", "error 1");
				}
			}
		}
	}

	@Override
	public void setRecognizeResultBackside(IZMobileReaderResultRgb recognizeResultRgb) {
		if(backsideBitmap != null) {
			backsideBitmap.recycle();
			backsideBitmap = null;
		}

		if (recognizeResultRgb.rgbWidth > 0 && recognizeResultRgb.rgbHeight > 0) {
			if (recognizeResultRgb.rgbData != null && recognizeResultRgb.rgbDataLen > 0) {

				// copyPixelsFromBuffer needs rgbWidth*rgbHeight*4 bytes in rgbData, and nothing
				// here catches the exception when it is short.
				backsideBitmap = Bitmap.createBitmap(
						recognizeResultRgb.rgbWidth, recognizeResultRgb.rgbHeight,
						Bitmap.Config.ARGB_8888);

				ByteBuffer byteBuffer = ByteBuffer
						.wrap(recognizeResultRgb.rgbData);
				backsideBitmap.copyPixelsFromBuffer(((Buffer) byteBuffer).rewind());
				((Buffer) byteBuffer).clear();
				// Cleared so that the next getBacksideImage call processes this new bitmap.
				backsideCreated = false;
			}
		}
	}

	@Override
	public void setRecognizeResultFail(IZMobileReaderResultRgb recognizeResultRgb) {
		clearByteImg(recogResultBytes);

		if (recognizeResultRgb.rgbWidth > 0 && recognizeResultRgb.rgbHeight > 0 && recognizeResultRgb.rgbData != null && recognizeResultRgb.rgbDataLen > 0) {
			// Stores the reader's array by reference, unlike setRecognizeResult, which clones it.
			recogResultBytes = recognizeResultRgb.rgbData;
			setCropImageWidth(recognizeResultRgb.rgbWidth);
			setCropImageHeight(recognizeResultRgb.rgbHeight);

			recogResultCreated = false;
		}
	}

	@Override
	public void storeCopyCheckOrigin(ByteArrayInputStream byteArrayInputStream) {
		clearByteImg(copyCheckOriginBytes);

		ByteArrayOutputStream originImageOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[256000];
		int len = 0;

		// Copies in 256000-byte chunks; for example, a 600,000-byte stream takes reads of 256000,
		// 256000 and 88000 bytes, then gets -1. ByteArrayInputStream.read declares no IOException,
		// so the loop needs no try.
		while ((len = byteArrayInputStream.read(buffer, 0, 256000)) != -1) {
			originImageOutputStream.write(buffer, 0, len);
		}

		try {
			originImageOutputStream.flush();

			copyCheckOriginBytes = originImageOutputStream.toByteArray();
			originImageOutputStream.close();
		} catch(IOException e) {
			if(MIDReaderProfile.getInstance().DEBUGABLE)
				e.printStackTrace();
			else
				CommonUtils.log("e", "error 4");
		}
	}

	@Override
	public void storeOrigin(ByteArrayInputStream byteArrayInputStream) {
		clearByteImg(originBytes);

		ByteArrayOutputStream originImageOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[256000];
		int len = 0;

		while ((len = byteArrayInputStream.read(buffer, 0, 256000)) != -1) {
			originImageOutputStream.write(buffer, 0, len);
		}

		try {
			originImageOutputStream.flush();

			originBytes = originImageOutputStream.toByteArray();
			originImageOutputStream.close();
			originImageOutputStream = null;

			// Only the header is decoded to log the size, and nothing checks that the bytes form a
			// valid image.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(originBytes, 0,
					originBytes.length, opt);

			CommonUtils.log("i", "origin image size = (w:" + opt.outWidth + ", h:" + opt.outHeight + ")");
		} catch(IOException e) {
			if(MIDReaderProfile.getInstance().DEBUGABLE)
				e.printStackTrace();
			else
				CommonUtils.log("e", "error 4");
		}
	}

	@Override
	public void storeOrigin(byte[] originBytes) {
		clearByteImg(this.originBytes);

		this.originBytes = originBytes;
	}

	@Override
	public void storeRawOrigin(byte[] rawOriginBytes) {
		clearByteImg(this.rawOriginBytes);

		this.rawOriginBytes = rawOriginBytes;
	}

	@Override
	public byte[] getOriginImageWithMasking(int sdkImgType, ResultOCRInterface mroc,
											List<MaskingOption> contentRegions,
											float scaleOfOriginHeight, float scaleOfOriginWidth) {
		// Overwrites rawOriginBytes with the masked result, so each later call masks the output of
		// the previous one.
		rawOriginBytes = super.getOriginImageWithMasking(sdkImgType, rawOriginBytes, mroc,
				contentRegions, scaleOfOriginHeight, scaleOfOriginWidth);

		return rawOriginBytes;
	}
}
