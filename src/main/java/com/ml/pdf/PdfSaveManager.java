/*
 * Fills a PDF form with the values entered on screen and saves it as a new file, using the PDF
 * editor obtained from PdfManager. save opens the editor for the source file. writeFormFields then
 * walks every page's fields and sends each visible field that has a value to a text, check-mark or
 * image writer. After that, overlay text is added and, optionally, a capture of the first page's
 * highlight view. All writers place elements by the editor's one-based page number and share one
 * temporary folder, whose image files are created and deleted per element. save finally writes the
 * result and removes that folder, and a missing font file aborts the whole save with a
 * RuntimeException.
 */
package com.ml.pdf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.quariro.mobile.pdf.InziPDFEditor;
import com.ml.Constants;
import com.ml.PathFinder;
import com.ml.data.OverlayData;
import com.ml.data.Stroke;
import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.data.xml.TagPropertiesData;
import com.ml.data.xml.TagPropertiesExData;
import com.ml.model.FormData;
import com.ml.util.FileUtils;
import com.ml.util.ImageUtils;
import com.ml.util.MaskTransformationMethod;
import com.ml.util.MsgLog;
import com.ml.util.TextResizer;
import com.ml.util.Typefaces;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Used as a process-wide singleton through getInstance. It holds no state of its own, so each call
 * works only on the editor and data passed in.
 */
public class PdfSaveManager {

    private static final String TAG = PdfSaveManager.class.getName();

    private static PdfSaveManager instance = new PdfSaveManager();

    private PdfSaveManager() { };

    public static PdfSaveManager getInstance() {
        return instance;
    }

    /**
     * Uses the shared PdfManager singleton and destroys its editor afterwards, so that editor must
     * not be used once this returns. Returns -4151 when the editor cannot be opened, otherwise
     * whatever savePDF returns; PdfSaveTask treats only 1 as success.
     */
    public int save(String pdfFilePath, String resultPdfFilePath, FormData formData,
            ArrayList<OverlayData> overlays, TextResizer textResizer, int[] screenSize, boolean saveViews, String fontDirPath, PdfSaveDataWatcher watcher) {
        MsgLog.d(TAG, "save | Result pdf file name : " + resultPdfFilePath);
        String checkImagePath = PathFinder.getCheckImageFilePath();
        String tempFolderPath = PathFinder.getTempFileFolderPath();
        PdfManager pdfManager = PdfManager.getInstance();
        InziPDFEditor pdfEditor = pdfManager.getPdfEditor(pdfFilePath);

        if(pdfEditor == null) {
            MsgLog.d(TAG, "save | Pdf editor open failed.");
            return -4151;
        }

        // Form fields are added first, then overlay text, then the support-view image, each after
        // the ones before it.
        writeFormFields(pdfEditor, textResizer, screenSize, formData, checkImagePath, tempFolderPath, fontDirPath, watcher);

        if (overlays != null && overlays.size() > 0) {
            writeOverlayTextData(pdfEditor, overlays, fontDirPath);
        }

        if(saveViews) {
            writeSupportViewImage(pdfEditor, formData, tempFolderPath);
        }

        int result = pdfEditor.savePDF(resultPdfFilePath);

        // Cleanup runs whatever savePDF returned, so the temporary folder is removed even after a
        // failed save.
        pdfManager.destroyPDFEditor();
        FileUtils.deleteFilesInDirectory(tempFolderPath);
        FileUtils.deleteFile(tempFolderPath);

        return result;
    }

