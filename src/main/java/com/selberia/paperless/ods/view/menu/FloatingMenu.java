/*
 * A floating action button that slides a container of option buttons in and out and reports option
 * clicks to a single OnOptionSelectedListener. The expanded flag is the shared state: the fab
 * click listener, open() and close() each run openMenu or closeMenu and then update it. Both of
 * those swap the fab icon, start its animation, slide the container with an ObjectAnimator and
 * notify onOpen or onClose. Option clicks go through onClick, which keeps the pen and eraser
 * toggles mutually exclusive and tracks the thumbnail toggle. setPage and onThumbnailClosed let
 * the host push state back in.
 */
package com.selberia.paperless.ods.view.menu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.selberia.paperless.ods.R;

public class FloatingMenu extends ConstraintLayout implements View.OnClickListener {
	/**
	 * The highlight and eraser callbacks carry the new toggle state; the others are plain
	 * notifications.
	 */
	public interface OnOptionSelectedListener {
		void onHighlightClick(View v, boolean selected);
		void onEraserClick(View v, boolean selected);
		void onThumbClick(View v);
		void onGatherWriteClick(View v);
		void onPrevClick(View v);
		void onNextClick(View v);
		void onOpen();
		void onClose();
	}

	private OnOptionSelectedListener optionSelectedListener;

	private ImageButton fabButton;
	private ConstraintLayout menuContainer;
	private ImageButton thumbButton;
	private ImageButton penButton;
	private ImageButton eraserButton;
	private ImageButton gatherWriteButton;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private TextView pageText;

	private AnimatedVectorDrawableCompat openIcon;
	private AnimatedVectorDrawableCompat closeIcon;
	/**
	 * True while the container is slid in; it is flipped only after openMenu or closeMenu has run.
	 */
	private boolean expanded;

	private boolean highlightActive;
	private boolean eraserActive;

	/**
	 * Toggled by the thumbnail button and cleared by onThumbnailClosed without any callback.
	 */
	private boolean thumbActive;

	private View.OnClickListener fabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The container starts INVISIBLE from the constructor, so the first fab tap reveals it
			// before it slides.
			if(FloatingMenu.this.menuContainer.getVisibility() != View.VISIBLE) {
				FloatingMenu.this.menuContainer.setVisibility(View.VISIBLE);
			}

