package com.brinetec.key73345482.controls.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinetec.key73345482.R;
import com.brinetec.key73345482.controls.MMDImageView;
import com.brinetec.key73345482.model.AppUtils;
import com.brinetec.key73345482.model.DataSourceBaseObject;
import com.brinetec.key73345482.model.DataSourceManager;
import com.brinetec.key73345482.model.GlobalState;
import com.brinetec.key73345482.model.ImageControl;
import com.brinetec.key73345482.model.PressTarget;
import com.brinetec.key73345482.model.ScaleMode;
import com.brinetec.key73345482.model.SlideMenuHelper;
import com.brinetec.key73345482.model.TransitionType;
import com.brinetec.key73345482.model.UploadHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PictureControl extends Control{
	
	protected ImageControl 			model;
	
	/**
	 * Holds the Bitmap passed to setPreview. Once it is non-null, loadImage reuses it instead of
	 * the URL.
	 */
	protected Bitmap				preview = null;
	
	public Uri pictureUri = null;
	
	public PictureControl(Context context, com.brinetec.key73345482.model.Control definition) {
		
		super(context, definition);	
		model = (ImageControl)definition;
		
	}
	
	protected MMDImageView imageView = null;
	
	@Override
	public void createView(ViewGroup root, Bundle savedInstanceState) {
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.ctpicture, root, false);
		imageView = (MMDImageView)rootView;
		imageView.setControl(this);
		// borderWidth goes with the background paint and paddingTop with the border paint, the
		// same pairing the rounded and table controls use.
		imageView.setBackgroundPaint(definition.backgroundColor, definition.borderWidth);
		imageView.setBorderPaint(definition.borderColor, definition.paddingTop);
		
		// MATCH_INSIDE fits the image while keeping its aspect ratio, FILL stretches it to the
		// bounds, and any other mode only shrinks images that are too large.
		if (model.scaleMode == ScaleMode.MATCH_INSIDE) { //MATCHINSIDE
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else if (model.scaleMode == ScaleMode.FILL) { //FILL
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		//default image
		loadImage();
		
		// Only labelled pictures get a click listener, and then rootView must implement
		// PressTarget.
		if (!definition.label.equals("")) {
			rootView.setOnClickListener(new PictureClickListener(this));
			((PressTarget)rootView).setWantsToShowSomething(true);
		}
		
		//set padding
		SlideMenuHelper.setPaddingDp(rootView, definition.margins.left, definition.margins.top, definition.margins.right, definition.margins.bottom);
		
	}
	
	@Override
	public void refresh() {
		
		super.refresh();
		
		//default image
		loadImage();		
		
	}
	
	@Override
	public void release() {
		
		// Without a held preview the shown bitmap is cleared before the base release runs. A held
		// preview stays on the view.
		if (preview == null) {
			((ImageView) rootView).setImageBitmap(null);
		}

		super.release();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
	}
	
	@Override
	public void clear() {
		if (rootView != null) {
			((ImageView) rootView).setImageBitmap(null);
		}
		super.clear();
	}
	
	/**
	 * Makes the view visible first, so a view hidden earlier by autoPlay shows again when an image
	 * is found. It then tries the sources in priority order.
	 */
	private void loadImage() {
		GlobalState gs = AppUtils.initGlobalState(context);
		
		rootView.setVisibility(View.VISIBLE);		
		
		if (preview != null) {
			// Reapplies the held bitmap through setPreview, which also runs its visibility rule
			// again.
			setPreview(preview);
		} else if (!model.url.startsWith("ds://")) {
			//default image
			String key = AppUtils.getSubdir(context.getString(R.string.app_key)) + model.url;
			// A non-ds URL names a file under the app's subdirectory. For example, pic.png becomes
			// the subdirectory path plus pic.png, loaded scaled to the control's maximum size. If
			// decoding throws OutOfMemoryError, the previous image stays shown.
			try {
				// Fading only adds a fade-in after the bitmap is set; the load is the same in both
				// branches.
				if (model.transition == TransitionType.FADING) { //if fading
					((ImageView) rootView).setImageBitmap(gs.getCachedState().loadScaledBitmap(key, getMaxWidth(), getMaxHeight()));
					((MMDImageView)rootView).startFadeIn();
				} else {
					((ImageView) rootView).setImageBitmap(gs.getCachedState().loadScaledBitmap(key, getMaxWidth(), getMaxHeight()));
				}
			} catch (OutOfMemoryError e) { e.printStackTrace(); }
		} else {
			DataSourceBaseObject dataSource = DataSourceManager.findDataSource(this);
			
			if (dataSource != null) {
				String resolved = dataSource.resolveDsTemplate(context, model.url);
				// A null or empty result counts as no image.
				if (resolved != null && !resolved.equals("")) {
					//remote image
					if (resolved.startsWith("mmdrst://")) {
						String url = UploadHelper.buildStoredFileUrl(context, resolved);						
						if (url != null) {
							com.b.a.c.a((ImageView)rootView, url, null, model.transition == TransitionType.FADING);
						}
					} else if (resolved.startsWith("http://") || resolved.startsWith("https://")) {
						// http and https results are passed on unchanged. Any other scheme leaves
						// the current image as it is.
						com.b.a.c.a((ImageView)rootView, resolved, null, model.transition == TransitionType.FADING);
					}
				} else {
					//if autoplay
					if (model.autoPlay) {
						// With autoPlay, a template that resolves to nothing hides the view;
						// without autoPlay the view stays visible.
						rootView.setVisibility(View.GONE);
					} 
				}
			} else {
				//if autoplay
				if (model.autoPlay) {
					// A missing data source is handled the same way as an empty result.
					rootView.setVisibility(View.GONE);
				} 			
			}
		
		}
		
	}
	
	/**
	 * Only a Bitmap is stored and displayed; any other object is ignored, but the view is still
	 * made visible. With autoPlay, a null argument hides the view.
	 */
	@Override
	public void setPreview(Object preview) {
		
		ImageView imgView = (ImageView) rootView;
		
		Log.e("BrineTec", "PictureCT setPreview()");
		if (preview instanceof Bitmap) {	
			this.preview = (Bitmap)preview;
			imgView.setImageBitmap((Bitmap) preview);
		}
		
		//if autoplay
		rootView.setVisibility(View.VISIBLE);
		if (model.autoPlay && preview == null) {
			rootView.setVisibility(View.GONE);
		} 
		
	}
	
	@Override
	public Uri getUri() {
		
		Uri uriToOpen = null;
		
		if (!model.url.startsWith("ds://")) {
			//default image
			String key = AppUtils.getSubdir(context.getString(R.string.app_key)) + model.url;
			
			uriToOpen = Uri.fromFile(new File(key));
		} else {
			
			if (model.url.startsWith("ds://")) {
				//data source
				DataSourceBaseObject dataSource = DataSourceManager.findDataSource(this);
				
				if (dataSource != null) {
					String resolved = dataSource.resolveDsTemplate(context, model.url);
					//remote image
					if (resolved.startsWith("mmdrst://")) {
						// A stored-file reference is turned into a URL before the downloaded-file
						// lookup.
						resolved = UploadHelper.buildStoredFileUrl(context, resolved);
					}
					
					String fileDownloadedName = com.b.a.c.b(resolved);
					
					// If the lookup gives null, uriToOpen stays null.
					if (fileDownloadedName != null) {
						// A failed copy is only printed, and null is returned.
						try {
							
							GlobalState gs = AppUtils.initGlobalState(context);

							// Every call copies to the same fixed file name, so each copy
							// overwrites the one before.
							String localName = AppUtils.getSubdir(gs.getString(R.string.app_key)) + "openpicture.png";

							AppUtils.copyFile(new File(fileDownloadedName), new File(localName));
							
							uriToOpen = Uri.parse("file://" + localName);
							
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}				
				}	
				
			} else { //static preview
				if (preview != null) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					preview.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					
					uriToOpen = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), preview,"Title", null));
				}
			}
		
		}
		
		return uriToOpen;
		
	}
	
}
