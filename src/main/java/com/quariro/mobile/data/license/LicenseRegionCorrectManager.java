/*
 * Validates a region string and runs it through the verifier chain: exact match, first-syllable
 * rules, last-syllable rules, then whole-string similarity. The four verifiers are fields reused
 * across calls, and their links are set again on every call before the chain runs.
 */
package com.quariro.mobile.data.license;

import java.util.regex.Pattern;

public class LicenseRegionCorrectManager {

    private IssueAreaVerifier sameIssueVerifier = new SameIssueAreaVerifier();
    private IssueAreaVerifier initialCharacterVerifier = new InitialCharacterIssueAreaVerifier();
    private IssueAreaVerifier lastCharacterVerifier = new LastCharacterIssueAreaVerifier();
    private IssueAreaVerifier fullStringVerifier = new FullStringIssueAreaVerifier();

    public LicenseRegionCorrectManager () {}

    public static boolean isHangulOK( String text )
    {
        // Accepts 1 to text.length() characters from U+00C0–U+00FF or the Hangul syllables block,
        // so the whole string must consist of them. Here the length is already known to be 2.
        return Pattern.compile("[\\u00C0-\\u00FF\\uAC00-\\uD7A3]{1," + text.length() + "}").matcher(text).matches();
    }

    public LicenseRegionCorrectionResult correctLicenseRegion(String targetStr) {
        if (targetStr == null) {
            return new LicenseRegionCorrectionResult(targetStr, "", LicenseConstants.CorrectionErr.ERR_CODE_NULL);
        }

        // The verifiers read charAt(0) and charAt(1) without checks, so these guards must run
        // before the chain.
        if (targetStr.length() != 2) {
            return new LicenseRegionCorrectionResult(targetStr, "", LicenseConstants.CorrectionErr.ERR_CODE_INVALID_LENGTH);
        }

        // 가능한 지역명 후보를 검증해주는 인터페이스로 문자열의 length는 이미 검증했기 때문에 가능하면 아래와 같은 방식으로 쌓은 객체 체인을 통해 목표 문자열을 전달한다.
        // 지역이름 보정 형태, 순서 등은 설명과 함께 각각의 클래스에 명시되어 있으니 참고 바랍니다.
        if ( !isHangulOK( targetStr ) ) {
            return new LicenseRegionCorrectionResult(targetStr, "", LicenseConstants.CorrectionErr.ERR_CODE_INVALID_FORMAT);
        }

        sameIssueVerifier.setNext(initialCharacterVerifier)
                .setNext(lastCharacterVerifier)
                .setNext(fullStringVerifier);

        // final 메서드인 support가 호출에 성공하면 정상적인 2글자 형태의 시,도 명이 LicenseRegionCorrectionResult에 담겨서 리턴된다. 실패하면 빈 문자열이 리턴된다.
        LicenseRegionCorrectionResult mResult = sameIssueVerifier.support(targetStr);
        // Results built by the verifiers use the two-argument constructor and carry no origin, so
        // it is filled in here on the object the verifier still holds.
        mResult.setOriginRegion(targetStr);

        return mResult;

    }
}
