/*
 * Resolves the input from its first syllable. Seven regions are identified by that syllable alone
 * through a direct lookup. For the four first syllables shared by several regions, the candidate
 * names are narrowed by that syllable, and the one whose second syllable is closest in jamo to the
 * input's second syllable wins. solve tries the direct lookup before the similarity step, and
 * returns false only when the first syllable is in neither table, letting the chain pass the input
 * on. Both steps read charAt(0) and charAt(1), so they rely on the manager having checked that the
 * length is 2.
 */
package com.quariro.mobile.data.license;

import java.util.HashMap;

/*      
 *** 특이 사항 ***
 1) reason
  - 전국 16개 지역 중 아래 조건에 해당하는 7개 지역은 첫 자만 가지고 지역 탐색이 가능하다.
   ->   '서','부','강','제','인', '광', '울' 첫 단어가 위 중 하나인 경우
 2) prototype
  -  맵핑된 값을 이용해서 받은 지역명으로 탐색하고 값이 없을 경우 '충', '경', '전', '대'가 첫 단어일 경우의 지역명을 배열로 초기화해서 전달하고
     두번째 글자와의 유사도를 판단해서 가장 유사한 지역명을 리턴한다.
 */
public class InitialCharacterIssueAreaVerifier extends IssueAreaVerifier{
    private static final String[] initials = {"서", "부", "강", "제", "인", "광", "울"};
    private static final String[] fullNamesByInitial = {"서울", "부산", "강원", "제주", "인천", "광주", "울산"};
    private static final String[] multiInitials = {"충", "전", "경", "대"};
    private static final String[] chungcheongNames = {"충북", "충남"};
    private static final String[] jeollaNames = {"전북", "전남"};
    private static final String[] gyeongsangNames = {"경기", "경북", "경남"};
    private static final String[] daeguDaejeonNames = {"대구", "대전"};

    /**
     * Rebuilt on every call and cleared right after its single lookup, so it holds nothing between
     * calls; the candidate map below works the same way.
     */
    private HashMap<String, String> initialToFullName = null;
    private HashMap<String, String[]> prefixToCandidates = null;


    private boolean matchByInitial(final String correctionTarget) {
        initialToFullName = new HashMap<>();

        // 전국 16개 지역 중 첫 글자만으로 판별이 가능한 7개 지역을 2글자 형태인 Full name을 담은 배열과 함께 매핑시킨다.
        for (int i = 0; i < initials.length; i++) {
            initialToFullName.put(initials[i], fullNamesByInitial[i]);
        }

        String fullName = initialToFullName.get(String.valueOf(correctionTarget.charAt(0)));
        initialToFullName.clear();
        if (fullName != null) {
            mCorrectionResult = new LicenseRegionCorrectionResult(fullName, LicenseConstants.CorrectionErr.ERR_CODE_SUCCESS);
            return true;
        }

        return false;
    }

    private boolean matchBySecondChar(final String correctionTarget) {
        prefixToCandidates = new HashMap<String, String[]>();
        prefixToCandidates.put(multiInitials[0], chungcheongNames);
        prefixToCandidates.put(multiInitials[1], jeollaNames);
        prefixToCandidates.put(multiInitials[2], gyeongsangNames);
        prefixToCandidates.put(multiInitials[3], daeguDaejeonNames);

        // For example, "충낭" selects 충북 and 충남, and then '낭' is compared with their second
        // syllables '북' and '남'.
        final String[] candidates = prefixToCandidates.get(String.valueOf(correctionTarget.charAt(0)));
        prefixToCandidates.clear();
        if (candidates == null) return false;

        final int arrLen = candidates.length;
        char chars[] = new char[arrLen];
        for (int i = 0; i < candidates.length; i++) chars[i] = candidates[i].charAt(1);

        // For '낭' (ㄴㅏㅇ), '북' scores 0, which counts as a tie with the starting best of 0.0. Then
        // '남' matches ㄴ and ㅏ, 2 of 3, and clears the tie, so index 1 gives 충남.
        final int mostSimilarityCharIndex = getMostSimilarityCharOrder(chars, correctionTarget.charAt(1));
        if (mostSimilarityCharIndex >= 0 && mostSimilarityCharIndex <= arrLen) {
            mCorrectionResult = new LicenseRegionCorrectionResult(candidates[mostSimilarityCharIndex], LicenseConstants.CorrectionErr.ERR_CODE_SUCCESS);
            return true;
        }

        else if (mostSimilarityCharIndex < 0) {
            // A tie still returns true with an error code, which ends the chain, so the later
            // verifiers never see this input.
            mCorrectionResult = new LicenseRegionCorrectionResult("", LicenseConstants.CorrectionErr.ERR_CODE_EQUAL_SIMILARITY);
            return true;
        }

        return false;
    }

    @Override
    protected boolean solve(String correctionTarget) {
        return (matchByInitial(correctionTarget)) || (matchBySecondChar(correctionTarget));
    }
}
