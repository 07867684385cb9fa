/*
 * Lays out its children as a fixed grid of rowCount by columnCount cells. Child r*columnCount+c is
 * the cell in row r, column c, so every one of those indices must hold a child. When a Control is
 * attached, onMeasure turns the form's size into exact specs. It then sizes each column to its
 * widest cell and each row to its tallest, scaling only the part that weighted children add so the
 * grid fits the given space. onLayout walks the stored columnWidths and rowHeights and places each
 * child by its gravity. Drawing adds an optional fill, a background image clipped to the corner
 * radius, and a border.
 */
package com.brinetec.key73345482.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.PaintFactory;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.AppUtils;

public class MMDTableLayout extends ViewGroup {

	protected Context context;
	/**
	 * Per-column widths in pixels, margins included. After measuring they hold the final scaled
	 * widths that onLayout steps through.
	 */
	protected float[] columnWidths;
	protected float[] rowHeights;
    /**
     * Width and height needed by cells with weight 0. Scaling never shrinks a column or row below
     * these values.
     */
    protected float[] fixedColumnWidths;
    protected float[] fixedRowHeights;

    protected Control control = null;
    protected String backgroundImage = "";
    /**
     * Background image already fitted to the view size and, with a corner radius, clipped to it.
     * refreshBackground rebuilds it when the size, path or radius changes.
     */
    protected Bitmap backgroundBitmap = null;
    protected Paint backgroundPaint = null;
    protected Paint borderPaint = null;

    /**
     * Corner radius in pixels, converted from dp by setCornerRadius; 0 draws square corners.
     */
    protected int cornerRadius = 0;

    protected int columnCount = 0;
    protected int rowCount = 0;

	public MMDTableLayout(Context context, int columnCount, int rowCount) {
		super(context);
		init(context, columnCount, rowCount);
	}

	public MMDTableLayout(Context context, AttributeSet attrs, int columnCount, int rowCount) {
		super(context, attrs);
		init(context, columnCount, rowCount);
	}

    /**
     * Allocates all four size arrays with the counts given here. Nothing in this class changes the
     * counts afterwards, so the grid shape is fixed from construction.
     */
    protected void init(Context context, int columnCount, int rowCount) {
        this.context = context;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        columnWidths = new float[this.columnCount];
        rowHeights = new float[this.rowCount];
        fixedColumnWidths = new float[this.columnCount];
        fixedRowHeights = new float[this.rowCount];
    }

    public void setControl(Control control) {
        this.control = control;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a Control the plain ViewGroup measuring runs, which does not measure the
        // children. onLayout then reads whatever columnWidths and rowHeights already hold,
        // initially zeros.
        if (control == null)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);

                // A nonzero form size overrides any incoming spec that is not already EXACTLY.
                // With percent units it is a share of the screen, e.g. width 50 on a 1080 px
                // screen gives 50*1080/100 = 540 px; otherwise it is dp converted to pixels.
                // resolveSize still caps it by an AT_MOST limit.
                if (control.form.width != 0 &&  widthMode != MeasureSpec.EXACTLY) {
                    int widthPx;
                    if (control.form.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
                        widthPx = control.form.width*AppUtils.getScreenWidth((Activity)getContext())/100;
                    else
                        widthPx = AppUtils.dpToPx(context, control.form.width);
                    widthMode = MeasureSpec.EXACTLY;
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(widthPx, widthMeasureSpec), widthMode);
                }
                if (control.form.height != 0 &&  heightMode != MeasureSpec.EXACTLY) {
                    int heightPx;
                    if (control.form.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
                        heightPx = control.form.height*AppUtils.getScreenHeight((Activity)getContext())/100;
                    else
                        heightPx = AppUtils.dpToPx(getContext(), control.form.height);
                    heightMode = MeasureSpec.EXACTLY;
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(heightPx, heightMeasureSpec), heightMode);
                }

                // Every cell is first measured unconstrained, so each child reports its natural
                // size for the column and row passes below.
                for (int r = 0; r < rowCount; r++)
                {
                    for (int c = 0; c < columnCount; c++) {
                        View child = getChildAt(r * columnCount + c);
                        // First, measure the child using the initial constraints
                        child.measure(
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        );
                    }
                }

                float totalFixedWidth = 0.0f;

                float totalWeightedWidth = 0.0f;


