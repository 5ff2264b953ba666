/*
 * Formats Calendars into strings and parses strings into Calendars with SimpleDateFormat, and
 * yields one part of the current date chosen by the first four characters of a field id.
 */
package com.ml.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	
	public static String formatCalendar(Calendar calendar, String format){
		if(calendar==null || format==null)return"";
		
		SimpleDateFormat dateFormat=new SimpleDateFormat(format);
		
		return dateFormat.format(calendar.getTime());
	}
	
	public static String getFormatedDateByFieldId(String fieldId){
		String formatedDate=null;
		
		// Ids shorter than four characters, or with an unknown prefix, return null; the DT1Y
		// prefix formats the four-digit year and then keeps only its last digit.
		if(fieldId.length()>=4){
			String firstTag=fieldId.substring(0, 4);
			boolean isAbbreviation=false;
			
			String formatDate=null;
			if("DTYY".equals(firstTag)){
				formatDate="yyyy";
			}else if("DT2Y".equals(firstTag)){
				formatDate="yy";
			}else if("DT1Y".equals(firstTag)){
				formatDate="yyyy";
				isAbbreviation=true;
			}else if("DTMM".equals(firstTag)){
				formatDate="MM";
			}else if("DTDD".equals(firstTag)){
				formatDate="dd";
			}
			
			if(formatDate!=null){
				SimpleDateFormat dataFormat=new SimpleDateFormat(formatDate);
				formatedDate=dataFormat.format(new Date());
				
				if(isAbbreviation){
					formatedDate=""+formatedDate.charAt(formatedDate.length()-1);
				}
			}
		}
		
		return formatedDate;
	}
	
	public static Calendar stringToCalendar(String strDate, String dateFormatString){
		if(strDate==null || dateFormatString==null)return null;
		
		SimpleDateFormat dateFormat= new SimpleDateFormat(dateFormatString);
		// Parsing with a ParsePosition returns null instead of throwing, and in that case the
		// Calendar keeps the current time rather than the method returning null.
		Date date=dateFormat.parse(strDate, new ParsePosition(0));
		
		Calendar calendar=Calendar.getInstance();
		
		if(date!=null){
			calendar.setTime(date);
		}

		return calendar;
	}
}
