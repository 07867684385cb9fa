/*
 * Fills each RSS list row from a NewsItem: title, a tag-stripped summary, a month, day and time
 * stamp, an optional image and the categories text. Row views are recycled, so for a non-null item
 * every field is set on each call, blanks included, to drop what the row showed before.
 */
package com.brinetec.key73345482.activities;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.NewsItem;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows the RSS items in the list.
 */
class RssStreamAdapter extends ArrayAdapter<NewsItem> {

  final RSSStreamActivity activity;

  private ArrayList<NewsItem> items;

  public RssStreamAdapter(RSSStreamActivity activity, Context context, int textViewResourceId, ArrayList<NewsItem> items) {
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
      // Inflated with no parent, so the root's layout parameters from the XML are not applied
      // against the list.
      v = vi.inflate(R.layout.rssstreamlistitem, null);
    }
    NewsItem item = items.get(position);
    // For a null item the view is returned as it came in.
    if (item != null) {
      TextView title = (TextView)v.findViewById(R.id.listitemtitle);
      title.setText(Html.fromHtml(item.title));
      String summaryString = "";
      // The summary wins over the content; a non-greedy pattern drops each tag, so "<b>Hi</b>
      // there" becomes "Hi there", and fromHtml still decodes entities such as &amp;.
      if (item.summary != null &&
          item.summary.length() > 0) {
        summaryString = item.summary.replaceAll("<(.*?)>","");
      } else if (item.content != null &&
          item.content.length() > 0) {
        summaryString = item.content.replaceAll("<(.*?)>","");
      }
      TextView itemtext = (TextView)v.findViewById(R.id.listitemtext);
      itemtext.setText(Html.fromHtml(summaryString));
      TextView itemmonth = (TextView)v.findViewById(R.id.listitemmonth);
      TextView itemday = (TextView)v.findViewById(R.id.listitemday);
      TextView itemtime = (TextView)v.findViewById(R.id.listitemtime);
      if (item.date != null) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(item.date);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // Month names come from the default locale and are cut to three characters, with a leading
        // letter capitalised: "january" becomes "Jan".
        String monthStr = months[currentDate.get(Calendar.MONTH)];
        if (monthStr.length() > 3) {
          monthStr = monthStr.substring(0, 3);
        }
        char firstChar = monthStr.charAt(0);
        if (Character.isLetter(firstChar)) {
          firstChar = Character.toUpperCase(firstChar);
          monthStr = firstChar + monthStr.substring(1);
        }
        itemmonth.setText(monthStr);
        // The day is unpadded while hour and minute use two digits, so 9:05 on the 3rd shows "3"
        // and "- 09:05".
        itemday.setText("" + currentDate.get(Calendar.DAY_OF_MONTH));
        NumberFormat nf = new DecimalFormat("00");
        itemtime.setText("- " + nf.format(currentDate.get(Calendar.HOUR_OF_DAY)) + ":" +
            nf.format(currentDate.get(Calendar.MINUTE)));
      } else {
        itemmonth.setText("");
        itemday.setText("");
        itemtime.setText("");
      }
      ImageView icon = (ImageView)
          v.findViewById(R.id.picture);
      // An empty URL hides the icon and clears its drawable; any other URL makes the icon visible
      // before the URL is passed on.
      if (item.imageUrl.equals("")) {
        icon.setVisibility(ImageView.GONE);
        icon.setImageDrawable(null);
      } else {
        icon.setVisibility(ImageView.VISIBLE);
        com.b.a.c.a(icon, item.imageUrl,
            R.drawable.loading, 70, true);
      }
      TextView categoriesView = (TextView)v.findViewById(R.id.categories);
      String categoriesString = item.getCategoriesText();
      if (!categoriesString.equals("")) {
        categoriesView.setText(categoriesString);
      } else {
        categoriesView.setText("");
      }
    }

    return v;
  }
}
