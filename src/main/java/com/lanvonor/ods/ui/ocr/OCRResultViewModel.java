package com.lanvonor.ods.ui.ocr;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.quariro.mobile.data.BizRegiRecognizeResult;
import com.quariro.mobile.data.IDCardRecognizeResult;
import com.quariro.mobile.data.RecognizeResult;
import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.IdCardEntity;
import com.lanvonor.ods.database.entity.save.PhoneAuthEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.network.data.response.ResponseAuthConfirm;
import com.lanvonor.ods.network.data.response.ResponseBntpCdInfo;
import com.lanvonor.ods.network.data.response.ResponseCheckAppl;
import com.lanvonor.ods.network.data.response.ResponseCheckLargeFrc;
import com.lanvonor.ods.network.data.response.ResponseGetApplRegInfo;
import com.lanvonor.ods.repository.EtcRepository;
import com.lanvonor.ods.repository.TempRepository;
import com.lanvonor.ods.repository.UserRepository;
import com.lanvonor.ods.repository.VanRepository;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.DateUtils;
import com.lanvonor.ods.utils.ValidationUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

/**
 *  OCR 결과 페이지에서 필요한 데이터 조회 및 서버 요청을 담당하는 ViewModel
 */
public class OCRResultViewModel extends AndroidViewModel {
    /** 앱 실행 스레드 */
    private final AppExecutors appExecutors;

    /** UserRepository */
    private final UserRepository userRepository;

    /** VanRepository */
    private final VanRepository vanRepository;
    
    /** EtcRepository */
    private final EtcRepository etcRepository;
    
    /** TempRepository */
    private final TempRepository tempRepository;

    /** LocalPathManager */
    private final LocalPathManager localPathManager;

    /** 심사키 */
    private String applicationKey;

    /** OCR 인식 결과 */
    private final RecognizeResult recognizeResult;

    /** 사업자등록증 정보 (bizKind 40, 41) */
    private MediatorLiveData<BizRegEntity> bizRegInfoLiveData = new MediatorLiveData<>();

    /** 사업자등록증 정보 성공 여부 (true : 저장성공, false : 저장실패) */
    private MediatorLiveData <Boolean> saveResultLiveData = new MediatorLiveData<>();

    /** 신분증 정보 데이터 */
    private MediatorLiveData<IdCardEntity> idCardInfoLiveData = new MediatorLiveData<>();

    /** 신분증 사진 데이터 */
    private MediatorLiveData<Bitmap> idCardBitmapLiveData = new MediatorLiveData<>();

    /**
     *  생성자
     * @param application application
     */
    public OCRResultViewModel(Application application) {
        super(application);
        appExecutors = ((VansApp)application).getAppExecutors();
        userRepository = ((VansApp)application).getUserRepository();
        vanRepository = ((VansApp)application).getVanRepository();
        etcRepository = ((VansApp)application).getEtcRepository();
        tempRepository = ((VansApp)application).getTempRepository();
        localPathManager = ((VansApp)application).getLocalPathManager();
        // The recognition result is a shared singleton and is read when a fetch runs, not copied
        // here.
        recognizeResult = RecognizeResult.getInstance();
    }

    // 공통

    /**
     * 초기 설정
     * @param applicationKey 신청키값
     */
    public void init(String applicationKey) {
        // Every DB read and write below uses this key. It stays null until init is called.
        this.applicationKey = applicationKey;
    }

    public LiveData<Resource<LoginResultEntity>> getLoginSessionInfo() {
        return userRepository.getLoginSessionInfo();
    }

    // 사업자등록증 관련

