/*
 * Wraps the root FrameLayout of the activity_notification_sdk layout. No child views are exposed,
 * so bind only null-checks and casts the root that inflate produced.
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

public final class ActivityNotificationSdkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityNotificationSdkBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationSdkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent gives only layout params; the explicit addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notification_sdk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSdkBinding bind(@NonNull View rootView) {
    // Guards at run time, since the annotation is not enforced for Java callers.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A layout whose root is not a FrameLayout makes this cast throw ClassCastException.
    return new ActivityNotificationSdkBinding((FrameLayout) rootView);
  }
}
