/*
 * Turns a business-registration recognition result into named slots, two ordered lists for
 * business types and items, and a validity status. The constructor runs parseFields once. It
 * copies the result's valid value, then routes each field by numeric code: later slots of the same
 * code replace earlier ones, codes 481 and 482 are appended to their lists, and every unlisted
 * code goes to otherInfo. Getters return text through an overridden getInfoString that strips
 * hyphens, or a Rect through getRect. The list getters join their entries into one
 * slash-terminated String.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;
import com.quariro.mobile.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class BizRegiRecognizeResult extends ResultOCRInterface {

    private RecognizeResultInfoSet bizRegiTitle;
    private RecognizeResultInfoSet type;
    private RecognizeResultInfoSet bizRegiNumber;
    private RecognizeResultInfoSet companyName;
    private RecognizeResultInfoSet ownerName;
    private RecognizeResultInfoSet birthDate;
    private RecognizeResultInfoSet openDate;
    private RecognizeResultInfoSet incRegiNumber;
    private RecognizeResultInfoSet address;
    private RecognizeResultInfoSet headOffice;
    /**
     * Fixed 20-slot arrays, filled from index 0 in arrival order; the first null slot marks the
     * end of the list for getInfo.
     */
    private RecognizeResultInfoSet[] bizTypeList = new RecognizeResultInfoSet[20];
    private RecognizeResultInfoSet[] bizItemList = new RecognizeResultInfoSet[20];
    private RecognizeResultInfoSet issueReason;
    private RecognizeResultInfoSet jointOwner;
    private RecognizeResultInfoSet regiSealExist;
    private RecognizeResultInfoSet otherInfo;
    /**
     * Starts as the result's own valid value and changes only when a code 420 field arrives while
     * it is not 1.
     */
    private int valid;

    public BizRegiRecognizeResult(IZMobileReaderResult result, Context context) {
        super();

        parseFields(context, result);
    }

    private void parseFields(Context context, IZMobileReaderResult result) {
        valid = result.valid;
        int bizTypeIndex = 0;
        int bizItemIndex = 0;
        Vector<IZMobileReaderResultField> vField = result.fields;
        IZMobileReaderResultField field = null;
        for (int i = 0; i < vField.size(); i++) {
            field = vField.get(i);
            switch (field.field) {
                case 400:
                    bizRegiTitle = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 410:
                    type = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 420:
                    // 유효성 검사에 성공하지 않았으면 사업자번호 경고 상태로 바꾼다
                    if(valid != 1){
                        valid = 18;
                        // The change is also written back into the caller's result object, so
                        // whoever holds that result sees 18 as well as getValid.
                        result.valid = 18;
                    }
                    bizRegiNumber = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 430:
                    companyName = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 440:
                    ownerName = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 441:
                    birthDate = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 450:
                    openDate = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 451:
                    incRegiNumber = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 460:
                    address = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 470:
                    headOffice = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 481:
                    // bizTypeIndex counts only code 481 fields, so the third 481 lands in slot 2
                    // whatever other codes came between them.
                    bizTypeList[bizTypeIndex] = new RecognizeResultInfoSet(context, field.text, field.area);
                    bizTypeIndex++;
                    break;
                case 482:
                    bizItemList[bizItemIndex] = new RecognizeResultInfoSet(context, field.text, field.area);
                    bizItemIndex++;
                    break;
                case 490:
                    issueReason = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 500:
                    jointOwner = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 560:
                    regiSealExist = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                default:
                    // Every code not listed above overwrites this one slot, so only the last
                    // unlisted field is kept.
                    otherInfo = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
            }
        }
    }

    @Override
    public void cleanData() {
        if(bizRegiTitle != null){
            bizRegiTitle.cleanData();
        }
        if(type != null){
            type.cleanData();
        }
        if(bizRegiNumber != null){
            bizRegiNumber.cleanData();
        }
        if(companyName != null){
            companyName.cleanData();
        }
        if(ownerName != null){
            ownerName.cleanData();
        }
        if(birthDate != null){
            birthDate.cleanData();
        }
        if(openDate != null){
            openDate.cleanData();
        }
        if(incRegiNumber != null){
            incRegiNumber.cleanData();
        }
        if(address != null){
            address.cleanData();
        }
        if(headOffice != null){
            headOffice.cleanData();
        }
        // bizTypeList is cleared entry by entry, skipping empty slots, since the slots after the
        // last 481 field are null.
        if(bizTypeList != null && bizTypeList.length > 0){
            for(RecognizeResultInfoSet info : bizTypeList){
                if(info != null){
                    info.cleanData();
                }
            }
        }
        if(issueReason != null){
            issueReason.cleanData();
        }
        if(jointOwner != null){
            jointOwner.cleanData();
        }
        if(regiSealExist != null){
            regiSealExist.cleanData();
        }
        if(otherInfo != null){
            otherInfo.cleanData();
        }
    }

    public String getAddress() {
        return getInfoString(address);
    }

    public String getBirthDate() {
        return getInfoString(birthDate);
    }
    /**
     * The item and type lists are joined by getInfo(RecognizeResultInfoSet[]), so their text keeps
     * any hyphens that the single-value getters would strip.
     */
    public String getBizItemList() {
        return getInfo(bizItemList);
    }

    public String getBizRegiNumber() {
        return getInfoString(bizRegiNumber);
    }

    public String getBizRegiTitle() {
        return getInfoString(bizRegiTitle);
    }
    public String getBizTypeList() {
        return getInfo(bizTypeList);
    }

    public String getCompanyName() {
        return getInfoString(companyName);
    }

    public String getHeadOffice() {
        return getInfoString(headOffice);
    }

    public String getIncRegiNumber() {
        return getInfoString(incRegiNumber);
    }
    /**
     * Builds one String from a list: each entry's bytes are decoded as UTF-32LE, trimmed and
     * followed by "/", and the walk stops at the first null. Two entries "retail" and "food" give
     * "retail/food/", and a list whose first slot is null gives "". The bytes are read straight
     * from each entry's getInfo, not through getInfoString, so hyphens are kept here.
     */
    public String getInfo(RecognizeResultInfoSet resultInfoSet[]) {
        String strReturn = "";

        if(resultInfoSet != null){
            for(int i=0; i<resultInfoSet.length; i++){
                if(resultInfoSet[i] == null){
                    break;
                }

                try {
                    strReturn += (new String(resultInfoSet[i].getInfo(), "UTF-32LE")).trim();
                } catch (UnsupportedEncodingException e) {
                    if(MIDReaderProfile.getInstance().DEBUGABLE) {
                        e.printStackTrace();
                    } else {
                        CommonUtils.log("e", "error 1");
                    }
                }

                strReturn += "/";
            }
        }

        return strReturn;
    }

    @Override
    public byte[] getInfo(RecognizeResultInfoSet resultInfoSet) {
        byte[] bReturn = null;

        if(resultInfoSet == null){
            return null;
        }

        bReturn = resultInfoSet.getInfo();

        return bReturn;
    }

    @Override
    protected String getInfoString(RecognizeResultInfoSet resultInfoSet) {
        // Takes the base class's text and removes every "-", so a registration number such as
        // "123-45-67890" comes back as "1234567890". The same stripping applies to the dates,
        // names and addresses read through this method.
        String orig = super.getInfoString(resultInfoSet);

        orig = orig.replace("-", "");

        return orig;
    }
    public String getIssueReason() {
        return getInfoString(issueReason);
    }

    public String getJointOwner() {
        return getInfoString(jointOwner);
    }
    public String getOpenDate() {
        return getInfoString(openDate);
    }

    public String getOwnerName() {
        return getInfoString(ownerName);
    }

    public Rect getRectAddress() {
        return getRect(address);
    }

    public Rect getRectBirthDate() {
        return getRect(birthDate);
    }

    public Rect getRectBizNumber() {
        return getRect(bizRegiNumber);
    }
    public Rect getRectCompanyName() {
        return getRect(companyName);
    }

    public Rect getRectHeadOffice() {
        return getRect(headOffice);
    }

    public Rect getRectIncRegiNumber() {
        return getRect(incRegiNumber);
    }

    public Rect getRectIssueReason() {
        return getRect(issueReason);
    }

    public Rect getRectJointOwner() {
        return getRect(jointOwner);
    }

    public Rect getRectOpenDate() {
        return getRect(openDate);
    }

    public Rect getRectOwnerName() {
        return getRect(ownerName);
    }

    public Rect getRectRegiSeal() {
        return getRect(regiSealExist);
    }

    public Rect getRectRegiType() {
        return getRect(type);
    }
    public String getRegiSealExist() {
        return getInfoString(regiSealExist);
    }

    /**
     * Returns the title's area, not its text; the text comes from getBizRegiTitle.
     */
    public Rect getTitle() {
        return getRect(bizRegiTitle);
    }
    public String getType() {
        return getInfoString(type);
    }


    /**
     * Returns 18 when a code 420 field was seen and the result's valid value was not 1; otherwise
     * it returns the result's value unchanged.
     */
    public int getValid() {
        return valid;
    }

}
