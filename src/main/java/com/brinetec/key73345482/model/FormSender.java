/*
 * Sends form data collected from a tree of controls and handles what comes back. dispatchForm
 * reads the form name, destination, title and a flag from action parameters. Every send path meets
 * in doSendForm, which finds the form, validates it and gathers named values in tree order. It
 * then either starts SendFormTask behind a progress dialog or, for "screen", shows the result at
 * once, and showFormResult applies that result to global state, directly or after a confirmation
 * dialog. Static fields carry state between calls: progressDialog from a send to its result or
 * error, fetchTask from fetchFormData to cancelFetch, and fileSelection from setFileSelection to
 * handleFileSelected.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.content.BaseControl;
import com.brinetec.key73345482.controls.content.Control;
import com.brinetec.key73345482.controls.content.FormControlType;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormSender {

    /**
     * Shown when a send starts and cancelled by showFormResult or showSendError; null when no send
     * has shown one.
     */
    public static ProgressDialog progressDialog = null;
    static FormDataFetchTask fetchTask = null;
    /**
     * Not cleared by handleFileSelected, so later results reuse the same parameters until
     * setFileSelection replaces them.
     */
    private static FileSelectionState fileSelection = null;
    private static DataSourceManager dataSource;

    /**
     * Params are positional: 0 is the form name, 1 the destination and 2 the title; from 3 on come
     * the destination's extras, such as the email address or URL suffix at 3 with the remember
     * flag after it.
     */
    public static void dispatchForm(Context context, ControlsProvider provider, ActionUrl params, Control parentBinding) {
        // Send form
        String formName = params.getParam(0);
        String destLocation = params.getParam(1);
        String title = params.getParam(2);

        if (destLocation.equals("mmddb")) {
            // The flag defaults to true when absent, and when present only "1" gives true; it is
            // passed on as resetFields.
            boolean remember = true;

            if (params.getParam(3) != null) {
                remember = params.getParam(3).equals("1");
            }

            sendForm(context, destLocation, provider, formName, title, remember, parentBinding);

        } else if (destLocation.equals("email")) {
            String emailTo = params.getParam(3);

            boolean remember = true;
            if (params.getParam(4) != null) {
                remember = params.getParam(4).equals("1");
            }

            sendFormWithValue(context, destLocation, provider, formName, title, emailTo, remember, parentBinding);

        } else if (destLocation.equals("webpage")) {
            String urlSuffix = params.getParam(3);

            boolean remember = true;
            if (params.getParam(4) != null) {
                remember = params.getParam(4).equals("1");
            }

            sendFormWithSuffix(context, destLocation, provider, formName, title, urlSuffix, remember, parentBinding);

        } else if (destLocation.equals("screen")) {
            // This branch has no default, so the params must carry index 3 here.
            boolean remember = params.getParam(3).equals("1");

            sendFormSimple(context, destLocation, provider, formName, title, remember, parentBinding);

        } else {
            Log.e("Make me Droid", "Trying to send form to unknown location " + destLocation + ".");
        }
    }

    /**
     * Each of the four send methods calls doSendForm; the extra value goes into the emailTo or
     * urlSuffix slot and the other slot is left empty.
     */
    public static void sendForm(Context context, String destLocation, ControlsProvider provider, String formName, String title, boolean resetFields, Control parentBinding) {
        doSendForm(context, destLocation, provider, formName, title, "", "", resetFields, parentBinding);
    }

    public static void sendFormWithValue(Context context, String destLocation, ControlsProvider provider, String formName, String title, String value, boolean resetFields, Control parentBinding) {
        doSendForm(context, destLocation, provider, formName, title, value, "", resetFields, parentBinding);
    }

    public static void sendFormWithSuffix(Context context, String destLocation, ControlsProvider provider, String formName, String title, String value, boolean resetFields, Control parentBinding) {
        doSendForm(context, destLocation, provider, formName, title, "", value, resetFields, parentBinding);
    }

    public static void sendFormSimple(Context context, String destLocation, ControlsProvider provider, String formName, String title, boolean resetFields, Control parentBinding) {
        doSendForm(context, destLocation, provider, formName, title, "", "", resetFields, parentBinding);
    }

    private static void doSendForm(Context context, String destLocation, ControlsProvider provider, String formName, String title, String emailTo, String urlSuffix, boolean resetFields, Control parentBinding) {
        if (provider == null) {
            Log.e("Make me Droid", "No attached stated found to send form. Stopping.");
            return;
        }

        Control rootControl = provider.getControls();
        // The lookup uses the raw name, before any template resolution below, and anything but a
        // BaseControl, null included, stops the send.
        Control targetControl = findControl(rootControl, formName);
        if (targetControl instanceof BaseControl == false) {
            Log.e("Make me Droid", "Form " + formName + " was not found in state");
            return;
        }

        BaseControl baseControl = (BaseControl)targetControl;

        if (parentBinding != null) {
            DataSourceBaseObject dataSourceObject = DataSourceManager.findDataSource(parentBinding);
            if (dataSourceObject != null) {
                // Only the name passed on to the task is resolved against the parent binding's
                // data source; the control was found already.
                formName = dataSourceObject.resolveTemplate(context, formName);
            }
        }

        // Checks if form controls are valid
        if (isControlValid(targetControl) == false) {
            Log.d("BrineTec", "Form "+formName+" has some invalid fields (incomplete inputs?)");

            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(R.string.something_happened);
            alertDialog.setMessage(context.getString(R.string.invalid_form_fields));
            alertDialog.setButton("OK", new CancelDialogListener());
            alertDialog.show();
            return;
        }

        // LinkedHashMap keeps the values in the depth-first order of the controls.
        LinkedHashMap<String, Object> formData = new LinkedHashMap<String, Object>();
        collectFormValues(targetControl, formData);

        // Cleared so that a screen result does not cancel a dialog left from an earlier send.
        progressDialog = null;

        if (destLocation.equals("screen") == false) {
            SendFormTask sendFormTask = new SendFormTask(context, destLocation, formName, baseControl, formData, title, emailTo, urlSuffix, resetFields);

            // Indeterminate and not cancellable by the user, so it stays up until a result or
            // error closes it.
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.sending_request_please_wait), true, false);
            sendFormTask.execute();
        } else {
            JSONObject contents = new JSONObject(formData);
            JSONObject datasourceContents = null;
            // The title goes into the datasourceId slot, so it becomes the navigation target when
            // the result is applied.
            showFormResult(context, contents, datasourceContents, resetFields, title);
        }
    }

    /**
     * Stores the task in fetchTask, which cancelFetch relies on having been set here first.
     */
    public static void fetchFormData(DataSourceListener request, DataSourceManager dataSource, DataSourceState loadState, DataSourceConfig sortOptions) {
        dataSource.getContext();
        FormSender.dataSource = dataSource;
        fetchTask = new FormDataFetchTask(request, dataSource, loadState, sortOptions);
        fetchTask.execute();
    }

    public static void cancelFetch() {
        Log.v("Make me Droid", "Cancelling form data source fetching");
        // With false, a running doInBackground is not interrupted; AsyncTask then skips
        // onProgressUpdate for later progress and calls onCancelled instead of onPostExecute.
        fetchTask.cancel(false);
    }

    /**
     * Matches the caption of the attributes, cast to ContainerControl, ignoring case. The search
     * is depth-first, parent before children, and returns the first hit. A root that is not a
     * BaseControl gives null.
     */
    public static Control findControl(Control parent, String controlName) {
        if (parent instanceof BaseControl) {
            BaseControl baseControl = (BaseControl)parent;
            if (((ContainerControl) baseControl.attributes).caption.equalsIgnoreCase(controlName))
                return parent;

            for (int i = 0; i < baseControl.children.size(); ++i) {
                Control c = findControl(baseControl.children.get(i), controlName);
                if (c != null)
                    return c;
            }
        }
        return null;
    }

    /**
     * Matches on attributes.name. When dynamicItems is set, it is searched instead of children. The
     * exclusion applies only to the direct children of the first node, because the recursive calls
     * pass null.
     */
    public static Control findControlExcluding(Control parent, String controlName, Control exclude) {
        if (parent.attributes.name.equalsIgnoreCase(controlName)) {
            return parent;
        }

        if (parent instanceof BaseControl) {
            BaseControl baseControl = (BaseControl)parent;
            if (baseControl.dynamicItems != null) {
                for (int i = 0; i < baseControl.dynamicItems.size(); ++i) {
                    // The comparison is by identity, so only the exact excluded child object is
                    // skipped.
                    if (baseControl.dynamicItems.get(i) != exclude) {
                        Control c = findControlExcluding(baseControl.dynamicItems.get(i), controlName, null);
                        if (c != null)
                            return c;
                }   }
            } else {
                for (int i = 0; i < baseControl.children.size(); ++i) {
                    if (baseControl.children.get(i) != exclude) {
                        Control c = findControlExcluding(baseControl.children.get(i), controlName, null);
                        if (c != null)
                            return c;
                }   }
            }
        }

        return null;
    }

    /**
     * Searches outward from a control: first the control itself, then each ancestor's subtree
     * minus the branch already searched, nearest ancestor first. For a root A with children B and
     * C, where B holds D, a search from D checks D, then B and B's other children, then A and C.
     */
    public static Control findNextControl(Control parent, String controlName) {
        if (parent.attributes.name.equalsIgnoreCase(controlName)) {
            return parent;
        }

        Control prev = parent;
        Control control = parent.parent;
        while(control != null) {
            Control c = findControlExcluding(control, controlName, prev);
            if (c != null)
                return c;

            prev = control;
            control = control.parent;
        }

        return null;
    }

    /**
     * Children are checked before the control itself, and the first invalid one stops the walk; a
     * control with an empty name counts as valid without isValid being called.
     */
    private static boolean isControlValid(Control control) {
        // Checks if control is valid, including its children
        if (control instanceof BaseControl) {
            BaseControl baseControl = (BaseControl)control;
            for (int i = 0; i < baseControl.children.size(); ++i) {
                if (isControlValid(baseControl.children.get(i)) == false)
                    return false;
        }   }

        // Validate itself
        return control.attributes.name.equals("") || control.isValid();
    }

    public static void collectFormValues(Control currentControl, LinkedHashMap<String, Object> contents) {
        // Only named controls with a non-null value are stored. With duplicate names, the later
        // control's value wins but the key keeps the position of the first.
        if (!currentControl.attributes.name.equals("") && currentControl.getValue() != null) {
            Object value = currentControl.getValue();
            if (value == null) {
                value = "";
            }
            contents.put(currentControl.attributes.name, value);
        }

        if (currentControl instanceof BaseControl) {
            BaseControl baseControl = (BaseControl)currentControl;
            for (int i = 0; i < baseControl.children.size(); ++i) {
                collectFormValues(baseControl.children.get(i), contents);
        }   }
    }

    /**
     * Builds a new data source object from the sent values, then overlays the fields of the first
     * entry of the response's "items" array, so a response field replaces a sent field of the same
     * name.
     */
    public static void applyFormResult(Context context, JSONObject contents, JSONObject datasourceContents, String datasourceId) {
        GlobalState globalState = AppUtils.initGlobalState(context);
        DataSourceObject datasource = new DataSourceObject();
        try {
            Iterator<?> keys= contents.keys();
            while (keys.hasNext()) {
                String key = (String)keys.next();
                datasource.fields.put(key, new DataSourceValue( contents.get(key)) );
            }
        } catch (JSONException e) {
            // A bad key stops the copying, but fields copied before it are kept.
            Log.e("BrineTec", "Invalid JSON content in sendForm task.");
        }

        if (datasourceContents != null) {
            try {
                JSONArray array = datasourceContents.getJSONArray("items");
                // An empty array throws here and is caught, which leaves only the sent values.
                JSONObject objList = array.getJSONObject(0);
                Iterator<?> keys = objList.keys();
                while (keys.hasNext()) {
                    String key = (String)keys.next();
                    datasource.fields.put(key, new DataSourceValue( objList.get(key) ));
                }
            } catch (JSONException e) {
                Log.e("BrineTec", "Invalid JSON response content in sendForm task.");
            } catch(Exception ee) {
                Log.e("BrineTec", "Invalid JSON response content in sendForm task.");
            }
        }

        // Stored as pending whether or not any navigation follows.
        globalState.setPendingDataSource(datasource);

        // Navigation happens only for a non-null, non-empty id.
        if (datasourceId != null && datasourceId.equals("") == false) {
            ConfigHolder datasourceState = globalState.getConfigHolder();
            datasourceState.navigateTo(context, datasourceId, null);
        }
    }

    public static void showFormResult(Context context, JSONObject contents, JSONObject datasourceContents, boolean resetForm, String datasourceId) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // With true, a confirmation dialog comes first and the result is applied only when its
        // button is pressed; with false it is applied at once.
        if (resetForm) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(R.string.information_sent);
            alertDialog.setMessage(context.getString(R.string.data_successfully_sent));

            alertDialog.setButton("OK", new ResendFormListener(context, contents, datasourceContents, datasourceId));
            alertDialog.show();

        } else {
            applyFormResult(context, contents, datasourceContents, datasourceId);
        }
    }

    /**
     * Closes any progress dialog before showing the error.
     */
    static void showSendError(Context context) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(R.string.something_happened);
        alertDialog.setMessage(context.getString(R.string.request_could_not_be_sent));
        alertDialog.setButton("OK", new ErrorDialogListener());
        alertDialog.show();
    }

    public static void postForm(Activity act, String formName, LinkedHashMap<String, Object> contents) {
        SendScreenshotFormTask sendFormTask = new SendScreenshotFormTask(act, formName, contents);

        // The shared progress dialog is shown before the task starts.
        progressDialog = ProgressDialog.show(act, "", act.getString(R.string.sending_request_please_wait), true, false);
        sendFormTask.execute();
    }

    /**
     * Must run before the picker result arrives; the context is not used.
     */
    public static void setFileSelection(Context context, ActionUrl params, ControlsProvider provider) {
        fileSelection = new FileSelectionState();
        fileSelection.params = params;
        fileSelection.state = provider;
    }

    public static void handleFileSelected(Context context, Intent data) {
        if (fileSelection == null) {
            Log.e("BrineTec", "handleFileSelected error: fileSelectionInProgress has not been set!");
            return;
        }

        // Read from the saved params: 1 names the control that receives the picture, matched by
        // caption, 2 the binding name, and 3 the thumbnail control, matched by name.
        String imageControlName = fileSelection.params.getParam(1);
        String bindingName = fileSelection.params.getParam(2);
        String thumbnailImage = fileSelection.params.getParam(3);

        Control rootControl = fileSelection.state.getControls();
        Control c = findControl(rootControl, imageControlName);
        if (c instanceof BaseControl) {
            BaseControl baseControl = (BaseControl)c;

            Bitmap bmp = null;

            // Processing data returned by activity
            Uri uri = null;
            // This check comes after the control lookup, so a null intent with no matching control
            // returns without logging.
            if (data == null) {
                Log.e("BrineTec", "handleFileSelected error: returned intent is null!");
                return;

            } else if (data.getData() != null) {
                // Handle Uri
                uri = data.getData();
                // A Uri result is loaded scaled to 300, and the binding stores the Uri itself.
                bmp = ImageUtils.loadScaledBitmap(context, uri, 300);

                bmp = ImageUtils.prepareBitmap(bmp);
                baseControl.setBindingData(bindingName, FormControlType.PICTURE, uri);

            } else if (data.getExtras() != null) {
                // Extras without a Bitmap under "data" leave bmp null, so no preview is set.
                if (data.getExtras().get("data") instanceof Bitmap) {
                    // Handle Bitmap directly
                    bmp = (Bitmap)data.getExtras().get("data");

                    bmp = ImageUtils.scaleBitmap(context, bmp, 300);
                    bmp = ImageUtils.prepareBitmap(bmp);
                    // The binding gets the original bitmap from the extras, while the preview gets
                    // the scaled copy.
                    baseControl.setBindingData(bindingName, FormControlType.BITMAP, (Bitmap)data.getExtras().get("data"));
                }
            } else {
                Log.e("BrineTec", "handleFileSelected error: Unknown returned format!");
                return;
            }

            c = findControlExcluding(rootControl, thumbnailImage, null);
            if (c != null && bmp != null) {
                c.setPreview(bmp);
            }
        }
    }

    public static String formatDate(Context context, Calendar cal) {
        // The formatter follows the device's user date settings and locale.
        java.text.DateFormat formatter = DateFormat.getDateFormat(context);

        String text = "";
        text = formatter.format(cal.getTime());

        return text;
    }

    public static String formatTime(Context context, Calendar cal) {
        java.text.DateFormat formatter = DateFormat.getTimeFormat(context);

        String text = "";
        text = formatter.format(cal.getTime());

        return text;
    }

    /**
     * Strings with neither prefix, and ones whose number fails to parse, come back unchanged.
     */
    public static String formatSpecialValue(Context context, String text) {
        try {
            if (text.startsWith("date://")) {
                // The number is seconds since the epoch, turned into milliseconds; parseInt limits
                // it to int range, and larger values throw and are caught.
                long ts = Integer.parseInt(text.substring("date://".length()));
                Calendar cal = new GregorianCalendar();
                cal.setTimeInMillis(ts * 1000);
                text = FormSender.formatDate(context, cal);
            } else if (text.startsWith("time://")) {
                int time = Integer.parseInt(text.substring("time://".length()));
                // Seconds since midnight are split into hours and minutes, dropping leftover
                // seconds: 3723 gives h=1, time=123, m=2, shown as 1:02 in the user's time format.
                int h = time / 3600;
                time -= h*3600;
                int m = time / 60;
                Calendar cal = new GregorianCalendar();
                // Only hour and minute are then set, and only those reach the time formatter.
                cal.setTimeInMillis(0);
                cal.set(Calendar.HOUR_OF_DAY, h);
                cal.set(Calendar.MINUTE, m);
                text = FormSender.formatTime(context, cal);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return text;
    }
}
