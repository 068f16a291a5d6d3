/*
 * Gets a photo from the camera or from a content picker, writes it into a new file in the app
 * cache, and returns that file's path to the caller. Each button starts the matching request with
 * its own code. onActivityResult writes the file, sets the "photo_path" result and then finishes.
 * If the user cancels or the write throws an IOException, no result is set and the screen still
 * closes.
 */
package com.solnoro.topnew.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.solnoro.topnew.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SetPhotoActivity extends Activity implements View.OnClickListener {

	private static final int TakePhoto = 1;
	private static final int PickPhoto = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setphoto_layout);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TakePhoto);
			break;
		case R.id.btn_pick_photo:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PickPhoto);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled request, or one with no data intent, skips saving and goes straight to
		// finish.
		if (resultCode == RESULT_OK && data != null) {
			// The timestamp gives each saved photo a new file name.
			File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = null;
			InputStream in = null;
			try {
				out = new FileOutputStream(file);
				// The camera path compresses the Bitmap from the "data" extra as JPEG at quality
				// 100. The picker path copies the chosen content's bytes unchanged in 8 KB chunks.
				if (requestCode == TakePhoto) {
					((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
				} else {
					in = getContentResolver().openInputStream(data.getData());
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					in.close();
				}
				out.close();
				// Reached only when every write succeeded, so an IOException leaves the result
				// unset.
				setResult(RESULT_OK, new Intent().putExtra("photo_path", file.getAbsolutePath()));
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(in);
				closeQuietly(out);
			}
		}
		finish();
	}

	/**
	 * Lets the finally block close streams that may be null or already closed, logging any failure
	 * instead of throwing.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
