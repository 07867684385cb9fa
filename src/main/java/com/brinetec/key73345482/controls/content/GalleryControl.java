/*
 * Shows child controls as pages of a custom gallery inside a frame, with optional arrow buttons
 * and timed auto scroll. When page.title holds a URL, the pages come from a data source instead. A
 * loading view fills the gallery until onDataLoaded turns the result into a list and refreshes the
 * gallery; GalleryAdapter then builds one control per item. Show, hide, resume and pause events
 * are passed on only to children whose views exist.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDCustomGallery;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceConfig;
import com.brinetec.key73345482.model.DataSourceList;
import com.brinetec.key73345482.model.DataSourceListener;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.SlideMenuHelper;

import java.util.ArrayList;

public class GalleryControl extends BaseControl implements DataSourceListener {

	protected com.brinetec.key73345482.model.GalleryControl page;

	protected FrameLayout container;
	protected MMDCustomGallery gallery;

	/**
	 * Must be set in createView before the adapter is attached, because GalleryAdapter reads it
	 * for every count and item.
	 */
	protected boolean hasDynamicSource;
	protected View loadingView = null;
	protected DataSourceManager dataSource = null;
	protected DataSourceList dynamicData = null;
	protected DataSourceConfig loader;

	public GalleryControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
		loader = new DataSourceConfig();
	}

	@Override
	public void createView(ViewGroup savedInstanceState, Bundle icicle) {

		page = (com.brinetec.key73345482.model.GalleryControl) model;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		container = (FrameLayout) inflater.inflate(R.layout.ctgallery,
				savedInstanceState, false);

		gallery = (MMDCustomGallery) container.findViewById(R.id.gallery);
		gallery.setIsGalleryCircular(false);
		gallery.setControl(this);
		gallery.setBackgroundImage(model.backgroundImage);

		// Model fields are passed as they stand: borderWidth to the background paint, paddingTop
		// to the border paint and paddingLeft to the corner radius.
		gallery.setBackgroundPaint(model.backgroundColor,
				model.borderWidth);
		gallery.setBorderPaint(model.borderColor, model.paddingTop);
		gallery.setCornerRadius(model.paddingLeft);

		// Any title other than null, the text null or an empty string counts as a data source URL.
		hasDynamicSource = (page.title != null && !page.title.equals("null") && !page.title
				.equals(""));

		if (hasDynamicSource) {
			this.dynamicItems = new ArrayList<Control>();
			loadingView = inflater.inflate(R.layout.loading, null);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			llp.gravity = Gravity.CENTER;
			loadingView.setLayoutParams(llp);

			gallery.addView(loadingView);

			dataSource = new DataSourceManager(this, context);
			String url = page.title;
			// When an enclosing data source is found, the URL is resolved through its template and
			// the data source is handed to the loader.
			DataSourceBaseObject r = DataSourceManager.findDataSource(this);

			if (r != null) {
				url = r.resolveTemplate(context, url);
			}

			dataSource.setDataSourceUrl(url);
			loader.dataSource = r;
			dataSource.load(loader, true);
		}

		ImageView left = (ImageView) container.findViewById(R.id.left);
		// Both arrows get listeners only when autoPlay is set; otherwise both are hidden.
		if (page.autoPlay) {
			left.setOnClickListener(new GalleryLeftListener(this));
		} else {
			left.setVisibility(View.GONE);
		}

		ImageView right = (ImageView) container.findViewById(R.id.right);
		if (page.autoPlay) {
			right.setOnClickListener(new GalleryRightListener(this));
		} else {
			right.setVisibility(View.GONE);
		}

		if (page.showDots) {
			// visibleCount is multiplied by 1000, so 5 gives 5000. When showDots is off, 0 is
			// passed.
			gallery.setAutoScroll(page.visibleCount * 1000);
		} else {
			gallery.setAutoScroll(0);
		}

		gallery.setAdapter(new GalleryAdapter(this, context, icicle));

		SlideMenuHelper.setPaddingDp(gallery, model.margins.left,
				model.margins.top, model.margins.right,
				model.margins.bottom);
	}

	@Override
	public void onShow() {
		// The background image is set again on show because onHide clears it.
		gallery.setBackgroundImage(model.backgroundImage);
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).getView() != null) {
				children.get(i).onShow();
			}
		}
	}

	@Override
	public void onHide() {
		gallery.setBackgroundImage(null);
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).getView() != null) {
				children.get(i).onHide();
			}
		}
	}

	@Override
	public void onResume() {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).getView() != null) {
				children.get(i).onResume();
			}
		}
	}

	@Override
	public void onPause() {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).getView() != null) {
				children.get(i).onPause();
			}
		}
	}

	@Override
	public View getView() {
		return container;
	}

	@Override
	public void onDestroy() {
		// Sets auto scroll to 0, the same value createView uses when dots are off.
		if (gallery != null) {
			gallery.setAutoScroll(0);
		}
	}

	@Override
	public void onDataLoaded(DataSourceBaseObject result) {
		if (loadingView != null) {
			gallery.removeView(loadingView);
			loadingView = null;
		}

		// With a null result dynamicData stays null and the gallery keeps zero items. The loading
		// view is removed either way.
		if (result == null) {
			Log.w("BrineTec", "No data source data. Not showing any dynamic item");
		} else {
			dataObject = result;
			dynamicData = result.asList();
			gallery.refresh();
		}
	}

}
