package com.selberia.tsa.pdfsign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selberia.tsa.common.util.AssetManagerWrapper;
import com.tom_roush.pdfbox.io.IOUtils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the page size, images, text and rectangle positions of a visible signature.
 *
 * <pre>
 *  PDCustomVisibleSignDesigner properties = new PDCustomVisibleSignDesigner(myPDDocument, 1)
 *          .xAxis(100)
 *          .yAxis(100)
 *          .width(120)
 *          .height(50);
 * </pre>
 */
public class PDCustomVisibleSignDesigner
{
    private Bitmap backgroundImage;
    private Bitmap signImage;

    private PDRectangle cropBox;
    private float pageWidth, pageHeight;
    /**
     * These are boxed so that "not set" can be told apart from zero, and zoom relies on that.
     * getWidth and getHeight unbox them, so calling either before width() or height() throws
     * NullPointerException.
     */
    private Float width, height;

    private float xAxis;
    private float yAxis;
    private float bgimg_xAxis;
    private float bgimg_yAxis;
    private float bgimg_scaleWidth;
    private float bgimg_scaleHeight;

    private float signimg_xAxis;
    private float signimg_yAxis;
    private float signimg_scaleWidth;
    private float signimg_scaleHeight;
    private String backgroundImageFilePath;
    private String signImgFilePath;

    private float sigTxt_xAxis;
    private float sigTxt_yAxis;
    private String signatureText;
    private String sigTxt_fontType;
    private float sigTxt_fontSize;

    /**
     * These are six-element matrices in the order {a, b, c, d, e, f}: indices 0 and 3 hold the
     * scale and indices 4 and 5 the translation. Each instance gets its own array, starting at
     * identity with no offset. The Pos and Scale setters change single entries in place, so a
     * position set earlier survives a later scale call.
     */
    private float [] layerN1AffineTransformParam = {1,0,0,1,0,0};
    private float [] layerN3AffineTransformParam = {1,0,0,1,0,0};
    private String signatureFieldName = "sig";
    /**
     * Byte elements limit every value to -128..127, so a coordinate such as 200 cannot be stored
     * here. The default rectangle is {0, 0, 100, 50}.
     */
    private byte [] formatterRectangleParams =  {0,0,100,50};
    private byte [] affineTransformParams =  {1,0,0,1,0,0};

    boolean isPKCS7VisualSignature = false;
    boolean acrobat6LayerMode = false;

    /**
     * Create {@link PDCustomVisibleSignDesigner} from a file path.
     *
     * @param templatePdfPath   A file to read from.
     * @param pageNum       PDF Document page to add signature. First page is 1.
     *
     * @throws IOException
     */
    public PDCustomVisibleSignDesigner(String templatePdfPath, int pageNum) throws IOException {
        loadFromFile(templatePdfPath, pageNum);
    }

    /**
     * Page numbers are 1-based. Zero or a negative number throws before the document is touched.
     */
    private void applyPage(PDDocument document, int pageNum) {
        if (pageNum < 1) {
            throw new IllegalArgumentException("First page of pdf is 1, not " + pageNum);
        }
        // PDFBox indexes pages from 0, so page 1 maps to index 0.
        PDPage page = document.getPage(pageNum - 1);
        PDRectangle mediaBox = page.getMediaBox();
        // The sizes come from the media box, while the crop box is kept separately. A page whose
        // crop box is smaller therefore reports the full media size here.
        this.setPageHeight(mediaBox.getHeight());
        this.pageWidth = mediaBox.getWidth();
        // The PDRectangle object is kept, not just its numbers. The loadFromFile and
        // loadFromStream paths keep it after the document has been closed.
        cropBox = page.getCropBox();
    }

    /**
     * Read the page size and crop box from the PDF file at the given path.
     *
     * @param file               A file to read from.
     * @param pageNum We should select the proper page to add signature. First page is 1.
     *
     * @throws IOException
     */
    private void loadFromFile(String file, int pageNum) throws IOException {
        // The document is opened only to read page geometry and is closed straight after. It is
        // not kept for signing.
        final PDDocument document = PDDocument.load(new File(file));
        applyPage(document, pageNum);
        document.close();
    }


