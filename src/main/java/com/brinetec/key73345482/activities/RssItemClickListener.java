/*
 * Opens the page screen for a tapped news item in the RSS list. The item travels through the
 * global state, not the intent; only the list state's title rides along as the stateid extra.
 */
package com.brinetec.key73345482.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.NewsItem;

/**
 * Opens the page activity
 */
class RssItemClickListener implements AdapterView.OnItemClickListener {

  final RSSStreamActivity activity;

  RssItemClickListener(RSSStreamActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    GlobalState gs = AppUtils.initGlobalState(activity);
    NewsItem item = (NewsItem) ((ListView)parent).getItemAtPosition(position);
    Intent intent = new Intent(activity, RSSStreamPageActivity.class);
    // setFlags replaces any existing flags, leaving only no-animation.
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.putExtra("stateid", activity.state.title);
    gs.setNewsItem(item);
    activity.startActivity(intent);
  }
}
