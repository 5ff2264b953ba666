/*
 * Wraps a TFieldInfo key/value store so that form values can be written and read under fixed
 * string ids. Setter holds the store and stamps today's year, month and day into it as soon as it
 * is built. Its methods each write one or more keys, reshaping some inputs along the way: a birth
 * date is split into parts, null address parts become "", and yes/no choices become "true" flags.
 * Getter reads values by T_FIELD_OUT ids, and its setOutTFieldIdList writes null under every
 * output id. Many ids are the same string on both sides, so a Setter and a Getter over one store
 * see each other's values for those ids. For the same reason, calling setOutTFieldIdList after the
 * setters overwrites the values they wrote.
 */
package com.lanvonor.ods.vo.tfield.helper;

import android.text.TextUtils;

import com.selberia.paperless.ods.data.TFieldInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * TField helper class. Help user put and get TField value.
 * </pre>
 */
public class TFieldBaseHelper {
    /**
     * Tfield helper.
     * Communication between tfield model and contents directly.
     */
    public static class Setter {

        /**
         * Every setter writes into this store. The constructor already writes the four T_TODAY_
         * keys into it, so building a Setter changes the passed TFieldInfo even if no setter is
         * called. A null argument fails right there with a NullPointerException.
         */
        protected TFieldInfo tFieldInfo;

        /**
         * Ids of the keys the Setter writes. Flag-style keys (CORP, MAJOR_FRC, RPRVSEX) receive
         * the text "true" or "false" from String.valueOf. The other keys carry the caller's text
         * as given.
         */
        public static class T_FIELD_IN {
            // CAT item's type
            public static final String T_CAT_ITEM = "T_CAT_ITEM";
            // Major FRC?
            public static final String T_MAJOR_FRC_Y = "T_MAJOR_FRC_Y";
            // not a Major FRC.
            public static final String T_MAJOR_FRC_N = "T_MAJOR_FRC_N";
            // Bluetooth usage item's type
            public static final String T_BLUETOOTH_ITEM = "T_BLUETOOTH_ITEM";
            // Handle Card Item
            public static final String T_HANDLE_ITEM = "T_HANDLE_ITEM";
            // KIOSK
            public static final String T_KIOSK_ITEM = "T_KIOSK_ITEM";
            // Is corporation owner?
            public static final String T_CORP_Y = "T_CORP_Y";
            // not a corporation owner.
            public static final String T_CORP_N = "T_CORP_N";
            // sign board kr
            public static final String T_SIGNBOARD_NM_KR = "T_SIGNBOARD_NM_KR";
            // sign board eng
            public static final String T_SIGNBOARD_NM_ENG = "T_SIGNBOARD_NM_ENG";
            // representative's name
            public static final String T_RPRVNM = "T_RPRVNM";
            // representative's mobile phone number.
            public static final String T_RPRVMPNO = "T_RPRVMPNO";
            // Sex - male
            public static final String T_RPRVSEX_MALE = "T_RPRVSEX_MALE";
            // Sex - female
            public static final String T_RPRVSEX_FEMALE = "T_RPRVSEX_FEMALE";
            // representative's birth (8 figures). ex> 19700131
            public static final String T_RPRVBIRTH_8 = "T_RPRVBIRTH_8";
            // representative's birth (6 figures). ex> 700131
            public static final String T_RPRVBIRTH_6 = "T_RPRVBIRTH_6";
            // representative's birth year (4 figures). ex> 1970
            public static final String T_RPRVBIRTH_4Y = "T_RPRVBIRTH_4Y";
            // representative's birth month (2 figures). ex> 01
            public static final String T_RPRVBIRTH_2M = "T_RPRVBIRTH_2M";
            // representative's birth day (2 figures). ex> 31
            public static final String T_RPRVBIRTH_2D = "T_RPRVBIRTH_2D";
            // representative's email's prefix part.
            public static final String T_RPRV_EMAIL_PREFIX = "T_RPRV_EMAIL_PREFIX";
            // representative's email's suffix part.
            public static final String T_RPRV_EMAIL_SUFFIX = "T_RPRV_EMAIL_SUFFIX";
            // ID Authentication Methods
            public static final String T_ID_AUTH_TYPE = "T_ID_AUTH_TYPE";
            // Major job type.
            public static final String T_BNTPNM = "T_BNTPNM";
            // sub job type.
            public static final String T_BSTSNM = "T_BSTSNM";
            // FRC tel no.
            public static final String T_FRC_TEL_NO = "T_FRC_TEL_NO";
            // registration certificate number
            public static final String T_CRPRREGNO = "T_CRPRREGNO";
            // store name.
            public static final String T_BSNSNM = "T_BSNSNM";
            // agent code.
            public static final String T_AGENT_CODE = "T_AGENT_CODE";
            // agent name.
            public static final String T_AGENT_NM = "T_AGENT_NM";
            // agent representative's name.
            public static final String T_AGENT_RPRV_NM = "T_AGENT_RPRV_NM";
            // agent address.
            public static final String T_AGENT_ADDR = "T_AGENT_ADDR";
            // agent's eprno.
            public static final String T_AGENT_EPRNO = "T_AGENT_EPRNO";
            // agent tel no.
            public static final String T_AGENT_TEL_NO = "T_AGENT_TEL_NO";
            // seller code.
            public static final String T_SELLER_CODE = "T_SELLER_CODE";
            // seller name.
            public static final String T_SELLER_NM = "T_SELLER_NM";
            // seller tel no.
            public static final String T_SELLER_TEL_NO = "T_SELLER_TEL_NO";
            // eprno.
            public static final String T_EPRNO = "T_EPRNO";
            // postal code (FRC address)
            public static final String T_FRCADDR_ZIP = "T_FRCADDR_ZIP";
            // Home telephone number
            public static final String T_ONHM_TEL_NO = "T_ONHM_TEL_NO";
            // Home address - postal code.
            public static final String T_ONHM_ADDR_ZIP = "T_ONHM_ADDR_ZIP";
            // Home address - basic address.
            public static final String T_ONHM_ADDR_BASE = "T_ONHM_ADDR_BASE";
            // Home address - Detail address
            public static final String T_ONHM_ADDR_DETAIL = "T_ONHM_ADDR_DETAIL";
            // FRC address - Basic address.
            public static final String T_FRCADDR_BASE = "T_FRCADDR_BASE";
            // FRC address - Detail address.
            public static final String T_FRCADDR_DETAIL = "T_FRCADDR_DETAIL";
            // Head office address - postal code.
            public static final String T_HEADADDR_ZIP = "T_HEADADDR_ZIP";
            // Head office address - Basic address.
            public static final String T_HEADADDR_BASE = "T_HEADADDR_BASE";
            // Head office address - Detail address.
            public static final String T_HEADADDR_DETAIL = "T_HEADADDR_DETAIL";
            // Installation address - postal code
            public static final String T_INSTALLADDR_ZIP = "T_INSTALLADDR_ZIP";
            // Installation address - Basic address
            public static final String T_INSTALLADDR_BASE = "T_INSTALLADDR_BASE";
            // Installation address - Detail address
            public static final String T_INSTALLADDR_DETAIL = "T_INSTALLADDR_DETAIL";
            /**
             * Business Manager Signature Information, schema; PNG format image source to Base 64 conversion.
             */
            public static final String T_BSMG_SIGN = "T_BSMG_SIGN";
            /**
             * Business Manager Seal Information, schema; PNG format image source to Base 64 conversion.
             */
            public static final String T_BSMG_SEAL = "T_BSMG_SEAL";
            /**
             * Business Manager Name.
             */
            public static final String T_BSMG_NM = "T_BSMG_NM";
            /**
             * Agent Seal Information, schema; PNG format image source to Base 64 conversion.
             */
            public static final String T_AGENT_SEAL = "T_AGENT_SEAL";

