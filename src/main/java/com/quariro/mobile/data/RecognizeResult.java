/*
 * Holds the outcome of one recognition pass in a process-wide singleton and turns it into bitmaps
 * and encrypted byte arrays for callers. setRecognizeResult, setRecognizeResultFail and the store
 * methods fill it. The recognition type picks a typed OCR result object, and pixels go into a
 * ResultImageInterface that is created on first use, in an encrypting or plain variant chosen by a
 * profile flag. Most image getters either ask that holder for a raw ARGB buffer and wrap it in a
 * Bitmap, or, for passport type 50, mask fields and crop in Java. The encrypted getters
 * JPEG-compress the result and pass the bytes to CryptoManager.getEncryptMem, while clean and
 * cleanRecogData drop the image data and detach the singleton.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.quariro.izmobilereader.CopyCheckResult;
import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;
import com.quariro.mobile.edit.ImgUtils;
import com.quariro.mobile.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Only creation of the shared instance is synchronized. Every other field is read and written
 * without locking, so the fill and read calls of one pass rely on the callers for their ordering.
 */
public class RecognizeResult
{
	/**
	 * Default fill colour for masking, backside rendering and face-area blackout wherever the
	 * caller passes no colour of its own.
	 */
	private static final int BLACK_ARGB = 0xFF000000; // 불투명
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed object.
	 * clean sets this back to null so that the next getInstance builds a fresh result.
	 */
	private static volatile RecognizeResult instance = null;

	/**
	 * Handed out as-is by getFaceDetectBuf. The constructor allocates it at a fixed size, and
	 * setFaceDetectBuf can replace the whole array.
	 */
	private byte[] faceDetectBuf;
	private Rect faceRect;
	/**
	 * Created lazily by ensureResultImage and nulled by clean. Methods that skip ensureResultImage
	 * dereference it directly, so they need an earlier store or setRecognizeResult call in the
	 * same pass.
	 */
	private ResultImageInterface resultImage;
	/**
	 * Assigned a type-specific object in setRecognizeResult. The get*RecognizeResult methods
	 * downcast it, so asking for the wrong type throws ClassCastException, and a null value comes
	 * back as null.
	 */
	private ResultOCRInterface ocrResult;


	private int retValue = 0;
	private float recogTime = 0.0f;
	private int originImageWidth;
	private int originImageHeight;
	/**
	 * Copied from the reader result. Value 50 sends image requests to the Java-side passport
	 * masking, and value 75 turns on RRN masking in getRecogResultImage(boolean).
	 */
	private int recogType = 0;
	private Point[] croppedPoints = null;
	private boolean grayScale;
	private boolean nextShotEnabled = false;
	private boolean copyCheckEnabled = false;
	private boolean copyCheckOnlyEnabled = false;
	private boolean qaChecked = false;
	private int qaResult = -4;

	/**
	 * Corner points read by getOriginImageWithMasking when it crops: indices 0 and 1 supply the
	 * left edge and indices 2 and 3 the right edge.
	 */
	private Point[] edgePoints;
	private CopyCheckResult copyCheckResult;
	private int[] checkScore;
	private byte[] copyCheckCrop;
	private int copyCheckCropWidth;
	private int copyCheckCropHeight;
	/**
	 * Public field with no accessor; callers read and write it directly.
	 */
	public float copyCheckTime;

	/**
	 * Returned by copyCheckOnlyOrigin, and by copyCheckOrigin when no image holder exists and
	 * copy-check-only mode is on.
	 */
	byte[] copyCheckOnlyBytes = null;

	/**
	 * Pre-allocates the face buffer, the face rectangle and a two-slot score array, so their
	 * getters return non-null objects before any recognition result arrives.
	 */
	public RecognizeResult() {
		faceDetectBuf = new byte[4668];
		faceRect = new Rect();
		checkScore = new int[2];
	}

	/**
	 * Creates the shared object on first use. The second null check inside the lock stops two
	 * threads that both saw null from each building an instance.
	 */
	public static RecognizeResult getInstance() {

		if (instance == null) {
			synchronized (RecognizeResult.class) {
				if (instance == null) {
					instance = new RecognizeResult();
				}
			}
		}

		return instance;
	}

	/**
	 * Chooses the holder variant from NEED_ENC_IMAGE_DATA only at the moment the holder is first
	 * needed. A later change to that flag has no effect until clean resets resultImage to null.
	 */
	private void ensureResultImage(Context context) {
		if (resultImage == null) {
			if (MIDReaderProfile.getInstance().NEED_ENC_IMAGE_DATA) {
				resultImage = new EncRecogResultImage(context);
			} else {
				resultImage = new NoEncRecogResultImage();
			}
		}
	}

	/**
	 * Frees the holder's image data and detaches the singleton. This object keeps its remaining
	 * fields, but getInstance will hand out a new, empty instance from now on.
	 */
	public void clean() {
		if (resultImage != null) {
			resultImage.clean();
		}

		resultImage = null;
		instance = null;
	}

	public void cleanOriginImage() {
		if (resultImage != null) {
			resultImage.cleanOriginByte();
		}
	}

	/**
	 * OCR data is cleared through this object's own field, then clean runs on whatever object the
	 * singleton currently refers to, and the profile key is cleared last.
	 */
	public void cleanRecogData() {
		if (ocrResult != null) {
			ocrResult.cleanData();
			ocrResult = null;
		}

		if (instance != null) {
			instance.clean();
		}

		MIDReaderProfile.getInstance().clearKey();
	}

	public byte[] copyCheckOnlyOrigin() {
		return copyCheckOnlyBytes;
	}

	/**
	 * The holder's copy takes priority whenever a holder exists. The copy-check-only bytes are
	 * used only when there is no holder and that mode is enabled; otherwise the result is null.
	 */
	public byte[] copyCheckOrigin() {

		if (resultImage != null) {
			return resultImage.copyCheckOrigin();
		}

		if (copyCheckOnlyEnabled) {
			return copyCheckOnlyOrigin();
		}

		return null;
	}

	public boolean enableCopyCheck() {
		return copyCheckEnabled;
	}

	public boolean enableCopyCheckOnly() {
		return copyCheckOnlyEnabled;
	}

	public boolean enableNextShot() {
		return nextShotEnabled;
	}

	/**
	 * Returns null until a holder exists. Otherwise the holder renders the backside from the
	 * current recognition type, with the mask option and black fill.
	 */
	public Bitmap getBacksideImage(boolean masking) {
		if (resultImage != null) {
			return resultImage.getBacksideImage(recogType, masking, BLACK_ARGB);
		}

		return null;
	}

