/*
 * Value object carrying a corrected region name, an error code and the input it came from.
 * Verifiers fill in the first two, and the manager adds the origin afterwards.
 */
package com.quariro.mobile.data.license;

public class LicenseRegionCorrectionResult {
    private String correctedRegion;

    // 보정이 실패했거나 오류가 발생한 경우 어떤 이유로 실패했는지 사유를 전달하기 위해 CorrectionErr를 사용한다.
    private LicenseConstants.CorrectionErr errCode;

    // 원본 지역명도 전달한다.
    private String originRegion;

    /**
     * Leaves originRegion null until setOriginRegion is called.
     */
    public LicenseRegionCorrectionResult(String string, LicenseConstants.CorrectionErr err) {
        correctedRegion = string;
        errCode = err;
    }

    /**
     * Used for the manager's early validation errors, where the origin is known and the corrected
     * region is empty.
     */
    public LicenseRegionCorrectionResult(String origin, String string, LicenseConstants.CorrectionErr err) {
        originRegion = origin;
        correctedRegion = string;
        errCode = err;
    }

    public String getCorrectedRegion() {
        return correctedRegion;
    }

    public LicenseConstants.CorrectionErr getCorrectionErr() {
        return errCode;
    }

    public String getOriginRegion() { return originRegion; }

    public void setCorrectedRegion(String correctedRegion) {
        this.correctedRegion = correctedRegion;
    }

    public void setErrCode(LicenseConstants.CorrectionErr errCode) {
        this.errCode = errCode;
    }

    public void setOriginRegion(String originRegion) { this.originRegion = originRegion; }
}
