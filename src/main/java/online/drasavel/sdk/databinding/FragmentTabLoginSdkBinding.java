/*
 * Binds the views of the login tab layout into one object of final, typed fields, so callers reach
 * each widget without doing their own lookups. Callers either inflate the layout through one of
 * the inflate methods, both of which end in bind, or pass an already inflated root straight to
 * bind. bind looks up every required view in a fixed order and stops at the first one that is
 * absent, reporting it by resource name. On success it hands all the references to the private
 * constructor. The scroll container at the root also serves as the scrollView field.
 */
package online.drasavel.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import online.drasavel.sdk.R;
import online.drasavel.sdk.ui.views.ManualCapchaView;

public final class FragmentTabLoginSdkBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; bind accepts only a root that is a
   * NestedScrollView, because it casts the root to that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierForgotPassword;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final LinearLayout btnLoginFacebook;

  @NonNull
  public final LinearLayout btnLoginGoogle;

  @NonNull
  public final LinearLayout btnPlayNow;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final ManualCapchaView capcharView;

  @NonNull
  public final ConstraintLayout clOr;

  @NonNull
  public final TextInputLayout elPassword;

  @NonNull
  public final TextInputLayout elUserName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUserName;

  @NonNull
  public final Guideline guidelineBegin;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final ImageView ivLoginFacebook;

  @NonNull
  public final ImageView ivLoginGoogle;

  @NonNull
  public final ImageView ivPlayNow;

  @NonNull
  public final LinearLayout layoutLoginRegister;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Holds the same object as rootView, because bind takes it from the root by a cast rather than
   * by looking up a child.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvLoginFacebook;

  @NonNull
  public final TextView tvLoginGoogle;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPasswordFail;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserNameFail;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View viewPaddingLoginSocial;

  /**
   * Private, so bind is the only way to build a binding, and every field is set once from a view
   * that bind has already checked for null.
   */
  private FragmentTabLoginSdkBinding(@NonNull NestedScrollView rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrierForgotPassword, @NonNull TextView btnLogin,
      @NonNull LinearLayout btnLoginFacebook, @NonNull LinearLayout btnLoginGoogle,
      @NonNull LinearLayout btnPlayNow, @NonNull TextView btnRegister,
      @NonNull ManualCapchaView capcharView, @NonNull ConstraintLayout clOr,
      @NonNull TextInputLayout elPassword, @NonNull TextInputLayout elUserName,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etUserName,
      @NonNull Guideline guidelineBegin, @NonNull Guideline guidelineEnd,
      @NonNull ImageView ivLoginFacebook, @NonNull ImageView ivLoginGoogle,
      @NonNull ImageView ivPlayNow, @NonNull LinearLayout layoutLoginRegister,
      @NonNull LinearLayout linearLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvLoginFacebook,
      @NonNull TextView tvLoginGoogle, @NonNull TextView tvOr, @NonNull TextView tvPassword,
      @NonNull TextView tvPasswordFail, @NonNull TextView tvUserName,
      @NonNull TextView tvUserNameFail, @NonNull View view1, @NonNull View view2,
      @NonNull View viewPaddingLoginSocial) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrierForgotPassword = barrierForgotPassword;
    this.btnLogin = btnLogin;
    this.btnLoginFacebook = btnLoginFacebook;
    this.btnLoginGoogle = btnLoginGoogle;
    this.btnPlayNow = btnPlayNow;
    this.btnRegister = btnRegister;
    this.capcharView = capcharView;
    this.clOr = clOr;
    this.elPassword = elPassword;
    this.elUserName = elUserName;
    this.etPassword = etPassword;
    this.etUserName = etUserName;
    this.guidelineBegin = guidelineBegin;
    this.guidelineEnd = guidelineEnd;
    this.ivLoginFacebook = ivLoginFacebook;
    this.ivLoginGoogle = ivLoginGoogle;
    this.ivPlayNow = ivPlayNow;
    this.layoutLoginRegister = layoutLoginRegister;
    this.linearLayout = linearLayout;
    this.scrollView = scrollView;
    this.tvForgotPassword = tvForgotPassword;
    this.tvLoginFacebook = tvLoginFacebook;
    this.tvLoginGoogle = tvLoginGoogle;
    this.tvOr = tvOr;
    this.tvPassword = tvPassword;
    this.tvPasswordFail = tvPasswordFail;
    this.tvUserName = tvUserName;
    this.tvUserNameFail = tvUserNameFail;
    this.view1 = view1;
    this.view2 = view2;
    this.viewPaddingLoginSocial = viewPaddingLoginSocial;
  }

  /**
   * Satisfies ViewBinding; the returned view is the same instance as scrollView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and the layout params declared on it
   * in XML get no container to take effect in.
   */
  @NonNull
  public static FragmentTabLoginSdkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabLoginSdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the call returns the inflated root itself rather than the
    // parent; a parent, when given, still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.fragment_tab_login_sdk, parent, false);
    // Attaching is done by hand afterwards; a true flag with a null parent throws a
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout that lacks a required id fails in the
    // same way as a direct call to bind.
    return bind(root);
  }

  /**
   * Looks up each required view by id under the given root and builds the binding, or throws if
   * any view is absent; a root that is not a NestedScrollView makes the cast throw a
   * ClassCastException instead.
   */
  @NonNull
  public static FragmentTabLoginSdkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block has one successful exit, the return at its end; each break leaves the
    // block with id still naming the view that was not found, and control falls through to the
    // throw below it.
    missingId: {
      // Worked case: if barrier and barrierForgotPassword are found but btnLogin is not, id holds
      // R.id.btnLogin at the break, so the error names btnLogin and no later lookup runs.
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrierForgotPassword;
      Barrier barrierForgotPassword = rootView.findViewById(id);
      if (barrierForgotPassword == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      TextView btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLoginFacebook;
      LinearLayout btnLoginFacebook = rootView.findViewById(id);
      if (btnLoginFacebook == null) {
        break missingId;
      }

      id = R.id.btnLoginGoogle;
      LinearLayout btnLoginGoogle = rootView.findViewById(id);
      if (btnLoginGoogle == null) {
        break missingId;
      }

      id = R.id.btnPlayNow;
      LinearLayout btnPlayNow = rootView.findViewById(id);
      if (btnPlayNow == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      TextView btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.capcharView;
      // The result of findViewById is cast to the declared type on assignment, so a view with this
      // id but of another class fails with a ClassCastException rather than the missing-view
      // error; the same holds for every typed lookup here.
      ManualCapchaView capcharView = rootView.findViewById(id);
      if (capcharView == null) {
        break missingId;
      }

      id = R.id.clOr;
      ConstraintLayout clOr = rootView.findViewById(id);
      if (clOr == null) {
        break missingId;
      }

      id = R.id.elPassword;
      TextInputLayout elPassword = rootView.findViewById(id);
      if (elPassword == null) {
        break missingId;
      }

      id = R.id.elUserName;
      TextInputLayout elUserName = rootView.findViewById(id);
      if (elUserName == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUserName;
      TextInputEditText etUserName = rootView.findViewById(id);
      if (etUserName == null) {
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

      id = R.id.ivLoginFacebook;
      ImageView ivLoginFacebook = rootView.findViewById(id);
      if (ivLoginFacebook == null) {
        break missingId;
      }

      id = R.id.ivLoginGoogle;
      ImageView ivLoginGoogle = rootView.findViewById(id);
      if (ivLoginGoogle == null) {
        break missingId;
      }

      id = R.id.ivPlayNow;
      ImageView ivPlayNow = rootView.findViewById(id);
      if (ivPlayNow == null) {
        break missingId;
      }

      id = R.id.layoutLoginRegister;
      LinearLayout layoutLoginRegister = rootView.findViewById(id);
      if (layoutLoginRegister == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      // No lookup is done for scrollView, because the root itself is used, so this step cannot
      // break out; a root of another type throws a ClassCastException here, but only after all the
      // lookups above it have succeeded.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = rootView.findViewById(id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvLoginFacebook;
      TextView tvLoginFacebook = rootView.findViewById(id);
      if (tvLoginFacebook == null) {
        break missingId;
      }

      id = R.id.tvLoginGoogle;
      TextView tvLoginGoogle = rootView.findViewById(id);
      if (tvLoginGoogle == null) {
        break missingId;
      }

      id = R.id.tvOr;
      TextView tvOr = rootView.findViewById(id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      TextView tvPassword = rootView.findViewById(id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tvPasswordFail;
      TextView tvPasswordFail = rootView.findViewById(id);
      if (tvPasswordFail == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserNameFail;
      TextView tvUserNameFail = rootView.findViewById(id);
      if (tvUserNameFail == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.viewPaddingLoginSocial;
      View viewPaddingLoginSocial = rootView.findViewById(id);
      if (viewPaddingLoginSocial == null) {
        break missingId;
      }

      // Every local is non-null by this point, which matches the @NonNull fields; the root is cast
      // again to fill rootView, which ends up as the same object as scrollView.
      return new FragmentTabLoginSdkBinding((NestedScrollView) rootView, barrier,
          barrierForgotPassword, btnLogin, btnLoginFacebook, btnLoginGoogle, btnPlayNow, btnRegister,
          capcharView, clOr, elPassword, elUserName, etPassword, etUserName, guidelineBegin,
          guidelineEnd, ivLoginFacebook, ivLoginGoogle, ivPlayNow, layoutLoginRegister, linearLayout,
          scrollView, tvForgotPassword, tvLoginFacebook, tvLoginGoogle, tvOr, tvPassword,
          tvPasswordFail, tvUserName, tvUserNameFail, view1, view2, viewPaddingLoginSocial);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message, and it throws Resources.NotFoundException itself if the id cannot be
    // resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than by returning null, so a
    // caller never receives a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
