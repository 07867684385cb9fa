/*
 * A TextSetting whose dateTimeMode, null until set, selects date or time; createControl renders it
 * as a DateTimeView.
 */
package com.brinetec.key73345482.model;

import android.content.Context;

import com.brinetec.key73345482.controls.content.DateTimeView;

public class DateTimeControl extends TextSetting {
    public DateTimeMode dateTimeMode;

    @Override
    public com.brinetec.key73345482.controls.content.Control createControl(Context context) {
        return new DateTimeView(context, this);
    }
}
