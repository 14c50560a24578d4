/*
 * Binds the fragment_login_register_sdk layout: the inflate overloads build its view tree and bind
 * resolves five children. These are a ProgressBar, a TabLayout, two TextViews and a ViewPager,
 * stored with the root ConstraintLayout in final fields. Lookups run in field order and stop at
 * the first missing id, whose resource name goes into the thrown exception.
 */
package online.drasavel.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import online.drasavel.sdk.R;

/**
 * bind returns an instance only once all five views are found, so none of its public fields is
 * ever null.
 */
public final class FragmentLoginRegisterSdkBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar pgbLoading;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvSDKVer;

    @NonNull
    public final TextView tvVer;

    @NonNull
    public final ViewPager viewPager;

    private FragmentLoginRegisterSdkBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar pgbLoading, @NonNull TabLayout tabLayout,
            @NonNull TextView tvSDKVer, @NonNull TextView tvVer, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.pgbLoading = pgbLoading;
        this.tabLayout = tabLayout;
        this.tvSDKVer = tvSDKVer;
        this.tvVer = tvVer;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginRegisterSdkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginRegisterSdkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps LayoutInflater returning this layout's root instead of parent, which bind
        // needs. parent must be non-null when attachToParent is true, because addView is then
        // called on it.
        View root = inflater.inflate(R.layout.fragment_login_register_sdk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginRegisterSdkBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId: {
            // id is set before each search so a failure leaves it on the missing view; if tvVer is
            // absent, the first three lookups pass and the message names tvVer.
            id = R.id.pgbLoading;
            ProgressBar pgbLoading = rootView.findViewById(id);
            if (pgbLoading == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            // TabLayout comes from the Material Components library; the assignment casts the found
            // view, so a view of another class under this id throws ClassCastException.
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tvSDKVer;
            TextView tvSDKVer = rootView.findViewById(id);
            if (tvSDKVer == null) {
                break missingId;
            }

            id = R.id.tvVer;
            TextView tvVer = rootView.findViewById(id);
            if (tvVer == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentLoginRegisterSdkBinding((ConstraintLayout) rootView, pgbLoading,
                    tabLayout, tvSDKVer, tvVer, viewPager);
        }
        // The numeric id becomes a package:type/entry name, so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
