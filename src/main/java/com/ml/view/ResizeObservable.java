/*
 * Keeps a list of control views, each added once, and passes a page scale change to every one of
 * them as horizontal and vertical ratios.
 */
package com.ml.view;

import com.ml.view.controlview.AbsControlView;

import java.util.ArrayList;

/**
 * Tells the control views registered with it when their page's scale changes.
 */
public class ResizeObservable {
	private final ArrayList<AbsControlView> observers = new ArrayList<>();

	public void addObserver(AbsControlView view) {
		if (view != null && !observers.contains(view)) {
			observers.add(view);
		}
	}

	public void deleteObserver(AbsControlView view) {
		observers.remove(view);
	}

	public void notifySizeChanged(float horizontalRatio, float verticalRatio) {
		// Loops over a copy, so an observer may add or remove observers during the notice without
		// breaking the loop.
		for (AbsControlView view : new ArrayList<>(observers)) {
			view.notifySizeChanged(horizontalRatio, verticalRatio);
		}
	}
}
