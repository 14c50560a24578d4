/*
 * Binds the dialog_web_view layout: a loading ProgressBar and a plain WebView banner under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind resolves both
 * children by ID and throws with the first missing view's resource name, so a returned binding
 * always has both fields set.
 */
package online.drasavel.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import online.drasavel.sdk.R;

public final class DialogWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pgbLoading;

  @NonNull
  public final WebView webViewBanner;

  private DialogWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pgbLoading,
      @NonNull WebView webViewBanner) {
    this.rootView = rootView;
    this.pgbLoading = pgbLoading;
    this.webViewBanner = webViewBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; if attachToParent is true, the addView below requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebViewBinding bind(@NonNull View rootView) {
    // Records the ID being looked up so the error path can name the view that was not found.
    int id;
    // A failed lookup breaks out of this block, skipping the return; pgbLoading is checked before
    // webViewBanner, so only the first missing view is reported.
    missingId: {
      id = R.id.pgbLoading;
      ProgressBar pgbLoading = rootView.findViewById(id);
      if (pgbLoading == null) {
        break missingId;
      }

      id = R.id.webViewBanner;
      WebView webViewBanner = rootView.findViewById(id);
      if (webViewBanner == null) {
        break missingId;
      }

      // The root is cast here and must be a ConstraintLayout, or ClassCastException is thrown.
      return new DialogWebViewBinding((ConstraintLayout) rootView, pgbLoading, webViewBanner);
    }
    // Example: if pgbLoading is absent, the second lookup never runs, and the message names
    // R.id.pgbLoading's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