            // Overseas Card Services
            public static final String T_OVERSEAS_CARD_VISA = "T_OVERSEAS_CARD_VISA";
            public static final String T_OVERSEAS_CARD_MASTER = "T_OVERSEAS_CARD_MASTER";
            public static final String T_OVERSEAS_CARD_UNION = "T_OVERSEAS_CARD_UNION";
            public static final String T_OVERSEAS_CARD_JCB = "T_OVERSEAS_CARD_JCB";
            public static final String T_OVERSEAS_CARD_AMEX = "T_OVERSEAS_CARD_AMEX";

            // list - name of overseas card serv.
            public static final String T_OVERSEAS_CARD_LIST_VISA = "T_OVERSEAS_CARD_LIST_VISA";
            public static final String T_OVERSEAS_CARD_LIST_MASTER = "T_OVERSEAS_CARD_LIST_MASTER";
            public static final String T_OVERSEAS_CARD_LIST_JCB = "T_OVERSEAS_CARD_LIST_JCB";
            public static final String T_OVERSEAS_CARD_LIST_AMEX = "T_OVERSEAS_CARD_LIST_AMEX";
            public static final String T_OVERSEAS_CARD_LIST_UNION = "T_OVERSEAS_CARD_LIST_UNION";

            // sub business settlement check box.
            public static final String T_CO_SALE_ITEM = "T_CO_SALE_ITEM";
            public static final String T_NEWPAY_ITEM = "T_NEWPAY_ITEM";
            // VAN
            public static final String T_VAN_CODE = "T_VAN_CODE";
            // settlement FRC tel No.
            public static final String T_CO_FRC_TEL_NO = "T_CO_FRC_TEL_NO";
            // Bank name.
            public static final String T_CO_BANK_NAME = "T_CO_BANK_NAME";
            // Account owner (depositor)
            public static final String T_CO_ACCOUNT_OWNER = "T_CO_ACCOUNT_OWNER";

            // Account No.
            public static final String T_CO_BANK_ACCOUNT = "T_CO_BANK_ACCOUNT";

