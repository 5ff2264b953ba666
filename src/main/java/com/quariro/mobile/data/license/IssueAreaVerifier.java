/*
 * Base of a chain of region verifiers, which also supplies the Hangul jamo similarity the
 * subclasses use. Each subclass implements solve, which on success stores its answer in
 * mCorrectionResult. support either returns that field or forwards the input along the links set
 * by setNext, ending in a failure result. Similarity splits each syllable into initial, medial and
 * final jamo. It then scores the share of a candidate's non-empty jamo that match the target at
 * the same position.
 */
package com.quariro.mobile.data.license;

import java.util.ArrayList;

public abstract class IssueAreaVerifier {
    // 초성
    protected static final char[] ChoSung = {0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142,
            0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b,
            0x314c, 0x314d, 0x314e};

    // 중성
    protected static final char[] JungSung = {0x314f, 0x3150, 0x3151, 0x3152,
            0x3153, 0x3154, 0x3155, 0x3156, 0x3157, 0x3158,
            0x3159, 0x315a, 0x315b, 0x315c, 0x315d, 0x315e,
            0x315f, 0x3160, 0x3161, 0x3162, 0x3163};

    // 종성
    protected static final char[] JongSung = {0x0000, 0x3131, 0x3132, 0x3133, 0x3134, 0x3135,
            0x3136, 0x3137, 0x3139, 0x313a, 0x313b, 0x313c,
            0x313d, 0x313e, 0x313f, 0x3140, 0x3141, 0x3142,
            0x3144, 0x3145, 0x3146, 0x3147, 0x3148, 0x314a,
            0x314b, 0x314c, 0x314d, 0x314e};

    /**
     * Written by solve and returned by support. The manager reuses verifier instances, so each
     * success overwrites this field, and the caller receives this same object.
     */
    protected LicenseRegionCorrectionResult mCorrectionResult;

    /**
     * Set by setNext. It is null on the last link, where support returns ERR_CODE_FAIL.
     */
    private IssueAreaVerifier nextVerifier;

    /**
     * arr 의 각 항목과 targetStr 을 자모 단위로 비교해서 가장 유사도가 높은 항목의 배열 위치를 리턴한다. 
     * 만약 비슷한 항목이 복수 개 존재하게 된다면 -1을, 가장 높은 유사도가 50% 미만이면 -2를 리턴한다.
     *
     * @param arr 비교할 지역명 배열
     * @param targetStr 보정 대상 문자열
     * @return targetStr과 가장 유사성이 높은 arr 의 인덱스, 가장 유사한 항목이 복수개 있는 경우는 -1, 50% 미만 유사는 -2
     */
    protected static int getMostSimilarStrOrder(String[] arr, String targetStr) {
        // The target is flattened to three jamo per syllable, six for a two-syllable input.
        // Candidate jamo are looked up in this list by position, so each candidate must not have
        // more syllables than the target.
        char[] correctionArray = targetStr.toCharArray();

        ArrayList<Character> correctionTargetArray = new ArrayList<Character>();

        for (int i = 0; i < correctionArray.length; i++) {
            char jamo[] = separateOneCharToChoJungJong(correctionArray[i]);
            for (int j = 0; j < jamo.length; j++) {
                correctionTargetArray.add(jamo[j]);
            }
        }

        double similarRate = 0.0;
        int mostSimilarStringIndex = 0;
        boolean isEqual = false;
        for (int i = 0; i < arr.length; i++) {
            ArrayList<Character> comp = new ArrayList<Character>();
            char[] indexArray = arr[i].toCharArray();


            for (int s = 0; s < indexArray.length; s++) {
                char compJamo[] = separateOneCharToChoJungJong(indexArray[s]);
                for (int j = 0; j < compJamo.length; j++) {
                    comp.add(compJamo[j]);
                }
            }

            // Only candidate positions that are not 0x0000 are counted. 0x0000 fills non-Hangul
            // slots and syllables with no final consonant, so "서울" (ㅅㅓ, ㅇㅜㄹ) has 5 countable jamo.
            double sameDataCnt = 0;
            double notNullDataCnt = 0;
            double mostSimilarRate = 0.0;
            for (int t = 0; t < comp.size(); t++) {
                if (comp.get(t).charValue() != 0x00) {
                    notNullDataCnt++;
                    if (comp.get(t).charValue() == correctionTargetArray.get(t).charValue()) {
                        sameDataCnt++;
                    }
                }
            }
            if (notNullDataCnt != 0)
                mostSimilarRate = (double) sameDataCnt / (double) notNullDataCnt;

            // A strictly higher rate takes over and clears any earlier tie. A rate within 1e-6 of
            // the current best marks a tie. The best starts at 0.0, so a first candidate scoring 0
            // also sets the tie flag until some candidate scores higher.
            if (mostSimilarRate > similarRate) {
                similarRate = mostSimilarRate;
                mostSimilarStringIndex = i;
                isEqual = false;
            } else if (Math.abs(mostSimilarRate - similarRate) < 0.000001) {
                isEqual = true;
            }
        }

        // The tie check comes before the 0.5 threshold, so when every candidate scores 0 the
        // result is -1, not -2.
        if (isEqual) return -1;
        else if (similarRate < 0.5) return -2;
        else return mostSimilarStringIndex;
    }

