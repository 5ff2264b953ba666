/*
 * Groups settings for handling result items: flags for repeated input, a SetMsgType choice, an
 * isCheckLargeFrc flag and a list of items that are each marked essential or not. The item list is
 * parsed from inline BizResultItemConfig elements and can be turned into a map from type to
 * essential flag for lookups. SetMsgType doubles as a pair of Room type converters that store its
 * ordinal. The whole object is Parcelable and writes its fields in a fixed order.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class BizResultConfig implements Parcelable {
    @Attribute(required = false)
    private boolean isRepititionSupport;// 기존 입력 정보 존재 시 이전 정보 불러오기 지원 여부
    @Attribute(required = false)
    private boolean allowEvenIfRepetition;// 반복인 경우에도 다음으로 넘어가도록 허용
    @Attribute(required = false)
    private boolean useVanRepetitionResultMsg;// VAN사에서 내려온 반복 입력인 경우 팝업창 메시지 출력 여부
    /**
     * A missing attribute leaves this null. The getter hands that null to callers unchanged; only
     * the converter below maps null to ONLY_LOCAL.
     */
    @Attribute(required = false)
    private SetMsgType useSetMsgType;// SetMsg.msgCD 가 출력 되기 전에 변경할 것인지 유무
    /**
     * The list is inline and required by default, so the parser expects the entries directly under
     * this element.
     */
    @ElementList(entry = "BizResultItemConfig", inline = true)
    private List<BizResultItemConfig> bizResultItemConfigList;
    @Attribute(required = false)
    private boolean isCheckLargeFrc;

    /**
     * Stored values are ordinals, so reordering constants or inserting new ones changes what
     * previously stored numbers decode to.
     */
    public enum SetMsgType {
        ONLY_LOCAL,// 기본값
        WITH_VAN,
        ONLY_VAN;

        /**
         * Produces the ordinal as text. For example, WITH_VAN becomes "1", and null becomes "0",
         * the same as ONLY_LOCAL.
         */
        @NonNull
        @TypeConverter
        public static String toString(@Nullable SetMsgType setMsgType) {
            if (setMsgType == null) {
                return String.valueOf(ONLY_LOCAL.ordinal());
            }
            return String.valueOf(setMsgType.ordinal());
        }

        @NonNull
        @TypeConverter
        public static SetMsgType toSetMsgType(int setMsgType) {
            if (setMsgType == 0) {
                return ONLY_LOCAL;
            }
            final SetMsgType setMsgTypes[] = SetMsgType.values();
            for (final SetMsgType st : setMsgTypes) {
                if (st.ordinal() == setMsgType) {
                    return st;
                }
            }
            return ONLY_LOCAL;
        }
    }

    public BizResultConfig() {
    }

    /**
     * Builds a new map from each item's type to its essential flag. If two items share a type, the
     * one later in the list wins. The item list must be non-null, because the loop iterates it
     * directly.
     */
    public HashMap<String, Boolean> getBizResultConfigMap() {
        final HashMap<String, Boolean> bizResultHashMap = new HashMap<>();
        for (BizResultItemConfig biz : bizResultItemConfigList) {
            bizResultHashMap.put(biz.getType(), biz.isEssential());
        }
        return bizResultHashMap;
    }

    public List<BizResultItemConfig> getBizResultItemConfigList() {
        return bizResultItemConfigList;
    }

    public SetMsgType getUseSetMsgType() {
        return useSetMsgType;
    }

    public boolean isAllowEvenIfRepetition() {
        return allowEvenIfRepetition;
    }

    public boolean isCheckLargeFrc() {
        return isCheckLargeFrc;
    }

    public boolean isRepititionSupport() {
        return isRepititionSupport;
    }

    public boolean isUseVanRepetitionResultMsg() {
        return useVanRepetitionResultMsg;
    }

    public void setAllowEvenIfRepetition(boolean allowEvenIfRepetition) {
        this.allowEvenIfRepetition = allowEvenIfRepetition;
    }

    public void setBizResultItemConfigList(
            List<BizResultItemConfig> bizResultItemConfigList) {
        this.bizResultItemConfigList = bizResultItemConfigList;
    }

    public void setCheckLargeFrc(boolean checkLargeFrc) {
        isCheckLargeFrc = checkLargeFrc;
    }

    public void setRepititionSupport(boolean repititionSupport) {
        isRepititionSupport = repititionSupport;
    }

    public void setUseSetMsgType(SetMsgType useSetMsgType) {
        this.useSetMsgType = useSetMsgType;
    }

    public void setUseVanRepetitionResultMsg(boolean useVanRepetitionResultMsg) {
        this.useVanRepetitionResultMsg = useVanRepetitionResultMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.isRepititionSupport ? 1 : 0));
        dest.writeByte((byte) (this.allowEvenIfRepetition ? 1 : 0));
        dest.writeByte((byte) (this.useVanRepetitionResultMsg ? 1 : 0));
        // writeValue accepts null, so a missing SetMsgType survives the round trip. The
        // constructor reads it back with readValue at the same position.
        dest.writeValue(this.useSetMsgType);
        dest.writeTypedList(this.bizResultItemConfigList);
        dest.writeByte((byte) (this.isCheckLargeFrc ? 1 : 0));
    }

    /**
     * The field order must match writeToParcel exactly: three flag bytes, the SetMsgType, the item
     * list, then the isCheckLargeFrc byte.
     */
    protected BizResultConfig(Parcel in) {
        this.isRepititionSupport = in.readByte() != 0;
        this.allowEvenIfRepetition = in.readByte() != 0;
        this.useVanRepetitionResultMsg = in.readByte() != 0;
        this.useSetMsgType = (SetMsgType) in.readValue(SetMsgType.class.getClassLoader());
        this.bizResultItemConfigList = in.createTypedArrayList(BizResultItemConfig.CREATOR);
        this.isCheckLargeFrc = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BizResultConfig> CREATOR = new Parcelable.Creator<BizResultConfig>() {
        @Override
        public BizResultConfig createFromParcel(Parcel source) {
            return new BizResultConfig(source);
        }

        @Override
        public BizResultConfig[] newArray(int size) {
            return new BizResultConfig[size];
        }
    };
}