    /**
     * Read the page size and crop box from a PDF {@link InputStream}.
     *
     * @param input      A stream to read from.
     * @param pageNum We should select the proper page to add signature. First page is 1.
     *
     * @throws IOException
     */
    private void loadFromStream(InputStream input, int pageNum) throws IOException {
        final PDDocument document = PDDocument.load(input);
        applyPage(document, pageNum);
        document.close();
    }

    /**
     * Create {@link PDCustomVisibleSignDesigner} with opened and retrieved document. Remember to
     * close the document after signing.
     *
     * @param document An opened document.
     * @param pageNum  We should select the proper page to add signature. First page is 1.
     */
    public PDCustomVisibleSignDesigner(PDDocument document, int pageNum) {
        // The caller's document is neither kept nor closed here. The caller stays responsible for
        // closing it.
        applyPage(document, pageNum);
    }

    private PDCustomVisibleSignDesigner setPageHeight(float pageHeight) {
        this.pageHeight = pageHeight;
        return this;
    }

    public PDCustomVisibleSignDesigner(InputStream file, int pageNum) throws IOException {
        // The PDF is parsed from this stream and the resulting PDDocument is closed before the
        // constructor returns.
        loadFromStream(file, pageNum);
    }

    /**
     * Utility method to read and set image for background template image
     *
     * @param file A stream of an image file.
     *
     * @throws IOException
     */
    private void decodeBackgroundImage(InputStream file) throws IOException {
        // If the bytes are not a decodable image, BitmapFactory returns null, and the stored image
        // becomes null without an exception being thrown.
        setBackgroundBitmap(BitmapFactory.decodeStream(file));
    }

    private void decodeSignImage(InputStream file) throws IOException {
        setSignBitmap(BitmapFactory.decodeStream(file));
    }

    private void setBackgroundBitmap(Bitmap image)
    {
        backgroundImage = image;
    }
    private void setSignBitmap(Bitmap image) { this.signImage = image; }

    /**
     * Set whether Acrobat 6 PDF layers should be created for signing.
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner acrobat6_layer_mode(boolean dark_mode) {
        // The flag is stored as given and only read back through isAcrobat6_layer_mode.
        this.acrobat6LayerMode = dark_mode;
        return this;
    }

    /**
     * Affine Transform parameters to scale signature.
     * @param affineTransformParams new parted of Affine Transform matrix
     * @return A PDCustomVisibleSignDesigner instance.
     */
    public PDCustomVisibleSignDesigner affineTransformParams(byte[] affineTransformParams) {
        // The array is kept by reference and its length is not checked. Values are limited to the
        // byte range -128..127.
        this.affineTransformParams = affineTransformParams;
        return this;
    }

    /**
     * Set Background Image Y scale for PDF layer N1.
     * @param bgimg_scaleHeight new y scale of Background Image
     * @return A PDCustomVisibleSignDesigner instance.
     */
    public PDCustomVisibleSignDesigner bgimg_scaleHeight(float bgimg_scaleHeight) {
        this.bgimg_scaleHeight = bgimg_scaleHeight;
        return this;
    }

    /**
     * Set Background Image X scale for PDF layer N1.
     * @param bgimg_scaleWidth new x scale of Background Image
     * @return A PDCustomVisibleSignDesigner instance.
     */
    public PDCustomVisibleSignDesigner bgimg_scaleWidth(float bgimg_scaleWidth) {
        this.bgimg_scaleWidth = bgimg_scaleWidth;
        return this;
    }

    /**
     * Background Image x coordinate to align bottom left corner.
     * @param bgimg_xAxis new location of bottom left corner
     * @return A PDCustomVisibleSignDesigner instance.
     */
    public PDCustomVisibleSignDesigner bgimg_xAxis(float bgimg_xAxis) {
        this.bgimg_xAxis = bgimg_xAxis;
        return this;
    }

    /**
     * Background Image y coordinate to align bottom left corner.
     * @param bgimg_yAxis new location of bottom left corner
     * @return A PDCustomVisibleSignDesigner instance.
     */
    public PDCustomVisibleSignDesigner bgimg_yAxis(float bgimg_yAxis) {
        this.bgimg_yAxis = bgimg_yAxis;
        return this;
    }

