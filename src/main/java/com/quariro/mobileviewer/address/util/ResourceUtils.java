/*
 * Looks up Android resource ids by reflection over the app's generated R class and reads string
 * resources. Both lookups go through one static Context, which setContext has to supply before
 * either method runs.
 */
package com.quariro.mobileviewer.address.util;

import android.content.Context;

public class ResourceUtils {
	private static Context context = null;
	
	/**
	 * Finds the nested R class whose name after the '$' equals className, so "drawable" matches
	 * R$drawable, and then reads the named static int field from it. Returns 0 when no class or
	 * field matches or when a caught reflection error occurs.
	 */
	public static int getResourseIdByName(String className, String name) {
		int id = 0;
		Class r = null;
		Class[] classes = null;
		try {
			classes = Class.forName(context.getPackageName() + ".R").getClasses();
			
			for (int i = 0; i < classes.length; i++) {
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					r = classes[i];
					break;
				}
			}
			if (r != null) {
				id = r.getField(name).getInt(r);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return id;
	}
	
	public static String getString(int id) {
		return context.getResources().getString(id);
	}
	
	public static void setContext(Context context) {
		ResourceUtils.context = context;
	}
}
