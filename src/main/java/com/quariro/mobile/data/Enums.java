/*
 * Holds the masking kinds as nested enums; ResultImageInterface.getMaskingRects maps each
 * MLMaskingOption to a field rect of the recognised document.
 */
package com.quariro.mobile.data;

/**
 * Masking kinds a MaskingOption carries.
 */
public class Enums {

    /** Fields of an ID card or passport that a result image can have blacked out. */
    public enum MLMaskingOption {
        MLMO_SURNAME, MLMO_GIVENNAME, MLMO_KRNAME, MLMO_RRN, MLMO_PHOTO, MLMO_ISSUEDATE,
        MLMO_EXPIREDATE, MLMO_PASSPORTNUM, MLMO_BIRTHDATE, MLMO_MRZ1, MLMO_MRZ2
    }

    /** Masking kinds of the form reader; none is used by this app. */
    public enum MFMOMaskingOption {
    }
}
