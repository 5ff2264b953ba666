/*
 * Room row for task_temp. On top of the identity inherited from ApplicationIdentifiable, it
 * records which user and van code a saved task belongs to, its application type and work config
 * ID, when it was saved and whether the user saved it. Values pass through setters and getters
 * unchanged.
 */
package com.lanvonor.ods.database.entity;

import androidx.room.Entity;

import com.lanvonor.ods.database.entity.save.ApplicationIdentifiable;

import java.util.Date;

@Entity(tableName = "task_temp")
public class TaskTmpEntity extends ApplicationIdentifiable {
	private String userId;
	private String vanCode;
	private String applicationType;
	/**
	 * A boxed Integer, so the value can be null, unlike a primitive int.
	 */
	private Integer workConfigId;
	
	private Date saveDate;
	/**
	 * Defaults to false when the entity is created, so a task counts as not saved by the user
	 * until setSavedByUser(true) is called.
	 */
	private boolean savedByUser;
	
	public String getApplicationType() {
		return applicationType;
	}
	public Date getSaveDate() {
		return saveDate;
	}
	public String getUserId() {
		return userId;
	}
	public String getVanCode() {
		return vanCode;
	}
	public Integer getWorkConfigId() {
		return workConfigId;
	}
	public boolean isSavedByUser() {
		return savedByUser;
	}
	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}
	public void setSaveDate(Date saveDate) {
		this.saveDate = saveDate;
	}
	public void setSavedByUser(boolean savedByUser) {
		this.savedByUser = savedByUser;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setVanCode(String vanCode) {
		this.vanCode = vanCode;
	}
	public void setWorkConfigId(Integer workConfigId) {
		this.workConfigId = workConfigId;
	}	
	
}
