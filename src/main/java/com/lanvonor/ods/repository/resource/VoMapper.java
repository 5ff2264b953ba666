/*
 * Converts data between the app's layers: server responses become version-check results, stored
 * entities or list items for screens, and stored entities become screen items or results again.
 * Form, config and certificate-manager data take two steps, first from a response to a
 * *VerCheckResult and then from that result to a database entity, so each result type sits between
 * a pair of methods here. The list converters turn a null input into an empty list and otherwise
 * build one item per element in input order, unless they sort. Every method is static and the
 * class has no fields. The only outside state read is a stored push count in toCorpNotiItemList.
 */
package com.lanvonor.ods.repository.resource;

import android.content.Context;
import android.text.TextUtils;

import com.lanvonor.ods.config.RegiDocItemConfig;
import com.lanvonor.ods.database.entity.BizManagerInfoEntity;
import com.lanvonor.ods.database.entity.ConfigInfoEntity;
import com.lanvonor.ods.database.entity.FormInfoEntity;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.LogoutResultEntity;
import com.lanvonor.ods.database.entity.TaskTmpResultEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.PhoneAuthEntity;
import com.lanvonor.ods.network.data.CorpAutuInfo;
import com.lanvonor.ods.network.data.CorpAutuInfoByDate;
import com.lanvonor.ods.network.data.SystemNoticeInfo;
import com.lanvonor.ods.network.data.TaskInfo;
import com.lanvonor.ods.network.data.VanNoticeInfo;
import com.lanvonor.ods.network.data.response.ResponseBizManagerInfo;
import com.lanvonor.ods.network.data.response.ResponseBntpCd;
import com.lanvonor.ods.network.data.response.ResponseBstsBntpCode;
import com.lanvonor.ods.network.data.response.ResponseConfigInfo;
import com.lanvonor.ods.network.data.response.ResponseCorpAuthInfo;
import com.lanvonor.ods.network.data.response.ResponseFormInfo;
import com.lanvonor.ods.network.data.response.ResponseLogin;
import com.lanvonor.ods.network.data.response.ResponseLogout;
import com.lanvonor.ods.ui.application.identification.data.PhoneAuthResult;
import com.lanvonor.ods.ui.application.registerdoc.data.RegiDocItem;
import com.lanvonor.ods.ui.etc.data.BntpCodeInfo;
import com.lanvonor.ods.ui.etc.data.BntpCodeItem;
import com.lanvonor.ods.ui.main.cert.CertNotiItem;
import com.lanvonor.ods.ui.main.cert.CertNotiItemContent;
import com.lanvonor.ods.ui.main.cert.CertNotiItemHeader;
import com.lanvonor.ods.ui.main.notice.data.NoticeItem;
import com.lanvonor.ods.ui.main.task.data.TaskDoneItem;
import com.lanvonor.ods.ui.main.task.data.TaskRetryItem;
import com.lanvonor.ods.ui.main.task.data.TaskTmpItem;
import com.lanvonor.ods.utils.CommonPreference;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.DateUtils;
import com.lanvonor.ods.utils.StringDateComparator;
import com.lanvonor.ods.vo.BizManagerVerCheckResult;
import com.lanvonor.ods.vo.ConfigVerCheckResult;
import com.lanvonor.ods.vo.FormVerCheckResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VoMapper {

    /**
     * Maps a certificate status code to the message shown on a notification row, ignoring case. C
     * gives the cancellation text and F gives the completion text. Null or any other code gives an
     * empty string, so a row with an unknown status shows a blank status line.
     */
    public static String convertCertStscoToString(String code) {
        String stscoStr = "";
        if(code == null) {
            stscoStr = "";
        }else if(code.equalsIgnoreCase("C")) {
            stscoStr = "공인인증 및 접수가 취소되었습니다.";
        }else if(code.equalsIgnoreCase("F")) {
            stscoStr = "공인인증 및 접수가 완료되었습니다.";
        }
        return stscoStr;
    }

    // 제증명 정보 버전 체크 파싱용
    public static BizManagerInfoEntity toBizManagerVerCheckEntity(BizManagerVerCheckResult bizManagerVerCheckResult) {
        BizManagerInfoEntity data = new BizManagerInfoEntity();
        data.setBizMngSeq(bizManagerVerCheckResult.bizMngSeq);
        data.setBizMngNm(bizManagerVerCheckResult.bizMngNm);
        data.setVersion(bizManagerVerCheckResult.version);
        data.setVanCode(bizManagerVerCheckResult.vanCode);
        data.setSealYn(bizManagerVerCheckResult.sealYn);
        data.setFileName(bizManagerVerCheckResult.fileName);
        data.setFileSize(bizManagerVerCheckResult.fileSize);
        data.setRegDttm(bizManagerVerCheckResult.regDttm);
        data.setFilePath(bizManagerVerCheckResult.filePath);
        return data;
    }

    // 제증명 정보 버전 체크 파싱용
    public static BizManagerVerCheckResult toBizManagerVerCheckResult(String vanCode, ResponseBizManagerInfo responseBizManagerInfo) {
        BizManagerVerCheckResult data = new BizManagerVerCheckResult();
        data.bizMngSeq = responseBizManagerInfo.getBizMngSeq();
        data.bizMngNm = responseBizManagerInfo.getBizMngNm();
        data.version = responseBizManagerInfo.getVersion();
        data.vanCode = vanCode;
        // Only an exact, case-sensitive "Y" sets sealYn to true, and any other text sets it to
        // false. A null flag skips the assignment and leaves the field at its default.
        if(responseBizManagerInfo.getSealYn() != null) {
            data.sealYn = responseBizManagerInfo.getSealYn().equals("Y") ? true : false;
        }
        data.fileName = responseBizManagerInfo.getFileName();
        data.fileSize = responseBizManagerInfo.getFileSize();
        data.regDttm = responseBizManagerInfo.getRegDttm();
        return data;
    }

    //기타-기업 업태종목 정보 조회
    public static BntpCodeEntity toBntpCodeEntity(BntpCodeInfo bntpCodeInfo) {
        BntpCodeEntity data = new BntpCodeEntity();
        data.setDepth1Code(bntpCodeInfo.depth1Code.code);
        data.setDepth1CodeName(bntpCodeInfo.depth1Code.codeName);
        data.setDepth2Code(bntpCodeInfo.depth2Code.code);
        data.setDepth2CodeName(bntpCodeInfo.depth2Code.codeName);
        // With no third level, the depth3 code and name stay unset on the entity.
        if(bntpCodeInfo.depth3Code != null) {
            data.setDepth3Code(bntpCodeInfo.depth3Code.code);
            data.setDepth3CodeName(bntpCodeInfo.depth3Code.codeName);
        }
        return data;
    }

    //기타-기업 업태종목 코드 조회
    public static List<BntpCodeItem> toBntpCodeItemList(List<ResponseBntpCd> responseBntpCdList) {

        // Collections.emptyList returns an immutable list, so callers must not add to the list
        // returned for null input.
        if (responseBntpCdList == null) {
            return Collections.emptyList();
        }

        List<BntpCodeItem> bntpCodeItemList = new ArrayList();

        // Each response row keeps its position: cd becomes the code and val becomes the display
        // name, with no sorting, unlike the personal-business variant below.
        for (int i = 0; i < responseBntpCdList.size(); i++) {
            ResponseBntpCd responseBntpCd = responseBntpCdList.get(i);
            BntpCodeItem bntpCodeItem = new BntpCodeItem();

            bntpCodeItem.code = responseBntpCd.getCd();
            bntpCodeItem.codeName = responseBntpCd.getVal();
            bntpCodeItemList.add(bntpCodeItem);
        }
        return bntpCodeItemList;
    }

    //기타-개인 업태종목 코드 조회
    public static List<BntpCodeItem> toBstsBntpCodeItemList(List<ResponseBstsBntpCode> responseBntpCdList) {

        if (responseBntpCdList == null) {
            return Collections.emptyList();
        }

        List<BntpCodeItem> bntpCodeItemList = new ArrayList();

        for (int i = 0; i < responseBntpCdList.size(); i++) {
            ResponseBstsBntpCode responseBstsBntpCode = responseBntpCdList.get(i);
            BntpCodeItem bntpCodeItem = new BntpCodeItem();

            bntpCodeItem.code = responseBstsBntpCode.getCode();
            bntpCodeItem.codeName = responseBstsBntpCode.getCodeName();
            bntpCodeItemList.add(bntpCodeItem);
        }

        //업태/종목 코드명으로 오름차순 정렬
        if(bntpCodeItemList.size() > 0) {
            // String.compareTo orders by UTF-16 code unit, so the sort is case-sensitive and does
            // not follow locale collation. Every codeName must be non-null, because compareTo is
            // called on it.
            Collections.sort(bntpCodeItemList, (item1, item2) -> {
                return item1.codeName.compareTo(item2.codeName);
            });
        }
        return bntpCodeItemList;
    }

    // Task Tmp Entity -> View Model
    public static List<TaskTmpItem> toTaskTmpItemList(List<TaskTmpResultEntity> taskTmpEntityList) {

        if(taskTmpEntityList == null) {
            return Collections.emptyList();
        }

        List<TaskTmpItem> taskTmpItemList = new ArrayList();

        for (int i = 0; i < taskTmpEntityList.size(); i++) {
            TaskTmpResultEntity taskTmpEntity = taskTmpEntityList.get(i);
            TaskTmpItem taskTmpItem = new TaskTmpItem();

            taskTmpItem.setTaskId(taskTmpEntity.getApplicationKey());
            taskTmpItem.setBizNum(taskTmpEntity.getBizRegNo());
            taskTmpItem.setBizName(taskTmpEntity.getBizNm());
            taskTmpItem.setBizPlaceType(taskTmpEntity.getBizPlaceType());
            // The address stays split into base, detail and postal-code fields rather than joined
            // into one string.
            taskTmpItem.setFrcBaseAddress(taskTmpEntity.getFrcAddressBase());
            taskTmpItem.setFrcDetailAddress(taskTmpEntity.getFrcAddressDetail());
            taskTmpItem.setFrcAddressZip(taskTmpEntity.getFrcAddressPostNo());

            taskTmpItem.setDate(taskTmpEntity.getSaveDate());
            // The work config id and application type are carried through, so the item holds what
            // is needed to reopen the saved task's form.
            taskTmpItem.setWorkConfigId(taskTmpEntity.getWorkConfigId());
            taskTmpItem.setApplicationType(taskTmpEntity.getApplicationType());

            taskTmpItemList.add(taskTmpItem);
        }
        return taskTmpItemList;
    }

    // SystemNoticeInfo List -> View Model
    public static List<NoticeItem> toSystemNoticeItemList(List<SystemNoticeInfo> responseSystemNoticeList) {

        if (responseSystemNoticeList == null) {
            return Collections.emptyList();
        }

        List<NoticeItem> noticeItemList = new ArrayList();

        for (int i = 0; i < responseSystemNoticeList.size(); i++) {
            SystemNoticeInfo responseSystemNotiInfo = responseSystemNoticeList.get(i);
            NoticeItem noticeItem = new NoticeItem();

            // Notice type 0 marks system notices, and toVanNoticeItemList uses 1 for the same item
            // class. This lets one list hold both sources and still tell them apart.
            noticeItem.setNoticeType(0);
            noticeItem.setBoardSeq(responseSystemNotiInfo.getBoardSeq());
            noticeItem.setTitle(responseSystemNotiInfo.getSbjt());
            // regDttm goes through Long.valueOf, so it must hold a numeric value.
            // DateUtils.timeMillisToString then formats that number with the yy.MM.dd pattern.
            noticeItem.setRegDate(DateUtils.timeMillisToString("yy.MM.dd", Long.valueOf(responseSystemNotiInfo.getRegDttm())));
            noticeItemList.add(noticeItem);
        }

        return noticeItemList;
    }

    /**
     * Builds a flat list for the certificate notification screen. Each issued-date group gives one
     * header row, followed by one content row per entry in that group. The context and van code
     * are used only to read the stored push count for that van. A null response gives a new,
     * mutable empty list.
     */
    public static ArrayList<CertNotiItem> toCorpNotiItemList(Context context, ResponseCorpAuthInfo responseCorpAuthInfo, String mLoginedVanCd
    ) {
        if (responseCorpAuthInfo == null) {
            return new ArrayList<>();
        }

        ArrayList<CertNotiItem> corpNotiList = new ArrayList<>();
        // Both sorts below reorder this list object and each group's info list in place.
        List<CorpAutuInfoByDate> responseList = responseCorpAuthInfo.getResult();

        // issuedDate 내림차순으로 정렬
        Collections.sort(responseList, (dateInfo1, dateInfo2) -> {

            // Issued dates are compared as integers. In a yyyyMMdd string the year, month and day
            // run from the most to the least significant digits, so numeric order matches calendar
            // order. The larger number, which is the later day, returns -1 and sorts first. A
            // non-numeric date makes Integer.valueOf throw a NumberFormatException.
            if (Integer.valueOf(dateInfo1.getIssuedDate()) > Integer.valueOf(dateInfo2.getIssuedDate())) {
                return -1;
            } else if (Integer.valueOf(dateInfo1.getIssuedDate()) < Integer.valueOf(dateInfo2.getIssuedDate())) {
                return 1;
            } else {
                return 0;
            }

        });

        // info 정렬 (SENDDTTM 내림차순)
        StringDateComparator stringDateComparator = new StringDateComparator("yyyy-MM-dd HH:mm");
        for (CorpAutuInfoByDate corpInfoByDate : responseList) {

            List<CorpAutuInfo> infoList = corpInfoByDate.getInfo();
            if (infoList == null) continue;

            // The arguments are swapped (data2 before data1) to get descending SENDDTTM order,
            // newest send time first. Groups whose info list is null are skipped here and below.
            Collections.sort(infoList, (data1, data2) ->
                    stringDateComparator.compare(data2.getSENDDTTM(), data1.getSENDDTTM()));
        }

        // noti count
        int recentNotiCount = CommonPreference.getPreferenceInt(context, CommonUtils.getPushPrefKey(mLoginedVanCd), 0);
        // The stored count N marks the first N content rows as recent. The count runs across all
        // groups in sorted order, which is newest issue date first and newest send time first
        // within a day.
        for (CorpAutuInfoByDate corpInfoByDate : responseList) {
            if (corpInfoByDate.getInfo() == null) continue;

            // Both patterns are created inside the loop, so each group parses and formats with its
            // own SimpleDateFormat instances.
            SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMMdd");
            Date issuedDt = null;
            try {
                issuedDt = sFormat.parse(corpInfoByDate.getIssuedDate());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            // The (E) pattern adds the day-of-week name, in the default locale, to the header. The
            // content rows show the same date without the weekday.
            SimpleDateFormat sFormat2 = new SimpleDateFormat("yyyy.MM.dd(E)");
            SimpleDateFormat sFormat3 = new SimpleDateFormat("yyyy.MM.dd");

            corpNotiList.add(
                    new CertNotiItemHeader(sFormat2.format(issuedDt))
            );

            for (CorpAutuInfo corpAuthInfo : corpInfoByDate.getInfo()) {
                // The postfix decrement compares before it subtracts. With a stored count of 2 and
                // a first group of three entries, the rows get true, true, false. Every later row
                // gets false, because the counter keeps dropping below zero.
                corpNotiList.add(
                        new CertNotiItemContent(corpAuthInfo.getBSNSNM(), convertCertStscoToString(corpAuthInfo.getSTSCD()), sFormat3.format(issuedDt), recentNotiCount-- > 0)
                );
            }
        }
        return corpNotiList;
    }

    // Login Response -> Login Entity
    public static LoginResultEntity toLoginResultEntity(ResponseLogin responseLogin, String loginVanCode, String loginUserId) {
        LoginResultEntity loginResultEntity = new LoginResultEntity();

        loginResultEntity.setVanId(CommonUtils.nullToBlank(loginVanCode));
        loginResultEntity.setUserId(CommonUtils.nullToBlank(loginUserId));
        loginResultEntity.setSessionKey(CommonUtils.nullToBlank(responseLogin.getSessionKey()));
        loginResultEntity.setTimestamp(CommonUtils.nullToBlank(responseLogin.getTimestamp()));
        loginResultEntity.setStrSalrNm(CommonUtils.nullToBlank(responseLogin.getStrSalrNm()));
        loginResultEntity.setStrMbrId(CommonUtils.nullToBlank(responseLogin.getStrMbrId()));
        loginResultEntity.setStrAgnCd(CommonUtils.nullToBlank(responseLogin.getStrAgnCd()));
        loginResultEntity.setStrAgnNm(CommonUtils.nullToBlank(responseLogin.getStrAgnNm()));
        loginResultEntity.setStrAgnTel(CommonUtils.nullToBlank(responseLogin.getStrAgnTel()));
        loginResultEntity.setStrAgnAddr(CommonUtils.nullToBlank(responseLogin.getStrAgnAddr()));
        loginResultEntity.setStrAgnAddr2(CommonUtils.nullToBlank(responseLogin.getStrAgnAddr2()));
        loginResultEntity.setStrAgnBizNum(CommonUtils.nullToBlank(responseLogin.getStrAgnBizNum()));
        loginResultEntity.setStrDlrCd(CommonUtils.nullToBlank(responseLogin.getStrDlrCd()));
        loginResultEntity.setStrSalrCd(CommonUtils.nullToBlank(responseLogin.getStrSalrCd()));
        loginResultEntity.setRprvNm(CommonUtils.nullToBlank(responseLogin.getRprvNm()));
        loginResultEntity.setVanagntTel(CommonUtils.nullToBlank(responseLogin.getVanagntTel()));
        loginResultEntity.setStrPAgnCd(CommonUtils.nullToBlank(responseLogin.getStrPAgnCd()));
        loginResultEntity.setCuYn(CommonUtils.nullToBlank(responseLogin.getCuYn()));
        loginResultEntity.setErrorCode(CommonUtils.nullToBlank(responseLogin.getErrorCode()));
        loginResultEntity.setErrorMsg(CommonUtils.nullToBlank(responseLogin.getErrorMsg()));
        return loginResultEntity;
    }

    // Logout Response -> Logout Result Entity
    public static LogoutResultEntity toLogoutResultEntity(ResponseLogout responseLogout) {
        LogoutResultEntity logoutResultEntity = new LogoutResultEntity();
        // Success requires the result to equal the exact string "200". A null result or any other
        // text is stored as "logout failed".
        if ("200".equals(responseLogout.getResult())) {
            logoutResultEntity.setIsLogout("logout success");
        } else {
            logoutResultEntity.setIsLogout("logout failed");
        }
        return logoutResultEntity;
    }

    // VanNotice List -> View Model List
    public static List<NoticeItem> toVanNoticeItemList(List<VanNoticeInfo> responseVanNoticeList) {

        if (responseVanNoticeList == null) {
            return Collections.emptyList();
        }

        List<NoticeItem> noticeItemList = new ArrayList();

        for (int i = 0; i < responseVanNoticeList.size(); i++) {
            VanNoticeInfo responseVanNotiInfo = responseVanNoticeList.get(i);
            NoticeItem noticeItem = new NoticeItem();

            // Notice type 1 marks van notices; see toSystemNoticeItemList for the system notice
            // type and date handling, which this method repeats.
            noticeItem.setNoticeType(1);
            noticeItem.setBoardSeq(responseVanNotiInfo.getBoardSeq());
            noticeItem.setTitle(responseVanNotiInfo.getSbjt());
            noticeItem.setRegDate(DateUtils.timeMillisToString("yy.MM.dd", Long.valueOf(responseVanNotiInfo.getRegDttm())));
            noticeItemList.add(noticeItem);
        }
        return noticeItemList;
    }

    // TaskInfo List -> View Model List
    public static List<TaskDoneItem> toTaskDoneItemList(List<TaskInfo> responseTaskInfoList) {

        if (responseTaskInfoList == null) {
            return Collections.emptyList();
        }

        List<TaskDoneItem> taskDoneItemList = new ArrayList();

        for (int i = 0; i < responseTaskInfoList.size(); i++) {
            TaskInfo responseTaskInfo = responseTaskInfoList.get(i);
            TaskDoneItem taskDoneItem = new TaskDoneItem();

            // The application sequence becomes the task id, and the registration number and
            // business name fill the business fields.
            taskDoneItem.setTaskId(responseTaskInfo.getApplSeq());
            taskDoneItem.setBizNum(responseTaskInfo.getEprNo());
            taskDoneItem.setBizName(responseTaskInfo.getBsnsNm());
            taskDoneItem.setBizAddress(responseTaskInfo.getFrcAddr());
            taskDoneItem.setDate(responseTaskInfo.getSendDttm());
            // crprYn is matched ignoring case: Y sets corp and N clears it. Null or any other
            // value calls neither setter, so corp keeps the item's default.
            if ("Y".equalsIgnoreCase(responseTaskInfo.getCrprYn())) {
                taskDoneItem.setCorp(true);
            } else if ("N".equalsIgnoreCase(responseTaskInfo.getCrprYn())) {
                taskDoneItem.setCorp(false);
            }
            taskDoneItem.setServiceCode(responseTaskInfo.getServiceCode());
            taskDoneItem.setServiceNm(responseTaskInfo.getServiceNm());
            taskDoneItemList.add(taskDoneItem);
        }
        return taskDoneItemList;
    }

    // TaskInfo List -> View Model List
    public static List<TaskRetryItem> toTaskRetryItemList(List<TaskInfo> responseTaskInfoList) {

        if (responseTaskInfoList == null) {
            return Collections.emptyList();
        }

        List<TaskRetryItem> taskRetryItemList = new ArrayList();

        for (int i = 0; i < responseTaskInfoList.size(); i++) {
            TaskInfo responseTaskInfo = responseTaskInfoList.get(i);
            TaskRetryItem taskRetryItem = new TaskRetryItem();

            taskRetryItem.setTaskId(responseTaskInfo.getApplSeq());
            taskRetryItem.setBizNum(responseTaskInfo.getEprNo());
            taskRetryItem.setBizName(responseTaskInfo.getBsnsNm());
            taskRetryItem.setBizAddress(responseTaskInfo.getFrcAddr());
            taskRetryItem.setDate(responseTaskInfo.getSendDttm());

            // The corporate flag follows the same rule as in toTaskDoneItemList: Y or N ignoring
            // case, and anything else leaves the default.
            if ("Y".equalsIgnoreCase(responseTaskInfo.getCrprYn())) {
                taskRetryItem.setCorp(true);
            } else if ("N".equalsIgnoreCase(responseTaskInfo.getCrprYn())) {
                taskRetryItem.setCorp(false);
            }
            taskRetryItem.setServiceCode(responseTaskInfo.getServiceCode());
            taskRetryItem.setServiceNm(responseTaskInfo.getServiceNm());
            taskRetryItemList.add(taskRetryItem);
        }
        return taskRetryItemList;
    }

    // Phone Auth Result -> PhoneAuthEntity
    public static PhoneAuthEntity toPhoneAuthEntity(PhoneAuthResult phoneAuthResult) {
        PhoneAuthEntity phoneAuthEntity = new PhoneAuthEntity();
        if (phoneAuthResult != null) {
            phoneAuthEntity.setBirth(phoneAuthResult.birth);
            phoneAuthEntity.setMobileNo(phoneAuthResult.mobileNo);
            phoneAuthEntity.setName(phoneAuthResult.name);
            phoneAuthEntity.setForeigner(phoneAuthResult.isForeigner);
            // The boolean isMale is stored as "M" or "F". toPhoneAuthResult turns "M" back into
            // true, so gender survives a round trip through storage.
            phoneAuthEntity.setGender((phoneAuthResult.isMale) ? "M" : "F");
            phoneAuthEntity.setPhoneAuthSeq(phoneAuthResult.phoneAuthSeq);
        }
        return phoneAuthEntity;
    }

    // PhoneAuthEntity -> Phone Auth Result
    public static PhoneAuthResult toPhoneAuthResult(PhoneAuthEntity phoneAuthEntity) {
        // A stored entity is used only when its phoneAuthSeq is non-empty, and TextUtils.isEmpty
        // treats null and "" alike. In that branch getGender must not be null, because equals is
        // called on it.
        if (phoneAuthEntity != null && !TextUtils.isEmpty(phoneAuthEntity.getPhoneAuthSeq())) {
            return new PhoneAuthResult(phoneAuthEntity.getPhoneAuthSeq(), phoneAuthEntity.getName(), phoneAuthEntity.getBirth(),
                    phoneAuthEntity.getMobileNo(), phoneAuthEntity.getGender().equals("M"),
                    phoneAuthEntity.isForeigner());
        } else {
            // Any other case, including a null entity, returns a PhoneAuthResult built by the
            // no-argument constructor.
            return new PhoneAuthResult();
        }
    }

    // DocItemConfig List -> Document UiModel List
    public static ArrayList<RegiDocItem> toRegiDocItemList(List<RegiDocItemConfig> regiDocItemConfigList) {

        ArrayList<RegiDocItem> regiDocItemList = new ArrayList<>();

        for (RegiDocItemConfig docItemConfig : regiDocItemConfigList) {
            RegiDocItem regiDocItem = new RegiDocItem();
            regiDocItem.docType = docItemConfig.getCode();
            regiDocItem.isEssential = docItemConfig.isEssential();
            // Each document starts with an empty image path until an image is set on it.
            regiDocItem.docImageFilePath = "";
            regiDocItemList.add(regiDocItem);
        }

        return regiDocItemList;
    }

    // Form Version Check Result -> Form Info Entity
    public static FormInfoEntity toFormInfoEntity(FormVerCheckResult formVerCheckResult) {
        FormInfoEntity formInfoEntity = new FormInfoEntity();
        formInfoEntity.setFrmSeq(formVerCheckResult.frmSeq);
        formInfoEntity.setVersion(formVerCheckResult.version);
        formInfoEntity.setServiceCode(formVerCheckResult.serviceCode);
        formInfoEntity.setFrmCode(formVerCheckResult.frmCode);
        formInfoEntity.setFrmNm(formVerCheckResult.frmNm);
        formInfoEntity.setPdfFileSize(formVerCheckResult.pdfFileSize);
        formInfoEntity.setXmlFileSize(formVerCheckResult.xmlFileSize);
        formInfoEntity.setForcedUpdate(formVerCheckResult.forcedUpdate);
        formInfoEntity.setVanCode(formVerCheckResult.vanCode);
        return formInfoEntity;
    }

    // Form Version Check Response -> FormVerCheck Result
    public static FormVerCheckResult toFormVerCheckResult(ResponseFormInfo responseFormInfo) {
        FormVerCheckResult formVerCheckResult = new FormVerCheckResult();
        formVerCheckResult.frmSeq = responseFormInfo.getFrmSeq();
        formVerCheckResult.version = responseFormInfo.getVersion();
        formVerCheckResult.frmCode = responseFormInfo.getFrmCode();
        formVerCheckResult.frmNm = responseFormInfo.getFrmNm();
        formVerCheckResult.bizFilePath = responseFormInfo.getBizFilePath();
        formVerCheckResult.pdfFileSize = responseFormInfo.getPdfFileSize();
        formVerCheckResult.xmlFileSize = responseFormInfo.getXmlFileSize();
        formVerCheckResult.bizFileSize = responseFormInfo.getBizFileSize();
        formVerCheckResult.forcedUpdate = responseFormInfo.getForcedUpdate();
        formVerCheckResult.vanCode = responseFormInfo.getVanCode();
        return formVerCheckResult;
    }

    // Config Version Check Response -> Config Version Check Result
    public static ConfigVerCheckResult toConfigVerCheckResult(ResponseConfigInfo responseConfigInfo) {
        ConfigVerCheckResult configVerCheckResult = new ConfigVerCheckResult();
        configVerCheckResult.configSeq = responseConfigInfo.getConfigSeq();
        configVerCheckResult.version = responseConfigInfo.getVersion();
        configVerCheckResult.fileName = responseConfigInfo.getFileName();
        configVerCheckResult.fileSize = responseConfigInfo.getFileSize();
        configVerCheckResult.vanCode = responseConfigInfo.getVanCode();
        return configVerCheckResult;
    }

    // Config Version Check Result -> Config Info Entity
    public static ConfigInfoEntity toConfigInfoEntity(ConfigVerCheckResult configVerCheckResult) {
        ConfigInfoEntity configInfoEntity = new ConfigInfoEntity();
        configInfoEntity.setConfigSeq(configVerCheckResult.configSeq);
        configInfoEntity.setVersion(configVerCheckResult.version);
        configInfoEntity.setFileName(configVerCheckResult.fileName);
        configInfoEntity.setFileSize(configVerCheckResult.fileSize);
        configInfoEntity.setVanCode(configVerCheckResult.vanCode);
        return configInfoEntity;
    }
}
