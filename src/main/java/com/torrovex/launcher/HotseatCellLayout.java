/*
 * Lets a hotseat grid drop or insert one slot along its main axis and slides the existing icons to
 * their new cells. Orientation and a resource flag, read at construction, decide whether that axis
 * is rows or columns. collaspLayout removes the last slot once the remaining slots can still hold
 * every child, closing gaps by shifting later items back. expandLayout opens a slot at the cell
 * nearest a touch point and shifts items at or after it forward. Both recompute the cell size,
 * rebuild the occupancy grids, then animate each child from its old pixel position to the one
 * computed for its new cell.
 */
package com.torrovex.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.welrovan.oreo.R;
import com.torrovex.launcher.util.GridOccupancy;

public class HotseatCellLayout extends CellLayout {
	/**
	 * Static, so every instance shares the value written by whichever instance ran init last.
	 */
	private static boolean mIsLandscape = false;

	/**
	 * True only in landscape when the transpose resource is set; the hotseat then shrinks and
	 * grows by rows instead of columns.
	 */
	public boolean mVertical = false;

	public HotseatCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HotseatCellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mIsLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		boolean transposeLayout = context.getResources().getBoolean(
				R.bool.hotseat_transpose_layout_with_orientation);
		mVertical = mIsLandscape && transposeLayout;
	}

	/**
	 * Shrinks the main axis by one slot, e.g. 5 columns become 4; the counter for the other axis
	 * stays 0, so Math.max below sees only the new count.
	 */
	public final void collaspLayout() {
		int iCountX = 0;
		int iCountY = 0;

		if (mVertical) {
			iCountY = mCountY - 1;
		} else {
			iCountX = mCountX - 1;
		}

		// If there is no empty column/row to remove don't do anything.
		if (Math.max(iCountX, iCountY) < getShortcutsAndWidgets()
				.getChildCount()) {
			// Example: 5 columns holding 5 children give a new count of 4, which is below 5, so
			// nothing changes; with 4 children the shrink goes ahead.
			return;
		}

		if (mCountY < 0 || mCountX < 0 || iCountX < 0 || iCountY < 0) {
			return;
		}

		ShortcutAndWidgetContainer childrenLayout = getShortcutsAndWidgets();

		int cellWidth = 0;
		int cellHeight = 0;

		if (mVertical) {
			int availableHeight = getMeasuredHeight() - getPaddingTop()
					- getPaddingBottom();
			// The usable height is split over the new row count, e.g. 400 px over 4 rows gives 100
			// px; a count of 0 keeps the full height.
			cellHeight = (iCountY != 0 ? availableHeight / iCountY
					: availableHeight);
		} else {
			int availableWidth = getMeasuredWidth() - getPaddingLeft()
					- getPaddingRight();
			// A column count of 0 gives a width of 0 instead of dividing by zero.
			cellWidth = (iCountX != 0 ? availableWidth / iCountX
					: 0);
		}

		int oldCountX = 0;
		int oldCountY = 0;

		if (mVertical) {
			oldCountY = mCountY;
			mCountY = iCountY;
			mCellHeight = cellHeight;
		} else {
			oldCountX = mCountX;
			mCountX = iCountX;
			mCellWidth = cellWidth;
		}

		// The container and both occupancy grids must match the new counts before the loop below
		// marks children again.
		childrenLayout.setCellDimensions(mCellWidth, mCellHeight, mCountX);
		mOccupied = new GridOccupancy(mCountX, mCountY);
		mTmpOccupied = new GridOccupancy(mCountX, mCountY);

		int index = 0;
		// Last free cell seen; each following item moves into it
		int last_index = -1;
		// Walks every slot of the old grid by cell position. Items ahead of the first gap keep
		// their cells; each later item moves into the last free slot and frees its own, so gaps
		// roll to the end. Example: items at 0, 2 and 3 of 5 with slot 1 empty: slot 2 moves to 1
		// and slot 3 moves to 2, leaving 3 and 4 empty.
		while (index < (mVertical ? oldCountY : oldCountX)) {
			View v;
			if (mVertical) {
				v = childrenLayout.getChildAt(0, index);
			} else {
				v = childrenLayout.getChildAt(index, 0);
			}
			if (v == null) {
				last_index = index;
				index++;
				continue;
			}

			// The new cell goes into both the layout params and the item's own info, keeping the
			// two in step.
			ItemInfo info = (ItemInfo) v.getTag();
			if (v.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				int preX = lp.x;
				int preY = lp.y;

				if (last_index >= 0) {
					int oldCell;
					if (mVertical) {
						oldCell = lp.cellY;
						lp.cellY = last_index;
						info.cellY = last_index;
					} else {
						oldCell = lp.cellX;
						lp.cellX = last_index;
						info.cellX = last_index;
					}
					last_index = oldCell;
				}

				// Temp cells are set to the final cell.
				lp.tmpCellX = lp.cellX;
				lp.tmpCellY = lp.cellY;

				// Both flags are forced for the setup call, which writes the target pixel position
				// into lp.x and lp.y, and are restored afterwards.
				lp.isLockedToGrid = true;
				boolean useTmpCoords = lp.useTmpCoords;
				lp.useTmpCoords = false;
				if (mVertical) {
					lp.setup(mCellWidth, cellHeight, iCountY, false);
				} else {
					lp.setup(cellWidth, mCellHeight, iCountX, false);
				}

				lp.isLockedToGrid = false;
				lp.useTmpCoords = useTmpCoords;

				int newX = lp.x;
				int newY = lp.y;

				// The view is put back at its old pixels so the animation starts from where it is
				// drawn.
				lp.setX(preX);
				lp.setY(preY);

				markCellsAsOccupiedForView(v);
				markCellsAsOccupiedForView(v);

				Property<View, Float> property = LauncherAnimUtils.SCALE_PROPERTY;
				// The animated value runs from 0 to 1 and is read as progress; each update sets
				// lp.x and lp.y linearly between the old and new position (at 0.5, x from 0 to 120
				// gives 60) and requests layout.
				ObjectAnimator oa = ObjectAnimator.ofFloat(v, TRANSLATION_X, 0,
						1);

				oa.addListener(LauncherAnimUtils.sEndAnimListener);

				new FirstFrameAnimatorHelper(oa, v);
				oa.setDuration(200);
				oa.setInterpolator(new LinearInterpolator());
				// Stored in the reorder animator map, keyed by the layout params.
				mReorderAnimators.put(lp, oa);

				final int finalPreX = preX;
				final int finalPreY = preY;
				final int finalNewX = newX;
				final int finalNewY = newY;
				final View finalV = v;

				oa.addUpdateListener(new AnimatorUpdateListener() {
					public void onAnimationUpdate(ValueAnimator anim) {
						final float percent = (Float) anim.getAnimatedValue();
						lp.x = (int) (finalPreX * (1 - percent) + finalNewX
								* percent);
						lp.y = (int) (finalPreY * (1 - percent) + finalNewY
								* percent);
						finalV.requestLayout();
					}
				});
				oa.addListener(new AnimatorListenerAdapter() {
					// When the animation ends, the item is locked to its grid cell again and laid
					// out there.
					public void onAnimationEnd(Animator animation) {
						lp.isLockedToGrid = true;
						finalV.requestLayout();
						invalidate();
					}
				});
				oa.start();
			}
			index++;
		}
	}

	/**
	 * Grows the main axis by one slot, opening it at the cell whose centre lies nearest the given
	 * x (or y when vertical).
	 */
	public final void expandLayout(float x, float y) {
		int iCountX = 0;
		int iCountY = 0;

		int maxGridSize = 7;

		// No growth once either count reaches 7.
		if (mCountX >= maxGridSize || mCountY >= maxGridSize) {
			return;
		}

		ShortcutAndWidgetContainer childrenLayout = getShortcutsAndWidgets();
		int count = childrenLayout.getChildCount();

		if (mVertical) {
			iCountY = mCountY + 1;
			// Allows at most one empty slot: 4 columns with 3 children would need 5 > 4 and stop,
			// while 4 columns with 4 children go on to 5.
			if (iCountY > count + 1) {
				return;
			}
		} else {
			iCountX = mCountX + 1;
			if (iCountX > count + 1) {
				return;
			}
		}

		mTempRectStack.clear();

		int cellWidth = 0;
		int cellHeight = 0;

		if (mVertical) {
			int availableHeight = getMeasuredHeight() - getPaddingTop()
					- getPaddingBottom();
			cellHeight = (iCountY != 0 ? availableHeight / iCountY
					: availableHeight);
		} else {
			int availableWidth = getMeasuredWidth() - getPaddingLeft()
					- getPaddingRight();
			cellWidth = (iCountX != 0 ? availableWidth / iCountX
					: 0);
		}
		// cells holds the chosen column in [0] and the chosen row in [1]; only the main-axis entry
		// is searched.
		final int cells[] = new int[2];
		cells[0] = 0;
		cells[1] = 0;

		// Holds the best distance so far, starting at the largest int so the first cell always
		// wins.
		int[] nearestDistance = new int[] { Integer.MAX_VALUE };

		if (mVertical) {
			for (int i = 0; i < iCountY; i++) {
				float progress = y;
				float touchXStart = i * cellHeight + cellHeight / 2;
				float dis = progress - touchXStart;
				if (Math.abs(dis) < nearestDistance[0]) {
					nearestDistance[0] = (int) Math.abs(dis);
					cells[1] = i;
				}
			}
		} else {
			// Centres use the new cell width. Example: 500 px over 5 columns gives 100 px cells
			// with centres 50, 150, 250 and so on, so x = 170 picks column 1. Strict less-than
			// keeps the lower index on ties.
			for (int i = 0; i < iCountX; i++) {
				float progress = x;
				float touchXStart = i * cellWidth + cellWidth / 2;
				float dis = progress - touchXStart;
				if (Math.abs(dis) < nearestDistance[0]) {
					nearestDistance[0] = (int) Math.abs(dis);
					cells[0] = i;
				}
			}
		}

		if (mVertical) {
			mCountY = iCountY;
			mCellHeight = cellHeight;
		} else {
			mCountX = iCountX;
			mCellWidth = cellWidth;
		}

		childrenLayout.setCellDimensions(mCellWidth, mCellHeight, mCountX);
		mOccupied = new GridOccupancy(mCountX, mCountY);
		mTmpOccupied = new GridOccupancy(mCountX, mCountY);

		// Every child at or beyond the chosen index moves one slot forward, leaving the chosen
		// slot empty; earlier children keep their cells but are still set up and animated to
		// pixels for the new cell size.
		for (int j = 0; j < childrenLayout.getChildCount(); j++) {
			View v = childrenLayout.getChildAt(j);
			if (v.getLayoutParams() instanceof LayoutParams) {
				ItemInfo info = (ItemInfo) v.getTag();
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				int preX = lp.x;
				int preY = lp.y;

				int cellX = lp.cellX;
				int cellY = lp.cellY;
				if (mVertical) {
					if (cellY >= cells[1]) {
						cellY = cellY + 1;
						lp.cellY = cellY;
						info.cellY = info.cellY + 1;
					}
				} else {
					if (cellX >= cells[0]) {
						cellX = cellX + 1;
						lp.cellX = cellX;
						info.cellX = info.cellX + 1;
					}
				}

				lp.tmpCellX = lp.cellX;
				lp.tmpCellY = lp.cellY;

				lp.isLockedToGrid = true;
				boolean useTmpCoords = lp.useTmpCoords;
				lp.useTmpCoords = false;
				if (mVertical) {
					lp.setup(mCellWidth, cellHeight, iCountY, false);
				} else {
					lp.setup(cellWidth, mCellHeight, iCountX, false);
				}
				lp.useTmpCoords = useTmpCoords;

				lp.isLockedToGrid = false;

				int newX = lp.x;
				int newY = lp.y;

				lp.setX(preX);
				lp.setY(preY);

				Property<View, Float> property = LauncherAnimUtils.SCALE_PROPERTY;
				ObjectAnimator oa = ObjectAnimator.ofFloat(v, TRANSLATION_X, 0,
						1);

				oa.addListener(LauncherAnimUtils.sEndAnimListener);

				new FirstFrameAnimatorHelper(oa, v);
				oa.setDuration(200);
				oa.setInterpolator(new LinearInterpolator());
				mReorderAnimators.put(lp, oa);

				final int finalPreX = preX;
				final int finalPreY = preY;
				final int finalNewX = newX;
				final int finalNewY = newY;
				final View finalV = v;

				oa.addUpdateListener(new AnimatorUpdateListener() {
					public void onAnimationUpdate(ValueAnimator anim) {
						final float percent = (Float) anim.getAnimatedValue();
						lp.x = (int) (finalPreX * (1 - percent) + finalNewX
								* percent);
						lp.y = (int) (finalPreY * (1 - percent) + finalNewY
								* percent);
						finalV.requestLayout();
					}
				});
				oa.addListener(new AnimatorListenerAdapter() {
					public void onAnimationEnd(Animator animation) {
						lp.isLockedToGrid = true;
						finalV.requestLayout();
						invalidate();
					}
				});
				oa.start();

				// Occupancy is marked after the animation starts, using the updated cells.
				markCellsAsOccupiedForView(v);
				markCellsAsOccupiedForView(v);
			}
		}
	}
}
