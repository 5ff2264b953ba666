/*
 * Prepares the pen overlay for mobile use. It loads the pen and eraser icons by resource name,
 * scales both to 68 dp squares, and applies drawing defaults. The pen starts disabled, so touches
 * pass through until a caller enables it.
 */
package com.ml.view.mobileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ml.PaperlessResourceProvider;
import com.ml.util.DisplayUtils;

public class MobileSupportView extends SupportPenView {
	private int penDrawableId = 0;
	private int eraserDrawableId = 0;

	/**
	 * @param bDefaultBackground 기본 백그라운드 사용 여부 , 모바일에서 사용하기 위할땐 기본백그라운드를 사용하지 않도록 true로 설정한다.
	 */
	public MobileSupportView(Context context, boolean bDefaultBackground) {
		super(context, bDefaultBackground);
		initSupportView();
	}

	private void initSupportView() {
		// The ids are resolved by name at run time through PaperlessResourceProvider, not through
		// generated constants.
		penDrawableId = PaperlessResourceProvider.getPaperlessResourceId(getContext(), "drawable", "paperless_ico_img_pen");
		eraserDrawableId = PaperlessResourceProvider.getPaperlessResourceId(getContext(), "drawable", "paperless_ico_img_eraser");

		// pen bitmap
		Bitmap pen = BitmapFactory.decodeResource(getResources(), penDrawableId);

		// eraser bitmap
		Bitmap erase = BitmapFactory.decodeResource(getResources(), eraserDrawableId);

		pen = Bitmap.createScaledBitmap(pen, (int) DisplayUtils.convertDpToPixel(68f, getContext()), (int) DisplayUtils.convertDpToPixel(68f, getContext()), false);
		erase = Bitmap.createScaledBitmap(erase, (int) DisplayUtils.convertDpToPixel(68f, getContext()), (int) DisplayUtils.convertDpToPixel(68f, getContext()), false);

		setDrawingCacheEnabled(true);
		setAntiAlias(true);
		setPenEnable(false);
		setPenColor(Color.parseColor("#1e00ff00"));
		setPenStrokeWidth((int) DisplayUtils.convertDpToPixel(18, getContext()));
		// This side size is the raw 68, not converted to pixels. SupportPenView uses it to keep
		// the floating icon clear of the right and bottom edges.
		setSupportPenSideSize(68);
		setImgPen(pen);
		setImgErase(erase);
	}
}
