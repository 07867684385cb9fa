/*
 * Subclasses build their view in createView and override the empty hooks. start, stop and destroy
 * pair each hook with refresh, clear or release, and BaseControl forwards these down the tree.
 * Form controls report through getValue, isValid and getUri, while getMaxWidth and getMaxHeight
 * turn the model size into pixels.
 */
package com.brinetec.key73345482.controls.content;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.SizeUnit;

/**
 * Runtime base of every content control. It holds the model it was built from, the view built by
 * createView, its parent control and the data object bound to it.
 */
public abstract class Control {

	protected Context context;

	protected View view = null;
	protected View rootView = null;

	/**
	 * One model object. Subclasses and widgets read it under the name they know it by.
	 */
	public com.brinetec.key73345482.model.Control model;
	/**
	 * Every alias gets the same object in the constructor; assigning one later does not change the
	 * others.
	 */
	public com.brinetec.key73345482.model.Control definition;
	public com.brinetec.key73345482.model.Control controlModel;
	public com.brinetec.key73345482.model.Control element;
	public com.brinetec.key73345482.model.Control attributes;
	public com.brinetec.key73345482.model.Control page;
	public com.brinetec.key73345482.model.Control layout;
	public com.brinetec.key73345482.model.Control size;
	public com.brinetec.key73345482.model.Control form;
	public com.brinetec.key73345482.model.Control formControl;

	public Control parent = null;

	protected DataSourceBaseObject dataObject = null;

	public Control(Context context, com.brinetec.key73345482.model.Control model) {
		this.context = context;
		this.model = model;
		this.definition = model;
		this.controlModel = model;
		this.element = model;
		this.attributes = model;
		this.page = model;
		this.layout = model;
		this.size = model;
		this.form = model;
		this.formControl = model;
	}

	/**
	 * Builds the view of this control. A root control is given a null parent.
	 */
	public abstract void createView(ViewGroup parent, Bundle savedInstanceState);

	public View getView() {
		// rootView is the fallback when a subclass sets that instead of view; null from both means
		// no view was built.
		return view != null ? view : rootView;
	}

	public void setDataSet(DataSourceBaseObject dataObject) {
		this.dataObject = dataObject;
	}

	public DataSourceBaseObject getDataSource() {
		return dataObject;
	}

	public boolean hasPendingTasks() {
		return false;
	}

	// Lifecycle, called by the activities on the root control

	public void start() {
		// onStart runs before refresh, so data reloads after the hooks have run; stop mirrors this
		// by calling clear after onStop.
		onStart();
		refresh();
	}

	public void stop() {
		onStop();
		clear();
	}

	public void pause() {
		onPause();
	}

	public void resume() {
		onResume();
	}

	public void destroy() {
		// The order matches stop: the hook runs first, then release.
		onDestroy();
		release();
	}

	// Hooks

	public void onStart() {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	/**
	 * Reloads what clear dropped.
	 */
	protected void refresh() {
	}

	public void clear() {
	}

	public void release() {
	}

	/**
	 * Returns true when the back key was consumed.
	 */
	public boolean handleBack() {
		return false;
	}

	public void saveState(Bundle outState) {
	}

	public void restoreState(Bundle savedInstanceState) {
	}

	// Forms

	public Object getValue() {
		return null;
	}

	public boolean isValid() {
		return true;
	}

	public void setPreview(Object preview) {
	}

	public Uri getUri() {
		return null;
	}

	/**
	 * Bitmap decode limits in px: the model size, or the screen size when none is set.
	 */
	public int getMaxWidth() {
		// A width of 0 gives the full screen width; in percent, 50 on a 1080 px screen gives 540
		// px. Both screen branches cast the context to Activity, so it must be one.
		if (model.width == 0)
			return AppUtils.getScreenWidth((Activity) context);
		if (model.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
			return AppUtils.getScreenWidth((Activity) context) * model.width / 100;
		return AppUtils.dpToPx(context, model.width);
	}

	public int getMaxHeight() {
		// The same rules as getMaxWidth, using the screen height and the one sizeUnit shared by
		// both sides.
		if (model.height == 0)
			return AppUtils.getScreenHeight((Activity) context);
		if (model.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
			return AppUtils.getScreenHeight((Activity) context) * model.height / 100;
		return AppUtils.dpToPx(context, model.height);
	}
}