                // First, measure all the columns to set the width of each.
                // We also measure the non-weighted elements to determine the
                // fixed size of each column.
                for (int c = 0; c < columnCount; c++) {
                    // A column is as wide as its widest cell including margins. The fixed part
                    // counts only cells with weight 0, so the difference is what weighted cells
                    // add and is the only part that may shrink.
                    columnWidths[c] = 0.0f;
                    fixedColumnWidths[c] = 0.0f;
                    for (int r = 0; r < rowCount; r++) {
                        View child = getChildAt(r * columnCount + c);
                        DockLayoutParams rlp = (DockLayoutParams) child.getLayoutParams();
                        columnWidths[c] = Math.max(columnWidths[c], rlp.leftMargin + child.getMeasuredWidth() + rlp.rightMargin);
                        if (rlp.weight == 0) {
                            fixedColumnWidths[c] = Math.max(
                                    fixedColumnWidths[c],
                                    rlp.leftMargin + child.getMeasuredWidth() + rlp.rightMargin);
                        }
                    }

                    float weightedWidth = columnWidths[c] - fixedColumnWidths[c];
                    totalFixedWidth += fixedColumnWidths[c];
                    totalWeightedWidth += weightedWidth;
                }

                // Natural width of the whole grid: the sum of the column widths plus horizontal
                // padding.
                float desiredWidth = totalFixedWidth + totalWeightedWidth + (getPaddingLeft() + getPaddingRight());
                float desiredHeight;

                // resolveSize gives the width actually available: the spec size when EXACTLY, the
                // smaller of the two under AT_MOST, and the desired width when UNSPECIFIED.
                float widthSpecSize = resolveSize((int) desiredWidth, widthMeasureSpec);
                float heightSpecSize;
                float widthScale;
                // More room than needed scales every column up, e.g. 600 available for 300 desired
                // gives 2.0. Less room shrinks only the weighted part: with 300 desired, 200
                // fixed, no padding and 250 available, the scale is (250-200)/(300-200) = 0.5.
                // When nothing is weighted the scale stays 1.
                if (widthSpecSize > desiredWidth) {
                    widthScale = widthSpecSize / desiredWidth;
                }
                else if (desiredWidth <= totalFixedWidth + getPaddingLeft() + getPaddingRight()) {
                    // Nothing above the fixed widths to shrink
                    widthScale = 1.0f;
                }
                else {
                    widthScale = Math.max(0.0f, widthSpecSize - totalFixedWidth - getPaddingLeft() - getPaddingRight())
                            / Math.max(0.0f, desiredWidth - totalFixedWidth - getPaddingLeft() - getPaddingRight());
                }
                float heightScale;
                for (int c = 0; c < columnCount; c++)
                {
                    for (int r = 0; r < rowCount; r++) {
                        View child = getChildAt(r * columnCount + c);
                        DockLayoutParams rlp = (DockLayoutParams) child.getLayoutParams();

                        // Now we have to respec the child width
                        if (rlp.weight > 0) {
                            float childWidth = columnWidths[c] - rlp.leftMargin - rlp.rightMargin;
                            childWidth = (float)Math.min((double)(childWidth * widthScale), child.getMeasuredWidth());
                            int childWidthSpec = MeasureSpec.makeMeasureSpec((int) childWidth, widthMode);
                            child.measure(childWidthSpec,
                                    measureChildSpec(heightMeasureSpec,
                                            child.getPaddingTop() + child.getPaddingBottom() + rlp.topMargin + rlp.bottomMargin,
                                            rlp.height)
                            );
                        }
                    }
                    // The column itself is scaled but never drops below what its fixed cells need,
                    // e.g. fixed 80, natural 120 and scale 0.5 give max(80, 60) = 80.
                    columnWidths[c] = Math.max(fixedColumnWidths[c], columnWidths[c] * widthScale);
                }


                float desiredHeightNoScale = 0.0f;
                float fixedHeightNoScale = 0.0f;
                float scaledHeightNoScale = 0.0f;
                // Rows repeat the column logic using the heights the children report after the
                // width re-measure above, so rows see any height change that re-measure caused.
                for (int r = 0; r < rowCount; r++)
                {
                    rowHeights[r] = 0;
                    fixedRowHeights[r] = 0.0f;
                    for (int c = 0; c < columnCount; c++) {
                        View child = getChildAt(r * columnCount + c);
                        DockLayoutParams rlp = (DockLayoutParams) child.getLayoutParams();
                        rowHeights[r] = Math.max(rowHeights[r], rlp.topMargin + child.getMeasuredHeight() + rlp.bottomMargin);
                        if (rlp.weight == 0) {
                            fixedRowHeights[r] = Math.max(
                                    fixedRowHeights[r],
                                    rlp.topMargin + child.getMeasuredHeight() + rlp.bottomMargin);
                        }

                    }
                    float extraHeight = rowHeights[r] - fixedRowHeights[r];
                    desiredHeightNoScale += rowHeights[r];
                    fixedHeightNoScale += fixedRowHeights[r];
                    scaledHeightNoScale += extraHeight;
                }

