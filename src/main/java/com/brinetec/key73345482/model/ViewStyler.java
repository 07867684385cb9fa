/*
 * Applies theme colors from the app's global AppData to views and builds the drawables and paints
 * behind them. applyStyle is the entry point: it styles a view first by its class, then by its id,
 * then handles the main layout background and the buttons, calling the private drawable builders
 * below along the way. Theme colors are #RRGGBB strings, combined with a 0..100 alpha by withAlpha
 * before parsing. Gradients and background images are sized from the view's current width and
 * height, which are zero before layout, so styling and refreshMainBackground are meant to run on
 * measured views. recycleBackground frees the bitmaps of the main background.
 */
package com.brinetec.key73345482.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDButton;
import com.brinetec.key73345482.controls.MMDImageButton;
import com.brinetec.key73345482.controls.MMDLinearLayout;
import com.brinetec.key73345482.controls.MMDListTextView;
import com.brinetec.key73345482.controls.MMDListView;
import com.brinetec.key73345482.controls.MMDRelativeLayout;
import com.brinetec.key73345482.controls.MMDTextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ViewStyler {

    private static int defaultRadius = 11;


    /** Applies user defined styles for the view */
    public static void applyStyle(View view)
    {
        // One try block covers every step, so any exception (an unparsable color, a null color
        // reaching withAlpha, or a view with a listed id that is not the expected class) is
        // printed, and the rest of this view's styling is skipped.
        try {
            int id = view.getId();
            AppData appData = AppUtils.initGlobalState(view.getContext()).getAppData();
            // With no theme the view keeps its current look; none of the steps below run.
            if ( appData.theme != null ) {
                // The class checks are not exclusive: a view that matches one still goes on to the
                // id switch and to the button check.
                if ( view instanceof MMDTextView ) {
                    MMDTextView mtext = (MMDTextView)view;
                    // Only views that report themselves customizable take the page text color.
                    if ( mtext.getCustomizable() ) {
                        if ( appData.theme.page.textColor != null ) {
                            ((TextView)view).setTextColor(Color.parseColor(appData.theme.page.textColor));
                        }
                    }
                }
                // Through colorStateList the page color is the resting color and the list color is
                // used while focused, selected or pressed; both must be non-null.
                if ( view instanceof MMDListTextView ) {
                    if ( appData.theme.page.textColor != null && appData.theme.list.textColor != null ) {
                        ((TextView)view).setTextColor(colorStateList(appData.theme.page.textColor, appData.theme.list.textColor));
                    }
                }
                // The divider is a three-color gradient across the list's width. Its dp height is
                // converted to pixels for both the drawable and setDividerHeight, so the two stay
                // equal.
                if ( view instanceof MMDListView ) {
                    MMDListView listView = (MMDListView)view;
                    listView.setDivider(threeColorGradient(
                            withAlpha(appData.theme.divider.startColor, appData.theme.divider.startAlpha),
                            withAlpha(appData.theme.divider.middleColor, appData.theme.divider.middleAlpha),
                            withAlpha(appData.theme.divider.endColor, appData.theme.divider.endAlpha),
                            view.getWidth(), AppUtils.dpToPx(view.getContext(), appData.theme.divider.height)));
                    listView.setDividerHeight(AppUtils.dpToPx(view.getContext(), appData.theme.divider.height));
                }
                // Id-specific styling; views whose id is not listed are left unchanged by this
                // switch.
                switch ( id ) {
                // Dock items use selectionStateDrawable, so a selected item shows no gradient
                // while a focused one, or a pressed one that is not selected, does; these colors
                // are not null-checked.
                case R.id.dockItem:
                    view.setBackgroundDrawable(
                            selectionStateDrawable(
                            withAlpha(appData.theme.bottomBar.selectedStartColor, appData.theme.bottomBar.selectedStartAlpha),
                            withAlpha(appData.theme.bottomBar.selectedEndColor, appData.theme.bottomBar.selectedEndAlpha),
                            view.getHeight()
                            ));
                    break;
                // The bottom bar end color is passed first and its start color second; the text
                // color goes in as the border color. Bounds are set right after installing the
                // drawable, from the seek bar's current size, because its draw reads them.
                case R.id.mediaposition:
                    if ( appData.theme.bottomBar.endColor != null && appData.theme.bottomBar.startColor != null )   {
                        SeekBar seekbar = (SeekBar)view;
                        seekbar.setProgressDrawable(
                                new ProgressTrackDrawable(seekbar.getContext(), 
                                        appData.theme.bottomBar.endColor, appData.theme.bottomBar.startColor,
                                        appData.theme.bottomBar.textColor));
                        seekbar.getProgressDrawable().setBounds(
                                new Rect(0, 0, seekbar.getWidth(), seekbar.getHeight()));
                    }
                    break;
                case R.id.positiontext:
                    if ( appData.theme.bottomBar.textColor != null ) {
                        ((TextView)view).setTextColor(Color.parseColor(appData.theme.bottomBar.textColor));
                    }
                    break;
                // All five list item layouts share one gradient that appears only while the row is
                // focused, selected or pressed.
                case R.id.rsslistitem:
                case R.id.dynamiclistsearchitem:
                case R.id.phonebooklistitem: 
                case R.id.contactlistitem: 
                case R.id.selectitemlistitem:
                    if ( appData.theme.list.startColor != null && appData.theme.list.endColor != null ) {
                        view.setBackgroundDrawable(
                                gradientStateDrawable(
                                        withAlpha(appData.theme.list.startColor, appData.theme.list.startAlpha),
                                        withAlpha(appData.theme.list.endColor, appData.theme.list.endAlpha),
                                        view.getHeight()
                        ));
                    }
                    break;
                case R.id.stateheader:
                    // The cast requires the view with this id to be an MMDLinearLayout.
                    if ( appData.theme.header.borderEnabled ) { 
                        ((MMDLinearLayout)view)
                                .setBottomBorder(true, appData.theme.header.borderColor);
                    }
                    if ( appData.theme.header.startColor != null && appData.theme.header.endColor != null ) {
                        view.setBackgroundDrawable(
                                roundedGradient(
                                        withAlpha(appData.theme.header.startColor, appData.theme.header.startAlpha),
                                        withAlpha(appData.theme.header.endColor, appData.theme.header.endAlpha),
                                        view.getHeight()));
                    }
                    break;
                case R.id.statetitle:
                    if ( appData.theme.header.textColor != null ) {
                        ((TextView)view).setTextColor(Color.parseColor(appData.theme.header.textColor));
                    }
                    // The shadow uses radius 3 and offset (1, 1); an unparsable shadow color falls
                    // back to black, so the outer catch does not cut the styling short.
                    if ( appData.theme.header.shadowEnabled ) {
                        TextView textView = (TextView)view;
                        try {
                            textView.setShadowLayer(3, 1, 1, Color.parseColor(appData.theme.header.shadowColor));
                        } catch ( IllegalArgumentException ex ) {
                            textView.setShadowLayer(3, 1, 1, Color.BLACK);
                        }
                    }
                    break;
                case R.id.bottombar:
                    if ( appData.theme.bottomBar.borderEnabled ) {
                        ((MMDLinearLayout)view).setTopBorder(true, appData.theme.bottomBar.borderColor);
                    }
                    if ( appData.theme.bottomBar.startColor != null && appData.theme.bottomBar.endColor != null ) {
                        view.setBackgroundDrawable(
                                roundedGradient(
                                        withAlpha(appData.theme.bottomBar.startColor, appData.theme.bottomBar.startAlpha), 
                                        withAlpha(appData.theme.bottomBar.endColor, appData.theme.bottomBar.endAlpha),
                                        view.getHeight()
                                        ));
                    }
                    break;
                // Welcome text takes its color from appData.welcome rather than from the theme.
                case R.id.welcometext:
                    if ( appData.welcome.textColor != null ) {
                        ((TextView)view).setTextColor(Color.parseColor(appData.welcome.textColor));
                    }
                    break;
                case R.id.headertext:
                    if ( appData.theme.header.textColor != null ) {
                        ((TextView)view).setTextColor(Color.parseColor(appData.theme.header.textColor));
                    }
                    // Same text color and shadow handling as the statetitle case.
                    if ( appData.theme.header.shadowEnabled ) {
                        TextView textView = (TextView)view;
                        try {
                            textView.setShadowLayer(3, 1, 1, Color.parseColor(appData.theme.header.shadowColor));
                        } catch ( IllegalArgumentException ex ) {
                            textView.setShadowLayer(3, 1, 1, Color.BLACK);
                        }
                    }
                    break;
                }
                // The main layout background comes from applyMainBackground, which may choose an
                // image over a gradient.
                if ( id == R.id.activitymainlayout ) {
                    applyMainBackground(appData, view);
                }
                // Exact class comparison, so subclasses of MMDButton or MMDImageButton are not
                // restyled here.
                if ( view.getClass().equals(MMDButton.class) ||
                        view.getClass().equals(MMDImageButton.class) ) {
                    // Button colors are parsed as given; no alpha is applied to them.
                    if ( appData.theme.button.startColor != null && appData.theme.button.endColor != null ) {
                        view.setBackgroundDrawable(
                                buttonDrawable(
                                        appData.theme.button.startColor,
                                        appData.theme.button.endColor,
                                        view.getHeight()));
                    }
                    // Only MMDButton gets a text color; image buttons get the background alone.
                    if ( view.getClass().equals(MMDButton.class) && appData.theme.button.textColor != null ) {
                        ((Button)view).setTextColor(Color.parseColor(appData.theme.button.textColor));
                    }
                }
            }
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the main background in priority order: the layout's own picture first, then the
     * theme page gradient with an optional picture; when neither applies, the background stays
     * cleared.
     */
    protected static void applyMainBackground(AppData appData, View view)
    {
        // check whether to use image or color gradient
        view.setBackgroundDrawable(null);
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        String backgroundImage = "";
        if ( view instanceof MMDLinearLayout ) {
            backgroundImage = ((MMDLinearLayout)view).getBackgroundPicture();
        }
        else if ( view instanceof MMDRelativeLayout ) {
            backgroundImage = ((MMDRelativeLayout)view).getBackgroundPicture();
        }
        // A layout picture is drawn fully opaque (alpha 100) over a fully transparent gradient.
        if ( backgroundImage != null && !backgroundImage.equals("") ) {
            // The view's context must be an Activity for this cast to succeed.
            view.setBackgroundDrawable(imageBackground(
                "#00000000", 
                "#00000000",
                AppUtils.getAppFileUri(
                        (Activity)view.getContext(),
                        backgroundImage),
                view, 100));
        } else if ( appData.theme.page.picture != null 
            && appData.theme.page.startColor != null && appData.theme.page.endColor != null ) {
            // The theme branch needs the picture and both page colors to be non-null; an empty
            // picture name passes a null Uri on to imageBackground.
            Uri backgroundPicture = null;
            if ( !appData.theme.page.picture.equals("") ) {
                backgroundPicture = AppUtils.getAppFileUri(
                    (Activity)view.getContext(), appData.theme.page.picture);
            }
            view.setBackgroundDrawable(imageBackground(
                appData.theme.page.startColor, appData.theme.page.endColor, 
                backgroundPicture,
                view, appData.theme.page.pictureAlpha));
        }
    }

    public static void refreshMainBackground(View view)
    {
        // Views that have not been measured are skipped, because imageBackground sizes the image
        // from the view's dimensions.
        if (view.getWidth() != 0 && view.getHeight() != 0) {
            AppData appData = AppUtils.initGlobalState(view.getContext()).getAppData();
            if (view.getId() == R.id.activitymainlayout)
                applyMainBackground(appData, view);
        }
    }

    /**
     * Frees the bitmaps of the main layout's background. A recycled bitmap cannot be drawn, so a
     * new background should be set before the view draws again.
     */
    public static void recycleBackground(View view)
    {
        if ( view.getId() == R.id.activitymainlayout ) {
            recycleDrawable(view.getBackground());
        }
    }

    /**
     * Detaches the callback, recycles a BitmapDrawable's bitmap, and recurses into each layer of a
     * LayerDrawable so nested layers are freed as well; other drawable types only lose their
     * callback.
     */
    protected static void recycleDrawable(Drawable d)
    {
        if ( d != null ) {
            d.setCallback(null);
            if ( d instanceof BitmapDrawable ) {
                ((BitmapDrawable)d).getBitmap().recycle();
            }
            else if ( d instanceof LayerDrawable ) {
                LayerDrawable layerDrawable = (LayerDrawable)d;
                for ( int i = 0; i < layerDrawable.getNumberOfLayers(); i++ ) {
                    recycleDrawable(layerDrawable.getDrawable(i));
                }
            }
        }
    }
    
    /**
     * Attribute ids used in the state sets below; a negated id in a state set means that state
     * must be absent.
     */
    static int stateSelected = android.R.attr.state_selected;
    static int stateFocused = android.R.attr.state_focused;
    static int statePressed = android.R.attr.state_pressed;
    
    /** Adds alpha value (0..100) to the color value. Returns color with alpha. */
    public static String withAlpha(String color, int alpha)
    {
        // 0 * 255 / 100 = 0
        // 50 * 255 / 100 == 127
        // 100 * 255 / 100 == 255
        String alphaStr = Integer.toHexString((alpha * 255) / 100);
        // Example: #336699 with alpha 50 gives 50*255/100 = 127, hex "7f", so the result is
        // #7f336699; alpha 2 gives 5, padded to "05".
        if ( alphaStr.length() == 1 )
            alphaStr = "0" + alphaStr;
        // The first character is dropped and replaced, so color must be # plus six hex digits. An
        // eight-digit color, or an alpha above 100 (101 gives "101"), produces a string that
        // Color.parseColor rejects.
        return "#" + alphaStr + color.substring(1);
    }
    
    /**
     * applyHeight and applyHeightLayout both delegate to setLayoutHeight and behave the same.
     */
    public static void applyHeight(View view, int height)
    {
        setLayoutHeight(view, height);
    }

    public static void applyHeightLayout(View view, int height)
    {
        setLayoutHeight(view, height);
    }

    protected static void setLayoutHeight(View view, int height)
    {
        // Height is in dp. A height of 0 leaves the layout height unchanged, and a view with no
        // layout params yet is skipped.
        if ( height != 0 ) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if ( params != null ) {
                params.height = AppUtils.dpToPx(view.getContext(), height);
                view.setLayoutParams(params);
            }
        }
    }
    
    /**
     * Vertical gradient from color1 at the top to color2 at y = height, with the last color held
     * below that. All eight radii are zero, so the corners stay square.
     */
    private static Drawable roundedGradient(String color1, String color2, int height)
    {
        LinearGradient grad = new LinearGradient(0F, 0F, 0F, height,
                new int[] { Color.parseColor(color1), Color.parseColor(color2) }, new float[] { 0.0f, 1.0f },
                Shader.TileMode.CLAMP);
        float[] outerRadius = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        RoundRectShape rrect = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable button = new ShapeDrawable(rrect);
        button.getPaint().setShader(grad);
        return button;
    }

    /**
     * Transparent when none of selected, pressed or focused is set, otherwise the vertical
     * gradient. StateListDrawable takes the first matching set, so a row that is both focused and
     * selected fails the first set and matches the focused one.
     */
    private static Drawable gradientStateDrawable(String color1, String color2, int height)
    {
        LinearGradient grad = new LinearGradient(0F, 0F, 0F, height,
                new int[] { Color.parseColor(color1), Color.parseColor(color2) }, new float[] { 0.0f, 1.0f },
                Shader.TileMode.CLAMP);

        RectShape rrect = new RectShape();
        ShapeDrawable button = new ShapeDrawable(rrect);
        button.getPaint().setShader(grad);

        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(Color.parseColor("#00000000"));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { 
                -android.R.attr.state_selected,
                -android.R.attr.state_pressed,
                -android.R.attr.state_focused }, defaultDrawable);
        states.addState(new int[] { android.R.attr.state_focused }, button);
        states.addState(new int[] { android.R.attr.state_selected }, button);
        states.addState(new int[] { android.R.attr.state_pressed }, button);
        return states;
    }

    /**
     * Like gradientStateDrawable, except the selected set maps to transparent. A view that is
     * selected and pressed fails the first set and the focused set, then matches the selected set,
     * so the gradient shows only when focused, or when pressed without being selected.
     */
    private static Drawable selectionStateDrawable(String color1, String color2, int height)
    {
        LinearGradient grad = new LinearGradient(0F, 0F, 0F, height,
                new int[] { Color.parseColor(color1), Color.parseColor(color2) }, new float[] { 0.0f, 1.0f },
                Shader.TileMode.CLAMP);

        RectShape rrect = new RectShape();
        ShapeDrawable button = new ShapeDrawable(rrect);
        button.getPaint().setShader(grad);

        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(Color.parseColor("#00000000"));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { 
                -android.R.attr.state_selected,
                -android.R.attr.state_pressed,
                -android.R.attr.state_focused }, defaultDrawable);
        states.addState(new int[] { android.R.attr.state_focused }, button);
        states.addState(new int[] { android.R.attr.state_selected }, defaultDrawable);
        states.addState(new int[] { android.R.attr.state_pressed }, button);
        return states;
    }
    
    /**
     * Layers an optional bitmap over a square-cornered, top-to-bottom gradient. The picture is
     * opened with a size of twice the smaller view dimension, so a 480x800 view passes 960. If the
     * stream cannot be opened, or decoding runs out of memory, the result is the gradient alone,
     * and the stream is closed on both decode paths.
     */
    private static Drawable imageBackground(String color1, String color2,
        Uri picturePath, View view, int alpha)
    {
        // draw rounded rectangle
        float r = 0;
        float[] outerR = new float[] { r, r, r, r, r, r, r, r };
        int[] colors = new int[] { 
                Color.parseColor(color1), 
                Color.parseColor(color2) };
        GradientDrawable shape = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
        shape.setCornerRadii(outerR);
        int size = Math.min(view.getWidth(), view.getHeight()) * 2;
        InputStream stream = null;
        try {
            stream = ImageUtils.openPictureStream(
                view.getContext(), picturePath, size);
        } catch ( FileNotFoundException ex ) { }
        Drawable layers;
        if ( stream != null ) {
            try {
                Bitmap background = BitmapFactory.decodeStream(stream);
                try {
                    stream.close();
                } catch ( IOException ex ) {
                    ex.printStackTrace();
                }
                BitmapDrawable bmpbackground =
                    new BitmapDrawable(background);
                // alpha is a percentage here: 40 maps to 40*255/100 = 102.
                bmpbackground.setAlpha(alpha * 255 / 100);
                Drawable[] bmparray =
                        { shape, bmpbackground, };
                layers = new LayerDrawable(bmparray);
            } catch ( OutOfMemoryError err ) {
                try {
                    stream.close();
                } catch ( IOException ex ) {
                    ex.printStackTrace();
                }
                Drawable[] bmparray = { shape };
                layers = new LayerDrawable(bmparray);
            }
        } else {
            Drawable[] bmparray = { shape };
            layers = new LayerDrawable(bmparray);
        }
        return layers;
    }

    /**
     * Rounded 7 px corners and a 1 px gray stroke. The resting state runs the gradient top to
     * bottom, while focused, selected or pressed flips it to bottom to top.
     */
    private static Drawable buttonDrawable(String color1, String color2, int height)
    {
        float r = 7;
        float[] outerR = new float[] { r, r, r, r, r, r, r, r };
        int[] colors = new int[] { 
                Color.parseColor(color1), 
                Color.parseColor(color2) };

        // on normal state
        GradientDrawable shapeup = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
        shapeup.setStroke(1, Color.GRAY);
        shapeup.setShape(GradientDrawable.RECTANGLE);
        shapeup.setCornerRadii(outerR);

        // on mouse down
        GradientDrawable shapedn = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, colors);
        shapedn.setStroke(1, Color.GRAY);
        shapedn.setShape(GradientDrawable.RECTANGLE);
        shapedn.setCornerRadii(outerR);
        
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { 
                -stateSelected,
                -statePressed,
                -stateFocused }, shapeup);
        states.addState(new int[] { stateFocused }, shapedn);
        states.addState(new int[] { stateSelected }, shapedn);
        states.addState(new int[] { statePressed }, shapedn);

        return states;
    }
    
    /**
     * The radius is in pixels and the color an already parsed int.
     */
    public static Drawable roundedColorDrawable(Context context, int radius, int color)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static ColorStateList colorStateList(String color1, String color2)
    {
        int c1 = Color.parseColor(color1);
        int c2 = Color.parseColor(color2);
        int[][] states = {
                new int[]{ 
                    -stateSelected,
                    -statePressed,
                    -stateFocused }, 
                new int[]{ stateFocused }, 
                new int[]{ stateSelected },
                new int[]{ statePressed } };
        // color1 applies only when none of the three states is set, and focused, selected or
        // pressed each pick color2, so every state combination matches one entry.
        int[] colors = {c1, c2, c2, c2};
        return new ColorStateList(states, colors);
    }
    
    /**
     * The gradient runs from (100, 0) to (width - 100, height), with stops at 10%, 50% and 90% and
     * the end colors held beyond them; a 500 px wide list spans x 100 to 400. The ShapeDrawable
     * has no shape set, so it fills its bounds with this shader.
     */
    private static Drawable threeColorGradient(String color1, String color2, String color3, int width, int height)
    {
        LinearGradient lgradient = new LinearGradient(100, 0, width - 100, height,
                new int[] { Color.parseColor(color1), Color.parseColor(color2), Color.parseColor(color3) },
                new float[] { 0.1f, 0.5f, 0.9f },
                Shader.TileMode.CLAMP);
        ShapeDrawable line = new ShapeDrawable();
        line.getPaint().setShader(lgradient);
        return line;
    }

    public static Paint gradientPaint(int width, int height)
    {
        Paint paint = new Paint();
        // Translucent white at the top to translucent black at y = height, repeated as mirror
        // images beyond that height.
        paint.setShader(new LinearGradient(0, 0, 0, height, 
                Color.parseColor("#70FFFFFF"), 
                Color.parseColor("#70000000"), Shader.TileMode.MIRROR));
        return paint;
    }
}
