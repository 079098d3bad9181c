/*
 * Click listener that calls AppUtils.showInfoDialog on the GpuTunerFragment's activity, with the
 * OpenGL Skia title and its explanation text.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

import com.ralrario.lsandroid.R;

public final class OpenGlSkiaInfoListener implements View.OnClickListener {
  public final GpuTunerFragment fragment;

  public OpenGlSkiaInfoListener(GpuTunerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    AppUtils.showInfoDialog(this.fragment.activity, R.string.use_opengl_skia, R.string.use_opengl_skia_explanation);
  }
}
