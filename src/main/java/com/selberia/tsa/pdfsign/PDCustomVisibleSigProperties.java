/*
 * Builds, in memory, a small PDF used as a template for a visible signature. It has one page of
 * the designer's page size, an AcroForm flagged for signatures, and one signature field whose
 * widget carries a prebuilt normal appearance. Callers set the designer, call buildSignature, then
 * read the bytes through getVisibleSignature. The designer is read only during buildSignature, so
 * later changes to it need another build. The appearance is drawn back to front: background image,
 * sign image, then text.
 */
package com.selberia.tsa.pdfsign;

import android.graphics.Bitmap;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField;
import com.tom_roush.pdfbox.util.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the visible signature template that SignatureOptions takes: a one-page PDF whose
 * signature field widget sits in the designer's box and whose appearance draws the designer's
 * background image, sign image and text (PKCS7 visual signature), or an outlined box otherwise.
 */
public class PDCustomVisibleSigProperties {
    private PDCustomVisibleSignDesigner pdVisibleSignature;
    private boolean visualSignEnabled;
    /**
     * Null until buildSignature succeeds, so getVisibleSignature has to come after it.
     */
    private byte[] template;

    public PDCustomVisibleSigProperties visualSignEnabled(boolean visualSignEnabled) {
        this.visualSignEnabled = visualSignEnabled;
        return this;
    }

    public boolean isVisualSignEnabled() {
        return visualSignEnabled;
    }

    public PDCustomVisibleSigProperties setPdVisibleSignatureDesigner(PDCustomVisibleSignDesigner designer) {
        this.pdVisibleSignature = designer;
        return this;
    }

    /**
     * Index from 0 of the page that gets the signature; the designer reads its geometry from the
     * first page.
     */
    public int getPage() {
        return 0;
    }

    /** The template built by buildSignature. */
    public InputStream getVisibleSignature() {
        return new ByteArrayInputStream(template);
    }

    public void buildSignature() throws IOException {
        PDCustomVisibleSignDesigner d = pdVisibleSignature;
        PDDocument doc = new PDDocument();
        try {
            PDPage page = new PDPage(new PDRectangle(d.getPageWidth(), d.getPageHeight()));
            doc.addPage(page);
            PDAcroForm acroForm = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(acroForm);
            // These two calls set the form's SigFlags, marking the file as holding signatures that
            // should only be appended to.
            acroForm.setSignaturesExist(true);
            acroForm.setAppendOnly(true);

            PDSignatureField field = new PDSignatureField(acroForm);
            field.setPartialName(d.getSignatureFieldName());
            PDAnnotationWidget widget = field.getWidgets().get(0);
            widget.getCOSObject().setItem(COSName.TYPE, COSName.ANNOT);
            // The widget rectangle is (x, y, width, height) in page units. The widget is added to
            // the page's annotations and the field to the form's fields.
            widget.setRectangle(new PDRectangle(d.getxAxis(), d.getyAxis(), d.getWidth(), d.getHeight()));
            widget.setPage(page);
            page.getAnnotations().add(widget);
            acroForm.getFields().add(field);

            PDAppearanceStream appearance = new PDAppearanceStream(doc);
            // The appearance box starts at the origin with the widget's size. Drawing coordinates
            // below are therefore relative to the widget's lower-left corner.
            appearance.setBBox(new PDRectangle(d.getWidth(), d.getHeight()));
            appearance.setResources(new PDResources());
            PDPageContentStream cs = new PDPageContentStream(doc, appearance);
            if (d.getIsPKCS7VisualSignature()) {
                drawLayer(doc, cs, d.getLayerN1AffineTransformParam(), d.getBackgroundImage(),
                        d.getBgimg_xAxis(), d.getBgimg_yAxis(), d.getBgimg_scaleWidth(), d.getBgimg_scaleHeight());
                drawLayer(doc, cs, d.getLayerN3AffineTransformParam(), d.getSignImage(),
                        d.getSignimg_xAxis(), d.getSignimg_yAxis(), d.getSignimg_scaleWidth(), d.getSignimg_scaleHeight());
                drawText(cs, d);
            } else {
                // The border is inset by half a unit so that a 1-unit stroke stays inside the box:
                // for width 100 the lines sit at 0.5 and 99.5, and the ink spans 0 to 100.
                cs.addRect(0.5f, 0.5f, d.getWidth() - 1, d.getHeight() - 1);
                cs.stroke();
            }
            // The content stream is closed to finish its drawing before the appearance is attached
            // and the document is saved.
            cs.close();
            PDAppearanceDictionary appearanceDictionary = new PDAppearanceDictionary();
            appearanceDictionary.setNormalAppearance(appearance);
            widget.setAppearance(appearanceDictionary);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            // The whole document is kept as bytes. The finally block closes the PDDocument whether
            // or not saving succeeds.
            template = out.toByteArray();
        } finally {
            doc.close();
        }
    }

    /**
     * Draws an image at (x, y) with the given width and height; in Acrobat 6 layer mode inside the
     * layer's affine transform.
     */
    private void drawLayer(PDDocument doc, PDPageContentStream cs, float[] layer, Bitmap image,
                           float x, float y, float width, float height) throws IOException {
        // A missing image leaves that layer out without error.
        if (image == null) {
            return;
        }
        // Saving and restoring the graphics state keeps a layer transform from carrying into the
        // next layer or the text.
        cs.saveGraphicsState();
        if (pdVisibleSignature.isAcrobat6_layer_mode()) {
            // In layer mode the array needs six entries, read as the matrix values a, b, c, d, e,
            // f.
            cs.transform(new Matrix(layer[0], layer[1], layer[2], layer[3], layer[4], layer[5]));
        }
        // A non-positive scale falls back to the bitmap's pixel size. For example, scale width 0
        // with a 200 px wide image draws 200 units wide.
        cs.drawImage(LosslessFactory.createFromImage(doc, image), x, y,
                width > 0 ? width : image.getWidth(), height > 0 ? height : image.getHeight());
        cs.restoreGraphicsState();
    }

    /** One text line per "\n"-separated part of the signature text, from (x, y) downwards. */
    private void drawText(PDPageContentStream cs, PDCustomVisibleSignDesigner d) throws IOException {
        if (d.getSignatureText() == null) {
            return;
        }
        COSDictionary fontDict = new COSDictionary();
        fontDict.setItem(COSName.TYPE, COSName.FONT);
        fontDict.setItem(COSName.SUBTYPE, COSName.TYPE1);
        // The font is a standard Type1 font referred to by name, Helvetica when no font type is
        // set, with WinAnsiEncoding, so no font file is embedded.
        fontDict.setName(COSName.BASE_FONT, d.getSigTxt_fontType() != null ? d.getSigTxt_fontType() : "Helvetica");
        fontDict.setItem(COSName.ENCODING, COSName.WIN_ANSI_ENCODING);
        cs.beginText();
        cs.setFont(new PDType1Font(fontDict), d.getSigTxt_fontSize());
        // The leading is 1.2 times the font size, so size 10 gives 12 units between baselines.
        cs.setLeading(d.getSigTxt_fontSize() * 1.2f);
        cs.newLineAtOffset(d.getSigTxt_xAxis(), d.getSigTxt_yAxis());
        // The first line's baseline is at (x, y), and each newLine moves down one leading. Two
        // lines at y 40 and size 10 sit at baselines 40 and 28.
        for (String line : d.getSignatureText().split("\n")) {
            cs.showText(line);
            cs.newLine();
        }
        cs.endText();
    }
}
