/*
 * Turns a credit-card recognition result into card number, expiry date and valid-thru slots, and
 * records the result's valid and type values. Only the constructor taking an IZMobileReaderResult
 * parses anything; the RGB-result constructor leaves every slot null and both ints at 0. The
 * length getters decrypt the stored bytes when the profile asks for encrypted text, then count
 * characters at four bytes each.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;

import java.util.Vector;

public class CreditCardRecognizeResult extends ResultOCRInterface{

    private RecognizeResultInfoSet cardNumber;
    private RecognizeResultInfoSet reservedInfo;
    private RecognizeResultInfoSet reservedInfo2;
    private RecognizeResultInfoSet reservedInfo3;
    private RecognizeResultInfoSet expireDate;
    private RecognizeResultInfoSet validThru;
    private int validState;
    private int cardType;

    public CreditCardRecognizeResult(IZMobileReaderResult result, Context context) {
        super();

        parseFields(context, result);
    }

    public CreditCardRecognizeResult(IZMobileReaderResultRgb result){
        super();
    }

    private void parseFields(Context context, IZMobileReaderResult result) {
        validState = result.valid;
        cardType = result.type;
        Vector<IZMobileReaderResultField> vField = result.fields;
        IZMobileReaderResultField field = null;
        for (int i = 0; i < vField.size(); i++) {
            field = vField.get(i);
            // Codes other than 800, 801 and 802 are ignored, and a repeated code keeps the last
            // field.
            switch (field.field) {
                case 800:
                    cardNumber = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 801:
                    expireDate = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 802:
                    validThru = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
            }
        }
    }

    @Override
    public void cleanData() {
        if(cardNumber != null){
            cardNumber.cleanData();
        }
        if(expireDate != null){
            expireDate.cleanData();
        }
        if(validThru != null){
            validThru.cleanData();
        }
    }

    public String getCardNumber(){
        return getInfoString(cardNumber);
    }
    public byte[] getCardNumberByte(){
        return getInfo(cardNumber);
    }

    /**
     * Counts characters, not bytes. After optional decryption a 64-byte buffer gives 16, a length
     * that is not a multiple of 4 gives 0, and a missing slot or missing bytes also gives 0. A new
     * CryptoManager is built from the current profile on each call.
     */
    public int getCardNumberLength(Context context){
        byte[] bDec = null;
        if(cardNumber != null && cardNumber.getInfo() != null){
            bDec = cardNumber.getInfo();

            if(MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA)
                bDec = CryptoManager.newInstance(context).decrypt(bDec);
            if(bDec.length % 4 == 0){
                return bDec.length/4;
            }
        }
        return 0;
    }
    public Rect getCardNumberRect(){
        return getRect(cardNumber);
    }

    public String getExpireDate(){
        return getInfoString(expireDate);
    }
    public byte[] getExpireDateByte(){
        return getInfo(expireDate);
    }

    /**
     * Follows the same steps as getCardNumberLength, applied to the expiry date.
     */
    public int getExpireDateLength(Context context){
        byte[] bDec = null;
        if(expireDate != null && expireDate.getInfo() != null){
            bDec = expireDate.getInfo();

            if(MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA)
                bDec = CryptoManager.newInstance(context).decrypt(bDec);
            if(bDec.length % 4 == 0){
                return bDec.length/4;
            }
        }
        return 0;
    }

    public Rect getExpireDateRect(){
        return getRect(expireDate);
    }

    /**
     * Returns the valid-thru slot's text; the validState int copied from the result is a separate
     * value.
     */
    public String getValid(){
        return getInfoString(validThru);
    }
}
