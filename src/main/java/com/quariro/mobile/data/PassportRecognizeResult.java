package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;

import java.util.Vector;

/**
 * Holds one passport scan as RecognizeResultInfoSet fields keyed by reader field code. Fields the
 * reader did not return stay null, so getters fall back to "", null bytes or Rect(-1,-1,-1,-1).
 */
public class PassportRecognizeResult extends ResultOCRInterface {
	private static final String logTag = PassportRecognizeResult.class.getSimpleName();

	/**
	 * Both rects are the reader result's own objects, not copies, so changes made through either
	 * side are seen by the other.
	 */
	private Rect screenRect;
	private Rect guideRect;
	
	private RecognizeResultInfoSet passportType;
	private RecognizeResultInfoSet issueCountry;
	private RecognizeResultInfoSet lastName;
	private RecognizeResultInfoSet givenName;
	private RecognizeResultInfoSet passportNumber;
	private RecognizeResultInfoSet passportNumberVerified;
	private RecognizeResultInfoSet nationality;
	private RecognizeResultInfoSet dateOfBirth;
	private RecognizeResultInfoSet dateOfBirthVerified;
	private RecognizeResultInfoSet passportSex;
	private RecognizeResultInfoSet passportExpireDate;
	private RecognizeResultInfoSet passportExpireDateVerified;
	private RecognizeResultInfoSet passportPersonalNumber;
	private RecognizeResultInfoSet passportPersonalNumberVerified;
	private RecognizeResultInfoSet passportChecksumVerified;
	private RecognizeResultInfoSet passportKrName;
	private RecognizeResultInfoSet passportPhoto;
	private RecognizeResultInfoSet krPersonalNumber;
	private RecognizeResultInfoSet krPassportNumber;
	private RecognizeResultInfoSet krExpireDate;
	private RecognizeResultInfoSet mrz1stRow;
	private RecognizeResultInfoSet mrz2ndRow;
	private RecognizeResultInfoSet krBirthDate;
	private RecognizeResultInfoSet krIssueDate;
	private RecognizeResultInfoSet passportGen;
    private RecognizeResultInfoSet boundary;

    // 가이드 영역 기준의 증명사진 영역 (캐시)
	private Rect passportPhotoRect;
	
	public PassportRecognizeResult (IZMobileReaderResult result, Context context){
		populateFields(context, result);
	}
	
	/**
	 * Takes guide and screen rects first because the photo rect getters measure against guideRect.
	 */
	private void populateFields (Context context, IZMobileReaderResult result){		
		this.guideRect = result.guideRect;
		this.screenRect = result.screenRect;
		
		Vector<IZMobileReaderResultField> list = result.fields;
		
		IZMobileReaderResultField info;
		int code;
		
		for (int i = 0 ; i < list.size(); i++){
			info = list.get(i);
			
			code = info.field;
			// Codes 600 to 626 map to fields, and 623 or any other code is ignored. If a code
			// repeats, the later entry replaces the earlier one without wiping its bytes.
			switch (code){
			case 600:
				passportType = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 601:
				this.issueCountry = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 602:
				this.lastName = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 603:
				this.givenName = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 604:
				this.passportNumber = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 605:
				this.passportNumberVerified = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 606:
				this.nationality = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 607:
				this.dateOfBirth = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 608:
				this.dateOfBirthVerified = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 609:
				this.passportSex = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 610:
				this.passportExpireDate = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 611:
				this.passportExpireDateVerified = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 612:
				this.passportPersonalNumber = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 613:
				this.passportPersonalNumberVerified = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 614:
				this.passportChecksumVerified = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 615:
				this.passportKrName = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 616:
                this.passportPhoto = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 617:
				this.krPersonalNumber = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 618:
				this.krPassportNumber = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 619:
				this.krExpireDate = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 620:
				this.mrz1stRow = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 621:
				this.mrz2ndRow = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 622:
				this.boundary = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 624:
				this.krBirthDate = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 625:
				this.krIssueDate = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			case 626:
				this.passportGen = new RecognizeResultInfoSet(context, info.text, info.area);
				break;
			}
		}
	}

