/*
 * Binds the fragment_sync_account_sdk layout, whose root is a NestedScrollView, and exposes
 * twenty-eight of its child views as final fields. Both inflate overloads build the view tree and
 * pass its root to bind. bind searches for each child id in field order, and the first id that
 * yields null ends binding with an exception naming that resource. Only when all twenty-eight
 * lookups succeed does bind call the private constructor, so a binding always refers to one
 * complete tree. The children are five TextInputEditText fields, four TextInputLayouts, fourteen
 * TextViews, three guidelines, one ImageView and one ProgressBar.
 */
package online.drasavel.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import online.drasavel.sdk.R;

/**
 * Built only by bind, so holding an instance means every listed view was found under the same
 * root.
 */
public final class FragmentSyncAccountSdkBinding implements ViewBinding {
    /**
     * Unlike the other two bindings, whose root is a ConstraintLayout, bind casts this one to
     * NestedScrollView. The layout's top element must be that class or a subclass, or a
     * ClassCastException follows.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Each public field is final and non-null once built; none can be reassigned, so a new tree
     * needs a new binding.
     */
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnSync;

    /**
     * The five edit fields are typed as TextInputEditText. findViewById is generic and the
     * assignment in bind casts its result, so a plain EditText under one of these ids would fail
     * with ClassCastException even though the lookup found it.
     */
    @NonNull
    public final TextInputEditText edtPasswordSyncAccount;

    @NonNull
    public final TextInputEditText etConfirmPasswordSyncAccount;

    @NonNull
    public final TextInputEditText etEmailSyncAccount;

    @NonNull
    public final TextInputEditText etPhoneSyncAccount;

    @NonNull
    public final TextInputEditText etUserNameSyncAccount;

    /**
     * All three guidelines are required even though they only position other views; dropping any
     * of their ids from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guidelineBegin;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final ImageView ivCloseSync;

    @NonNull
    public final ProgressBar pgbLoading;

    /**
     * The four TextInputLayout fields are separate views from the edit fields and are looked up
     * under their own ids, so both must stay present in the layout.
     */
    @NonNull
    public final TextInputLayout tlConfirmPasswordSyncAccount;

    @NonNull
    public final TextInputLayout tlEmailSyncAccount;

    @NonNull
    public final TextInputLayout tlPasswordSyncAccount;

    @NonNull
    public final TextInputLayout tlPhoneSyncAccount;

    /**
     * bind checks each of the fourteen TextViews on its own, so one missing id stops binding even
     * when the rest are present.
     */
    @NonNull
    public final TextView tvConfirmPasswordSyncAccount;

    @NonNull
    public final TextView tvConfirmPasswordSyncAccountFail;

    @NonNull
    public final TextView tvEmailSyncAccount;

    @NonNull
    public final TextView tvEmailSyncAccountFail;

    @NonNull
    public final TextView tvPasswordSyncAccount;

    @NonNull
    public final TextView tvPasswordSyncAccountFail;

    @NonNull
    public final TextView tvPhoneSyncAccount;

    @NonNull
    public final TextView tvPhoneSyncAccountFail;

    @NonNull
    public final TextView tvSupport;

    @NonNull
    public final TextView tvTitleSyncAccount;

    @NonNull
    public final TextView tvUserName;

    @NonNull
    public final TextView tvUserNameSyncAccountFail;

