/*
 * Wraps one ID-card OCR result. The constructor walks the reader's field vector and stores each
 * recognized field (codes 101 to 111) as a RecognizeResultInfoSet holding UTF-32LE text bytes and
 * an area. It then checks whether the rrn, license-number and date rectangles have plausible sizes
 * and positions in the image. Getters return raw bytes, decoded strings, rectangles, and masking
 * rectangles that cover the tail of a field in proportion to a character count. Many paths read
 * the shared MIDReaderProfile flags, and setLicenseNumberFields writes HAS_LICENSE_NUMBER_KR,
 * which the license-number masking methods read later.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.CopyCheckResult;
import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;
import com.quariro.mobile.data.license.LicenseConstants;
import com.quariro.mobile.data.license.LicenseRegionCorrectManager;
import com.quariro.mobile.data.license.LicenseRegionCorrectionResult;
import com.quariro.mobile.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Text in every field is UTF-32LE, so each character takes exactly 4 bytes; the length and slicing
 * methods below all rely on that 4:1 ratio.
 */
public class IDCardRecognizeResult extends ResultOCRInterface {
    private RecognizeResultInfoSet rrn;
    /**
     * Second copy of the rrn, built with the field code and vendor; set only for the vendor branch
     * in setRrnFields and null otherwise.
     */
    private RecognizeResultInfoSet rrnCrypt;
    private RecognizeResultInfoSet date;
    private RecognizeResultInfoSet address;
    private RecognizeResultInfoSet licenseNumber;
    /**
     * Second copy of the license number, built with the field code and vendor; for some vendors it
     * keeps the full text while licenseNumber is truncated.
     */
    private RecognizeResultInfoSet licenseNumCrypt;
    /**
     * Starts as the reader's valid value and is overwritten with a failure code (16, 20, 21 or 22)
     * by setRrnFields or the validation methods.
     */
    private int valid;
    private RecognizeResultInfoSet name;
    private RecognizeResultInfoSet photoFace;
    private RecognizeResultInfoSet issueOffice;
    private RecognizeResultInfoSet dateEnd;
    private RecognizeResultInfoSet dateStart;
    private RecognizeResultInfoSet licenseType;
    private RecognizeResultInfoSet securitySerial;
    private CopyCheckResult copyCheckResult;
    /**
     * Copied from result.type; 11 selects the stricter layout checks, the license-number length
     * check and the seven-flag masking test.
     */
    private int resultType;

    /**
     * The flags below are computed once in validateLayout and combined only by isCorrectMasking;
     * for types other than 11, only rrnMaskingValid and dateWidthValid are assigned.
     */
    private boolean rrnMaskingValid;

    private boolean dateWidthValid;
    private boolean licenseNumberWidthValid;
    private boolean licenseNumberPositionValid;

    private boolean rrnPositionValid;
    private boolean aspectRatioValid;
    private boolean licenseNumberAboveName;

    /**
     * parseFields must run first: it sets resultType and the rrn, license-number, date and name
     * sets whose rectangles validateLayout measures.
     */
    public IDCardRecognizeResult(IZMobileReaderResult result, Context context) {
        parseFields(context, result);
        validateLayout(result);
    }
    public float copyCheckTime;

    /**
     * Leaves every field at its default: all sets null, and valid and resultType zero.
     */
    public IDCardRecognizeResult(IZMobileReaderResultRgb resultRgb) {

    }

    public int getValid() {
        return valid;
    }

    public byte[] getNameByte() {
        return getInfo(name);
    }

    public Rect getNameRect() {
        return getRect(name);
    }

    public String getName() {
        return getCheckedName(getInfoString(name));
    }

