/*
 * Routes the app's navigation. Action URLs of the form "name:p0|p1|..." get their templates
 * filled, a bare key becomes a page action, and the action is dispatched to a page activity, a
 * form, the login, media, an external intent, sharing or payment. Page actions go through
 * openState, which loads the page by key and maps its type to an activity, or performs the page in
 * place when its type has no activity. Two values live on the instance between calls: the
 * interstitial flag set by showMainScreen and consumed by the first setCurrentState, and the dock
 * title set by setDockSelection and cleared by applyDockSelection.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.MyeAppMainActivity;
import com.brinetec.key73345482.activities.BlockedApplicationActivity;
import com.brinetec.key73345482.activities.ContactActivity;
import com.brinetec.key73345482.activities.DisplayTextActivity;
import com.brinetec.key73345482.activities.DynamicListActivity;
import com.brinetec.key73345482.activities.FreeLayoutActivity;
import com.brinetec.key73345482.activities.FullscreenPictureViewActivity;
import com.brinetec.key73345482.activities.InterstitialActivity;
import com.brinetec.key73345482.activities.MediaStreamActivity;
import com.brinetec.key73345482.activities.PhonebookActivity;
import com.brinetec.key73345482.activities.PushNewsActivity;
import com.brinetec.key73345482.activities.RSSStreamActivity;
import com.brinetec.key73345482.activities.SelectItemActivity;
import com.brinetec.key73345482.activities.ShowHTMLActivity;
import com.brinetec.key73345482.activities.TableEntriesActivity;
import com.brinetec.key73345482.activities.UpdateAvailableActivity;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.payment.PayPalHelper;
import com.brinetec.key73345482.payment.PaymentConfig;
import com.brinetec.key73345482.social.SocialShare;

/**
 * The navigator. Opens the app's pages (an activity per page kind, with the page key in the
 * "stateid" extra), runs the action URLs ("action:p0|p1|..."), and follows the pages: the current
 * one, back, the menu key, the cascade close (result code 1), activity results, the dock
 * selection and the restart broadcast.
 */
public class ConfigHolder {

	/**
	 * Request code of the picture picker, whose result goes to the form being filled
	 */
	public static final int REQUEST_PICTURE = 11141121;

	/**
	 * Request code of the payment, whose result goes to PayPalHelper
	 */
	public static final int REQUEST_PAYMENT = 15597806;

	/**
	 * Source of the page list, the page lookup by key and the contact e-mail address.
	 */
	private final AppData appData;

	/**
	 * Title of the dock page being opened, until the dock applies it
	 */
	private String dockSelection;

	/**
	 * Set by showMainScreen: the first page shows the interstitial when it is due. The splash
	 * finishes at once, so the first page starts it and gets its result.
	 */
	private boolean interstitialPending = false;

	public ConfigHolder(AppData appData) {
		this.appData = appData;
	}

	/**
	 * Leaves the splash for the app's first page: the first page of the config that is not one of
	 * the special "__" pages, or the blocked screen when the app may not be used. The update check
	 * starts here too, and the first page then shows the interstitial if due. Called from the
	 * splash timer's thread.
	 */
	public void showMainScreen(Activity activity) {
		// The update check starts before anything else, whether or not the app is blocked.
		AppUtils.initGlobalState(activity).getUpdateManager().startUpdate();
		if (!BlockedAppPrefs.isAllowed(activity)) {
			activity.startActivity(new Intent(activity, BlockedApplicationActivity.class));
		} else {
			// Pages are tried in config order and the first key without the "__" prefix wins; when
			// every key starts with "__", no page opens and the splash still finishes.
			for (int i = 0; i < appData.labels.size(); i++) {
				String key = appData.labels.get(i).label;
				if (!key.startsWith("__")) {
					navigateTo(activity, "state:" + key, null);
					break;
				}
			}
		}
		// Set even when the blocked screen opened, so the next activity that reports its state
		// runs the interstitial check.
		interstitialPending = true;
		activity.finish();
	}

	/**
	 * Only the first call after showMainScreen does anything: the flag is cleared before the
	 * lookup, so "__interstitial__" is loaded once, and a missing page or one that is not a
	 * TitledScreenState is skipped.
	 */
	public void setCurrentState(Activity activity, BaseState state) {
		if (interstitialPending) {
			interstitialPending = false;
			BaseState interstitial = appData.loadPageByKey(activity, "__interstitial__");
			if (interstitial instanceof TitledScreenState) {
				InterstitialHelper.showInterstitialIfDue(activity, (TitledScreenState) interstitial);
			}
		}
	}

	/**
	 * Nothing is kept per page, so there is nothing to forget.
	 */
	public void onStateDestroyed(Activity activity, BaseState state) {
	}

	public void navigateTo(Context context, String url, ControlsProvider provider) {
		navigateTo(context, url, provider, null, null, null);
	}

	public void navigateTo(Context context, String url, ControlsProvider provider, DataSourceBaseObject data, BaseState from) {
		navigateTo(context, url, provider, data, from, null);
	}

