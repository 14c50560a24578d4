/*
 * Binds the dialog_message_sdk layout: one confirm button with title and message texts under a
 * LinearLayout root. inflate builds the tree and bind resolves each child by ID. bind throws with
 * the resource name of the first missing child, so any binding it returns has every field set.
 */
package online.drasavel.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import online.drasavel.sdk.R;

public final class DialogMessageSdkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogMessageSdkBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageSdkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageSdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; attaching happens below and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_message_sdk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageSdkBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so that, after a break, it identifies the missing
    // view.
    int id;
    // Views are checked in the order btnConfirm, tvMessage, tvTitle, and the first null jumps past
    // the return to the throw.
    missingId: {
      id = R.id.btnConfirm;
      // Typed as MaterialButton, so a view with this ID of another class throws ClassCastException
      // here.
      MaterialButton btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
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

      // The root cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new DialogMessageSdkBinding((LinearLayout) rootView, btnConfirm, tvMessage, tvTitle);
    }
    // Example: if btnConfirm and tvMessage exist but tvTitle does not, id is R.id.tvTitle and its
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
