/*
 * Last link of the correction chain: it scores the two-letter input against all sixteen region
 * names by jamo similarity and accepts the closest one. A tie at the top score or a best score
 * under half is recorded as an error result instead. Every one of these outcomes returns true, so
 * the chain always ends here.
 */
package com.quariro.mobile.data.license;

/*    

 *** 특이 사항 ***
 - reason: 2글자가 어떤 시,도에도 매칭되는 케이스가 없고, 문자열 유사도가 이상한 케이스가 아닐 경우
 - prototype : 모든 지역정보를 포함하고 있는 문자열 배열과 주어진 지역명과의 유사도 연산을 통해 가장 유사한 지역정보를 반환한다.
 */
public class FullStringIssueAreaVerifier extends IssueAreaVerifier {
    private static final String[] fullRegionNames = {"서울", "부산", "경기", "강원", "충북", "충남", "전북", "전남", "경북", "경남", "제주", "대구", "인천", "광주", "대전", "울산"};

    @Override
    protected boolean solve(String correctionTarget) {
        String[] tokens = fullRegionNames;
        // Returns a candidate index, -1 for a tie, or -2 when the best rate is under 0.5. For
        // example, "서운" against "서울" matches 4 of 5 countable jamo, a rate of 0.8.
        int mostSimilarityStrIndex = getMostSimilarStrOrder(tokens, correctionTarget);

        if (mostSimilarityStrIndex >= 0 && mostSimilarityStrIndex <= tokens.length) {
            // 모든 지역 정보를 포함하고 있는 문자열 배열을 사용해서 유사도 연산을 했을 때도 유사도가 가장 비슷한 지역을 보정 결과로 리턴한다.
            mCorrectionResult = new LicenseRegionCorrectionResult(tokens[mostSimilarityStrIndex], LicenseConstants.CorrectionErr.ERR_CODE_SUCCESS);
            return true;

        } else if (mostSimilarityStrIndex == -1) {
            // 가장 유사한 후보가 복수 개
            mCorrectionResult = new LicenseRegionCorrectionResult("", LicenseConstants.CorrectionErr.ERR_CODE_EQUAL_SIMILARITY);
            return true;

        } else if (mostSimilarityStrIndex == -2) {
            // 50% 미만 유사
            mCorrectionResult = new LicenseRegionCorrectionResult("", LicenseConstants.CorrectionErr.ERR_CODE_UNDER_FIFTY_SIMILARITY);
            return true;
        }

        return false;
    }
}