    /**
     * arr 의 각 글자와 targetChar 을 자모 단위로 비교해서 가장 유사도가 높은 글자의 배열 위치를 리턴한다. 
     * 가장 유사한 글자가 복수 개 존재하면 -1을 리턴한다.
     *
     * @param arr
     * @param targetChar
     * @return 0부터 시작하는 array의 index
     */
    protected static int getMostSimilarityCharOrder(char[] arr, char targetChar) {
        // Applies the same scoring to single syllables: three jamo per side, compared position by
        // position.
        char correctionArray[] = separateOneCharToChoJungJong(targetChar);

        double similarRate = 0.0;
        int mostSimilarTokenOrder = 0;
        boolean isEqual = false;
        for (int i = 0; i < arr.length; i++) {
            char comp[] = separateOneCharToChoJungJong(arr[i]);
            double sameDataCnt = 0;
            double notNullDataCnt = 0;
            double mostSimilarRate = 0.0;
            for (int s = 0; s < comp.length; s++) {
                if (comp[s] != 0x00) {
                    notNullDataCnt++;
                    if (comp[s] == correctionArray[s]) sameDataCnt++;
                }
            }
            if (notNullDataCnt != 0) mostSimilarRate = (double) sameDataCnt / notNullDataCnt;

            if (mostSimilarRate > similarRate) {
                similarRate = mostSimilarRate;
                mostSimilarTokenOrder = i;
                isEqual = false;
            }

            else if (Math.abs(mostSimilarRate - similarRate) < 0.0001) isEqual = true;
        }

        // No minimum rate applies here, so any unique best index is returned, even one scoring
        // below half.
        if (isEqual) {
            return -1;
        } else return mostSimilarTokenOrder;
    }

    /**
     * 주어진 한 글자를 자모로 분리한다. 한글 음절이 아니면 첫 항목들로 채운다.
     *
     * @param targetChar
     * @return 주어진 1글자에 대한 자모분리 결과
     */
    protected static char[] separateOneCharToChoJungJong(char targetChar) {
        int cho, jung, jong;
        // Only the Hangul syllables block U+AC00–U+D7A3 is split; any other character gives
        // indices 0, 0, 0, whose final entry is 0x0000.
        if ((targetChar < 0xAC00 || targetChar > 0xD7A3)) {
            cho = jung = jong = 0;
        } else {

            // 44032 is 0xAC00. Each initial spans 21×28 = 588 syllables and each medial spans 28.
            // For example, '서' (0xC11C) gives 5404, which yields initial 9 (ㅅ), medial 4 (ㅓ) and
            // final 0 (none).
            int cPart = targetChar - 44032;

            cho = (int) ((cPart - (cPart % 28)) / 28 / 21);

            jung = (int) (((cPart - (cPart % 28)) / 28) % 21);

            jong = (int) (cPart % 28);

        }
        char choSung = ChoSung[cho];
        char jungSung = JungSung[jung];
        char jongSung = JongSung[jong];

        char jamo[] = {choSung, jungSung, jongSung};

        return jamo;
    }

    /**
     * Returns the handler just linked, not this, so calls chain forward: a.setNext(b).setNext(c)
     * links a→b→c.
     */
    public IssueAreaVerifier setNext(IssueAreaVerifier handler) {
        this.nextVerifier = handler;
        return this.nextVerifier;
    }

    protected abstract boolean solve(String targetStr);

    // 스스로 처리하지 못하면 다음 검증기에 넘기고, 더 이상 없으면 실패 결과를 리턴한다.
    public final LicenseRegionCorrectionResult support(String correctionTarget) {
        // A true from solve ends the chain even when the stored result carries an error code such
        // as a tie. Only false passes the input on.
        if (solve(correctionTarget)) {
            return mCorrectionResult;
        }
        return (nextVerifier != null) ? nextVerifier.support(correctionTarget) : new LicenseRegionCorrectionResult("", LicenseConstants.CorrectionErr.ERR_CODE_FAIL);
    }
}
