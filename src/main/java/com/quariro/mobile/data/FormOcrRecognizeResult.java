/*
 * Holds a form OCR result. The constructor scans the reader's field list once, keeping code 900 as
 * the document-name info set and copying the area of each code 1 or 2 field into a list of Rects.
 * Getters expose the document name as text, bytes or a Rect through the base-class helpers, and
 * return the Rect list directly. cleanData cleans the name set and any sets held in infoSets, then
 * empties that list.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FormOcrRecognizeResult extends ResultOCRInterface {
    private RecognizeResultInfoSet docName;
    private List<Rect> rrnRects;
    private List<RecognizeResultInfoSet> infoSets = new ArrayList<RecognizeResultInfoSet>();

    public FormOcrRecognizeResult(IZMobileReaderResult mResult, Context context) {
        rrnRects = new ArrayList<Rect> ();
        parseFields(context, mResult);
    }

    public FormOcrRecognizeResult(IZMobileReaderResultRgb handResultRgb) {}

    private void parseFields(Context context, IZMobileReaderResult mResult) {

        Vector<IZMobileReaderResultField> fieldVector = mResult.fields;
        IZMobileReaderResultField m_Field;

        for (int i = 0; i < fieldVector.size(); i++) {
            m_Field = fieldVector.get(i);
            // Other codes are skipped. A repeated 900 replaces the earlier name, while every code
            // 1 or 2 adds another Rect, in list order.
            switch (m_Field.field){
                case 900:
                    docName = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    break;
                case 1:
                case 2:
                    Rect rrnRect = new Rect();
                    // set copies the coordinates into a new Rect, so later changes to the reader's
                    // area object do not reach the stored list.
                    rrnRect.set(m_Field.area);
                    rrnRects.add(rrnRect);
                    break;
            }
        }
    }

    @Override
    public void cleanData() {
        if (docName != null) {
            docName.cleanData();
        }

        // Clearing the list after cleanup means a second cleanData call does not touch the same
        // sets again.
        if (infoSets.size() > 0) {
            for (RecognizeResultInfoSet infoSet : infoSets) {
                infoSet.cleanData();
            }
            infoSets.clear();
        }
    }

    public String getDocName() {
        return getInfoString(docName);
    }

    public byte[] getDocNameByte() {
        return getInfo(docName);
    }

    public Rect getDocRect() {
        return getRect(docName);
    }

    /**
     * Returns the internal list itself, so changes a caller makes show up in this object.
     */
    public List<Rect> getRrnRectList(){
        return rrnRects;
    }
}
