/*
 * Resolves the input from its second syllable, mirroring the first-syllable verifier. Six regions
 * are identified by the last syllable alone. For the four last syllables shared by several
 * regions, the candidates are compared with the input's first syllable by jamo similarity. solve
 * tries the direct lookup before the similarity step, and returns false only when the second
 * syllable is in neither table, which hands the input to the full-string verifier. It runs after
 * the first-syllable verifier, so it only sees inputs whose first syllable that verifier did not
 * recognise.
 */
package com.quariro.mobile.data.license;

import java.util.HashMap;

/*      
 *** 특이 사항 ***
 1) reason
  - 전국 16개 지역 중 아래 조건에 해당하는 6개 지역은  맨 뒷글자만 가지고 지역 탐색이 가능하다.
   -> '울', '기', '원', '구', '천', '전' 중 하나인 경우 -> 완전일치가 아닌 유사도로 처리해야 하는 경우 첫 글자와 지역이름이 매칭이 된다.
 2) prototype
  - 맵핑된 값을 이용해서 받은 지역명으로 탐색하고 값이 없을 경우 '산', '남', '북', '주' 가 맨 뒷글자일 경우의 지역명을 배열로 초기화해서 전달하고
    첫번째 글자와의 유사도를 판단해서 가장 유사한 지역명을 리턴한다.
 */
public class LastCharacterIssueAreaVerifier extends IssueAreaVerifier {

    private static final String[] lastChars = {"울", "기", "원", "구", "천", "전"};
    private static final String[] fullNamesByLastChar = {"서울", "경기", "강원", "대구", "인천", "대전"};
    private static final String[] multiLastChars = {"산", "남", "북", "주"};
    private static final String[] busanUlsanNames = {"부산", "울산"};
    private static final String[] namNames = {"충남", "전남", "경남"};
    private static final String[] bukNames = {"충북", "전북", "경북"};
    private static final String[] jejuGwangjuNames = {"제주", "광주"};


    /**
     * Rebuilt on each call and cleared after one lookup, like the candidate map below.
     */
    private HashMap<String, String> lastCharToFullName = null;
    private HashMap<String, String[]> lastPrefixToCandidates = null;

    private boolean matchByLastChar(final String correctionTarget) {
        lastCharToFullName = new HashMap<>();
        // 전국 16개 지역 중 뒷글자만으로 판별이 가능한 6개 지역을 2글자 형태인 Full name을 담은 배열과 함께 매핑시킨다.
        for (int i = 0; i < lastChars.length; i++) lastCharToFullName.put(lastChars[i], fullNamesByLastChar[i]);

        // 두번째 글자가 lastChars에 포함되면 그 값이 반환되고 그 지역명을 corrector result에 전달시킨다.
        String fullName = lastCharToFullName.get(String.valueOf(correctionTarget.charAt(1)));
        lastCharToFullName.clear();

        if (fullName != null) {
            mCorrectionResult = new LicenseRegionCorrectionResult(fullName, LicenseConstants.CorrectionErr.ERR_CODE_SUCCESS);
            return true;
        }

        return false;
    }

    private boolean matchByFirstChar(final String correctionTarget) {
        lastPrefixToCandidates = new HashMap<String, String[]>();

        lastPrefixToCandidates.put(multiLastChars[0], busanUlsanNames);
        lastPrefixToCandidates.put(multiLastChars[1], namNames);
        lastPrefixToCandidates.put(multiLastChars[2], bukNames);
        lastPrefixToCandidates.put(multiLastChars[3], jejuGwangjuNames);

        // For example, "정남" selects 충남, 전남 and 경남, and then '정' is compared with '충', '전' and '경'.
        final String[] candidates = lastPrefixToCandidates.get(String.valueOf(correctionTarget.charAt(1)));

        lastPrefixToCandidates.clear();

        if (candidates == null) return false;

        final int arrLen = candidates.length;

        char chars[] = new char[arrLen];

        for (int i = 0; i < candidates.length; i++)
            chars[i] = candidates[i].charAt(0);

        // For '정' (ㅈㅓㅇ), '충' matches only ㅇ (1 of 3), '전' matches ㅈ and ㅓ (2 of 3), and '경'
        // matches only ㅇ (1 of 3). The unique best is index 1, so the result is 전남.
        final int mostSimilarityCharIndex = getMostSimilarityCharOrder(chars, correctionTarget.charAt(0));
        if (mostSimilarityCharIndex >= 0 && mostSimilarityCharIndex <= arrLen) {
            mCorrectionResult = new LicenseRegionCorrectionResult(candidates[mostSimilarityCharIndex], LicenseConstants.CorrectionErr.ERR_CODE_SUCCESS);
            return true;
        }

        // 가장 유사한 후보가 복수 개
        else if (mostSimilarityCharIndex < 0) {
            // Returning true with the tie code stops the chain, so the full-string verifier is not
            // tried.
            mCorrectionResult = new LicenseRegionCorrectionResult("", LicenseConstants.CorrectionErr.ERR_CODE_EQUAL_SIMILARITY);
            return true;
        }

        return false;
    }

    @Override
    protected boolean solve(String correctionTarget) {
        // For example, "언천" passes through the first-syllable verifier unmatched, and then '천'
        // maps straight to 인천 here.
        return (matchByLastChar(correctionTarget)) || (matchByFirstChar(correctionTarget));
    }
}
