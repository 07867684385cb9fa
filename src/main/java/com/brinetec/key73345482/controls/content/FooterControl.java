/*
 * Builds the footer view from the ctfooter layout. Its height is set to the theme's bottom bar
 * height, taken from the app data returned by AppUtils.initGlobalState.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ViewStyler;

public class FooterControl extends Control {

	public FooterControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup savedInstanceState, Bundle icicle) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The ViewGroup passed as savedInstanceState serves only as the layout parent here; the
		// view is not attached to it.
		view = inflater.inflate(R.layout.ctfooter, savedInstanceState, false);

		AppData appData = AppUtils.initGlobalState(context).getAppData();
		ViewStyler.applyHeight(view, appData.theme.bottomBar.height);
	}
}