                desiredHeight = desiredHeightNoScale + (getPaddingTop() + getPaddingBottom());
                heightSpecSize = resolveSize((int) desiredHeight, heightMeasureSpec);
                // Same three cases as the width scale, applied to heights.
                if (heightSpecSize > desiredHeight) {
                    heightScale = heightSpecSize / desiredHeight;
                }
                else if (desiredHeight <= fixedHeightNoScale + getPaddingTop() + getPaddingBottom()) {
                    heightScale = 1.0f;
                }
                else {
                    heightScale = Math.max(0.0f, heightSpecSize - fixedHeightNoScale - getPaddingTop() - getPaddingBottom())
                            / Math.max(0.0f, desiredHeight - fixedHeightNoScale - getPaddingTop() - getPaddingBottom());
                }
                for (int r = 0; r < rowCount; r++) {
                    for (int c = 0; c < columnCount; c++) {
                        View child = getChildAt(r * columnCount + c);
                        DockLayoutParams rlp = (DockLayoutParams) child.getLayoutParams();

                        // Fixed cells keep their measured height. Weighted cells take their row
                        // height minus margins times the scale, clamped at 0. Every cell is then
                        // re-measured with its current measured width, so the widths settled above
                        // are kept.
                        float childHeight = child.getMeasuredHeight();

                        if (rlp.weight > 0) {
                            childHeight = Math.max(0.0f, (rowHeights[r] - rlp.topMargin - rlp.bottomMargin) * heightScale);
                        }

                        // Now we have to respec the child height
                        int childWidthSpec = MeasureSpec.makeMeasureSpec((int) ((float) child.getMeasuredWidth()), widthMode);
                        int childHeightSpec = MeasureSpec.makeMeasureSpec((int) childHeight, heightMode);

                        child.measure(childWidthSpec, childHeightSpec);
                    }
                    // Rows are scaled like columns and never drop below their fixed height.
                    rowHeights[r] = Math.max(fixedRowHeights[r], rowHeights[r] * heightScale);
                }

                // The reported size comes from resolving the desired size again. It is computed
                // apart from the scaled columnWidths and rowHeights, so their sums can differ from
                // it.
                heightSpecSize = resolveSize((int) desiredHeight, heightMeasureSpec);

                widthSpecSize = resolveSize((int) desiredWidth, widthMeasureSpec);

