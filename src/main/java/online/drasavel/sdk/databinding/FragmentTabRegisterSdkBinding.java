/*
 * Collects the views of the registration tab layout into final fields, so a caller holds one
 * object instead of searching the view tree again and again. Either inflate method inflates the
 * layout and then calls bind; a caller can also call bind on a root it already has. bind walks the
 * required ids in a fixed order, stops at the first one it cannot find and throws with that id's
 * resource name. Only when all of them are found does the private constructor run. The root scroll
 * container is exposed twice, as getRoot and as scrollView.
 */
package online.drasavel.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import online.drasavel.sdk.R;

public final class FragmentTabRegisterSdkBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy; it is always a NestedScrollView, because bind casts the root
   * before building the binding.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final TextInputEditText edtConfirmPasswordRegister;

  @NonNull
  public final TextInputEditText edtEmailRegister;

  @NonNull
  public final TextInputEditText edtPasswordRegister;

  @NonNull
  public final TextInputEditText edtPhoneNumbRegister;

  @NonNull
  public final TextInputEditText edtUserNameRegister;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineBegin;

  @NonNull
  public final Guideline guidelineEnd;

  /**
   * The same instance as rootView, taken from the root by a cast in bind, not found by id among
   * its children.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputLayout tlConfirmPasswordRegister;

  @NonNull
  public final TextInputLayout tlPasswordRegister;

  @NonNull
  public final TextView tvConfirmPasswordRegister;

  @NonNull
  public final TextView tvConfirmPasswordRegisterEnd;

  @NonNull
  public final TextView tvConfirmPasswordRegisterHint;

  @NonNull
  public final TextView tvEmailRegister;

  @NonNull
  public final TextView tvEmailRegisterHint;

  @NonNull
  public final TextView tvPasswordRegister;

  @NonNull
  public final TextView tvPasswordRegisterEnd;

  @NonNull
  public final TextView tvPasswordRegisterHint;

  @NonNull
  public final TextView tvPhoneNumberRegister;

  @NonNull
  public final TextView tvPhoneNumberRegisterHint;

  @NonNull
  public final TextView tvUserNameRegister;

  @NonNull
  public final TextView tvUserNameRegisterEnd;

  @NonNull
  public final TextView tvUserNameRegisterHint;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private FragmentTabRegisterSdkBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnRegister, @NonNull TextInputEditText edtConfirmPasswordRegister,
      @NonNull TextInputEditText edtEmailRegister, @NonNull TextInputEditText edtPasswordRegister,
      @NonNull TextInputEditText edtPhoneNumbRegister,
      @NonNull TextInputEditText edtUserNameRegister, @NonNull Guideline guideline,
      @NonNull Guideline guidelineBegin, @NonNull Guideline guidelineEnd,
      @NonNull NestedScrollView scrollView, @NonNull TextInputLayout tlConfirmPasswordRegister,
      @NonNull TextInputLayout tlPasswordRegister, @NonNull TextView tvConfirmPasswordRegister,
      @NonNull TextView tvConfirmPasswordRegisterEnd,
      @NonNull TextView tvConfirmPasswordRegisterHint, @NonNull TextView tvEmailRegister,
      @NonNull TextView tvEmailRegisterHint, @NonNull TextView tvPasswordRegister,
      @NonNull TextView tvPasswordRegisterEnd, @NonNull TextView tvPasswordRegisterHint,
      @NonNull TextView tvPhoneNumberRegister, @NonNull TextView tvPhoneNumberRegisterHint,
      @NonNull TextView tvUserNameRegister, @NonNull TextView tvUserNameRegisterEnd,
      @NonNull TextView tvUserNameRegisterHint) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.edtConfirmPasswordRegister = edtConfirmPasswordRegister;
    this.edtEmailRegister = edtEmailRegister;
    this.edtPasswordRegister = edtPasswordRegister;
    this.edtPhoneNumbRegister = edtPhoneNumbRegister;
    this.edtUserNameRegister = edtUserNameRegister;
    this.guideline = guideline;
    this.guidelineBegin = guidelineBegin;
    this.guidelineEnd = guidelineEnd;
    this.scrollView = scrollView;
    this.tlConfirmPasswordRegister = tlConfirmPasswordRegister;
    this.tlPasswordRegister = tlPasswordRegister;
    this.tvConfirmPasswordRegister = tvConfirmPasswordRegister;
    this.tvConfirmPasswordRegisterEnd = tvConfirmPasswordRegisterEnd;
    this.tvConfirmPasswordRegisterHint = tvConfirmPasswordRegisterHint;
    this.tvEmailRegister = tvEmailRegister;
    this.tvEmailRegisterHint = tvEmailRegisterHint;
    this.tvPasswordRegister = tvPasswordRegister;
    this.tvPasswordRegisterEnd = tvPasswordRegisterEnd;
    this.tvPasswordRegisterHint = tvPasswordRegisterHint;
    this.tvPhoneNumberRegister = tvPhoneNumberRegister;
    this.tvPhoneNumberRegisterHint = tvPhoneNumberRegisterHint;
    this.tvUserNameRegister = tvUserNameRegister;
    this.tvUserNameRegisterEnd = tvUserNameRegisterEnd;
    this.tvUserNameRegisterHint = tvUserNameRegisterHint;
  }

  /**
   * Satisfies ViewBinding and returns the same instance as scrollView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, which suits a caller that adds the root to a
   * container later.
   */
  @NonNull
  public static FragmentTabRegisterSdkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabRegisterSdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than the parent; the
    // parent, if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_tab_register_sdk, parent, false);
    // Requires a non-null parent when the flag is true, or addView throws a NullPointerException;
    // the root is added only after inflation has finished.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every binding built by inflate passes through the same checks as a direct call to bind.
    return bind(root);
  }

  /**
   * Finds each required view under rootView, or throws on the first one that is absent;
   * findViewById also matches rootView itself if the id belongs to the root.
   */
  @NonNull
  public static FragmentTabRegisterSdkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break leaves this block with id set to the view that was not found, so the code after
    // the block runs only on failure; success returns from inside the block.
    missingId: {
      // Worked case: if btnRegister and edtConfirmPasswordRegister are found but edtEmailRegister
      // is not, the break happens with id equal to R.id.edtEmailRegister, and the message names
      // that id.
      id = R.id.btnRegister;
      TextView btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.edtConfirmPasswordRegister;
      // The lookup result is cast to TextInputEditText on assignment, so a view with this id but
      // of another class throws a ClassCastException instead of the missing-view error.
      TextInputEditText edtConfirmPasswordRegister = rootView.findViewById(id);
      if (edtConfirmPasswordRegister == null) {
        break missingId;
      }

      id = R.id.edtEmailRegister;
      TextInputEditText edtEmailRegister = rootView.findViewById(id);
      if (edtEmailRegister == null) {
        break missingId;
      }

      id = R.id.edtPasswordRegister;
      TextInputEditText edtPasswordRegister = rootView.findViewById(id);
      if (edtPasswordRegister == null) {
        break missingId;
      }

      id = R.id.edtPhoneNumbRegister;
      TextInputEditText edtPhoneNumbRegister = rootView.findViewById(id);
      if (edtPhoneNumbRegister == null) {
        break missingId;
      }

      id = R.id.edtUserNameRegister;
      TextInputEditText edtUserNameRegister = rootView.findViewById(id);
      if (edtUserNameRegister == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guidelineBegin;
      Guideline guidelineBegin = rootView.findViewById(id);
      if (guidelineBegin == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of a lookup, so it can never trigger the break; a
      // root of another type throws a ClassCastException here, after the nine lookups above it
      // have succeeded.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tlConfirmPasswordRegister;
      TextInputLayout tlConfirmPasswordRegister = rootView.findViewById(id);
      if (tlConfirmPasswordRegister == null) {
        break missingId;
      }

      id = R.id.tlPasswordRegister;
      TextInputLayout tlPasswordRegister = rootView.findViewById(id);
      if (tlPasswordRegister == null) {
        break missingId;
      }

      id = R.id.tvConfirmPasswordRegister;
      TextView tvConfirmPasswordRegister = rootView.findViewById(id);
      if (tvConfirmPasswordRegister == null) {
        break missingId;
      }

      id = R.id.tvConfirmPasswordRegisterEnd;
      TextView tvConfirmPasswordRegisterEnd = rootView.findViewById(id);
      if (tvConfirmPasswordRegisterEnd == null) {
        break missingId;
      }

      id = R.id.tvConfirmPasswordRegisterHint;
      TextView tvConfirmPasswordRegisterHint = rootView.findViewById(id);
      if (tvConfirmPasswordRegisterHint == null) {
        break missingId;
      }

      id = R.id.tvEmailRegister;
      TextView tvEmailRegister = rootView.findViewById(id);
      if (tvEmailRegister == null) {
        break missingId;
      }

      id = R.id.tvEmailRegisterHint;
      TextView tvEmailRegisterHint = rootView.findViewById(id);
      if (tvEmailRegisterHint == null) {
        break missingId;
      }

      id = R.id.tvPasswordRegister;
      TextView tvPasswordRegister = rootView.findViewById(id);
      if (tvPasswordRegister == null) {
        break missingId;
      }

      id = R.id.tvPasswordRegisterEnd;
      TextView tvPasswordRegisterEnd = rootView.findViewById(id);
      if (tvPasswordRegisterEnd == null) {
        break missingId;
      }

      id = R.id.tvPasswordRegisterHint;
      TextView tvPasswordRegisterHint = rootView.findViewById(id);
      if (tvPasswordRegisterHint == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumberRegister;
      TextView tvPhoneNumberRegister = rootView.findViewById(id);
      if (tvPhoneNumberRegister == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumberRegisterHint;
      TextView tvPhoneNumberRegisterHint = rootView.findViewById(id);
      if (tvPhoneNumberRegisterHint == null) {
        break missingId;
      }

      id = R.id.tvUserNameRegister;
      TextView tvUserNameRegister = rootView.findViewById(id);
      if (tvUserNameRegister == null) {
        break missingId;
      }

      id = R.id.tvUserNameRegisterEnd;
      TextView tvUserNameRegisterEnd = rootView.findViewById(id);
      if (tvUserNameRegisterEnd == null) {
        break missingId;
      }

      id = R.id.tvUserNameRegisterHint;
      TextView tvUserNameRegisterHint = rootView.findViewById(id);
      if (tvUserNameRegisterHint == null) {
        break missingId;
      }

      // All locals are non-null here; the root is cast a second time to fill rootView, so rootView
      // and scrollView refer to one object.
      return new FragmentTabRegisterSdkBinding((NestedScrollView) rootView, btnRegister,
          edtConfirmPasswordRegister, edtEmailRegister, edtPasswordRegister, edtPhoneNumbRegister,
          edtUserNameRegister, guideline, guidelineBegin, guidelineEnd, scrollView,
          tlConfirmPasswordRegister, tlPasswordRegister, tvConfirmPasswordRegister,
          tvConfirmPasswordRegisterEnd, tvConfirmPasswordRegisterHint, tvEmailRegister,
          tvEmailRegisterHint, tvPasswordRegister, tvPasswordRegisterEnd, tvPasswordRegisterHint,
          tvPhoneNumberRegister, tvPhoneNumberRegisterHint, tvUserNameRegister, tvUserNameRegisterEnd,
          tvUserNameRegisterHint);
    }
    // Runs only after a break; getResourceName gives the full name of the id for the message and
    // throws Resources.NotFoundException itself if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException instead of a null return, so a
    // half-filled binding never reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
