package com.obrovia.smartad.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.lang.reflect.InvocationTargetException;

/**
 * <p>
 * Обертка для WebView: создает веб-представление, настраивает его
 * и назначает ему обработчики.
 * </p>
 */
public class MMDCompoundWebView extends LinearLayout {

	Context context;
	public MMDCompoundWebView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	public MMDCompoundWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private boolean loaded = true;
	protected boolean showErrors = true;
	private int touchSlop = 0;
    protected Paint fillPaint = null;
    protected Paint strokePaint = null;
	
	/**
	 * Обработчик событий WebChromeClient веб-представления
     */
    protected MMDChromeClient chromeClient = null;
    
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
     * <p>
     * Инициализация веб-представления - добавляет веб-просмотр в компоновку, 
     * включает javascript, плагины, доступ к файлам и DOM storage, 
     * назначает обработчики страниц и скачивания.
     * </p>
     */
    @SuppressWarnings("deprecation")
	protected void init() {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        
        setPadding(1, 1, 1, 1);
        setOrientation(LinearLayout.VERTICAL);
                
        webView = new WebView(context);
        LinearLayout.LayoutParams llp;
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.weight = 1;
        addView(webView,llp);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        
        // метод вызывается через reflection, ошибки вызова игнорируются
        try
        {
            WebSettings.class.getMethod("setDomStorageEnabled", boolean.class)
            .invoke(webView.getSettings(), true);
        }
        catch (SecurityException ex) {}
        catch (NoSuchMethodException ex) {}
        catch (IllegalArgumentException ex) {}
        catch (IllegalAccessException ex) {}
        catch (InvocationTargetException ex) {}
         
        chromeClient = new MMDChromeClient(this, (Activity)context);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new MMDWebViewClient(this,(Activity)context));
        
        webView.setDownloadListener(new MMDDownloadListener(this));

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