                setMeasuredDimension((int) widthSpecSize, (int) heightSpecSize);
        }
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cells are placed from the padding corner. xPos advances by each column width and yPos by
		// each row height; l, t, r and b are not read because child positions are relative to this
		// view.
		float xPos = getPaddingLeft();
		float yPos = getPaddingTop();

		for (int y = 0; y < rowCount; y++) {
            xPos = getPaddingLeft();
            for (int x = 0; x < columnCount; x++) {
                View child = getChildAt(y * columnCount + x);

                DockLayoutParams rlp =
                        (DockLayoutParams) child.getLayoutParams();
                int clientWidth = child.getMeasuredWidth();
                int clientHeight = child.getMeasuredHeight();
                // Margins are temporarily reused as child position, then restored
                int leftMarginReal = rlp.leftMargin;
                int topMarginReal = rlp.topMargin;
                int rightMarginReal = rlp.rightMargin;
                int bottomMarginReal = rlp.bottomMargin;
                // Horizontal placement within the column. Centering ignores margins, e.g. column
                // 100, child 60 and xPos 20 give left 40. RIGHT puts the child's right edge at the
                // column edge minus rightMargin. Any other gravity starts at xPos plus leftMargin.
                switch (rlp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK)
                {
                    case Gravity.CENTER_HORIZONTAL: rlp.leftMargin = (int) ((columnWidths[x] - clientWidth) / 2.0f + xPos); break;
                    case Gravity.RIGHT: rlp.leftMargin = (int) (columnWidths[x] + xPos - clientWidth - rlp.rightMargin); break;
                    default: rlp.leftMargin = (int) xPos + rlp.leftMargin; break;
                }
                // Vertical placement follows the same rules inside the row height.
                switch (rlp.gravity & Gravity.VERTICAL_GRAVITY_MASK)
                {
                    case Gravity.CENTER_VERTICAL: rlp.topMargin = (int) ((rowHeights[y] - clientHeight) / 2.0f + yPos); break;
                    case Gravity.BOTTOM: rlp.topMargin = (int) (rowHeights[y] + yPos - clientHeight - rlp.bottomMargin); break;
                    default: rlp.topMargin = (int) yPos + rlp.topMargin; break;
                }
                // The child is laid out at its measured size, which is not trimmed to its cell.
                child.layout(rlp.leftMargin, rlp.topMargin,
                        rlp.leftMargin + clientWidth,
                        rlp.topMargin + clientHeight);
                rlp.bottomMargin = bottomMarginReal;
                rlp.rightMargin = rightMarginReal;
                rlp.topMargin = topMarginReal;
                rlp.leftMargin = leftMarginReal;

                xPos += columnWidths[x];
            }
			yPos += rowHeights[y];
		}
	}

    /**
     * Builds a child's height spec with the usual ViewGroup rules. An explicit size is exact;
     * MATCH_PARENT and WRAP_CONTENT get the parent size minus the padding argument, which the
     * caller builds from the child's padding and margins. Any other negative value leaves size 0
     * and mode 0, which is UNSPECIFIED.
     */
    private int measureChildSpec(int parentSpec, int padding, int childDimension)
    {
        int result = 0;
        // Clamped at 0 so a large padding never yields a negative size.
        int size = Math.max(0, MeasureSpec.getSize(parentSpec) - padding);

        int resultSize = 0;
        int resultMode = 0;

        switch (MeasureSpec.getMode(parentSpec)) {
            // Parent has imposed an exact size on us
            case MeasureSpec.EXACTLY:
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == DockLayoutParams.MATCH_PARENT) {
                    // Child wants to be our size. So be it.
                    resultSize = size;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == DockLayoutParams.WRAP_CONTENT) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                }
                break;

            // Parent has imposed a maximum size on us
            case MeasureSpec.AT_MOST:
                if (childDimension >= 0) {
                    // Child wants a specific size... so be it
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == DockLayoutParams.MATCH_PARENT) {
                    // Child wants to be our size, but our size is not fixed.
                    // Constrain child to not be bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                } else if (childDimension == DockLayoutParams.WRAP_CONTENT) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                }
                break;

            // Parent asked to see how big we want to be
            case MeasureSpec.UNSPECIFIED:
                if (childDimension >= 0) {
                    // Child wants a specific size... let him have it
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == DockLayoutParams.MATCH_PARENT) {
                    resultSize = size;
                    resultMode = MeasureSpec.UNSPECIFIED;
                } else if (childDimension == DockLayoutParams.WRAP_CONTENT) {
                    resultSize = size;
                    resultMode = MeasureSpec.UNSPECIFIED;
                }
                break;
        }
        result = MeasureSpec.makeMeasureSpec(resultSize, resultMode);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero width or height is skipped because refreshBackground needs a real size to fit the
        // image to.
        if (w != 0 && h != 0)
            refreshBackground();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One dp in pixels. The border rectangle is inset by half of it, so a stroke of that width
        // stays inside the view.
        int strokeWidth = AppUtils.dpToPx(getContext(), 1.0f);

        // draw background paint on canvas
        if (backgroundPaint != null) {
            // Rounded corners here use the same radius the background image was clipped to.
            if (cornerRadius > 0)
                canvas.drawRoundRect(new RectF(0, 0, getWidth() - 1, getHeight() - 1), cornerRadius, cornerRadius, backgroundPaint);
            else
                canvas.drawRect(new Rect(0, 0, getWidth() - 1, getHeight() - 1), backgroundPaint);
        }

        // draw background image on canvas
        if (backgroundBitmap != null) {
            // The image is stretched to the full view, so a bitmap that refreshBackground kept
            // smaller than the view is scaled up here.
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            try {
                canvas.drawBitmap(backgroundBitmap, null, rect, null);
            } catch (Exception ex) {
                Log.e("BrineTec", "TableLayout background bitmap drawing exception!");
                ex.printStackTrace();
            }
        }

        // Draw border around our table layout (occupy outer rect for background, use inner for border)
        if (borderPaint != null) {
            // The border's corner radius is reduced by strokeWidth to go with its inset rectangle.
            if (cornerRadius > 0)
                canvas.drawRoundRect(new RectF(strokeWidth/2, strokeWidth/2, getWidth() - strokeWidth/2, getHeight() - strokeWidth/2), cornerRadius - strokeWidth, cornerRadius - strokeWidth, borderPaint);
            else
                canvas.drawRect(new Rect(strokeWidth/2, strokeWidth/2, getWidth() - strokeWidth/2, getHeight() - strokeWidth/2), borderPaint);
        }

        super.onDraw(canvas);
    }

    /**
     * A non-empty path is stored and loaded at once, and drawing is enabled because a ViewGroup
     * skips onDraw by default. A null or empty path only drops the current bitmap and keeps the
     * stored path, so refreshBackground and reloadBackgroundImage load that path again.
     */
    public void setBackgroundImage(String backgroundImagePath) {
        if (backgroundImagePath != null && !backgroundImagePath.equals("")) {
            backgroundImage = backgroundImagePath;
            refreshBackground();
            setWillNotDraw(false);
        } else {
            if (backgroundBitmap != null) {
                backgroundBitmap = null;
                if (getBackground() != null)
                    getBackground().setCallback(null);
            }
        }
    }

    /**
     * Rebuilds the image from the stored path at the current size. With no path or no size yet it
     * only clears the bitmap, and onSizeChanged runs it again once a size exists.
     */
    protected void refreshBackground() {
        if (backgroundBitmap != null) {
            backgroundBitmap = null;
        }
        if (!backgroundImage.equals("") && (this.getWidth() != 0) && (this.getHeight() != 0)) {
            GlobalState state = AppUtils.initGlobalState(getContext());
            String filePath = AppUtils.getAppFilePath(getContext(), backgroundImage);
            Bitmap bitmap = state.getCachedState().loadScaledBitmap(filePath, this.getWidth(), this.getHeight());
            if (bitmap == null) {
                backgroundBitmap = null;
                Log.e("BrineTec", "Unable to prepare background image for control");
            } else {
                // Images larger than the view in either direction are scaled to exactly the view
                // size; smaller ones are kept and stretched when drawn.
                if (bitmap.getWidth() > this.getWidth() || bitmap.getHeight() > this.getHeight())
                    backgroundBitmap = Bitmap.createScaledBitmap(bitmap, this.getWidth(), this.getHeight(), false);
                else
                    backgroundBitmap = bitmap;

                // Clip the background image to the rounded corners
                if (cornerRadius > 0) {
                    // The rounded clip paints an opaque rounded rectangle into a transparent
                    // bitmap, then draws the image with SRC_IN, which keeps image pixels only
                    // where that rectangle was drawn. The rectangle's colour itself does not reach
                    // the output.
                    Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(output);

                    final int color = 0xff424242;
                    final Paint paint = new Paint();
                    final Rect rect = new Rect(0, 0, getWidth(), getHeight());

                    final RectF rectF = new RectF(rect);
                    final float roundPx = cornerRadius;

                    paint.setAntiAlias(true);
                    canvas.drawARGB(0, 0, 0, 0);
                    paint.setColor(color);
                    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(backgroundBitmap, null, rect, paint);

                    backgroundBitmap = output;
                }
            }
        }
    }

    /**
     * An alpha of 0 leaves any earlier paint in place rather than clearing it; setBorderPaint
     * behaves the same way.
     */
    public void setBackgroundPaint(String color, int alpha) {
        if (alpha != 0) {
            backgroundPaint = PaintFactory.createPaint(color, alpha);
            setWillNotDraw(false);
        }
    }

    /**
     * The background is rebuilt so the image is clipped to the new radius.
     */
    public void setCornerRadius(int cornerRadiusDp) {
        cornerRadius = AppUtils.dpToPx(getContext(), cornerRadiusDp);
        refreshBackground();
    }

    public void setBorderPaint(String color, int alpha) {
        if (alpha != 0) {
            borderPaint = PaintFactory.createStrokePaint(getContext(), color, alpha);
            setWillNotDraw(false);
        }
    }

    /**
     * Runs setBackgroundImage on the stored path; with an empty path it only drops the bitmap.
     */
    public void reloadBackgroundImage() {
        setBackgroundImage(backgroundImage);
    }

    /**
     * Removes the platform background drawable and the image bitmap; backgroundPaint, borderPaint
     * and the stored path stay.
     */
    public void clearBackground() {
        setBackgroundDrawable(null);
        setBackgroundImage(null);
        backgroundBitmap = null;
    }
}
