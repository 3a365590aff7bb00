package com.pridalio.android.paycoid.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pridalio.android.paycoid.R;

/**
 * Fragment 사용을 위한 Helper Class
 *
 */
public class FragmentHelper {

    /**
     * Get the activity of the fragment.
     *
     * @param fragment the fragment which has a relation.
     * @param clazz    activity class
     * @return activity
     */
    @Nullable
    public static <T extends Activity> T getActivity(Fragment fragment, Class<T> clazz) {
        // Returns null both when the fragment is detached and when the activity is not of clazz,
        // so callers cannot tell the two cases apart.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return null;
        }

        if (!clazz.isInstance(activity)) {
            return null;
        }

        // The isInstance check above guarantees this unchecked cast succeeds.
        return (T) activity;
    }

    /**
     * Get the activity of the fragment.
     *
     * @param fragment the fragment which has a relation.
     * @return activity
     */
    @Nullable
    public static Activity getActivity(Fragment fragment) {
        return fragment.getActivity();
    }

    public static Fragment getCurrentFragment(Activity activity) {
        // Returns null when nothing has been added to R.id.content_frame.
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Add fragment
     *
     * @param activity activity
     * @param fragment fragment
     */
    public static void initFragment(Activity activity, Fragment fragment) {
        // Adds the fragment with no tag and without the back stack.
        initFragmentWithTag(activity, fragment, null);
    }

    /**
     * Set fragment's bundle and Add fragment
     *
     * @param activity activity
     * @param fragment fragment
     * @param bundle   fragment's arguments
     */
    public static void initFragment(Activity activity, Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        initFragmentWithTag(activity, fragment, null);
    }

    /**
     * Set fragment's bundle and Add fragment and Add fragment's tag
     *
     * @param activity           activity
     * @param fragment           fragment
     * @param bundle             fragment's arguments
     * @param appendFragmentName fragment's tag
     */
    public static void initFragment(Activity activity, Fragment fragment, Bundle bundle, String appendFragmentName) {
        fragment.setArguments(bundle);
        initFragmentWithTag(activity, fragment, appendFragmentName);
    }

    public static void initFragment(Activity activity, Fragment fragment, int layoutResId) {
        // A finishing activity gets no transaction, and the fragment is silently not added.
        if (activity.isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = activity.getFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(layoutResId, fragment);
        fragmentTransaction.show(fragment);
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change can be
        // lost if the activity is later restored from saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void initFragment(Activity activity, Fragment fragment, boolean add2backStack) {
        if (activity.isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = activity.getFragmentManager()
                .beginTransaction();
        // The current layout must contain R.id.content_frame. Otherwise findViewById returns null
        // and getId() throws.
        fragmentTransaction.add(activity.findViewById(R.id.content_frame).getId(), fragment, null);
        fragmentTransaction.show(fragment);

        // Only when add2backStack is true does Back undo this add instead of leaving the screen.
        if (add2backStack) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Set fragment's bundle and Add fragment to the back stack
     *
     * @param activity activity
     * @param fragment fragment
     * @param bundle   fragment's arguments
     */
    public static void initFragmentByBackStack(Activity activity, Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        // Adds with no tag. Unlike initFragmentWithTag, the add is recorded on the back stack.
        initFragmentWithTagByBackStack(activity, fragment, null);
    }

    /**
     * Set fragment's bundle and Add fragment and Add fragment's tag
     *
     * @param activity           activity
     * @param fragment           fragment
     * @param bundle             fragment's arguments
     * @param appendFragmentName fragment's tag
     */
    public static void initFragmentTag(Activity activity, Fragment fragment, Bundle bundle, String appendFragmentName) {
        fragment.setArguments(bundle);
        initFragmentWithTag(activity, fragment, appendFragmentName);
    }

    /**
     * Add fragment and Add fragment's tag
     *
     * @param activity           activity
     * @param fragment           fragment
     * @param appendFragmentName fragment's tag
     */
    public static void initFragmentWithTag(Activity activity, Fragment fragment, String appendFragmentName) {
        if (activity.isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = activity
                .getFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(
                activity.findViewById(R.id.content_frame).getId(),
                fragment, appendFragmentName);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void initFragmentWithTagByBackStack(Activity activity, Fragment fragment, String appendFragmentName) {
        if (activity.isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = activity
                .getFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(
                activity.findViewById(R.id.content_frame).getId(),
                fragment, appendFragmentName);
        fragmentTransaction.show(fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Pop fragment back stack
     *
     * @param activity activity
     */
    public static void popFragment(Activity activity) {
        // popBackStack is asynchronous and reverses only the latest back stack entry. It does
        // nothing when the stack is empty.
        activity.getFragmentManager()
                .popBackStack();
    }

    /**
     * Set fragment's arguments and replace fragment
     *
     * @param activity activity
     * @param fragment fragment
     * @param bundle   argument's bundle
     */
    public static void initFragmentReplace(Activity activity, Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        initFragmentReplace(activity, fragment);
    }

    /**
     * replace removes every fragment currently in R.id.content_frame before adding this one. It is
     * not recorded on the back stack.
     */
    public static void initFragmentReplace(Activity activity, Fragment fragment) {
        if (activity.isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = activity
                .getFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(
                activity.findViewById(R.id.content_frame).getId(),
                fragment);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void initFragmentReplace(Activity activity, Fragment fragment, int layoutResId) {
        if (activity.isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = activity
                .getFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(layoutResId,
                fragment);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Arguments are set before the finishing check, so they are attached even when no transaction
     * is committed. setArguments throws IllegalStateException if the fragment is already added.
     */
    public static void initFragmentReplaceTag(Activity activity, Fragment fragment, Bundle bundle, String tag) {
        fragment.setArguments(bundle);

        if (activity.isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = activity
                .getFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(
                activity.findViewById(R.id.content_frame).getId(),
                fragment, tag);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
