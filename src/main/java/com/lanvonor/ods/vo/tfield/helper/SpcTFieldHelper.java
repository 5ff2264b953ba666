/*
 * Writes the three parts of an agent address into the shared TFieldInfo under the output ids
 * defined on the Getter, so a read through those ids finds them.
 */
package com.lanvonor.ods.vo.tfield.helper;

import com.selberia.paperless.ods.data.TFieldInfo;

/**
 * TField helper for the agent fields, written under the ids the Getter reads back.
 */
public class SpcTFieldHelper extends TFieldBaseHelper {

    public static class Setter extends TFieldBaseHelper.Setter {

        public Setter(TFieldInfo aTFieldInfo) {
            super(aTFieldInfo);
        }

        /**
         * Agent address in three parts; null parts become "", as in setFrcAddr.
         */
        public void setAgentAddr(String aAgentZip, String aAgentBase, String aAgentDetail) {
            // All three ids are written on every call, so none is left unset; a null zip with base
            // "A" stores "" and "A".
            tFieldInfo.putTFieldValue(Getter.T_FIELD_OUT.T_AGENT_ZIP, aAgentZip == null ? "" : aAgentZip);
            tFieldInfo.putTFieldValue(Getter.T_FIELD_OUT.T_AGENT_BASE, aAgentBase == null ? "" : aAgentBase);
            tFieldInfo.putTFieldValue(Getter.T_FIELD_OUT.T_AGENT_DETAIL, aAgentDetail == null ? "" : aAgentDetail);
        }
    }
}
