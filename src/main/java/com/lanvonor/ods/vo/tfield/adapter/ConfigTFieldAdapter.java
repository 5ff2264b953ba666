/*
 * Converts saved entities into TFieldInfo fragments, filling each one through
 * SpcTFieldHelper.Setter. Every conversion call creates and returns a fresh TFieldInfo that holds
 * only the fields taken from its source, so callers get one separate fragment per entity. Output
 * field ids come from the MetaFieldConfig given at construction, whose getter list names the
 * T-fields to request.
 */
package com.lanvonor.ods.vo.tfield.adapter;

import com.selberia.paperless.ods.data.TFieldInfo;
import com.lanvonor.ods.config.MetaFieldConfig;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.IdCardEntity;
import com.lanvonor.ods.database.entity.save.PhoneAuthEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.ui.etc.data.ApplRegInfo;
import com.lanvonor.ods.utils.DateUtils;
import com.lanvonor.ods.utils.ValidationUtils;
import com.lanvonor.ods.vo.tfield.helper.ConfigTFieldHelper;
import com.lanvonor.ods.vo.tfield.helper.SpcTFieldHelper;
import com.lanvonor.ods.vo.tfield.helper.TFieldBaseHelper;

import java.util.Date;
import java.util.List;

public class ConfigTFieldAdapter extends TFieldBaseAdapter {

    /**
     * Supplies the getter list that both output builders register as the requested T-field ids.
     */
    private final MetaFieldConfig mMetaFieldConfig;

    public ConfigTFieldAdapter(MetaFieldConfig metaFieldConfig){
        mMetaFieldConfig = metaFieldConfig;
    }

    /**
     * The id list is set through a ConfigTFieldHelper.Getter wrapping the new instance, and that
     * same instance is returned.
     */
    @Override
    public TFieldInfo getOutTFieldInfo() {
        TFieldInfo outTFieldInfo = new TFieldInfo();
        ConfigTFieldHelper.Getter outCfgField = new ConfigTFieldHelper.Getter(outTFieldInfo);
        outCfgField.setOutTFieldIdList(mMetaFieldConfig.getGetterList());
        return outTFieldInfo;
    }

    /**
     * Registers the same config getter list as getOutTFieldInfo and adds nothing further.
     */
    public TFieldInfo getOutTFieldInfoWithCommon() {
        TFieldInfo outTFieldInfo = new TFieldInfo();
        ConfigTFieldHelper.Getter outCfgField = new ConfigTFieldHelper.Getter(outTFieldInfo);
        outCfgField.setOutTFieldIdList(mMetaFieldConfig.getGetterList());

        return outTFieldInfo;
    }

    /**
     * When isEmptyInstance is true, it returns the base-class defaults without reading
     * principalAuhInfo. Otherwise auth type 1 copies birth, gender and mobile from the phone
     * result, and type 3 copies birth and gender from the ID card. Any other type sets none of
     * these personal fields.
     */
    @Override
    public TFieldInfo toTFieldInfo(PrincipalAuthEntity principalAuhInfo, boolean isEmptyInstance) {
        TFieldInfo spcFields = new TFieldInfo();
        TFieldBaseHelper.Setter spcSetter = new SpcTFieldHelper.Setter(spcFields);

        if (isEmptyInstance) {
            super.initializePrincipalAuthInfo(spcSetter);
            return spcFields;
        }

        if (1 == principalAuhInfo.getAuthType()) {
            PhoneAuthEntity phoneAuthEntity = principalAuhInfo.getPhoneAuthResult();
            // A null phone result skips the personal fields, but the auth type and corporate flag
            // below are still set.
            if (null != phoneAuthEntity) {
                spcSetter.setBirth(phoneAuthEntity.getBirth());
                spcSetter.setGender(phoneAuthEntity.getGender());
                spcSetter.setRprvMpNo(phoneAuthEntity.getMobileNo());
            }
        } else if (3 == principalAuhInfo.getAuthType()) {
            IdCardEntity idCardInfo = principalAuhInfo.getIdCardEntity();
            if (null != idCardInfo) {
                Date birthDate = idCardInfo.getBirthDate_id();
                // A birth date of 5 March 1980 is written as "19800305". A null date leaves birth
                // unset while gender is still copied.
                if (null != birthDate) {
                    spcSetter.setBirth(DateUtils.DateToString(birthDate, "yyyyMMdd"));
                }

                spcSetter.setGender(idCardInfo.getGender_id());
            }
        }

        spcSetter.setIdAuthType(principalAuhInfo.getAuthType());
        // Exact, case-sensitive match: only "C" sets the corporate flag, while "c" or null set it
        // false.
        spcSetter.setCorpYN("C".equals(principalAuhInfo.getBizPlaceType()));

        return spcFields;
    }

