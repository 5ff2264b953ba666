/*
 * Renders part of one PDF page to a bitmap on a background thread, with the part given in view
 * coordinates. The area is scaled down by scale, grown about its centre by zoom, clamped to the
 * view bounds, converted into page coordinates and decoded. The result goes to
 * onImageRenderFinished on the main thread, and the running flag tracks the task from onPreExecute
 * until it finishes or is cancelled.
 */
package com.ml.pdf;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.quariro.mobile.pdf.InziPDFHelper;

public abstract class ImageRenderTask extends AsyncTask<Void, Void, ImageRenderTask.RenderResult> {
    private int pageIndex;
    private float scale, zoom;
    private float regionX, regionY;
    private int viewWidth, viewHeight;
    private int regionWidth, regionHeight;
    private String pdfFilePath;
    private PdfManager pdfManager;

    private boolean running = false;

    public ImageRenderTask(PdfManager pdfManager, String pdfFilePath, int pageIndex, int viewWidth, int viewHeight, int regionWidth, int regionHeight, float regionX, float regionY, float scale, float zoom) {
        this.pdfManager = pdfManager;
        this.pdfFilePath = pdfFilePath;
        this.pageIndex = pageIndex;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        this.regionX = regionX;
        this.regionY = regionY;
        this.scale = scale;
        this.zoom = zoom;
    }

    @Override
    protected RenderResult doInBackground(Void... voids) {
        // With no manager, the result fails with every other field left at its default.
        if (pdfManager == null) {
            RenderResult renderResult = new RenderResult();
            renderResult.isSuccess = false;
            return renderResult;
        }
        InziPDFHelper pdfHelper = pdfManager.getPdfHelper(pdfFilePath);
        pdfHelper.goPage(pageIndex);
        float realRegionWidth = regionWidth / scale;
        float realRegionHeight = regionHeight / scale;
        float realRegionX = regionX / scale;
        float realRegionY = regionY / scale;
        int pdfPageWidth = pdfHelper.getCurrentPageWidth();
        int pdfPageHeight = pdfHelper.getCurrentPageHeight();
        // The scale cancels out, so this is viewWidth / pdfPageWidth: the number of view units per
        // page unit.
        float pdfWidthScale = (float) (viewWidth * scale) / (float) (pdfPageWidth * scale);
        float pdfHeightScale = (float) (viewHeight * scale) / (float) (pdfPageHeight * scale);
        float zoomedRealRegionWidth = realRegionWidth * zoom;
        float zoomedRealRegionHeight = realRegionHeight * zoom;
        // Growing the region about its centre moves its origin back by half the extra size. With
        // realRegionWidth 100 and zoom 1.5, the width becomes 150 and x moves back by 25.
        float zoomedRegionX = realRegionX - ((zoomedRealRegionWidth - realRegionWidth) / 2);
        float zoomedRegionY = realRegionY - ((zoomedRealRegionHeight - realRegionHeight) / 2);
        if (zoomedRegionX < 0) zoomedRegionX = 0;
        if (zoomedRegionY < 0) zoomedRegionY = 0;
        // This reduces to the view height and width, so the region is clamped to the view, not to
        // raw page units.
        float realBottomBound = pdfHeightScale * pdfPageHeight;
        float realRightBound = pdfWidthScale * pdfPageWidth;
        if (zoomedRegionX + zoomedRealRegionWidth > realRightBound) {
            zoomedRealRegionWidth = realRightBound - zoomedRegionX;
        }
        if (zoomedRegionY + zoomedRealRegionHeight > realBottomBound) {
            zoomedRealRegionHeight = realBottomBound - zoomedRegionY;
        }
        Bitmap bitmap = null;

        float decimalWidth = 0f, decimalHeight = 0f;
        // Clamping can leave a size below one pixel when the region lies off or at the edge of the
        // page. Then no bitmap is made and isSuccess is false.
        if (zoomedRealRegionWidth >= 1 && zoomedRealRegionHeight >= 1) {
            bitmap = Bitmap.createBitmap((int) zoomedRealRegionWidth, (int) zoomedRealRegionHeight, Bitmap.Config.ARGB_8888);
            float decodeRegionX = zoomedRegionX / pdfWidthScale;
            float decodeRegionY = zoomedRegionY / pdfHeightScale;
            float decodeWidth = zoomedRealRegionWidth / pdfWidthScale;
            float decodeHeight = zoomedRealRegionHeight / pdfHeightScale;
            pdfHelper.getPage(bitmap, (int) decodeRegionX, (int) decodeRegionY, (int) decodeWidth, (int) decodeHeight);
            // The page decode starts at a truncated integer origin. This keeps the dropped
            // fraction in view units so the left and top edges can be shifted to match. With
            // zoomedRegionX 25 and pdfWidthScale 2, decode x is 12.5, which becomes 12, the
            // fraction is 1.0 and left is 24.
            decimalWidth = (decodeRegionX - ((int) decodeRegionX)) * pdfWidthScale;
            decimalHeight = (decodeRegionY - ((int) decodeRegionY)) * pdfHeightScale;
        }

        RenderResult renderResult = new RenderResult();
        renderResult.isSuccess = bitmap != null;
        renderResult.bitmap = bitmap;
        // Left and top are worked out even when no bitmap was made, so callers should check
        // isSuccess first.
        renderResult.left = (int) (zoomedRegionX - Math.round(decimalWidth));
        renderResult.top = (int) (zoomedRegionY - Math.round(decimalHeight));
        renderResult.width = (int) zoomedRealRegionWidth;
        renderResult.height = (int) zoomedRealRegionHeight;
        return renderResult;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancelled tasks clear the flag but do not call onImageRenderFinished.
        running = false;
    }

    @Override
    protected void onPostExecute(RenderResult renderResult) {
        super.onPostExecute(renderResult);
        running = false;
        onImageRenderFinished(renderResult);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        running = true;
    }

    public abstract void onImageRenderFinished(RenderResult renderResult);

    /**
     * An inner class that is not static, so each result keeps a reference to its task.
     */
    public class RenderResult {
        public boolean isSuccess;
        public Bitmap bitmap;
        public int width, height;
        public int left, top;
    }
}
