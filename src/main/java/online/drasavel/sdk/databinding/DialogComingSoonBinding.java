/*
 * Binds the dialog_coming_soon layout: a loading ProgressBar and a RoundedWebView banner under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind resolves both
 * children by ID and throws with the resource name of the first one missing, so a returned binding
 * always has both fields set.
 */
package online.drasavel.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import online.drasavel.sdk.R;
import online.drasavel.sdk.ui.views.RoundedWebView;

public final class DialogComingSoonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pgbLoading;

  @NonNull
  public final RoundedWebView webViewBanner;

  private DialogComingSoonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pgbLoading, @NonNull RoundedWebView webViewBanner) {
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
  public static DialogComingSoonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComingSoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the view is added to it below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_coming_soon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComingSoonBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so a break leaves it naming the missing view.
    int id;
    // Each failed lookup breaks out here, skipping the return and reaching the throw below.
    missingId: {
      id = R.id.pgbLoading;
      ProgressBar pgbLoading = rootView.findViewById(id);
      if (pgbLoading == null) {
        break missingId;
      }

      id = R.id.webViewBanner;
      // The result is assigned as a RoundedWebView, so a view with this ID of another class throws
      // ClassCastException rather than reporting it missing.
      RoundedWebView webViewBanner = rootView.findViewById(id);
      if (webViewBanner == null) {
        break missingId;
      }

      // The root is cast here, so a non-ConstraintLayout root throws ClassCastException.
      return new DialogComingSoonBinding((ConstraintLayout) rootView, pgbLoading, webViewBanner);
    }
    // Example: with pgbLoading present and webViewBanner absent, id is R.id.webViewBanner and the
    // exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
