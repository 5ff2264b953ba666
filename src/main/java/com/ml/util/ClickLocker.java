package com.ml.util;

import java.util.Timer;
import java.util.TimerTask;

public class ClickLocker {
	
	private static boolean clickLocked = false;
	
	public static boolean isClickLocked() {
		return clickLocked;
	}

	// 특정 시간 동안 버튼 클릭을 막는다. 클릭을 막는 동안 isClickLocked을 사용하여 현재 클릭이 잠겨 있는지를 판단한다.
	public static void lockForWhile(int waitTime) {
		// A call made while already locked is ignored, so the first wait time stands until its
		// timer clears the flag.
		if (!clickLocked) {
			try {
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						clickLocked = false;
					}
				}, waitTime);
				clickLocked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
