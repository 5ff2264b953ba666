package com.quariro.mobile.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.quariro.mobile.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class ImageConverter {

    /**
     * 압축 형식
     */
    public static final int IMAGE_COMP_TYPE_NONE  = 0x000001;
    public static final int IMAGE_COMP_TYPE_RLE   = 0x000002;
    public static final int IMAGE_COMP_TYPE_G3    = 0x000003;
    public static final int IMAGE_COMP_TYPE_G4    = 0x000004;
    public static final int IMAGE_COMP_TYPE_LZW   = 0x000005;
    public static final int IMAGE_COMP_TYPE_JPEG_IN_TIFF   = 0x000007;

    public static final int IMAGE_COMP_TYPE_JPEG2000_IN_TIFF_WITH_TAG  = 0x008798;
    public static final int IMAGE_COMP_TYPE_JPEG2000_IN_TIFF           = 0x008799;

    /**
     * These file-type codes reuse the values 1 to 3 of the compression codes above, so nothing
     * here stops a file-type value being passed where a compression type is expected, or the
     * reverse.
     */
    public static final int IMAGE_FILE_TYPE_JPEG     = 0x000001;
    public static final int IMAGE_FILE_TYPE_JPEG2000 = 0x000002;
    public static final int IMAGE_FILE_TYPE_TIFF     = 0x000003;

    private ArrayList<Masker> maskings = new ArrayList<>();
    private ImageCodec engine;
    private Context context;
    private int maskingColor = Color.WHITE;

    /**
     * Starts at 0, so isReady() already passes before initImageIOAdapter() runs. engine is
     * assigned only in initImageIOAdapter(), so that method must run before any engine call.
     */
    private int engineStatus = 0;

    public ImageConverter(Context context) {
        this.context = context;
    }

    /**
     * Gate for the public operations. It is false only after checkLicense returned a negative
     * status.
     */
    private boolean isReady() {
        return engineStatus >= 0;
    }

    // 마스킹 옵션 등록
    public void addMasking(Masker option) {
        // When the converter is not ready, the option is dropped and the caller gets no signal.
        if (!isReady()) return;

        maskings.add(option);
    }

    /**
     * 이미지 파일 색상 보정
     *
     * @param inputFile 입력 파일 경로
     * @param nXfer    변환할 길이 X
     * @param nYfer    변환할 길이 Y
     * @param strPath  출력 경로
     * @param dDPI     DPI
     * @param nDither  Dither 타입
     * @param nTiffCompFlag TIFF 압축 플래그
     * @return 엔진 결과 코드, 준비되지 않은 경우 -1
     */
    public int changeColor_FILE(String inputFile, int nXfer,int nYfer,String strPath,double dDPI,int nDither,int nTiffCompFlag){
        // The engine wrappers below follow one rule: when not ready, they return a failure value
        // (-1, null or false) without touching the engine.
        if (!isReady()) return -1;

        return engine.changeColor_FILE(inputFile, nXfer, nYfer, strPath,dDPI,nDither,nTiffCompFlag);
    }

    /**
     * 이미지 색상 보정
     *
     * @param pSrc           원본 버퍼
     * @param nXfer          변환할 길이 X
     * @param nYfer          변환할 길이 Y
     * @param nWidth         가로 사이즈
     * @param fDPI           DPI
     * @param nDither        Dither 타입
     * @param nTiffCompFlag  TIFF 압축 플래그
     * @return 변환된 이미지 버퍼, 준비되지 않은 경우 null
     */
    public byte[] changeColor_Mem(byte[] pSrc,
                                  int nXfer,int nYfer,int nWidth,double fDPI,int nDither,int nTiffCompFlag) {
        if (!isReady()) return null;

        return engine.changeColor(pSrc, nXfer,nYfer,nWidth,fDPI,nDither,nTiffCompFlag);
    }

    /**
     * 이미지 형식 변환
     *
     * @param srcFileName   원본 파일명
     * @param destFileName  변환 파일명
     * @return 엔진 결과 코드, 준비되지 않은 경우 -1
     */
    public int convertToBitmap(String srcFileName, String destFileName) {
        if (!isReady()) return -1;

        return engine.convertFormatFile(srcFileName, destFileName);
    }

    /**
     * 다중페이지 TIFF파일 중 원하는 페이지 추출
     *
     * @param strSrc 추출하고자 하는 다중 페이지 TIFF 파일
     * @param nPnum 추출하고자 하는 페이지 번호
     * @param sOut 추출된 단일 페이지 TIFF 파일 경로(여기에 저장)
     * @return 엔진 결과 코드, 준비되지 않은 경우 -1
     */
    public int extractTiffFile(String strSrc,int nPnum,String sOut) {
        if (!isReady()) return -1;

        return engine.extractTIFF_FILE(strSrc, nPnum,sOut);
    }

    /**
     * 이미지 팩스 파일 생성
     *
     * @param srcFileName 원본 파일 경로
     * @param nImg  생성 타입
     * @param nCompType  압축 타입
     * @param destFileName 생성 파일 경로
     * @return 엔진 결과 코드, 준비되지 않은 경우 -1
     */
    public int generateFaxImage_FILE(String srcFileName, int nImg, int nCompType, String destFileName) {
        if (!isReady()) return -1;

        return engine.generateFaxImage_FILE(srcFileName, nImg, nCompType, destFileName);
    }

    /**
     * 이미지 팩스 변환 (Memory Type)
     *
     * @param srcBuffer 원본이미지 메모리
     * @param nImg  생성 타입 (Format type)
     * @param nCompType  압축 타입 (Compression type)
     * @return 변환된 이미지 버퍼, 준비되지 않은 경우 null
     */
    public byte[] generateFaxImage_Mem(byte[] srcBuffer, int nImg, int nCompType) {
        if (!isReady()) return null;

        return engine.generateFaxImage(srcBuffer, nImg, nCompType);
    }

    /**
     * 파일사이즈 조회
     *
     * @param filePath 파일 경로
     * @return
     * -1 : 경로 없거나, 잘못된 경로명<br>
     * 그 외 : 파일 길이<br>
     */
    public long getFileSize(String filePath) {
        // -1 covers four cases: not ready, a null path, a missing file, and an exception before
        // length() returned. Callers cannot tell these cases apart.
        if (!isReady()) return -1;

        long ncount = -1;
        if (filePath == null) {
            return -1;
        }

        try {
            File f = new File(filePath);
            if (!f.exists())
                return -1;

            ncount = f.length();
        } catch (Exception e) {
        }

        // Only the found-file and exception paths reach this log. The early returns skip it.
        Log.i("getFileSize::", ncount+"");
        return ncount;
    }

    /**
     * TIFF 파일의 전체 페이지 수 조회
     *
     * @param strSrc PATH+NAME
     * @return 엔진 결과 코드 또는 페이지 수, 준비되지 않은 경우 -1
     */
    public int getTiffTotalPageFile(String strSrc) {
        if (!isReady()) return -1;

        return engine.getTIFFTotalPage_FILE(strSrc);
    }

    /**
     * 엔진초기화
     *
     * @return 초기화 성공:true/실패:false
     */
    public boolean initImageIOAdapter() {
        boolean isSuccess = false;
        try {
            engine = ImageCodec.getInstance();

            // If the library is not loaded, this returns false and leaves engineStatus at its
            // previous value.
            if (engine.isLoaded()) {
                // A negative status here makes isReady() false, so every guarded method afterwards
                // returns its failure value.
                engineStatus = engine.checkLicense(context);
                isSuccess = isReady();    // License Check
            }
        } catch (Exception e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 1");   // 엔진 초기화 실패
            }
            // Any exception reports failure, and engine keeps whatever value it had before the
            // throw.
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * TIFF TAG 삽입 (Memory Type)
     *
     * @param srcBuffer 이미지 버퍼
     * @param vecTags TIFF TAG 정보 리스트
     * @return null on error<br>
     * 그 외 TIFF TAG 삽입 완료된 OUT 이미지 버퍼
     */
    public byte[] insertRectsInTiffTagMem(byte[] srcBuffer, List<Rect> vecTags) {
        if (!isReady()) return null;

        return engine.buildDrawDocument(srcBuffer, vecTags);
    }

    /**
     * TIFF TAG 삽입 (Memory Type)
     *
     * @param srcBuffer 이미지 버퍼
     * @param buffTiffTag TIFF TAG 정보 버퍼
     * @return null on error<br>
     * 그 외 TIFF TAG 삽입 완료된 OUT 이미지 버퍼
     */
    public byte[] insertTiffTagMem(byte[] srcBuffer, byte[] buffTiffTag) {
        if (!isReady()) return null;

        return engine.embedTiffTag(srcBuffer, buffTiffTag);
    }

    /**
     * TIFF TAG 삽입 (Memory Type)
     *
     * @param srcBuffer 이미지 버퍼
     * @param nTag TIFF TAG 정보
     * @return null on error<br>
     * 그 외 TIFF TAG 삽입 완료된 OUT 이미지 버퍼
     */
    public byte[] insertTiffTagMemEx(byte[] srcBuffer, int[] nTag) {
        if (!isReady()) return null;

        return engine.embedHeaderAndAddTag(srcBuffer, nTag);
    }

    /**
     * 다수의 이미지 파일을 하나의 TIFF로 병합
     *
     * @param srcList 병합할 이미지 리스트
     * @param destFileName 최종 저장 장소
     * @param width    변환할 길이 X
     * @param height   변환할 길이 Y
     * @param fDPI     DPI
     */
    public void mergeJpegFilesToTiff(ArrayList<String> srcList, String destFileName, int width, int height, double fDPI) {
        InputStream in;
        byte[] buffer;
        byte[] destBitmapBuffer = null;
        byte[] srcBitmapBuffer = null;

        for (int i = 0; i < srcList.size(); i++) { // 다수장 병합
            // An IOException while reading any file stops the merge, so no partial file is
            // written.
            try {
                in = new FileInputStream(srcList.get(i));
                int size = in.available();

                buffer = new byte[size];
                in.read(buffer);
                in.close();

                if (i == 0) { // 첫 장에 대한 정보 받아옴
                    // The first page is not merged with anything. Its converted buffer becomes the
                    // starting result.
                    srcBitmapBuffer = engine.convertFormatMem(buffer, width, height, fDPI);
                    destBitmapBuffer = srcBitmapBuffer;
                } else {
                    srcBitmapBuffer = engine.convertFormatMem(buffer, width, height, fDPI);
                    // The running result is replaced by the merge of itself and the new page, so
                    // pages end up in list order.
                    destBitmapBuffer = engine.mergeTiffMem(destBitmapBuffer, srcBitmapBuffer);
                }
            } catch (IOException e) {
                if (MIDReaderProfile.getInstance().DEBUGABLE) {
                    e.printStackTrace();
                } else {
                    CommonUtils.log("e", "error 2");
                }
                destBitmapBuffer = null;
                break;
            }
        }

        // Null here means no page produced a buffer, so no file is written.
        if (destBitmapBuffer == null) {
            CommonUtils.log("e", "|conversion failed.|");
        } else {
            CommonUtils.log("d", "|conversion succeeded.|");
            // recordFile writes nothing when the converter is not ready or destFileName is null.
            recordFile(destBitmapBuffer, destFileName);
        }
    }

    /**
     * TIFF 이미지 병합.
     *
     * @param filePath1 파일을 병합할 TIFF 이미지 1 파일 경로
     * @param filePath2 파일을 병합할 TIFF 이미지 2 파일 경로
     * @param resFilePath 파일을 병합할 TIFF 이미지 타겟 경로
     * @return 성공 : true <br>
     * 실패 : false <br>
     */
    public boolean mergeTiffImageFile(String filePath1, String filePath2, String resFilePath) {
        if (!isReady()) return false;

        byte[] buf;
        boolean result = false;
        FileInputStream fis0 = null;
        FileInputStream fis1 = null;

        FileOutputStream fos = null;

        try {
            fis0 = new FileInputStream(filePath1);
            int size0 = fis0.available();
            buf = new byte[size0];
            fis0.read(buf);

            fis0.close();

            // Both inputs pass through the same convertFormatMem arguments before merging. The
            // second file is opened only after the first has converted.
            byte[] buf0 = engine.convertFormatMem(buf, 3, 7, 100);

            fis1 = new FileInputStream(filePath2);
            int size1 = fis1.available();
            buf = new byte[size1];
            fis1.read(buf);

            fis1.close();

            byte[] buf1 = engine.convertFormatMem(buf, 3, 7, 100);
            byte[] resBuf = engine.mergeTiffMem(buf0, buf1);

            // The output is created only after both inputs were read and merged. An existing file
            // at resFilePath is overwritten.
            fos = new FileOutputStream(resFilePath);
            fos.write(resBuf);
            fos.close();

            // true only after the write and the close both completed without an IOException.
            result = true;
        } catch (FileNotFoundException e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 3"); // 파일 찾기 실패
            }
            result = false;
        } catch (IOException e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 4"); // IO error
            }
            result = false;
        } finally {
            // 마지막으로 열린 입력 스트림을 닫음
            try {
                if (fis1 != null) {
                    fis1.close();
                } else if (fis0 != null) {
                    fis0.close();
                }
            } catch (IOException e) {
                if (MIDReaderProfile.getInstance().DEBUGABLE) {
                    e.printStackTrace();
                } else {
                    CommonUtils.log("e", "error 5"); // IO error
                }
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                if (MIDReaderProfile.getInstance().DEBUGABLE) {
                    e.printStackTrace();
                } else {
                    CommonUtils.log("e", "error 6"); // IO error
                }
            }
        }

        return result;
    }

    /**
     * TIFF 이미지 병합. (Memory Type)
     *
     * @param buf0 병합할 TIFF 이미지 1 버퍼.
     * @param buf1 병합할 TIFF 이미지 2 버퍼
     * @return 병합된 TIFF 파일 버퍼
     */
    public byte[] mergeTiffMem(byte[] buf0, byte[] buf1) {
        if (!isReady()) return null;

        return engine.mergeTiffMem(buf0, buf1);
    }

    /**
     * @param strouput 대상 파일
     * @return null on error<br>
     * 그 외 read된 파일 버퍼
     */
    public byte[] readFile(String strouput) {
        if (!isReady()) return null;

        if (strouput == null) {
            return null;
        }

        try {
            // A missing file gives -1 here. new byte[-1] then throws NegativeArraySizeException,
            // which the catch below turns into null.
            int filesize = (int) getFileSize(strouput);

            byte [] buf = new byte[filesize];

            InputStream in = new FileInputStream(strouput);
            in.read(buf, 0, buf.length);
            in.close();

            return buf;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 버퍼를 파일로 저장
     *
     * @param szTiffBuffer 버퍼
     * @param destFileName 저장 파일
     * @return 저장 성공 - true / 실패 - false
     */
    public boolean recordFile(byte[] szTiffBuffer, String destFileName) {
        if (!isReady()) return false;

        if (destFileName == null) {
            return false;
        }

        try {
            // Opens in overwrite mode, so an existing file is truncated first.
            FileOutputStream out = new FileOutputStream(destFileName);
            // A null buffer throws NullPointerException and is reported as false. By then the
            // output file has already been created, empty.
            out.write(szTiffBuffer, 0, szTiffBuffer.length);

            out.close();
        } catch (SecurityException | IndexOutOfBoundsException | NullPointerException | IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Bitmap 사이즈 변경
     *  - Bitmap 으로 Return
     *
     * @param in 변환할 Image
     * @param nXfer 변환할 길이 X
     * @param nYfer 변환할 길이 Y
     * @param fDPI DPI
     * @param nWidth 변환된 Image Width(0이면 Ratio에 의해 변환됨)
     * @param nHeight 변환된 Image Height(0이면 Ratio에 의해 변환됨)
     * @return 변환된 이미지
     */
    public Bitmap resizeBitmap(Bitmap in, int nXfer,int nYfer ,double fDPI ,int nWidth,int nHeight) {
        // 사이즈가 0인 경우 RATIO에 따라서 변환 될 수 있도록 함.
        if (!isReady()) return null;

        int nSrcWidth = in.getWidth();
        int nSrcHeight = in.getHeight();

        int nTargetWidth = 0;
        int nTargetHeight = 0;

        // Requested sizes are capped at the source size, so the image is never enlarged. A request
        // of 0 stays 0 and is derived from the other side.
        nTargetWidth = Math.min (nWidth,nSrcWidth);
        nTargetHeight = Math.min (nHeight,nSrcHeight);

        // When both sides are 0, there is nothing to scale from, so null is returned.
        if (nTargetWidth == 0) {
            if (nTargetHeight == 0) {
                return null;
            }
            // Keeps the source aspect ratio. Example: source 2000x1000, nWidth 0 and nHeight 500
            // give width 2000/1000*500 = 1000. The result is truncated, not rounded.
            nTargetWidth = (int) ( (float) ((float) nSrcWidth) / ((float) nSrcHeight) * (float) (nTargetHeight));
        }
        if (nTargetHeight == 0) {
            if (nTargetWidth == 0) {
                return null;
            }
            // Example: source 1200x1600, nWidth 300 and nHeight 0 give height 1600/1200*300 = 400.
            nTargetHeight = (int) ( (float) ((float) nSrcHeight) / ((float) nSrcWidth) * (float) (nTargetWidth));
        }

        // Compression is fixed to IMAGE_COMP_TYPE_RLE. nXfer, nYfer and fDPI pass through
        // unchanged.
        byte [] out = engine.convertBitmapWithTags(in,nXfer,nYfer,fDPI,IMAGE_COMP_TYPE_RLE,nTargetWidth,nTargetHeight);

        return BitmapFactory.decodeByteArray(out, 0, engine.convertBitmapWithTags(in,nXfer,nYfer,fDPI,IMAGE_COMP_TYPE_RLE,nTargetWidth,nTargetHeight).length);
    }

    /**
     * Bitmap 사이즈 변경
     *  - 이미지 Stream 으로 Return
     *
     * @param in 변환할 Image
     * @param nXfer 변환할 길이 X
     * @param nYfer 변환할 길이 Y
     * @param fDPI DPI
     * @param nWidth 변환된 Image Width(0이면 Ratio에 의해 변환됨)
     * @param nHeight 변환된 Image Height(0이면 Ratio에 의해 변환됨)
     * @return 변환된 이미지
     */
    public byte[] resizeBitmapToByteArray(Bitmap in, int nXfer,int nYfer ,double fDPI ,int nWidth,int nHeight) {
        // 사이즈가 0인 경우 RATIO에 따라서 변환 될 수 있도록 함.
        if (!isReady()) return null;

        int nSrcWidth = in.getWidth();
        int nSrcHeight = in.getHeight();

        int nTargetWidth = 0;
        int nTargetHeight = 0;

        // Same sizing rules as resizeBitmap: sides are capped at the source size, a 0 side is
        // derived from the other, and both 0 returns null.
        nTargetWidth = Math.min (nWidth,nSrcWidth);
        nTargetHeight = Math.min (nHeight,nSrcHeight);

        if (nTargetWidth == 0) {
            if (nTargetHeight == 0) {
                return null;
            }
            nTargetWidth = (int) ( (float) ((float) nSrcWidth) / ((float) nSrcHeight) * (float) (nTargetHeight));
        }
        if (nTargetHeight == 0) {
            if (nTargetWidth == 0) {
                return null;
            }
            nTargetHeight = (int) ( (float) ((float) nSrcHeight) / ((float) nSrcWidth) * (float) (nTargetWidth));
        }
        byte[] out=null;
        // Returns the engine buffer without decoding it into a Bitmap.
        out = engine.convertBitmapWithTags(in,nXfer,nYfer,fDPI,IMAGE_COMP_TYPE_RLE,nTargetWidth,nTargetHeight);
        return out;
    }

    /**
     * 파일을 원하는 포멧으로 변환.<br>
     *
     * @param inputFileName 원본 파일
     * @param imgType 이미지 파일 타입
     * @param compType 압축 타입
     * @param fJpgQuality 이미지 압축 품질
     * @param output 저장 파일
     * @return 엔진 결과 코드, 준비되지 않은 경우 -1
     */
    public int saveImageFile(String inputFileName, int imgType, int compType, double fJpgQuality, String output) {
        if (!isReady()) return -1;

        return engine.convertFormatFileSimple(inputFileName,imgType,compType, fJpgQuality, output);
    }

    /**
     * 파일을 원하는 포멧으로 변환.<br>
     *
     * @param inputFileName 원본 파일
     * @param imgType 이미지 파일 타입
     * @param compType 압축 타입
     * @param fJpgQuality 이미지 압축 품질
     * @param output 저장 파일
     * @param iTiffTag1 TIFF 옵션 1
     * @param iTiffTag2 TIFF 옵션 2
     * @param iTiffTag3 TIFF 옵션 3
     * @param iTiffTag4 TIFF 옵션 4
     * @return 엔진 결과 코드, 준비되지 않은 경우 -1
     */
    public int saveImageFile(String inputFileName, int imgType, int compType, double fJpgQuality, String output,
                             int iTiffTag1, int iTiffTag2, int iTiffTag3, int iTiffTag4) {
        if (!isReady()) return -1;

        return engine.convertFormatFileWithTags(inputFileName,imgType,compType,fJpgQuality,output,iTiffTag1,iTiffTag2,iTiffTag3,iTiffTag4);
    }

    /**
     * 이미지 변환 (Memory Type)
     *
     * @param in 이미지 파일 압축 버퍼
     * @param nXfer 변환할 길이 X
     * @param nYfer 변환할 길이 Y
     * @param fDPI DPI
     * @return 변환된 이미지 버퍼, 준비되지 않은 경우 null
     */
    public byte[] saveImageMem(byte[] in,int nXfer,int nYfer,double fDPI) {
        if (!isReady()) return null;

        return engine.convertFormatMem(in, nXfer,nYfer,fDPI);
    }

    /**
     * 이미지 변환 (Memory Type)
     *
     * @param in 이미지 파일 압축 버퍼
     * @param nXfer 변환할 길이 X
     * @param nYfer 변환할 길이 Y
     * @param fDPI DPI
     * @param iTiffTag1 TIFF 옵션 1
     * @param iTiffTag2 TIFF 옵션 2
     * @param iTiffTag3 TIFF 옵션 3
     * @param iTiffTag4 TIFF 옵션 4
     * @return 변환된 이미지 버퍼, 준비되지 않은 경우 null
     */
    public byte[] saveImageMem(byte[] in, int nXfer, int nYfer,double fDPI,
                               int iTiffTag1, int iTiffTag2, int iTiffTag3, int iTiffTag4) {
        if (!isReady()) return null;

        return engine.convertFormatMemWithTags(in, nXfer,nYfer,fDPI,iTiffTag1,iTiffTag2,iTiffTag3,iTiffTag4);
    }

    /**
     * 이미지 변환 (Bitmap Type)
     *
     * @param in 이미지 비트맵
     * @param nXfer 변환할 길이 X
     * @param nYfer 변환할 길이 Y
     * @param fDPI DPI
     * @return 변환된 이미지 버퍼
     */
    public byte[] saveImageMemFromBitmap(Bitmap in, int nXfer,int nYfer,double fDPI) {
        if (!isReady()) return null;

        return engine.convertBitmap(in, nXfer,nYfer,fDPI);
    }

    /**
     * 마스킹 색상 설정
     *
     * @param color 마스킹 컬러 (android.graphics.Color color)
     */
    public void setMaskingColor(int color) {
        if (!isReady()) return;

        // The default is Color.WHITE. A call made while not ready leaves the colour unchanged.
        maskingColor = color;
    }
}
