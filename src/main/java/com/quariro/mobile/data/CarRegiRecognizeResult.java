/*
 * Turns a vehicle-registration recognition result into one slot per registration item, each a
 * RecognizeResultInfoSet built from the field's text and area. The constructor runs parseFields
 * once, mapping codes 300 to 312 onto the thirteen slots. A repeated code keeps the last field,
 * and any other code is ignored. Each item is read back through a text getter and a Rect getter,
 * and the issue date and name also have a raw-bytes getter. cleanData clears every slot that was
 * filled.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;

import java.util.Vector;

public class CarRegiRecognizeResult extends ResultOCRInterface {

    private RecognizeResultInfoSet carRegDate;
    private RecognizeResultInfoSet carRegNumber;
    private RecognizeResultInfoSet carRegType;
    private RecognizeResultInfoSet carRegUse;
    private RecognizeResultInfoSet carRegModel;
    private RecognizeResultInfoSet carRegCarNum;
    private RecognizeResultInfoSet name;
    private RecognizeResultInfoSet carRegRRN;
    private RecognizeResultInfoSet carRegAddress;
    private RecognizeResultInfoSet carRegYear;
    private RecognizeResultInfoSet carRegForm;
    private RecognizeResultInfoSet carRegEngine;
    private RecognizeResultInfoSet carRegBaseAddr;

    public CarRegiRecognizeResult(IZMobileReaderResult result, Context context) {
        super();

        // parseFields takes the result first and the context second, the opposite order from the
        // other recognize-result classes in this package.
        parseFields(result, context);
    }

    private void parseFields(IZMobileReaderResult result, Context context) {
        Vector<IZMobileReaderResultField> vField = result.fields;
        IZMobileReaderResultField field = null;
        for (int i = 0; i < vField.size(); i++) {
            field = vField.get(i);
            switch (field.field) {
                case 300:
                    carRegDate = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 301:
                    carRegNumber = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 302:
                    carRegType = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 303:
                    carRegUse = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 304:
                    carRegModel = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 305:
                    carRegCarNum = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 306:
                    // Code 306 fills the name slot, the only slot whose text getName passes
                    // through getCheckedName.
                    name = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 307:
                    carRegRRN = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 308:
                    carRegAddress = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                // Code 309 fills carRegForm and 310 fills carRegYear, the reverse of the order in
                // which those two slots are declared.
                case 309:
                    carRegForm = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 310:
                    carRegYear = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 311:
                    carRegEngine = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
                case 312:
                    carRegBaseAddr = new RecognizeResultInfoSet(context, field.text, field.area);
                    break;
            }
        }
    }

    // Data 들의 set값이 있다면 Field 별로 Clean 작업
    @Override
    public void cleanData() {
        // Slots stay null when their code never arrived, hence the check before each call.
        if(name != null){
            name.cleanData();
        }
        if(carRegDate != null){
            carRegDate.cleanData();
        }
        if(carRegNumber != null){
            carRegNumber.cleanData();
        }
        if(carRegType != null){
            carRegType.cleanData();
        }
        if(carRegUse != null){
            carRegUse.cleanData();
        }
        if(carRegModel != null){
            carRegModel.cleanData();
        }
        if(carRegCarNum != null){
            carRegCarNum.cleanData();
        }
        if(carRegRRN != null){
            carRegRRN.cleanData();
        }
        if(carRegAddress != null){
            carRegAddress.cleanData();
        }
        if(carRegYear != null){
            carRegYear.cleanData();
        }
        if(carRegForm != null){
            carRegForm.cleanData();
        }
        if(carRegEngine != null){
            carRegEngine.cleanData();
        }
        if(carRegBaseAddr != null){
            carRegBaseAddr.cleanData();
        }
    }

    /* 등록 관청 */
    public String getCarRegAddress() {
        // Text getters return the base class's getInfoString for the slot, without the hyphen
        // stripping that the business-registration result adds.
        return getInfoString(carRegAddress);
    }
    /* 등록 관청 영역 */
    public Rect getCarRegAddressRect() {
        // Each Rect getter returns the area recorded for its slot through getRect; for an item
        // that was never recognized, it passes a null slot.
        return getRect(carRegAddress);
    }

    /* 기관명 */
    public String getCarRegBaseAddr() {
        return getInfoString(carRegBaseAddr);
    }
    /* 기관명 영역 */
    public Rect getCarRegBaseAddrRect() {
        return getRect(carRegBaseAddr);
    }

    /* 차량번호 */
    public String getCarRegCarNum() {
        return getInfoString(carRegCarNum);
    }
    /* 차량번호 영역 */
    public Rect getCarRegCarNumRect() {
        return getRect(carRegCarNum);
    }

    /* 발급 일자 */
    public String getCarRegDate() {
        return getInfoString(carRegDate);
    }
    /* 발급 일자 Bytes */
    public byte[] getCarRegDateBytes(){
        // Returns the issue date's stored bytes through getInfo rather than a String, for callers
        // that need the raw form; a null slot is passed on as is.
        return getInfo(carRegDate);
    }

    /* 발급 일자 영역 */
    public Rect getCarRegDateRect() {
        return getRect(carRegDate);
    }

    /* 원동기 형식 */
    public String getCarRegEngine() {
        return getInfoString(carRegEngine);
    }
    /* 원동기 형식 영역 */
    public Rect getCarRegEngineRect() {
        return getRect(carRegEngine);
    }

    /* 형식 */
    public String getCarRegForm() {
        return getInfoString(carRegForm);
    }
    /* 형식 영역 */
    public Rect getCarRegFormRect() {
        return getRect(carRegForm);
    }

    /* 차명 */
    public String getCarRegModel() {
        return getInfoString(carRegModel);
    }
    /* 차명 영역 */
    public Rect getCarRegModelRect() {
        return getRect(carRegModel);
    }

    /* 차대번호 */
    public String getCarRegNumber() {
        // carRegNumber holds code 301 and carRegCarNum holds code 305. The in-file comments label
        // them as different numbers, so the two are not interchangeable.
        return getInfoString(carRegNumber);
    }
    /* 차대번호 영역 */
    public Rect getCarRegNumberRect() {
        return getRect(carRegNumber);
    }

    /* 주민번호 */
    public String getCarRegRRN() {
        // This text is returned through the same getInfoString path as every other item, with no
        // masking in this class.
        return getInfoString(carRegRRN);
    }
    /* 주민번호 영역 */
    public Rect getCarRegRRNRect() {
        return getRect(carRegRRN);
    }

    /* 차종 */
    public String getCarRegType() {
        return getInfoString(carRegType);
    }
    /* 차종 영역 */
    public Rect getCarRegTypeRect() {
        return getRect(carRegType);
    }

    /* 차량용도 */
    public String getCarRegUse() {
        return getInfoString(carRegUse);
    }
    /* 차량용도 영역 */
    public Rect getCarRegUseRect() {
        return getRect(carRegUse);
    }

    /* 연식 */
    public String getCarRegYear() {
        return getInfoString(carRegYear);
    }
    /* 연식 영역 */
    public Rect getCarRegYearRect() {
        return getRect(carRegYear);
    }

    /* 이름 */
    public String getName() {
        // The name text is filtered through getCheckedName, while getNameBytes below does not go
        // through that step.
        return getCheckedName(getInfoString(name));
    }
    /* 이름 Bytes */
    public byte[] getNameBytes() {
        // The bytes come from the base class's getInfo without getCheckedName, so callers
        // comparing them with getName should not expect the same filtering.
        return getInfo(name);
    }
    /* 이름 영역 */
    public Rect getNameRect() {
        return getRect(name);
    }
}
