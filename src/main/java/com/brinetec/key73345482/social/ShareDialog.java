package com.brinetec.key73345482.social;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.key73345482.R;

import java.util.ArrayList;

public class ShareDialog {
    public void showShareDialog(final Activity activity, final ShareContent content) {

        // A null or empty subject stops here, before any view is built, so no share rows are
        // created.
        if (content.subject == null || content.subject.equals("")) {
            showNoContentDialog(activity);
            return;
        }

        if (content.body == null || content.body.equals("") || content.body.equals("http://")) {
            showNoContentDialog(activity);
            return;
        }

        final Dialog dialog = new Dialog(activity);
        // FEATURE_NO_TITLE must be requested before setContentView, or Android throws. The header
        // TextView below takes the place of the title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // dpToPx rounds, so 5 dp is 5 px at density 1.0 and 8 px at density 1.5. The same value
        // pads the layout, the header and the Done button.
        int dp5 = DisplayUtils.dpToPx(activity, 5);
        layout.setPadding(dp5, dp5, dp5, dp5);

        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Add "Share" title
        final TextView header = new TextView(activity);
        header.setText(R.string.share);
        header.setTextColor(Color.parseColor("#FFFFFF"));
        // The size is given in dip, not sp, so the header does not grow with the user's font
        // scale.
        header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        header.setPadding(dp5, dp5, dp5, dp5);

        header.setLayoutParams(headerLayoutParams);
        header.setBackgroundResource(R.drawable.popuptitle);

        layout.addView(header);

        // The list is cached for the whole process after the first call, so it reflects which
        // targets were available at that time.
        ArrayList<ShareTarget> targets = ShareTargets.getShareTargets(activity);

        // Each target gets one horizontal row, 250 dp wide, holding an icon, a label and an arrow,
        // in the order of the list.
        for (int i = 0; i < targets.size(); i++) {
            final ShareTarget target = targets.get(i);
            String targetName = target.getLabel();

            LinearLayout targetContainer = new LinearLayout(activity);
            LinearLayout.LayoutParams targetContainerLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 250), LinearLayout.LayoutParams.WRAP_CONTENT);

            int dp10 = DisplayUtils.dpToPx(activity, 10);
            targetContainer.setPadding(dp10, dp10, dp10, dp10);

            targetContainer.setLayoutParams(targetContainerLp);
            targetContainer.setOrientation(LinearLayout.HORIZONTAL);

            layout.addView(targetContainer);

            final ImageView imgView = new ImageView(activity);
            imgView.setImageResource(target.getIconRes());

            int dpRightMargin = DisplayUtils.dpToPx(activity, 10);
            // The icon is a fixed 24 dp square with a 10 dp gap to its right.
            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 24), DisplayUtils.dpToPx(activity, 24));
            imageLp.gravity = Gravity.CENTER;
            imageLp.setMargins(0, 0, dpRightMargin, 0);

            imgView.setLayoutParams(imageLp);

            targetContainer.addView(imgView);

            final TextView label = new TextView(activity);
            label.setText(targetName);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelLp.gravity = Gravity.CENTER;
            // Weight 1 lets the label take the row's spare width, which pushes the arrow to the
            // right edge.
            labelLp.weight = 1;

            label.setLayoutParams(labelLp);

            targetContainer.addView(label);

            final ImageView arrow = new ImageView(activity);
            arrow.setImageResource(R.drawable.social_right_arrow);

            int dpLeftMargin = DisplayUtils.dpToPx(activity, 10);
            LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 16), DisplayUtils.dpToPx(activity, 16));
            arrowLp.gravity = Gravity.CENTER;
            arrowLp.setMargins(dpLeftMargin, 0, 0, 0);

            arrow.setLayoutParams(arrowLp);

            targetContainer.addView(arrow);
            // All three views in a row share the same target and content, so tapping any of them
            // shares. No share listener dismisses the dialog, so it stays open after sharing.
            imgView.setOnClickListener(new ShareIconClickListener(this, target, activity, content));
            label.setOnClickListener(new ShareLabelClickListener(this, target, activity, content));
            arrow.setOnClickListener(new ShareArrowClickListener(this, target, activity, content));
        }

        final Button btnDone = new Button(activity);
        btnDone.setText(R.string.done);

        LinearLayout.LayoutParams doneButtonLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        doneButtonLp.gravity = Gravity.CENTER;

        btnDone.setPadding(dp5, dp5, dp5, dp5);

        btnDone.setLayoutParams(doneButtonLp);
        layout.addView(btnDone);

        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.popupbackground);

        // Done only dismisses. setCancelable is never called here, so back and outside taps also
        // close this popup.
        btnDone.setOnClickListener(new ShareDialogDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Shows the message for when there is nothing to share. Unlike the share popup, it is made
     * non-cancelable, so only its Close button closes it.
     */
    private void showNoContentDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Despite their names, dp10 and dp10p5 both hold 5 dp.
        int dp10 = DisplayUtils.dpToPx(activity, 5);
        layout.setPadding(dp10, dp10, dp10, dp10);

        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextView noContent = new TextView(activity);

        LinearLayout.LayoutParams noContentMessageLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        noContent.setTextColor(Color.parseColor("#FFFFFF"));

        int dp10p5 = DisplayUtils.dpToPx(activity, 5);
        noContent.setPadding(dp10p5, dp10p5, dp10p5, dp10p5);

        noContent.setLayoutParams(noContentMessageLp);
        noContent.setText(activity.getString(R.string.mmdsoc_no_content_to_share));
        layout.addView(noContent);

        final Button btnDone = new Button(activity);
        btnDone.setText(R.string.close);

        LinearLayout.LayoutParams doneButtonLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        doneButtonLp.gravity = Gravity.CENTER;

        int dpDoneBtnPadding = DisplayUtils.dpToPx(activity, 5);
        btnDone.setPadding(dpDoneBtnPadding, dpDoneBtnPadding, dpDoneBtnPadding, dpDoneBtnPadding);

        btnDone.setLayoutParams(doneButtonLp);
        layout.addView(btnDone);

        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.popupbackground);
        dialog.setCancelable(false);
        dialog.show();

        btnDone.setOnClickListener(new EmptyDialogDismissListener(this, dialog));
    }
}