    /**
     * Signature rectangle coordinates to calculate affine transform matrix for visualized form.
     * @param x new location of bottom left corner
     * @param y new location of bottom left corner
     * @return A PDCustomVisibleSignDesigner instance.
     */
    public PDCustomVisibleSignDesigner coordinates(float x, float y) {
        // This is equivalent to calling xAxis(x) and then yAxis(y), and it returns the same
        // instance.
        return xAxis(x).yAxis(y);
    }

    /**
     * Signature rectangle coordinates in PDF page for PDF appearance stream.
     * @param formatterRectangleParams array of 4 signature rectangle coordinates
     * @return A PDCustomVisibleSignDesigner instance.
     */
    public PDCustomVisibleSignDesigner formatterRectangleParams(byte[] formatterRectangleParams) {
        // The array is kept by reference, so later changes made by the caller show up here. Its
        // length is not checked against the expected four entries.
        this.formatterRectangleParams = formatterRectangleParams;
        return this;
    }

    /**
     * Get Affine Transform parameters to scale signature.
     *
     * @return the corresponding of Affine Transform matrix
     */
    public byte [] getAffineTransformParams() {
        // This returns the stored array itself, not a copy.
        return affineTransformParams;
    }

    /**
     * Get decoded Background Image for PDF layer N1
     *
     * @return the corresponding decoded Background Image of acroform
     */
    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    public String getBackgroundImageFilePath() {
        return backgroundImageFilePath;
    }

    /**
     * Get Background Image Y scale for PDF layer N1
     *
     * @return y scale of Background Image of acroform
     */
    public float getBgimg_scaleHeight() {
        return bgimg_scaleHeight;
    }

    /**
     * Get Background Image X scale for PDF layer N1
     *
     * @return x scale of Background Image of acroform
     */
    public float getBgimg_scaleWidth() {
        return bgimg_scaleWidth;
    }

    /**
     * Get Background Image bottom-left X coordinate for PDF PDFBOX transform matrix
     *
     * @return bottom-left x coordinate of Background Image of acroform
     */
    public float getBgimg_xAxis() {
        return bgimg_xAxis;
    }

    /**
     * Get Background Image bottom-left y coordinate for PDF PDFBOX transform matrix
     *
     * @return bottom-left y coordinate
     */
    public float getBgimg_yAxis() {
        return bgimg_yAxis;
    }

    /**
     * Get the crop box of the page to sign.
     *
     * @return the crop box of the selected page
     */
    public PDRectangle getCropBox() {
        return cropBox;
    }

    /**
     * Get PDF Formatter rectangle coordinate to set signature field location
     *
     * @return byte array of 4 coordinates
     */
    public byte [] getFormatterRectangleParams() {
        return formatterRectangleParams;
    }

    /**
     * Get the height of a signature.
     *
     * @return the corresponding height to signature.
     */
    public float getHeight() {
        // Unboxing a null Float throws NullPointerException, so height() must have been called
        // first.
        return height;
    }

    public boolean getIsPKCS7VisualSignature()
    {
        return isPKCS7VisualSignature;
    }

    /**
     * Get PDF Affine Transform Matrix Param for Acroform PDF PDAnnotationWidget rectangle
     *
     * @return the corresponding Affine Transform Matrix params.
     */
    public float[] getLayerN1AffineTransformParam() {
        // This returns the live array rather than a copy. Writes through it change this designer's
        // matrix.
        return layerN1AffineTransformParam;
    }

    /**
     * Get PDF Affine Transform Matrix Param for Signature Image PDF PDAnnotationWidget rectangle
     *
     * @return the corresponding Affine Transform Matrix params.
     */
    public float[] getLayerN3AffineTransformParam() {
        return layerN3AffineTransformParam;
    }

    /**
     * Get PDF Document page height for PDAnnotation information and calculate rectangle size
     *
     * @return the corresponding page height where signature is placed
     */
    public float getPageHeight() {
        return pageHeight;
    }

    /**
     * Get PDF Document page width for PDAnnotation information and calculate rectangle size
     *
     * @return the corresponding page width where signature is placed
     */
    public float getPageWidth() {
        return pageWidth;
    }

