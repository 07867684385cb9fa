/*
 * Builds a styled text view from a label model. createView resolves the model text against any
 * data source found for the control. It then applies underline, size, colour, a font file or bold
 * and italic style, and alignment. A non-empty label makes the view tappable through
 * TextClickListener, and getValue reports the shown text only for a named control.
 */
package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDTextView;
import com.brinetec.key73345482.model.Alignment;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.LabelControl;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SlideMenuHelper;

public class TextControl extends Control {
	
	public TextControl(Context context, com.brinetec.key73345482.model.Control model) {
		super(context, model);
	}

	@Override
	public void createView(ViewGroup parent, Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.cttext, parent, false);

		LabelControl m = (LabelControl) model;
		MMDTextView mv = (MMDTextView)view;
		mv.setControl(this);
		mv.setCustomizable(false);
		mv.setBackgroundPaint(model.backgroundColor, model.borderWidth);
		mv.setBorderPaint(model.borderColor, model.paddingTop);

		// A maxLines of 0 leaves the view's line limit unchanged.
		if (m.maxLines != 0)
			mv.setMaxLines(m.maxLines);
		DataSourceBaseObject ref = DataSourceManager.findDataSource(this);
		String text = m.text;
		// With a data source, the text goes through its template resolution; without one, the raw
		// model text is shown.
		if (ref != null) {
			text = ref.resolveTemplate(context, m.text);
		}
		if (m.underline) {
			// The text is HTML-escaped before being wrapped in u tags, so characters such as < or
			// & show literally. Newlines become br tags because HTML parsing would otherwise
			// collapse them into spaces. Example: "a<b" then a newline then "c" becomes
			// "<u>a&lt;b<br/>c</u>".
			String htmlText = "<u>" + TextUtils.htmlEncode(text).replaceAll("\n", "<br/>") + "</u>";
			mv.setText(Html.fromHtml(htmlText));
		} else {
			mv.setText(text);
		}
		mv.setTextSize(m.fontSize);
		// textColor must be a string that Color.parseColor accepts, such as "#FF0000"; anything
		// else throws.
		mv.setTextColor(Color.parseColor(m.textColor));
	
		Typeface customTypeface = Typeface.DEFAULT;
		// A non-empty fontFamily names a font file in the app's subdirectory. If loading fails, a
		// warning is logged and the view keeps its current typeface. The bold and italic flags
		// apply only when no font family is given.
		if (!m.fontFamily.equals("")) {
			String path = AppUtils.getSubdir(context.getString(R.string.app_key)) + m.fontFamily;
			try {
				Typeface font = Typeface.createFromFile(path);
				mv.setTypeface(font);
			} catch(RuntimeException e) {
				Log.w("BrineTec", "Typeface.createFromFile() exception for path " + path);
			}
		} else {
			if (m.bold && m.italic) {
				mv.setTypeface(customTypeface, Typeface.BOLD_ITALIC);
			} else if (m.bold) {
				mv.setTypeface(customTypeface, Typeface.BOLD);
			} else if (m.italic) {
				mv.setTypeface(customTypeface, Typeface.ITALIC);
			} else {
				mv.setTypeface(customTypeface);
			}
		}
		
		// Any alignment other than LEFT or CENTER aligns right; left and right alignment also
		// center the text vertically.
		if (m.alignment == Alignment.LEFT) {
			mv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else if (m.alignment == Alignment.CENTER) {
			mv.setGravity(Gravity.CENTER);
		} else {
			mv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		
		if (!model.label.equals("")) {
			TextClickListener listener = new TextClickListener(this);
			view.setOnClickListener(listener);
			PressTarget pt = (PressTarget)view;
			pt.setWantsToShowSomething(true);
		}

		SlideMenuHelper.setPaddingDp(view, model.margins.left, model.margins.top, model.margins.right, model.margins.bottom);
	
	}

	@Override
	public Object getValue() {
		// An unnamed control reports null, so only named text controls supply a value.
		if (model.name.equals(""))
			return null;
		MMDTextView tv = (MMDTextView) view;
		return tv.getText();
	}

}
