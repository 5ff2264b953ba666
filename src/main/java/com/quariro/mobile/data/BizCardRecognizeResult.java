/*
 * Turns a business-card recognition result into one slot per card item, each a
 * RecognizeResultInfoSet built from the field's text and area. The constructor runs parseFields
 * once. It walks the result's field vector and routes each field by its numeric code. A later
 * field with the same code replaces the earlier one, and unknown codes are dropped. Getters read a
 * slot back as a String through getInfoString or as a Rect through getRect, and cleanData asks
 * every filled slot to clear itself.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;

import java.util.Vector;

public class BizCardRecognizeResult extends ResultOCRInterface {

    private RecognizeResultInfoSet name;
    private RecognizeResultInfoSet officePhone;
    private RecognizeResultInfoSet fax;
    private RecognizeResultInfoSet mobilePhone;
    private RecognizeResultInfoSet email;
    private RecognizeResultInfoSet homepageUrl;

    private RecognizeResultInfoSet position;
    private RecognizeResultInfoSet division;
    private RecognizeResultInfoSet company;
    private RecognizeResultInfoSet address;

    public BizCardRecognizeResult(IZMobileReaderResult result, Context context) {
        super();
        parseFields(context, result);
    }

    private void parseFields(Context context, IZMobileReaderResult result) {
        Vector<IZMobileReaderResultField> vField = result.fields;
        IZMobileReaderResultField field = null;
        // Starts true. Unless a name made only of single-byte characters has already been seen, an
        // address made only of single-byte characters is thrown away.
        boolean bCheckedFullAddr = true;
        for (int i = 0; i < vField.size(); i++) {
            field = vField.get(i);
            switch (field.field) {
                case 200:
                    name = new RecognizeResultInfoSet(context, field.text, field.area);
                    // Compares the name's encoded byte count with its char count; they match only
                    // when every character takes one byte in the default charset. With a UTF-8
                    // default, as on Android, "Kim" gives 3 bytes for 3 chars and clears the flag.
                    // A three-character Hangul name gives 9 bytes and leaves the flag set.
                    if (getInfoString(name).getBytes().length == getInfoString(name).length()) {
                        bCheckedFullAddr = false;
                    }
                    break;
                case 201:
                    officePhone = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 202:
                    fax = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 203:
                    mobilePhone = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 204:
                    email = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 205:
                    homepageUrl = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 206:
                    position = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 207:
                    division = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 208:
                    company = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 209:
                    // The address is kept unless the flag is still set and its text is all
                    // single-byte. The flag is read as it stands at this point. So if code 209
                    // arrives before code 200, or no name came at all, an address such as "Seoul"
                    // (5 bytes, 5 chars) is dropped and address stays null.
                    RecognizeResultInfoSet full_address = new RecognizeResultInfoSet(context, field.text, field.area);
                    if (bCheckedFullAddr && getInfoString(full_address).getBytes().length == getInfoString(full_address).length()) {

                    } else {
                        address = full_address;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void cleanData() {
        if (name != null) {
            name.cleanData();
        }

        if (officePhone != null) {
            officePhone.cleanData();
        }

        if (fax != null) {
            fax.cleanData();
        }
        if (mobilePhone != null) {
            mobilePhone.cleanData();
        }
        if (email != null) {
            email.cleanData();
        }
        if (homepageUrl != null) {
            homepageUrl.cleanData();
        }
        if (position != null) {
            position.cleanData();
        }
        if (division != null) {
            division.cleanData();
        }
        if (company != null) {
            company.cleanData();
        }
        if (address != null) {
            address.cleanData();
        }
    }

    /**
     * Each getter below passes its slot to a base-class helper as is, even when that slot is still
     * null because no field with its code was found.
     */
    public String getAddress() {
        return getInfoString(address);
    }

    public Rect getAddressRect() {
        return getRect(address);
    }

    public String getCompany() {
        return getInfoString(company);
    }

    public Rect getCompanyRect() {
        return getRect(company);
    }

    public String getDivision() {
        return getInfoString(division);
    }

    public Rect getDivisionRect() {
        return getRect(division);
    }

    public String getEmail() {
        return getInfoString(email);
    }

    public Rect getEmailRect() {
        return getRect(email);
    }

    public String getFax() {
        return getInfoString(fax);
    }

    public Rect getFaxRect() {
        return getRect(fax);
    }

    public String getHomepageUrl() {
        return getInfoString(homepageUrl);
    }

    public Rect getHomepageUrlRect() {
        return getRect(homepageUrl);
    }

    public String getMobilePhone() {
        return getInfoString(mobilePhone);
    }

    public Rect getMobilePhoneRect() {
        return getRect(mobilePhone);
    }

    /**
     * Only the name passes through getCheckedName before it is returned; getNameRect still gives
     * the area of the name slot as recorded.
     */
    public String getName() {
        return getCheckedName(getInfoString(name));
    }

    public Rect getNameRect() {
        return getRect(name);
    }

    public String getOfficePhone() {
        return getInfoString(officePhone);
    }

    public Rect getOfficePhoneRect() {
        return getRect(officePhone);
    }

    public String getPosition() {
        return getInfoString(position);
    }

    public Rect getPositionRect() {
        return getRect(position);
    }


}
