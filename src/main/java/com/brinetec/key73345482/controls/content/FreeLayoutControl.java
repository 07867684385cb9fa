/*
 * Builds a page from its first three child controls: the header, the footer and the main content.
 * An optional header, banner ad and footer with dock bar are added to the layout, and the main
 * content goes into the middle bar. With no network or no data source URL the content is created
 * at once; otherwise a loading view is shown and the content is created from onDataLoaded.
 * setDataSource must be called before createView for the deferred path to be chosen, and
 * requestData starts the load that leads to onDataLoaded.
 */
package com.brinetec.key73345482.controls.content;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.DockBar;
import com.brinetec.key73345482.controls.MMDLinearLayout;
import com.brinetec.key73345482.model.AdPreferences;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ContainerControl;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceConfig;
import com.brinetec.key73345482.model.DataSourceListener;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.HeaderModel;
import com.brinetec.key73345482.model.ScaledContainer;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.ToggleControl;

public class FreeLayoutControl extends BaseControl implements DataSourceListener {

	protected ContainerControl page;

	protected AdView adView = null;
	protected DataSourceManager dataSource = null;
	DataSourceConfig loader;
	/**
	 * Kept from createView so the deferred content can later be created with the same saved state.
	 */
	private Bundle savedState = null;
	private LinearLayout loadingView = null;
	/**
	 * Set once the main content has been placed, so repeated data callbacks do not add it again.
	 */
	private boolean dataLoaded = false;

	public FreeLayoutControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
		page = (ContainerControl) model;
		loader = new DataSourceConfig();
	}

	@Override
	public void createView(ViewGroup savedInstanceState, Bundle icicle) {
		this.savedState = icicle;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = inflater.inflate(R.layout.ctfreelayout, savedInstanceState,
				false);

		MMDLinearLayout content = (MMDLinearLayout) view;
		content.setBackgroundPicture(((ScaledContainer) model).urlTemplate);

		// The header control must be created before its view is read. The view is only inserted
		// when the header model is visible.
		children.get(0).createView((ViewGroup) view, icicle);

		View header = children.get(0).getView();

		// This is the insertion point for the items that follow: 1 without a visible header, 2
		// with one, and one more after an ad. With a visible header and an ad, the footer view
		// goes in at index 3.
		int index = 1;

		if (((HeaderModel) page.children.get(0)).visible) {
			content.addView(header, 0);
			index = 2;
		}

		// we can display deferred items here because we won't receive data
		if (!AppUtils.isNetworkAvailable(context) || dataSource == null
				|| dataSource.getDataSourceUrl() == null
				|| dataSource.getDataSourceUrl().equals("null")
				|| dataSource.getDataSourceUrl().equals("")) {
			loadDeferredItems();
		} else {
			// display a spinning waiting widget
			LinearLayout middlebar = (LinearLayout) view.findViewById(R.id.middlebar);
			loadingView = (LinearLayout) inflater.inflate(
					R.layout.ctfreelayoutloading, middlebar, false);
			middlebar.addView(loadingView);
		}

		// Banner ads are skipped when the device id is "emulator", when the ad preference is off,
		// or when the page state's hidden flag (its ads flag) is off.
		if (!AppUtils.getDeviceId(context).equals("emulator")
				&& AdPreferences.isShowBannerAds(context)
				&& model.state.hidden) {
			Activity page = (Activity) context;
			adView = new AdView(page);
			adView.setAdUnitId(AdPreferences.getBannerAdUserId(context));
			adView.setAdSize(AdSize.BANNER);
			content.addView(adView, index);
			adView.loadAd(new AdRequest.Builder().build());
			index++;
		}

		// ** Footer **
		ToggleControl footerControl = (ToggleControl) page.children.get(1);
		// When the footer model is not clickable, neither the footer view nor the dock bar is
		// added.
		if (footerControl.clickable) {
			children.get(1).createView((ViewGroup) view, icicle);

			View dockbar = children.get(1).getView();

			content.addView(dockbar, index);

			DockBar bottom = new DockBar(context, model.state);

			LinearLayout bottombar = (LinearLayout) view
					.findViewById(R.id.bottombar);

			bottombar.addView(bottom, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}

		// The model margins are applied as padding on the whole page view.
		SlideMenuHelper.setPaddingDp(view, model.margins.left,
				model.margins.top, model.margins.right,
				model.margins.bottom);
	}

	@Override
	public void onResume() {
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public void onDestroy() {
		// Nulling the field makes later onResume or onPause calls skip the destroyed ad.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
	}

	/**
	 * Removes the loading view if one was shown. It then places the third child control in the
	 * middle bar as MATCH_PARENT content, turning that child's model paddings into margins. With
	 * two or fewer child models nothing is placed, but the flag is still set. If the third child
	 * control is null, the method returns without setting the flag, so a later call tries again.
	 */
	private void loadDeferredItems() {
		if (!dataLoaded) {
			if (loadingView != null) {
				LinearLayout bar = (LinearLayout) view
						.findViewById(R.id.middlebar);
				bar.removeView(loadingView);
			}
			int size = page.children.size();
			if (size > 2) {
				if (children != null && children.get(2) != null) {
					children.get(2).createView((ViewGroup) view, savedState);
					View v = children.get(2).getView();

					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);

					// Padding
					com.brinetec.key73345482.model.Control conModel = children.get(2).model;
					SlideMenuHelper.setMarginsDp(llp, v,
							conModel.paddings.left, conModel.paddings.top,
							conModel.paddings.right, conModel.paddings.bottom);

					v.setLayoutParams(llp);
					LinearLayout bar = (LinearLayout) view
							.findViewById(R.id.middlebar);
					bar.addView(v);
				} else {
					return;
				}
			}
			dataLoaded = true;
		}
	}

	// Dynamic datasource methods
	public void setDataSource(DataSourceManager dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Uses the same network and URL tests as createView, so both reach the same decision.
	 */
	public boolean hasDataSource() {

		if (!AppUtils.isNetworkAvailable(context) || dataSource == null
				|| dataSource.getDataSourceUrl() == null
				|| dataSource.getDataSourceUrl().equals("")
				|| dataSource.getDataSourceUrl().equals("null")) {
			return false;
		}

		return true;
	}

	public void requestData() {
		if (this.hasDataSource()) {
			dataSource.load(loader, true);
		}
	}

	@Override
	public void onDataLoaded(DataSourceBaseObject result) {
		// A null result keeps the current data. A later result is merged into the earlier one
		// through mergeFrom.
		if (result != null) {
			if (dataObject == null) {
				dataObject = result;
			} else {
				dataObject = dataObject.mergeFrom(result);
			}
		}

		// Runs whether or not data arrived, so the loading view is replaced once loading reports
		// back.
		loadDeferredItems();
	}
}