	/**
	 * Runs an action URL, its $[...] templates filled from data. A bare page key is taken as
	 * "state:key". sender is the control that asked, for the actions that read a form.
	 */
	public void navigateTo(Context context, String url, ControlsProvider provider, DataSourceBaseObject data, BaseState from, Control sender) {
		// Templates are filled before the bare-key check, so a template can produce a complete
		// action URL.
		if (data != null && url != null) {
			url = data.resolveTemplate(context, url);
		}
		// A URL with no colon is a page key, e.g. "news" becomes "state:news"; a null or empty URL
		// is left as it is for the validity check below.
		if (url != null && url.length() > 0 && url.indexOf(':') < 0) {
			url = "state:" + url;
		}
		ActionUrl action = new ActionUrl(url);
		if (!action.isValid()) {
			return;
		}
		// From here on, context must be an Activity, since the cast throws otherwise, even for
		// actions such as form that do not start anything.
		Activity activity = (Activity) context;
		String name = action.getAction();
		Log.v("BrineTec", "Navigator: running " + url);
		// Names are matched exactly and case-sensitively; an unknown name is only logged.
		if (name.equals("state")) {
			openState(activity, action);
		} else if (name.equals("form")) {
			FormSender.dispatchForm(context, provider, action, sender);
		} else if (name.equals("selectfile")) {
			// The target field is recorded first because the picker's answer arrives later,
			// through handleActivityResult under REQUEST_PICTURE.
			FormSender.setFileSelection(context, action, provider);
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, REQUEST_PICTURE);
		} else if (name.equals("login")) {
			// login:<user field>|<password field>|<next page>[|<login check URL>]; without a URL the
			// app's server checks the user
			String user = String.valueOf(FormSender.findControlExcluding(provider.getControls(), action.getParam(0), null).getValue());
			String password = String.valueOf(FormSender.findControlExcluding(provider.getControls(), action.getParam(1), null).getValue());
			String account = context.getString(R.string.account);
			String appKey = context.getString(R.string.app_key);
			if (action.getParam(3) == null || action.getParam(3).equals("")) {
				LoginHelper.startLoginSaved(context, account, appKey, user, password, action.getParam(2));
			} else {
				LoginHelper.startLoginCheck(context, account, appKey, user, password, action.getParam(2), action.getParam(3));
			}
		} else if (name.equals("fullscreenpicture")) {
			Intent intent = new Intent(context, FullscreenPictureViewActivity.class);
			intent.putExtra("picturepath", action.getParam(0));
			// Request code 0 is not one that handleActivityResult acts on.
			activity.startActivityForResult(intent, 0);
		} else if (name.equals("mediastream")) {
			Intent intent = new Intent(context, MediaStreamActivity.class);
			intent.putExtra("externalURL", action.getParam(0));
			activity.startActivityForResult(intent, 0);
		} else if (name.equals("url")) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.getParam(0))));
		} else if (name.equals("email")) {
			// Params 0, 1 and 2 are the address, subject and body.
			sendEmail(activity, action.getParam(0), action.getParam(1), action.getParam(2));
		} else if (name.equals("call")) {
			new ActionDialogs(activity).confirmCall(action.getParam(0));
		} else if (name.equals("sms")) {
			// The action is turned into an SmsState so it gets the same confirmation as an SMS
			// page.
			SmsState sms = new SmsState();
			sms.recipient = action.getParam(0);
			sms.body = action.getParam(1);
			new ActionDialogs(activity).confirmSms(sms);
		} else if (name.equals("share")) {
			SocialShare.share(activity, action.getParam(0), action.getParam(1), action.getParam(2));
		} else if (name.equals("payment")) {
			// PaymentConfig reads all twelve params by position; missing ones become empty
			// strings.
			PayPalHelper.startPayment(activity, new PaymentConfig(action));
		} else {
			Log.e("BrineTec", "Navigator: unknown action " + name);
		}
	}

	/**
	 * Opens the page named by param 0, or runs it when it is an action page (call, SMS, URL,
	 * e-mail).
	 */
	private void openState(Activity activity, ActionUrl action) {
		// Param 0 is the page key, e.g. "news" after the bare-key rewrite.
		BaseState state = appData.loadPageByKey(activity, action.getParam(0));
		if (state == null) {
			Log.e("BrineTec", "Navigator: no page " + action.getParam(0));
			return;
		}
		// Types without an activity, including a null type, are run in place.
		Class<?> page = pageActivity(state.type);
		if (page == null) {
			runPage(activity, state);
			return;
		}
		Intent intent = new Intent(activity, page);
		// The page activity receives the page title as "stateid", the key it loads its page by.
		intent.putExtra("stateid", state.title);
		TransitionUtil.applyActionTransition(activity, intent, action);
		// Started for a result so that a cascade close (result code 1) reaches this activity.
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Maps a page type to the activity that shows it; null means there is no page screen and
	 * runPage handles it.
	 */
	private static Class<?> pageActivity(StateType type) {
		if (type == null) return null;
		switch (type) {
		case STATE_FREE_LAYOUT: return FreeLayoutActivity.class;
		case STATE_DYNAMIC_LIST: return DynamicListActivity.class;
		case STATE_DISPLAY_TEXT: return DisplayTextActivity.class;
		case STATE_TABLE_ENTRIES: return TableEntriesActivity.class;
		case STATE_SELECT_ITEM: return SelectItemActivity.class;
		case STATE_SHOW_HTML: return ShowHTMLActivity.class;
		case STATE_RSS_STREAM: return RSSStreamActivity.class;
		case STATE_PHONEBOOK: return PhonebookActivity.class;
		case STATE_CONTACT: return ContactActivity.class;
		case STATE_MEDIA_STREAM: return MediaStreamActivity.class;
		case STATE_PUSH_NEWS: return PushNewsActivity.class;
		case STATE_INTERSTITIAL: return InterstitialActivity.class;
		default: return null;
		}
	}

	/**
	 * The pages that are actions: a call, an SMS, a web address, an e-mail to the app's contact.
	 */
	private void runPage(Activity activity, BaseState state) {
		// A state of any other class does nothing.
		if (state instanceof UrlState) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((UrlState) state).url)));
		} else if (state instanceof MailState) {
			// The recipient is always the app's contact address; the page supplies only the
			// subject and body.
			sendEmail(activity, appData.contactInfo.email, ((MailState) state).subject, ((MailState) state).body);
		} else if (state instanceof PhoneState) {
			new ActionDialogs(activity).confirmCall(((PhoneState) state).phone);
		} else if (state instanceof SmsState) {
			new ActionDialogs(activity).confirmSms((SmsState) state);
		}
	}

	private void sendEmail(Activity activity, String to, String subject, String body) {
		// A null address gives a bare "mailto:" with no recipient.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(intent);
	}

	/**
	 * Lets the page's controls use the back key first; leaves the page when none did.
	 */
	public void goBack(Context context, BaseState state) {
		Activity activity = (Activity) context;
		// A page that is not a ControlsProvider, or has no root control, is left at once.
		Control controls = activity instanceof ControlsProvider ? ((ControlsProvider) activity).getControls() : null;
		if (controls != null && controls.handleBack())
			return;
		// finish comes first and the exit transition is then applied to the closing activity.
		activity.finish();
		TransitionUtil.applyExitTransition(activity);
	}

	/**
	 * Opens or closes the slide menu when the page has one, else shows the menu of ActionDialogs.
	 * Returns whether the key was used.
	 */
	public boolean handleMenuKey(int keyCode, KeyEvent event, Activity activity, BaseState state) {
		// Returns true on both paths, so the key is always treated as used.
		com.a.a.a_2 slideHolder = SlideMenuHelper.getSlideHolder(activity);
		if (slideHolder != null) {
			slideHolder.toggle();
			return true;
		}
		new ActionDialogs(activity).showMenu();
		return true;
	}

	/**
	 * Closes the page with result code 1, which makes each page below close in turn.
	 */
	public void cascadeClose(Context context) {
		Activity activity = (Activity) context;
		// Code 1 is distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the page below can
		// tell a cascade close from an ordinary return.
		activity.setResult(1);
		activity.finish();
	}

	/**
	 * The blocked app's cancel: the app is left.
	 */
	public void handleBlocked(Context context) {
		cascadeClose(context);
	}

	public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// A picture is used only on RESULT_OK, so a cancelled picker leaves the form unchanged;
		// payment results are passed on for every result code.
		if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK) {
			FormSender.handleFileSelected(activity, data);
		} else if (requestCode == REQUEST_PAYMENT) {
			PayPalHelper.handlePaymentResult(activity, resultCode, data);
		}
	}

	/**
	 * The app restarts ("com.brinetec.Restart"): the page closes. After an update, the update
	 * screen sends the broadcast and starts the app again on the new configuration.
	 */
	public void handleBroadcast(Activity activity) {
		// Only the update screen sends the restart broadcast and starts the main activity again;
		// every other page just finishes.
		if (activity instanceof UpdateAvailableActivity) {
			activity.sendBroadcast(new Intent("com.brinetec.Restart"));
			AppUtils.reset();
			activity.startActivity(new Intent(activity, MyeAppMainActivity.class));
		}
		activity.finish();
	}

	/**
	 * A dock tab opens the page with this title.
	 */
	public void setDockSelection(Context context, String title) {
		// The title is only held here until applyDockSelection clears it.
		dockSelection = title;
	}

	/**
	 * Once the dock's page is open, the page the tab was tapped on closes, so that tabs do not
	 * pile up.
	 */
	public void applyDockSelection(Context context) {
		// Only a pending selection closes the page, and it is cleared first, so a second call does
		// nothing.
		if (dockSelection != null) {
			dockSelection = null;
			((Activity) context).finish();
		}
	}
}
