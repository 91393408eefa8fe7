/*
 * Base fragment for tab screens that keeps a tab position, an optional container id, an action bar
 * and a back listener, and sends navigation and back presses either to the tab adapter of the
 * hosting MainActivity or to the activity's support fragment manager. getAdapter looks up and
 * caches the adapter, and isCurrent asks it whether this fragment is the visible top of its tab;
 * onAttach and onResume refresh the shared action bar only in that case. Lifecycle hooks lock the
 * screen to portrait and hide the soft keyboard on pause. Subclasses hook in through goBack,
 * beforeBack, restoreState and refreshActionBar.
 */
package com.dalverex.h2.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.adapter.TabPagerAdapter;
import com.dalverex.h2.customview.CustomActionBar;

public class BaseFragment extends Fragment {
    /**
     * Filled lazily by getAdapter from the hosting MainActivity; setAdapter can preset it.
     */
    private TabPagerAdapter adapter;
    private FragmentResultCallback backListener;
    /**
     * Tab index passed to the adapter for navigation, back stack and page bundle lookups.
     */
    private int position;
    private String title;
    /**
     * Zero means the fragment lives on the adapter's tab stack; any other value means it was added
     * by a transaction into that container, so back presses pop the activity's fragment manager
     * instead.
     */
    private int containerId;
    
    private CustomActionBar actionBar;
    /**
     * One listener object is reused each time refreshActionBar installs the back button handler.
     */
    private View.OnClickListener backClickListener = new FragmentClickListener(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        Log.d("health2sync", "onConfigurationChanged " + this.getClass().getName());
        
    }
    
    public void setBackListener(FragmentResultCallback listener) {
        this.backListener = listener;
    }
    
    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public CustomActionBar getActionBar() {
        return actionBar;
    }
    
    public void setActionBar(CustomActionBar actionBar) {
        this.actionBar = actionBar;
    }
    
    public int getPosition() {
        return position;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
    public TabPagerAdapter getAdapter() {
        // The host check runs before the cache, so a detached fragment (null activity fails
        // instanceof) gets null even after the adapter was cached.
        if (!(getActivity() instanceof MainActivity)) {
            return null;
        }
        if (adapter == null) {
            adapter = ((MainActivity) getActivity()).getTabAdapter();
        }
        return adapter;
    }

    public void setAdapter(TabPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Pushes the named page with its data onto this fragment's own tab stack, identified by
     * position.
     */
    public void navigateTo(String name, Bundle data) {
        getAdapter().navigateTo(this.position, name, data);
    }
    
    public void navigateTo(String name) {
        // An empty Bundle is passed so the target page always receives non-null data.
        navigateTo(name, new Bundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     

        Log.d( "health2sync", "onCreate: " + this.getClass().toString() );
        
        // Every subclass starts locked to portrait; GraphsFragment lifts the lock in its
        // setUserVisibleHint.
        getActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
        	// Lock screen to portrait when user visit tabs
        	// by default, only graph fragment is supporting landscape 
        	Activity activity = getActivity();
        	if (activity != null) {
            activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
    }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d( "health2sync", "onDestroy: " + this.getClass().toString() );
    }

    @Override
    public void onResume() {
        super.onResume();
        
        Log.d( "health2sync", "onResume: " + this.getClass().toString() );

        // Only the top fragment of the current tab refreshes the bar, so fragments resuming in the
        // background do not overwrite it.
        if( isCurrent() ) {
            refreshActionBar();
        }
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	hideKeyboard(getView());
    }
    
    public boolean isCurrent() {
        // Returns false when there is no adapter, for example before attach or under a host that
        // is not MainActivity.
        return getAdapter() == null ? false : getAdapter().isCurrent(this);
    }
    
    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );

        // The activity is set by now, so getAdapter can resolve the adapter for the isCurrent
        // check.
        if( isCurrent() ) {
            refreshActionBar();
        }
    }
    
    public boolean isActivityAlive() {
        return !(getActivity() == null || getActivity().isFinishing());
        
    }

    public void refreshActionBar() {
        // Refresh the action bar
        CustomActionBar actionBar = getActionBar();
        if( actionBar != null ) {
            // The back listener is set after reset, so it is the last setting applied to the bar.
            actionBar.reset();
            actionBar.setBackButtonClickListener(backClickListener);            
        }
    }
    
    public Bundle getPageBundle() {
        // Reads the bundle of the top stack entry for this tab position; subclasses use it to
        // restore page state.
        return getAdapter().getTopEntry(getPosition()).bundle;
    }
    
    public void restoreState(Bundle state){
    	
    }
    
    /**
     * Override this function to handle custom backpress event
     */
    public boolean goBack() {
       beforeBack();
       boolean ret = true;
       // In container mode the return value is always true and the back listener receives a null
       // result; in tab mode the adapter's popBackStack decides the return value.
       if (containerId != 0) {
           getActivity().getSupportFragmentManager().popBackStack();
           if (backListener != null) {
               backListener.onFragmentResult(this, null);
           }
       } else {
           ret = getAdapter().popBackStack(getPosition());
       }
       return ret;
    }
    
    /**
     * Same paths as goBack, but the result bundle is handed to the back listener or to the
     * adapter's removeTopFragment.
     */
    public boolean goBackWithResult(Bundle result) {
        beforeBack();
        boolean ret = true;
        if (containerId != 0) {
            getActivity().getSupportFragmentManager().popBackStack();
            if (backListener != null) {
                backListener.onFragmentResult(this, result);
            }
        } else {
            ret = getAdapter().removeTopFragment(getPosition(), result);
        }
        return ret;
     }
    
    /**
     * Hook run first by both back methods, before anything is popped.
     */
    public void beforeBack() {

    }
    
    public void hideKeyboard(View view) {
    	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(MainActivity.INPUT_METHOD_SERVICE);
    	// The view's window token selects the window whose keyboard is hidden, so a non-null view
    	// is required.
    	imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
}
