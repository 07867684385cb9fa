/*
 * Margin layout params whose width and height are both MATCH_PARENT, with margins left at zero;
 * TileLayout casts each child's params to this type.
 */
package com.brinetec.key73345482.controls;

import android.view.ViewGroup;

public class MatchParentLayoutParams extends ViewGroup.MarginLayoutParams {
    public MatchParentLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }
}
