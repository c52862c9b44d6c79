/*
 * Handles horizontal drags itself. onInterceptTouchEvent takes over a gesture once the finger
 * moves past the touch slop, onTouchEvent moves the surface by setting its translationX, and on
 * release settle animates it to the open or closed offset. The open flag changes only when that
 * animation ends, and it decides whether the next drag starts from the open offset and whether
 * listeners hear onStartOpen or onStartClose.
 */
package com.braroto.core.bucstracks.starter.controller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout whose first child (the surface) the user drags sideways. Released past half its
 * width it slides fully open (onOpen), otherwise back closed (onClose).
 */
public class SwipeLayout extends FrameLayout {

	/**
	 * The edge the surface opens from: Left drags it to the right, Right to the left.
	 */
	public enum DragEdge {
		Left, Right
	}

	public interface SwipeListener {
		void onStartOpen(SwipeLayout layout);

		void onOpen(SwipeLayout layout);

		void onStartClose(SwipeLayout layout);

		void onClose(SwipeLayout layout);

		void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

		void onHandRelease(SwipeLayout layout, float xvel, float yvel);
	}

	private DragEdge dragEdge = DragEdge.Right;
	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float downX;
	private boolean dragging;
	private boolean open;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragEdge(DragEdge dragEdge) {
		this.dragEdge = dragEdge;
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			startDrag();
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View surface = getChildAt(0);
		if (surface == null)
			return false;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging)
					startDrag();
				// The offset is the starting position plus the finger's travel, clamped to the
				// drag side. For example, with the Right edge, width 400 and open: -400 + 150 =
				// -250.
				int offset = clamp((open ? openOffset() : 0) + (int) (ev.getX() - downX));
				surface.setTranslationX(offset);
				for (SwipeListener l : listeners)
					l.onUpdate(this, offset, 0);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Velocity is in pixels per second and is only reported to onHandRelease; the
				// open-or-close choice looks at distance alone.
				velocityTracker.computeCurrentVelocity(1000);
				float xvel = velocityTracker.getXVelocity();
				float yvel = velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				if (dragging) {
					dragging = false;
					for (SwipeListener l : listeners)
						l.onHandRelease(this, xvel, yvel);
					// Half the width decides: with width 400, a surface at -250 settles open and
					// one at -150 settles closed.
					settle(surface, Math.abs(surface.getTranslationX()) > getWidth() / 2f);
				}
				return true;
		}
		return false;
	}

	private void startDrag() {
		dragging = true;
		// Stops ancestors, such as a scrolling list, from taking the gesture away while the
		// surface moves.
		getParent().requestDisallowInterceptTouchEvent(true);
		for (SwipeListener l : listeners) {
			if (open)
				l.onStartClose(this);
			else
				l.onStartOpen(this);
		}
	}

	private int openOffset() {
		return dragEdge == DragEdge.Left ? getWidth() : -getWidth();
	}

	private int clamp(int offset) {
		// Left keeps the offset within 0..width and Right within -width..0, so the surface never
		// passes fully open or moves toward the other side.
		return dragEdge == DragEdge.Left ? Math.max(0, Math.min(offset, getWidth()))
				: Math.max(-getWidth(), Math.min(offset, 0));
	}

	private void settle(View surface, final boolean toOpen) {
		surface.animate().translationX(toOpen ? openOffset() : 0).setDuration(200).withEndAction(new Runnable() {
			@Override
			public void run() {
				// Assigned only when the animation ends, so a drag started during the animation
				// still uses the previous state.
				open = toOpen;
				// Iterates over a copy, so a listener may add listeners while being notified
				// without a ConcurrentModificationException.
				for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
					if (toOpen)
						l.onOpen(SwipeLayout.this);
					else
						l.onClose(SwipeLayout.this);
				}
			}
		});
	}
}
