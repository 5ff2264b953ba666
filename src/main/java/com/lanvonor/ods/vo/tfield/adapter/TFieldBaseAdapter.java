/*
 * Abstract base for the T-field adapters: it declares one conversion overload per saved entity and
 * implements the image-based ones shared by all adapters. The seal and business-manager
 * conversions read an encrypted file and decrypt it in memory through the VansApp
 * LocalFileManager. The bytes are then decoded to a Bitmap and stored as a Base64 PNG string in a
 * new TFieldInfo. Any missing or failing input returns null instead of a partial object.
 */
package com.lanvonor.ods.vo.tfield.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ml.util.ImageController;
import com.selberia.paperless.ods.data.TFieldInfo;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.database.entity.AgentSealEntity;
import com.lanvonor.ods.database.entity.BizManagerInfoEntity;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.ui.etc.data.ApplRegInfo;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;
import com.lanvonor.ods.vo.tfield.helper.TFieldBaseHelper;

import java.io.File;
import java.util.Map;

public abstract class TFieldBaseAdapter {

    abstract public TFieldInfo getOutTFieldInfo();
    abstract public TFieldInfo toTFieldInfo(PrincipalAuthEntity principalAuhInfo, boolean isEmptyInstance);
    abstract public TFieldInfo toTFieldInfo(BizRegEntity bizRegEntity, int identificationAuthType, boolean isCorp);
    abstract public TFieldInfo toTFieldInfo(LoginResultEntity banhInfoEntity);
    abstract public TFieldInfo toTFieldInfo(ApplRegInfo applRegInfo);
    abstract public TFieldInfo toTFieldInfo(EmailAuthEntity emailAuthEntity);
    abstract public TFieldInfo toTFieldInfo(BntpCodeEntity bntpCodeEntity);

    /**
     * Placeholder values for an empty instance: birth "", gender "M" and mobile "". Subclasses
     * call it when no principal auth data should be read.
     */
    protected void initializePrincipalAuthInfo (TFieldBaseHelper.Setter helper) {
        VanLog.log("i", "TFieldBaseAdapter, initializePrincipalAuthInfo");
        helper.setBirth("");
        helper.setGender("M");
        helper.setRprvMpNo("");
    }

    /**
     * Returns null when the path is empty, the file does not exist, or decryption yields null.
     * Otherwise the result carries only the agent seal field.
     */
    public TFieldInfo toTFieldInfo(Context context, AgentSealEntity agentSealEntity) {

        String strFilePath = agentSealEntity.getSealImgFilePath();
        if (TextUtils.isEmpty(strFilePath) || !(new File(strFilePath).exists()))
            return null;

        // The application context must be a VansApp; any other application class makes this cast
        // throw ClassCastException.
        VansApp vansApp = (VansApp)context.getApplicationContext();
        byte[] decryptedFile = vansApp.getLocalFileManager().decryptFileToMem(strFilePath);
        if(decryptedFile == null)
            return null;
        Bitmap agentSealBit = CommonUtils.getBitmapImage(decryptedFile);
        String agenatBitData = ImageController.convertBitmapToBase64PngString(agentSealBit);

        TFieldInfo tfieldInfo = new TFieldInfo();
        TFieldBaseHelper.Setter helper = new TFieldBaseHelper.Setter(tfieldInfo);

        helper.setAgentSeal(agenatBitData);

        return tfieldInfo;
    }

    /**
     * Needs a non-empty device-model map, an existing image file, a non-empty manager name and a
     * successful decrypt. Any failure returns null before a TFieldInfo is created.
     */
    public TFieldInfo toTFieldInfo(Context context, BizManagerInfoEntity bizManagerInfo) {
        Map modelInfoMap =  bizManagerInfo.getDvcModelInfoMap();
        boolean isSeal = bizManagerInfo.isSealYn();
        String bsMgNm = bizManagerInfo.getBizMngNm();
        String imgPath = bizManagerInfo.getFilePath();
        if(modelInfoMap == null || modelInfoMap.size() == 0 || TextUtils.isEmpty(imgPath) || !(new File(imgPath).exists())) {
            return null;
        }

        if(TextUtils.isEmpty(bsMgNm))
            return null;

        VansApp vansApp = (VansApp)context.getApplicationContext();
        byte[] decryptedFile = vansApp.getLocalFileManager().decryptFileToMem(imgPath);
        if(decryptedFile == null)
            return null;

        TFieldInfo tfieldInfo = new TFieldInfo();
        TFieldBaseHelper.Setter helper = new TFieldBaseHelper.Setter(tfieldInfo);

        helper.setDvcModels(modelInfoMap);
        helper.setBsmgNm(bsMgNm);
        String strData;
        Bitmap signImage = CommonUtils.getBitmapImage(decryptedFile);
        strData = ImageController.convertBitmapToBase64PngString(signImage);
        // The one decoded image is stored either as the seal (when sealYn is true) or as the
        // signature, never both.
        if(isSeal) {
            helper.setBsMgSeal(strData);
        }else {
            helper.setBsMgSign(strData);
        }

        return tfieldInfo;
    }

    /**
     * Turns null into "" and returns any other string unchanged, so callers can use the result
     * without a null check.
     */
    protected String checkNull(String str) {
        if(str == null)
            return "";
        return str;
    }
}