            // Odds and ends - today's year (4 figures). ex> 2011
            public static final String T_TODAY_4Y = "T_TODAY_4Y";
            // Odds and ends - today's year (2 figures). ex> 11
            public static final String T_TODAY_2Y = "T_TODAY_2Y";
            // Odds and ends - today's month (2 figures). ex> 10
            public static final String T_TODAY_2M = "T_TODAY_2M";
            // Odds and ends - today's day (2 figures). ex> 02
            public static final String T_TODAY_2D = "T_TODAY_2D";
        }

        /**
         * Stamps today's date into four keys before any setter runs. The date comes from a
         * Calendar in the device's default time zone and locale. All four parts are read from the
         * same Calendar instance, so they describe one moment, even around midnight.
         */
        public Setter(TFieldInfo aTFieldInfo) {
            tFieldInfo = aTFieldInfo;
            Calendar calendar = Calendar.getInstance();
            // The full year as decimal text, for example 2011 gives "2011".
            String today = String.valueOf(calendar.get(Calendar.YEAR));
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_TODAY_4Y, today);
            // Takes the last two digits by slicing the year text: "2011".substring(2, 4) is "11".
            // A year text shorter than four characters would make this throw
            // StringIndexOutOfBoundsException out of the constructor.
            today = String.valueOf(calendar.get(Calendar.YEAR)).substring(2, 4);
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_TODAY_2Y, today);
            // Calendar.MONTH counts from 0, so one is added: October is 9, and 9 + 1 gives "10".
            today = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            // Zero-pads single-digit months to two characters. January is 0, and 0 + 1 = 1 is
            // below 10, so "1" becomes "01".
            if ((calendar.get(Calendar.MONTH) + 1) < 10) {
                today = "0" + today;
            }
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_TODAY_2M, today);
            // Calendar.DATE is the day of the month, running from 1 to 31 and not zero-based, so
            // it is used without adjustment.
            today = String.valueOf(calendar.get(Calendar.DATE));
            // Same two-character padding as the month: day 2 becomes "02", and day 31 stays "31".
            if (calendar.get(Calendar.DATE) < 10) {
                today = "0" + today;
            }
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_TODAY_2D, today);
        }

        /**
         * The value is passed straight to putTFieldValue. Unlike setFrcAddr and the other address
         * setters, a null argument is not replaced with an empty string here.
         */
        public void setAgentAddr(String aAgentAddr) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_AGENT_ADDR, aAgentAddr);
        }

        public void setAgentCode(String aAgentCode) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_AGENT_CODE, aAgentCode);
        }

        /**
         * Splits a birth date in yyyyMMdd form into the four other birth keys. An empty or null
         * input writes "" under all five keys, so parts from an earlier call do not linger.
         */
        public void setBirth(String aBirth_8) {
            if (TextUtils.isEmpty(aBirth_8)) {
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVBIRTH_8, "");
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVBIRTH_6, "");
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVBIRTH_4Y, "");
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVBIRTH_2M, "");
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVBIRTH_2D, "");
            } else {
                // The full input is stored first, so it is kept even when the slicing below fails.
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVBIRTH_8, aBirth_8);
                // Slicing is positional, and digits are not checked. For example, "19700131" gives
                // 6 = "700131", 4Y = "1970", 2M = "01" and 2D = "31". Characters after the eighth
                // are ignored by the parts but kept whole in the 8 key.
                try {
                    // A string shorter than eight characters throws here, at the first substring.
                    // The empty catch then swallows the exception, so none of the four part keys
                    // is written and each keeps its previous value.
                    tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVBIRTH_6, aBirth_8.substring(2, 8));
                    tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVBIRTH_4Y, aBirth_8.substring(0, 4));
                    tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVBIRTH_2M, aBirth_8.substring(4, 6));
                    tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVBIRTH_2D, aBirth_8.substring(6, 8));
                } catch (IndexOutOfBoundsException anExp) {
                }
            }
        }

        public void setBntpNm(String aBntpNm) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_BNTPNM, aBntpNm);
        }

        /**
         * Set Business Manager Seal Information.
         *
         * @param aBSMgSeal
         *            schema; PNG format image source to Base 64 conversion
         */
        public void setBsMgSeal(String aBSMgSeal) {
            // The Base64 text is stored exactly as received; nothing here decodes it or checks its
            // format.
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_BSMG_SEAL, aBSMgSeal);
        }

        /**
         * Set Business Manager Signature Information.
         *
         * @param aBSMgSign
         *            schema; PNG format image source to Base 64 conversion
         */
        public void setBsMgSign(String aBSMgSign) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_BSMG_SIGN, aBSMgSign);
        }

        /**
         * Business Manager Name setter.
         */
        public void setBsmgNm(String aBizMngNm) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_BSMG_NM, aBizMngNm);
        }

        public void setBsnsNm(String aBsnsNm) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_BSNSNM, aBsnsNm);
        }

        public void setBstsNm(String aBstsNm) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_BSTSNM, aBstsNm);
        }

        /**
         * Checks either the corporation owner box or the non-corporation box.
         *
         * @param aFlag
         *            Is corporation?
         */
        public void setCorpYN(boolean aFlag) {
            // Only one of the two keys is written, and always with "true"; the key not chosen is
            // left as it was. A Setter reused with the opposite flag therefore ends with "true"
            // under both keys unless the store is reset.
            if (aFlag) {
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_CORP_Y, String.valueOf(true));
            } else {
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_CORP_N, String.valueOf(true));
            }
        }

        public void setCrprRegNo(String aCrprRegNo) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_CRPRREGNO, aCrprRegNo);
        }

        /**
         * Copies each non-null map entry into the store, using the map key as the raw T-field id,
         * so these keys need not come from T_FIELD_IN. An entry with a null value is skipped and
         * leaves any earlier value in place. A null map throws NullPointerException at keySet().
         */
        public void setDvcModels(Map<String, String> aDvcModelInfos) {
            Iterator<String> iDvcModelInfos = aDvcModelInfos.keySet().iterator();
            String key = null;
            String value = null;
            while (iDvcModelInfos.hasNext()) {
                key = iDvcModelInfos.next();
                value = aDvcModelInfos.get(key);
                if (value != null) {
                    tFieldInfo.putTFieldValue(key, value);
                }
            }
        }

        public void setAgentEprNo(String aAgentEnpNo) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_AGENT_EPRNO, aAgentEnpNo);
        }

        public void setAgentNm(String aAgentNm) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_AGENT_NM, aAgentNm);
        }

        public void setAgentRprvNm(String aAgentRprvNm) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_AGENT_RPRV_NM, aAgentRprvNm);
        }

        /**
         * Set Agent Seal Information.
         *
         * @param aANSealInfo
         *            schema; PNG format image source to Base 64 conversion
         */
        public void setAgentSeal(String aANSealInfo) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_AGENT_SEAL, aANSealInfo);
        }

        public void setAgentTel(String aAgentTelNo) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_AGENT_TEL_NO, aAgentTelNo);
        }

        /**
         * T_EPRNO is the same string in T_FIELD_IN and T_FIELD_OUT. A value set here is therefore
         * replaced with null if Getter.setOutTFieldIdList runs on the same store afterwards.
         */
        public void setEprNo(String aEpsNo) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_EPRNO, aEpsNo);
        }

        /**
         * Turns each null part into "" before writing, so all three FRC address keys are always
         * written together and never receive null. A partial address such as a zip code alone
         * still sets the base and detail keys to "".
         */
        public void setFrcAddr(String aFrcZip, String aFrcBase, String aFrcDetail) {
            if (aFrcZip == null) {
                aFrcZip = "";
            }
            if (aFrcBase == null) {
                aFrcBase = "";
            }
            if (aFrcDetail == null) {
                aFrcDetail = "";
            }
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_FRCADDR_ZIP, aFrcZip);
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_FRCADDR_BASE, aFrcBase);
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_FRCADDR_DETAIL, aFrcDetail);
        }

        /**
         * Passed through without null handling, like the other single-value setters.
         */
        public void setFrcTelNo(String aTelNo) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_FRC_TEL_NO, aTelNo);
        }

        /**
         * Maps a one-letter code, matched case-insensitively, onto two flag keys. An empty or null
         * input sets both keys to "false".
         */
        public void setGender(String aGender) {
            if (TextUtils.isEmpty(aGender)) {
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVSEX_MALE, String.valueOf(false));
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVSEX_FEMALE, String.valueOf(false));
            } else {
                // "m" or "M" sets only T_RPRVSEX_MALE to "true" and leaves the female key as it
                // was rather than setting it to "false"; "f" or "F" does the reverse. Any other
                // non-empty value, such as "X", writes nothing at all.
                if ("M".equalsIgnoreCase(aGender)) {
                    tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVSEX_MALE, String.valueOf(true));
                } else if ("F".equalsIgnoreCase(aGender)) {
                    tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVSEX_FEMALE, String.valueOf(true));
                }
            }
        }

        public void setHandleItem(String aHandleItem) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_HANDLE_ITEM, aHandleItem);
        }

        /**
         * Same null-to-empty handling as setFrcAddr, writing the three head office keys.
         */
        public void setHeadAddr(String aHeadZip, String aHeadBase, String aHeadDetail) {
            if (aHeadZip == null) {
                aHeadZip = "";
            }
            if (aHeadBase == null) {
                aHeadBase = "";
            }
            if (aHeadDetail == null) {
                aHeadDetail = "";
            }
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_HEADADDR_ZIP, aHeadZip);
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_HEADADDR_BASE, aHeadBase);
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_HEADADDR_DETAIL, aHeadDetail);
        }

        public void setHomeTelNo(String aTelNo) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_ONHM_TEL_NO, aTelNo);
        }

        /**
         * Turns a numeric code into a fixed label: 1 gives "PHONE_AUTH", 2 gives "OFFICIAL_CERT"
         * and 3 gives "IDCARD". Any other number, 0 included, matches no case and writes nothing,
         * so an earlier label stays.
         */
        public void setIdAuthType(int aAuthType) {
            switch (aAuthType) {
                case 1:
                    tFieldInfo.putTFieldValue(T_FIELD_IN.T_ID_AUTH_TYPE, "PHONE_AUTH");
                    break;
                case 2:
                    tFieldInfo.putTFieldValue(T_FIELD_IN.T_ID_AUTH_TYPE, "OFFICIAL_CERT");
                    break;
                case 3:
                    tFieldInfo.putTFieldValue(T_FIELD_IN.T_ID_AUTH_TYPE, "IDCARD");
                    break;
            }
        }

        /**
         * Same null-to-empty handling as setFrcAddr, writing the three installation address keys.
         */
        public void setInstallAddr(String aInstallZip, String aInstallBase, String aInstallDetail) {
            if (aInstallZip == null) {
                aInstallZip = "";
            }
            if (aInstallBase == null) {
                aInstallBase = "";
            }
            if (aInstallDetail == null) {
                aInstallDetail = "";
            }
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_INSTALLADDR_ZIP, aInstallZip);
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_INSTALLADDR_BASE, aInstallBase);
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_INSTALLADDR_DETAIL, aInstallDetail);
        }

        /**
         * Works like setCorpYN. True writes "true" under T_MAJOR_FRC_Y, false writes "true" under
         * T_MAJOR_FRC_N, and the key not chosen is left unchanged.
         */
        public void setMajorFrc(boolean aFlag) {
            if (aFlag) {
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_MAJOR_FRC_Y, String.valueOf(true));
            } else {
                tFieldInfo.putTFieldValue(T_FIELD_IN.T_MAJOR_FRC_N, String.valueOf(true));
            }
        }

        /**
         * The email is kept in two separate keys; nothing here joins the prefix and suffix or adds
         * an @ between them.
         */
        public void setRprvEmailPrefix(String anEmailRefix) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRV_EMAIL_PREFIX, anEmailRefix);
        }

        public void setRprvEmailSuffix(String anEmailSuffix) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRV_EMAIL_SUFFIX, anEmailSuffix);
        }

        /**
         * Same null-to-empty handling as setFrcAddr, writing the representative's home address to
         * the three T_ONHM_ADDR_ keys.
         */
        public void setRprvHomeAddr(String aRprvHomeAddrZip, String aRprvHomeAddrBase, String aRprvHomeAddrDetail) {
            if (aRprvHomeAddrZip == null) {
                aRprvHomeAddrZip = "";
            }
            if (aRprvHomeAddrBase == null) {
                aRprvHomeAddrBase = "";
            }
            if (aRprvHomeAddrDetail == null) {
                aRprvHomeAddrDetail = "";
            }
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_ONHM_ADDR_ZIP, aRprvHomeAddrZip);
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_ONHM_ADDR_BASE, aRprvHomeAddrBase);
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_ONHM_ADDR_DETAIL, aRprvHomeAddrDetail);
        }

        public void setRprvMpNo(String aRprvMpNo) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVMPNO, aRprvMpNo);
        }

        public void setRprvNm(String aRprvNm) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_RPRVNM, aRprvNm);
        }

        /**
         * The seller code goes under T_SELLER_CODE. The output id list carries the seller code
         * under T_AGENT_SELLER_ID, which is a different id.
         */
        public void setSellerCode(String aSellerCode) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_SELLER_CODE, aSellerCode);
        }

        public void setSellerNm(String aSellerNm) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_SELLER_NM, aSellerNm);
        }

        public void setSellerTelNo(String aSellerTelNo) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_SELLER_TEL_NO, aSellerTelNo);
        }

        /**
         * The Korean and English signboard names go to separate keys. The Getter's T_SIGNBOARD_NM
         * is a third, different id.
         */
        public void setSignboardNmEng(String aAlphaName) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_SIGNBOARD_NM_ENG, aAlphaName);
        }

        public void setSignboardNmKr(String aKorName) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_SIGNBOARD_NM_KR, aKorName);
        }

        /**
         * Stores the VAN code as given. The output side exposes T_VAN_NM, which is a different id.
         */
        public void setVanCode(String aVanCode) {
            tFieldInfo.putTFieldValue(T_FIELD_IN.T_VAN_CODE, aVanCode);
        }

        /**
         * Joins the list into one string with "^" after every element, including the last. For
         * example, ["A", "B"] gives "A^B^", and an empty list gives "". A null element becomes the
         * text "null" through string concatenation. Each step builds a new String, so the cost
         * grows with the square of the total length for long lists.
         */
        protected String toComboListTFieldValue(List<String> aListData) {
            String outValue = "";
            for (int index = 0; index < aListData.size(); index++) {
                outValue = outValue + aListData.get(index) + "^";
            }
            return outValue;
        }

    }

    /**
     * The read side over a TFieldInfo store, keyed by T_FIELD_OUT ids.
     */
    public static class Getter {

        /**
         * Ids of the output fields. Many are the same string as a T_FIELD_IN constant (T_BSNSNM,
         * T_FRCADDR_ZIP, T_RPRVNM and others), so for those ids a Getter over the same store
         * returns what a Setter wrote.
         */
        public static class T_FIELD_OUT {
            // EPRNO
            public static final String T_EPRNO = "T_EPRNO";
            // Business division
            public static final String T_BUSI_DIVISION = "T_BUSI_DIVISION";
            // type of representative
            public static final String T_RPRV_TYPE = "T_RPRV_TYPE";
            // Is corporation owner?
            public static final String T_CORP_YN = "T_CORP_YN";
            // Sales Agency code
            public static final String T_AGENT_CODE = "T_AGENT_CODE";
            // Parent sales agent code
            public static final String T_PARENT_AGENT_CODE = "T_PARENT_AGENT_CODE";
            // Sales Agency EPRNO
            public static final String T_AGENT_EPRNO = "T_AGENT_EPRNO";
            // Sales Agency Name
            public static final String T_AGENT_NM = "T_AGENT_NM";
            // Sales agent representative's name
            public static final String T_AGENT_RPRV_NM = "T_AGENT_RPRV_NM";
            // Sales agent address zipcode
            public static final String T_AGENT_ZIP = "T_AGENT_ZIP";
            // Sales agent address base
            public static final String T_AGENT_BASE = "T_AGENT_BASE";
            // Sales agent address detail
            public static final String T_AGENT_DETAIL = "T_AGENT_DETAIL";
            // seller code
            public static final String T_AGENT_SELLER_ID = "T_AGENT_SELLER_ID";
            // seller name
            public static final String T_SELLER_NM = "T_SELLER_NM";
            // seller tel no
            public static final String T_SELLER_TEL_NO = "T_SELLER_TEL_NO";
            // Corporation Registration Number
            public static final String T_CRPRREGNO = "T_CRPRREGNO";
            // trade name
            public static final String T_BSNSNM = "T_BSNSNM";
            // Is Tax?
            public static final String T_IS_TAX = "T_IS_TAX";
            // Postal code of FRC address
            public static final String T_FRCADDR_ZIP = "T_FRCADDR_ZIP";
            // FRC address base
            public static final String T_FRCADDR_BASE = "T_FRCADDR_BASE";
            // FRC address detail
            public static final String T_FRCADDR_DETAIL = "T_FRCADDR_DETAIL";
            // Store type
            public static final String T_S_TYPE = "T_S_TYPE";
            // VAN name
            public static final String T_VAN_NM = "T_VAN_NM";
            // Referral/Agency Registration Date
            public static final String T_AGENT_REG_DATE_DB = "T_AGENT_REG_DATE_DB";
            // Business license Y/N
            public static final String T_BSINS_LICENSE_YN = "T_BSINS_LICENSE_YN";
            // var. name for ID authentication method
            public static final String T_ID_AUTH_TYPE = "T_ID_AUTH_TYPE";
            // Yes / No of Non-profit Organization
            public static final String T_NPO_YN = "T_NPO_YN";
            // Business registration number
            public static final String T_TAX_ID = "T_TAX_ID";
            // Blank byte
            public static final String T_BYTE_FILLER = "T_BYTE_FILLER";
            // signboard name (full name of the shop)
            public static final String T_SIGNBOARD_NM = "T_SIGNBOARD_NM";
            // representative's name.
            public static final String T_RPRVNM = "T_RPRVNM";
            // representative's mobile phone number.
            public static final String T_RPRVMPNO = "T_RPRVMPNO";
            // representative's birth.
            public static final String T_RPRVBIRTH = "T_RPRVBIRTH";
            // sex
            public static final String T_RPRVSEX = "T_RPRVSEX";
            // representative's email address.
            public static final String T_RPRV_EMAIL = "T_RPRV_EMAIL";
            // Refined small Category
            public static final String T_REFINE_TYPE = "T_REFINE_TYPE";
            // The actual name corresponding to the small category
            public static final String T_REFINE_NM = "T_REFINE_NM";
            // FRC tel no.
            public static final String T_FRC_TEL_NO = "T_FRC_TEL_NO";
            // Major job type.
            public static final String T_BNTPNM = "T_BNTPNM";
            // Sub job type.
            public static final String T_BSTSNM = "T_BSTSNM";
            // Handle Card Item
            public static final String T_HANDLE_ITEM = "T_HANDLE_ITEM";
            // Home telephone number
            public static final String T_ONHM_TEL_NO = "T_ONHM_TEL_NO";
            // Home address - The postal code.
            public static final String T_ONHM_ADDR_ZIP = "T_ONHM_ADDR_ZIP";
            // Home address - Basic information part.
            public static final String T_ONHM_ADDR_BASE = "T_ONHM_ADDR_BASE";
            // Home address - Detail information part.
            public static final String T_ONHM_ADDR_DETAIL = "T_ONHM_ADDR_DETAIL";
            // Head office address - The postal code.
            public static final String T_HEADADDR_ZIP = "T_HEADADDR_ZIP";
            // Head office address - Basic information part.
            public static final String T_HEADADDR_BASE = "T_HEADADDR_BASE";
            // Head office address - Detail information part.
            public static final String T_HEADADDR_DETAIL = "T_HEADADDR_DETAIL";
            // Installation address - The postal code.
            public static final String T_INSTALL_ADDR_ZIP = "T_INSTALL_ADDR_ZIP";
            // Installation address - Basic information part.
            public static final String T_INSTALL_ADDR_BASE = "T_INSTALL_ADDR_BASE";
            // Installation address - Detail information part.
            public static final String T_INSTALL_ADDR_DETAIL = "T_INSTALL_ADDR_DETAIL";
            // opening date
            public static final String T_OPENDATE = "T_OPENDATE";
            // alien registration number
            public static final String T_FOREIGNER_ID_NUN = "T_FOREIGNER_ID_NUN";
            // representative's resident registration number.
            public static final String T_RPRV_ID_NO = "T_RPRV_ID_NO";
        }

        protected TFieldInfo tFieldInfo;

        /**
         * Only keeps the reference. A null store therefore fails on the first get call rather than
         * here.
         */
        public Getter(TFieldInfo aTFieldInfo) {
            tFieldInfo = aTFieldInfo;
        }

        /**
         * Each getter below returns the store's value for one fixed id, with no conversion,
         * trimming or default added.
         */
        public String getBntpNm() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_BNTPNM);
        }

        public String getBsnsNm() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_BSNSNM);
        }

        public String getBstsNm() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_BSTSNM);
        }

        public String getCrprRegNo() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_CRPRREGNO);
        }

        public String getFrcAddrBase() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_FRCADDR_BASE);
        }

        public String getFrcAddrDetail() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_FRCADDR_DETAIL);
        }

        public String getFrcAddrZip() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_FRCADDR_ZIP);
        }

        public String getFrcTelNo() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_FRC_TEL_NO);
        }

        public String getHandleItem() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_HANDLE_ITEM);
        }

        public String getHeadAddrBase() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_HEADADDR_BASE);
        }

        public String getHeadAddrDetail() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_HEADADDR_DETAIL);
        }

        public String getHeadAddrZip() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_HEADADDR_ZIP);
        }

        public String getInstallAddrBase() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_INSTALL_ADDR_BASE);
        }

        public String getInstallAddrDetail() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_INSTALL_ADDR_DETAIL);
        }

        public String getInstallAddrZip() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_INSTALL_ADDR_ZIP);
        }

        public String getOnHmAddrBase() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_ONHM_ADDR_BASE);
        }

        public String getOnHmAddrDetail() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_ONHM_ADDR_DETAIL);
        }

        public String getOnHmAddrZip() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_ONHM_ADDR_ZIP);
        }

        public String getOnHmTelNo() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_ONHM_TEL_NO);
        }

        public String getOpenDate() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_OPENDATE);
        }

        public String getRefineNm() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_REFINE_NM);
        }

        public String getRefineType() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_REFINE_TYPE);
        }

        /**
         * Reads the single T_RPRVBIRTH id; the Setter's split T_RPRVBIRTH_ keys are separate ids.
         */
        public String getRprvBirth() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_RPRVBIRTH);
        }

        /**
         * Reads one combined T_RPRV_EMAIL id, which is separate from the prefix and suffix keys
         * the Setter writes.
         */
        public String getRprvEmail() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_RPRV_EMAIL);
        }

        public String getRprvMobileNo() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_RPRVMPNO);
        }

        public String getRprvNm() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_RPRVNM);
        }

        /**
         * Returns the store's text for T_RPRVSEX; the Setter's male and female flag keys are
         * separate ids.
         */
        public String getRprvSex() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_RPRVSEX);
        }

        public String getSignboardNm() {
            return tFieldInfo.getTFieldValue(T_FIELD_OUT.T_SIGNBOARD_NM);
        }

        // common methods

        public String getTFieldValue(String aTFieldId) {
            // Reads any id, not only T_FIELD_OUT ones. Keys added through Setter.setDvcModels, or
            // the T_TODAY_ date keys, can be read here as well.
            return tFieldInfo.getTFieldValue(aTFieldId);
        }

        /**
         * Builds the ordered list of output ids and, as a side effect, writes null under each of
         * them in the store. Ids such as T_BSNSNM, T_RPRVNM, T_EPRNO and the FRC address keys
         * match Setter keys, so calling this after the setters replaces those values with null.
         * The T_TODAY_ keys are not in the list, so they survive.
         */
        public List<String> setOutTFieldIdList() {
            List<String> outTFieldIds = new ArrayList<String>();
            outTFieldIds.add(T_FIELD_OUT.T_EPRNO);
            outTFieldIds.add(T_FIELD_OUT.T_BUSI_DIVISION);
            outTFieldIds.add(T_FIELD_OUT.T_RPRV_TYPE);
            outTFieldIds.add(T_FIELD_OUT.T_CORP_YN);
            outTFieldIds.add(T_FIELD_OUT.T_AGENT_CODE);
            outTFieldIds.add(T_FIELD_OUT.T_PARENT_AGENT_CODE);
            outTFieldIds.add(T_FIELD_OUT.T_AGENT_EPRNO);
            outTFieldIds.add(T_FIELD_OUT.T_AGENT_NM);
            outTFieldIds.add(T_FIELD_OUT.T_AGENT_RPRV_NM);
            outTFieldIds.add(T_FIELD_OUT.T_AGENT_ZIP);
            outTFieldIds.add(T_FIELD_OUT.T_AGENT_BASE);
            outTFieldIds.add(T_FIELD_OUT.T_AGENT_DETAIL);
            outTFieldIds.add(T_FIELD_OUT.T_AGENT_SELLER_ID);
            outTFieldIds.add(T_FIELD_OUT.T_SELLER_NM);
            outTFieldIds.add(T_FIELD_OUT.T_SELLER_TEL_NO);
            outTFieldIds.add(T_FIELD_OUT.T_CRPRREGNO);
            outTFieldIds.add(T_FIELD_OUT.T_BSNSNM);
            outTFieldIds.add(T_FIELD_OUT.T_IS_TAX);
            outTFieldIds.add(T_FIELD_OUT.T_FRCADDR_ZIP);
            outTFieldIds.add(T_FIELD_OUT.T_FRCADDR_BASE);
            outTFieldIds.add(T_FIELD_OUT.T_FRCADDR_DETAIL);
            outTFieldIds.add(T_FIELD_OUT.T_S_TYPE);
            outTFieldIds.add(T_FIELD_OUT.T_VAN_NM);
            outTFieldIds.add(T_FIELD_OUT.T_AGENT_REG_DATE_DB);
            outTFieldIds.add(T_FIELD_OUT.T_BSINS_LICENSE_YN);
            outTFieldIds.add(T_FIELD_OUT.T_ID_AUTH_TYPE);
            outTFieldIds.add(T_FIELD_OUT.T_NPO_YN);
            outTFieldIds.add(T_FIELD_OUT.T_TAX_ID);
            outTFieldIds.add(T_FIELD_OUT.T_BYTE_FILLER);
            outTFieldIds.add(T_FIELD_OUT.T_SIGNBOARD_NM);
            outTFieldIds.add(T_FIELD_OUT.T_RPRVNM);
            outTFieldIds.add(T_FIELD_OUT.T_RPRVMPNO);
            outTFieldIds.add(T_FIELD_OUT.T_RPRVBIRTH);
            outTFieldIds.add(T_FIELD_OUT.T_RPRVSEX);
            outTFieldIds.add(T_FIELD_OUT.T_RPRV_EMAIL);
            outTFieldIds.add(T_FIELD_OUT.T_REFINE_TYPE);
            outTFieldIds.add(T_FIELD_OUT.T_REFINE_NM);
            outTFieldIds.add(T_FIELD_OUT.T_FRC_TEL_NO);
            outTFieldIds.add(T_FIELD_OUT.T_BNTPNM);
            outTFieldIds.add(T_FIELD_OUT.T_BSTSNM);
            outTFieldIds.add(T_FIELD_OUT.T_HANDLE_ITEM);
            // Home address detail comes before base here, unlike the zip, base, detail order used
            // for the other addresses. A caller that relies on list position sees this order.
            outTFieldIds.add(T_FIELD_OUT.T_ONHM_ADDR_ZIP);
            outTFieldIds.add(T_FIELD_OUT.T_ONHM_ADDR_DETAIL);
            outTFieldIds.add(T_FIELD_OUT.T_ONHM_ADDR_BASE);
            outTFieldIds.add(T_FIELD_OUT.T_ONHM_TEL_NO);
            // The three FRC address ids were already added above and are added again here. The
            // returned list therefore has 57 entries covering 54 distinct ids, and a caller
            // iterating it visits those three twice.
            outTFieldIds.add(T_FIELD_OUT.T_FRCADDR_ZIP);
            outTFieldIds.add(T_FIELD_OUT.T_FRCADDR_BASE);
            outTFieldIds.add(T_FIELD_OUT.T_FRCADDR_DETAIL);
            outTFieldIds.add(T_FIELD_OUT.T_HEADADDR_ZIP);
            outTFieldIds.add(T_FIELD_OUT.T_HEADADDR_BASE);
            outTFieldIds.add(T_FIELD_OUT.T_HEADADDR_DETAIL);
            outTFieldIds.add(T_FIELD_OUT.T_INSTALL_ADDR_ZIP);
            outTFieldIds.add(T_FIELD_OUT.T_INSTALL_ADDR_BASE);
            outTFieldIds.add(T_FIELD_OUT.T_INSTALL_ADDR_DETAIL);
            outTFieldIds.add(T_FIELD_OUT.T_OPENDATE);
            outTFieldIds.add(T_FIELD_OUT.T_FOREIGNER_ID_NUN);
            outTFieldIds.add(T_FIELD_OUT.T_RPRV_ID_NO);
            // clear every output field before it is filled
            for (String value : outTFieldIds) {
                tFieldInfo.putTFieldValue(value, null);
            }
            // The returned list is a new ArrayList made on each call, so a caller changing it does
            // not affect the store or later calls.
            return outTFieldIds;
        }
    }
}