    /**
     * 사업자등록증 정보 저장
     * @param bizRegEntity 추출 된 사업자 등록증 정보
     * @return LiveData<Boolean> (true: 저장성공, false : 저장실패)
     */
    public LiveData<Boolean> saveBizRegResultTextData(BizRegEntity bizRegEntity) {
        // A new saveResultLiveData instance is created on every call, so a new observer receives
        // only the result of this save.
        saveResultLiveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> saveBizRegInfo(bizRegEntity));
        return saveResultLiveData;
    }

    /**
     *  사업자등록증 정보 load
     * @param isFromRecognize 최초 OCR 추출 요청인지 ( true: 최초 추출, false: 기 수집한 데이터가 있는 경우)
     */
    public void loadBizRegInfo(boolean isFromRecognize) {
        appExecutors.diskIO().execute(() -> fetchBizRegInfo(isFromRecognize));
    }

    /**
     * 사업자등록증 정보 데이터 조회
     * @return LiveData<BizRegEntity> (BizRegEntity : 사업자등록증 정보)
     */
    public LiveData<BizRegEntity> getBizRegInfo() {
        return bizRegInfoLiveData;
    }

    /**
     * 사업자등록증 데이터 삭제
     * @return LiveData<Boolean> (삭제 완료 시 true)
     */
    public LiveData<Boolean> deleteBizRegInfoAndImage() {
        // Each call creates its own LiveData, so results of separate delete requests never mix.
        MediatorLiveData<Boolean> liveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> deleteBizRegAndImageFiles(liveData));
        return liveData;
    }

    /**
     * 사업자등록증 정보 존재 여부 획득
     * @return LiveData<Boolean> (true: 데이터 있음, false : 데이터 없음)
     */
    public LiveData<Boolean> isBizRegInfoExist() {
        // Each call creates its own LiveData, so each check reports only its own result.
        MediatorLiveData<Boolean> liveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> postBizRegInfoExists(liveData));
        return liveData;
    }

    /**
     * 사업자등록증 정보 조회
     * @param bizRegiNum 사업자 등록번호
     * @param tid        TID
     * @return LiveData<Resource<ResponseCheckAppl>>
     */
    public LiveData<Resource<ResponseCheckAppl>> requestCheckApplReg(String bizRegiNum, String tid) {
        // Non-digits are removed before sending, so "123-45-67890" becomes "1234567890".
        return vanRepository.requestCheckApplReg(ValidationUtils.toOnlyNumber(bizRegiNum), tid);
    }

    /**
     * 대표자정보 조회
     * @param tid TID
     * @return LiveData<Resource < ResponseGetApplRegInfo>>
     */
    public LiveData<Resource<ResponseGetApplRegInfo>> requestGetApplRegInfo(String tid) {
        return vanRepository.requestGetApplRegInfo(tid);
    }

    /**
     * 대상가맹점 여부조회
     * @param bizRegNo  사업자등록번호 (필수)
     * @return LiveData<Resource<ResponseCheckLargeFrc>
     */
    public LiveData<Resource<ResponseCheckLargeFrc>> requestCheckLargeFrc(String bizRegNo) {
        // The registration number is reduced to digits, as in requestCheckApplReg.
        return etcRepository.requestCheckLargeFrc(ValidationUtils.toOnlyNumber(bizRegNo));
    }

    /**
     * 업태/업종 정보 조회
     *
     * @param bstsCd 업태코드
     * @return LiveData<Resource<ResponseBntpCdInfo>> 업태/업종 정보 조회 응답
     */
    public LiveData<Resource<ResponseBntpCdInfo>> getBstsBntpCodeList(String bstsCd) {
        return etcRepository.requestBntpCdList(bstsCd);
    }

    // 대표자 관련
    public LiveData<Boolean> savePrincipalAuthInfo(String principalType,
                                                   String bizPlaceType,
                                                   int authType,
                                                   String bizMangerEmailAddr,
                                                   PhoneAuthEntity phoneAuthResult,
                                                   IdCardEntity idcardEntity) {
        PrincipalAuthEntity principalAuthEntity = new PrincipalAuthEntity();
        // The key comes from init, so init must run before this call.
        principalAuthEntity.setApplicationKey(applicationKey);

        principalAuthEntity.setPrincipalType(principalType);
        principalAuthEntity.setBizPlaceType(bizPlaceType);
        principalAuthEntity.setAuthType(authType);
        principalAuthEntity.setOfficialManagerEmail(bizMangerEmailAddr);
        principalAuthEntity.setPhoneAuthResult(phoneAuthResult);
        principalAuthEntity.setIdCardEntity(idcardEntity);

        return tempRepository.insertPrincipalAuthInfo(principalAuthEntity);
    }

    public LiveData<PrincipalAuthEntity> getPrincipalIfoToRprvNm() {
        MediatorLiveData<PrincipalAuthEntity> liveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> postPrincipalAuthInfo(liveData));
        return liveData;
    }

    // 주민번호 ,여권 인식관련

    /**
     * 신분증 정보 데이터 조회
     * @return LiveData<IdCardEntity> (IdCardEntity : 신분증 정보)
     */
    public LiveData<IdCardEntity> getIdCardInfo() {
        return idCardInfoLiveData;
    }

    /**
     * 신분증 정보 데이터 조회
     * @param isFromRecognize 최초 OCR 추출 요청인지 ( true: 최초 추출, false: 기 수집한 데이터가 있는 경우)
     */
    public void loadIdCardInfo(boolean isFromRecognize) {
        appExecutors.diskIO().execute(() -> fetchIdCardInfo(isFromRecognize));
    }

    /**
     * 신분증 이미지 가져오기
     * @param isFromRecognize 최초 OCR 추출 요청인지 ( true: 최초 추출, false: 기 수집한 데이터가 있는 경우)
     */
    public void loadIdCardImageBitmap(boolean isFromRecognize) {
        appExecutors.diskIO().execute(() -> fetchIdCardImage(isFromRecognize));
    }

    /**
     * 신분증 사진 데이터 조회
     * @return LiveData<Bitmap> (Bitmap : 사진 데이터)
     */
    public LiveData<Bitmap> getIdCardImageBitmap() {
        return idCardBitmapLiveData;
    }

    /**
     * 운전면허증 확인 요청
     * @param ownerName 대표자명
     * @param birthDate 생년월일
     * @param licenseNumFront2_01 운전면허번호 앞2자리_01
     * @param licenseNumFront2_02 운전면허번호 앞2자리_02
     * @param licenseNumCenter6 운전면허번호 센터부분6자리
     * @param licenseNumBack2 운전면허번호 뒤2자리
     * @param tid TID
     * @return LiveData<Resource < ResponseAuthConfirm>>  (ResponseAuthConfirm, 인증완료 여부)
     */
    public LiveData<Resource<ResponseAuthConfirm>> requestCheckDriverLicense(
            String ownerName,
            Date birthDate,
            String licenseNumFront2_01,
            String licenseNumFront2_02,
            String licenseNumCenter6,
            String licenseNumBack2,
            String tid) {

        // yyyyMMdd -> yyMMdd 포맷으로 변경
        String birthDateStr = DateUtils.DateToString(birthDate, "yyyyMMdd");

		String birthDateStringShort = birthDateStr;
        // Only an 8-character yyyyMMdd string is shortened to yyMMdd by dropping the first two
        // characters. Any other string, including empty, is sent unchanged.
        if(!TextUtils.isEmpty(birthDateStr) && birthDateStr.length() == 8) {
            birthDateStringShort = birthDateStr.substring(2);
        }

        return etcRepository.requestCheckDriverLicense(ownerName, birthDateStringShort,
                licenseNumFront2_01, licenseNumFront2_02, licenseNumCenter6, licenseNumBack2, tid);
    }

    /**
     * 주민등록증 확인 요청
     * @param ownerName 대표자명
     * @param juminNumFront6 주민번호 앞 6자리
     * @param juminNumBack7 주민번호 뒤 7자리
     * @param issueDate 발급일자
     * @param tid TID
     * @return LiveData<Resource < ResponseAuthConfirm>>   (ResponseAuthConfirm, 인증완료 여부)
     */
    public LiveData<Resource<ResponseAuthConfirm>> requestCheckIdCard(
            String ownerName,
            String juminNumFront6,
            String juminNumBack7,
            Date issueDate,
            String tid) {

        String issueDateStr = DateUtils.DateToString(issueDate, "yyyyMMdd");

        // Issue date is reduced to digits before sending. The foreigner card request below passes
        // its date string unchanged.
        return etcRepository.requestCheckIdCard(ownerName, juminNumFront6, juminNumBack7
                , ValidationUtils.toOnlyNumber(issueDateStr), tid);
    }

    /**
     * 외국인등록증 확인 요청
     * @param foreignerNoFront6 외국인번호 앞 6자리
     * @param foreignerNoBack7 외국인번화 뒷 7자리
     * @param issueDate 발급일자
     * @param serialNumber 시리얼번호
     * @param tid TID
     * @return LiveData<Resource < ResponseAuthConfirm>>  (ResponseAuthConfirm, 인증완료 여부)
     */
    public LiveData<Resource<ResponseAuthConfirm>> requestCheckForignerCard(
            String foreignerNoFront6,
            String foreignerNoBack7,
            Date issueDate,
            String serialNumber,
            String tid) {

        String issueDateStr = DateUtils.DateToString(issueDate, "yyyyMMdd");

        return etcRepository.requestCheckForignerCard(foreignerNoFront6, foreignerNoBack7
                , issueDateStr, serialNumber, tid);
    }

    // =================================================

    /**
     * OCR 추출 결과(사업자등록증, 고유번호증), DB에 저장
     * @param bizRegEntity 추출 된 사업자 등록증 정보
     */
    private void saveBizRegInfo(final BizRegEntity bizRegEntity) {
        // success true
        if(insertBizRegInfo(bizRegEntity)) {
            // LiveData.setValue must run on the main thread, so the result is handed over from the
            // disk thread.
            appExecutors.mainThread().execute(this::notifySaveSucceeded);
        } else {    // false
            appExecutors.mainThread().execute(this::notifySaveFailed);
        }
    }

    /**
     * OCR 추출 결과(사업자등록증, 고유번호증), DB에 저장
     * @param bizRegEntity 추출 된 사업자 등록증 정보
     */
    private boolean insertBizRegInfo(BizRegEntity bizRegEntity) {
        bizRegEntity.setApplicationKey(applicationKey);
        return tempRepository.insertBizRegInfoSync(bizRegEntity);
    }

    /**
     * 사업자등록증 데이터 및 이미지 파일 삭제
     * @param result 삭제 완료 시 true 전달
     */
    private void deleteBizRegAndImageFiles(MediatorLiveData<Boolean> result) {
        // Bizreginfo DB 삭제
        tempRepository.deleteBizRegiInfo(applicationKey);
        // 임시 저장 이미지 파일 삭제
        CommonUtils.deleteFile(new File(localPathManager.getAttachImgFileFullPath(applicationKey, "00010001", false)));
        CommonUtils.deleteFile(new File(localPathManager.getAttachImgFileFullPath(applicationKey, "00010001", true )));
        tempRepository.deleteAttachImageFile(applicationKey, "00010001");
        // True is posted once all steps return, because none of the delete calls reports failure
        // here.
        appExecutors.mainThread().execute(() -> result.setValue(true));
    }

    /**
     * 사업자등록증 정보 존재 여부 전달
     * @param result true: 데이터 있음, false : 데이터 없음
     */
    private void postBizRegInfoExists(MediatorLiveData<Boolean> result) {
        // Existence means a saved record is found for the current applicationKey.
        boolean exists = tempRepository.getBizRegInfoSync(applicationKey) != null;
        appExecutors.mainThread().execute(() -> result.setValue(exists));
    }

    /**
     * 사업자등록증 저장 데이터 실패
     */
    private void notifySaveFailed() {
        saveResultLiveData.setValue(false);
    }

    /**
     * 사업자등록증 정보 데이터 조회
     *
     * @param isFromRecognize 최초 OCR 추출 요청인지
     */
    private void fetchBizRegInfo(final boolean isFromRecognize) {

        BizRegEntity bizRegEntity = null;
        // 최초 OCR 추출 DATA
        if (isFromRecognize) {
            bizRegEntity = buildBizRegFromRecognition();
        } else { // SAVE DB DATA
            bizRegEntity = tempRepository.getBizRegInfoSync(applicationKey);
        }
        // Switch Thread
        final BizRegEntity finalData = bizRegEntity;
        // The entity is read or built on the disk thread and posted on the main thread. A null
        // value is posted as is.
        appExecutors.mainThread().execute(() -> postBizRegInfo(finalData));
    }

    /**
     * 사업자등록증 정보 전달
     *
     * @param bizRegEntity 사업자등록증 정보
     */
    private void postBizRegInfo(final BizRegEntity bizRegEntity) {
        bizRegInfoLiveData.setValue(bizRegEntity);
    }

    /**
     * 사업자등록증 정보 데이터 저장성공
     */
    private void notifySaveSucceeded() {
        saveResultLiveData.setValue(true);
    }

    /**
     * 신분증 정보 데이터 전달
     *
     * @param idCardRegEntity 신분증 정보
     */
    private void postIdCardInfo(final IdCardEntity idCardRegEntity) {
        idCardInfoLiveData.setValue(idCardRegEntity);
    }

    /**
     * 신분증 사진 데이터 전달 (복사본)
     *
     * @param bitmap 사진
     */
    private void postIdCardBitmap(final Bitmap bitmap) {
        // The posted bitmap is a mutable ARGB_8888 copy, so observers do not share the instance
        // held by the RecognizeResult singleton. It needs a non-null bitmap; if both recognition
        // images are null, copy() is called on null.
        idCardBitmapLiveData.setValue(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    /**
     * 저장된 대표자 인증 정보 전달
     *
     * @param liveData 결과를 전달할 LiveData
     */
    private void postPrincipalAuthInfo(MediatorLiveData<PrincipalAuthEntity> liveData) {
        PrincipalAuthEntity standardEmailEntity = tempRepository.getPrincipalAuthInfoSync(applicationKey);
        if(standardEmailEntity != null) { // success true
            // When no record is saved, observers receive null rather than no value.
            appExecutors.mainThread().execute(() -> liveData.setValue(standardEmailEntity));
        } else {    // false
            appExecutors.mainThread().execute(() -> liveData.setValue(null));
        }
    }

    /**
     * 신분증 사진 데이터 저장
     * 데이터 암호화 처리 상태에서 복호화
     *
     * @param attachImgFileInfo 첨부 이미지 파일 정보
     */
    private void postDecryptedIdCardBitmap(final AttachImgFileEntity attachImgFileInfo) {
        // A missing attachment record or failed decryption posts nothing, so observers keep the
        // previous bitmap.
        if (attachImgFileInfo != null) {
            byte[] decryptedFileData = ((VansApp)getApplication()).getLocalFileManager()
                    .decryptFileToMem(attachImgFileInfo.getDocImageFilePath());
            if(decryptedFileData != null ) {
                idCardBitmapLiveData.setValue(CommonUtils.getBitmapImage(decryptedFileData));
            }
        }
    }

    public IdCardEntity getCommonIdCardEntity(IDCardRecognizeResult idcardResult) {
        IdCardEntity idCardEntity = new IdCardEntity();

        // 초기값 설정
        idCardEntity.setName_id(idcardResult.getName());

        // 생년월일
        Date birthDate = new Date();
        String identNum = idcardResult.getRrn();
        String gender = "M";
        if (!TextUtils.isEmpty(identNum) && identNum.length() == 13) {
            // The seventh RRN digit is the flag: it chooses the prefix from toIdCardYear2 and sets
            // gender, with even values giving "F". The prefix is joined to the first six digits
            // and parsed as yyyyMMdd, so the prefix must supply the two leading year digits. If
            // the RRN is empty or not exactly 13 characters, birth date stays at the current time
            // and gender stays "M".
            int flag = Integer.parseInt(String.valueOf(identNum.charAt(6)));
            birthDate = DateUtils.StringToDate("yyyyMMdd", ValidationUtils.toIdCardYear2(flag) + identNum.substring(0, 6));
            if (flag % 2 == 0) {
                gender = "F";
            }
        }

        idCardEntity.setBirthDate_id(birthDate);
        idCardEntity.setGender_id(gender);

		return idCardEntity;
	}
	
    private IdCardEntity buildIdCardFromRecognition() {
        IDCardRecognizeResult idcardResult = recognizeResult.getIDCardRecognizeResult();
        IdCardEntity idCardEntity = null;

        // Types 10 and 12 fill resident card fields, and 11 fills driving licence fields. Any
        // other recognition type returns null, and that null is posted to idCardInfoLiveData.
        switch (recognizeResult.getRecogType()) {
            case 10:
            case 12:
                idCardEntity = getCommonIdCardEntity(idcardResult);

                // 주민등록번호 정보
                idCardEntity.setRrn_front6_id(idcardResult.getRrnFrontNum());

                // 발급일자
                String date = idcardResult.getDate();
                if (!TextUtils.isEmpty(date) && date.length() == 8) {
                    idCardEntity.setIssueDate_id(DateUtils.StringToDate("yyyyMMdd", date));
                }
                idCardEntity.setIdCardType("idcard_resident_regi");
                break;

            case 11: //운전면허증
                idCardEntity = getCommonIdCardEntity(idcardResult);
                /* 면허번호 업데이트 */
                String licenseNum = idcardResult.getLicenseNumber();
                // Only an exact 12-character licence number is split, into characters 0-1, 2-3 and
                // 10-11. For example, "112345678901" gives "11", "12" and "01". The middle six
                // characters are not copied here, and any other length leaves all licence fields
                // unset.
                if (!TextUtils.isEmpty(licenseNum) && licenseNum.length() == 12) {
                    idCardEntity.setLicense_num_front2_01_id(licenseNum.substring(0, 2));
                    idCardEntity.setLicense_num_front2_02_id(licenseNum.substring(2, 4));
                    idCardEntity.setLicense_num_back2_id(licenseNum.substring(10));
                }
                idCardEntity.setIdCardType("idcard_driving_license");
                break;
        }

        return idCardEntity;
    }

    private BizRegEntity buildBizRegFromRecognition() {
        BizRegiRecognizeResult bizRegiResult = recognizeResult.getBizRegiRecognizeResult();
        String bizRegiNumber;
        // A null result object returns null. If the result exists but getBizRegiNumber throws
        // NullPointerException, the number becomes "" and the build continues.
        try {
            bizRegiNumber = bizRegiResult.getBizRegiNumber();
        } catch (NullPointerException e) {
            if (bizRegiResult == null) {
                return null;
            } else {
                bizRegiNumber = "";
            }
        }

        // 인식 유형 40, 41 만 처리
        int recogType = recognizeResult.getRecogType();
        // Only recognition types 40 and 41 produce an entity. Any other type returns null, which
        // is posted as the business registration value.
        if (recogType != 40 && recogType != 41) {
            return null;
        }

        BizRegEntity entity = new BizRegEntity();
        // The business kind is set to the recognition type, which can only be 40 or 41 at this
        // point.
        entity.setBizKind(recognizeResult.getRecogType());
        entity.setBizRegNo(bizRegiNumber);
        entity.setCoRegNo(bizRegiResult.getIncRegiNumber());
        entity.setBizNm(bizRegiResult.getCompanyName());
        entity.setFrcAddressBase(bizRegiResult.getAddress());
        entity.setHeadAddressBase(bizRegiResult.getHeadOffice());
        entity.setRprvName(bizRegiResult.getOwnerName());

        // The non-profit flag is computed only for type 40. For type 41, nonProfitCorp keeps the
        // entity's default value.
        if (recognizeResult.getRecogType() == 40) {
            entity.setNonProfitCorp(isNonProfitCorpNumber(bizRegiNumber));
        }

        // All non-digits are removed from the open date. A value with separators between year,
        // month and day then reduces to 8 digits. Any other digit count passes "" to StringToDate
        // instead of a partial date.
        String dateStr = CommonUtils.extractNumber(bizRegiResult.getOpenDate());
        entity.setCommencementDate(DateUtils.StringToDate("yyyyMMdd",
                dateStr.length() == 8 ? dateStr : ""));

        // The value is split on "/" into one name per segment, so "A/B" becomes ["A", "B"]. When
        // the value is empty, the list is not set at all.
        String bstsString = bizRegiResult.getBizTypeList();
        if (!TextUtils.isEmpty(bstsString)) {
            entity.setBstsNmList(Arrays.asList(bstsString.split("/")));
        }

        String bntpString = bizRegiResult.getBizItemList();
        if (!TextUtils.isEmpty(bntpString)) {
            entity.setBntpNmList(Arrays.asList(bntpString.split("/")));
        }

        return entity;
    }

    /**
     * 사업자등록과(증)으로 독출한 비영리여부 확인
     *
     * @param bizRegiNumber 사업자등록번호
     * @return boolean 영리(false) / 비영리(true)
     */
    private boolean isNonProfitCorpNumber(String bizRegiNumber) {
        if (TextUtils.isEmpty(bizRegiNumber))
            return false;

        if (bizRegiNumber.length() != 10)
            return false;

        // Characters 3-4 of a 10-digit number decide the flag, and "82" or "83" means non-profit.
        // For example, "1238212345" yields "82", so the result is true. Empty input or any other
        // length gives false.
        String bizKind = bizRegiNumber.substring(3, 5);
        if (bizKind.equalsIgnoreCase("82") || bizKind.equalsIgnoreCase("83"))
            return true;

        return false;
    }

    /**
     *  신분증 정보 조회 (OCR 추출 결과 또는 DB 저장 정보)
     */
    private void fetchIdCardInfo(final boolean isFromRecognize) {

        IdCardEntity idCardEntity = null;

        // OCR 추출 정보
        if (isFromRecognize) {
            idCardEntity = buildIdCardFromRecognition();
        }
        else {  // DB 정보
            PrincipalAuthEntity principalAuthEntity = tempRepository.getPrincipalAuthInfoSync(applicationKey);
            // This assumes a principal auth record has already been saved for applicationKey. If
            // getPrincipalAuthInfoSync returns null, this dereference throws on the disk thread.
            idCardEntity =  principalAuthEntity.getIdCardEntity();
        }

        final IdCardEntity finalData = idCardEntity;
        appExecutors.mainThread().execute(() -> postIdCardInfo(finalData));
    }


    private void fetchIdCardImage(final boolean isFromRecognize) {
        Bitmap bitmap = null;

        // The recognised image is preferred and the original image is the fallback. Both come from
        // the shared recognition singleton.
        if (isFromRecognize) {
            bitmap = recognizeResult.getRecogResultImage(false);
            if (bitmap == null) {
                bitmap = recognizeResult.getOriginImage();
            }
            Bitmap finalData = bitmap;
            appExecutors.mainThread().execute(() -> postIdCardBitmap(finalData));
        }
        else {
            // The stored image is read on the disk thread. Decryption and decoding then happen
            // inside the main-thread task in postDecryptedIdCardBitmap.
            AttachImgFileEntity imgEntity = tempRepository.getAttachImageFileSync(applicationKey, "00030004");
            appExecutors.mainThread().execute(() -> postDecryptedIdCardBitmap(imgEntity));
        }
    }


    /**
     * 이메일 정보 저장
     * @param email 이메일 정보
     * @return LiveData<Boolean> true : 성공, false : 실패
     */
    public LiveData<Boolean> saveEmail(String email) {

        EmailAuthEntity entity = new EmailAuthEntity();
        entity.setApplicationKey(applicationKey);
        // Null or empty input still saves a record, with empty parts and auth marked incomplete.
        if (email == null || email.isEmpty()) {
            entity.setEmailFront("");
            entity.setEmailBack("");
            entity.setIsEmailAuthComplete(false);
        } else {
            if (email.contains("@")) {
                int index = email.indexOf("@");
                entity.setEmailFront(email.substring(0, index)); // 이메일 앞부분
                entity.setEmailBack(email.substring(index + 1)); // 이메일 뒷부분 (@ 이후 부분)
                entity.setIsEmailAuthComplete(true);
            }
        }
        return tempRepository.insertEmailAuthInfo(entity);
    }

}