    /**
     * Copies registration number, business name, corporate registration number, address parts and
     * representative name. identificationAuthType and isCorp are not read.
     */
    @Override
    public TFieldInfo toTFieldInfo(BizRegEntity bizRegEntity, int identificationAuthType, boolean isCorp) {
        TFieldInfo spcFields = new TFieldInfo();
        TFieldBaseHelper.Setter spcSetter = new SpcTFieldHelper.Setter(spcFields);

        //사업자등록번호
        spcSetter.setEprNo(bizRegEntity.getBizRegNo());
        //상호(법인명) 결과값
        spcSetter.setBsnsNm(bizRegEntity.getBizNm());
        //법인등록번호
        spcSetter.setCrprRegNo(bizRegEntity.getCoRegNo());
        //사업장 소재지
        spcSetter.setFrcAddr(bizRegEntity.getFrcAddressPostNo(), bizRegEntity.getFrcAddressBase(), bizRegEntity.getFrcAddressDetail());
        //대표자 이름
        spcSetter.setRprvNm(bizRegEntity.getRprvName());
        //업태명
        List<String> bstsNms = bizRegEntity.getBstsNmList();
        // Only the first business-status name is kept. A null or empty list leaves the field
        // unset.
        if (bstsNms != null && bstsNms.size() > 0) {
            spcSetter.setBstsNm(bstsNms.get(0));
        }

        //업종명
        List<String> bntpNms = bizRegEntity.getBntpNmList();
        // Business type follows the same first-entry rule as business status.
        if (bntpNms != null && bntpNms.size() > 0) {
            spcSetter.setBntpNm(bntpNms.get(0));
        }

        return spcFields;
    }

    /**
     * Fills the VAN code, recruiting-agent details and seller details from the login. Both phone
     * numbers go through toPhoneNumberFormat. The agent address is built from two address lines
     * with an empty zip.
     */
    @Override
    public TFieldInfo toTFieldInfo(LoginResultEntity loginResult) {
        TFieldInfo spcFields = new TFieldInfo();
        SpcTFieldHelper.Setter spcSetter = new SpcTFieldHelper.Setter(spcFields);
        spcSetter.setVanCode(loginResult.getVanId());

        //모집에이전트 코드
        spcSetter.setAgentCode(loginResult.getStrAgnCd());

        //모집에이전트 상호
        spcSetter.setAgentNm(loginResult.getStrAgnNm());

        //모집에이전트 대표명
        spcSetter.setAgentRprvNm(loginResult.getRprvNm());

        //모집에이전트 대표전화번호
        spcSetter.setAgentTel(ValidationUtils.toPhoneNumberFormat(loginResult.getStrAgnTel()));

        //모집에이전트 주소
        spcSetter.setAgentAddr("", loginResult.getStrAgnAddr(), loginResult.getStrAgnAddr2());

        //모집에이전트 사업자번호
        spcSetter.setAgentEprNo(loginResult.getStrAgnBizNum());

        //모집담당자 이름
        spcSetter.setSellerNm(loginResult.getStrSalrNm());

        //모집담당자 전화번호
        spcSetter.setSellerTelNo(ValidationUtils.toPhoneNumberFormat(loginResult.getVanagntTel()));

        return spcFields;
    }

    /**
     * Copies signboard name, mobile, home phone, handled items, business phone and birth as they
     * are stored, with no reformatting.
     */
    @Override
    public TFieldInfo toTFieldInfo(ApplRegInfo applRegInfo) {
        TFieldInfo spcFields = new TFieldInfo();
        TFieldBaseHelper.Setter spcSetter = new SpcTFieldHelper.Setter(spcFields);
        spcSetter.setSignboardNmKr(applRegInfo.getSignBoardNm());

        //대표자 휴대전화번호
        spcSetter.setRprvMpNo(applRegInfo.getRprvMpno());

        //자택 전화번호
        spcSetter.setHomeTelNo(applRegInfo.getOnhmTlno());

        //취급품목
        spcSetter.setHandleItem(applRegInfo.getHandleItem());

        //사업장 전화번호
        spcSetter.setFrcTelNo(applRegInfo.getPhoneNo());

        //생년월일
        spcSetter.setBirth(applRegInfo.getBirth());

        return spcFields;
    }

    /**
     * The email is kept as separate prefix and suffix fields and is not joined here.
     */
    @Override
    public TFieldInfo toTFieldInfo(EmailAuthEntity emailAuthEntity) {
        TFieldInfo spcFields = new TFieldInfo();
        TFieldBaseHelper.Setter spcSetter = new SpcTFieldHelper.Setter(spcFields);

        spcSetter.setRprvEmailPrefix(emailAuthEntity.getEmailFront());
        spcSetter.setRprvEmailSuffix(emailAuthEntity.getEmailBack());

        return spcFields;
    }

    @Override
    public TFieldInfo toTFieldInfo(BntpCodeEntity bntpCodeEntity) {
        return null;
    }
}