    /**
     * Private; the arguments arrive already checked for null by bind, and the constructor only
     * assigns them.
     */
    private FragmentSyncAccountSdkBinding(@NonNull NestedScrollView rootView,
            @NonNull TextView btnCancel, @NonNull TextView btnSync,
            @NonNull TextInputEditText edtPasswordSyncAccount,
            @NonNull TextInputEditText etConfirmPasswordSyncAccount,
            @NonNull TextInputEditText etEmailSyncAccount,
            @NonNull TextInputEditText etPhoneSyncAccount,
            @NonNull TextInputEditText etUserNameSyncAccount, @NonNull Guideline guideline,
            @NonNull Guideline guidelineBegin, @NonNull Guideline guidelineEnd,
            @NonNull ImageView ivCloseSync, @NonNull ProgressBar pgbLoading,
            @NonNull TextInputLayout tlConfirmPasswordSyncAccount,
            @NonNull TextInputLayout tlEmailSyncAccount,
            @NonNull TextInputLayout tlPasswordSyncAccount,
            @NonNull TextInputLayout tlPhoneSyncAccount,
            @NonNull TextView tvConfirmPasswordSyncAccount,
            @NonNull TextView tvConfirmPasswordSyncAccountFail,
            @NonNull TextView tvEmailSyncAccount, @NonNull TextView tvEmailSyncAccountFail,
            @NonNull TextView tvPasswordSyncAccount,
            @NonNull TextView tvPasswordSyncAccountFail, @NonNull TextView tvPhoneSyncAccount,
            @NonNull TextView tvPhoneSyncAccountFail, @NonNull TextView tvSupport,
            @NonNull TextView tvTitleSyncAccount, @NonNull TextView tvUserName,
            @NonNull TextView tvUserNameSyncAccountFail) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSync = btnSync;
        this.edtPasswordSyncAccount = edtPasswordSyncAccount;
        this.etConfirmPasswordSyncAccount = etConfirmPasswordSyncAccount;
        this.etEmailSyncAccount = etEmailSyncAccount;
        this.etPhoneSyncAccount = etPhoneSyncAccount;
        this.etUserNameSyncAccount = etUserNameSyncAccount;
        this.guideline = guideline;
        this.guidelineBegin = guidelineBegin;
        this.guidelineEnd = guidelineEnd;
        this.ivCloseSync = ivCloseSync;
        this.pgbLoading = pgbLoading;
        this.tlConfirmPasswordSyncAccount = tlConfirmPasswordSyncAccount;
        this.tlEmailSyncAccount = tlEmailSyncAccount;
        this.tlPasswordSyncAccount = tlPasswordSyncAccount;
        this.tlPhoneSyncAccount = tlPhoneSyncAccount;
        this.tvConfirmPasswordSyncAccount = tvConfirmPasswordSyncAccount;
        this.tvConfirmPasswordSyncAccountFail = tvConfirmPasswordSyncAccountFail;
        this.tvEmailSyncAccount = tvEmailSyncAccount;
        this.tvEmailSyncAccountFail = tvEmailSyncAccountFail;
        this.tvPasswordSyncAccount = tvPasswordSyncAccount;
        this.tvPasswordSyncAccountFail = tvPasswordSyncAccountFail;
        this.tvPhoneSyncAccount = tvPhoneSyncAccount;
        this.tvPhoneSyncAccountFail = tvPhoneSyncAccountFail;
        this.tvSupport = tvSupport;
        this.tvTitleSyncAccount = tvTitleSyncAccount;
        this.tvUserName = tvUserName;
        this.tvUserNameSyncAccountFail = tvUserNameSyncAccountFail;
    }

    /**
     * Narrowed to NestedScrollView so callers can use its scrolling methods without a cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching; the root then gets no
     * LayoutParams from a container.
     */
    @NonNull
    public static FragmentSyncAccountSdkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSyncAccountSdkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes LayoutInflater return this layout's root rather than parent, which
        // bind must receive. When a parent is given, it is still used to build the root's layout
        // parameters.
        View root = inflater.inflate(R.layout.fragment_sync_account_sdk, parent, false);
        // attachToParent true requires a non-null parent, as addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs twenty-eight tree searches in field order. Each one walks the subtree, so calling bind
     * once per inflated tree and keeping the result avoids repeating that work.
     */
    @NonNull
    public static FragmentSyncAccountSdkBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId: {
            // id is reassigned before every search so that leaving the block keeps the missing
            // view's id. For instance, if tlEmailSyncAccount is absent, the thirteen lookups
            // before it succeed and the exception names tlEmailSyncAccount.
            id = R.id.btnCancel;
            TextView btnCancel = rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSync;
            TextView btnSync = rootView.findViewById(id);
            if (btnSync == null) {
                break missingId;
            }

            id = R.id.edtPasswordSyncAccount;
            TextInputEditText edtPasswordSyncAccount = rootView.findViewById(id);
            if (edtPasswordSyncAccount == null) {
                break missingId;
            }

            id = R.id.etConfirmPasswordSyncAccount;
            TextInputEditText etConfirmPasswordSyncAccount = rootView.findViewById(id);
            if (etConfirmPasswordSyncAccount == null) {
                break missingId;
            }

            id = R.id.etEmailSyncAccount;
            TextInputEditText etEmailSyncAccount = rootView.findViewById(id);
            if (etEmailSyncAccount == null) {
                break missingId;
            }

            id = R.id.etPhoneSyncAccount;
            TextInputEditText etPhoneSyncAccount = rootView.findViewById(id);
            if (etPhoneSyncAccount == null) {
                break missingId;
            }

            id = R.id.etUserNameSyncAccount;
            TextInputEditText etUserNameSyncAccount = rootView.findViewById(id);
            if (etUserNameSyncAccount == null) {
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

            id = R.id.ivCloseSync;
            ImageView ivCloseSync = rootView.findViewById(id);
            if (ivCloseSync == null) {
                break missingId;
            }

            // The other bindings here use the same id name, pgbLoading; since the search starts at
            // rootView, it returns the progress bar inside this tree.
            id = R.id.pgbLoading;
            ProgressBar pgbLoading = rootView.findViewById(id);
            if (pgbLoading == null) {
                break missingId;
            }

            id = R.id.tlConfirmPasswordSyncAccount;
            TextInputLayout tlConfirmPasswordSyncAccount = rootView.findViewById(id);
            if (tlConfirmPasswordSyncAccount == null) {
                break missingId;
            }

            id = R.id.tlEmailSyncAccount;
            TextInputLayout tlEmailSyncAccount = rootView.findViewById(id);
            if (tlEmailSyncAccount == null) {
                break missingId;
            }

            id = R.id.tlPasswordSyncAccount;
            TextInputLayout tlPasswordSyncAccount = rootView.findViewById(id);
            if (tlPasswordSyncAccount == null) {
                break missingId;
            }

            id = R.id.tlPhoneSyncAccount;
            TextInputLayout tlPhoneSyncAccount = rootView.findViewById(id);
            if (tlPhoneSyncAccount == null) {
                break missingId;
            }

            id = R.id.tvConfirmPasswordSyncAccount;
            TextView tvConfirmPasswordSyncAccount = rootView.findViewById(id);
            if (tvConfirmPasswordSyncAccount == null) {
                break missingId;
            }

            id = R.id.tvConfirmPasswordSyncAccountFail;
            TextView tvConfirmPasswordSyncAccountFail = rootView.findViewById(id);
            if (tvConfirmPasswordSyncAccountFail == null) {
                break missingId;
            }

            id = R.id.tvEmailSyncAccount;
            TextView tvEmailSyncAccount = rootView.findViewById(id);
            if (tvEmailSyncAccount == null) {
                break missingId;
            }

            id = R.id.tvEmailSyncAccountFail;
            TextView tvEmailSyncAccountFail = rootView.findViewById(id);
            if (tvEmailSyncAccountFail == null) {
                break missingId;
            }

            id = R.id.tvPasswordSyncAccount;
            TextView tvPasswordSyncAccount = rootView.findViewById(id);
            if (tvPasswordSyncAccount == null) {
                break missingId;
            }

            id = R.id.tvPasswordSyncAccountFail;
            TextView tvPasswordSyncAccountFail = rootView.findViewById(id);
            if (tvPasswordSyncAccountFail == null) {
                break missingId;
            }

            id = R.id.tvPhoneSyncAccount;
            TextView tvPhoneSyncAccount = rootView.findViewById(id);
            if (tvPhoneSyncAccount == null) {
                break missingId;
            }

            id = R.id.tvPhoneSyncAccountFail;
            TextView tvPhoneSyncAccountFail = rootView.findViewById(id);
            if (tvPhoneSyncAccountFail == null) {
                break missingId;
            }

            id = R.id.tvSupport;
            TextView tvSupport = rootView.findViewById(id);
            if (tvSupport == null) {
                break missingId;
            }

            id = R.id.tvTitleSyncAccount;
            TextView tvTitleSyncAccount = rootView.findViewById(id);
            if (tvTitleSyncAccount == null) {
                break missingId;
            }

            id = R.id.tvUserName;
            TextView tvUserName = rootView.findViewById(id);
            if (tvUserName == null) {
                break missingId;
            }

            // Last lookup; if it fails, every earlier view was found and id names only this one.
            id = R.id.tvUserNameSyncAccountFail;
            TextView tvUserNameSyncAccountFail = rootView.findViewById(id);
            if (tvUserNameSyncAccountFail == null) {
                break missingId;
            }

            // Reached only after all twenty-eight references are non-null. The cast of rootView
            // happens here, after the searches, so a wrong root type shows up only once every
            // child was found.
            return new FragmentSyncAccountSdkBinding((NestedScrollView) rootView, btnCancel, btnSync,
                    edtPasswordSyncAccount, etConfirmPasswordSyncAccount, etEmailSyncAccount,
                    etPhoneSyncAccount, etUserNameSyncAccount, guideline, guidelineBegin,
                    guidelineEnd, ivCloseSync, pgbLoading, tlConfirmPasswordSyncAccount,
                    tlEmailSyncAccount, tlPasswordSyncAccount, tlPhoneSyncAccount,
                    tvConfirmPasswordSyncAccount, tvConfirmPasswordSyncAccountFail,
                    tvEmailSyncAccount, tvEmailSyncAccountFail, tvPasswordSyncAccount,
                    tvPasswordSyncAccountFail, tvPhoneSyncAccount, tvPhoneSyncAccountFail,
                    tvSupport, tvTitleSyncAccount, tvUserName, tvUserNameSyncAccountFail);
        }
        // Converts the numeric id into its package:type/entry name, so the message identifies the
        // view rather than showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so callers never receive a partly bound object; the
        // message is the fixed prefix followed by the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