	/**
	 * 인식 결과 정보를 삭제한다.
	 * 
	 */
	@Override
	public void cleanData() {
		// Wipes each held field's bytes and drops its rect but keeps the field objects. Afterwards
		// getters return "", null bytes or a null rect instead of the missing-field defaults.
		if (passportType != null)
			passportType.cleanData();
		
		if (issueCountry != null)
			issueCountry.cleanData();
		
		if (lastName != null)
			lastName.cleanData();
		
		if (givenName != null)
			givenName.cleanData();
		
		if (passportNumber != null)
			passportNumber.cleanData();
		
		if (passportNumberVerified != null)
			passportNumberVerified.cleanData();
		
		if (nationality != null)
			nationality.cleanData();
		
		if (dateOfBirth != null)
			dateOfBirth.cleanData();
		
		if (dateOfBirthVerified != null)
			dateOfBirthVerified.cleanData();
		
		if (passportSex != null)
			passportSex.cleanData();
		
		if (passportExpireDate != null)
			passportExpireDate.cleanData();
		
		if (passportExpireDateVerified != null)
			passportExpireDateVerified.cleanData();
		
		if (passportPersonalNumber != null)
			passportPersonalNumber.cleanData();
		
		if (passportPersonalNumberVerified != null)
			passportPersonalNumberVerified.cleanData();
		
		if (passportChecksumVerified != null)
			passportChecksumVerified.cleanData();
		
		if (passportKrName != null)
			passportKrName.cleanData();
		
		if (krPersonalNumber != null)
			krPersonalNumber.cleanData();
		
		if (krPassportNumber != null)
			krPassportNumber.cleanData();
		
		if (mrz1stRow != null)
			mrz1stRow.cleanData();
		
		if (mrz2ndRow != null)
			mrz2ndRow.cleanData();
		
		if (boundary != null)
			boundary.cleanData();
		
		if (krExpireDate != null)
			krExpireDate.cleanData(); 
		
		if (krBirthDate != null)
			krBirthDate.cleanData();
		
		if (krIssueDate != null)
			krIssueDate.cleanData();
	}

	/**
	 * 가이드 라인의 rect 값을 반환한다.
	 */
	public Rect getScreenGuideRect(){
		// This is the same object the photo rect math reads, so a caller that mutates it shifts
		// those results.
		return guideRect;
	}
	
	/**
	 * 인식 필드 영역의 Bounding Box 영역을 반환한다.
	 */
	public Rect getBoundary(){
		return getRect(boundary);
	}
	
	/**
	 * Date of birth 필드의 값
	 */
	public String getDateOfBirth(){
		// Plain getters decode the stored bytes as UTF-32LE and trim them. They expect
		// NEED_ENC_TEXT_DATA to be off, because with it on the stored bytes are ciphertext.
		return getInfoString(dateOfBirth);
	}
	
	/**
	 * Date of birth 필드의 값
	 */
	public byte[] getDateOfBirthByte(){
		// Returns the internal array itself, and cleanData later zeroes that same array in place.
		return getInfo(dateOfBirth);
	}
	
	/**
	 * Date of birth 필드의 체크섬 검증 결과
	 */
	public String getDateOfBirthVerified(){
		return getInfoString(dateOfBirthVerified);
	}

	/**
	 * @param context
	 * @return "Date of birth" 을(를) 암호화해서 반환한다.
	 */
	public String getEncDateOfBirth(Context context) {
		// Decrypts the stored bytes to text. It returns "" when NEED_ENC_TEXT_DATA is off or
		// context is null, and every getEnc getter below behaves the same way.
		return getInfoString(context, dateOfBirth);
	}

	/**
	 * @param context
	 * @return "Date of birth" 의 습 검증여부를 암호화해서 반환한다.
	 */
	public String getEncDateOfBirthVerified(Context context) {
		return getInfoString(context, dateOfBirthVerified);
	}

	/**
	 * @param context
	 * @return "Given names" 을(를) 암호화해서 반환한다.
	 */
	public String getEncGivenName(Context context) {
		return getInfoString(context, givenName);
	}

	/**
	 * @param context
	 * @return "Issuing country or organizaion" 을(를) 암호화해서 반환한다.
	 */
	public String getEncIssueCountry(Context context) {
		return getInfoString(context, issueCountry);
	}

	/**
	 * @param context
	 * @return "Date of Birth(주민번호)" 을(를) 암호화해서 반환한다.
	 */
	public String getEncKrBirthDate(Context context) {
		return getInfoString(context, krBirthDate);
	}