    /**
     * Get Signature Text font size for PDAnnotationWidget's PDF appearance streams
     *
     * @return the corresponding font size of signature text
     */
    public float getSigTxt_fontSize() {
        return sigTxt_fontSize;
    }

    /**
     * Get Signature Text font type for PDAnnotationWidget's PDF appearance streams
     *
     * @return the corresponding font type of signature text
     */
    public String getSigTxt_fontType() {
        return sigTxt_fontType;
    }

    /**
     * Get Decoded Signature Image for PDAnnotationWidget's PDF appearance streams
     *
     * @return the corresponding decoded signature image
     */
    public Bitmap getSignImage() {
        return signImage;
    }

    public String getSignImgFilePath() {
        return signImgFilePath;
    }

    /**
     * Get Signature Text x coordinates for PDAnnotationWidget's PDF appearance streams
     *
     * @return the corresponding x coordinate where signature text is placed
     */
    public float getSigTxt_xAxis() {
        return sigTxt_xAxis;
    }

    /**
     * Get Signature Text y coordinates for PDAnnotationWidget's PDF appearance streams
     *
     * @return the corresponding y coordinate where signature text is placed
     */
    public float getSigTxt_yAxis() {
        return sigTxt_yAxis;
    }

    /**
     * Get Name of signature field placed in the document
     *
     * @return String signature field name
     */
    public String getSignatureFieldName() {
        return signatureFieldName;
    }

    /**
     * Get Signature Text for PDAnnotationWidget's PDF appearance streams
     *
     * @return String of signature text to embed
     */
    public String getSignatureText() {
        return signatureText;
    }

    /**
     * get Signature Image Y scale for PDF layer N1
     *
     * @return y scale of Signature Image of acroform
     */
    public float getSignimg_scaleHeight() {
        return signimg_scaleHeight;
    }

    /**
     * get Signature Image X scale for PDF layer N1
     *
     * @return x scale of Signature Image of acroform
     */
    public float getSignimg_scaleWidth() {
        return signimg_scaleWidth;
    }

    /**
     * get Signature Image X coordinates for PDF layer N1
     *
     * @return x coordinate of Signature Image of acroform
     */
    public float getSignimg_xAxis() {
        return signimg_xAxis;
    }

    /**
     * get Signature Image Y coordinates for PDF layer N1
     *
     * @return y coordinate of Signature Image of acroform
     */
    public float getSignimg_yAxis() {
        return signimg_yAxis;
    }

    /**
     * Get PDF template page height for PDAnnotationWidget's PDF appearance streams
     *
     * @return the corresponding page height where template PDF is placed
     */
    protected float getTemplateHeight() {
        // This is the same value as the page height of the selected page, or whatever
        // setPageHeight last stored.
        return getPageHeight();
    }

    /**
     * Get the width of a signature.
     *
     * @return the corresponding width of signature
     */
    public float getWidth() {
        // Unboxing a null Float throws NullPointerException, so width() must have been called
        // first.
        return width;
    }

    /**
     * Get the bottom-left x coordinate of a signature box.
     *
     * @return the corresponding x coordinate
     */
    public float getxAxis() {
        return xAxis;
    }

    /**
     * Get the bottom-left y coordinate of a signature box.
     *
     * @return the corresponding y coordinate
     */
    public float getyAxis() {
        return yAxis;
    }

    /**
     * Set the height of a signature.
     *
     * @param height the corresponding height to signature
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner height(float height) {
        this.height = height;
        return this;
    }

    /**
     * Check Acrobat 6 PDF Layer Acroform should be created for signing
     *
     * @return true if Acrobat 6 layer mode is set
     */
    public boolean isAcrobat6_layer_mode() {
        return acrobat6LayerMode;
    }

