/*
 * Maps van codes to the strings Room stores; null or unmatched text becomes EMPTY, so converted
 * columns never hold null.
 */
package com.lanvonor.ods.constants;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import com.google.gson.annotations.SerializedName;

public enum VanCode {
	@SerializedName("SPC")
	SPC("SPC"),
	EMPTY("");

	private String code;

	VanCode(String code) {
		this.code = code;
	}

	@TypeConverter
	@NonNull
	public static String toString(@Nullable VanCode vanCode) {
		return (vanCode == null ? EMPTY : vanCode).getCode();
	}

	@TypeConverter
	@NonNull
	public static VanCode toVanCodeType(@Nullable String vanCode) {
		if (vanCode == null)
			return EMPTY;

		for (VanCode value : VanCode.values()) {
			// This resolves to the String overload below, so matching ignores case: "spc" returns
			// SPC and "" returns EMPTY.
			if (value.equals(vanCode))
				return value;
		}
		//여기 까지 오면 문제가 있는것!!
		return EMPTY;
	}

	public boolean equals(String vanCode) {
		return code.equalsIgnoreCase(vanCode);
	}

	public String getCode() {
		return code;
	}

}
