/*
 * Builds each row of the selectable item list from a ShareInfo: its description is loaded as a
 * remote icon, while title and url fill the two text lines. Row views are recycled, so the icon is
 * reset on every call.
 */
package com.brinetec.key73345482.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ShareInfo;

import java.util.ArrayList;

/**
 * Shows the selectable items in the list.
 */
class SelectItemAdapter extends ArrayAdapter<ShareInfo> {

  final SelectItemActivity activity;

  private ArrayList<ShareInfo> items;

  public SelectItemAdapter(SelectItemActivity activity, Context context, int textViewResourceId, ArrayList<ShareInfo> items) {
    super(context, textViewResourceId, items);
    this.activity = activity;
    this.items = items;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    if (v == null) {
      LayoutInflater vi = (LayoutInflater)activity.
          getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      v = vi.inflate(R.layout.selectitemlistitem, null);
    }
    ShareInfo item = items.get(position);
    // An empty description clears the icon, so a recycled row never keeps an earlier item's
    // picture.
    if (!item.description.equals("")) {
      // Load remote image
      ImageView icon = (ImageView)v.findViewById(R.id.itemicon);
      AppUtils.loadImageInto(activity, item.description, icon, false);
    } else {
      ImageView icon = (ImageView)v.findViewById(R.id.itemicon);
      icon.setImageDrawable(null);
    }
    if (item != null) {
      TextView title = (TextView)v.findViewById(R.id.listitemtitle);
      title.setText(item.title);
      TextView desc = (TextView)v.findViewById(R.id.listitemtext);
      desc.setText(item.url);
    }
    // Padding of 5 pixels on each side is reapplied on every call, for new and recycled rows
    // alike.
    v.setPadding(5, 5, 5, 5);
    return v;
  }
}
