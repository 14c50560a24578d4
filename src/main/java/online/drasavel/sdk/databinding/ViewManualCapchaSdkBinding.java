/*
 * Binds a layout holding an ImageButton, an EditText and a TextView, exposing them as public
 * fields. The inflate overloads create the view tree and hand its root to bind. bind resolves the
 * three children in a fixed order and builds the binding only when every one is found, otherwise
 * it throws.
 */
package online.drasavel.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import online.drasavel.sdk.R;

public final class ViewManualCapchaSdkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btRefresh;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvCode;

  private ViewManualCapchaSdkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btRefresh, @NonNull EditText etCode, @NonNull TextView tvCode) {
    this.rootView = rootView;
    this.btRefresh = btRefresh;
    this.etCode = etCode;
    this.tvCode = tvCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewManualCapchaSdkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewManualCapchaSdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding the root by hand means bind always receives the
    // inflated root, not the parent.
    View root = inflater.inflate(R.layout.view_manual_capcha_sdk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewManualCapchaSdkBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent view, and id is set before each one. For example, a layout
    // lacking both et_code and tv_code reports et_code, because that lookup runs first.
    missingId: {
      id = R.id.bt_refresh;
      ImageButton btRefresh = rootView.findViewById(id);
      if (btRefresh == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ViewManualCapchaSdkBinding((LinearLayout) rootView, btRefresh, etCode, tvCode);
    }
    // getResourceName turns the integer ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
