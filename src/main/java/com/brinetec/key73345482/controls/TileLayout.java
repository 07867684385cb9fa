/*
 * Lays children out in a grid of equal-width cells. onMeasure picks a column count from the
 * available width and the minimum and maximum cell widths, then measures the children in three
 * passes. It stores columns, rows and scaled row heights in fields that onLayout reads to place
 * children row by row, so onMeasure must run before onLayout. Every child must carry
 * MatchParentLayoutParams, because each pass casts to it. On touch-down the layout registers with
 * TouchDispatcher, while its PressTarget hooks do nothing.
 */
package com.brinetec.key73345482.controls;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.TouchDispatcher;

public class TileLayout extends ViewGroup implements PressTarget {
	protected Context context;
	protected int minCellWidth = -1;
	protected int maxCellWidth = -1;
	protected int minColumns;
	protected int maxColumns;
	
	protected float[] columnWidths;
	protected float[] rowHeights;

	protected int columns;
	protected int rows;

	public TileLayout(Context context, int minCellWidth, int maxCellWidth) {
		super(context);

		init(context, minCellWidth, maxCellWidth);
	}

	protected void init(Context _context, int _minCellWidth,
			int _maxCellWidth) {
		context = _context;
		minCellWidth = _minCellWidth;
		maxCellWidth = _maxCellWidth;
	}

