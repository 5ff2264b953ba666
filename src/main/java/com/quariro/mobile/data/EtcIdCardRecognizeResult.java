/*
 * Holds one ID-card OCR result. The constructor walks the reader's field list once, storing each
 * recognised field code as a RecognizeResultInfoSet in its own member and recording the valid flag
 * and type code. Getters expose each field as text, raw bytes, a Context-taking variant or its
 * Rect on the image, through getInfoString, getInfo and getRect from ResultOCRInterface. The
 * masking helpers work out sub-rectangles of the date and RRN boxes from a count of hidden
 * characters. Parsing the face field also writes its Rect into the shared RecognizeResult
 * instance, and cleanData passes cleanup on to every info set that is not null.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;
import com.quariro.mobile.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.util.Vector;

public class EtcIdCardRecognizeResult extends ResultOCRInterface {
    private int valid;
    private int typeCode;

    /**
     * Each of these stays null unless something assigns it, and the getters pass it unchanged to
     * the base-class helpers, so a missing field reaches getInfoString, getInfo or getRect as
     * null.
     */
    private RecognizeResultInfoSet typeInfo;
    private RecognizeResultInfoSet rrn;
    private RecognizeResultInfoSet serialCode;
    private RecognizeResultInfoSet name;
    private RecognizeResultInfoSet krName;
    private RecognizeResultInfoSet nation;
    private RecognizeResultInfoSet qualification;
    private RecognizeResultInfoSet date;
    private RecognizeResultInfoSet address;
    private RecognizeResultInfoSet issueOffice;
    private RecognizeResultInfoSet face;
    private RecognizeResultInfoSet rrnCrypt;
    private RecognizeResultInfoSet qr;

    /**
     * Parsing happens in the constructor, so every getter sees the fields of mResult as they were
     * at construction.
     */
    public EtcIdCardRecognizeResult(IZMobileReaderResult mResult, Context context) {
        parseFields(context, mResult);
    }

    public EtcIdCardRecognizeResult(IZMobileReaderResultRgb mResultRgb) {
    }

    // Reads the first "capacity" UTF-32 characters (4 bytes each) of the info data
    private byte[] readInfoBytes(RecognizeResultInfoSet rInfoSet, int capacity) {
        ByteArrayInputStream bais = new ByteArrayInputStream(getInfo(rInfoSet));
        // Java zero-fills the new array, so when the stored data is shorter than capacity
        // characters the unread tail stays zero and decodes to U+0000 characters, which the
        // callers' trim() then removes.
        byte[] byteOutData = new byte[capacity * 4];
        bais.read(byteOutData, 0, byteOutData.length);

        return byteOutData;
    }

    private void parseFields(Context context, IZMobileReaderResult mResult) {
        valid = mResult.valid;
        typeCode = mResult.type;

        Vector<IZMobileReaderResultField> fieldVector = mResult.fields;
        IZMobileReaderResultField m_Field;

        // Fields are handled in list order: a repeated code overwrites the earlier set, and codes
        // outside 700 to 710 are ignored.
        for (int i = 0; i < fieldVector.size(); i++) {
            m_Field = fieldVector.get(i);
            switch (m_Field.field) {
                case 700:
                    typeInfo = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    break;
                case 701:
                    rrn = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    break;
                case 702:
                    name = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    break;
                case 703:
                    krName = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    break;
                case 704:
                    nation = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    break;
                case 705:
                    qualification = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    break;
                case 706:
                    date = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    break;
                case 707:
                    issueOffice = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    break;
                case 708:
                    serialCode = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    break;
                case 709:
                    face = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    // Besides storing the field, this pushes the face box into the RecognizeResult
                    // singleton, so constructing this result also changes that shared object.
                    RecognizeResult.getInstance().setFaceRect(getRect(face));
                    break;
                case 710:
                    qr = new RecognizeResultInfoSet(context, m_Field.text, m_Field.area);
                    break;
            }
        }
    }

    @Override
    public void cleanData() {
        // A member is null when nothing set it, so each of the 13 sets is checked before its own
        // cleanData is called.
        if (typeInfo != null) {
            typeInfo.cleanData();
        }
        if (rrn != null) {
            rrn.cleanData();
        }
        if (rrnCrypt != null) {
            rrnCrypt.cleanData();
        }
        if (name != null) {
            name.cleanData();
        }
        if (date != null) {
            date.cleanData();
        }
        if (nation != null) {
            nation.cleanData();
        }
        if (address != null) {
            address.cleanData();
        }
        if (face != null) {
            face.cleanData();
        }
        if (issueOffice != null) {
            issueOffice.cleanData();
        }
        if (qualification != null) {
            qualification.cleanData();
        }
        if (krName != null) {
            krName.cleanData();
        }
        if (serialCode != null) {
            serialCode.cleanData();
        }
        if (qr != null) {
            qr.cleanData();
        }
    }

    public String getAddress() {
        return getInfoString(address);
    }

    public byte[] getAddressByte() {
        return getInfo(address);
    }

    public Rect getAddressRect() {
        return getRect(address);
    }

    public String getDate() {
        // The text passes through getCheckedDate before it is returned, while getDateByte returns
        // the stored bytes unchecked.
        return getCheckedDate(getInfoString(date));
    }

    public byte[] getDateByte() {
        return getInfo(date);
    }

    /**
     * Gives 0 without a parsed date (code 706). Counts 4-byte UTF-32 units, e.g. 32 bytes give
     * 8.
     */
    public int getDateLength(Context context) {
        int dateLength = 0;

        if (date != null && date.getInfo() != null) {
            byte[] rawData = date.getInfo();
            // When the profile flag is set, the length is taken from the decrypted bytes, so the
            // count reflects the decrypted text.
            if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
                CryptoManager cryptoManager = CryptoManager.newInstance(context);
                rawData = cryptoManager.decrypt(rawData);
            }

            // A byte count that is not a multiple of 4 leaves the result at 0; for example 30
            // bytes give 0.
            if (rawData.length % 4 == 0) {
                dateLength = rawData.length / 4;
            }
        }
        return dateLength;
    }

    public Rect getDateMaskingRect(int encCount){
        Rect dateRect = getDateRect();

        // A missing date box or a count of 0 or less returns null, meaning there is nothing to
        // mask.
        if (dateRect != null && encCount > 0) {

            // There are only two cases. One to 4 hidden characters mask the right half of the date
            // box, and more than 4 mask the whole box. For example, a box at left 100 with width
            // 80 and encCount 3 gives a mask starting at left 140.
            int encodedNum = 4;
            if (encCount > 4)
                encodedNum = 8;

            if (encodedNum == 4) {
                return new Rect(
                        dateRect.left + dateRect.width() / 2,
                        dateRect.top,
                        dateRect.right,
                        dateRect.bottom);
            } else {
                return new Rect(
                        dateRect.left,
                        dateRect.top,
                        dateRect.right,
                        dateRect.bottom);
            }

        } else {
            return null;
        }
    }

    public Rect getDateMaskingRect(boolean isEncodedDate) {
        Rect bRect = getRect(date);

        // Same right-half rule as the count-based overload, but chosen by a flag; false or a
        // missing box gives null.
        if (bRect != null && isEncodedDate) {
            return new Rect(
                    bRect.left + bRect.width() / 2,
                    bRect.top,
                    bRect.right,
                    bRect.bottom);
        } else {
            return null;
        }
    }


    public Rect getDateRect() {
        return getRect(date);
    }

    /**
     * Passes the Context to the getInfoString overload and, unlike getDate, skips getCheckedDate.
     */
    public String getEncDate(Context context) {
        return getInfoString(context, date);
    }

    public String getEncIssueOffice(Context context) {
        return getInfoString(context, issueOffice);
    }

    public String getEncKrName(Context context) {
        return getInfoString(context, krName);
    }

    public String getEncName(Context context) {
        return getInfoString(context, name);
    }

    public String getEncNation(Context context) {
        return getInfoString(context, nation);
    }

    public String getEncQualification(Context context) {
        return getInfoString(context, qualification);
    }

    public String getEncRrn(Context context) {
        return getInfoString(context, rrn);
    }

    public String getEncRrnFrontNum(Context context) {
        return getInfoString(context, rrn, 0, 6);
    }

    public String getEncSerialCode(Context context) {
        return getInfoString(context, serialCode);
    }

    public String getIssueOffice() {
        return getInfoString(issueOffice);
    }

    public byte[] getIssueOfficeByte() {
        return getInfo(issueOffice);
    }

    public Rect getIssueOfficeRect() {
        return getRect(issueOffice);
    }

    /**
     * The krName text passes through getCheckedName, the same check that getName applies.
     */
    public String getKorName() {
        return getCheckedName(getInfoString(krName));
    }

    public byte[] getKrNameByte() {
        return getInfo(krName);
    }

    public Rect getKrNameRect() {
        return getRect(krName);
    }

    public String getName() {
        return getCheckedName(getInfoString(name));
    }

    public byte[] getNameByte() {
        return getInfo(name);
    }

    /**
     * Same rule as getDateLength: the result counts 4-byte units of the name bytes, decrypted if
     * the profile flag is set. It is 0 when the name is missing or its byte count is not a
     * multiple of 4; for example 20 bytes give 5.
     */
    public int getNameLength(Context context) {
        int nameLength = 0;
        if (name != null && name.getInfo() != null) {
            byte[] rawData = name.getInfo();
            if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
                CryptoManager cryptoManager = CryptoManager.newInstance(context);
                rawData = cryptoManager.decrypt(rawData);
            }

            if (rawData.length % 4 == 0) {
                nameLength = rawData.length / 4;
            }
        }
        return nameLength;
    }

    public Rect getNameRect() {
        return getRect(name);
    }

    public String getNation() {
        return getInfoString(nation);
    }

    public byte[] getNationByte() {
        return getInfo(nation);
    }

    public Rect getNationRect() {
        return getRect(nation);
    }

    public Rect getQrRect() {
        return getRect(qr);
    }

    public String getQualification() {
        return getInfoString(qualification);
    }

    public byte[] getQualificationByte() {
        return getInfo(qualification);
    }

    public Rect getQualificationRect() {
        return getRect(qualification);
    }

    public String getRrn() {
        return getInfoString(rrn);
    }

    /**
     * Decodes the first capacity characters as little-endian UTF-32. If the charset name is
     * rejected, the exception is caught and logged, and the empty string is returned.
     */
    public String getRrn(int capacity) {
        byte[] byteOutData = readInfoBytes(rrn, capacity);
        String rrnStr = "";
        try {
            rrnStr = new String(byteOutData, "UTF-32LE");
            // trim drops the zero characters that pad a short value, as well as spaces.
            rrnStr = rrnStr.trim();
        } catch (Exception e) {
            CommonUtils.log("e", "String Generation Failed.");
        }
        return rrnStr;
    }

    public byte[] getRrnByte() {
        return getInfo(rrn);
    }

    public String getRrnCrypt() {
        return getInfoString(rrnCrypt);
    }

    public byte[] getRrnCryptByte() {
        return getInfo(rrnCrypt);
    }

    public String getRrnFrontNum() {
        // Fixed at 6 characters (24 bytes); otherwise identical to getRrn(int).
        byte[] byteOutData = readInfoBytes(rrn, 6);
        String rrnStr = "";
        try {
            rrnStr = new String(byteOutData, "UTF-32LE");
            rrnStr = rrnStr.trim();
        } catch (Exception e) {
            CommonUtils.log("e", "String Generation Failed.");
        }
        return rrnStr;
    }

    public int getRrnLength() {
        // Counts characters of the decoded text, unlike getNameLength, which divides a byte count
        // by 4.
        return getInfoString(rrn).length();
    }


    public Rect getRrnMaskingRect(int encCount){
        Rect rrnRect = getRrnRect();

        if (rrnRect != null && encCount > 0) {

            // The box is treated as 14 equal character slots, and the mask covers the last
            // encCount of them. For example, width 140 with encCount 7 gives maskingWidth 70, so
            // the mask starts halfway across.
            int rrnLengthByte = 14;

            // more than 12 encoded characters masks the whole field
            if (encCount > 12) {
                // A count of 14 makes maskingWidth 0, so the returned Rect equals the full box;
                // counts from 1 to 12 keep a partial mask.
                encCount = rrnLengthByte;
            }

            // Multiplying before dividing keeps integer precision. For example, width 100 and
            // encCount 5 give 100*9/14 = 64, whereas dividing 9/14 first would give 0.
            int maskingWidth = rrnRect.width() * (rrnLengthByte - encCount) / rrnLengthByte;
            return new Rect(
                    rrnRect.left + maskingWidth,
                    rrnRect.top,
                    rrnRect.right,
                    rrnRect.bottom);
        } else {
            return null;
        }
    }

    public Rect getRrnMaskingRect(boolean isEncodedRrn) {
        Rect tRect = getRrnRect();

        // Flag-based variant: true masks the right half of the RRN box whatever the length, and
        // false or no box gives null.
        if (tRect != null && isEncodedRrn) {
            return new Rect(
                    tRect.left + (tRect.width() / 2),
                    tRect.top,
                    tRect.right,
                    tRect.bottom);

        } else {
            return null;
        }
    }

    public Rect getRrnRect() {
        return getRect(rrn);
    }

    public Rect getRrnRect(int rrnCount) {
        Rect rrnRect = getRect(rrn);
        int rrnLength = 14;

        // Keeps the rightmost rrnCount fourteenths of the box. With width 140 and rrnCount 6,
        // encCount is 8 and maskingWidth is 80, so the result spans the last 60 units.
        int encCount = rrnLength - rrnCount;
        int maskingWidth = rrnRect.width() * encCount / rrnLength;

        return new Rect(
                rrnRect.left + maskingWidth,
                rrnRect.top,
                rrnRect.right,
                rrnRect.bottom);
    }

    public String getSerialCode() {
        return getInfoString(serialCode);
    }

    public byte[] getSerialCodeByte() {
        return getInfo(serialCode);
    }

    public Rect getSerialRect() {
        return getRect(serialCode);
    }

    /**
     * Returns the text of field code 700, while getTypeInt returns the numeric type copied from
     * the reader result.
     */
    public String getType() {
        return getInfoString(typeInfo);
    }

    public int getTypeInt() {
        return typeCode;
    }

    public int getValid() {
        return valid;
    }
}