    /**
     * Set AffineTransform Matrix Parameters of PDF PDAnnotationWidget's Acroform(layer N1)
     *
     * @param x transform position for PDF, max x of PDF position box
     * @param y transform position for PDF, max y of PDF position box
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner layerN1Pos(float x, float y) {
        // Only the translation entries change; the scale entries set by layerN1Scale are kept.
        layerN1AffineTransformParam[4] = x;
        layerN1AffineTransformParam[5] = y;

        return this;
    }

    /**
     * Set Scale Matrix Parameters of PDF PDAnnotationWidget's Acroform(layer N1)
     *
     * @param width scale, max scale of PDF width
     * @param height scale, max scale of PDF height
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner layerN1Scale(float width, float height) {
        // Only the diagonal scale entries change; the translation entries set by layerN1Pos are
        // kept.
        layerN1AffineTransformParam[0] = width;
        layerN1AffineTransformParam[3] = height;

        return this;
    }

    /**
     * Set AffineTransform Matrix Parameters of PDF PDAnnotationWidget's Acroform(layer N3)
     *
     * @param x transform position for PDF, max x of PDF position box
     * @param y transform position for PDF, max y of PDF position box
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner layerN3Pos(float x, float y) {
        // Only the translation entries of the N3 matrix change; the N1 matrix is untouched.
        layerN3AffineTransformParam[4] = x;
        layerN3AffineTransformParam[5] = y;

        return this;
    }

    /**
     * Set Scale Matrix Parameters of PDF PDAnnotationWidget's Acroform(layer N3)
     *
     * @param width scale, max scale of PDF width
     * @param height scale, max scale of PDF height
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner layerN3Scale(float width, float height) {
        // Only the diagonal scale entries of the N3 matrix change; the N1 matrix is untouched.
        layerN3AffineTransformParam[0] = width;
        layerN3AffineTransformParam[3] = height;

        return this;
    }

    /**
     * Set signature field type which sign as PKCS7 Visible Signature
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner pKCS7VisualSignature(boolean flag) {
        isPKCS7VisualSignature = flag;
        return this;
    }

    /**
     * set PDF document page width to sign on
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner pageWidth(float pageWidth) {
        // This overrides the width read from the media box in the constructor. Page height has no
        // public setter.
        this.pageWidth = pageWidth;
        return this;
    }

    /**
     * Read file from the asset background image, stores it internally, returns the object calling it.
     * @param filePath a background image filePath
     * @return current {@link PDCustomVisibleSignDesigner} instance
     * @throws IOException when file not found.
     */
    public PDCustomVisibleSignDesigner setBackgroundImage(String filePath) throws IOException {
        // A null or empty path is a no-op, so the previous image and path are kept.
        if(filePath != null && !filePath.isEmpty()) {
            InputStream imageStream = null;
            try {
                // The path is resolved through AssetManagerWrapper, unlike setSignImage, which
                // reads a plain file-system path.
                imageStream = AssetManagerWrapper.open(filePath);
                decodeBackgroundImage(imageStream);
            } finally {
                IOUtils.closeQuietly(imageStream);
            }
            // The path is recorded only after decoding returns without throwing. An IOException
            // leaves the old path in place, although the image field may already have changed.
            this.backgroundImageFilePath = filePath;
        }
        return this;
    }

    /**
     * Read file from the sign image, stores it internally, returns the object calling it.
     * @param inputFilePath a sign image file path
     * @return current {@link PDCustomVisibleSignDesigner} instance
     * @throws IOException when file not found.
     */

    public PDCustomVisibleSignDesigner setSignImage(String inputFilePath) throws IOException {
        // A null or empty path is a no-op, so the previous sign image and path are kept.
        if(inputFilePath != null && !inputFilePath.isEmpty()) {
            BufferedInputStream bufferedStream = null;
            try {
                // The path is opened as a file on disk, not as an asset. A missing file throws
                // FileNotFoundException before any state changes.
                bufferedStream = new BufferedInputStream(new FileInputStream(inputFilePath));
                decodeSignImage(bufferedStream);
            } finally {
                IOUtils.closeQuietly(bufferedStream);
            }
            // The path is recorded only when opening and decoding did not throw. It is still
            // recorded if decoding returned a null bitmap.
            this.signImgFilePath = inputFilePath;
        }
        return this;
    }

    /**
     * Read file from the background image, stores it internally, returns the object calling it.
     * @param backgroundImage a background image fileInputStream
     * @return current {@link PDCustomVisibleSignDesigner} instance
     * @throws IOException when file not found.
     */
    public PDCustomVisibleSignDesigner setBackgroundImage(InputStream backgroundImage) throws IOException {
        // The caller owns this stream and it is not closed here. backgroundImageFilePath is left
        // unchanged, so it may still name an earlier image.
        decodeBackgroundImage(backgroundImage);
        return this;
    }

