/*
 * Binds the dialog_check_update_sdk layout: a card, a button row, and title and message texts
 * under a ConstraintLayout root. inflate creates the tree and bind checks each required child in
 * turn. It stops at the first missing one and throws with its resource name; on success all four
 * fields are non-null.
 */
package online.drasavel.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import online.drasavel.sdk.R;

public final class DialogCheckUpdateSdkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvCheckUpdate;

  @NonNull
  public final LinearLayout layoutButton;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogCheckUpdateSdkBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvCheckUpdate, @NonNull LinearLayout layoutButton,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvCheckUpdate = cvCheckUpdate;
    this.layoutButton = layoutButton;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckUpdateSdkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckUpdateSdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only supplies layout params; when attachToParent is
    // true, the addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_check_update_sdk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckUpdateSdkBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error path can name whichever view was missing.
    int id;
    // Lookups run in the order cvCheckUpdate, layoutButton, tvMessage, tvTitle, and a break skips
    // straight to the throw below.
    missingId: {
      id = R.id.cvCheckUpdate;
      // findViewById infers the target type, so a view with this ID that is not a CardView throws
      // ClassCastException here instead of the missing-view error.
      CardView cvCheckUpdate = rootView.findViewById(id);
      if (cvCheckUpdate == null) {
        break missingId;
      }

      id = R.id.layoutButton;
      LinearLayout layoutButton = rootView.findViewById(id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root is then cast, which fails if the
      // layout root is not a ConstraintLayout.
      return new DialogCheckUpdateSdkBinding((ConstraintLayout) rootView, cvCheckUpdate,
          layoutButton, tvMessage, tvTitle);
    }
    // Example: if the first three views exist but tvTitle does not, id equals R.id.tvTitle and its
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
