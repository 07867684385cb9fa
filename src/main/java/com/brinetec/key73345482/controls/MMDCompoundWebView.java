/*
 * Wraps a WebView and a horizontal progress bar in a vertical LinearLayout. The layout can be
 * sized by a Control, painted with an optional background and border, and reported to
 * TouchDispatcher on touch down. init builds and configures both children and wires in the chrome
 * client, the page client and the download handler, passing this layout to each of them.
 * openMediaStream and openExternalUrl are package-private launchers of other activities. Back
 * navigation goes through canGoBack and goBack, which check the chrome client's custom view before
 * the page history.
 */
package com.brinetec.key73345482.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.activities.MediaStreamActivity;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.PaintFactory;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.SizeUnit;
import com.brinetec.key73345482.model.TouchDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

	public class MMDCompoundWebView extends LinearLayout implements PressTarget
{
	/**
	 * This is created in init, so it is non-null once construction finishes; every setter that
	 * touches it depends on that.
	 */
	BrowserView webView;
	ProgressBar progressBar;
	boolean useProgressBar = true;
	protected boolean showErrors = true;
	protected Control control = null;
	private int touchSlop = 0;
	/**
	 * Both paints stay null until a style setter receives a nonzero alpha, and onDraw skips
	 * whichever one is null.
	 */
	protected Paint backgroundPaint = null;
	protected Paint borderPaint = null;
	protected CustomChromeClient chromeClient = null;
	/**
	 * This is kept for init and the launch methods. init casts it to Activity, so constructing
	 * this view with any other Context throws ClassCastException.
	 */
	Context context;
	
	public MMDCompoundWebView(Context context)
	{
		super(context);
		
		this.context = context;
		init();
	}