	/**
	 * @param context
	 * @return "Date of expiration(주민번호)" 을(를) 암호화해서 반환한다.
	 */
	public String getEncKrExpireDate(Context context) {
		return getInfoString(context, krExpireDate);
	}

	/**
	 * @param context
	 * @return "Date of Issue(주민번호)" 을(를) 암호화해서 반환한다.
	 */
	public String getEncKrIssueDate(Context context) {
		return getInfoString(context, krIssueDate);
	}

	/**
	 * @param context
	 * @return "Passport Number(주민번호)" 을(를) 암호화해서 반환한다.
	 */
	public String getEncKrPassportNumber(Context context) {
		return getInfoString(context, krPassportNumber);
	}

	/**
	 * @param context
	 * @return "Personal No.(주민번호)" 을(를) 암호화해서 반환한다.
	 */
	public String getEncKrPersonalNumber(Context context) {
		return getInfoString(context, krPersonalNumber);
	}

	/**
	 * @param context
	 * @return "Surname" 을(를) 암호화해서 반환한다.
	 */
	public String getEncLastName(Context context) {
		return getInfoString(context, lastName);
	}

	/**
	 * @param context
	 * @return 식별된 MRZ 첫번째 행을 암호화해서 반환한다.
	 */
	public String getEncMrz1stRow(Context context) {
		return getInfoString(context, mrz1stRow);
	}

	/**
	 * @param context
	 * @return 식별된 MRZ 두번째 행을 암호화해서 반환한다.
	 */
	public String getEncMrz2ndRow(Context context) {
		return getInfoString(context, mrz2ndRow);
	}

	/**
	 * @param context
	 * @return "Nationality" 을(를) 암호화해서 반환한다.
	 */
	public String getEncNationality(Context context) {
		return getInfoString(context, nationality);
	}

	/**
	 * @param context
	 * @return 체크썸 인식 여부를 암호화해서 반환한다.
	 */
	public String getEncPassportChecksumVerified(Context context) {
		return getInfoString(context, passportChecksumVerified);
	}

	/**
	 * @param context
	 * @return "Date of expiration" 을(를) 암호화해서 반환한다.
	 */
	public String getEncPassportExpireDate(Context context) {
		return getInfoString(context, passportExpireDate);
	}

	/**
	 * @param context
	 * @return "Date of Expiration" 의 습 검증여부를 암호화해서 반환한다.
	 */
	public String getEncPassportExpireDateVerified(Context context) {
		return getInfoString(context, passportExpireDateVerified);
	}

	/**
	 * @param context
	 * @return "Passport Gen" 을(를) 암호화해서 반환한다.
	 */
	public String getEncPassportGen(Context context) {
		return getInfoString(context, passportGen);
	}

	/**
	 * @param context
	 * @return 로컬시에서 발급한 영문 이름을 암호화해서 반환한다.
	 */
	public String getEncPassportKrName(Context context) {
		return getInfoString(context, passportKrName);
	}

	/**
	 * @param context
	 * @return "Passport number" 을(를) 암호화해서 반환한다.
	 */
	public String getEncPassportNumber(Context context) {
		return getInfoString(context, passportNumber);
	}

	/**
	 * @param context
	 * @return "Passport number" 의 습 검증여부를 암호화해서 반환한다.
	 */
	public String getEncPassportNumberVerified(Context context) {
		return getInfoString(context, passportNumberVerified);
	}

	/**
	 * @param context
	 * @return "Personal number" 을(를) 암호화해서 반환한다.
	 */
	public String getEncPassportPersonalNumber(Context context) {
		return getInfoString(context, passportPersonalNumber);
	}

	/**
	 * @param context
	 * @return "Personal Number" 의 습 검증여부를 암호화해서 반환한다.
	 */
	public String getEncPassportPersonalNumberVerifed(Context context) {
		return getInfoString(context, passportPersonalNumberVerified);
	}

	/**
	 * @param context
	 * @return "Sex" 을(를) 암호화해서 반환한다.
	 */
	public String getEncPassportSex(Context context) {
		return getInfoString(context, passportSex);
	}

	/**
	 * @param context
	 * @return "Type" 을(를) 암호화해서 반환한다.
	 */
	public String getEncPassportType(Context context) {
		return getInfoString(context, passportType);
	}