    /**
     * Decrypts first when the profile stores text encrypted, then returns bytes/4; for example, 40
     * bytes give 10 characters. A byte count that is not a multiple of 4, or a missing set, gives
     * 0.
     */
    public int getNameLength(Context context) {
        if (name != null && name.getInfo() != null) {
            byte[] tmp = name.getInfo();
            if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
                CryptoManager cryptoManager = CryptoManager.newInstance(context);
                tmp = cryptoManager.decrypt(tmp);
            }
            if (tmp.length % 4 == 0) {
                return tmp.length / 4;
            }
        }
        return 0;
    }

    public int getRrnLength(Context context) {
        if (rrn != null && rrn.getInfo() != null) {
            byte[] tmp = rrn.getInfo();
            if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
                CryptoManager cryptoManager = CryptoManager.newInstance(context);
                tmp = cryptoManager.decrypt(tmp);
            }
            if (tmp.length % 4 == 0) {
                return tmp.length / 4;
            }
        }
        return 0;
    }

    /**
     * Counts characters of the decoded string, unlike the Context overload, which counts decrypted
     * bytes divided by 4.
     */
    public int getRrnLength() {
        return getInfoString(this.rrn).length();
    }

    public byte[] getIssueOfficeByte() {
        return getInfo(issueOffice);
    }

    public Rect getIssueOfficeRect() {
        return getRect(issueOffice);
    }

    public String getIssueOffice() {
        return getInfoString(issueOffice);
    }

    public byte[] getDateEndByte() {
        return getInfo(dateEnd);
    }

    public Rect getDateEndRect() {
        return getRect(dateEnd);
    }

    public String getDateEnd() {
        return getInfoString(dateEnd);
    }

    public byte[] getDateStartByte() {
        return getInfo(dateStart);
    }

    public Rect getDateStartRect() {
        return getRect(dateStart);
    }

    public String getDateStart() {
        return getInfoString(dateStart);
    }

    public byte[] getLicenseTypeByte() {
        return getInfo(licenseType);
    }

    public Rect getLicenseTypeRect() {
        return getRect(licenseType);
    }

    public String getLicenseType() {
        return getInfoString(licenseType);
    }

    public byte[] getSecuritySerialByte() {
        return getInfo(securitySerial);
    }

    public Rect getSecuritySerialRect() {
        return getRect(securitySerial);
    }

    public String getSecuritySerial() {
        return getInfoString(securitySerial);
    }

    public byte[] getRrnByte() {
        return getInfo(this.rrn);
    }

    public byte[] getRrnCryptByte() {
        return getInfo(this.rrnCrypt);
    }

    /**
     * Returns the first count characters (count*4 bytes) of the rrn, zero-padded when the stored
     * bytes are shorter.
     */
    public byte[] getRrnBytes(int count) {
        return getRawBytes(this.rrn, count);
    }

    public byte[] getAddressByte() {
        return getInfo(address);
    }

    public Rect getAddressRect() {
        return getRect(address);
    }

    public String getAddress() {
        return getInfoString(address);
    }

    public byte[] getDateByte() {
        return getInfo(date);
    }

    /**
     * Masks either the whole date rect or only its right half. Any length from 1 to 4 selects the
     * half: with left 100 and width 200, actualLength 3 gives a rect starting at 200. Lengths of 5
     * and up keep the full rect, and a length of 0 or less returns null.
     */
    public Rect getDateMaskingRect(int actualLength) {
        Rect rect = getDateRect();
        if (rect != null && actualLength > 0) {
            int regionLength = 8;
            if (actualLength <= 4) {
                regionLength = 4;
            }

            int rectLeft;
            if (regionLength == 4) {
                rectLeft = rect.left + rect.width() / 2;
            } else {
                rectLeft = rect.left;
            }

            return new Rect(rectLeft, rect.top, rect.right, rect.bottom);
        } else {
            return null;
        }
    }

    /**
     * With isMasking true, always covers the right half of the date rect, the same as the short
     * case of the int overload.
     */
    public Rect getDateMaskingRect(boolean isMasking) {
        Rect rect = getRect(date);
        if (rect != null && isMasking) {
            int start = rect.left + rect.width() / 2;
            return new Rect(start, rect.top, rect.right, rect.bottom);
        } else {
            return null;
        }
    }

    public Rect getDateRect() {
        return getRect(date);
    }

    public String getDate() {
        return getCheckedDate(getInfoString(date));
    }

    public int getDateLength(Context context) {
        if (date != null && date.getInfo() != null) {
            byte[] tmp = date.getInfo();
            if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
                CryptoManager cryptoManager = CryptoManager.newInstance(context);
                tmp = cryptoManager.decrypt(tmp);
            }
            if (tmp.length % 4 == 0) {
                return tmp.length / 4;
            }
        }
        return 0;
    }

    /**
     * Measures the string after getCheckedDate, not the stored byte count used by
     * getDateLength(Context).
     */
    public int getDateLength() {
        return getDate().length();
    }

    public byte[] getLicenseNumberByte() {
        return getInfo(licenseNumber);
    }

    public byte[] getLicenseNumberCryptByte() {
        return getInfo(licenseNumCrypt);
    }

    /**
     * Decrypts through getDecryptedBytes and returns exactly actualLength*4 bytes.
     */
    public byte[] getLicenseNumberBytes(Context context, int actualLength) {
        return getDecryptedBytes(context, licenseNumber, actualLength);
    }

    /**
     * The region name is replaced by its region code before encoding, so the byte count follows
     * the converted string, not the stored one.
     */
    public byte[] getLicenseNumberDigitBytes() throws UnsupportedEncodingException {
        return CommonUtils.convertRegionCode(getLicenseNumber()).getBytes("UTF-32LE");
    }

    public Rect getLicenseNumberRect() {
        return getRect(licenseNumber);
    }

    /**
     * Covers the rightmost maskedDigits of a field assumed to hold 17 characters (region-name
     * style) or 15 (digit style). Example: with the 17 layout, width 340 and actualLength 6, start
     * = left + 340*11/17 = left + 220. The multiplication comes before the division so the integer
     * result isn't truncated early. Lengths above 11 cover the whole rect.
     */
    public Rect getLicenseNumberMaskingRect(int actualLength) {
        Rect rect = getLicenseNumberRect();
        if (rect != null && actualLength > 0) {
            int fullLengthDigits;
            if (MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
                fullLengthDigits = 17;
            } else {
                fullLengthDigits = 15;
            }
            int maskedDigits = actualLength > 11 ? fullLengthDigits : actualLength;

            int start = rect.left + rect.width() * (fullLengthDigits - maskedDigits) / fullLengthDigits;
            return new Rect(start, rect.top, rect.right, rect.bottom);
        } else {
            return null;
        }
    }

    /**
     * Integer division happens before the multiplication here: width 340 gives 340/17*11 = 220 in
     * the 17 layout, and width 100 gives 100/5*3 = 60 in the other. The result rect keeps the
     * right part.
     */
    public Rect getLicenseNumberMaskingRect(boolean isMasking) {
        Rect rect = getLicenseNumberRect();
        if (rect != null && isMasking) {
            int start;
            if (MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
                start = rect.left;
                start += rect.width() / 17 * 11;
            } else {
                start = rect.left;
                start += rect.width() / 5 * 3;
            }

            return new Rect(start, rect.top, rect.right, rect.bottom);
        } else {
            return null;
        }
    }

    public String getLicenseNumber() {
        return getInfoString(licenseNumber);
    }

    public int getLicenseNumberDigitLength() {
        return CommonUtils.convertRegionCode(getLicenseNumber()).length();
    }

    /**
     * Reads the first actualLength characters. trim() also strips the zero padding, because
     * decoded U+0000 characters count as whitespace for trim; a decode failure yields an empty
     * string.
     */
    public String getLicenseNumber(int actualLength) {
        byte[] tmp = getRawBytes(licenseNumber, actualLength);

        String ret = "";
        try {
            ret = new String(tmp, "UTF-32LE").trim();
        } catch (Exception e) {
            CommonUtils.log("e", "String Generation Failed.");
        }

        return ret;
    }

    public String getLicenseNumberDigit() {
        return CommonUtils.convertRegionCode(getLicenseNumber());
    }

    public int getLicenseNumberLength(Context context) {
        if (licenseNumber != null && licenseNumber.getInfo() != null) {
            byte[] tmp = licenseNumber.getInfo();
            if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
                CryptoManager cryptoManager = CryptoManager.newInstance(context);
                tmp = cryptoManager.decrypt(tmp);
            }
            if (tmp.length % 4 == 0) {
                return tmp.length / 4;
            }
        }
        return 0;
    }

    public int getLicenseNumberLength() {
        return getInfoString(licenseNumber).length();
    }

    public String getLicenseNumCrypt() {
        return getInfoString(licenseNumCrypt);
    }

    /**
     * Null when licenseNumber was never parsed, because instanceof is false for null.
     */
    public LicenseRegionCorrectionResult getLicenseRegionCorrectionResult() {
        if (licenseNumber instanceof RecognizeResultInfoSetWithCorrectionResult) {
            return ((RecognizeResultInfoSetWithCorrectionResult) licenseNumber).getCorrectionResult();
        }
        return null;
    }

    public Rect getPhotoFaceRect() {
        return getRect(photoFace);
    }

    public String getRrn() {
        return getInfoString(this.rrn);
    }

    public String getRrn(int actualLength) {
        byte[] tmp = getRawBytes(this.rrn, actualLength);

        String ret = "";
        try {
            ret = new String(tmp, "UTF-32LE").trim();
        } catch (Exception e) {
            CommonUtils.log("e", "String Generation Failed.");
        }

        return ret;
    }

    public String getRrnCrypt() {
        return getInfoString(this.rrnCrypt);
    }

    public Rect getRrnMaskingRect(boolean isMasking) {
        Rect rect = getRrnRect();
        if (rect != null && isMasking) {
            int start = rect.left + rect.width() / 2;
            return new Rect(start, rect.top, rect.right, rect.bottom);
        } else {
            return null;
        }
    }
    /**
     * Covers the rightmost regionLen of 14 assumed character slots. With width 280 and
     * actualLength 7, start = left + 280*7/14 = left + 140. Lengths 13 and up are raised to 14 and
     * cover the whole rect; a length of 0 or less returns null.
     */
    public Rect getRrnMaskingRect(int actualLength) {

        Rect rect = getRrnRect();
        if (rect != null && actualLength > 0) {
            int regionLen = actualLength;
            if (actualLength > 12) {
                regionLen = 14;
            }

            int start;

            start = rect.left;

            start += rect.width() * (14 - regionLen) / 14;
            return new Rect(start, rect.top, rect.right, rect.bottom);
        } else {
            return null;
        }
    }

    public Rect getRrnRect() {
        return getRect(rrn);
    }

    /**
     * Same slot arithmetic as getRrnMaskingRect(int), without the null check or the cap to 14.
     */
    public Rect getRrnRect(int regionLen) {
        Rect rect = getRect(rrn);
        int start;

        start = rect.left;
        start += rect.width() * (14 - regionLen) / 14;

        return new Rect(start, rect.top, rect.right, rect.bottom);
    }

    public String getEncRrnFrontNum(Context context) {
        String tmp;
        tmp = getInfoString(context, rrn, 0, 6);
        return tmp;
    }

    /**
     * The first 6 characters (24 bytes) of the rrn, with trailing zero padding removed by trim().
     */
    public String getRrnFrontNum() {
        String ret = "";
        byte[] tmp = getRawBytes(this.rrn, 6);
        try {
            ret = new String(tmp, "UTF-32LE").trim();
        } catch (Exception e) {
            CommonUtils.log("e", "String Generation Failed.");
        }

        return ret;
    }

    /**
     * Works only when the profile stores encrypted text and a context is given; otherwise, or on
     * any exception, it returns an empty string. The decrypted stream is cut into characters 0–1,
     * 2–3 and 10–11; the 24-byte skip drops characters 4 to 9. The three pieces are joined with
     * dashes.
     */
    public String getExcludedLicenseNumber(Context context) {
        String ret = "";
        try {
            if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA && context != null) {
                CryptoManager cryptoManager = CryptoManager.newInstance(context);
                if (cryptoManager != null) {
                    byte[] result = cryptoManager.decrypt(getInfo(licenseNumber));
                    ByteArrayInputStream bis = new ByteArrayInputStream(result);

                    byte[] area1Data = new byte[8];
                    byte[] area2Data = new byte[8];
                    byte[] area3Data = new byte[8];

                    bis.read(area1Data, 0, area1Data.length);
                    bis.read(area2Data, 0, area2Data.length);
                    bis.skip(24);
                    bis.read(area3Data, 0, area3Data.length);

                    String area1Str = new String(area1Data, "UTF-32LE").trim();
                    String area2Str = new String(area2Data, "UTF-32LE").trim();
                    String area3Str = new String(area3Data, "UTF-32LE").trim();

                    String excluded = area1Str + "-" + area2Str + "-" + area3Str;

                    cryptoManager.destroy();
                    bis.close();
                    ret = excluded;
                }
            }
        } catch (Exception e) {
            // falls back to an empty string
        }
        return ret;
    }

    public String getEncName(Context context) {
        return getCheckedName(getInfoString(context, name));
    }

    public String getEncRrn(Context context) {
        String tmp;
        tmp = getInfoString(context, this.rrn);

        return tmp;
    }

    public String getEncSecuritySerial(Context context) {
        String tmp;
        tmp = getInfoString(context, securitySerial);
        return tmp;
    }

    public String getEncDate(Context context) {
        String tmp;
        tmp = getInfoString(context, date);
        return getCheckedDate(tmp);
    }

    /**
     * The levels build on each other: level 2 runs the level-1 length check before the checksum,
     * and level 3 runs level 2 before the date check. Any other level returns false without
     * checking anything.
     */
    public boolean checkValidationByLevel(Context context) {
        int checkLevel = CommonUtils.getValidationCheckLevel();
        boolean validCheck = false;

        if (checkLevel == 1) {
            validCheck = validateFieldLengths(context);
        } else if (checkLevel == 2){
            validCheck = validateRrnChecksum(context);
        } else if (checkLevel == 3) {
            validCheck = validateDateLength(context);
        }
        return validCheck;
    }
    public String getEncAddress(Context context) {
        return getInfoString(context, address);
    }

    public String getEncLicenseNumber(Context context) {
        return getInfoString(context, licenseNumber);
    }

    public String getEncDateStart(Context context) {
        return getInfoString(context, dateStart);
    }

    public String getEncDateEnd(Context context) {
        return getInfoString(context, dateEnd);
    }

    public String getEncIssueOffice(Context context) {
        return getInfoString(context, issueOffice);
    }

    public String getEncLicenseType(Context context) {
        return getInfoString(context, licenseType);
    }

    /**
     * Clears every non-null set, including both encrypted copies; copyCheckResult is left as is.
     */
    @Override
    public void cleanData() {
        if (rrn != null)
            rrn.cleanData();
        if (rrnCrypt != null)
            rrnCrypt.cleanData();
        if (date != null)
            date.cleanData();
        if (address != null)
            address.cleanData();
        if (licenseNumber != null) {
            licenseNumber.cleanData();
        }
        if (licenseNumCrypt != null) {
            licenseNumCrypt.cleanData();
        }
        if (name != null) {
            name.cleanData();
        }
        if (photoFace != null) {
            photoFace.cleanData();
        }
        if (issueOffice != null) {
            issueOffice.cleanData();
        }
        if (dateEnd != null) {
            dateEnd.cleanData();
        }
        if (dateStart != null) {
            dateStart.cleanData();
        }
        if (licenseType != null) {
            licenseType.cleanData();
        }
        if (securitySerial != null) {
            securitySerial.cleanData();
        }
    }

    public CopyCheckResult getCopyCheckResult() {
        return copyCheckResult;
    }

    public void setCopyCheckResult(CopyCheckResult copyCheckResult) {
        this.copyCheckResult = copyCheckResult;
    }

    /**
     * Fails with code 20 when an rrn exists but is not 13 characters. For type 11 only, it fails
     * with code 21 when a license number exists but is not 12 characters. The code is written to
     * both valid and the RecognizeResult singleton.
     */
    private boolean validateFieldLengths(Context context) {
        int rrnLength = getRrnLength(context);
        int licenseNumberLength = getLicenseNumberLength(context);

        if (getRrnByte() != null && rrnLength != 13) {
            CommonUtils.log("i", "Validation Check : rrn length error");
            this.valid = 20;
            RecognizeResult.getInstance().setRetValue(20);
            return false;
        } else if (resultType == 11 &&
                getLicenseNumberByte() != null && licenseNumberLength != 12) {
            CommonUtils.log("i", "Validation Check : licenseNumber length error");
            this.valid = 21;
            RecognizeResult.getInstance().setRetValue(21);
            return false;
        }
        return true;
    }

    /**
     * Takes the low byte of each UTF-32LE character (every 4th byte) minus 48 ('0') as a digit,
     * weights the first 12 digits, and compares the computed value with the 13th. Example: digits
     * 1,2,3,4,5,6,1,2,3,4,5,6 give a weighted sum of 206; 206 % 11 = 8 and 11 - 8 = 3, so the 13th
     * digit must be 3.
     */
    private boolean validateRrnChecksum(Context context) {
        if(!validateFieldLengths(context)) {
            return false;
        }

        byte[] binRrn = getRrnByte();
        if (binRrn.length % 4 != 0) {
            this.valid = 20;
            RecognizeResult.getInstance().setRetValue(20);
            return false;
        }

        // extract rrn
        int[] tmpNum = new int[13];
        // The last weight is 0, so the check digit itself adds nothing to the sum.
        int[] weightedVal = {2, 3, 4, 5, 6, 7, 8, 9, 2, 3, 4, 5, 0};
        int rrnCheckValue = 11;
        int newAppliedDateChecksum = 2;

        int weightedSum = 0;
        int idx = 0;
        for(int i = 0; i < binRrn.length; i = i + 4) {
            tmpNum[idx] = binRrn[i] - 48;
            weightedSum += tmpNum[idx] * weightedVal[idx];
            idx++;
        }

        // A remainder of 0 gives 11 and a remainder of 1 gives 10; both are reduced by 10, to 1
        // and 0.
        rrnCheckValue -= weightedSum % 11 ;
        if (rrnCheckValue >= 10){
            rrnCheckValue -= 10;
        }

        // When the 7th digit is 5 to 8, the expected digit is shifted by 2 modulo 10; in the
        // example above it would become 5.
        if (tmpNum[6] > 4 && tmpNum[6] < 9) {
            rrnCheckValue = (rrnCheckValue + newAppliedDateChecksum);
            rrnCheckValue = rrnCheckValue % 10;
            if (rrnCheckValue != tmpNum[12]) {
                CommonUtils.log("i", "Validation Check : rrn validation error");
                this.valid = 16;
                RecognizeResult.getInstance().setRetValue(16);
                return false;
            }
        } else {
            if (rrnCheckValue != tmpNum[12]){
                CommonUtils.log("i", "Validation Check : rrn validation error");
                this.valid = 16;
                RecognizeResult.getInstance().setRetValue(16);
                return false;
            }
        }

        return true;
    }

    /**
     * Runs after both earlier levels pass; the date must then decode to exactly 8 characters, or
     * the code becomes 22.
     */
    private boolean validateDateLength(Context context){
        if(!validateRrnChecksum(context)) {
            return false;
        }

        int dateLength = getDateLength(context);
        if (dateLength != 8) {
            CommonUtils.log("i", "Validation Check : date length error");
            this.valid = 22;
            RecognizeResult.getInstance().setRetValue(22);
            return false;
        }
        return true;
    }

    /**
     * Two UTF-32LE characters; only this many leading bytes are passed to region correction.
     */
    private static final int LICENSE_NUM_BYTE_LEN = 8;

    /**
     * Decodes the first two characters, asks LicenseRegionCorrectManager to correct them, and on
     * success overwrites those 8 bytes of byteLicenseNum in place. Callers therefore see the
     * corrected text in the same array. A corrected region of any other byte length leaves the
     * array unchanged. The result is returned even when correction failed.
     */
    private LicenseRegionCorrectionResult correctLicenseRegion(byte[] byteLicenseNum) {
        LicenseRegionCorrectionResult result = null;
        LicenseConstants.CorrectionErr correctErr = LicenseConstants.CorrectionErr.ERR_CODE_FAIL;

        LicenseRegionCorrectManager licenseRegionCorrectManager = new LicenseRegionCorrectManager();

        byte[] foo = new byte[LICENSE_NUM_BYTE_LEN];
        // Input shorter than 8 bytes leaves the rest of the buffer zero, and the zeros are removed
        // by trim() after decoding.
        int licenseNumByteLen = foo.length > byteLicenseNum.length ? byteLicenseNum.length : foo.length;
        for (int i = 0; i < licenseNumByteLen; i++) {
            foo[i] = byteLicenseNum[i];
        }

        try {
            String originRegion = new String(foo, "UTF-32LE").trim();
            result = licenseRegionCorrectManager.correctLicenseRegion(originRegion);
            correctErr = result.getCorrectionErr();

            if (correctErr == LicenseConstants.CorrectionErr.ERR_CODE_SUCCESS) {
                byte[] corrected = result.getCorrectedRegion().getBytes("UTF-32LE");
                if (corrected != null && corrected.length == LICENSE_NUM_BYTE_LEN) {
                    int lengthToCopy = corrected.length > byteLicenseNum.length ? byteLicenseNum.length : corrected.length;
                    for (int i = 0; i < lengthToCopy; i++) {
                        byteLicenseNum[i] = 0;
                        byteLicenseNum[i] = corrected[i];
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            CommonUtils.log("e", "exception occurred, when correct license region.");
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 3");
            }
        }

        return result;
    }

    /**
     * Always returns actualLength*4 bytes: the stream copies what the stored bytes provide, and
     * the rest of the new array stays zero.
     */
    private byte[] getRawBytes(RecognizeResultInfoSet fieldSetInfoOf, int actualLength) {
        byte[] ret;
        ByteArrayInputStream bis = new ByteArrayInputStream(getInfo(fieldSetInfoOf));
        ret = new byte[actualLength * 4];
        bis.read(ret,0,ret.length);

        return ret;
    }
    /**
     * Each field code stores into its own member, so a repeated code overwrites the earlier one.
     * Unknown codes are ignored. Codes 101 and 105 go through helpers that slice, encrypt or
     * correct the text.
     */
    private void parseFields (Context context, IZMobileReaderResult result) {
        this.valid = result.valid;
        this.resultType = result.type;

        Vector<IZMobileReaderResultField> vectorResult = result.fields;
        for (int i = 0; i < vectorResult.size(); i++) {
            IZMobileReaderResultField field = vectorResult.get(i);
            switch (field.field) {
                case 101:
                    setRrnFields(context, result, field);
                    break;
                case 102:
                    this.name = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 103:
                    this.date = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 104:
                    this.address = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 105:
                    setLicenseNumberFields(context, result, field);
                    break;
                // The face rect is also pushed to the RecognizeResult singleton as soon as it is
                // parsed.
                case 106:
                    this.photoFace = new RecognizeResultInfoSet(context, field.text, field.area);
                    Rect rect = getRect(this.photoFace);
                    RecognizeResult.getInstance().setFaceRect(rect);
                    break;
                case 107:
                    this.issueOffice = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 108:
                    this.dateEnd = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 109:
                    this.dateStart = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 110:
                    this.licenseType = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 111:
                    this.securitySerial = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
            }
        }
    }

    /**
     * Widths are divided by the image width, and left and top edges are divided by the image width
     * and height, so the thresholds don't depend on resolution. Example: an rrn rect 300 wide in a
     * 1000-wide image gives 0.3, inside the type-11 range. aspectRatioVal is the license-number
     * height over the rrn height.
     */
    private void validateLayout(IZMobileReaderResult result) {
        float rrnWidthRatio =  getRrnRect().width() / (float)result.rgbWidth;
        float licenseNumWidthRatio = getLicenseNumberRect().width() / (float)result.rgbWidth;
        float dateWidthRatio =  getDateRect().width() / (float)result.rgbWidth;

        // 번호가 있는 영역은 왼쪽 상단임. 어디 하나라도 그 왼쪽위가 아니면 invalid로 처리
        float licenseNumberCenterLeft = (float) getLicenseNumberRect().left / result.rgbWidth;

        float licenseNumberCenterTop = (float) getLicenseNumberRect().top / result.rgbHeight;

        float rrnCenterLeft = (float) getRrnRect().left / result.rgbWidth;

        float rrnCenterTop = (float) getRrnRect().top / result.rgbHeight;

        float aspectRatioVal = (float) Math.abs(getLicenseNumberRect().top - getLicenseNumberRect().bottom)
                / Math.abs(getRrnRect().top - getRrnRect().bottom);

        CommonUtils.log("d", "[Cropped Bitmap Width] " + result.rgbWidth);
        CommonUtils.log("d", "[Making Rect Width] rrn/licenseNum/issueDate = " +  getRrnRect().width() + "/" + getLicenseNumberRect().width() + "/" + getDateRect().width());
        CommonUtils.log("d", "[Making Rect Width Ratio] rrn/licenseNum/issueDate = " +  rrnWidthRatio + "/" + licenseNumWidthRatio + "/" + dateWidthRatio);

        // Type 11 adds width, position, relative-height and ordering checks for the license
        // number; other types check only the rrn and date widths, with different bounds.
        if (result.type == 11) {
            rrnMaskingValid = (0.1627907f < rrnWidthRatio && rrnWidthRatio < 0.6511628f);
            licenseNumberWidthValid =( 0.27906978f < licenseNumWidthRatio && licenseNumWidthRatio < 1.1162791f );
            dateWidthValid = (0.093023255f < dateWidthRatio && dateWidthRatio < 0.37209302f );
            licenseNumberPositionValid = ( 0.18604651f < licenseNumberCenterLeft && licenseNumberCenterLeft < 0.55813956f && 0.083333336f < licenseNumberCenterTop && licenseNumberCenterTop < 0.25f);
            rrnPositionValid = ( 0.18604651f < rrnCenterLeft && rrnCenterLeft < 0.55813956f && 0.17592593F < rrnCenterTop &&  rrnCenterTop < 0.5277778F);
            aspectRatioValid = (0.6666667f < aspectRatioVal && aspectRatioVal < 2.0f);
            // 면허증 번호가 이름 보다 위에 있나, 위에 있다면 1
            licenseNumberAboveName = !(getLicenseNumberRect().bottom >= getNameRect().top);
        } else {
            rrnMaskingValid = 0.20348836f < rrnWidthRatio && rrnWidthRatio < 0.81395346f;
            dateWidthValid = 0.11627907f < dateWidthRatio && dateWidthRatio < 0.4651163f;
        }
        CommonUtils.log("d", "[Making Validation] " + isCorrectMasking());
    }

    /**
     * Combines only the flags that validateLayout assigned for the current resultType.
     */
    public boolean isCorrectMasking() {
        if (resultType == 11) {
            return rrnMaskingValid && dateWidthValid && licenseNumberWidthValid && rrnPositionValid && licenseNumberPositionValid && aspectRatioValid && licenseNumberAboveName;
        } else {
            return rrnMaskingValid && dateWidthValid;
        }
    }

    /**
     * Decides the license-number style, optionally corrects the region characters in field.text,
     * then builds licenseNumber and licenseNumCrypt. The vendor and type decide how much text each
     * one keeps.
     */
    private void setLicenseNumberFields(Context context, IZMobileReaderResult result, IZMobileReaderResultField field) {
        LicenseRegionCorrectionResult licenseRegionCorrectionResult = null;

        // Read as UTF-32LE, a first character '0' to '9' has that byte followed by a zero byte; a
        // non-ASCII character with the same low byte fails the second test.
        if (field.text[0] >= 48 && field.text[0] <= 57 && field.text[1] == 0) {
            // a license number that starts with a plain digit carries no Korean region name
            MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR = false;
        } else {
            // This flag is shared profile state; the license-number masking methods read it later
            // to choose the 17 or 15 character layout.
            MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR = true;
        }

        // Runs before any copy is made, so every stored variant already carries the corrected
        // region bytes.
        if (MIDReaderProfile.getInstance().SET_USE_LICENSE_REGION_CORRECTION && MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
            licenseRegionCorrectionResult = correctLicenseRegion(field.text);
        }

        if (MIDReaderProfile.getInstance().VENDOR != null && result.type == 11) {
            if (MIDReaderProfile.getInstance().VENDOR.equals("FSB") || MIDReaderProfile.getInstance().VENDOR.equals("dbsb")){
                // keep at most 28 bytes (7 UTF-32 characters)
                int size;
                // licenseNumber gets at most the first 7 characters, while licenseNumCrypt below
                // gets the full text.
                size = 28;
                if (size > field.text.length) {
                    size = field.text.length;
                }
                byte[] data = new byte[size];
                size = data.length;
                if (size > field.text.length) {
                    size = field.text.length;
                }
                for (int i = 0; i < size; i++) {
                    data[i] = field.text[i];
                }
                licenseNumber = new RecognizeResultInfoSetWithCorrectionResult(context, data, field.area, licenseRegionCorrectionResult);
                // Zeroes the temporary array; this must stay after the constructor, which reads
                // it.
                CommonUtils.clearByteArray(data);
                licenseNumCrypt = new RecognizeResultInfoSetWithCorrectionResult(context, field.text, field.area, field.field, MIDReaderProfile.getInstance().VENDOR, licenseRegionCorrectionResult);
            } else if (MIDReaderProfile.getInstance().VENDOR.equals("suhyup")) {
                // licenseNumber keeps the text with its region name, while licenseNumCrypt below
                // is built from text in which the region name has been replaced by its code.
                // field.text is reassigned to the converted bytes.
                licenseNumber = new RecognizeResultInfoSetWithCorrectionResult(context, field.text, field.area, licenseRegionCorrectionResult);

                try {
                    if (MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
                        // replace the region name with its numeric region code
                        String data2 = new String(field.text,"UTF-32LE");
                        data2 = CommonUtils.convertRegionCode(data2);
                        field.text = data2.getBytes("UTF-32LE");
                    }
                } catch (UnsupportedEncodingException e) {
                    CommonUtils.log("e", "mleader error");
                }

                licenseNumCrypt = new RecognizeResultInfoSetWithCorrectionResult(context, field.text, field.area, field.field, MIDReaderProfile.getInstance().VENDOR, licenseRegionCorrectionResult);
            } else if (MIDReaderProfile.getInstance().VENDOR.equals("allienz")) {
                // 16 바이트 처리
                int size;
                // Keeps the first 4 characters; data is always 16 bytes, so shorter input is
                // zero-padded.
                size = 16;
                if (size > field.text.length) {
                    size = field.text.length;
                }
                byte[] data = new byte[16];
                for (int i = 0; i < size; i++) {
                    data[i] = field.text[i];
                }
                licenseNumber = new RecognizeResultInfoSetWithCorrectionResult(context, data, field.area, licenseRegionCorrectionResult);
                CommonUtils.clearByteArray(data);
                licenseNumCrypt = new RecognizeResultInfoSetWithCorrectionResult(context, field.text, field.area, field.field, MIDReaderProfile.getInstance().VENDOR, licenseRegionCorrectionResult);
            } else {
                // Vendor null or another vendor: both sets get the full text. Non-11 types take
                // the outer else branch with the same effect.
                licenseNumber = new RecognizeResultInfoSetWithCorrectionResult(context, field.text, field.area, licenseRegionCorrectionResult);
                licenseNumCrypt = new RecognizeResultInfoSetWithCorrectionResult(context, field.text, field.area, field.field, MIDReaderProfile.getInstance().VENDOR, licenseRegionCorrectionResult);
            }
        } else {
            licenseNumber = new RecognizeResultInfoSetWithCorrectionResult(context, field.text, field.area, licenseRegionCorrectionResult);
            licenseNumCrypt = new RecognizeResultInfoSetWithCorrectionResult(context, field.text, field.area, field.field, MIDReaderProfile.getInstance().VENDOR, licenseRegionCorrectionResult);
        }
    }

    /**
     * Builds rrn, and for some vendors rrnCrypt, from field.text. For type 101, a decoded length
     * other than 13 characters marks both this.valid and result.valid with 16.
     */
    private void setRrnFields(Context context, IZMobileReaderResult result, IZMobileReaderResultField field) {
        // For this vendor, region correction runs once before any license number is parsed.
        if (MIDReaderProfile.getInstance().VENDOR.equalsIgnoreCase("ebesttsebe")) {
            warmUpRegionCorrection();
        }

        // With NO_RRN, only the area is kept; rrnCrypt stays unset.
        if (MIDReaderProfile.getInstance().NO_RRN) {
            this.rrn = new RecognizeResultInfoSet(context, null, field.area);
        } else {
            if(result.type == 101) {
                try {
                    final String melderResultString = new String(field.text, "UTF-32LE").trim();
                    final int rrnLength = melderResultString.length();
                    if (rrnLength != 13) {
                        valid = 16;
                        result.valid = 16;
                    }
                } catch (UnsupportedEncodingException e) {
                    if (MIDReaderProfile.getInstance().DEBUGABLE) {
                        e.printStackTrace();
                    } else {
                        CommonUtils.log("e", "error 2");
                    }
                }
            }

            // Takes SET_OCR_RRN_LENGTH characters, capped at the text length; for example, 7 gives
            // 28 bytes.
            int rrnByteLength = MIDReaderProfile.getInstance().SET_OCR_RRN_LENGTH * 4;
            if (rrnByteLength > field.text.length) {
                rrnByteLength = field.text.length;
            }
            byte[] rrnByte = new byte[rrnByteLength];
            if (rrnByteLength >= 0) {
                System.arraycopy(field.text, 0, rrnByte, 0, rrnByteLength);
            }

            // && binds tighter than ||, so the test reads (VENDOR != null && (FSB or allienz)) or
            // dbsb.
            if(MIDReaderProfile.getInstance().VENDOR != null
                    && (MIDReaderProfile.getInstance().VENDOR.equals("FSB") ||  MIDReaderProfile.getInstance().VENDOR.equals("allienz")) || MIDReaderProfile.getInstance().VENDOR.equals("dbsb")){
                int size;
                // dbsb keeps 7 characters (28 bytes) in rrn; FSB and allienz keep 6 (24 bytes).
                // Each is capped at the text length.
                if (MIDReaderProfile.getInstance().VENDOR.equals("suhyup") || MIDReaderProfile.getInstance().VENDOR.equals("dbsb")) {
                    size = 28;
                    if (size > field.text.length) {
                        size = field.text.length;
                    }
                } else {
                    size = 24;
                    if (size > field.text.length) {
                        size = field.text.length;
                    }
                }

                byte[] rrnField = new byte[size];
                System.arraycopy(field.text, 0, rrnField, 0, size);

                this.rrn = new RecognizeResultInfoSet(context, rrnField, field.area);
                // Zeroes the scratch copy once the set has been built from it.
                Arrays.fill(rrnField,(byte) 0x00);
                // the encrypted copy keeps the recognized rrn bytes
                this.rrnCrypt = new RecognizeResultInfoSet(context, rrnByte, field.area, field.field, MIDReaderProfile.getInstance().VENDOR);
            } else {
                this.rrn = new RecognizeResultInfoSet(context, rrnByte, field.area);
                this.rrnCrypt = null;
            }

            // Zeroes rrnByte only after both sets that read it are built; moving this line earlier
            // would hand zeros to those constructors.
            Arrays.fill(rrnByte,(byte) 0x00);
        }
    }
    /**
     * Runs LicenseRegionCorrectManager once on a fixed region string and returns its result, which
     * setRrnFields ignores. Every byte copy here touches only local arrays.
     */
    private LicenseRegionCorrectionResult warmUpRegionCorrection() {
        String testString = "1234567890";
        byte[] testBytes = testString.getBytes();
        byte[] testBytes2 = new byte[LICENSE_NUM_BYTE_LEN];
        int lengthToCopy = testBytes2.length > testBytes.length ? testBytes.length : testBytes2.length;
        for (int i = 0; i < lengthToCopy; i++) {
            testBytes2[i] = testBytes[i];
        }
        LicenseConstants.CorrectionErr correctErr = LicenseConstants.CorrectionErr.ERR_CODE_FAIL;
        LicenseRegionCorrectManager licenseRegionCorrectManager = new LicenseRegionCorrectManager();
        LicenseRegionCorrectionResult result = null;
        try {
            result = licenseRegionCorrectManager.correctLicenseRegion("서울");
            correctErr = result.getCorrectionErr();

            if (correctErr == LicenseConstants.CorrectionErr.ERR_CODE_SUCCESS) {
                byte[] corrected = result.getCorrectedRegion().getBytes("UTF-32LE");
                if (corrected != null && corrected.length == LICENSE_NUM_BYTE_LEN) {
                    int lengthToCopy2 = corrected.length > testBytes.length ? testBytes.length : corrected.length;
                    for (int i = 0; i < lengthToCopy2; i++) {
                        testBytes[i] = 0;
                        testBytes[i] = corrected[i];
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            CommonUtils.log("e", "exception occurred, when correct license region.");
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 3");
            }
        }

        return result;
    }
    /**
     * Uses the stored bytes, decrypted through getDecryptoMem when the profile needs it and a
     * context is given. If decryption throws, the stored bytes are kept. The result is then cut or
     * zero-padded to actualLength*4 bytes.
     */
    private byte[] getDecryptedBytes(Context context, RecognizeResultInfoSet fieldSetInfoOf, int actualLength) {
        byte[] rawBytes;
        rawBytes = getInfo(fieldSetInfoOf);

        if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA && context != null) {
            CryptoManager cryptoManager = CryptoManager.newInstance(context);
            if (cryptoManager != null) {
                try {
                    rawBytes = cryptoManager.getDecryptoMem(fieldSetInfoOf.getInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cryptoManager.destroy();
            }
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(rawBytes);
        rawBytes = new byte[actualLength * 4];
        bis.read(rawBytes,0,rawBytes.length);

        return rawBytes;
    }
}
