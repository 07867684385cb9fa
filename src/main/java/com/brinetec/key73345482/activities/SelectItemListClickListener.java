/*
 * On a tap, navigates from the select screen to the target stored in the tapped ShareInfo's
 * imageUrl field, passing the screen's state as the last argument.
 */
package com.brinetec.key73345482.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.ShareInfo;

/**
 * Opens the page.
 */
class SelectItemListClickListener implements AdapterView.OnItemClickListener {

  final SelectItemActivity activity;

  SelectItemListClickListener(SelectItemActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    GlobalState gs = AppUtils.initGlobalState(activity);
    ShareInfo info = (ShareInfo) ((ListView)parent).
        getItemAtPosition(position);
    // The two middle arguments stay null, as in the screen's other navigation listeners.
    gs.getConfigHolder().navigateTo(activity, info.imageUrl, null, null, activity.state);
  }
}
