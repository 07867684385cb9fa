/*
 * Subclass of the brinetec compound web view. Right after each constructor it takes the inner
 * WebView from the parent, turns off zoom and the progress bar, and installs MMDWebViewClient. The
 * client reads homeUrl, showErrors, context and webView directly from this object.
 */
package com.obrovia.smartad.controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * <p>
 * Обертка для WebView: создает веб-представление, настраивает его
 * и назначает ему обработчики.
 * </p>
 */
public class MMDCompoundWebView extends com.brinetec.key73345482.controls.MMDCompoundWebView {

	Context context;
	public MMDCompoundWebView(Context context) {
		super(context);
		this.context = context;
		setUp();
	}
	public MMDCompoundWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setUp();
	}
	
	private boolean loaded = true;
	protected boolean showErrors = true;
    
    /**
     * The only URL the client loads inside the view; every other link is handed to an external
     * app.
     */
    protected String homeUrl = "";
    
    WebView webView;
    
    /**
     * <p>
     *  Возвращает внутреннее веб-представление
     * </p>
     * 
     * @return внутренний веб-вид
     */
    public WebView getWebView() {
    	return webView;
    }
    
    
    /**
     * The web view, its settings, its chrome client (CustomChromeClient) and its download
     * listener (DownloadHandler) come from the brinetec view this one extends. This one keeps its
     * own page client and shows neither zoom controls nor a progress bar.
     */
	protected void setUp() {
        webView = super.getWebView();
        setUseZoom(false);
        setUseProgressBar(false);
        // The cast requires the view to be created with an Activity context; any other context
        // makes construction fail with ClassCastException.
        webView.setWebViewClient(new MMDWebViewClient(this,(Activity)context));
    }

	/**
	 * <p>
	 * Включает или выключает показ страницы с сообщением об ошибке
	 * при ошибке загрузки в веб-представлении.
	 * </p>
	 * 
	 * @param showErrors флаг, показывать страницу с ошибкой или нет
	 */
	public void setShowErrors(boolean showErrors) {
		this.showErrors = showErrors;
	}
	
}