    /**
     * Captures only the first page's highlight view and stretches it over that whole page from
     * origin (0,0) on editor page 1. Returns false when the capture is null or the JPEG cannot be
     * written, and true when the form has no pages.
     */
    private boolean writeSupportViewImage(InziPDFEditor pdfEditor, FormData formData, String tempFolderPath) {
        // support view 캡처 이미지는 첫 페이지에 추가한다.
        int supportViewCount = 0;
        ArrayList<TagPageData> pageDataList = formData.getPageDataList();
        int pageCount = pageDataList.size();
        if (pageCount > 0) {
            TagPageData pageData = pageDataList.get(0);
            int[] pdfPageSize = pageData.getPdfPageSize();

            // highlight mobile view만을 캡처한다.
            Bitmap supportViewBitmap = pageData.getMobileViewWrapper().captureHighlight();
            if (supportViewBitmap == null) {
                return false;
            }

            // The counter is never incremented, so the file is always supportView_save_0.jpg, and
            // it is deleted right after the editor takes its reference.
            String supportImagePath = tempFolderPath + String.format("/supportView_save_%1$d.jpg", supportViewCount);
            if (ImageUtils.saveImageFile(supportImagePath, supportViewBitmap, Bitmap.CompressFormat.JPEG, true)) {
                int imageReference = pdfEditor.createImageReference(supportImagePath);
                boolean res = pdfEditor.addImageElement(1, imageReference, 0, 0, pdfPageSize[0], pdfPageSize[1]);
                FileUtils.deleteFile(supportImagePath);
                return res;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs the same sequence as the other save, but with a caller-supplied PdfManager whose editor
     * is left open, so destroying it is up to the caller.
     */
    public int save(PdfManager pdfManager, String pdfFilePath, String resultPdfFilePath, FormData formData,
            ArrayList<OverlayData> overlays, TextResizer textResizer, int[] screenSize, boolean saveViews, String fontDirPath, PdfSaveDataWatcher watcher) {
        MsgLog.d(TAG, "save | Result pdf file name : " + resultPdfFilePath);
        String checkImagePath = PathFinder.getCheckImageFilePath();
        String tempFolderPath = PathFinder.getTempFileFolderPath();
        InziPDFEditor pdfEditor = pdfManager.getPdfEditor(pdfFilePath);

        if(pdfEditor == null) {
            MsgLog.d(TAG, "save | Pdf editor open failed.");
            return -4151;
        }

        writeFormFields(pdfEditor, textResizer, screenSize, formData, checkImagePath, tempFolderPath, fontDirPath, watcher);

        if (overlays != null && overlays.size() > 0) {
            writeOverlayTextData(pdfEditor, overlays, fontDirPath);
        }

        if(saveViews) {
            writeSupportViewImage(pdfEditor, formData, tempFolderPath);
        }

        int result = pdfEditor.savePDF(resultPdfFilePath);

        FileUtils.deleteFilesInDirectory(tempFolderPath);
        FileUtils.deleteFile(tempFolderPath);

        return result;
    }

    private void writeFormFields(InziPDFEditor pdfEditor, TextResizer textResizer, int[] screenSize, FormData formData, String checkImagePath, String tempFolderPath,
            String fontDirPath, PdfSaveDataWatcher watcher) {
        boolean res;
        // The check image is measured and registered once, and this one reference is reused for
        // every RADIO and CHECK field on every page.
        Point checkImageSize = ImageUtils.getImageSize(checkImagePath);
        int imageReference = pdfEditor.createImageReference(checkImagePath);

        ArrayList<TagPageData> pageDataList = formData.getPageDataList();
        int pageCount = pageDataList.size();

        for (int page = 0; page < pageCount; ++page) {
            TagPageData pageData = pageDataList.get(page);
            int[] pdfPageSize = pageData.getPdfPageSize();
            // Fields are visited in HashMap key order, which Java leaves unspecified, so elements
            // reach the editor in no fixed sequence.
            HashMap<String, IXmlData> fieldDataMap = pageData.getAllChildTagData();
            for (String id : fieldDataMap.keySet()) {
                // Every child of a page must be a TagFieldData; any other IXmlData makes this cast
                // throw ClassCastException.
                TagFieldData fieldData = (TagFieldData) fieldDataMap.get(id);
                TagPropertiesData propertiesData = fieldData.getPropertiesData();
                TagPropertiesExData propertiesExData = fieldData.getPropertiesExData();
                ControlViewType controlViewType = fieldData.getControlViewType();
                ControlViewValue controlViewValue = fieldData.getFieldChangeData().mControlViewValue;

                // Hidden fields and fields without a value are skipped entirely, so nothing is
                // drawn for them and no log line is written.
                if (fieldData.getFieldChangeData().isVisible == false || controlViewValue == null) {
                    continue;
                }

                res = true;

                float x = propertiesData.getX();
                float y = propertiesData.getY();
                float width = propertiesData.getWidth();
                float height = propertiesData.getHeight();
                String halign = propertiesExData.getHalign();
                String valign = propertiesExData.getValign();
                String inputCtrl = propertiesExData.getInputCtrl();
                String fontColor = propertiesExData.getFontColor();
                int fontSize = propertiesExData.getFontSize();
                String maskType = propertiesExData.getMaskType();
                String maskChar = propertiesExData.getMaskChar();

                String fontName = propertiesExData.getFont();
                // The font directory argument is passed as findFontFile's file-name hint. If no
                // candidate font exists, the exception stops the save for all remaining fields and
                // propagates out of save.
                String fontFilePath = findFontFile(fontName, fontDirPath);
                if (TextUtils.isEmpty(fontFilePath)) {
                    throw new RuntimeException(fontName + " font file not found.(Field Id: " + id + ")");
                }
                String ext = FileUtils.getFileExtension(fontFilePath);
                // The index tells the editor how to read the font file: -1 when the extension
                // equals .ttf, and 0 for .ttc or any other extension, such as a default font of
                // another type.
                int ttcIndex = 0;
                if (".ttf".equals(ext)) {
                    ttcIndex = -1;
                } else if (".ttc".equals(ext)) {
                    ttcIndex = 0;
                }

                // The Typeface only feeds the resizer, so the text is measured with the same font
                // file that will be embedded.
                Typeface tf = Typefaces.getTypefaceFromFile(fontFilePath);
                switch (controlViewType) {
                case EDIT:
                case LABEL:
                    String data = controlViewValue.getVisibleText();

                    if (data == null || data.length() == 0) {
                        continue;
                    }
                    // 데이터에 '|'가 들어간경우 줄바꿈으로 처리.
                    if (data.contains("|")) {
                        data = data.replace("|", "\n");
                    }
                    // The size is fitted to the unmasked text, before masking and before the
                    // watcher can change it, so a replacement string is drawn at the size computed
                    // for the original.
                    textResizer.init(fontSize, tf);
                    float resize = textResizer.resize(data, width, height);

                    // 마스킹 처리
                    if (!TextUtils.isEmpty(maskType) && !TextUtils.isEmpty(maskChar)) {
                        // Only the first character of maskChar is used as the mask symbol.
                        MaskTransformationMethod mask = new MaskTransformationMethod(maskChar.charAt(0), maskType);
                        data = mask.getTransformation(data.subSequence(0, data.length()), null).toString();
                    }

                    // The watcher receives the already masked text, and its return value is what
                    // gets written. Returning null or an empty string makes writeTextElement add
                    // nothing and report success.
                    if (watcher != null) {
                        data = watcher.onTextWrite(formData.mFormIndex, formData.getFormId(), controlViewType, id, data);
                    }
                    res = writeTextElement(pdfEditor, page, x, y, width, height, halign, valign, fontColor, resize, fontFilePath, ttcIndex, data);
                    break;

                case COMBO:
                    String comboData = "";
                    // A combo without a second value writes an empty string, which
                    // writeTextElement skips.
                    if (controlViewValue.getTwoValueData() != null) {
                        comboData = controlViewValue.getTwoValueData().getVisibleText();
                    }

                    textResizer.init(fontSize, tf);
                    float rsz = textResizer.resize(comboData, width, height);
                    // A fitted size of zero or less, or above 300, falls back to 11; for example,
                    // a resizer result of 0 is written at size 11.
                    if (rsz <= 0 || rsz > 300)
                        rsz = 11.0f;

                    res = writeTextElement(pdfEditor, page, x, y, width, height, halign, valign, fontColor, rsz, fontFilePath, ttcIndex, comboData);
                    break;

                case RADIO:
                case CHECK:
                    boolean isChecked = controlViewValue.isChecked();
                    res = writeCheckMark(pdfEditor, imageReference, checkImageSize, page, x, y, width, height, halign, valign, isChecked);
                    break;

                case IMAGE:
                    boolean bFullWrite = false;
                    boolean bJpg = false;
                    // These four inputCtrl values place the bitmap at the screen-to-PDF scale
                    // instead of fitting it into the field. The value 15 keeps fitting but
                    // compresses as JPEG instead of PNG.
                    if ("12".equals(inputCtrl) || "19".equals(propertiesExData.getInputCtrl()) || "28".equals(propertiesExData.getInputCtrl()) || "8".equals(propertiesExData.getInputCtrl())) {
                        bFullWrite = true;	// 화면 대비 PDF 크기 비율로 이미지를 배치한다.
                    }
                    else if ("15".equals(inputCtrl)) {
                        bJpg = true;		// Jpg로 저장
                    }
                    res = writeImageElement(pdfEditor, page, x, y, width, height, pdfPageSize, screenSize, controlViewValue.getBitmap(), tempFolderPath, bFullWrite, bJpg);
                    break;

                case PEN:
                    // Pen fields always use the fit-into-field mode with PNG compression.
                    res = writeBitmap(pdfEditor, page, x, y, width, height, controlViewValue.getBitmap(), tempFolderPath);
                    break;

                // Any other control type adds nothing and leaves res true.
                default:
                    break;
                }

                MsgLog.d(TAG, "id=" + id + ", res=" + res);
            }
        }
    }

    /**
     * Resolves a font path under Constants.PAPERLESS_PATH in this order: the given file name as
     * is, then the name from Typefaces.convertEnFontName with .ttf, then with .ttc, then
     * PathFinder's default font. Returns null only when none of these exists.
     */
    private String findFontFile(String fontName, String fontFileName) {
        if (!TextUtils.isEmpty(fontFileName)) {
            String path = Constants.PAPERLESS_PATH + "/" + fontFileName;

            if (FileUtils.isFileExist(path)) {
                return path;
            }
        }

        String eFontName = Typefaces.convertEnFontName(fontName);
        String ttfPath = Constants.PAPERLESS_PATH + "/" + eFontName + ".ttf";
        if (FileUtils.isFileExist(ttfPath)) {
            return ttfPath;
        }

        String ttcPath = Constants.PAPERLESS_PATH + "/" + eFontName + ".ttc";
        if (FileUtils.isFileExist(ttcPath)) {
            return ttcPath;
        }
        if (FileUtils.isFileExist(PathFinder.getDefaultFontFilePath()) ) {
            return PathFinder.getDefaultFontFilePath();
        }

        return null;
    }

    /**
     * Fits the bitmap into the field, keeping its aspect ratio, as PNG; the null page and screen
     * sizes are not read in this mode.
     */
    private boolean writeBitmap(InziPDFEditor pdfEditor, int page, float x, float y, float width, float height, Bitmap bitmap, String tempFolder) {
        return writeImageElement(pdfEditor, page, x, y, width, height, null, null, bitmap, tempFolder, false, false);
    }

    /**
     * Returns true without adding anything when the bitmap is null. Otherwise x and y are adjusted
     * locally to place the image, which is then saved to a temporary file and added on the
     * editor's one-based page.
     */
    private boolean writeImageElement(InziPDFEditor pdfEditor, int page, float x, float y, float width, float height, int[] pdfPageSize, int[] screenSize,
                                      Bitmap bitmap, String tempFolder, boolean bFullWrite, boolean bJpg) {
        if (bitmap != null) {
            float imgWidth;
            float imgHeight;
            if(bFullWrite){
                // The scale is PDF page width over screen width: a 595-wide page on a 1190-pixel
                // screen gives 0.5, so a 400x200 bitmap becomes 200x100.
                float fScale = ((float)pdfPageSize[0]/screenSize[0]);
                imgWidth = bitmap.getWidth()*fScale;
                imgHeight = bitmap.getHeight()*fScale;

                // A narrower image is centred horizontally; for a 300-wide field and a 200-wide
                // image, x moves by 50. A wider image is shifted so its right edge meets the
                // field's right edge and it extends past the left edge.
                if(width > imgWidth) {
                    x = x + ((width - imgWidth) / 2);
                }
                else{
                    x = x + width - imgWidth;
                }

                // Vertically, the image is centred only when it fits; a taller image keeps the
                // field's y.
                if(height > imgHeight) {
                    y = y + ((height - imgHeight) / 2);
                }
            }
            else{
                imgWidth = bitmap.getWidth();
                imgHeight = bitmap.getHeight();

                float fDopJugX = width / imgWidth;
                float fDopJugY = height / imgHeight;

                // The image is fitted to whichever side limits it. A 200x100 bitmap in a 100x100
                // field has the wider ratio, so it becomes 100x50 and y moves by 25 to centre it;
                // otherwise the height fills and x is centred.
                if(imgWidth / imgHeight > width / height){
                    imgWidth = width;
                    imgHeight = imgHeight * fDopJugX;

                    y = y + (height - imgHeight) * 0.5f;
                }
                else{
                    imgWidth = imgWidth * fDopJugY;
                    imgHeight = height;

                    x= x + (width - imgWidth) * 0.5f;
                }
            }
            // The same file name is reused for every image, even for JPEG data, and the file is
            // deleted right after the editor takes its reference.
            String fileName = tempFolder + "/tempImage.png";
            Bitmap.CompressFormat compressFormat = bJpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;

            if (ImageUtils.saveImageFile(fileName, bitmap, compressFormat, true)) {
                int imageReference = pdfEditor.createImageReference(fileName);

                boolean res = pdfEditor.addImageElement(page + 1, imageReference, x, y, imgWidth, imgHeight);

                FileUtils.deleteFile(fileName);
                return res;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Draws the shared check image only when isChecked, sized to the field's shorter side with the
     * image's aspect ratio. When unchecked, it draws nothing and returns true.
     */
    private boolean writeCheckMark(InziPDFEditor pdfEditor, int imageReference, Point checkImageSize, int page, float x, float y, float width, float height, String halign, String valign, boolean isChecked) {
        boolean res = true;
        float halignRateWidth = 0f;
        float halignRateHeight =0f;
        float valignRateHeight = 0f;
        float checkMarkAspectRatio = (float)checkImageSize.x / checkImageSize.y;

        // Alignment is turned into rates: left gives 0 and 0; right gives 1 for the field width
        // and 0.75 for the mark width; anything else, including null, gives 0.5 and 0.5.
        if(halign == null || halign == "") {
            halignRateHeight = 0.5f;
            halignRateWidth = 0.5f;
        } else if(halign.equals("left")) {
            halignRateHeight = 0f;
            halignRateWidth = 0f;
        } else if(halign.equals("right")) {
            halignRateHeight = 0.75f;
            halignRateWidth = 1f;
        } else {
            halignRateHeight = 0.5f;
            halignRateWidth = 0.5f;
        }

        if(valign == null || valign == "") {
            valignRateHeight = 0.5f;
        } else if(valign.equals("top")) {
            valignRateHeight = 0.0f;
        } else if(valign.equals("bottom")) {
            valignRateHeight = 1.0f;
        } else {
            valignRateHeight = 0.5f;
        }

        if(isChecked) {
            int validCheckImageWidth;
            int validCheckImageHeight;

            // A 40x20 field with a square check image gives a 20x20 mark; sizes are truncated to
            // int.
            if(width > height) {
                validCheckImageWidth = (int) (height * checkMarkAspectRatio);
                validCheckImageHeight = (int) height;
            } else {
                validCheckImageWidth = (int) width;
                validCheckImageHeight = (int) (width / checkMarkAspectRatio);
            }

            // Each gap is field size times its rate minus mark size times a rate. With null
            // alignments, the 40x20 example gives gabX 40*0.5-20*0.5=10 and gabY 0; right
            // alignment gives gabX 40-20*0.75=25.
            float gabY = height * valignRateHeight -  validCheckImageHeight * valignRateHeight;

            float gabX = width * halignRateWidth - validCheckImageWidth * halignRateHeight;

            // Negative gaps are clamped to 0, so the mark never starts before the field origin.
            if(gabX <= 0) {
                gabX = 0;
            }

            if(gabY <= 0) {
                gabY = 0;
            }
            res = pdfEditor.addImageElement(page + 1, imageReference, x + gabX, y + gabY, validCheckImageWidth, validCheckImageHeight);
        }

        return res;
    }

    /**
     * Adds text into the field box, with alignment and colour converted to the editor's codes.
     * Null or empty text adds nothing and returns true.
     */
    private boolean writeTextElement(InziPDFEditor pdfEditor, int page, float x, float y, float width, float height, String halign, String valign, String fontColor,
                                     float fontSize, String fontFilePath, int ttcIndex, String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }

        boolean res = false;
        int hAlign;
        int vAlign;
        float red = 0f;
        float green = 0f;
        float blue = 0f;

        // fontColor is read as comma-separated 0-255 components, so "255,0,0" becomes red 1.0,
        // green 0 and blue 0. Any other number of parts keeps black, and a non-numeric part throws
        // NumberFormatException.
        if(!TextUtils.isEmpty(fontColor)) {
            String[] rgbString = fontColor.split(",");
            if (rgbString.length == 3) {
                int red_i = Integer.parseInt(rgbString[0]);
                int green_i = Integer.parseInt(rgbString[1]);
                int blue_i = Integer.parseInt(rgbString[2]);
                red   = (float) red_i / 255f;
                green = (float) green_i / 255f;
                blue  = (float) blue_i / 255f;
            }
        }

        // 1: left, 2: center, 3: right
        if (halign == null || halign == "") {
            hAlign = 2;
        } else if (halign.equals("left")) {
            hAlign = 1;
        } else if (halign.equals("right")) {
            hAlign = 3;
        } else {
            hAlign = 2;
        }

        // 1: top, 2: middle, 3: bottom
        if (valign == null || valign == "") {
            vAlign = 2;
        } else if (valign.equals("top")) {
            vAlign = 1;
        } else if (valign.equals("bottom")) {
            vAlign = 3;
        } else {
            vAlign = 2;
        }

        // The editor's pages are one-based, hence page + 1; the last four numbers are the colour
        // components and an alpha of 1.0.
        res = pdfEditor.addTextElement(page + 1, text, x, y, width, height, hAlign, vAlign, 1,
                fontFilePath, ttcIndex, fontSize, 0.0f, 100.0f, red, green, blue, 1.0f);

        return res;
    }

    /**
     * Turns the first stroke's pixel points, read as x,y,z triplets separated by commas or spaces,
     * into a pen path on the page; further strokes are not read. x is offset by the field x and y
     * is measured down from the field top, so "10,5,1" in a field at (100,200) with height 50
     * becomes 110, 245, 1.
     */
    private boolean writeStrokes(InziPDFEditor pdfEditor, int page, float x, float y, float width, float height, ArrayList<Stroke> strokes) {
        boolean res = true;

        // An empty stroke list adds nothing and returns true.
        if (strokes.size() > 0) {
            Stroke stroke = strokes.get(0);
            String pixelPoints = stroke.getPixelPoints().replaceAll(",", " ");     // replace ',' with ' '.
            String[] pixelXYZvalue = pixelPoints.split(" ");

            int pixelXYZvalueArraySize = pixelXYZvalue.length;
            float[] path = new float[pixelXYZvalueArraySize + 3];      // 3 extra values for the path tail.

            // Point values outside the field area are replaced with STROKE_END.
            for (int i = 0, j = -1; i < pixelXYZvalueArraySize; ++i) {
                float fPtsX = x + Float.parseFloat(pixelXYZvalue[++j]);
                MsgLog.i(TAG, "i1=" + i + "  pts=" + pixelXYZvalue[j] + "  fPts=" + fPtsX);

                float fPtsY = y + (height - Float.parseFloat(pixelXYZvalue[++j]));
                MsgLog.i(TAG, "i1=" + (++i) + "  pts=" + pixelXYZvalue[j] + "  fPts=" + fPtsY);

                float fPtsZ = Float.parseFloat(pixelXYZvalue[++j]);
                MsgLog.i(TAG, "i1=" + (++i) + "  pts=" + pixelXYZvalue[j] + "  fPts=" + fPtsZ + "=================");

                if (fPtsX < x || fPtsY < y || fPtsX > x + width || fPtsY > y + height) {
                    fPtsX = InziPDFEditor.STROKE_END;
                    fPtsY = fPtsX;
                    fPtsZ = fPtsY;
                }
                path[i - 2] = fPtsX;
                path[i - 1] = fPtsY;
                path[i] = fPtsZ;
            }
            // Add path tail.
            path[pixelXYZvalueArraySize] = InziPDFEditor.STROKE_END;
            path[pixelXYZvalueArraySize + 1] = InziPDFEditor.STROKE_END;
            path[pixelXYZvalueArraySize + 2] = InziPDFEditor.STROKE_END;

            res = pdfEditor.addPenElement(page + 1, path, 2, 0.0f, 0.0f, 0.0f, 1.0f);
        }

        return res;
    }

    /**
     * Writes each overlay string on its page as left-aligned, vertically centred black text. It
     * stops at the first element the editor rejects and returns false, and returns true for an
     * empty list or when all elements succeed.
     */
    public boolean writeOverlayTextData(InziPDFEditor pdfEditor, ArrayList<OverlayData> overlayDataList, String fontDirPath) {
        boolean res = false;

        for (int i = 0; i < overlayDataList.size(); i++) {
            int page = overlayDataList.get(i).getPage();
            String text = overlayDataList.get(i).getTxtData();
            String fontName = overlayDataList.get(i).getFontName();
            float fontSize = overlayDataList.get(i).getFontSize();
            float spacing  = overlayDataList.get(i).getSpacing();
            int width = overlayDataList.get(i).getWidth();
            // The box height is the font size rounded up, so 11.5 gives 12.
            int height = (int) Math.ceil(fontSize);
            float x = overlayDataList.get(i).getPosX();
            // posY is counted from the other edge of the overlay's height, then one font size is
            // subtracted: height 842, posY 100 and size 12 give 730.
            float y = overlayDataList.get(i).getHeight() - overlayDataList.get(i).getPosY() - fontSize;

            String fontFilePath = findFontFile(fontName, fontDirPath);
            if(TextUtils.isEmpty(fontFilePath)) {
                throw new RuntimeException(fontName + " font file not found.(Overlay Text in \"" + overlayDataList.get(i).getFormId() + "\" form)");
            }

            // For example, 5 or 400 becomes 100, while 10 and 300 are kept.
            float wSpace_pt = overlayDataList.get(i).getWidth_pt();
            if (wSpace_pt < 10 || wSpace_pt > 300 ) {		//양측 한도이내의 값으로 수정.
                wSpace_pt = 100;
            }

            String ext = FileUtils.getFileExtension(fontFilePath);
            int ttcIndex = 0;
            if(".ttf".equals(ext)) {
                ttcIndex = -1;
            } else if(".ttc".equals(ext)) {
                ttcIndex = 0;
            }

            res = pdfEditor.addTextElement(page + 1, text, x, y, width, height, 1,
                    2, 1, fontFilePath, ttcIndex, fontSize, spacing, wSpace_pt , 0.0f, 0.0f, 0.0f, 1.0f);
            if (!res) {
                return res;
            }
        }

        return true;
    }
}
