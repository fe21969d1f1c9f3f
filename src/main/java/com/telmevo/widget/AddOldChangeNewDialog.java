/*
 * Shows a bottom-anchored, full-width sheet with three choices: pick an image from the media
 * store, take a camera photo, or cancel. Every choice dismisses the dialog. The first two start an
 * activity for result on the host activity, with request code 2 for the album and 1 for the
 * camera, so the host's result handler can tell them apart. For the camera, the output file goes
 * into the static mCurrentPhotoFile before launch, so the host can read the photo's path once the
 * result comes back.
 */
package com.telmevo.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telmevo.R;
import com.telmevo.tool.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddOldChangeNewDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Host that receives both activity results and supplies the screen width for the sheet.
	 */
	Activity activity;

	public AddOldChangeNewDialog(Activity activity, int theme) {
		super(activity, theme);
	}

	public AddOldChangeNewDialog(Activity activity) {
		this(activity, R.style.head_Image_Dialog);
		this.activity=activity;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_old_change_new_);
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		wl.gravity = Gravity.BOTTOM;
		// Full screen width with bottom gravity makes the dialog span the bottom edge.
		wl.width = ScreenUtils.getScreenWidth(activity);
		window.setAttributes(wl);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.btn_From_Mobile_Album).setOnClickListener(this);
		findViewById(R.id.btn_Photograph).setOnClickListener(this);
		findViewById(R.id.btn_Abolish).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_From_Mobile_Album:
			Intent intent_From_Mobile_Album = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent_From_Mobile_Album, 2);
			dismiss();
			break;
		case R.id.btn_Photograph:

			Intent intent_Carema = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// The file is only named here, not created; the camera app writes to the Uri passed in
			// EXTRA_OUTPUT.
			mCurrentPhotoFile = new File("mnt/sdcard/DCIM/Camera/",
					getPhotoFileName());
			intent_Carema.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			activity.startActivityForResult(intent_Carema, 1);
			dismiss();
			break;
		case R.id.btn_Abolish:
			dismiss();
			break;
		}
	}

	/**
	 * Static, so the path outlives the dismissed dialog and is shared by every instance; each
	 * photograph click replaces it.
	 */
	public static File mCurrentPhotoFile;

	@SuppressLint("SimpleDateFormat")
	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted text is a literal prefix, followed by date and time to the second and then
		// ".jpg", so two shots in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'esunlitImg'_yyyyMMdd_HHmmss", Locale.getDefault());

		return dateFormat.format(date) + ".jpg";
	}
}