	public BizCardRecognizeResult getBizCardRecognizeResult() {
		return (BizCardRecognizeResult) ocrResult;
	}

	public BizRegiRecognizeResult getBizRegiRecognizeResult() {
		return (BizRegiRecognizeResult) ocrResult;
	}

	public CarRegiRecognizeResult getCarRegiRecognizeResult() {
		return (CarRegiRecognizeResult) ocrResult;
	}

	public int[] getCheckScore() {
		return checkScore;
	}

	public byte[] getCopyCheckCrop() {
		return copyCheckCrop;
	}

	public int getCopyCheckCropHeight() {
		return copyCheckCropHeight;
	}

	public int getCopyCheckCropWidth() {
		return copyCheckCropWidth;
	}

	public CopyCheckResult getCopyCheckResult() {
		return copyCheckResult;
	}

	public CreditCardRecognizeResult getCreditCardRecognizeResult() {
		return (CreditCardRecognizeResult) ocrResult;
	}

	public Point[] getCroppedPoints() {
		return croppedPoints;
	}

	public Point[] getEdgePoints() {
		return edgePoints;
	}

	/**
	 * This has no null check, unlike most holder getters, so it throws NullPointerException if
	 * called before any image has been stored.
	 */
	public Bitmap getEditedBitmap() {
		return resultImage.getEditedBitmap();
	}

	public byte[] getEncBacksideImg() {
		if (resultImage != null) {
			return resultImage.getEncBacksideImg();
		}

		return null;
	}

	/**
	 * Needs both an image holder and an OCR result; if either is missing the result is null.
	 */
	public byte[] getEncFacePhotoImg() {
		if (resultImage != null && ocrResult != null) {
			return resultImage.getEncFacePhotoImg();
		}

		return null;
	}

	public byte[] getEncFacePhotoJPG(int width) throws Exception {
		if (resultImage != null && ocrResult != null) {
			return resultImage.getEncFacePhotoJPG(width);
		}

		return null;
	}

	public byte[] getEncOrigin() {
		if (resultImage != null) {
			return resultImage.getEncOrigin();
		}

		return null;
	}

	public byte[] getEncPassportFacePhotoImg() {
		if (resultImage != null && ocrResult != null) {
			return resultImage.getPassportEncFacePhtoImg((PassportRecognizeResult) ocrResult);
		}

		return null;
	}

	/**
	 * Round-trips the encrypted face crop: decrypt, decode to a Bitmap, recompress as JPEG at
	 * jpegQuality, then encrypt again. A failure inside the try wipes the buffer and returns null.
	 * Decryption and decoding run before the try, so their exceptions propagate to the caller. The
	 * CryptoManager is destroyed on both the success and the failure path.
	 */
	public byte[] getEncPassportFacePhotoJPG(Context context, int jpegQuality) {
		byte[] bitmapByte = getEncPassportFacePhotoImg();

		CryptoManager cryptoManager = CryptoManager.newInstance(context);

		bitmapByte = cryptoManager.decrypt(bitmapByte);

		Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos);