	/**
	 * With no children, this returns the spec sizes and leaves columns, rows and the arrays
	 * unchanged.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		if (getChildCount() == 0) {
			setMeasuredDimension(Math.max(0, width), Math.max(0, height));
		} else {
			// Calculate number of columns
			if (widthMode == MeasureSpec.UNSPECIFIED) {
				// With unspecified width, any count from 1 up to the number of children is
				// allowed.
				minColumns = 1;
				maxColumns = getChildCount();
			} else {
				// Fewer columns come from the maximum cell width and more from the minimum. For
				// example, width 600 with cells of 100 to 200 px gives 3 to 6 columns.
				minColumns = Math.max(1,
						(int) Math.floor(1.0 * width / maxCellWidth));
				maxColumns = Math.max(1,
						(int) Math.floor(1.0 * width / minCellWidth));
			}

			// Neither bound may exceed the number of children. With 4 children, the range 3 to 6
			// becomes 3 to 4.
			if (minColumns > getChildCount())
				minColumns = getChildCount();
			if (maxColumns > getChildCount())
				maxColumns = getChildCount();

			// Search to get the best number of columns
			columns = minColumns;
			int childCount = getChildCount();

			double bestScore = Double.MAX_VALUE;
			// The score is the column count minus the integer children-per-column, made absolute,
			// and the lowest score wins. Ties keep the smaller count. For example, 6 children
			// score 5, 1, 1 and 3 for 1 to 4 columns, giving 2 columns.
			for (int i = minColumns; i <= maxColumns; i++) {
				double score = Math.abs(((double) i) - childCount / i);
				if (score < bestScore) {
					columns = i;
					bestScore = score;
				}
			}

			// Rows round up. For example, 4 children in 3 columns give 2 rows, the last one partly
			// filled.
			rows = (int) Math.ceil(1.0 * getChildCount() / columns);

			columnWidths = new float[columns];
			rowHeights = new float[rows];

			int cellWidth;

			if (widthMode == MeasureSpec.UNSPECIFIED) {
				cellWidth = maxCellWidth;
			} else {
				// The width per column is clamped into the minimum and maximum cell widths. For
				// example, 600 / 3 = 200 stays 200 for the range 100 to 200.
				cellWidth = Math.max(minCellWidth,
						Math.min(maxCellWidth, width / columns));
			}

			// measure with width
			for (int row = 0; row < rows; row++) {
				for (int col = 0; col < columns; col++) {
					int childIndex = row * columns + col;

					View child = getChildAt(childIndex);
					if (child != null) {
						child.measure(
								MeasureSpec.makeMeasureSpec(cellWidth,
										MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(0,
										MeasureSpec.UNSPECIFIED));
					}
				}
			}

			// The padding plus columns times cell width. For example, 3 × 200 with no padding
			// gives 600.
			float optimalWidth = getPaddingLeft()
					+ getPaddingRight();
			for (int col = 0; col < columns; col++) {
				optimalWidth += cellWidth;
			}

			int measuredWidth = resolveSize((int) optimalWidth,
					widthMeasureSpec);

			float optimalWidthWOutPadding = Math.max(
					0,
					optimalWidth
							- (getPaddingLeft() + getPaddingRight()));
			float measuredWidthWOutPadding = Math.max(
					0,
					measuredWidth
							- (getPaddingLeft() + getPaddingRight()));

			for (int col = 0; col < columns; col++) {
				for (int row = 0; row < rows; row++) {
					int childIndex = row * columns + col;

					View child = getChildAt(childIndex);
					if (child != null) {
						MatchParentLayoutParams lp = (MatchParentLayoutParams) child.getLayoutParams();

						// Second pass: the width is the cell width minus the child's horizontal
						// margins. The height is resolved from this layout's height spec, reduced
						// by the child's own vertical padding and margins, and from the child's
						// requested height.
						child.measure(
								MeasureSpec
										.makeMeasureSpec(
												(int) ((float) (cellWidth
														- lp.leftMargin - lp.rightMargin)),
												MeasureSpec.EXACTLY),
								resolveChildMeasureSpec(
										heightMeasureSpec,
										child.getPaddingTop()
												+ child.getPaddingBottom()
												+ lp.topMargin
												+ lp.bottomMargin, lp.height));
					}
				}
			}

			float optimalHeight = 0;
			for (int row = 0; row < rows; row++) {
				rowHeights[row] = 0;
				for (int col = 0; col < columns; col++) {
					int childIndex = row * columns + col;

					View child = getChildAt(childIndex);
					if (child != null) {
						MatchParentLayoutParams lp = (MatchParentLayoutParams) child
								.getLayoutParams();

						// A row is as tall as its tallest child, including that child's vertical
						// margins. The sum of the rows plus this layout's padding is the optimal
						// height.
						rowHeights[row] = Math.max(rowHeights[row],
								lp.topMargin + child.getMeasuredHeight()
										+ lp.bottomMargin);
					}
				}

				optimalHeight += rowHeights[row];
			}

			optimalHeight = optimalHeight
					+ (getPaddingTop() + getPaddingBottom());

			float measuredHeight = resolveSize((int) optimalHeight,
					heightMeasureSpec);

			float optimalHeightWOutPadding = Math.max(
					0,
					optimalHeight
							- (getPaddingTop() + getPaddingBottom()));
			float measuredHeightWOutPadding = Math.max(
					0,
					measuredHeight
							- (getPaddingTop() + getPaddingBottom()));

			// The scale stretches or shrinks the rows to the resolved height. For example, an
			// exact 500 against an optimal 400 with no padding gives 1.25, and an AT_MOST 300
			// gives 0.75.
			float optimalHeightScale = measuredHeightWOutPadding
					/ optimalHeightWOutPadding;

			// When the resolved height exceeds the optimal one, the scale is taken from the totals
			// including padding instead.
			if (measuredHeight > optimalHeight)
				optimalHeightScale = measuredHeight
						/ optimalHeight;

			for (int row = 0; row < rows; row++) {
				for (int col = 0; col < columns; col++) {
					int childIndex = row * columns + col;

					View child = getChildAt(childIndex);
					if (child != null) {
						MatchParentLayoutParams lp = (MatchParentLayoutParams) child.getLayoutParams();

						// Third pass: each child gets an exact height equal to its row height
						// minus its margins, times the scale, never below 0.
						child.measure(
								MeasureSpec
										.makeMeasureSpec(
												(int) ((float) (cellWidth
														- lp.leftMargin - lp.rightMargin)),
												MeasureSpec.EXACTLY),
								MeasureSpec
										.makeMeasureSpec(
												(int) Math
														.max(0,
																((rowHeights[row]
																		- lp.topMargin - lp.bottomMargin) * optimalHeightScale)),
												MeasureSpec.EXACTLY));
					}
				}

				// The stored row heights are scaled, so onLayout advances by the stretched
				// heights.
				rowHeights[row] *= optimalHeightScale;
			}

			// The same values resolveSize gave above for width and height are used as the final
			// size.
			setMeasuredDimension(
					(int) ((float) resolveSize(
							(int) optimalWidth, widthMeasureSpec)),
					(int) ((float) resolveSize(
							(int) optimalHeight, heightMeasureSpec)));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0)
			return;

		float top = getPaddingTop();

		// Here the cell width is the measured width inside the padding divided by columns. E.g.
		// 600 px, no padding and 4 columns gives 150.
		int cellWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / columns;

		// Children are placed row by row, starting at the left padding. Each child keeps its
		// measured height, and its left edge moves right by its left margin.
		for (int row = 0; row < rows; row++) {
			float left = getPaddingLeft();

			for (int col = 0; col < columns; col++) {
				int i = row * columns + col;

				View child = getChildAt(i);
				if (child != null) {
					MatchParentLayoutParams lp = (MatchParentLayoutParams) child.getLayoutParams();

					int height = child.getMeasuredHeight();

					int cL = (int) left + lp.leftMargin;
					int cT = ((int) top + lp.topMargin);
					// The right edge is the left edge plus the layout-time cell width, not the
					// child's measured width.
					int cR = cL + cellWidth;
					int cB = cT + height;

					child.layout(cL, cT, cR, cB);

					left += cellWidth;
				}
			}

			// The next row starts below the scaled height of this row, as stored by onMeasure.
			top += rowHeights[row];
		}
	}
	
	// Builds a child measure spec from the parent spec, the space already used and the child's requested size
		private int resolveChildMeasureSpec(int spec, int padding,
				int childDimension) {
			int resultSize = 0;
			int resultMode = 0;

			int specMode = MeasureSpec.getMode(spec);
			int specSize = MeasureSpec.getSize(spec);

			// Space left after padding, never negative; the parent modes below decide how much of
			// it the child may use.
			int size = Math.max(0, specSize - padding);

			switch (specMode) {

			case MeasureSpec.EXACTLY:

				// A fixed child dimension always wins as EXACTLY, whatever the parent mode.
				if (childDimension >= 0) {
					resultSize = childDimension;
					resultMode = MeasureSpec.EXACTLY;

				} else if (childDimension == LayoutParams.MATCH_PARENT) {

					resultSize = size;
					resultMode = MeasureSpec.EXACTLY;

				} else if (childDimension == LayoutParams.WRAP_CONTENT) {

					// Wrap-content may use up to the remaining space, so the mode is AT_MOST even
					// under an exact parent.
					resultSize = size;
					resultMode = MeasureSpec.AT_MOST;
				}
				break;

			case MeasureSpec.AT_MOST:

				if (childDimension >= 0) {

					resultSize = childDimension;
					resultMode = MeasureSpec.EXACTLY;

				} else if (childDimension == LayoutParams.MATCH_PARENT) {

					resultSize = size;
					resultMode = MeasureSpec.AT_MOST;

				} else if (childDimension == LayoutParams.WRAP_CONTENT) {

					resultSize = size;
					resultMode = MeasureSpec.AT_MOST;
				}
				break;

			case MeasureSpec.UNSPECIFIED:

				if (childDimension >= 0) {

					resultSize = childDimension;
					resultMode = MeasureSpec.EXACTLY;

				} else if (childDimension == LayoutParams.MATCH_PARENT) {

					// Under an unspecified parent, both match-parent and wrap-content stay
					// unspecified, with the remaining space as a hint. Any other negative
					// dimension leaves size 0 with mode 0, which is UNSPECIFIED.
					resultSize = size;
					resultMode = MeasureSpec.UNSPECIFIED;

				} else if (childDimension == LayoutParams.WRAP_CONTENT) {

					resultSize = size;
					resultMode = MeasureSpec.UNSPECIFIED;
				}
				break;
			}
			return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
		}	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			TouchDispatcher.registerTarget(this);
		}

	    // The ViewGroup still processes the event, but false reports it as unconsumed. For a down
	    // event, the rest of that gesture is then not routed here.
	    super.onTouchEvent(event);
	    
	    return false;
	}

	@Override
	public void cancelPress() {
		
	}

	@Override
	public boolean getWantsToShowPressed() {
		return false;
	}

	@Override
	public void setWantsToShowSomething(boolean value) {
		
	}
}
