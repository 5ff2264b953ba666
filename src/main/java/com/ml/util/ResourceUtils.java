package com.ml.util;

public class ResourceUtils {

	/**
	 * class명과 변수명을 활용, 디바이스에서 id 값 추출하는 메소드
	 * 
	 * @param packageName
	 *            R 클래스가 속한 패키지명
	 * @param className
	 *            리소스 타입의 클래스명
	 * @param fieldName
	 *            리소스의 변수 값
	 * @return
	 */
	public static int getResourceIdByName(String packageName, String className, String fieldName) {
		// Returns 0 when the R class, the nested type or the field is missing or cannot be read.
		int id = 0;
		try {
			Class<?> clz = Class.forName(packageName + ".R");
			Class<?>[] classes = clz.getClasses();
			Class<?> desireClass = null;
			for (int i = 0; i < classes.length; ++i) {
				// Nested class names look like "pkg.R$drawable", so className must be the simple
				// type name such as "drawable".
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];
					break;
				}
			}
			if (desireClass != null)
				id = desireClass.getField(fieldName).getInt(desireClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return id;
	}
}