	/**
	 * @return 식별된 Given name(s) 을(를) 반환한다.
	 */
	public String getGivenName() {
		// Routed through getCheckedName so a subclass can normalise names; surname and the KR name
		// use the same hook.
		return getCheckedName(this.getInfoString(givenName));
	}
	
	/**
	 * @return 식별된 Given name(s) 의 영역을 반환한다.
	 */
	public Rect getGivenNameRect(){
		return getRect(givenName);
	}
	
	/**
	 * @return Given names 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getGivenNameByte(){
		return getInfo(givenName);
	}

	/**
	 * @return 식별된 Issuing country or organization 을(를) 반환한다.
	 */
	public String getIssueCountry(){
		return getInfoString(issueCountry);
	}
	
	/**
	 * @return Issuing country or organization 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getIssueCountryByte(){
		return getInfo(issueCountry);
	}

	/**
	 * @return 식별된 Date of Birth 을(를) 반환한다.
	 */
	public String getKrBirthDate() {
		return getInfoString(krBirthDate);
	}

	/**
	 * @return Date of Bitrh 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getKrBirthDateByte() {
		return getInfo(krBirthDate);
	}

	/**
	 * @return 식별된 Date of Birth 의 영역을 반환한다.
	 */
	public Rect getKrBirthDateRect() {
		return getRect(krBirthDate);
	}

	/**
	 * @return 식별된 Date of expiration 을(를) 반환한다.
	 */
	public String getKrExpireDate() {
		return getInfoString(krExpireDate);
	}

	/**
	 * @return Date of expiration 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getKrExpireDateByte() {
		return getInfo(krExpireDate);
	}

	/**
	 * @return Date of expiration 의 영역을 반환한다.
	 */
	public Rect getKrExpireDateRect() {
		return getRect(krExpireDate);
	}

	/**
	 * @return 식별된 Date of Issue 을(를) 반환한다.
	 */
	public String getKrIssueDate() {
		return getInfoString(krIssueDate);
	}

	/**
	 * @return Date of Issue 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getKrIssueDateByte() {
		return getInfo(krIssueDate);
	}

	/**
	 * @return 식별된 Date of Issue 의 영역을 반환한다.
	 */
	public Rect getKrIssueDateRect() {
		return getRect(krIssueDate);
	}
	/**
	 * @return 로컬시에서 발급한 영문 이름의 영역을 반환한다.
	 */
	public Rect getKrNameRect() {
		return getRect(passportKrName);
	}
	
	/**
	 * @return Passport Number(주민번호) 의 영역을 반환한다.
	 */
	public Rect getKrPassportNumberRect() {
		return getRect(krPassportNumber);
	}
	
	/**
	 * @return Personal No.(주민번호) 을(를) 반환한다.
	 */
	public String getKrPersonalNumber(){
		return getInfoString(krPersonalNumber);
	}
	
	/**
	 * @return 식별된 Personal No.(주민번호) 을(를) Byte[[] 로 반환한다.
	 */
	public byte[] getKrPersonalNumberByte(){
		return getInfo(krPersonalNumber);
	}
	
	/**
	 * @return 식별된 Personal No.(주민번호) 의 영역을 반환한다.
	 */
	public Rect getKrPersonalNumberRect(){
		return getRect(krPersonalNumber);
	}
	
	/**
	 * @return 식별된 Surname 을(를) 반환한다.
	 */
	public String getLastName(){
		return getCheckedName(getInfoString(lastName));
	}
	
	/**
	 * @return 식별된 Surname 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getLastNameByte(){
		return getInfo(lastName);
	}
	
	/**
	 * @return 식별된 Surname 의 영역을 반환한다.
	 */
	public Rect getLastNameRect(){
		return getRect(lastName);
	}
	
