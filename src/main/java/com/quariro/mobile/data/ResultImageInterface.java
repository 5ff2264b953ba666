/*
 * Declares what every result image holder provides and gives the holders shared pixel routines.
 * Images are raw ARGB_8888 bytes, four per pixel, in rows of cropImageWidth pixels. Masking wraps
 * these bytes in a Bitmap, paints black rects taken from the OCR result, and copies the pixels out
 * into a new array. Face extraction crops a rect out of the same bytes and records the face size,
 * and the BMP and JPEG conversions need that size, so cropPixels must run before them. Field
 * positions come from the OCR result object or from the RecognizeResult singleton.
 */
package com.quariro.mobile.data;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;
import com.quariro.mobile.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the result image holders (plain and encrypted). The holders keep the recognised image
 * as raw ARGB_8888 bytes of cropImageWidth x cropImageHeight; the base overloads below take those
 * bytes and black out the fields that the OCR result places on them.
 */
public abstract class ResultImageInterface {

	/**
	 * Every byte offset into the held image is computed from this size, so the subclass must set
	 * it before any masking or cropping.
	 */
	private int cropImageWidth;
	private int cropImageHeight;
	/**
	 * Set by cropPixels to the size of the last crop and read by toFaceBitmap.
	 */
	private int faceImageWidth;
	private int faceImageHeight;

	public abstract void clean();
	public abstract void cleanOriginByte();
	public abstract byte[] copyCheckOrigin();
	public abstract byte[] origin();
	public abstract Bitmap getOriginImage();
	public abstract String getOriginImageResolution();
	public abstract Bitmap getPreviewOriginImage();
	public abstract Bitmap getEditedBitmap();
	public abstract void setEditedBitmap(Bitmap editedBitmap);
	public abstract void replaceRecogedBitmap(Bitmap bitmap);
	public abstract void setRecognizedBitmap();
	public abstract void setBacksideBitmap(Rect rect);
	public abstract byte[] getEncOrigin();
	public abstract byte[] getEncRecogImg();
	public abstract byte[] getEncBacksideImg();
	public abstract byte[] getEncFacePhotoImg();
	public abstract byte[] getEncFacePhotoJPG(int quality) throws Exception;
	public abstract byte[] getPassportEncFacePhtoImg(PassportRecognizeResult result);
	public abstract byte[] getPhotoFaceByte() throws NullPointerException;
	public abstract byte[] getPhotoFaceByte(int imageBorder) throws NullPointerException;
	public abstract byte[] getPhotoFaceByteJPG(int paddingSize) throws Exception;
	public abstract byte[] getPhotoFaceByteJPG(int paddingSize, int quality) throws Exception;
	public abstract byte[] getPhotoFaceByteRAW() throws Exception;
	public abstract byte[] getPassportPhotoFaceByte(PassportRecognizeResult result) throws Exception;
	public abstract void setRecognizeResult(IZMobileReaderResult result);
	public abstract void setRecognizeResultBackside(IZMobileReaderResultRgb result);
	public abstract void setRecognizeResultFail(IZMobileReaderResultRgb result);
	public abstract void storeOrigin(byte[] image);
	public abstract void storeOrigin(ByteArrayInputStream bais);
	public abstract void storeRawOrigin(byte[] rawOrigin);
	public abstract void storeCopyCheckOrigin(ByteArrayInputStream bais);
	public abstract byte[] getRecogResultImage(int idType, ResultOCRInterface resultOCR, boolean maskRrn, boolean maskFace, boolean maskLicenseNumber);
	public abstract byte[] getRecogResultImage(int idType, ResultOCRInterface resultOCR, int colorType, int width, int height, int rotateDegree);
	public abstract byte[] getRecogResultImage(int idType, ResultOCRInterface resultOCR, int colorType, int width, int height, boolean isManualShift, int rotateDegree);
	public abstract byte[] getRecogResultImageByPoints(int idType, ResultOCRInterface resultOCR, int colorType, int rotateDegree, int width, int height);
	public abstract byte[] getRecogResultImageWithMaking(int idType, ResultOCRInterface resultOCR, boolean isBackSkip, boolean isFrontSkip, boolean isFaceSkip, boolean isHash);
	public abstract byte[] getRecogResultImageWithMasking(int idType, ResultOCRInterface resultOCR, List<MaskingOption> options);
	public abstract byte[] getOriginImageWithMasking(int idType, ResultOCRInterface resultOCR, List<MaskingOption> options, float scaleX, float scaleY);
	public abstract Bitmap getBacksideImage(int idType, boolean isRotate, int rotateDegree);

