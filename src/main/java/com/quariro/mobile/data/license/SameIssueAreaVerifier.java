/*
 * First link of the chain: it accepts the input only when it equals one of the sixteen region
 * names exactly, storing that name as the correction. Otherwise it returns false so the
 * similarity-based verifiers can try.
 */
package com.quariro.mobile.data.license;

/*      
 *** 특이 사항 ***
 - 입력된 2글자가 전국 16개 시,도 명 중 하나와 정확히 일치하는지 검사한다.
 */
public class SameIssueAreaVerifier extends IssueAreaVerifier {
    private static final String[] fullRegionNames = {"서울", "부산", "경기", "강원", "충북", "충남", "전북", "전남", "경북", "경남","제주", "대구", "인천", "광주", "대전", "울산"};

    @Override
    protected boolean solve(String correctionTarget) {
        for (String fullName: fullRegionNames) {
            //유일한 검사 항목입니다. 딱 맞아떨어지는 문자열이 있을 경우 mCorrectionResult를 설정해주고 true 값을 리턴합니다.
            if (correctionTarget.equals(fullName)) {
                mCorrectionResult = new LicenseRegionCorrectionResult(fullName, LicenseConstants.CorrectionErr.ERR_CODE_SUCCESS);
                return true;
            }
        }

        return false;
    }
}
