/*
 * Converts each saved form entity, plus a list of attachment images, to and from JSON text so Room
 * can hold them in text columns. Every method builds a fresh Gson and works by field name, with no
 * shared state between calls.
 */
package com.lanvonor.ods.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvonor.ods.database.entity.save.ApplicationEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.FranchiseeEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 엔티티 관련해서 Json 변환 처리 완료한다.
 */
public class TempBackupConverter {

	/**
	 * Each toJson must stay symmetric with its parser: fields are restored by name, so a renamed
	 * field loads back as null or zero.
	 */
	@TypeConverter
	public static String toJson(ApplicationEntity item) {
		return new Gson().toJson(item);
	}

	@TypeConverter
	public static ApplicationEntity toApplicationEntity(String json) {
		return new Gson().fromJson(json, ApplicationEntity.class);
	}

	@TypeConverter
	public static String toJson(BizRegEntity item) {
		return new Gson().toJson(item);
	}

	@TypeConverter
	public static BizRegEntity toBizRegEntity(String json) {
		return new Gson().fromJson(json, BizRegEntity.class);
	}

	/**
	 * The overload is chosen by the List element type; an empty list becomes "[]".
	 */
	@TypeConverter
	public static String toJson(List<AttachImgFileEntity> item) {
		return new Gson().toJson(item);
	}

	@TypeConverter
	public static List<AttachImgFileEntity> toAttachImgFileEntityList(String json) {
		// Parsing into ArrayList returns a mutable list; "[]" gives an empty list and null text
		// gives null.
		Type listType = new TypeToken<ArrayList<AttachImgFileEntity>>() {
		}.getType();
		return new Gson().fromJson(json, listType);
	}

	@TypeConverter
	public static String toJson(EmailAuthEntity item) {
		return new Gson().toJson(item);
	}

	@TypeConverter
	public static EmailAuthEntity toEmailAuthEntity(String json) {
		return new Gson().fromJson(json, EmailAuthEntity.class);
	}

	@TypeConverter
	public static String toJson(PrincipalAuthEntity item) {
		return new Gson().toJson(item);
	}

	@TypeConverter
	public static PrincipalAuthEntity toPrincipalAuthEntity(String json) {
		return new Gson().fromJson(json, PrincipalAuthEntity.class);
	}

	@TypeConverter
	public static String toJson(FranchiseeEntity item) {
		return new Gson().toJson(item);
	}

	@TypeConverter
	public static FranchiseeEntity toFranchiseeEntity(String json) {
		return new Gson().fromJson(json, FranchiseeEntity.class);
	}

	@TypeConverter
	public static String toJson(BntpCodeEntity item) {
		return new Gson().toJson(item);
	}

	@TypeConverter
	public static BntpCodeEntity toBntpCodeEntity(String json) {
		return new Gson().fromJson(json, BntpCodeEntity.class);
	}
}