	public int getCropImageWidth() {
		return cropImageWidth;
	}

	public int getCropImageHeight() {
		return cropImageHeight;
	}

	protected void setCropImageWidth(int width) {
		cropImageWidth = width;
	}

	protected void setCropImageHeight(int height) {
		cropImageHeight = height;
	}

	protected int getImageQuality() {
		// Read from the shared profile on every call.
		return MIDReaderProfile.getInstance().COMPRESSION_QUALITY_FOR_RECOG_RESULT_IMAGE;
	}

	protected void clearByteImg(byte[] image) {
		if (image != null) {
			// Zeroes the array in place; null is ignored.
			Arrays.fill(image, (byte) 0);
		}
	}

	protected boolean isIdCardType(int type) {
		return type == 10 || type == 11 || type == 12;
	}

	/** Residence cards and the other foreigner ID cards (EtcIdCardRecognizeResult). */
	protected boolean isAlienType(int type) {
		return type >= 60 && type <= 67;
	}

	/** Masks the RRN's back half, the face photo and the licence number's back part. */
	protected byte[] getRecogResultImage(int idType, byte[] image, ResultOCRInterface resultOCR,
										 boolean maskRrn, boolean maskFace, boolean maskLicenseNumber) {
		// Only ID card results can have the face and licence number masked. Other foreign ID
		// results can have only the RRN masked, and any other result gets an unmasked copy.
		List<Rect> rects = new ArrayList<>();
		if (resultOCR instanceof IDCardRecognizeResult) {
			IDCardRecognizeResult id = (IDCardRecognizeResult) resultOCR;
			if (maskRrn) rects.add(id.getRrnMaskingRect(true));
			if (maskFace) rects.add(id.getPhotoFaceRect());
			if (maskLicenseNumber) rects.add(id.getLicenseNumberMaskingRect(true));
		} else if (resultOCR instanceof EtcIdCardRecognizeResult) {
			if (maskRrn) rects.add(((EtcIdCardRecognizeResult) resultOCR).getRrnMaskingRect(true));
		}
		return maskImage(image, cropImageWidth, cropImageHeight, rects, 1f, 1f);
	}

	/** Masks the RRN's back half, its front half, the face photo and the licence number. */
	protected byte[] getRecogResultImageWithMaking(int idType, byte[] image, ResultOCRInterface resultOCR,
												   boolean isBackSkip, boolean isFrontSkip, boolean isFaceSkip, boolean isHash) {
		List<Rect> rects = new ArrayList<>();
		if (resultOCR instanceof IDCardRecognizeResult) {
			IDCardRecognizeResult id = (IDCardRecognizeResult) resultOCR;
			Rect rrn = id.getRrnRect();
			if (isBackSkip) rects.add(id.getRrnMaskingRect(true));
			// The front half is the left half of the RRN rect, so a rect spanning x 100 to 300
			// masks 100 to 200; with no RRN rect this mask is skipped.
			if (isFrontSkip && rrn != null) rects.add(new Rect(rrn.left, rrn.top, rrn.left + rrn.width() / 2, rrn.bottom));
			if (isFaceSkip) rects.add(id.getPhotoFaceRect());
			if (isHash) rects.add(id.getLicenseNumberMaskingRect(true));
		}
		return maskImage(image, cropImageWidth, cropImageHeight, rects, 1f, 1f);
	}

