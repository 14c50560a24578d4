/*
 * Gives typed access to the activity_main_sdk layout, whose root FrameLayout is exposed both as
 * the root and as frmContainer, so both fields point to the same view. inflate builds the view
 * tree and hands it to bind, which wraps it.
 */
package online.drasavel.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import online.drasavel.sdk.R;

public final class ActivityMainSdkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frmContainer;

  private ActivityMainSdkBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frmContainer) {
    this.rootView = rootView;
    this.frmContainer = frmContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainSdkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainSdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params; attaching happens
    // below, and then a non-null parent is needed.
    View root = inflater.inflate(R.layout.activity_main_sdk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainSdkBinding bind(@NonNull View rootView) {
    // A runtime guard despite the annotation, since Java callers can still pass null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here: the container is the root itself, and a root that is not a
    // FrameLayout fails with ClassCastException.
    FrameLayout frmContainer = (FrameLayout) rootView;

    return new ActivityMainSdkBinding((FrameLayout) rootView, frmContainer);
  }
}