	/**
	 * @return 식별된 MRZ 1의 유효한 길이를 반환한다.
	 */
	public int getMRZ1Length(Context context){
		
		// Returns 0 when the first MRZ row field is missing. Stored
		// bytes are decrypted first when NEED_ENC_TEXT_DATA is set, because ciphertext length says
		// nothing about character count. Example: 176 bytes give 44 characters, and a byte count
		// not divisible by 4 gives 0. Spaces count, unlike getMrz1stRow, which trims.
		if(mrz1stRow != null && mrz1stRow.getInfo() != null) {
			byte[] mrzInfo = mrz1stRow.getInfo();
			int length = 0;
			
			if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) 
				mrzInfo = CryptoManager.newInstance(context).decrypt(mrzInfo);
            
			// UTF-32 이므로 한 글자가 4바이트
			if (mrzInfo.length % 4 == 0)
				length = mrzInfo.length / 4;

			return length;
		}else{
			return 0;
		}
	}

	/**
	 * @param context
	 * @return 식별된 MRZ 2의 유효한 길이를 반환한다.
	 */
	public int getMRZ2Length(Context context){
		// Same character count as getMRZ1Length, applied to the second MRZ row, and 0 when it is
		// missing.
		if(mrz2ndRow != null && mrz2ndRow.getInfo() != null) {
			byte[] mrzInfo = mrz2ndRow.getInfo();
			int length = 0;
			
			if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) 
				mrzInfo = CryptoManager.newInstance(context).decrypt(mrzInfo);
				
			if (mrzInfo.length % 4 == 0)
					length = mrzInfo.length / 4;		
			
				return length;
		}else{
			return 0;
		}
	}
	
	/**
	 * @return 식별된 MRZ 1st ROW 을(를) 반환한다.
	 */
	public String getMrz1stRow(){
		return getInfoString(mrz1stRow);
	}
	
	/**
	 * @return 식별된 MRZ 1st ROW 의 영역을 반환한다.
	 */
	public Rect getMrz1stRowRect(){
		return getRect(mrz1stRow);
	}
	
	/**
	 * @return 식별된 MRZ 2nd ROW 을(를) 반환한다.
	 */
	public String getMrz2ndRow(){
		return getInfoString(mrz2ndRow);
	}
	
	/**
	 * @return 식별된 MRZ 2nd ROW 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getMrz2ndRowByte(){
		return getInfo(mrz2ndRow);
	}
	
	/**
	 * @return 식별된 MRZ 2nd ROW 의 영역을 반환한다.
	 */
	public Rect getMrz2ndRowRect(){
		return getRect(mrz2ndRow);
	}
	
	/**
	 * @return 식별된 Nationality 을(를) 반환한다.
	 */
	public String getNationality(){
		return getInfoString(nationality);
	}
	
	/**
	 * @return 식별된 Nationality 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getNationalityByte(){
		return getInfo(nationality);
	}
	
	/**
	 * @return 식별된 Passport Checksum 검증 여부를 반환한다.
	 */
	public String getPassportChecksumVerified(){
		return getInfoString(passportChecksumVerified);
	}
	
	/**
	 * @return 식별된 Passport 유효기간  을(를) 반환한다.
	 */
	public String getPassportExpireDate(){
		return getInfoString(passportExpireDate);
	}
	
	/**
	 * @return 식별된 Passport 유효기간  을(를) Byte[[] 로 반환한다.
	 */
	public byte[] getPassportExpireDateByte(){
		return getInfo(passportExpireDate);
	}
	
	/**
	 * @return 식별된 Passport 유효기간 검증 여부를 반환한다.
	 */
	public String getPassportExpireDateVerified(){
		return getInfoString(passportExpireDateVerified);
	}
	
	/**
	 * @return 식별된 Passport Gen 정보를 반환한다.
	 */
	public String getPassportGen(){
		return getInfoString(passportGen);
	}
	
	/**
	 * @return 식별된 Passport Gen 정보를 Byte[] 로 반환한다.
	 */
	public byte[] getPassportGenByte(){
		return getInfo(passportGen);
	}
	
	/**
	 * @return 식별된 로컬시에서 발급한 영문 이름을 반환한다.
	 */
	public String getPassportKrName(){
		return getCheckedName(getInfoString(passportKrName));
	}
	
	/**
	 * @return 식별된 로컬시에서 발급한 영문 이름을 Byte[] 로 반환한다.
	 */
	public byte[] getPassportKrNameByte(){
		return getInfo(passportKrName);
	}
	
	/**
	 * @return 식별된 Passport Number 을(를) 반환한다.
	 */
	public String getPassportNumber(){
		return getInfoString(passportNumber);
	}
	
	/**
	 * @return 식별된 Passport Number 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getPassportNumberByte(){
		return getInfo(passportNumber);
	}
	
	/**
	 * @return 식별된 Passport Number 의 유효한 길이를 반환한다.;
	 */
	public int getPassportNumberLength(Context context){
		// Same 4-bytes-per-character count for the passport number, so 36 bytes give 9. The field
		// may be missing, which gives 0.
		if(passportNumber != null && passportNumber.getInfo() != null) {
			byte[] passNumInfo = passportNumber.getInfo();
			int length = 0;

			if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) 
				passNumInfo = CryptoManager.newInstance(context).decrypt(passNumInfo);					

			if (passNumInfo.length % 4 == 0)
				length = passNumInfo.length / 4;		
			
			return length;
		}else{
			return 0;
		}
	}
	
	/**
	 * @return 식별된 Passport Number 검증여부를 반환한다.
	 */
	public String getPassportNumberVerified(){
		return getInfoString(passportNumberVerified);
	}
	
	/**
	 * @return 식별된 Personal Number 을(를) 반환한다.
	 */
	public String getPassportPersonalNumber(){
		return getInfoString(passportPersonalNumber);
	}
	
	/**
	 * @return 식별된 Personal Number 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getPassportPersonalNumberByte(){
		return getInfo(passportPersonalNumber);
	}
	
	/**
	 * @return 식별된 Personal Number 의 영역을 반환한다.
	 */
	public Rect getPassportPersonalNumberRect(){
		return getRect(passportPersonalNumber);	
	}
	
	/**
	 * @return 식별된 Personal Number 검증여부를 반환한다.
	 */
	public String getPassportPersonalNumberVerifed(){
		return getInfoString(passportPersonalNumberVerified);
	}
	
	/**
	 * @return 식별된 PASSPORT PHOTO 의 Rect 을(를) 반환한다.
	 */
	public Rect getPassportPhotoRect(){
		// Computed once from guideRect and cached, so later changes to guideRect do not affect it.
		// Example: a photo at (120,200,220,330) with the guide at left 100, top 150 becomes
		// (20,50,120,180).
		if (passportPhotoRect == null){
			Rect rect = new Rect(getRect(passportPhoto));
			int left = this.guideRect.left;
			int top = this.guideRect.top;
			
			// 가이드 영역 기준 좌표로 변환
			rect.left -= left;
			rect.top -= top;
			rect.right -= left;
			rect.bottom -= top;
			
			// Only left and top are clamped to 0, so clamping narrows the rect rather than moving
			// it. A photo starting at x 90 gives left -10, which becomes 0.
			if(rect.left < 0)
				rect.left = 0;
			if(rect.top < 0)
				rect.top = 0;
			
			passportPhotoRect = rect;
		}
		
		return passportPhotoRect;
	}
	
	/**
	 * @return 식별된 PASSPORT SEX 을(를) 반환한다.
	 */
	public String getPassportSex(){
		return getInfoString(passportSex);
	}
	
	/**
	 * @return 식별된 PASSPORT SEX 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getPassportSexByte(){
		return getInfo(passportSex);
	}
	
	/**
	 * @return 식별된 PASSPORT Type 을(를) 반환한다.
	 */
	public String getPassportType(){
		return getInfoString(passportType);
	}
	
	/**
	 * @return 식별된 PASSPORT Type 을(를) Byte[] 로 반환한다.
	 */
	public byte[] getPassportTypeByte(){
		return getInfo(passportType);
	}
	
	/**
	 * @return 식별 전체 영역에서 증명사진 영역을 반환한다.
	 */
	public Rect getPhotoRect(){
		// Adds the guide offset, the reverse of getPassportPhotoRect, and recomputes on every
		// call. Example: (20,50,120,180) with the guide at (100,150) gives (120,200,220,330).
		Rect rect = new Rect(getRect(passportPhoto));
		int left = guideRect.left;
		int top = guideRect.top;
		
		rect.left += left;
		rect.top += top;
		rect.right += left;
		rect.bottom += top;
		
		return rect;
	}
	
	/**
	 * @return 전체 화면 영역을 반환한다.
	 */
	public Rect getScreenRect(){
		return screenRect;
	}
	
	/**
	 * @return 식별된 KR PASSPORT Number 을(를) 반환한다.
	 */
	public String getkrPassportNumber(){
		return getInfoString(krPassportNumber);
	}
}
