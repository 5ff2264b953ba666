/*
 * Builds the metadata value objects for an application submission from saved
 * principal-authentication, business-registration and login entities, together with an output
 * TFieldInfo. Subclasses must supply the file-name and VAN metadata. The base class fills the
 * common auth, form-detail and franchisee objects by reading entity getters and T-field values
 * through TFieldBaseHelper.Getter. Where a T-field value is empty, it falls back to
 * business-registration values. getFullAddress is the shared helper that joins address parts into
 * one string.
 */
package com.lanvonor.ods.vo.meta.adapter;

import android.text.TextUtils;

import com.selberia.paperless.ods.data.TFieldInfo;
import com.lanvonor.ods.config.MetaFieldConfig;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.save.ApplicationEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.FranchiseeEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.utils.ValidationUtils;
import com.lanvonor.ods.vo.meta.CrprAuthInfoMeta;
import com.lanvonor.ods.vo.meta.FileNameMeta;
import com.lanvonor.ods.vo.meta.FormDtlInfoMeta;
import com.lanvonor.ods.vo.meta.FrcInfoMeta;
import com.lanvonor.ods.vo.meta.VanMeta;
import com.lanvonor.ods.vo.tfield.helper.TFieldBaseHelper;

import java.util.Date;
import java.util.List;

abstract public class MetaInfoBaseAdapter {

    /**
     * Set once when the adapter instance is constructed, not on each call, so every object a
     * single instance builds can read the same value.
     */
    protected final Date mMetaCreatedDate = new Date();

    abstract public FileNameMeta createFileNameMeta(
            LoginResultEntity loginResult,
            BizRegEntity bizRegInfo,
            TFieldInfo tFieldInfo,
            String applTypeCode,
            VanCode vanCode);


    /**
     * The auth-type mapping only distinguishes 1 and 2. Every other value, including 0 or 3, ends
     * up as cerMd "3".
     */
    public CrprAuthInfoMeta createCrprAuthInfoMeta(PrincipalAuthEntity principalAuthEntity, String strPushRegId) {
        CrprAuthInfoMeta rst = new CrprAuthInfoMeta();
        String strEmailAddr = principalAuthEntity.getOfficialManagerEmail();
        // TextUtils.isEmpty is true for both null and "", so the stored email address is never
        // null.
        if(TextUtils.isEmpty(strEmailAddr)){
            strEmailAddr = "";
        }
        rst.setEmailAddr(strEmailAddr);
        rst.setRegId(strPushRegId);
        int cerMd = principalAuthEntity.getAuthType();
        if(cerMd == 1)
            rst.setCerMd("1");
        else if(cerMd == 2)
            rst.setCerMd("2");
        else
            rst.setCerMd("3");
        return rst;
    }

    /**
     * serviceCode and serviceNm become the application type code and name, and formCode becomes
     * formNm. Representative, refinement, phone and home-address values are read from outTField.
     * principalAuthEntity is not read here.
     */
    public FormDtlInfoMeta createFormDtlInfoMeta(
            PrincipalAuthEntity principalAuthEntity,
            BizRegEntity bizRegInfo,
            TFieldInfo outTField,
            String serviceCode,
            String serviceNm,
            String formCode
    ) {

        TFieldBaseHelper.Getter getter = new TFieldBaseHelper.Getter(outTField);
        FormDtlInfoMeta rst = new FormDtlInfoMeta();
        rst.setApplTypeCode(serviceCode);
        rst.setApplTypeNm(serviceNm);
        rst.setFormNm(formCode);
        rst.setRprvNm(getter.getRprvNm());
        String strMobileNo = getter.getRprvMobileNo();
        // Mobile, franchisee and home phone numbers all pass through ValidationUtils.toOnlyNumber.
        // Birth, sex and email are stored as read.
        rst.setRprvMpno(ValidationUtils.toOnlyNumber(strMobileNo));
        rst.setRprvBirth(getter.getRprvBirth());
        rst.setRprvSex(getter.getRprvSex());
        rst.setRprvEmadr(getter.getRprvEmail());
        rst.setRefineType(getter.getRefineType());
        rst.setRefineNm(getter.getRefineNm());
        String strFrcTlno = ValidationUtils.toOnlyNumber(getter.getFrcTelNo());
        rst.setFrcTlno(strFrcTlno);
        String strBntpNm = getter.getBntpNm();
        // When the T-field has no business-type name, the first entry of the registration list is
        // used. If that list is null or empty, bntpNm is left unset rather than set to "".
        if (TextUtils.isEmpty(strBntpNm)){
            List<String> bntpList = bizRegInfo.getBntpNmList();
            if (bntpList != null && bntpList.size() > 0){
                rst.setBntpNm(bntpList.get(0));
            }
        }else{
            rst.setBntpNm(strBntpNm);
        }
        String strBstsNm = getter.getBstsNm();
        // Business status uses the same fallback. The T-field value wins, then the first list
        // entry; otherwise the field is left unset.
        if (TextUtils.isEmpty(strBstsNm)){
            List<String> bstsList = bizRegInfo.getBstsNmList();
            if (bstsList != null && bstsList.size() > 0){
                rst.setBstsNm(bstsList.get(0));
            }
        }else{
            rst.setBstsNm(strBstsNm);
        }
        rst.setHandleItem(getter.getHandleItem());
        // An empty zip is passed so onhmAddr1 holds only base and detail, e.g. "Main Rd" and "3F"
        // give "Main Rd 3F". The zip is kept separately in onhmZipCd.
        rst.setOnhmAddr1(getFullAddress("", getter.getOnHmAddrBase(), getter.getOnHmAddrDetail()));
        rst.setOnhmZipCd(getter.getOnHmAddrZip());
        rst.setOnhmTlno(ValidationUtils.toOnlyNumber(getter.getOnHmTelNo()));
        rst.setTaxYn(bizRegInfo.isTax() ? "Y" : "N");
        return rst;
    }

