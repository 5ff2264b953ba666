/*
 * Room row for logout_result that extends Identifiable and stores a single logout status string,
 * which toString prints as "isLogout : value".
 */
package com.lanvonor.ods.database.entity;

import androidx.room.Entity;

import javax.annotation.Nonnull;

@Entity(tableName = "logout_result")
public class LogoutResultEntity extends Identifiable{
	@Nonnull
	private String isLogout;

	
	@Nonnull
	public String getIsLogout() {
		return isLogout;
	}
	public void setIsLogout(@Nonnull String isLogout) {
		this.isLogout = isLogout;
	}
		
	@Override
	public String toString(){
		return "isLogout : " + isLogout;
	}
	
}
