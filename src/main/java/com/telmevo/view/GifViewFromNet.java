/*
 * Plays an animated GIF fetched from a URL. A background thread downloads the bytes and decodes a
 * Movie, which is handed to the UI thread with post. onDraw then picks the frame from elapsed
 * time, stretches it to the view size and invalidates again so the animation keeps running.
 */
package com.telmevo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** 播放网络 GIF 的 View：在后台线程下载，下载完后用 Movie 循环播放，铺满整个 View */
public class GifViewFromNet extends View {

	/**
	 * Set only on the UI thread through post. While it is null, onDraw draws nothing.
	 */
	private Movie mMovie;
	private long mStartTime;

	public GifViewFromNet(Context context, final String gifUrl) {
		super(context);
		// Movie 只能画在软件画布上
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		// Network reading cannot run on the main thread, so the download and decoding happen on
		// this thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(gifUrl).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					in.close();
					byte[] data = out.toByteArray();
					// decodeByteArray can return null for data it cannot decode, which onDraw
					// handles by drawing nothing.
					final Movie movie = Movie.decodeByteArray(data, 0, data.length);
					post(new Runnable() {
						@Override
						public void run() {
							mMovie = movie;
							invalidate();
						}
					});
				} catch (IOException e) {
					// On a read failure mMovie stays null and the view stays blank.
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null || mMovie.width() == 0 || mMovie.height() == 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// The clock starts at the first frame actually drawn, not when the download finished.
		if (mStartTime == 0) {
			mStartTime = now;
		}
		// A GIF that reports zero duration is treated as 1000 ms so the modulo below never divides
		// by zero.
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		// Loops by taking the remainder: 2500 ms elapsed on a 1000 ms GIF shows the frame at 500
		// ms.
		mMovie.setTime((int) ((now - mStartTime) % duration));
		canvas.save();
		// Scales width and height separately so the frame fills the view, which can stretch it
		// when the aspect ratios differ.
		canvas.scale((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
		// Asking for the next redraw from inside onDraw keeps frames coming for as long as the
		// view is drawn.
		invalidate();
	}
}