	/** The recognised image as it is; the engine's colour and size options are not applied here. */
	protected byte[] getRecogResultImage(int idType, byte[] image, ResultOCRInterface resultOCR,
										 int colorType, int width, int height, int rotateDegree) {
		// Returns the very array it was given, not a copy.
		return image;
	}

	protected byte[] getRecogResultImage(int idType, byte[] image, ResultOCRInterface resultOCR,
										 int colorType, int width, int height, boolean isManualShift, int rotateDegree) {
		return image;
	}

	protected byte[] getRecogResultImageByPoints(int idType, byte[] image, ResultOCRInterface resultOCR,
												 int colorType, int rotateDegree, int width, int height) {
		return image;
	}

	protected byte[] getRecogResultImageWithMasking(int idType, byte[] image, ResultOCRInterface resultOCR, List<MaskingOption> options) {
		// The option rects are already in the recognised image's own coordinates, so no scaling is
		// applied.
		return maskImage(image, cropImageWidth, cropImageHeight, getMaskingRects(resultOCR, options), 1f, 1f);
	}

	/** Masks the raw origin, whose size RecognizeResult holds; field rects are scaled by scaleX/scaleY. */
	protected byte[] getOriginImageWithMasking(int idType, byte[] image, ResultOCRInterface resultOCR,
											   List<MaskingOption> options, float scaleX, float scaleY) {
		// The size is the origin's size from RecognizeResult, not cropImageWidth. Rect coordinates
		// are multiplied by scaleX and scaleY, so a left edge of 100 at scale 0.5 becomes 50.
		RecognizeResult result = RecognizeResult.getInstance();
		return maskImage(image, result.getOriginImageWidth(), result.getOriginImageHeight(),
				getMaskingRects(resultOCR, options), scaleX, scaleY);
	}

