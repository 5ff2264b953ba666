/*
 * Builds the output T-field id list from a list of getter configs and primes each of those ids
 * with a null value in the shared TFieldInfo. The returned ids and the keys put into the info
 * therefore match one for one.
 */
package com.lanvonor.ods.vo.tfield.helper;

import com.lanvonor.ods.config.GettersConfig;
import com.selberia.paperless.ods.data.TFieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * TField helper whose output ids come from the work config's getter list instead of the fixed
 * T_FIELD_OUT list.
 */
public class ConfigTFieldHelper extends TFieldBaseHelper {

    public static class Getter extends TFieldBaseHelper.Getter {

        public Getter(TFieldInfo aTFieldInfo) {
            super(aTFieldInfo);
        }

        /**
         * Puts null under the T-field id of each getter, so the form fills exactly those fields,
         * and returns the ids in getter order.
         */
        public List<String> setOutTFieldIdList(List<GettersConfig> getterList) {
            List<String> outTFieldIds = new ArrayList<>();
            if (getterList != null) {
                for (GettersConfig getter : getterList) {
                    // A getter whose id is null is skipped entirely: it adds neither a returned id
                    // nor a key. A null list gives an empty list and puts nothing.
                    if (getter.getT_FieldId() != null) {
                        outTFieldIds.add(getter.getT_FieldId());
                        tFieldInfo.putTFieldValue(getter.getT_FieldId(), null);
                    }
                }
            }
            return outTFieldIds;
        }
    }
}
