/*
 * Builds a page view inside one container that stacks the page image, a tile view, two overlay
 * layers and a tooltip layer, with the pen overlay inside the second layer so strokes lie above
 * the page. Each touch is first shown to an optional touch listener, which can also refuse
 * interception, before the inherited zoom handling runs. The inherited scroll-stop hook is passed
 * on to a scroll listener. setScale multiplies the view's size and copies it to the layers, and
 * destroy empties the containers and drops every child reference.
 */
package com.ml.view.mobileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ml.callback.PaperlessInterface;
import com.ml.callback.SupportViewEventWrapper;
import com.ml.view.tooltip.ToolTipRelativeLayout;
import com.ml.view.tooltip.ToolTipView;

public class MobileView extends ZoomView {
	private static final String TAG = MobileView.class.getSimpleName();

	private int originWidth;
	private int originHeight;
	private PaperlessInterface.IMobileViewScrollEventListener scrollEventListener;
	private PaperlessInterface.IMobileViewTouchEventListener touchEventListener;

	// collection : 컨테이너의 자식 리스트
	private RelativeLayout container = null; // 가장 큰 부모
	private RelativeLayout containerLayer1 = null;
	private RelativeLayout containerLayer2 = null;
	private ToolTipRelativeLayout containerTooltip = null;
	private MobileSupportView supportView = null; //그리는 것이 가능 / 주석 쓰기 기능
	private ToolTipView toolTipView;
	private ImageView pdfImageView; // 화면에 그려지는 view
	private View tileView = null;

	public MobileView(Context context) {
		super(context);

		// Instantiation

		container = new RelativeLayout(getContext());

		containerLayer1 = new RelativeLayout(getContext());

		containerLayer2 = new RelativeLayout(getContext());

		containerTooltip = new ToolTipRelativeLayout(getContext());

		supportView = new MobileSupportView(getContext(), true);

		tileView = new View(getContext());

		pdfImageView = new ImageView(getContext());
		// FIT_START anchors the page image at the top-left instead of centering it when the aspect
		// ratios differ.
		pdfImageView.setScaleType(ImageView.ScaleType.FIT_START);

		container.setFocusable(true);
		container.setFocusableInTouchMode(true);
		 
		// collection : 컨테이너의 자식 리스트
		addChildViews();
	} 

	private void setViewSize(View view, int nNewWidth, int nNewHeight) {
		view.getLayoutParams().width = nNewWidth;
		view.getLayoutParams().height = nNewHeight;
	}

	// collection : 컨테이너의 자식 리스트
	private void addChildViews() {
		// containerLayer2 is a RelativeLayout, so these params are converted when the view is
		// added. The pen overlay therefore ends up with RelativeLayout.LayoutParams, which
		// SupportPenView casts to when rescaling.
		containerLayer2.addView(supportView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Children added later are drawn on top: the page image at the bottom, then the tile view,
		// layer 1, layer 2 carrying the pen overlay, and the tooltip layer uppermost.
		container.addView(pdfImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(tileView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		container.addView(containerLayer1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(containerLayer2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(containerTooltip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void destroy() {
		supportView.destroyDrawingCache();

		// After this, the getters return null, and setScale or setSupportViewEventListener would
		// throw, so no call may follow destroy.
		container.removeAllViews();
		container = null;
		containerLayer1.removeAllViews();
		containerLayer1 = null;
		containerLayer2.removeAllViews();
		containerLayer2 = null;
		containerTooltip.removeAllViews();
		containerTooltip = null;

		pdfImageView = null;
		toolTipView = null;
		tileView = null;
		supportView = null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The listener only observes here, and the event always continues to the zoom handling.
		if (touchEventListener != null) {
			touchEventListener.dispatchTouchEvent(ev);
		}

		return super.dispatchTouchEvent(ev);
	}

	public RelativeLayout getContainer() {
		return container;
	}

	public RelativeLayout getContainerLayer1() {
		return containerLayer1;
	}

	public RelativeLayout getContainerLayer2() {
		return containerLayer2;
	}

	public ToolTipRelativeLayout getContainerTooltip() {
		return containerTooltip;
	}

	public int[] getOriginSize() {
		return new int[]{originWidth, originHeight};
	}

	public ImageView getPdfImageView() {
		return pdfImageView;
	}

	public MobileSupportView getSupportView() {
		return supportView;
	}

	public View getTileView() {
		return tileView;
	} 

	public ToolTipView getToolTipView() {
		return toolTipView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A listener returning false stops this view from intercepting and leaves the gesture to
		// the children. Returning true defers to the zoom view's own decision.
		if (touchEventListener != null && !touchEventListener.onInterceptTouchEvent(ev)) {
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollStopped(int scaleY) {
		if (scrollEventListener != null) {
			scrollEventListener.onScrollStopped(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchEventListener != null) {
			touchEventListener.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	public void setDisallowProcessTouchEvent(boolean disallowProcessTouchEvent) {
		this.disallowProcessTouchEvent = disallowProcessTouchEvent;
	}

	public void setMobileViewScrollEventListener(PaperlessInterface.IMobileViewScrollEventListener listener) {
		this.scrollEventListener = listener;
	}

	public void setMobileViewTouchEventListener(PaperlessInterface.IMobileViewTouchEventListener viewPagerController) {
		this.touchEventListener = viewPagerController;
	}

	public void setOriginSize(int originWidth, int originHeight) {
		this.originWidth = originWidth;
		this.originHeight = originHeight;
	}

	public void setPdfImage(Bitmap originImage) {
		pdfImageView.setImageBitmap(originImage);
	}

	public void setScale(float widthScale, float heightScale) {
		// Scales from the current layout size, so calls compound: a width of 1000 scaled by 1.5
		// becomes 1500, and a second call gives 2250, truncated to int. Layout params must already
		// exist, so the view must have been added to a parent.
		int nNewWidth = (int) (getLayoutParams().width * widthScale);
		int nNewHeight = (int) (getLayoutParams().height * heightScale);

		getLayoutParams().width = nNewWidth;
		getLayoutParams().height = nNewHeight;

		// The layers, the pen overlay and the page image all get the same absolute size. The tile
		// view keeps its own size.
		setViewSize(container, nNewWidth, nNewHeight);

		setViewSize(containerLayer1, nNewWidth, nNewHeight);

		setViewSize(containerLayer2, nNewWidth, nNewHeight);

		setViewSize(containerTooltip, nNewWidth, nNewHeight);

		setViewSize(supportView, nNewWidth, nNewHeight);

		setViewSize(pdfImageView, nNewWidth, nNewHeight);
	}

	public void setSupportViewEventListener(SupportViewEventWrapper eventListener) {
		supportView.setEventListener(eventListener);
	}

	public void setToolTipView(ToolTipView toolTipView) {
		this.toolTipView = toolTipView;
	}
}
