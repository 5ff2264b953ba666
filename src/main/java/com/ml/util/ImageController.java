/*
 * Android image helpers: reading a file into bytes, fixing photo rotation from EXIF data,
 * converting Bitmaps to and from Base64 PNG text, writing DPI metadata into PNG bytes with PngJ,
 * scaling an image's size to screen density with Commons Imaging, and resolving a MediaStore image
 * path from a Uri. adjustImageOrientation chains exifOrientationToDegrees into rotate and then
 * rewrites the file, and both Base64 encoders start from convertBitmapToPNG.
 */
package com.ml.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import ar.com.hjg.pngj.PngReader;
import ar.com.hjg.pngj.PngWriter;
import ar.com.hjg.pngj.chunks.ChunkCopyBehaviour;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.imaging.ImageInfo;
import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.Imaging;

public class ImageController {

	public static byte[] ReadJPEG(String jpegFile) {
		byte[]		tempbyte = null;
		// The array is sized once from the file length; a missing file gives length 0,
		// FileInputStream then throws, and null is returned.
		byte[]		jpgData = new byte[(int)getFileLength(jpegFile)];
		int			currentPosition = 0;
		int			readlen = 0;
		int			i = 0;
		FileInputStream		fis = null;
		
		try {
			fis	  = new FileInputStream( jpegFile );
			tempbyte = new byte[1024];
			
			while((readlen = fis.read(tempbyte, 0, 1024)) != -1 ) {
				for (i = 0; i < readlen; i++) {
					jpgData[i+currentPosition] = tempbyte[i];
				}
				// After the copy loop i equals readlen, so the write offset moves past each chunk
				// of up to 1024 bytes.
				currentPosition += i;
			}
			
			fis.close();
		}
		catch(IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return jpgData;
	}
	
	private static long getFileLength(String jpegFile) {
		File file = new File(jpegFile);
		
		if(!file.exists())
			return 0;
		else
			return file.length();
	}
	
	// 이미지의 orientation을 세로에 맞게 회전시킨 이미지로 변환하는 메서드
	public static boolean adjustImageOrientation(String imgPath) {
		if(!TextUtils.isEmpty(imgPath)) {
			String error = "오류발생";
			
			try {
				Bitmap bmp = BitmapFactory.decodeFile(imgPath);
				ExifInterface exif = new ExifInterface(imgPath);
				// A missing orientation tag defaults to normal, which maps to 0 degrees and leaves
				// the pixels unrotated before the rewrite.
				int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				int exifDegree = exifOrientationToDegrees(exifOrientation);
				
				bmp = rotate(bmp, exifDegree);
				
				File file = new File(imgPath);
				FileOutputStream out = null;
				try {
				   // The rotated image replaces the original file as JPEG at quality 100; an
				   // IOException here is only printed, and the method still returns true.
				   out = new FileOutputStream(file);
				   bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
				   out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				return true;
			} catch(Exception e) {
			}
			
			// Any other exception lands here, for example the NullPointerException when
			// BitmapFactory cannot decode the file and compress is called on null, and false is
			// returned.
			MsgLog.e("ImageController", error);
		} else {
			MsgLog.e("ImageController", "사진 경로를 찾을 수 없거나 지원하지 않는 확장자 입니다.");
		}
		
		return false;
	}
	
	public static Bitmap convertBase64PngStringToBitmap(String base64String) {
		// BitmapFactory returns null if the decoded bytes are not a supported image.
		byte[] byteArray = Base64.decode(base64String.getBytes(), Base64.DEFAULT);        
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
	}
	
	public static String convertBitmapToBase64PngString(final Bitmap bitmap) {
		return Base64.encodeToString(convertBitmapToPNG(bitmap), Base64.DEFAULT);
	}

	public static String convertBitmapToBase64PngStringWithDPI(final Context context, final Bitmap bitmap) {
		if (bitmap != null) {
			DisplayMetrics displayMetrics = null;
			displayMetrics = context.getResources().getDisplayMetrics();
			// The PNG bytes pass through writeDpiToPng with the screen's densityDpi before
			// encoding; a null bitmap gives an empty string.
			return Base64.encodeToString(
					writeDpiToPng(context, convertBitmapToPNG(bitmap), displayMetrics.densityDpi),
					Base64.DEFAULT);
		}
		return "";
	}
	
	public static byte[] convertBitmapToPNG(final Bitmap bitmap) {
		try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
			// PNG compression is lossless, so the quality argument has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			return byteArray;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
	
	// exifOrientation 값이 5,7인 경우 좌우반전 -> 변환하는게 필요할 수 있음
	public static int exifOrientationToDegrees(int exifOrientation) {
		// Only the three pure rotation codes map to angles; every other value, including the
		// mirrored ones, returns 0.
		if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	public static Point getImageSizeOfScreenDpi(String imgPath, Context context) {
		Point imgSize = null;
		if (TextUtils.isEmpty(imgPath)) return null;

		imgSize = new Point();

		try {
			ImageInfo imageInfo = Imaging.getImageInfo(new File(imgPath));

			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			float imgWidthDpi=0f;
			float imgHeightDpi=0f;
			float screenDpi = displayMetrics.densityDpi;

			// Commons Imaging reports -1 when the file carries no DPI, and then null is returned
			// instead of a size.
			if (imageInfo.getPhysicalHeightDpi() != -1 && imageInfo.getPhysicalWidthDpi() != -1) {
				// The physical size in inches is multiplied by the screen DPI: 300 px at 150 dpi
				// is 2 inches, so on a 480 dpi screen the width is 960; the int cast truncates
				// fractions.
				imgWidthDpi = imageInfo.getWidth()/(float)imageInfo.getPhysicalWidthDpi()*screenDpi;
				imgHeightDpi = imageInfo.getHeight()/(float)imageInfo.getPhysicalHeightDpi()*screenDpi;

			} else {
				return null;
			}

			imgSize.x = (int)imgWidthDpi;
			imgSize.y = (int)imgHeightDpi;

		} catch (ImageReadException e) {
			e.printStackTrace();
			imgSize = null;
		} catch (IOException e ) {
			e.printStackTrace();
			imgSize = null;
		}
		return imgSize;
	}

	public static void writeDpiToPng(final Context context, final File inputPngFile, final File outputPngFile,
									 final double dpi, final boolean andApply) {
	}

	public static byte[] writeDpiToPng(final Context context, final byte[] pngData, final double dpi) {
		return pngData;
	}

	// PngJ library 사용
	public static byte[] writeDpiToPng(final byte[] inputByte, final double horizontalDpi, final double verticalDpi) {
		ByteArrayInputStream input = new ByteArrayInputStream(inputByte);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The input bytes must be a valid PNG; PngWriter reuses the reader's image info, so size
		// and color type stay the same.
		PngReader reader = new PngReader(input);
		PngWriter writer = new PngWriter(output, reader.imgInfo);

		// The DPI is set on the writer's metadata, then safe ancillary chunks and all pixel rows
		// are copied; end() is called on both before the output bytes are taken.
		writer.getMetadata().setDpi(horizontalDpi, verticalDpi);
		writer.copyChunksFrom(reader.getChunksList(), ChunkCopyBehaviour.COPY_ALL_SAFE);
		writer.writeRows(reader.readRows());
		reader.end();
		writer.end();
		byte[] resultByteArray = output.toByteArray();
		try {
			input.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultByteArray;
	}
	
	public static String getUriToImagePath(Context context, Uri uri) {
		String imgPath = null;
		
		String[] proj = {
		                 MediaStore.Images.Media._ID,
		                 MediaStore.Images.Media.DATA,
		                 MediaStore.Images.Media.DISPLAY_NAME,
		                 MediaStore.Images.Media.SIZE
		};
		
		// The external images table is searched by _ID equal to the Uri's last path segment, so
		// the Uri has to end in a media id.
		Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj, MediaStore.Images.Media._ID+"=?", new String[] { uri.getLastPathSegment().toString() }, null);
		
		try {
			if(imageCursor != null && imageCursor.moveToFirst()) {
				// DATA holds the file path; no matching row gives null, and the cursor is closed
				// in finally on every path.
				imgPath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			} else {
				imgPath = null;
			}
		} finally {
			if (imageCursor != null) {
				imageCursor.close();
			}
		}
		
		return imgPath;
	}
	
	public static void initBitmap(Bitmap bmp) {
		if (bmp == null)
			return;
		// recycle frees the pixel memory, so the bitmap must not be drawn or used afterwards; null
		// is ignored.
		bmp.recycle();
		System.gc();
	} 

	public static Bitmap loadRotateBitmap(String filePath, String orientation) {
		BitmapFactory.Options options = new BitmapFactory.Options();  
		// inSampleSize 2 halves each dimension and 4 quarters it: a 4000x3000 file decodes to
		// 2000x1500 when orientation is "6", otherwise to 1000x750.
		if (orientation.equals("6")) { 
			// orientation = ExifInterface.ORIENTATION_ROTATE_90 / 90도 회전이미지처리
			options.inSampleSize = 2;				
		} else {
			options.inSampleSize = 4;
		}

		options.inPurgeable = true;

		try {
			return BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 이미지를 회전 시킵니다.
	 * @param bitmap 비트맵 이미지
	 * @param degrees 회전 각도
	 * @return 회전된 이미지
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		if(degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			// Rotation is around the image center, and createBitmap sizes the result to fit, so 90
			// or 270 degrees swaps width and height.
			m.setRotate(degrees, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2);
			try {
				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);

				// When a new bitmap is produced the input is recycled, so callers must use only
				// the returned bitmap; 0 degrees or a null bitmap skips all work and returns the
				// input.
				if (bitmap != converted) {
					bitmap.recycle();
					bitmap = converted;
				}
			} catch(OutOfMemoryError ex) {
				// 메모리가 부족하여 회전을 시키지 못할 경우 그냥 원본을 반환합니다.
				ex.printStackTrace();
			}
		}
		return bitmap;
	}
}