			if(FloatingMenu.this.expanded) {
				closeMenu();
			} else {
				openMenu();
			}
			FloatingMenu.this.expanded = !FloatingMenu.this.expanded;
		}
	};

	public FloatingMenu(Context context) {
		this(context, null);
	}

	public FloatingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		openIcon = AnimatedVectorDrawableCompat.create(context, R.drawable.vector_animaged_plus_to_minus);
		closeIcon = AnimatedVectorDrawableCompat.create(context, R.drawable.vector_animated_minus_to_plus);

		// Inflating with attachToRoot true makes this view the parent, so the findViewById calls
		// below search the inflated children.
		LayoutInflater.from(context).inflate(R.layout.layout_floating_menu, this, true);

		fabButton = findViewById(R.id.floating_menu_fab);
		fabButton.setOnClickListener(fabClickListener);

		menuContainer = findViewById(R.id.floating_menu_menu_container);
		menuContainer.setVisibility(View.INVISIBLE);

		thumbButton = findViewById(R.id.floating_option_btn_thumb);
		penButton = findViewById(R.id.floating_option_btn_pen);
		eraserButton = findViewById(R.id.floating_option_btn_eraser);
		gatherWriteButton = findViewById(R.id.floating_option_btn_gatherwrite);
		prevButton = findViewById(R.id.floating_option_btn_prev);
		nextButton = findViewById(R.id.floating_option_btn_next);
		pageText = findViewById(R.id.floating_option_tv_page);

		thumbButton.setOnClickListener(this);
		penButton.setOnClickListener(this);
		eraserButton.setOnClickListener(this);
		gatherWriteButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void closeMenu() {
		fabButton.setImageDrawable(closeIcon);

		startIconAnimation(fabButton);
		// Moves the container from its rest position to minus its own width; for a container 300
		// px wide, x goes from 0 to -300.
		animateMenuWidth(0, -menuContainer.getWidth());

		if(optionSelectedListener != null) optionSelectedListener.onClose();
	}

	private void openMenu() {
		fabButton.setImageDrawable(openIcon);

		startIconAnimation(fabButton);
		animateMenuWidth(-menuContainer.getWidth(), 0);

		if(optionSelectedListener != null) optionSelectedListener.onOpen();
	}

	private void animateMenuWidth(int from, int to) {
		// The "menuContainerWidth" property calls setMenuContainerWidth directly. The slide
		// takes 500 ms.
		ObjectAnimator widthAnim = ObjectAnimator.ofInt(this, new Property<FloatingMenu, Integer>(Integer.class, "menuContainerWidth") {
			@Override
			public Integer get(FloatingMenu menu) {
				// The getter reports the container's x position, matching what set writes.
				return (int) menu.menuContainer.getX();
			}

			@Override
			public void set(FloatingMenu menu, Integer value) {
				menu.setMenuContainerWidth(value);
			}
		}, from, to);

		widthAnim.setDuration(500l);
		widthAnim.setInterpolator(new FastOutSlowInInterpolator());
		widthAnim.start();
	}

	private void startIconAnimation(ImageView view) {
		Drawable drawable = view.getDrawable();

		// The instanceof test already rejects null; a drawable that is not Animatable is left
		// unanimated.
		if (drawable instanceof Animatable && drawable != null) {
			((Animatable) drawable).start();
		}
	}

	/**
	 * Sets the container's x offset; its size is not changed.
	 */
	private void setMenuContainerWidth(int width) {
		menuContainer.setX(width);
	}

	public void close() {
		// Guarded by expanded, so calling close on a closed menu does not replay the animation or
		// fire onClose.
		if(expanded) {
			closeMenu();
			expanded = false;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if(id == thumbButton.getId()) {
			// With no listener set, a click changes no toggle state at all.
			if(optionSelectedListener != null) {
				thumbActive = !thumbActive;

				thumbButton.setActivated(thumbActive);

				optionSelectedListener.onThumbClick(thumbButton);
			}
		} else if(id == penButton.getId()) {
			if(optionSelectedListener != null) {
				// Toggling the pen always clears the eraser, so at most one of the two is active.
				highlightActive = !highlightActive;
				eraserActive = false;

				penButton.setActivated(highlightActive);
				eraserButton.setActivated(eraserActive);

				optionSelectedListener.onHighlightClick(penButton, highlightActive);
			}
		} else if(id == eraserButton.getId()) {
			if(optionSelectedListener != null) {
				eraserActive = !eraserActive;
				// The eraser likewise clears the highlight; onHighlightClick is not fired for this
				// implicit reset.
				highlightActive = false;

				penButton.setActivated(false);
				eraserButton.setActivated(eraserActive);

				optionSelectedListener.onEraserClick(eraserButton, eraserActive);
			}
		} else if(id == gatherWriteButton.getId()) {
			if(optionSelectedListener != null) {
				optionSelectedListener.onGatherWriteClick(gatherWriteButton);
			}
		} else if(id == prevButton.getId()) {
			if(optionSelectedListener != null) {
				optionSelectedListener.onPrevClick(prevButton);
			}
		}
		else if(id == nextButton.getId()) {
			if(optionSelectedListener != null) {
				optionSelectedListener.onNextClick(nextButton);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		// Runs closeMenu once after XML inflation to park the container to the left and to fire
		// onClose if a listener is already set. The fab is then given openIcon so that, at rest,
		// it shows openIcon rather than closeIcon.
		closeMenu();
		fabButton.setImageDrawable(openIcon);

		super.onFinishInflate();
	}

	public void onThumbnailClosed() {
		thumbActive = false;

		thumbButton.setActivated(false);
	}

	public void open() {
		// Mirrors close: calling it again while open does nothing.
		if(!expanded) {
			openMenu();
			expanded = true;
		}
	}

	public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
		optionSelectedListener = listener;
	}

	public void setPage(int currentPage, int count) {
		// For example, setPage(3, 12) shows 3/12; neither value is range-checked.
		String page = currentPage + "/" + count;
		pageText.setText(page);
	}
}