    /**
     * Set SigTxt's font size to embed in PDAnnotationWidget appearance stream.
     * @param fontSize float value of font size
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner sigTxt_fontSize(float fontSize) {
        // The font size stays 0 unless this is called.
        sigTxt_fontSize = fontSize;
        return this;
    }

    /**
     * Set SigTxt's font type to embed in PDAnnotationWidget appearance stream.
     * @param fontType string value of font type
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner sigTxt_fontType(String fontType) {
        sigTxt_fontType = fontType;
        return this;
    }

    /**
     * SigTxt's x coordinate to align left of sign text to embed in PDAnnotationWidget
     * @param x float value for x coordinate
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner sigTxt_xAxis(float x) {
        sigTxt_xAxis = x;
        return this;
    }

    /**
     * SigTxt's y coordinate to align left of sign text to embed in PDAnnotationWidget
     * @param y float value for y coordinate
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner sigTxt_yAxis(float y) {
        sigTxt_yAxis = y;
        return this;
    }

    /**
     * Set the Signature Field name. The name should be the signatureField's name instead of
     * widget name.
     */
    public PDCustomVisibleSignDesigner signatureFieldName(String name) {
        // The default name is "sig" until this is called. Null is stored without a check.
        this.signatureFieldName = name;
        return this;
    }

    /**
     * Set sign text to embed in PDAnnotationWidget appearance stream.
     * @param text Sign text to embed
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner signatureText(String text) {
        this.signatureText = text;
        return this;
    }

    /**
     * set Signature Image Y scale for PDF layer N1
     * @param signimg_scaleHeight y scale of Signature Image
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner signimg_scaleHeight(float signimg_scaleHeight) {
        this.signimg_scaleHeight = signimg_scaleHeight;
        return this;
    }

    /**
     * set Signature Image X scale for PDF layer N1
     * @param signimg_scaleWidth x scale of Signature Image
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner signimg_scaleWidth(float signimg_scaleWidth) {
        this.signimg_scaleWidth = signimg_scaleWidth;
        return this;
    }

    /**
     * set Signature Image X coordinate for PDF layer N1
     * @param signimg_xAxis x coordinate of Signature Image
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner signimg_xAxis(float signimg_xAxis) {
        this.signimg_xAxis = signimg_xAxis;
        return this;
    }

    /**
     * set Signature Image Y coordinate for PDF layer N1
     * @param signimg_yAxis y coordinate of Signature Image
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner signimg_yAxis(float signimg_yAxis) {
        this.signimg_yAxis = signimg_yAxis;
        return this;
    }

    /**
     * Set the width of a signature.
     *
     * @param width the corresponding width to signature
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner width(float width) {
        this.width = width;
        return this;
    }

    /**
     * Set the bottom-left x coordinate of a signature.
     *
     * @param xAxis the corresponding x coordinate
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner xAxis(float xAxis) {
        this.xAxis = xAxis;
        return this;
    }

    /**
     * Set the bottom-left y coordinate of a signature.
     *
     * @param yAxis the corresponding y coordinate
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner yAxis(float yAxis) {
        this.yAxis = yAxis;
        return this;
    }

    /**
     * Zoom the signature template size with the given percent value.
     *
     * <p>It only set the template size. To zoom the signature graphic you must work with the zoomed
     * value</p>
     *
     * @param percent the size in percent (100 is the original size)
     *
     * @return current {@link PDCustomVisibleSignDesigner} instance
     */
    public PDCustomVisibleSignDesigner zoom(float percent) {
        // before zooming the signature objects' width and height must be set
        if (height != null && width != null) {
            // The percent is added to the current size rather than used as the new size. Width 120
            // with percent 50 becomes 120 + 60 = 180, percent 0 leaves it at 120, and -50 halves
            // it to 60. Each call compounds on the previous result. Nothing changes until both
            // width and height have been set.
            height += (height * percent / 100);
            width += (width * percent / 100);
        }
        return this;
    }
}
