/*
 * Builds the metadata payload and the package file names for an application from a MetaFieldConfig
 * that lists field getters in order. createVanMetaInfo picks the output form from the config's
 * make-up type. metaByByte writes each field into a fixed-width EUC-KR slot and joins the slots
 * into one record. metaByJson puts each field into a JSON object keyed by its meta field id. In
 * both forms, a getter flagged as coming from the DB is resolved by getValueStringDB from the
 * login, identity-auth, business-registration and image entities, and any other getter reads the
 * form's T-field value with a fallback default. The date fields and createFileNameMeta both format
 * mMetaCreatedDate, which is inherited from the base adapter.
 */
package com.lanvonor.ods.vo.meta.adapter;

import android.text.TextUtils;

import com.selberia.paperless.ods.data.TFieldInfo;
import com.lanvonor.ods.config.GettersConfig;
import com.lanvonor.ods.config.MetaFieldConfig;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.save.ApplicationEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.FranchiseeEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.DateUtils;
import com.lanvonor.ods.utils.ValidationUtils;
import com.lanvonor.ods.utils.VanLog;
import com.lanvonor.ods.vo.meta.ConfigMeta;
import com.lanvonor.ods.vo.meta.FileNameMeta;
import com.lanvonor.ods.vo.meta.VanMeta;
import com.lanvonor.ods.vo.tfield.helper.ConfigTFieldHelper;
import com.lanvonor.ods.vo.tfield.helper.TFieldBaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigMetaInfoAdater extends MetaInfoBaseAdapter {

    /**
     * Clips value to maxLength, measured in characters, in plain bytes or in EUC-KR bytes
     * according to maxLengthType, which is compared case-insensitively. A non-positive maxLength,
     * an empty type or any other type returns value unchanged. Only the JSON path calls this; in
     * the byte path the slot size bounds each field instead.
     */
    private String applyMaxLength(String value, String maxLengthType, int maxLength) {
        if(maxLength > 0 && !TextUtils.isEmpty(maxLengthType)) {
            if(maxLengthType.equalsIgnoreCase("String")) { //글자수 기준
                value = CommonUtils.clipStringChars(maxLength, value);
            } else if(maxLengthType.equalsIgnoreCase("byte")) { //byte 기준
                value = CommonUtils.clipStringBytes(maxLength, value);
            } else if(maxLengthType.equalsIgnoreCase("byteEucKr")) { //Euc-kr 기준
                value = CommonUtils.clipEucKRStringBytes(maxLength, value);
            }
        }
        return value;
    }

    //바이너리 파일생성 용
    private void fiterTFieldValueToByteArr(byte[] dest, ConfigTFieldHelper.Getter tfieldHper, GettersConfig getterInfo) {
        // Writes the form's T-field value into the caller's fixed-size buffer as EUC-KR. Unlike
        // the string variant below, it substitutes no default for an empty value.
        String tFieldId = getterInfo.getT_FieldId();
        VanLog.log("v", "[createVanMetaInfo-byte] getMetaFieldId() = " + getterInfo.getMetaFieldId() + ", getT_FieldId() = "+tFieldId+", getMaxLength() = " + getterInfo.getMaxLength() + ", getOnlyNumber() = "+ getterInfo.getOnlyNumber() + ", getFormatted() = "+ getterInfo.getFormatted());
        String tFieldValue = tfieldHper.getTFieldValue(tFieldId);
        // Boolean.parseBoolean is true only for "true" in any letter case, so a null or any other
        // OnlyNumber text leaves the value as read.
        if(Boolean.parseBoolean(getterInfo.getOnlyNumber())){
            tFieldValue = ValidationUtils.toOnlyNumber(tFieldValue);
        }
        CommonUtils.putStringToBytes(dest, tFieldValue, "EUC-KR");
    }

    /**
     * Resolves a getter that is not DB-sourced: it reads the T-field by id, passes the value
     * through toOnlyNumber when OnlyNumber is "true", and falls back to the getter's default
     * value.
     */
    private String fiterTFieldValueToString(ConfigTFieldHelper.Getter tfieldHper, GettersConfig getterInfo) {
        String tFieldId = getterInfo.getT_FieldId();
        VanLog.log("v", "[createVanMetaInfo-JsonString] getMetaFieldId() = " + getterInfo.getMetaFieldId() + ", getT_FieldId() = "+tFieldId+", getMaxLength() = " + getterInfo.getMaxLength() + ", getOnlyNumber() = "+ getterInfo.getOnlyNumber() + ", getFormatted() = "+ getterInfo.getFormatted());
        String tFieldValue = tfieldHper.getTFieldValue(tFieldId);
        if(Boolean.parseBoolean(getterInfo.getOnlyNumber())) {
            tFieldValue = ValidationUtils.toOnlyNumber(tFieldValue);
        }

        // The check runs after the digit filter, so a value that filters down to nothing also gets
        // the default.
        if(tFieldValue == null || tFieldValue.isEmpty()) {
            return getterInfo.getDefaultValue();
        }
        return tFieldValue;
    }

    /**
     * Maps the auth type to a code. Type 1 gives "0" and type 2 gives "4". Type 3 gives "1", "2"
     * or "3" by ID card type, compared case-insensitively. Any other auth type, or an unmatched
     * card type, gives "".
     */
    private String getAuthType(PrincipalAuthEntity principalAuthInfo){
        if(1 == principalAuthInfo.getAuthType()){
            return "0";

        } else if( 3 == principalAuthInfo.getAuthType() ){
            if( principalAuthInfo.getIdCardEntity().getIdCardType().equalsIgnoreCase("idcard_resident_regi") ){
                return "1";
            }else if( principalAuthInfo.getIdCardEntity().getIdCardType().equalsIgnoreCase("idcard_driving_license") ){
                return "2"; //운전(신분증)
            } else if ( principalAuthInfo.getIdCardEntity().getIdCardType().equalsIgnoreCase("idcard_foreign_regi")){
                return "3";
            }
        } else if( 2 == principalAuthInfo.getAuthType() ){
            return "4";
        }
        return "";
    }

    /**
     * Starts with "1" when BizPlaceType equals "I" and "2" otherwise. It then overrides to "3"
     * whenever an ID card entity exists with the foreign registration type. For example, place
     * type "C" with that card gives "3", and "I" with no card gives "1".
     */
    private String getRprvType(PrincipalAuthEntity principalAuthInfo){
        String rprvType = (principalAuthInfo.getBizPlaceType().equals("I")) ? "1" : "2";
        if( principalAuthInfo.getIdCardEntity()!=null
                && principalAuthInfo.getIdCardEntity().getIdCardType().equalsIgnoreCase("idcard_foreign_regi")){
            rprvType = "3";
        }
        return rprvType;
    }


    /**
     * Same read, digit filter and empty-to-default fallback as fiterTFieldValueToString, but with
     * the id, flag and default given directly; T_RPRV_ID_NO uses it to read the birth field.
     */
    private String getTFieldValueWithTFieldId(ConfigTFieldHelper.Getter tfieldHper, String tFieldId, boolean isOnlyNumber, String defualtValue){
        String tFieldValue = tfieldHper.getTFieldValue(tFieldId);
        if(isOnlyNumber) {
            tFieldValue = ValidationUtils.toOnlyNumber(tFieldValue);
        }

        if(tFieldValue == null || tFieldValue.isEmpty()){
            tFieldValue = defualtValue;
        }

        return tFieldValue;
    }


    /**
     * Chooses the value for a DB-sourced getter by its T-field id. Starting from "" means ids the
     * switch does not list, plus T_S_TYPE and T_BYTE_FILLER, yield empty text, which the byte path
     * still writes as a full-width slot.
     */
    private String getValueStringDB(ConfigTFieldHelper.Getter tfieldHper, GettersConfig getterInfo,
                                     LoginResultEntity loginInfo,
                                     PrincipalAuthEntity principalAuthInfo,
                                     BizRegEntity bizregInfo,
                                     FranchiseeEntity franchiseeInfo,
                                     BntpCodeEntity bntpCodeInfo,
                                     ApplicationEntity applicationEntity,
                                     TFieldInfo tFieldInfo,
                                     AttachImgFileEntity bizImgFileEntity,
                                     String formNm,
                                    VanCode vanCode,
                                    boolean isApplicationTypeCorrection) {

        String value = "";

        String tFieldId = getterInfo.getT_FieldId();
        // tFieldId must not be null: a switch on a null String throws NullPointerException.
        switch (tFieldId) {
            case "T_VAN_NM":    // VAN사명:VAN코드
                value = vanCode.getCode();
                break;
            case "T_BYTE_FILLER": // 예비필드
                value = "";
                break;
            case "T_AGENT_BASE": // 대리점기본주소(법인등기주소)
                value = loginInfo.getStrAgnAddr();
                break;

            case "T_AGENT_DETAIL": // 대리점 상세주소
                value = loginInfo.getStrAgnAddr2();
                break;

            case "T_AGENT_CODE": // 가맹점 대리점 코드(VAN 대리점코드)
                value = loginInfo.getStrAgnCd();
                break;

            case "T_BUSI_DIVISION": //사업자구분 (개인,법인)
                // Chooses between two fixed text labels, depending only on whether BizPlaceType
                // equals "I".
                value = (principalAuthInfo.getBizPlaceType().equals("I"))? "\uac1c\uc778":"\ubc95\uc778";
                break;

            case "T_CORP_YN":
                value = (principalAuthInfo.getBizPlaceType().equals("I"))? "N":"Y";
                break;

            case "T_CRPRREGNO": //법인 법적번호
                value = bizregInfo.getCoRegNo();
                break;

            case "T_EPRNO": // 사업자등록번호
                value = bizregInfo.getBizRegNo();
                break;

            case "T_AGENT_NM": // 대리점명
                value = loginInfo.getStrAgnNm();
                break;

            case "T_AGENT_EPRNO": // 대리점사업자등록번호
                value = loginInfo.getStrAgnBizNum();
                break;

            case "T_RPRV_TYPE": // 대표자 타입
                value = getRprvType(principalAuthInfo);
                break;

            case "T_SELLER_NM": // 대리인성명
                value = loginInfo.getStrSalrNm();
                break;

            case "T_SELLER_TEL_NO": // 대리인 전화번호
                value = loginInfo.getVanagntTel();
                break;

            case "T_AGENT_SELLER_ID": // 대리인 로그인 아이디
                value = loginInfo.getUserId();
                break;

            case "T_BSINS_LICENSE_YN": // 사업자 등록증첨부 여부(사진촬영했으면 Y)
                // "Y" only when the attached business image is not a dummy.
                value = bizImgFileEntity.isDummyImg()? "N":"Y";
                break;

            case "T_S_TYPE":
                break;

            case "T_RPRVSEX": // 대표자 성별
                // Auth type 1 takes gender from the phone auth result. Type 3 takes it from the ID
                // card, but only when a card type is set. Every other case leaves "".
                String sex = "";
                if(1 == principalAuthInfo.getAuthType()){
                    sex = principalAuthInfo.getPhoneAuthResult().getGender(); //휴대폰본인인증에서는 성별까지 제공됨
                }else if( 3 == principalAuthInfo.getAuthType() ) {
                    if(principalAuthInfo.getIdCardEntity().getIdCardType() != null) {
                        sex = principalAuthInfo.getIdCardEntity().getGender_id();
                    }
                }
                value = sex;
                break;

            case "T_RPRV_ID_NO": // 대표자 주민등록번호/외국인번호

                // Branches on the same representative type that T_RPRV_TYPE reports. Type "1"
                // reads the T_RPRVBIRTH field as digits with a "" default, "2" takes the digits of
                // the corporate registration number, and "3" takes the ID card's
                // getForeignerIdNum_back7 value.
                String rprvType = getRprvType(principalAuthInfo);
                if(rprvType.equalsIgnoreCase("1")) { // 개인사업자
                    value = getTFieldValueWithTFieldId(tfieldHper, "T_RPRVBIRTH", true, "");

                } else if(rprvType.equalsIgnoreCase("2")) { //법인사업자
                    value = ValidationUtils.toOnlyNumber(bizregInfo.getCoRegNo());

                } else if(rprvType.equalsIgnoreCase("3")) { //외국인사업자
                    value =  principalAuthInfo.getIdCardEntity().getForeignerIdNum_back7();
                }
                break;

            case "T_AGENT_RPRV_NM":           // 대표자 성명
                value = loginInfo.getRprvNm();
                break;

            case "T_BNTPNM": // 업종코드
                // Only the first code in the list is used; a null list leaves "" and logs an
                // error.
                if(bizregInfo.getBntpCodeList() != null)
                    value = bizregInfo.getBntpCodeList().get(0);
                else
                    VanLog.log("e", ConfigMetaInfoAdater.class.getName() + " : bizregInfo.getBntpCodeList() is null");
                break;

            case "T_BSTSNM": // 업태코드 + 업종코드
                //bstsNm :업태 , bntpNm : 업종 --> 두개를 붙인다.
                if(bizregInfo.getBstsCodeList() != null && bizregInfo.getBntpCodeList() != null)
                    value = bizregInfo.getBstsCodeList().get(0) + bizregInfo.getBntpCodeList().get(0);
                else
                    VanLog.log("e", ConfigMetaInfoAdater.class.getName() + " : bizregInfo.getBntpCodeList() is null");
                break;

            case "T_OPENDATE": // 개업일자(사업자개시일) Key
                value = DateUtils.DateToString(bizregInfo.getCommencementDate(), "yyyyMMdd");
                break;

            case "T_IS_TAX": // 과세이면 Y, 면세는 N
                value = (bizregInfo.isTax() ? "Y" : "N");
                break;

            case "T_HEADADDR_ZIP": // 본점 우편번호
                value = bizregInfo.getHeadAddressPostNo();
                break;

            case "T_HEADADDR_BASE": // 본점 기본주소
                value = bizregInfo.getHeadAddressBase();
                break;

            case "T_HEADADDR_DETAIL": // 본점 상세주소
                value = bizregInfo.getHeadAddressDetail();
                break;

            case "T_NPO_YN": // 공익법인사업자
                value = (bizregInfo.isNonProfitCorp() ? "Y" : "N");
                break;

            case "T_AGENT_REG_DATE_DB": // 대리점등록일(메타 생성일)
                // Uses the same base-adapter timestamp that createFileNameMeta formats, here cut
                // to the day.
                value = DateUtils.DateToString(mMetaCreatedDate, "yyyyMMdd");
                break;

            case "T_ID_AUTH_TYPE": // 신분증종류(인증유형)
                value = getAuthType(principalAuthInfo);
                break;

            case "T_TAX_ID": // 과세번호
                value = bizregInfo.getTaxId();
                break;

            case "T_PARENT_AGENT_CODE": // 소속대리점 코드(대표대리점코드)
                value = loginInfo.getStrPAgnCd();
                break;

            default:
                break;
        }

        // OnlyNumber is applied after the switch, so it filters whichever value the chosen case
        // produced, including the flag letters.
        return Boolean.parseBoolean(getterInfo.getOnlyNumber()) ? ValidationUtils.toOnlyNumber(value) : value;
    }

    /**
     * Builds one fixed-width record. Each getter gets a buffer of its getMaxLength bytes, filled
     * by putStringToBytes in EUC-KR, and the buffers are appended in getter-list order, so a
     * field's offset is the sum of the earlier widths. A width of zero or less becomes a one-byte
     * slot and is logged. For example, widths 10, 0 and 5 give a 16-byte record with the third
     * field at offset 11.
     */
    private VanMeta metaByByte(int workConfigId, boolean isApplicationTypeCorrection, LoginResultEntity loginInfo,
                               PrincipalAuthEntity principalAuthInfo, BizRegEntity bizregInfo,
                               FranchiseeEntity franchiseeInfo, BntpCodeEntity bntpCodeInfo,
                               ApplicationEntity applicationEntity, TFieldInfo tFieldInfo,
                               AttachImgFileEntity bizImgFileEntity, MetaFieldConfig metaConf, String formNm, VanCode vanCode){
        ConfigMeta metaInfo = new ConfigMeta();
        ConfigTFieldHelper.Getter tfieldHper = new ConfigTFieldHelper.Getter(tFieldInfo);

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for(GettersConfig getter : metaConf.getGetterList()){
                int byteSize = getter.getMaxLength();
                if(byteSize <= 0){
                    byteSize = 1;
                    VanLog.log("e", "[ConfigMeta - metaByByte" + formNm + "] array length is <= 0 -->>"+getter.getMetaFieldId());
                }
                byte[] bytes = new byte[byteSize];

                String valueString;
                if(getter.isInfoFromDB() ){
                    valueString = this.getValueStringDB(tfieldHper, getter,
                            loginInfo, principalAuthInfo, bizregInfo, franchiseeInfo,
                            bntpCodeInfo, applicationEntity, tFieldInfo, bizImgFileEntity, formNm, vanCode, isApplicationTypeCorrection);

                }else{
                    valueString = this.fiterTFieldValueToString(tfieldHper, getter);
                }
                CommonUtils.putStringToBytes(bytes, valueString, "EUC-KR");

                baos.write(bytes);
            }

            byte[] binary = baos.toByteArray();
            baos.close();

            VanLog.log("d", "[ConfigMeta - metaByByte] total length of meta byte[] : " + binary.length);
            // The String(byte[], String) constructor can throw UnsupportedEncodingException, which
            // is an IOException and is caught below along with the stream's write.
            VanLog.log("d", "[ConfigMeta - metaByByte] byte to String : " + new String(binary, "EUC-KR"));

            metaInfo.setMetaDataInfo(binary);

        } catch (IOException e) {
            e.printStackTrace();
            VanLog.log("e", "[ConfigMeta - metaByByte] ERR : " + e.getMessage());
        }

        return metaInfo;
    }



    /**
     * Emits one JSON entry per getter, keyed by its meta field id, with the value clipped by the
     * config's maxLengthType and the getter's width. If two getters share an id, the later put
     * replaces the earlier value.
     */
    private VanMeta metaByJson(int workConfigId, boolean isApplicationTypeCorrection, LoginResultEntity loginInfo,
                               PrincipalAuthEntity principalAuthInfo, BizRegEntity bizregInfo,
                               FranchiseeEntity franchiseeInfo, BntpCodeEntity bntpCodeInfo,
                               ApplicationEntity applicationEntity, TFieldInfo tFieldInfo,
                               AttachImgFileEntity bizImgFileEntity, MetaFieldConfig metaConf, String formNm, VanCode vanCode) {

        ConfigMeta metaInfo = new ConfigMeta();
        JSONObject jsonObject = new JSONObject();
        ConfigTFieldHelper.Getter  tfieldHper = new ConfigTFieldHelper.Getter(tFieldInfo);

        for(GettersConfig getter : metaConf.getGetterList()) {

            // The try sits inside the loop, so a JSONException on one field skips only that field
            // and the rest are still added.
            try {
                String valueString;
                if (getter.isInfoFromDB()) {
                    valueString = this.getValueStringDB(tfieldHper, getter,
                                 loginInfo, principalAuthInfo, bizregInfo, franchiseeInfo,
                                  bntpCodeInfo, applicationEntity, tFieldInfo, bizImgFileEntity, formNm, vanCode, isApplicationTypeCorrection);

                } else {
                    valueString = this.fiterTFieldValueToString(tfieldHper, getter);
                }

                valueString = applyMaxLength(valueString, metaConf.getMaxLengthType(), getter.getMaxLength());
                jsonObject.put(getter.getMetaFieldId(), valueString);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String metaDataInfoJson = jsonObject.toString();
        VanLog.log("v", "[ConfigMeta - metaByJson"+formNm+" ] metaDataInfoJson = " + metaDataInfoJson);

        // getBytes() uses the platform default charset, unlike the EUC-KR encoding of the byte
        // path.
        metaInfo.setMetaDataInfo(metaDataInfoJson.getBytes());

        return metaInfo;
    }

    /**
     * The base name joins three parts with "_": the digits of the business registration number,
     * the agent code, and the creation time as yyyyMMddHHmmss. For example, "123-45-67890" and
     * agent "A001" give "1234567890_A001_" plus a 14-digit timestamp. The zip, dat, pdf and tif
     * names all share that base.
     */
    @Override
    public FileNameMeta createFileNameMeta(LoginResultEntity loginInfo,
                                           BizRegEntity bizRegEntity, TFieldInfo tFieldInfo, String applTypeCode, VanCode vanCode) {

        TFieldBaseHelper.Getter  tfieldHper = new ConfigTFieldHelper.Getter(tFieldInfo);
        FileNameMeta fileNameMeta = new FileNameMeta();

        String agentCode= tfieldHper.getTFieldValue("T_AGENT_CODE");
        // For application type code "30010001" the agent code comes from the login info instead of
        // the form. A null or any other code keeps the form's T_AGENT_CODE.
        if(applTypeCode != null && applTypeCode.equals("30010001")) {
            agentCode = loginInfo.getStrAgnCd();    //로그인 정보의 대리점코드로 지정
        }

        String sEprNo = ValidationUtils.toOnlyNumber(bizRegEntity.getBizRegNo());
        String sSaledate = DateUtils.DateToString(mMetaCreatedDate, "yyyyMMddHHmmss");
        String fileNameBase = sEprNo +"_"+ agentCode +"_"+ sSaledate;

        fileNameMeta.zipFileName = fileNameBase+".zip";
        fileNameMeta.metaDataFileName = fileNameBase+".dat";
        fileNameMeta.pdfFileName = fileNameBase+".pdf";
        fileNameMeta.tifFileName = fileNameBase+".tif";

        return fileNameMeta;
    }

    /**
     * A make-up type of "byte", in any letter case, selects the fixed-width binary record, and
     * every other value selects JSON. A null make-up type throws NullPointerException.
     */
    @Override
    public VanMeta createVanMetaInfo(int workConfigId, boolean isApplicationTypeCorrection, LoginResultEntity loginInfo,
                                     PrincipalAuthEntity principalAuthInfo, BizRegEntity bizregInfo,
                                     FranchiseeEntity franchiseeInfo, BntpCodeEntity bntpCodeInfo,
                                     ApplicationEntity applicationEntity, TFieldInfo tFieldInfo,
                                     AttachImgFileEntity bizImgFileEntity, MetaFieldConfig metaFieldConfig, String formNm, VanCode vanCode) {
        if(metaFieldConfig.getMetaMakeUpType().equalsIgnoreCase("byte")) {
            return metaByByte(workConfigId, isApplicationTypeCorrection, loginInfo, principalAuthInfo, bizregInfo,
                    franchiseeInfo, bntpCodeInfo, applicationEntity, tFieldInfo, bizImgFileEntity, metaFieldConfig, formNm, vanCode);

        } else { //json
            return metaByJson(workConfigId, isApplicationTypeCorrection, loginInfo, principalAuthInfo, bizregInfo, franchiseeInfo, bntpCodeInfo,
                    applicationEntity, tFieldInfo, bizImgFileEntity, metaFieldConfig, formNm, vanCode);
        }
    }
}
