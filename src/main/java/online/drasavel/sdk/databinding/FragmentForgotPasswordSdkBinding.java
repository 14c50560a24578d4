/*
 * Holds direct references to the views of the fragment_forgot_password_sdk layout, so callers read
 * fields instead of searching the tree each time. Either inflate overload builds the view tree
 * from that layout and passes its root to bind. bind looks up fifteen child ids in a fixed order
 * and throws on the first one it cannot find. When every lookup succeeds, bind hands the root
 * ConstraintLayout and all children to the private constructor, which stores them in final fields,
 * so a binding is tied to the single tree it was built from.
 */
package online.drasavel.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import online.drasavel.sdk.R;

/**
 * Instances come only from bind, either directly or through inflate, so anyone holding one can
 * rely on every field being set.
 */
public final class FragmentForgotPasswordSdkBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the same view that bind was given, after a
     * cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field below stays non-null for the life of the binding, because the
     * constructor runs only after bind has found every one of them.
     */
    @NonNull
    public final TextView btnBackLogin;

    @NonNull
    public final TextView btnNextForgotPassword;

    @NonNull
    public final TextView btnResendForgotPassword;

    @NonNull
    public final EditText edtEmailForgotPassword;

    /**
     * The two guidelines take no input but are bound like any other child, so removing either id
     * from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guidelineForgotPassword1;

    @NonNull
    public final Guideline guidelineForgotPassword2;

    @NonNull
    public final ImageView ivBackForgotPassword;

    @NonNull
    public final LinearLayout llResendForgotPassword;

    @NonNull
    public final ProgressBar pgbLoading;

    @NonNull
    public final TextView tvDescriptionForgotPassword;

    @NonNull
    public final TextView tvEmailFail;

    @NonNull
    public final TextView tvEmailForgotPassword;

    @NonNull
    public final TextView tvErrorApi;

    @NonNull
    public final TextView tvSupport;

    @NonNull
    public final TextView tvTitleForgotPassword;

    /**
     * Private so that every argument comes from bind, which has already checked each one against
     * null.
     */
    private FragmentForgotPasswordSdkBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnBackLogin, @NonNull TextView btnNextForgotPassword,
            @NonNull TextView btnResendForgotPassword, @NonNull EditText edtEmailForgotPassword,
            @NonNull Guideline guidelineForgotPassword1,
            @NonNull Guideline guidelineForgotPassword2, @NonNull ImageView ivBackForgotPassword,
            @NonNull LinearLayout llResendForgotPassword, @NonNull ProgressBar pgbLoading,
            @NonNull TextView tvDescriptionForgotPassword, @NonNull TextView tvEmailFail,
            @NonNull TextView tvEmailForgotPassword, @NonNull TextView tvErrorApi,
            @NonNull TextView tvSupport, @NonNull TextView tvTitleForgotPassword) {
        this.rootView = rootView;
        this.btnBackLogin = btnBackLogin;
        this.btnNextForgotPassword = btnNextForgotPassword;
        this.btnResendForgotPassword = btnResendForgotPassword;
        this.edtEmailForgotPassword = edtEmailForgotPassword;
        this.guidelineForgotPassword1 = guidelineForgotPassword1;
        this.guidelineForgotPassword2 = guidelineForgotPassword2;
        this.ivBackForgotPassword = ivBackForgotPassword;
        this.llResendForgotPassword = llResendForgotPassword;
        this.pgbLoading = pgbLoading;
        this.tvDescriptionForgotPassword = tvDescriptionForgotPassword;
        this.tvEmailFail = tvEmailFail;
        this.tvEmailForgotPassword = tvEmailForgotPassword;
        this.tvErrorApi = tvErrorApi;
        this.tvSupport = tvSupport;
        this.tvTitleForgotPassword = tvTitleForgotPassword;
    }

    /**
     * Returns the same ConstraintLayout on every call; it is the one entry point to the tree that
     * the ViewBinding interface defines.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no container LayoutParams are created for the root and the view
     * stays detached until someone adds it.
     */
    @NonNull
    public static FragmentForgotPasswordSdkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPasswordSdkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that LayoutInflater returns this layout's root rather
        // than parent, which bind must receive. Passing parent still lets the root's layout
        // parameters be built for that container type.
        View root = inflater.inflate(R.layout.fragment_forgot_password_sdk, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches rootView's subtree for each child id in field order; the first null result stops
     * binding and nothing is constructed.
     */
    @NonNull
    public static FragmentForgotPasswordSdkBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId: {
            // id is updated before each lookup so it always names the view being searched for. For
            // example, if only tvEmailFail is absent, the first ten lookups succeed, id holds
            // R.id.tvEmailFail when the block is left, and the message names that entry.
            id = R.id.btnBackLogin;
            TextView btnBackLogin = rootView.findViewById(id);
            if (btnBackLogin == null) {
                break missingId;
            }

            id = R.id.btnNextForgotPassword;
            TextView btnNextForgotPassword = rootView.findViewById(id);
            if (btnNextForgotPassword == null) {
                break missingId;
            }

            id = R.id.btnResendForgotPassword;
            TextView btnResendForgotPassword = rootView.findViewById(id);
            if (btnResendForgotPassword == null) {
                break missingId;
            }

            id = R.id.edtEmailForgotPassword;
            EditText edtEmailForgotPassword = rootView.findViewById(id);
            if (edtEmailForgotPassword == null) {
                break missingId;
            }

            id = R.id.guidelineForgotPassword1;
            Guideline guidelineForgotPassword1 = rootView.findViewById(id);
            if (guidelineForgotPassword1 == null) {
                break missingId;
            }

            id = R.id.guidelineForgotPassword2;
            Guideline guidelineForgotPassword2 = rootView.findViewById(id);
            if (guidelineForgotPassword2 == null) {
                break missingId;
            }

            id = R.id.ivBackForgotPassword;
            ImageView ivBackForgotPassword = rootView.findViewById(id);
            if (ivBackForgotPassword == null) {
                break missingId;
            }

            id = R.id.llResendForgotPassword;
            LinearLayout llResendForgotPassword = rootView.findViewById(id);
            if (llResendForgotPassword == null) {
                break missingId;
            }

            id = R.id.pgbLoading;
            ProgressBar pgbLoading = rootView.findViewById(id);
            if (pgbLoading == null) {
                break missingId;
            }

            id = R.id.tvDescriptionForgotPassword;
            TextView tvDescriptionForgotPassword = rootView.findViewById(id);
            if (tvDescriptionForgotPassword == null) {
                break missingId;
            }

            id = R.id.tvEmailFail;
            TextView tvEmailFail = rootView.findViewById(id);
            if (tvEmailFail == null) {
                break missingId;
            }

            id = R.id.tvEmailForgotPassword;
            TextView tvEmailForgotPassword = rootView.findViewById(id);
            if (tvEmailForgotPassword == null) {
                break missingId;
            }

            id = R.id.tvErrorApi;
            TextView tvErrorApi = rootView.findViewById(id);
            if (tvErrorApi == null) {
                break missingId;
            }

            id = R.id.tvSupport;
            TextView tvSupport = rootView.findViewById(id);
            if (tvSupport == null) {
                break missingId;
            }

            id = R.id.tvTitleForgotPassword;
            TextView tvTitleForgotPassword = rootView.findViewById(id);
            if (tvTitleForgotPassword == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned a view; the cast of rootView happens
            // here, so a wrong root type shows up only after every child was found.
            return new FragmentForgotPasswordSdkBinding((ConstraintLayout) rootView, btnBackLogin,
                    btnNextForgotPassword, btnResendForgotPassword, edtEmailForgotPassword,
                    guidelineForgotPassword1, guidelineForgotPassword2, ivBackForgotPassword,
                    llResendForgotPassword, pgbLoading, tvDescriptionForgotPassword, tvEmailFail,
                    tvEmailForgotPassword, tvErrorApi, tvSupport, tvTitleForgotPassword);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message is
        // readable instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means no caller ever sees a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