	public MMDCompoundWebView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		this.context = context;
		init();
	}
	
	@SuppressLint("NewApi")
	protected void init()
	{
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		
		// A ViewGroup's onDraw runs before its children are drawn, so this 1-pixel padding ring is
		// what keeps the border from being fully covered by them.
		setPadding (1, 1, 1, 1);
		setOrientation (LinearLayout.VERTICAL);

		webView = new BrowserView (context);
		if (Build.VERSION.SDK_INT == 16) // Use software rendering for the WebView on API 16.
		{
			try 
			{
				// The method is looked up by reflection. Any failure is swallowed, and the WebView
				// then keeps its default layer type.
				Method m = View.class.getMethod("setLayerType", int.class, Paint.class);
				m.invoke (webView, View.LAYER_TYPE_SOFTWARE, null);
			} 
			catch (SecurityException e) {} 
			catch (NoSuchMethodException e) {} 
			catch (IllegalArgumentException e) {} 
			catch (IllegalAccessException e) {}
			catch (InvocationTargetException e) {}
		}
		
		LinearLayout.LayoutParams lpWv = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A weight of 1 lets the WebView take all the height left over after the fixed-height
		// progress bar.
		lpWv.weight = 1;
		this.addView (webView, lpWv);
		
		webView.getSettings().setJavaScriptEnabled (true);
		
		if (Build.VERSION.SDK_INT < 8) 
		{
			webView.getSettings().setPluginsEnabled (true);
		} 
		else 
		{
			webView.getSettings().setPluginState (WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls (true);
		webView.getSettings().setAllowFileAccess (true);
		webView.getSettings().setSupportMultipleWindows (true);

		// Pretend to be Chrome
		String UA = webView.getSettings().getUserAgentString();
	    // If the default agent lacks that token, replace returns the string unchanged, and the
	    // original agent is set back.
	    UA = UA.replace("Version/4.0", "Chrome/18.0.1025.133"); 
	    System.out.println("Modified user agent = " + UA);
	    webView.getSettings().setUserAgentString(UA); 

		webView.getSettings().setLoadsImagesAutomatically (true);
		webView.getSettings().setSavePassword (false);
		webView.getSettings().setSaveFormData (true);
		try 
		{
			// This is looked up by reflection like setLayerType above. Where it is missing, DOM
			// storage simply stays off and construction carries on.
			Method m = WebSettings.class.getMethod("setDomStorageEnabled", boolean.class);
			m.invoke (webView.getSettings(), true);
		} 
		catch (SecurityException e) {} 
		catch (NoSuchMethodException e) {} 
		catch (IllegalArgumentException e) {} 
		catch (IllegalAccessException e) {}
		catch (InvocationTargetException e) {}

		// The chrome client is kept in a field because canGoBack and goBack query its custom-view
		// state.
		chromeClient = new CustomChromeClient(this, (Activity) context);
		webView.setWebChromeClient (chromeClient);
		webView.setWebViewClient (new CompoundWebViewClient (this, (Activity) context));
		webView.setDownloadListener (new DownloadHandler (this));

		progressBar = new ProgressBar (context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setPadding (5, 5, 5, 5);
		progressBar.setProgress (0);
		progressBar.setIndeterminate (false);
		
		progressBar.setProgressDrawable (getResources().getDrawable (R.drawable.progress_bar_horizontal));
		
		// The height of 15 is in pixels, not dp, so the bar's physical size varies with screen
		// density.
		LinearLayout.LayoutParams lpPb = new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, 15);
		this.addView (progressBar, lpPb);
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}
	
	public WebView getWebView()
	{
		return webView;
	}
	
	/**
	 * This only toggles visibility. GONE removes the bar from the layout, and the weighted WebView
	 * then takes its 15 px.
	 */
	public void setUseProgressBar (boolean value)
	{
		useProgressBar = value;
		if (value)
		{
			progressBar.setVisibility (View.VISIBLE);
		}
		else
		{
			progressBar.setVisibility (View.GONE);
		}
	}

	public void setUseZoom (boolean value)
	{
		webView.getSettings().setBuiltInZoomControls (value);
	}
	
	public void setControl(Control c)
	{
		control = c;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			TouchDispatcher.registerTarget(this);
		}
		 
		super.onTouchEvent(event);
		
		return false;
	}

	/**
	 * Unlike MMDButton, both axes are always forced to EXACTLY. A zero width or height is
	 * therefore not treated as unset: it resolves to 0 unless the parent imposes an exact size.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
    	if (control == null)
    	{
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    		return;
    	}
    	
    	int width, height;
    	
    	if (control.size.sizeUnit == SizeUnit.SIZE_UNIT_PERCENT)
    	{
        	width = control.size.width;
    		// Example: a screen width of 720 and a width of 25 percent give 180 px before
    		// resolveSize applies the parent's limit.
    		width = resolveSize(AppUtils.getScreenWidth((Activity) getContext()) * width / 100, widthMeasureSpec);

    		height = control.size.height;
    		height = resolveSize(AppUtils.getScreenHeight((Activity) getContext()) * height / 100, heightMeasureSpec);
        }
    	else
    	{
        	width = control.size.width;
    		width = resolveSize(AppUtils.dpToPx(getContext(), width), widthMeasureSpec);

        	height = control.size.height;
    		height = resolveSize(AppUtils.dpToPx(getContext(), height), heightMeasureSpec); 
    	}

    	widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    	heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
       	
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// The border rectangle is inset by half of this value using integer division; for example,
		// a value of 3 gives an inset of 1 on every side.
		int outlineWidth = AppUtils.dpToPx (getContext(), 1.0F); 
		
		// Fill the background.
		if (backgroundPaint != null)
		{
			// This is drawn before super.onDraw so that anything this layout draws itself lands
			// over the fill.
			canvas.drawRect (new Rect(0, 0, getWidth(), getHeight()), backgroundPaint);
		}
			
		super.onDraw(canvas);
		
		// Next, draw the border on top.
		if (borderPaint != null)
		{
			canvas.drawRect (new Rect(outlineWidth / 2, outlineWidth / 2, getWidth() - (outlineWidth / 2), getHeight() - (outlineWidth / 2)), borderPaint);
		}
	}

	/**
	 * This is empty because the view never shows a pressed state, which is consistent with
	 * getWantsToShowPressed always returning false.
	 */
	@Override
	public void cancelPress()
	{
	}
	
	@Override
	public boolean getWantsToShowPressed() 
	{
		return false;
	}

	@Override
	public void setWantsToShowSomething (boolean value) 
	{
		return;
	}	
	
	public void setBackgroundStyle(String hexColor, int alpha)
	{
		// A zero alpha leaves any paint set by an earlier call in place instead of clearing it.
		if (alpha != 0) // 0 indicates 'no painting'.
		{
			backgroundPaint = PaintFactory.createPaint (hexColor, alpha);
			// A ViewGroup skips onDraw unless this flag is cleared, so without this call the paint
			// would never be drawn.
			setWillNotDraw (false);
		}
	}
	
	public void setBorderStyle(String hexColor, int alpha)
	{
		if (alpha != 0) // 0 indicates 'no painting'.
		{
			borderPaint = PaintFactory.createStrokePaint (getContext(), hexColor, alpha);
			setWillNotDraw (false);
		}
	}
	
	public void setShowErrors (boolean value)
	{
		showErrors = value;
	}
	
	public boolean canGoBack()
	{
		// This is true while the chrome client shows a custom view, even when the page history is
		// empty.
		return chromeClient.isCustomViewShown() || webView.canGoBack();
	}

	public void goBack()
	{
		// Back leaves the fullscreen view first, then walks the page history.
		if (chromeClient.isCustomViewShown())
			chromeClient.hideCustomView();
		else
			webView.goBack();
	}

    /**
     * Starts MediaStreamActivity with the target passed in the externalURL extra. If the activity
     * cannot be found, the call does nothing.
     */
    final void openMediaStream(String target)
    {
		Intent i = new Intent (context, MediaStreamActivity.class);
		i.putExtra ("externalURL", target);

		try 
		{
			context.startActivity (i);
		} 
		catch (ActivityNotFoundException e) 
		{
		}
    }
	
    /**
     * Hands the target to whatever activity handles ACTION_VIEW for that URI. If none is found,
     * the exception is caught and nothing happens.
     */
    final void openExternalUrl(String target)
    {
		try 
		{
			Intent i = new Intent (Intent.ACTION_VIEW);
			i.setData (Uri.parse (target));
			context.startActivity (i);
		} 
		catch (ActivityNotFoundException e) 
		{
		}    	
    }
}
