/*
 * Shows the page at the model's text URL in an embedded web view inside a bordered layout, with a
 * button that opens a related URL through OpenExternalListener. The URL may be resolved against an
 * enclosing data source. Web view state is written by saveState and read back in createView
 * through icicle.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDCompoundWebView;
import com.brinetec.key73345482.controls.MMDRelativeLayout;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.LinkControl;
import com.brinetec.key73345482.model.SlideMenuHelper;

public class MapControl extends Control {

	MMDRelativeLayout mapView = null;
	MMDCompoundWebView webView = null;

	public MapControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup savedInstanceState, Bundle icicle) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.ctgmap, savedInstanceState, false);

		webView = (MMDCompoundWebView) view.findViewById(R.id.webView);

		LinkControl map = (LinkControl) model;

		mapView = (MMDRelativeLayout) view;
		mapView.setControl(this);
		mapView.setBackgroundPaint(model.backgroundColor,
				model.borderWidth);
		mapView.setBorderPaint(model.borderColor, model.paddingTop);
		
		webView.setUseZoom(false);
		webView.getWebView().setBackgroundColor(Color.TRANSPARENT);

		DataSourceBaseObject r = DataSourceManager.findDataSource(this);

		// On first creation the URL is loaded. With saved state, the web view restores its earlier
		// page instead of reloading. The external button is wired either way.
		if (!map.text.equals("")
				&& !map.text.equals("http://")) {

			String url;

			if (r != null) {
				url = r.resolveTemplate(context, map.text);
			} else {
				url = map.text;
			}

			if (icicle == null) {
				webView.getWebView().loadUrl(url);
			} else {
				webView.getWebView().restoreState(icicle);
			}

			String coordsUrl;
			// Some URLs lack both a q= and an msid= parameter yet contain both google and maps.
			// For these, the model's url field is resolved and appended as the query, so U with
			// query Q gives U?q=Q. All other URLs are passed on unchanged.
			if (url.contains("google") && url.contains("maps")) {
				if (!url.contains("q=") && !map.url.equals("")
						&& !url.contains("msid=")) {

					String query;

					if (r != null) {
						query = r.resolveTemplate(context, map.url);
					} else {
						query = map.url;
					}

					coordsUrl = url + "?q=" + query;
				} else {
					coordsUrl = url;
				}
			} else {
				coordsUrl = url;
			}

			ImageView openExternal = (ImageView) view
					.findViewById(R.id.openExternal);
			openExternal.setOnClickListener(new OpenExternalListener(this,
					coordsUrl));
		}

		SlideMenuHelper.setPaddingDp(view, model.margins.left,
				model.margins.top, model.margins.right,
				model.margins.bottom);
	}

	@Override
	public void saveState(Bundle outState) {
		// Nothing is saved when createView has not run and the web view is missing.
		if (webView != null) {
			if (webView.getWebView() != null) {
				webView.getWebView().saveState(outState);
			}
		}
	}

	/**
	 * Restoring is handled in createView from icicle, so this override does nothing.
	 */
	@Override
	public void restoreState(Bundle savedInstanceState) {

	}
}
