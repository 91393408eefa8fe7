/*
 * Stacks child fragments into R.id.container of the host activity and pops them when going back.
 * navigateTo, launchFragmentSlideUp and addFragment all build the child through createFragment,
 * which gives it a ShowTopFragmentListener wrapping this fragment. Each child is added on top of
 * the current one and put on the back stack. When a child calls goBackWithResult, the top back
 * stack entry is popped first and then the child's listener gets the result bundle. Subclasses
 * override refreshActionBar, which runs on every resume.
 */
package com.dalverex.h2.revamp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;
import com.dalverex.h2.fragment.BaseFragment;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import io.fabric.sdk.android.Fabric;

import net.hockeyapp.android.ExceptionHandler;

/**
 * A common fragment for handle back press
 */

public class CommonFragment extends BaseFragment {

    /**
     * Set by the parent's createFragment; stays null for a fragment built any other way, and then
     * goBackWithResult only pops.
     */
    private FragmentShowCallback backListener;

    private String title;

    @Override
    public void refreshActionBar() {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so a subclass's action bar setup is applied again each time the
        // fragment returns to the foreground.
        refreshActionBar();
    }

    @Override
    public void navigateTo(String fragmentClassName) {
        // An empty Bundle rather than null, so the created fragment always has an arguments
        // object.
        navigateTo(fragmentClassName, new Bundle());
    }

    @Override
    public void navigateTo(String fragmentClassName, Bundle arg) {
        // Without an activity there is no fragment manager, so the launch is dropped and logged
        // instead of crashing.
        if (!isActivityAlive()) {
            Exception t = new NullPointerException("activity is null when launch new fragment : " + fragmentClassName);
            LogUtils.logException(t);
            return;
        }

        CommonFragment fragment = createFragment(fragmentClassName, arg);
        // add keeps the current fragment underneath, and addToBackStack(null) lets
        // popBackStackImmediate undo exactly this transaction; the four animations are enter,
        // exit, pop enter and pop exit.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_left, R.anim.slide_right, R.anim.slide_left, R.anim.slide_right)
                .add(R.id.container, fragment)
                .addToBackStack(null);
        // commit() throws IllegalStateException once the activity has saved its state. The
        // fallback builds the transaction again and runs it, but it can be lost if the activity
        // is later restored.
        try{
            ft.commit();
        }catch (IllegalStateException t) {
            LogUtils.logException(t);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left, R.anim.slide_right, R.anim.slide_left, R.anim.slide_right)
                    .add(R.id.container, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }

    }

    /**
     * Same as navigateTo but slides vertically; it has no activity check and no state-loss
     * fallback, so the fragment must be attached and its state not yet saved.
     */
    public void launchFragmentSlideUp(String fragmentClassName, Bundle arg) {
        CommonFragment fragment = createFragment(fragmentClassName, arg);
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Like navigateTo without animations; the same attached and not-yet-saved precondition holds.
     */
    public void addFragment(String fragmentClassName, Bundle arg) {
        CommonFragment fragment = createFragment(fragmentClassName, arg);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public CommonFragment createFragment(String fragmentClassName, Bundle arg) {
        // Fragment.instantiate creates the class by name with arg as its arguments; the cast
        // throws ClassCastException unless the class extends CommonFragment.
        CommonFragment fragment = (CommonFragment) Fragment.instantiate(getActivity(), fragmentClassName, arg);

        fragment.setBackListener(new ShowTopFragmentListener(this));
        return fragment;
    }

	/**
	 * Goes back with a null result bundle.
	 */
	@Override
	public boolean goBack() {
		return goBackWithResult(null);
	}

	@Override
	public boolean goBackWithResult(Bundle result) {
        boolean success = false;

        FragmentActivity activity = getActivity();
        // With no activity nothing is popped and false is returned; the NPE goes to Crashlytics
        // when Fabric is initialized, otherwise to HockeyApp's ExceptionHandler.
        if(null == activity){
            NullPointerException nullPointerException = new NullPointerException("CommonFragment] back) getActivity() is null!");
            if(Fabric.isInitialized()) {
                Crashlytics.logException(nullPointerException);
            }else {
                ExceptionHandler.saveException(nullPointerException, null);
            }
        } else {
            // Pops the top entry of the whole activity back stack synchronously, so the listener
            // below runs after the fragment beneath is visible again.
            activity.getSupportFragmentManager().popBackStackImmediate();

            success = true;
            if(backListener != null) {
                backListener.onShow(result);
            }
        }

        return success;
	}

    @Override
    public void hideKeyboard(View view) {
        // Needs the fragment to be attached, because getActivity supplies the system service.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackListener(FragmentShowCallback backListener) {
        this.backListener = backListener;
    }

    /**
     * Returns false by default; subclasses may override it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