    /**
     * Copies registration number, corporate registration number and business name from the
     * registration. The login's VAN id is used for both VAN name and VAN code.
     */
    public FrcInfoMeta createfrcInfoMeta(LoginResultEntity loginResult,
                                         PrincipalAuthEntity principalAuthEntity,
                                         BizRegEntity bizRegInfo,
                                         TFieldInfo outTField,
                                         String serviceType,
                                         String serviceCode) {
        FrcInfoMeta rst = new FrcInfoMeta();
        rst.setEprNo(bizRegInfo.getBizRegNo());
        rst.setCrprRegNo(bizRegInfo.getCoRegNo());
        rst.setBsnsNm(bizRegInfo.getBizNm());
        rst.setVanNm(loginResult.getVanId());
        rst.setVanagntId(loginResult.getUserId());
        rst.setVanCode(loginResult.getVanId());
        rst.setServiceCode(serviceCode);
        // Unlike the home address, franchisee and head-office addresses keep the postal number
        // first, e.g. "12345 Main Rd 3F".
        rst.setFrcAddr(getFullAddress(bizRegInfo.getFrcAddressPostNo(), bizRegInfo.getFrcAddressBase(), bizRegInfo.getFrcAddressDetail()));
        rst.setHeadAddr(getFullAddress(bizRegInfo.getHeadAddressPostNo(), bizRegInfo.getHeadAddressBase(), bizRegInfo.getHeadAddressDetail()));
        // The agent name falls back to the login user id when the salesperson name is null or
        // empty.
        if(TextUtils.isEmpty(loginResult.getStrSalrNm())){
            rst.setVanagntNm(loginResult.getUserId());
        }else{
            rst.setVanagntNm(loginResult.getStrSalrNm());
        }
        // Calling equalsIgnoreCase on the literal means a null place type gives "N" without
        // throwing. Both "C" and "c" give "Y".
        if("C".equalsIgnoreCase(principalAuthEntity.getBizPlaceType())){
            rst.setCrprYn("Y");
        }else{
            rst.setCrprYn("N");
        }
        TFieldBaseHelper.Getter getter = new TFieldBaseHelper.Getter(outTField);
        String strSignboardNm = getter.getSignboardNm();
        // The signboard name falls back to the registered business name when the T-field has none.
        if(TextUtils.isEmpty(strSignboardNm)){
            rst.setSignBoardNm(bizRegInfo.getBizNm());
        }else{
            rst.setSignBoardNm(strSignboardNm);
        }
        return rst;
    }

    abstract public VanMeta createVanMetaInfo(int workConfigId,
                                              boolean isApplicationTypeCorrection,
                                              LoginResultEntity loginResult,
                                              PrincipalAuthEntity principalAuthInfo,
                                              BizRegEntity bizRegInfo,
                                              FranchiseeEntity franInfo,
                                              BntpCodeEntity bntpCodeInfo,
                                              ApplicationEntity applicationInfo,
                                              TFieldInfo tFieldInfo,
                                              AttachImgFileEntity attachFileInfo,
                                              MetaFieldConfig metaFieldConfig,
                                              String formNm,
                                              VanCode vanCode);


    /**
     * Appends each non-empty part, putting a space before the base and the detail, then trims. For
     * example ("", "Main Rd", "101") first builds " Main Rd 101", and trim removes the leading
     * space. All-empty input returns "".
     */
    protected String getFullAddress(String strAddrNo, String strAddressBase, String strAddressDetail){
        StringBuilder rst = new StringBuilder();
        if(!TextUtils.isEmpty(strAddrNo)){
            rst.append(strAddrNo);
        }
        if(!TextUtils.isEmpty(strAddressBase)){
            rst.append(" " + strAddressBase);
        }
        if(!TextUtils.isEmpty(strAddressDetail)){
            rst.append(" " + strAddressDetail);
        }
        return rst.toString().trim();
    }
}
