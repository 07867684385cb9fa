/*
 * Builds the app header from a HeaderModel. The centre shows either a text title, resolved against
 * the control's data source, or a title image. Optional left and right icons can sit beside it.
 * The icons and the header itself take their size from the theme header height in the global
 * state. Each icon gets a click listener only when its action is non-empty, and that listener
 * navigates to the action.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppData;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.HeaderModel;
import com.brinetec.key73345482.model.ViewStyler;

public class HeaderControl extends Control {
	/**
	 * Set from controlModel in createView and read at tap time by both header click listeners, so
	 * it is null until the view has been built.
	 */
	HeaderModel headerModel;
	
	public HeaderControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);		
	}

	/**
	 * Builds a new header view
	 */
	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.ctheader, root, false);
		this.headerModel = (HeaderModel) controlModel;
		
		TextView textView = (TextView) rootView.findViewById(R.id.headertext);
		// titleImage must be non-null, as must leftImage, rightImage and both actions, because
		// equals is called on each. An empty string means the text title is shown instead of an
		// image.
		if (headerModel.titleImage.equals("")) {
			String text = headerModel.title;
			DataSourceBaseObject bao = DataSourceManager.findDataSource(this);
			if (bao != null) text = bao.resolveTemplate(context, text);
			textView.setText(text);
		} else {			
			ImageView headerImg = (ImageView) rootView.findViewById(R.id.headerimg);
			textView.setVisibility(View.GONE);
			headerImg.setVisibility(View.VISIBLE);
			AppUtils.loadImageInto(context, headerModel.titleImage, headerImg, false);
		}
		
		GlobalState state =  AppUtils.initGlobalState(context);
		
		if (!headerModel.leftImage.equals("")) {
			ImageView leftImg = (ImageView) rootView.findViewById(R.id.leftimg);
			leftImg.setVisibility(View.VISIBLE);
			
			LayoutParams params = leftImg.getLayoutParams();
			// Each icon is a square whose side is the theme header height converted from dp to
			// pixels, so it spans the full header height.
			params.width = AppUtils.dpToPx(context, state.getAppData().theme.header.height);
			params.height = params.width;
			leftImg.setLayoutParams(params);
			
			AppUtils.loadImageInto(context, headerModel.leftImage, leftImg, false);
			
			// Without an action the icon is shown but has no click handler.
			if (!headerModel.leftAction.equals(""))
				leftImg.setOnClickListener(new HeaderLeftClickListener(this, state));
		}
		
		if (!headerModel.rightImage.equals("")) {
			ImageView rightImg = (ImageView) rootView.findViewById(R.id.rightimg);
			rightImg.setVisibility(View.VISIBLE);
			
			LayoutParams params = rightImg.getLayoutParams();
			params.width = AppUtils.dpToPx(context, state.getAppData().theme.header.height);
			params.height = params.width;
			rightImg.setLayoutParams(params);
			
			AppUtils.loadImageInto(context, headerModel.rightImage, rightImg, false);
			
			if (!headerModel.rightAction.equals(""))
				rightImg.setOnClickListener(new HeaderRightClickListener(this, state));
		}
		
		AppData ad = AppUtils.initGlobalState(context).getAppData();
		// The header itself gets the same theme height as its side icons.
		ViewStyler.applyHeight(rootView, ad.theme.header.height);
	}

}