			bitmapByte = cryptoManager.getEncryptMem(baos.toByteArray());
		} catch (Exception e) {
			if (MIDReaderProfile.getInstance().DEBUGABLE) {
				e.printStackTrace();
			}
			CommonUtils.clearByteArray(bitmapByte);
			bitmapByte = null;
		} finally {
			cryptoManager.destroy();
		}

		return bitmapByte;
	}

	/**
	 * Encrypts the JPEG produced by getPassportMaskedImage, keeping that method's mapping of the
	 * four shift flags onto the passport masks.
	 */
	public byte[] getEncPassportMaskedImage(Context context, boolean shiftField81, boolean shiftField82, boolean shiftField71, boolean shiftField72, int maskingColor, Bitmap photo) {
		CryptoManager cryptoManager = CryptoManager.newInstance(context);
		return cryptoManager.getEncryptMem(getPassportMaskedImage(shiftField81, shiftField82, shiftField71, shiftField72, maskingColor, photo));
	}

	/**
	 * Compresses the result to JPEG at quality 100 before encrypting. A null bitmap from
	 * getRecogResultImage, for example when no holder exists, makes compress throw
	 * NullPointerException.
	 */
	public byte[] getEncRecogResultImage(Context context, int autoWhiteBalance, int autoFocus, int autoCrop, boolean isMasking) {

		Bitmap bmp = getRecogResultImage(autoWhiteBalance, autoFocus, autoCrop, isMasking);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		CryptoManager cryptoManager = CryptoManager.newInstance(context);
		return cryptoManager.getEncryptMem(baos.toByteArray());
	}

	public byte[] getEncRecogResultImage(Context context, boolean autoWhiteBalance, boolean autoFocus, boolean autoCrop) {

		Bitmap bmp = getRecogResultImage(autoWhiteBalance, autoFocus, autoCrop);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		CryptoManager cryptoManager = CryptoManager.newInstance(context);
		return cryptoManager.getEncryptMem(baos.toByteArray());
	}

	/**
	 * Works for passports only: the type must be 50 and at least one flag must be set; otherwise
	 * the method logs and returns null. For example, a passport with all four flags false still
	 * returns null, while isHash alone masks only the second MRZ row.
	 */
	public byte[] getEncRecogResultImage(Context context, boolean isBackSkip, boolean isFrontSkip, boolean isFaceSkip, boolean isHash) {
		if (recogType != 50 || !(isBackSkip || isFrontSkip || isFaceSkip || isHash)) {
			CommonUtils.log("e", "This API(getRecogResultImage(...)) only used on passport type.");
			return null;
		}

		Bitmap resultBitmap = getMaskedPassportBitmap(isBackSkip, isFrontSkip, isFaceSkip, isHash, BLACK_ARGB);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		CryptoManager cryptoManager = CryptoManager.newInstance(context);
		return cryptoManager.getEncryptMem(baos.toByteArray());
	}

	/**
	 * Follows the same compress-then-encrypt pattern as the other overloads, starting from the
	 * point-based crop.
	 */
	public byte[] getEncRecogResultImageByPoints(Context context, int autoWhiteBalance, int autoFocus, int paddingOffset) {

		Bitmap bmp = getRecogResultImageByPoints(autoWhiteBalance, autoFocus, paddingOffset);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		CryptoManager cryptoManager = CryptoManager.newInstance(context);
		return cryptoManager.getEncryptMem(baos.toByteArray());
	}

	/**
	 * jpegQuality reaches the parameter that the plain overload names rotationDegree, where it is
	 * used as the JPEG compression quality.
	 */
	public byte[] getEncRecogResultImageWithMaking(Context context, int autoWhiteBalance, int autoFocus, int paddingOffset, Bitmap face, int jpegQuality, int targetWidth, int targetHeight) {


		byte[] bits = getRecogResultImageWithMaking(context, autoWhiteBalance, autoFocus, paddingOffset, face, jpegQuality, targetWidth, targetHeight);
		CryptoManager cryptoManager = CryptoManager.newInstance(context);

		return cryptoManager.getEncryptMem(bits);
	}

	/**
	 * Steps: face overlay on the result image, JPEG at the caller's quality, then encryption.
	 */
	public byte[] getEncRecogResultImageWithMaking(Context context, boolean autoWhiteBalance, boolean autoFocus, boolean autoCrop, Bitmap face, int jpegQuality) {

		Bitmap bmp = getRecogResultImageWithMaking(autoWhiteBalance, autoFocus, autoCrop, face);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos);

		CryptoManager cryptoManager = CryptoManager.newInstance(context);
		return cryptoManager.getEncryptMem(baos.toByteArray());
	}

	public byte[] getEncRecogResultImageWithMaking(Context context, boolean isBackSkip, boolean isFrontSkip, boolean isFaceSkip, boolean isHash) {

		Bitmap bmp = getRecogResultImageWithMaking(isBackSkip, isFrontSkip, isFaceSkip, isHash);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		CryptoManager cryptoManager = CryptoManager.newInstance(context);
		return cryptoManager.getEncryptMem(baos.toByteArray());
	}

	/**
	 * The holder's bytes are encrypted directly, with no Bitmap or JPEG step in between. A null
	 * holder or a null buffer returns null before any CryptoManager is created.
	 */
	public byte[] getEncRecogResultImageWithMasking(Context context, List<MaskingOption> maskingOptions) {

		if (resultImage == null) {
			return null;
		}

		// This local variable shadows the field of the same name, which is why the call goes
		// through this.resultImage.
		byte[] resultImage = this.resultImage.getRecogResultImageWithMasking(recogType, ocrResult, maskingOptions);
		if (resultImage == null) {
			return null;
		}

		CryptoManager cryptoManager = CryptoManager.newInstance(context);
		return cryptoManager.getEncryptMem(resultImage);
	}

	public byte[] getEncRecogedImg() {
		if (resultImage != null) {
			return resultImage.getEncRecogImg();
		}

		return null;
	}

	/**
	 * Builds a merged TIFF from the masked result JPEG and a second image. The second image is the
	 * decrypted stored origin, or the bytes of a dummy bitmap when isOriginDataWrite is false.
	 * Both images pass through saveImageMem with the given DPI and compression ratio, mergeTiffMem
	 * joins them, and the merged bytes are encrypted. If the masked image is null, resImg stays
	 * null and is returned after cleanup.
	 */
	public byte[] getEncTiffIDImg(boolean isBackSkip, boolean isFrontSkip, boolean isFaceSkip,
								  int dpix, int dpiy, double compression_ratio, Context context,
								  boolean isOriginDataWrite) {

		ImageConverter imageConverter = new ImageConverter(context);

		// If the image adapter cannot be initialised, nothing is converted, and the method returns
		// before it creates a CryptoManager.
		if (!imageConverter.initImageIOAdapter()) {
			CommonUtils.log("e", "init imageConverter has been failed.");
			return null;
		}

		CryptoManager cryptoManager = CryptoManager.newInstance(context);

		byte[] resImg				= getRecogResultImageWithMaking(context, isBackSkip, isFrontSkip, isFaceSkip, false);
		byte[] originImg			= null;
		byte[] tiffResultImg		= null;
		byte[] tiffOriginImg		= null;

		if(isOriginDataWrite) {
			// This branch dereferences resultImage without a null check, so writing the origin
			// requires an image holder from this pass.
			originImg = cryptoManager.decrypt(resultImage.getEncOrigin());
		} else {
			originImg = CommonUtils.bitmapToByteArray(CommonUtils.createDummyBitmap());
		}

		if (resImg != null && cryptoManager != null) {
			tiffResultImg	= imageConverter.saveImageMem(resImg, dpix, dpiy, compression_ratio);
			tiffOriginImg	= imageConverter.saveImageMem(originImg, dpix, dpiy, compression_ratio);

			resImg = cryptoManager.getEncryptMem(imageConverter.mergeTiffMem(tiffResultImg, tiffOriginImg));
		}

		// Runs on both the converted path and the null path, after which the plaintext origin
		// bytes are wiped with clearByteArray.
		cryptoManager.destroy();

		CommonUtils.clearByteArray(originImg);

		return resImg;
	}

	public EtcIdCardRecognizeResult getEtcIDCardRecognizeResult() {
		return (EtcIdCardRecognizeResult) ocrResult;
	}

	public byte[] getFaceDetectBuf() {
		return faceDetectBuf;
	}

	public Rect getFaceRect() {
		return faceRect;
	}

	public FormOcrRecognizeResult getFormOcrRecognizeResult() {
		return (FormOcrRecognizeResult) ocrResult;
	}

	public IDCardRecognizeResult getIDCardRecognizeResult() {
		return (IDCardRecognizeResult) ocrResult;
	}

	public boolean getIsGrayScale() {
		return grayScale;
	}

	public Bitmap getOriginImage() {
		if (resultImage != null) {
			return resultImage.getOriginImage();
		}

		return null;
	}

	public int getOriginImageHeight() {
		return originImageHeight;
	}

	public String getOriginImageResolution() {
		if (resultImage != null) {
			return resultImage.getOriginImageResolution();
		}

		return "ORIGIN IMAGE DOES NOT EXIST!!";
	}

	public int getOriginImageWidth() {
		return originImageWidth;
	}

	/**
	 * The holder's buffer is read as raw ARGB_8888 pixels at the stored origin size. The values
	 * from setOriginWidth and setOriginHeight must therefore match that buffer, or
	 * copyPixelsFromBuffer fails.
	 */
	public Bitmap getOriginImageWithMasking(List<MaskingOption> maskingOptions, float xRatio, float yRatio, boolean isCrop) {
		byte[] imgbuf;
		if (resultImage == null) {
			return null;
		}

		imgbuf = resultImage.getOriginImageWithMasking(recogType, ocrResult, maskingOptions, xRatio, yRatio);
		if (imgbuf == null) {
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap(getOriginImageWidth(), getOriginImageHeight(),
				Bitmap.Config.ARGB_8888);

		ByteBuffer buffer = ByteBuffer.wrap(imgbuf);
		buffer.rewind();
		bitmap.copyPixelsFromBuffer(buffer);
		buffer.clear();

		if(isCrop) {

			// The edge points come from the singleton rather than from this object. The crop
			// widens the document span by a third on each side, clamps it to the image and keeps
			// the full height. Example: x values 100, 120, 500 and 480 give left 100, right 500
			// and a term of 133. That yields left -33, clamped to 0, and right 633, which is kept
			// if the image is 640 wide.
			Point[] pos = RecognizeResult.getInstance().getEdgePoints();
			int xd1 = pos[0].x;
			int xd2 = pos[1].x;
			int xd3 = pos[2].x;
			int xd4 = pos[3].x;

			int leftx = Math.min(xd1, xd2);
			int rightx = Math.max(xd3, xd4);

			int cropTerm = (rightx-leftx)*1/3;

			leftx = leftx -cropTerm;
			rightx = rightx + cropTerm;

			if(leftx<0) {
				leftx = 0;
			}
			if(rightx>getOriginImageWidth()){
				rightx = getOriginImageWidth();
			}

			bitmap =  Bitmap.createBitmap(bitmap, leftx, 0, rightx-leftx,getOriginImageHeight());
		}

		// In portrait mode the bitmap is rotated by 90 degrees and the unrotated bitmap is
		// recycled, so callers receive only the rotated copy.
		if( MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT){

			Bitmap bitmapTmp = ImgUtils.getRotatedBitmap(bitmap, 90);

			if(bitmap!=null){
				bitmap.recycle();
			}

			return bitmapTmp;
		}

		return bitmap;
	}

	/**
	 * Masks the passport fields selected by maskingOptions on the full source image, then crops to
	 * the screen guide rectangle. A null guide returns the source untouched.
	 */
	public Bitmap getPassportImageWithMasking(List<MaskingOption> maskingOptions) {

		// The source is the preview frame or the full origin, depending on
		// USE_PREVIEW_IN_PASSPORT. getPassportRecognizeResult is cast before any type check, so a
		// non-passport result throws ClassCastException here.
		Bitmap unboundResult = MIDReaderProfile.getInstance().USE_PREVIEW_IN_PASSPORT ? getPreviewOriginImage() : getOriginImage();
		Rect guideRect = getPassportRecognizeResult().getScreenGuideRect();

		PassportRecognizeResult passportRecognizeResult = getPassportRecognizeResult();
		CommonUtils.log("e", "mleader guideRect = " + guideRect);

		if (guideRect == null) {
			return unboundResult;
		}

		// Only a landscape source is rotated, so a bitmap that is already upright is not turned a
		// second time.
		if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
			if(unboundResult.getWidth()>unboundResult.getHeight()) {
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				unboundResult = Bitmap.createBitmap(unboundResult, 0, 0, unboundResult.getWidth(), unboundResult.getHeight(), matrix, true);
			}
		}

		// Inside the switch, continue moves on to the next option. A missing field rectangle or an
		// option the switch does not list therefore leaves the bitmap unchanged for that option.
		for( int i=0; i<maskingOptions.size(); i++ ) {
			MaskingOption option = maskingOptions.get(i);

			Enums.MLMaskingOption mlMaskingOption = option.getMlMaskingOption();
			int length = option.getLength();
			Rect maskingRect = new Rect(0, 0, 0, 0);

			switch(mlMaskingOption) {
				case MLMO_SURNAME: {
					Rect lastNameRect = passportRecognizeResult.getLastNameRect();
					if(lastNameRect != null) maskingRect = lastNameRect;
					else continue;
				} break;
				case MLMO_GIVENNAME: {
					Rect givenNameRect = passportRecognizeResult.getGivenNameRect();
					if(givenNameRect != null) maskingRect = givenNameRect;
					else continue;
				} break;
				case MLMO_KRNAME: {
					Rect krNameRect = passportRecognizeResult.getKrNameRect();
					if(krNameRect != null) maskingRect = krNameRect;
					else continue;
				} break;
				case MLMO_RRN: {
					Rect krPersonalNumRect = passportRecognizeResult.getKrPersonalNumberRect();
					if(krPersonalNumRect != null && length == 0) maskingRect = krPersonalNumRect;		// all masking only
					else continue;
				} break;
				case MLMO_PHOTO: {
					Rect personalNumRect = passportRecognizeResult.getPhotoRect();
					if(personalNumRect != null) maskingRect = personalNumRect;
					else continue;
				} break;
				case MLMO_ISSUEDATE: {
					Rect issueDateRect = passportRecognizeResult.getKrIssueDateRect();
					if(issueDateRect != null) maskingRect = issueDateRect;
					else continue;
				} break;
				case MLMO_EXPIREDATE: {
					Rect expireDateRect = passportRecognizeResult.getKrExpireDateRect();
					if(expireDateRect != null) maskingRect = expireDateRect;
					else continue;
				} break;
				case MLMO_PASSPORTNUM: {
					Rect passportNumRect = passportRecognizeResult.getKrPassportNumberRect();
					if(passportNumRect != null) maskingRect = passportNumRect;
					else continue;
				} break;
				case MLMO_BIRTHDATE: {
					Rect birthDateRect = passportRecognizeResult.getKrBirthDateRect();
					if(birthDateRect != null) maskingRect = birthDateRect;
					else continue;
				} break;
				case MLMO_MRZ1: {
					Rect mrz1stRowRect = passportRecognizeResult.getMrz1stRowRect();
					if(mrz1stRowRect != null) maskingRect = mrz1stRowRect;
					else continue;
				} break;
				case MLMO_MRZ2: {
					Rect mrz2ndRowRect = passportRecognizeResult.getMrz2ndRowRect();
					if(mrz2ndRowRect != null) maskingRect = mrz2ndRowRect;
					else continue;
				} break;
				default:
					continue;
			}

			unboundResult = CommonUtils.addMasking(unboundResult, maskingRect, BLACK_ARGB);
		}

		// Cropping runs after all masking so the field rectangles stay in full-image coordinates.
		return Bitmap.createBitmap(unboundResult, guideRect.left, guideRect.top, guideRect.width(), guideRect.height());
	}

	/**
	 * Unlike getMaskedPassportBitmap, this version rotates in portrait mode regardless of
	 * orientation, shortens the personal-number mask according to prvTextLength, and crops to the
	 * screen guide rather than to the document boundary.
	 */
	private Bitmap getPassportGuideBitmap(boolean isBackSkip, boolean isFrontSkip, boolean isFaceSkip, boolean isHash, int backgroundColor, int prvTextLength, Bitmap face) {
		Bitmap src = MIDReaderProfile.getInstance().USE_PREVIEW_IN_PASSPORT ? getPreviewOriginImage() : getOriginImage();
		Rect guideRect = getPassportRecognizeResult().getScreenGuideRect();
		Rect passportNumberRect = getPassportRecognizeResult().getKrPersonalNumberRect();
		Rect mrz1stRowRect = getPassportRecognizeResult().getMrz1stRowRect();
		Rect mrz2ndRowRect = getPassportRecognizeResult().getMrz2ndRowRect();
		Rect passportRect = getPassportRecognizeResult().getKrPassportNumberRect();

		if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			src = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
					src.getHeight(), matrix, true);
		}

		if (isBackSkip) {
			src = CommonUtils.addMasking(src, passportRect, backgroundColor);
		}

		if (isFrontSkip) {
			// only the trailing textLength sevenths of the number field are masked
			int textLength = prvTextLength < 1 ? 1 : prvTextLength > 6 ? 6 : prvTextLength;
			// Example: a width of 140 gives steps of 20. A textLength of 6 moves left by 20 and
			// masks the last 120 pixels, while a textLength of 1 moves it by 120 and masks only
			// the last 20.
			passportNumberRect.left = passportNumberRect.left + ((passportNumberRect.width() / 7) * (7 - textLength));
			src = CommonUtils.addMasking(src, passportNumberRect, backgroundColor);
		}

		if (isFaceSkip) {
			src = CommonUtils.addMasking(src, mrz1stRowRect, backgroundColor);
		}

		if (isHash) {
			src = CommonUtils.addMasking(src, mrz2ndRowRect, backgroundColor);
		}

		// Crop
		return Bitmap.createBitmap(src, guideRect.left, guideRect.top, guideRect.width(), guideRect.height());
	}

	/**
	 * Masks up to four passport fields and crops to the recognised document boundary. A null guide
	 * rectangle returns the source untouched: unrotated, unmasked and uncropped.
	 */
	private Bitmap getMaskedPassportBitmap(boolean isBackSkip, boolean isFrontSkip, boolean isFaceSkip, boolean isHash, int backgroundColor) {
		Bitmap unboundResult = MIDReaderProfile.getInstance().USE_PREVIEW_IN_PASSPORT ? getPreviewOriginImage() : getOriginImage();
		Rect guideRect = getPassportRecognizeResult().getScreenGuideRect();
		Rect passportNumberRect = getPassportRecognizeResult().getKrPersonalNumberRect();
		Rect mrz1stRowRect = getPassportRecognizeResult().getMrz1stRowRect();
		Rect mrz2ndRowRect = getPassportRecognizeResult().getMrz2ndRowRect();
		Rect passportRect = getPassportRecognizeResult().getKrPassportNumberRect();

		CommonUtils.log("e", "mleader guideRect = " + guideRect);

		if (guideRect == null) {
			return unboundResult;
		}

		if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
			if(unboundResult.getWidth()>unboundResult.getHeight()) {
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				unboundResult = Bitmap.createBitmap(unboundResult, 0, 0, unboundResult.getWidth(),
						unboundResult.getHeight(), matrix, true);
			}
		}

		// The flags map as follows: back masks the passport number field, front masks the personal
		// number, face masks the first MRZ row and hash masks the second MRZ row.
		if (isBackSkip) {
			unboundResult = CommonUtils.addMasking(unboundResult, passportRect, backgroundColor);
		}

		if (isFrontSkip) {
			unboundResult = CommonUtils.addMasking(unboundResult, passportNumberRect, backgroundColor);
		}

		if (isFaceSkip) {
			unboundResult = CommonUtils.addMasking(unboundResult, mrz1stRowRect, backgroundColor);
		}

		if (isHash) {
			unboundResult = CommonUtils.addMasking(unboundResult, mrz2ndRowRect, backgroundColor);
		}

		BitmapFactory.Options defaultConfig = new BitmapFactory.Options();
		defaultConfig.inScaled = false;
		defaultConfig.inMutable = true;

		// The crop uses the document boundary; guideRect serves only as the null gate above.
		Rect boundary = getPassportRecognizeResult().getBoundary();
		return Bitmap.createBitmap(unboundResult, boundary.left, boundary.top, boundary.width(), boundary.height());
	}

	/**
	 * When a photo is supplied, the passport photo rectangle is first filled with maskingColor,
	 * and then the Bitmap overload of addMasking places photo into that same rectangle before JPEG
	 * encoding.
	 */
	public byte[] getPassportMaskedImage(boolean shiftField81, boolean shiftField82, boolean shiftField71, boolean shiftField72, int maskingColor, Bitmap photo) {
		Bitmap maskedBitmap = getMaskedPassportBitmap(shiftField81, shiftField82, shiftField71, shiftField72, maskingColor);

		if (photo != null) {
			Rect passportPhotoRect = getInstance().getPassportRecognizeResult().getPassportPhotoRect();
			maskedBitmap = CommonUtils.addMasking(CommonUtils.addMasking(maskedBitmap, passportPhotoRect, maskingColor), passportPhotoRect, photo);
		}

		return CommonUtils.bitmapToByteArray(maskedBitmap, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * Passport image cropped to the screen guide, with the selected fields masked, as JPEG bytes.
	 */
	public byte[] getPassportRecogResultImage(boolean shiftField81, boolean shiftField82, boolean shiftField71, boolean shiftField72, int maskingColor, Bitmap photo) {
		// Passes 6 as the text length, the widest mask the clamp allows, which masks six of the
		// seven parts of the personal-number field.
		Bitmap boundResult = getPassportGuideBitmap(shiftField81, shiftField82, shiftField71, shiftField72, maskingColor, 6, photo);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		boundResult.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		return baos.toByteArray();
	}

	public PassportRecognizeResult getPassportRecognizeResult() {
		return (PassportRecognizeResult) ocrResult;
	}

	public byte[] getPassportPhotoFaceByte() throws Exception {
		if (resultImage != null && ocrResult != null) {
			return resultImage.getPassportPhotoFaceByte((PassportRecognizeResult) ocrResult);
		}

		return null;
	}

	public byte[] getPhotoFaceByte() throws NullPointerException {
		if (resultImage != null) {
			return resultImage.getPhotoFaceByte();
		}

		return null;
	}

	public byte[] getPhotoFaceByte(int encMode) throws NullPointerException {
		if (resultImage != null) {
			return resultImage.getPhotoFaceByte(encMode);
		}

		return null;
	}

	public byte[] getPhotoFaceByteJPG(int jpegQuality) throws Exception {
		if (resultImage != null && ocrResult != null) {
			return resultImage.getPhotoFaceByteJPG(jpegQuality);
		}

		return null;
	}

	public byte[] getPhotoFaceByteJPG(int jpegQuality, int postFix) throws Exception {
		if (resultImage != null && ocrResult != null) {
			return resultImage.getPhotoFaceByteJPG(jpegQuality, postFix);
		}

		return null;
	}

	public byte[] getPhotoFaceByteRAW() throws Exception {
		if (resultImage != null && ocrResult != null) {
			return resultImage.getPhotoFaceByteRAW();
		}

		return null;
	}

	public Bitmap getPreviewOriginImage() {
		if (resultImage != null) {
			return resultImage.getPreviewOriginImage();
		}

		return null;
	}

	public int getQAResult() {
		return qaResult;
	}

	/**
	 * For a passport, all three flags are ignored and the unmasked boundary crop is returned.
	 * Other types get raw pixels sized by the holder's crop width and height.
	 */
	public Bitmap getRecogResultImage(int autoWhiteBalance, int autoFocus, int autoCrop) {

		if (resultImage == null) {
			return null;
		}

		Bitmap bitmap;
		if (recogType == 50) {
			bitmap = getMaskedPassportBitmap(false, false, false, false, BLACK_ARGB);
		} else {
			byte[] imgbuf = resultImage.getRecogResultImage(recogType, ocrResult, autoWhiteBalance, autoFocus, autoCrop, BLACK_ARGB);
			if (imgbuf == null) {
				return null;
			}

			bitmap = Bitmap.createBitmap(resultImage.getCropImageWidth(), resultImage.getCropImageHeight(), Bitmap.Config.ARGB_8888);

			ByteBuffer buffer = ByteBuffer.wrap(imgbuf);

			// copyPixelsFromBuffer reads from the buffer's current position and throws if fewer
			// than width × height × 4 bytes remain. For example, a 1000 × 1000 crop needs
			// 4,000,000 bytes.
			buffer.rewind();
			bitmap.copyPixelsFromBuffer(buffer);
			buffer.clear();
		}

		return bitmap;
	}

	public Bitmap getRecogResultImage(int autoWhiteBalance, int autoFocus, int autoCrop, boolean isMasking) {

		Bitmap bitmap;

		if (resultImage == null) {
			return null;
		}

		byte[] imgbuf = resultImage.getRecogResultImage(recogType, ocrResult, autoWhiteBalance, autoFocus, autoCrop, isMasking, BLACK_ARGB);

		if (imgbuf == null) {
			return null;
		}

		// For a passport, the holder's bytes go through BitmapFactory decoding. Other types are
		// copied in as raw ARGB pixels at the crop size.
		if (recogType == 50) {

			bitmap = BitmapFactory.decodeByteArray(imgbuf, 0, imgbuf.length);

		} else {
			bitmap = Bitmap.createBitmap(resultImage.getCropImageWidth(), resultImage.getCropImageHeight(), Bitmap.Config.ARGB_8888);

			ByteBuffer buffer = ByteBuffer.wrap(imgbuf);

			buffer.rewind();
			bitmap.copyPixelsFromBuffer(buffer);
			buffer.clear();

		}

		return bitmap;
	}

	/**
	 * There are three routes. A passport with masking masks all four fields. Form OCR type 75 with
	 * masking hides the tail of each RRN rectangle. Everything else forwards the flag as the
	 * white-balance, focus and crop settings.
	 */
	public Bitmap getRecogResultImage(boolean isMasking) {
		if (recogType == 50 && isMasking) {
			return getMaskedPassportBitmap(isMasking, isMasking, isMasking, isMasking, BLACK_ARGB);
		} else if (recogType == 75 && isMasking) {
			List<Rect> rrnRect = RecognizeResult.getInstance().getFormOcrRecognizeResult().getRrnRectList();
			// A null RRN list gives null rather than an unmasked image, so the caller never
			// receives the form without its masking.
			if (rrnRect == null) {
				return null;
			}

			Bitmap maskingBitmap = getRecogResultImage(false, false, false);

			for (Rect rrn : rrnRect) {
				// This uses integer arithmetic. A 140-pixel-wide RRN gives 140*8/14 = 80, so the
				// mask runs from left+80 to right, covering the last 60 pixels, that is, the final
				// 6 of 14 parts.
				float maskWidth = (rrn.width() * 8 / 14);
				float maskStart = rrn.left + maskWidth;
				Rect maskRect = new Rect((int) maskStart, rrn.top, rrn.right, rrn.bottom);

				maskingBitmap = CommonUtils.addMasking(maskingBitmap, maskRect, BLACK_ARGB);
			}

			return maskingBitmap;
		}

		return getRecogResultImage(isMasking, isMasking, isMasking);
	}

	public Bitmap getRecogResultImage(boolean fixWhiteBalance, boolean fixFocus, boolean fixCrop) {

		Bitmap bitmap;

		if (resultImage == null) {
			return null;
		}

		if (recogType == 50) {
			bitmap = getMaskedPassportBitmap(false, fixWhiteBalance, fixWhiteBalance, fixWhiteBalance, BLACK_ARGB);
		} else {
			byte[] imgbuf = resultImage.getRecogResultImage(recogType, ocrResult, fixWhiteBalance, fixFocus, fixCrop);

			if (imgbuf == null) {
				return null;
			}

			// The catch turns a pixel buffer that is too small into a logged null instead of an
			// exception reaching the caller.
			try {
				bitmap = Bitmap.createBitmap(resultImage.getCropImageWidth(), resultImage.getCropImageHeight(), Bitmap.Config.ARGB_8888);

				ByteBuffer buffer = ByteBuffer.wrap(imgbuf);

				buffer.rewind();
				bitmap.copyPixelsFromBuffer(buffer);
				buffer.clear();
			} catch (Exception e) {
				CommonUtils.log("e", "Buffer is not enough for pixels");
				return null;
			}
		}

		return bitmap;
	}

	/**
	 * Passport-only wrapper with a caller-chosen fill colour; other types log and return null.
	 */
	public Bitmap getRecogResultImage(boolean isBackSkip, boolean isFrontSkip, boolean isFaceSkip, boolean isHash, int backgroundColor) {

		if (recogType == 50) {
			return getMaskedPassportBitmap(isBackSkip, isFrontSkip, isFaceSkip, isHash, backgroundColor);
		} else {
			CommonUtils.log("e", "This API(getRecogResultImage(...)) only used on passport type.");
			return null;
		}
	}

	/**
	 * Passport-only wrapper that crops to the screen guide and lets the caller set how many
	 * sevenths of the personal number are masked.
	 */
	public Bitmap getRecogResultImage(boolean isBackSkip, boolean isFrontSkip, boolean isFaceSkip, boolean isHash, int backgroundColor, int prvNumberOfPrvTextLength) {

		if (recogType == 50) {
			return getPassportGuideBitmap(isBackSkip, isFrontSkip, isFaceSkip, isHash, backgroundColor, prvNumberOfPrvTextLength, null);
		} else {
			CommonUtils.log("e", "This is for passport type only.");
			return null;
		}
	}

	/**
	 * Returns the holder's buffer without wrapping it in a Bitmap, passing resetZero through
	 * unchanged.
	 */
	public byte[] getRecogResultImage(int autoWhiteBalance, int autoFocus, int autoCrop, int resetZero) {

		byte[] imgbuf;

		if (resultImage == null) {
			return null;
		}

		imgbuf = resultImage.getRecogResultImage(recogType, ocrResult, autoWhiteBalance, autoFocus, autoCrop, resetZero);

		return imgbuf;
	}

	public Bitmap getRecogResultImageByPoints(int autoWhiteBalance, int autoFocus, int paddingOffset) {

		Bitmap bitmap;

		if (resultImage == null) {
			return null;
		}

		if (recogType == 50) {
			return getMaskedPassportBitmap(false, false, false, false, BLACK_ARGB);
		} else {
			byte[] imgbuf = resultImage.getRecogResultImageByPoints(recogType, ocrResult, autoWhiteBalance, autoFocus, paddingOffset, BLACK_ARGB);

			if (imgbuf == null) {
				return null;
			}

			bitmap = Bitmap.createBitmap(resultImage.getCropImageWidth(), resultImage.getCropImageHeight(), Bitmap.Config.ARGB_8888);

			ByteBuffer buffer = ByteBuffer.wrap(imgbuf);

			buffer.rewind();
			bitmap.copyPixelsFromBuffer(buffer);
			buffer.clear();
			return bitmap;
		}
	}

	/**
	 * autoCrop is passed on as isFaceSkip, and isHash is always false in the call below. The face
	 * image is scaled to the ID card photo rectangle and drawn at that rectangle's top-left
	 * corner.
	 */
	public Bitmap getRecogResultImageWithMaking(boolean autoWhiteBalance, boolean autoFocus, boolean autoCrop, Bitmap face) {

		Bitmap mergeBitmap = getRecogResultImageWithMaking(autoWhiteBalance, autoFocus, autoCrop, false);

		Canvas canvas = new Canvas(mergeBitmap);

		Rect photoFaceRect = RecognizeResult.getInstance().getIDCardRecognizeResult().getPhotoFaceRect();

		Bitmap photoBitmap = Bitmap.createScaledBitmap(face, photoFaceRect.width(), photoFaceRect.height(), false);

		canvas.drawBitmap(mergeBitmap, 0, 0, null);
		canvas.drawBitmap(photoBitmap, photoFaceRect.left, photoFaceRect.top, null);

		return mergeBitmap;
	}

	public Bitmap getRecogResultImageWithMaking(boolean isBackSkip, boolean isFrontSkip, boolean isFaceSkip, boolean isHash) {

		Bitmap bitmap;

		if (resultImage == null) {
			return null;
		}

		// For a passport only isBackSkip has an effect, switching the front, face and hash masks
		// on or off together.
		if (recogType == 50) {
			return getMaskedPassportBitmap(false, isBackSkip, isBackSkip, isBackSkip, BLACK_ARGB);
		} else {
			byte[] imgbuf = resultImage.getRecogResultImageWithMaking(recogType, ocrResult, isBackSkip, isFrontSkip, isFaceSkip, isHash);

			if (imgbuf == null) {
				return null;
			}

			bitmap = Bitmap.createBitmap(resultImage.getCropImageWidth(), resultImage.getCropImageHeight(), Bitmap.Config.ARGB_8888);

			ByteBuffer buffer = ByteBuffer.wrap(imgbuf);

			buffer.rewind();
			bitmap.copyPixelsFromBuffer(buffer);
			buffer.clear();

			return bitmap;
		}
	}

	/**
	 * Steps: int-flag result image, then an optional face overlay after blacking out the photo
	 * rectangle, then a resize bounded by the longer target side, then JPEG with rotationDegree as
	 * the quality. paddingOffset is used as autoCrop. Example: a target of 800 × 600 passes 800 to
	 * resizeBitmapImage.
	 */
	public byte[] getRecogResultImageWithMaking(Context context, int autoWhiteBalance, int autoFocus, int paddingOffset, Bitmap face, int rotationDegree, int targetWidth, int targetHeight) {

		Bitmap mergeBitmap = getRecogResultImage(autoWhiteBalance, autoFocus, paddingOffset);

		if (face != null) {

			Rect photoFaceRect = RecognizeResult.getInstance().getIDCardRecognizeResult().getPhotoFaceRect();

			mergeBitmap = CommonUtils.addMasking(mergeBitmap, photoFaceRect, BLACK_ARGB);

			int faceRectWidth = photoFaceRect.width();
			int faceRectHeight = photoFaceRect.height();

			Canvas canvas = new Canvas(mergeBitmap);

			Bitmap photoBitmap = Bitmap.createScaledBitmap(face, faceRectWidth, faceRectHeight, false);

			canvas.drawBitmap(mergeBitmap, 0, 0, null);
			canvas.drawBitmap(photoBitmap, photoFaceRect.left, photoFaceRect.top, null);
		}

		mergeBitmap = CommonUtils.resizeBitmapImage(mergeBitmap, targetWidth > targetHeight ? targetWidth : targetHeight);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		mergeBitmap.compress(Bitmap.CompressFormat.JPEG, rotationDegree, baos);

		return baos.toByteArray();
	}

	public byte[] getRecogResultImageWithMaking(Context context, boolean isBackSkip, boolean isFrontSkip, boolean isFaceSkip, boolean isHash) {

		Bitmap bitmap = getRecogResultImageWithMaking(isBackSkip, isFrontSkip, isFaceSkip, isHash);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		return baos.toByteArray();
	}

	/**
	 * Same raw-pixel wrapping as getRecogResultImage, starting from the holder's option-driven
	 * masking; a null holder or a null buffer gives null.
	 */
	public Bitmap getRecogResultImageWithMasking(List<MaskingOption> maskingOptions) {
		byte[] buffer;

		if (resultImage == null) {
			return null;
		}

		buffer = resultImage.getRecogResultImageWithMasking(recogType, ocrResult, maskingOptions);
		if (buffer == null) {
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap(resultImage.getCropImageWidth(), resultImage.getCropImageHeight(), Bitmap.Config.ARGB_8888);
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);

		byteBuffer.rewind();
		bitmap.copyPixelsFromBuffer(byteBuffer);
		byteBuffer.clear();

		return bitmap;
	}

	public float getRecogTime() {
		return recogTime;
	}

	public int getRecogType() {
		return recogType;
	}

	/**
	 * Returns an empty rectangle when no holder exists; otherwise it returns the crop size
	 * anchored at (0, 0).
	 */
	public Rect getRecogedRect() {
		Rect rect = new Rect();

		if (resultImage != null) {
			rect = new Rect(0, 0, resultImage.getCropImageWidth(), resultImage.getCropImageHeight());
		}

		return rect;
	}

	public int getRetValue() {
		return retValue;
	}

	public boolean isQAChecked() {
		return qaChecked;
	}

	public byte[] origin() {
		if (resultImage != null) {
			return resultImage.origin();
		}

		return null;
	}

	/**
	 * Has no null check, so it requires a holder from earlier in this pass.
	 */
	public void replaceRecogedBitmap(Bitmap bitmap) {

		resultImage.replaceRecogedBitmap(bitmap);

	}

	public void setBacksideBitmap(Rect rect) {
		if (resultImage != null) {
			resultImage.setBacksideBitmap(rect);
		}
	}

	public void setCheckScore(int[] checkScore) {
		this.checkScore = checkScore;
	}

	public void setCopyCheckResult(final CopyCheckResult copyCheckResult) {
		this.copyCheckResult = copyCheckResult;
	}

	public void setCroppedPoints(final Point[] points) {
		croppedPoints = points;
	}

	/**
	 * Has no null check, so it requires a holder from earlier in this pass.
	 */
	public void setEditedBitmap(Bitmap bitmap) {

		resultImage.setEditedBitmap(bitmap);

	}

	public void setEnableCopyCheck(boolean copyCheckEnabled) {
		this.copyCheckEnabled = copyCheckEnabled;
	}

	public void setEnableCopyCheckOnly(boolean copyCheckOnlyEnabled) {
		this.copyCheckOnlyEnabled = copyCheckOnlyEnabled;
	}

	public void setEnableNextShot(boolean nextShotEnabled) {
		this.nextShotEnabled = nextShotEnabled;
	}

	public void setFaceDetectBuf(byte[] faceDetectBuf) {
		this.faceDetectBuf = faceDetectBuf;
	}

	public void setFaceRect(Rect faceRect) {
		this.faceRect = faceRect;
	}

	public void setIsGrayScale(boolean gray) {
		grayScale = gray;
	}

	public void setOriginHeight(int heigth) {
		originImageHeight = heigth;
	}

	public void setOriginWidth(int width) {
		originImageWidth = width;
	}

	public void setQAChecked(boolean qaChecked) {
		this.qaChecked = qaChecked;
	}

	public void setQAResult(int qaResult) {
		this.qaResult = qaResult;
	}

	public void setRecognizeResult(int retValue) {
		this.retValue = retValue;
	}

	/**
	 * Main fill path for a successful front-side recognition: it records the status, timing and
	 * type, builds the typed OCR result and hands the raw result to the image holder.
	 */
	public void setRecognizeResult(Context context, int retValue, IZMobileReaderResult result, float recogTime) {

		this.retValue = retValue;
		this.recogTime = recogTime;
		this.recogType = result.type;

		// Types 10 to 12 build an ID card result and 60 to 67 an other-ID result. Any type not
		// listed leaves ocrResult as it was, so a result from an earlier pass can remain.
		switch (recogType) {
			case 10:
			case 11:
			case 12:
				ocrResult = new IDCardRecognizeResult(result, context);
				break;
			case 70:
				ocrResult = new CreditCardRecognizeResult(result, context);
				break;
			case 50:
				ocrResult = new PassportRecognizeResult(result, context);
				break;
			case 30:
				ocrResult = new CarRegiRecognizeResult(result, context);
				break;
			case 40:
			case 41:
				ocrResult = new BizRegiRecognizeResult(result, context);
				break;
			case 20:
				ocrResult = new BizCardRecognizeResult(result, context);
				break;
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
			case 65:
			case 66:
			case 67:
				ocrResult = new EtcIdCardRecognizeResult(result, context);
				break;
			case 75:
				ocrResult = new FormOcrRecognizeResult(result, context);
				break;
		}

		// The holder is made to exist before it reads result, and result.clear() runs last, after
		// both the OCR object and the holder have been given result.
		ensureResultImage(context);
		resultImage.setRecognizeResult(result);
		result.clear();
	}

	/**
	 * Needs a holder from an earlier call because it does not create one. recogType and ocrResult
	 * are left unchanged.
	 */
	public void setRecognizeResultBackside(Context context, int retValue, IZMobileReaderResultRgb result, float recogTime) {

		resultImage.setRecognizeResultBackside(result);
		this.retValue = retValue;
		this.recogTime = recogTime;
	}

	/**
	 * Creates the holder if needed. Only retValue is updated here, so recogTime and recogType keep
	 * their previous values.
	 */
	public void setRecognizeResultFail(Context context, int retValue, IZMobileReaderResultRgb result, float recogTime) {

		this.retValue = retValue;
		ensureResultImage(context);
		resultImage.setRecognizeResultFail(result);
	}

	public void setRecognizedBitmap() {
		if (resultImage != null) {
			resultImage.setRecognizedBitmap();
		}
	}

	public void setRetValue(int value) {
		retValue = value;
	}

	/**
	 * Stores the array reference together with its dimensions; readers use the width and height
	 * getters to interpret the bytes.
	 */
	public void storeCopyCheckCrop(byte[] imgMem, int w, int h) {
		copyCheckCrop = imgMem;
		copyCheckCropWidth = w;
		copyCheckCropHeight = h;
	}

	public void storeCopyCheckOrigin(Context context, ByteArrayInputStream imgMem) {
		ensureResultImage(context);
		resultImage.storeCopyCheckOrigin(imgMem);
	}

	/**
	 * Unlike the overload above, this skips ensureResultImage and throws NullPointerException
	 * unless a holder already exists.
	 */
	public void storeCopyCheckOrigin(ByteArrayInputStream imgMem) {

		resultImage.storeCopyCheckOrigin(imgMem);
	}

	public void storeEdgePoints(final Point[] points) {
		edgePoints = points;
	}

	/**
	 * Creates the holder first, so storing an origin is a valid first call of a pass.
	 */
	public void storeOrigin(Context context, ByteArrayInputStream imgMem) {
		ensureResultImage(context);
		resultImage.storeOrigin(imgMem);
	}

	public void storeOrigin(final Context context, final byte[] imgMem) {
		ensureResultImage(context);
		resultImage.storeOrigin(imgMem);
	}

	public void storeRawOrigin(final Context context, final byte[] imgMem) {
		ensureResultImage(context);
		resultImage.storeRawOrigin(imgMem);
	}
}