	protected Bitmap getBacksideImage(Bitmap backside, int idType, boolean isRotate, int rotateDegree) {
		// A null image, rotation switched off, or a whole-turn angle such as 0 or 360 returns the
		// same bitmap; otherwise a new rotated bitmap is made and the original is left to the
		// caller.
		if (backside == null || !isRotate || rotateDegree % 360 == 0) {
			return backside;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(rotateDegree);
		return Bitmap.createBitmap(backside, 0, 0, backside.getWidth(), backside.getHeight(), matrix, true);
	}

	/** The face photo cut out of the recognised image, as raw pixels. */
	protected byte[] getFaceImgByte(byte[] image) {
		// The rect comes from the RecognizeResult singleton, and a successful crop also sets the
		// face size that the later conversions use.
		return cropPixels(image, RecognizeResult.getInstance().getFaceRect());
	}

	protected byte[] getPassportFaceImgByte(byte[] image) {
		PassportRecognizeResult passport = RecognizeResult.getInstance().getPassportRecognizeResult();
		// Null when no passport result is held.
		return passport == null ? null : cropPixels(image, passport.getPassportPhotoRect());
	}

	/** The face as a 24-bit BMP file. */
	protected byte[] getFaceImgByteBMP(byte[] face) {
		return getFaceImgByteBMP(face, 0);
	}

	/** The face as a 24-bit BMP file inside a white border of imageBorder pixels. */
	protected byte[] getFaceImgByteBMP(byte[] face, int imageBorder) {
		Bitmap bitmap = toFaceBitmap(face, imageBorder);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// BMP rows are padded to a multiple of 4 bytes, so width 5 gives 15 bytes rounded up to
		// 16.
		int stride = (width * 3 + 3) & ~3;
		// The 54 bytes are the 14-byte file header and the 40-byte info header, and every field is
		// little-endian.
		ByteBuffer bmp = ByteBuffer.allocate(54 + stride * height).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		// File header: signature, total size, a reserved zero, and the offset 54 at which the
		// pixels start.
		bmp.put((byte) 'B').put((byte) 'M').putInt(54 + stride * height).putInt(0).putInt(54);
		// Info header: its size 40, the width, a positive height for bottom-up rows, 1 plane, 24
		// bits, no compression, the image size, 2835 pixels per metre both ways, and no palette.
		bmp.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
				.putInt(0).putInt(stride * height).putInt(2835).putInt(2835).putInt(0).putInt(0);
		// Rows are written from the bottom up in blue, green, red order, as a positive height
		// requires, and alpha is dropped.
		for (int y = height - 1; y >= 0; y--) {
			for (int x = 0; x < width; x++) {
				int pixel = bitmap.getPixel(x, y);
				bmp.put((byte) Color.blue(pixel)).put((byte) Color.green(pixel)).put((byte) Color.red(pixel));
			}
			for (int pad = width * 3; pad < stride; pad++) {
				bmp.put((byte) 0);
			}
		}
		// The temporary bitmap is recycled once its pixels are copied, so it must not be used
		// afterwards.
		bitmap.recycle();
		return bmp.array();
	}

	protected byte[] getFaceImgByteJPG(byte[] face, int paddingSize) {
		return getFaceImgByteJPG(face, paddingSize, getImageQuality());
	}

	protected byte[] getFaceImgByteJPG(byte[] face, int paddingSize, int quality) {
		Bitmap bitmap = toFaceBitmap(face, paddingSize);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality runs from 0 to 100, as Bitmap.compress takes it.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		bitmap.recycle();
		return baos.toByteArray();
	}

	private Bitmap toFaceBitmap(byte[] face, int border) {
		// Null unless a crop has set the face size and the bytes cover it; a 100 x 120 face needs
		// at least 48000 bytes.
		if (face == null || faceImageWidth <= 0 || faceImageHeight <= 0
				|| face.length < faceImageWidth * faceImageHeight * 4) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(faceImageWidth, faceImageHeight, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(face));
		if (border <= 0) {
			return bitmap;
		}
		// The frame adds border pixels on every side, drawn in white, so 100 x 120 with a border
		// of 10 becomes 120 x 140.
		Bitmap framed = Bitmap.createBitmap(faceImageWidth + border * 2, faceImageHeight + border * 2, Bitmap.Config.ARGB_8888);
		framed.eraseColor(Color.WHITE);
		new android.graphics.Canvas(framed).drawBitmap(bitmap, border, border, null);
		bitmap.recycle();
		return framed;
	}

	private byte[] cropPixels(byte[] image, Rect rect) {
		if (image == null || rect == null) {
			return null;
		}
		// Works on a copy so that intersect does not change the caller's rect.
		Rect area = new Rect(rect);
		// A rect wholly outside the image, or too few bytes for the full image, gives null; a rect
		// partly outside is clipped to the image.
		if (!area.intersect(0, 0, cropImageWidth, cropImageHeight) || image.length < cropImageWidth * cropImageHeight * 4) {
			return null;
		}
		byte[] face = new byte[area.width() * area.height() * 4];
		for (int y = 0; y < area.height(); y++) {
			// Copies each crop row from its offset in the full image; in a 100-pixel-wide image,
			// top 10 and left 20 start row 0 at (10 * 100 + 20) * 4 = 4080.
			System.arraycopy(image, ((area.top + y) * cropImageWidth + area.left) * 4, face, y * area.width() * 4, area.width() * 4);
		}
		// The face size is recorded only on success and stays set for the later BMP and JPEG
		// calls.
		faceImageWidth = area.width();
		faceImageHeight = area.height();
		return face;
	}

	/** The rect each masking option names on the result; options without a rect are left out. */
	private List<Rect> getMaskingRects(ResultOCRInterface resultOCR, List<MaskingOption> options) {
		List<Rect> rects = new ArrayList<>();
		if (options == null) {
			return rects;
		}
		for (MaskingOption option : options) {
			Enums.MLMaskingOption kind = option.getMlMaskingOption();
			int length = option.getLength();
			// Options without an ML kind are skipped. A positive length selects the result's
			// partial masking rect for that length, while zero or less masks the whole field.
			if (kind == null) {
				continue;
			}
			if (resultOCR instanceof IDCardRecognizeResult) {
				IDCardRecognizeResult id = (IDCardRecognizeResult) resultOCR;
				// Kinds that the result type has no rect for fall to the default and add nothing.
				switch (kind) {
					case MLMO_RRN: rects.add(length > 0 ? id.getRrnMaskingRect(length) : id.getRrnRect()); break;
					case MLMO_PHOTO: rects.add(id.getPhotoFaceRect()); break;
					case MLMO_ISSUEDATE: rects.add(length > 0 ? id.getDateMaskingRect(length) : id.getDateRect()); break;
					case MLMO_KRNAME: rects.add(id.getNameRect()); break;
					default: break;
				}
			} else if (resultOCR instanceof EtcIdCardRecognizeResult) {
				EtcIdCardRecognizeResult etc = (EtcIdCardRecognizeResult) resultOCR;
				switch (kind) {
					case MLMO_RRN: rects.add(length > 0 ? etc.getRrnMaskingRect(length) : etc.getRrnRect()); break;
					case MLMO_ISSUEDATE: rects.add(length > 0 ? etc.getDateMaskingRect(length) : etc.getDateRect()); break;
					case MLMO_KRNAME: rects.add(etc.getKrNameRect()); break;
					case MLMO_SURNAME:
					// Surname and given name both mask the single name rect of these results.
					case MLMO_GIVENNAME: rects.add(etc.getNameRect()); break;
					default: break;
				}
			} else if (resultOCR instanceof PassportRecognizeResult) {
				PassportRecognizeResult passport = (PassportRecognizeResult) resultOCR;
				switch (kind) {
					case MLMO_SURNAME: rects.add(passport.getLastNameRect()); break;
					case MLMO_GIVENNAME: rects.add(passport.getGivenNameRect()); break;
					case MLMO_KRNAME: rects.add(passport.getKrNameRect()); break;
					case MLMO_RRN: rects.add(passport.getKrPersonalNumberRect()); break;
					case MLMO_PHOTO: rects.add(passport.getPhotoRect()); break;
					case MLMO_ISSUEDATE: rects.add(passport.getKrIssueDateRect()); break;
					case MLMO_EXPIREDATE: rects.add(passport.getKrExpireDateRect()); break;
					case MLMO_PASSPORTNUM: rects.add(passport.getKrPassportNumberRect()); break;
					case MLMO_BIRTHDATE: rects.add(passport.getKrBirthDateRect()); break;
					case MLMO_MRZ1: rects.add(passport.getMrz1stRowRect()); break;
					case MLMO_MRZ2: rects.add(passport.getMrz2ndRowRect()); break;
				}
			}
		}
		return rects;
	}

	/**
	 * Fills each rect (scaled) with opaque black on a copy of the raw ARGB_8888 bytes. Null rects
	 * are skipped; an image too short for its size comes back as it is.
	 */
	private static byte[] maskImage(byte[] image, int width, int height, List<Rect> rects, float scaleX, float scaleY) {
		// A null image, an unset size or too few bytes returns the same array unmasked.
		if (image == null || width <= 0 || height <= 0 || image.length < width * height * 4) {
			return image;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(image));
		for (Rect rect : rects) {
			if (rect != null) {
				// Each rect is scaled and rounded to whole pixels before it is painted, and the
				// bitmap that CommonUtils.addMasking returns is the one the next rect is painted
				// on.
				bitmap = CommonUtils.addMasking(bitmap, new Rect(Math.round(rect.left * scaleX), Math.round(rect.top * scaleY),
						Math.round(rect.right * scaleX), Math.round(rect.bottom * scaleY)), Color.BLACK);
			}
		}
		// The result is a new array of the input's length, so the input bytes themselves stay
		// unmasked.
		byte[] masked = new byte[image.length];
		bitmap.copyPixelsToBuffer(ByteBuffer.wrap(masked));
		bitmap.recycle();
		return masked;
	}
}
