/*
 * Builds a single-item payment from a PaymentConfig and launches the payment library's activity
 * for a result, then reacts to the returned result code. startPayment stores the config in a
 * static field that handlePaymentResult reads, so startPayment must run first. A price that does
 * not parse as a BigDecimal produces a configuration error alert instead of a launch.
 * setPayPalLanguage forces en_US whenever the device locale is not in a fixed list.
 */
package com.brinetec.key73345482.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.ConfigHolder;
import com.paypal.android.MEP.i;
import com.paypal.android.MEP.j;
import com.paypal.android.MEP.k;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;

/** 
 * Starts PayPal payments and handles their results. 
 */
public class PayPalHelper 
{
	/**
	 * Because this is static, only the latest config is kept. A second startPayment call before
	 * the first result arrives replaces what handlePaymentResult will read.
	 */
	static private PaymentConfig config = null;
	
	static public void startPayment(Activity context, PaymentConfig config)
	{
		PayPalHelper.config = config;

		try
		{
			com.paypal.android.MEP.e.a();

			com.paypal.android.MEP.e mep;

			// config.sandbox decides both which app id is passed here and, further down, which
			// recipient is used.
			if (config.sandbox) // Sandbox?
			{
				mep = com.paypal.android.MEP.e.a(context, "YOUR_PAYPAL_SANDBOX_APP_ID", 0);
			}
			else	
			{
				mep = com.paypal.android.MEP.e.a(context, config.appId, 1);
			}	

			setPayPalLanguage(mep);

			mep.b(true);
			mep.c(false);

			k payment = new k();
			payment.d(config.currencyCode);

			payment.a(config.merchantName);

			if (config.sandbox) // Sandbox?
			{
				payment.b(config.sandboxRecipient);
			}
			else	
			{
				payment.b(config.recipient);
			}	

			// The price string is parsed here and twice more for the item below. A malformed value
			// throws NumberFormatException at this first parse, before anything is launched.
			payment.a(new BigDecimal(config.price));
			payment.a(0);

			// Linelevel details 
			i invoice = new i();
			invoice.b(new BigDecimal ("0"));

			j item = new j();
			item.a(config.itemName);
			item.b(config.itemId);

			item.a (new BigDecimal(config.price));
			item.b(new BigDecimal (config.price));
			item.a(1);          

			invoice.c().add(item); 

			payment.a(invoice);

			if (!config.ipnUrl.equals("") && !config.ipnUrl.equals("http://"))
			{
				payment.e(config.ipnUrl);
			}

			if (!config.memo.equals(""))
			{
				payment.c(config.memo);
			}

			Intent intent = com.paypal.android.MEP.e.a().a(payment, context);
			// ConfigHolder.REQUEST_PAYMENT identifies this launch when the result comes back to
			// the activity.
			context.startActivityForResult(intent, ConfigHolder.REQUEST_PAYMENT);	
		}
		catch (NumberFormatException e)
		{
			// Only parse failures are caught here; any other exception from the payment calls
			// propagates to the caller.
			Log.e("BrineTec", "Number format exception - check payment price value.");
			e.printStackTrace();
			
			AlertDialog alert = new AlertDialog.Builder(context).create();
			alert.setTitle(R.string.paymentconfigerror);  
			alert.setMessage(context.getString(R.string.paymentconfigerrorinfo));
			alert.setButton("OK", new ConfigErrorDismissListener());
			alert.show();		
		}
	}

	public static void handlePaymentResult(Activity context, int resultCode, Intent data)  
	{
		// This reads the config stored by the last startPayment. Result codes other than the three
		// handled here are ignored.
		switch (resultCode) 
		{
			case Activity.RESULT_OK:
				// payment succeeded
				Log.d("BrineTec", "Paypal payment successful");

				if (!config.successAction.equals("")) // Did the designer choose to call an action?
				{
					// A non-empty successAction is handed to ConfigHolder.navigateTo, and no
					// dialog is shown.
					AppUtils.initGlobalState(context).getConfigHolder().navigateTo(context, config.successAction, null);
				}
				else
				{
					// Default: show a dialog
					AlertDialog alert = new AlertDialog.Builder(context).create();
					alert.setTitle(R.string.paypalpaymentsuccess);
					alert.setMessage(context.getString(R.string.paypalpaymentsuccessinfo));
					alert.setButton("OK", new SuccessDismissListener());
					alert.show();
				}
			break;

			case Activity.RESULT_CANCELED:
				// payment canceled
				Log.d("BrineTec", "Paypal payment cancelled");
				break;
				
			case 2:
				// payment failed
				Log.e ("BrineTec", "Paypal payment failure.");
				
				AlertDialog alert = new AlertDialog.Builder(context).create();
				alert.setTitle(R.string.paypalpaymenterror);
				// The message text comes from the result intent's error extra, so data must be
				// non-null in this case.
				alert.setMessage(data.getStringExtra("com.paypal.android.ERROR_MESSAGE"));
				alert.setButton("OK", new FailureDismissListener());
				alert.show();				
				break;
		}
	}

	public static void setPayPalLanguage (com.paypal.android.MEP.e mep)
	{
		// Paypal has only specific languages and country combinations that can be displayed.
		// Check if the local is one of those and if not default to US english.
		final String [] supportedPayPalLocales = { "zh_HK", "zh_TW", "nl_BE", "nl_NL", "en_AU", "en_BE",
					"en_CA", "en_FR", "en_DE", "en_GB", "en_HK", "en_IN", "en_JP", "en_MX", "en_NL",
					"en_PL", "en_SG", "en_ES", "en_CH", "en_TW", "en_US", "fr_BE", "fr_CA", "fr_FR",
					"fr_CH", "de_AT", "de_DE", "de_CH", "it_IT", "ja_JP", "es_AR", "es_MX", "es_ES",
					"pl_PL", "pt_BR" };

		// Locale.toString gives forms such as en_US or fr_CA, which match the list entries. A
		// locale with a variant, such as en_US_POSIX, never matches and falls back to en_US.
		String locale = Locale.getDefault().toString();

		if (Arrays.asList(supportedPayPalLocales).contains(locale) == false)
		{
			Log.v("BrineTec", "Paypal: defaulting display language to english as locale " + locale + " is not supported");
			// For a supported locale this method makes no call, so the language is not set here.
			mep.a("en_US");
		}	
	}	
}
