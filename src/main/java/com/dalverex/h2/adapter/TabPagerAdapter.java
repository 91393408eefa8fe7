/*
 * Drives the main ViewPager with one page per tab, and each page is the top of that tab's stack of
 * BaseFragments. entryStacks and fragmentStacks are parallel lists keyed by tab position: push and
 * popBackStack always change both together, so index i of one matches index i of the other.
 * Changing a stack calls notifyDataSetChanged; getItemPosition then reports the old top as gone,
 * and the pager calls destroyItem and instantiateItem, which queue hide, show, add and remove on
 * one transaction that finishUpdate commits. Several public helpers address tabs by fixed
 * positions: 0 for the dashboard, 1 for the diary, 3 for partners and 4 for settings.
 */
package com.dalverex.h2.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalverex.h2.MainActivity;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.fragment.partners.revamp.ChatFragment;
import com.dalverex.h2.revamp.fragment.dashboard.DashBoardWrapperFragment;
import com.dalverex.h2.revamp.fragment.diaries.DiaryWrapperFragment;
import com.h2.data.cache.PartnerCache;
import com.h2.model.db.Partner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of MainActivity's tab pager. Each tab keeps its own stack of screens: the page shows
 * the top one, navigateTo pushes a screen onto a tab and popBackStack takes it off again. Screens
 * under the top stay added but hidden, so they keep their state.
 */
public class TabPagerAdapter extends PagerAdapter {
    private final MainActivity activity;
    private final FragmentManager fragmentManager;
    /**
     * Screens of each tab, keyed by the position addTab gave it; LinkedHashMap keeps the tabs in
     * the order they were added. Once a tab is added its list is never empty, because its first
     * entry cannot be popped.
     */
    private final Map<Integer, List<TabEntry>> entryStacks = new LinkedHashMap<>();
    /**
     * The fragments matching entryStacks one to one; the last element of each list is what the
     * page shows.
     */
    private final Map<Integer, List<BaseFragment>> fragmentStacks = new LinkedHashMap<>();
    /**
     * Open transaction of the current pager update. instantiateItem or destroyItem begins it when
     * first needed, and finishUpdate sets it back to null, so each update commits once.
     */
    private FragmentTransaction transaction;
    /**
     * The fragment the pager last marked as current; only this fragment has its menu and
     * user-visible hint switched on.
     */
    private Fragment primaryItem;

    public TabPagerAdapter(MainActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public MainActivity getActivity() {
        return activity;
    }

    /**
     * Tabs are numbered in call order: the first call makes position 0 and the next makes 1. The
     * root screen starts with an empty bundle.
     */
    public void addTab(String className, String title, int iconRes) {
        int position = entryStacks.size();
        entryStacks.put(position, new ArrayList<TabEntry>());
        fragmentStacks.put(position, new ArrayList<BaseFragment>());
        push(position, new TabEntry(this, className, new Bundle(), title, iconRes));
        notifyDataSetChanged();
    }

    /**
     * Fragment.instantiate builds the fragment from its class name, with data as its arguments.
     * The cast throws ClassCastException if the class does not extend BaseFragment. The fragment
     * is then given its tab position, this adapter and the activity's action bar.
     */
    public BaseFragment createFragment(int position, String name, Bundle data) {
        BaseFragment fragment = (BaseFragment) Fragment.instantiate(activity, name, data);
        fragment.setPosition(position);
        fragment.setAdapter(this);
        fragment.setActionBar(activity.getCustomActionBar());
        return fragment;
    }

    /**
     * Adds the entry and its fragment together, so both stacks keep the same length.
     */
    private void push(int position, TabEntry entry) {
        entryStacks.get(position).add(entry);
        fragmentStacks.get(position).add(createFragment(position, entry.className, entry.bundle));
    }

    /**
     * The new screen takes the tab's current title and icon, so the tab bar looks the same while
     * deeper screens are shown. After notifyDataSetChanged, destroyItem hides the previous top
     * rather than removing it, because that fragment is still on the stack.
     */
    public void navigateTo(int position, String name, Bundle data) {
        TabEntry top = getTopEntry(position);
        push(position, new TabEntry(this, name, data, top.title, top.iconRes));
        notifyDataSetChanged();
    }

    /**
     * Takes the top screen off the tab. False when the tab shows its first screen, which stays.
     */
    public boolean popBackStack(int position) {
        List<BaseFragment> stack = fragmentStacks.get(position);
        if (stack.size() <= 1) {
            return false;
        }
        // The lists must change before notifyDataSetChanged: destroyItem then no longer finds the
        // popped fragment in any stack, so it removes it from the fragment manager instead of
        // hiding it.
        stack.remove(stack.size() - 1);
        List<TabEntry> entries = entryStacks.get(position);
        entries.remove(entries.size() - 1);
        notifyDataSetChanged();
        // The screen shown again is not resumed, so it redraws the shared action bar here.
        if (isCurrent(getFragment(position))) {
            refreshTab(position);
        }
        return true;
    }

    /**
     * Like popBackStack, then hands the result to the screen that is shown again.
     */
    public boolean removeTopFragment(int position, Bundle result) {
        // When the tab is already at its first screen nothing is popped and the result is not
        // delivered to anyone.
        boolean removed = popBackStack(position);
        if (removed) {
            getFragment(position).restoreState(result);
        }
        return removed;
    }

    /**
     * Throws if the position has no tab, because the map then returns a null list.
     */
    public TabEntry getTopEntry(int position) {
        List<TabEntry> entries = entryStacks.get(position);
        return entries.get(entries.size() - 1);
    }

    public BaseFragment getFragment(int position) {
        List<BaseFragment> stack = fragmentStacks.get(position);
        return stack.get(stack.size() - 1);
    }

    /**
     * Takes the pager's selected page as the tab position, so the pager must exist; isCurrent
     * checks this first.
     */
    public BaseFragment getCurrentFragment() {
        return getFragment(activity.getPager().getCurrentItem());
    }

    public boolean isCurrent(BaseFragment fragment) {
        return activity.getPager() != null && fragment == getCurrentFragment();
    }

    /**
     * Returns the adapter's own map, so changes made through it change the stacks directly.
     */
    public Map<Integer, List<BaseFragment>> getFragmentStacks() {
        return fragmentStacks;
    }

    /**
     * A top screen that is not yet added to the fragment manager is skipped.
     */
    public void refreshTab(int position) {
        if (getFragment(position).isAdded()) {
            getFragment(position).refreshActionBar();
        }
    }

    /**
     * Reloads only when tab 0 shows its dashboard wrapper and that fragment has a view; while
     * another screen is pushed on that tab, nothing happens.
     */
    public void refreshDashboard() {
        BaseFragment fragment = getFragment(0);
        if (fragment instanceof DashBoardWrapperFragment && fragment.getView() != null) {
            ((DashBoardWrapperFragment) fragment).loadData();
        }
    }

    public void refreshDiaryWrapper() {
        BaseFragment fragment = getFragment(1);
        if (fragment instanceof DiaryWrapperFragment && fragment.getView() != null) {
            ((DiaryWrapperFragment) fragment).loadDiaries();
        }
    }

    public void resetDiary() {
        // Pops until popBackStack returns false, which leaves only the diary tab's first screen;
        // that screen is then reloaded.
        while (popBackStack(1)) {
        }
        refreshDiaryWrapper();
    }

    public void refreshFragments() {
        refreshDashboard();
        refreshDiaryWrapper();
    }

    /**
     * refresh, reload and refreshTargetRange all do the same thing: they reload the dashboard and
     * diary roots when those are on top.
     */
    public void refresh() {
        refreshFragments();
    }

    public void reload() {
        refreshFragments();
    }

    public void refreshTargetRange() {
        refreshFragments();
    }

    public void resumeSettings() {
        refreshTab(4);
    }

    public void returnToPartners() {
        // Reduces the partner tab to its first screen; the loop body is empty because popBackStack
        // does the work.
        while (popBackStack(3)) {
        }
    }

    public void openFriendsTab() {
        returnToPartners();
        // The flag goes into the bundle of the tab's root entry, which the pops have just made the
        // top again.
        getTopEntry(3).bundle.putBoolean("bundle.key.goto.coaching.list", true);
    }

    /**
     * The chat always opens directly above the partner root, never on a deeper screen, because
     * returnToPartners runs first.
     */
    public void openChat(Partner partner) {
        returnToPartners();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ChatFragment.partnerNameKey, partner);
        navigateTo(3, ChatFragment.class.getName(), bundle);
    }

    public void showPartner(Partner partner) {
        openChat(partner);
    }

    /**
     * Looks the partner up by id in PartnerCache and opens the chat of the first match. If no
     * cached partner has that id, nothing opens. The null check also prevents unboxing a null
     * Long.
     */
    public void onPartnersChanged(long partnerId) {
        for (Partner partner : PartnerCache.getInstance().loadAll()) {
            if (partner.getPartnerId() != null && partner.getPartnerId() == partnerId) {
                openChat(partner);
                return;
            }
        }
    }

    @Override
    public int getCount() {
        // One page per tab, however deep its stack is.
        return fragmentStacks.size();
    }

    /**
     * Puts the tab's top fragment into the pager: a fragment that is already added (hidden earlier
     * by destroyItem) is shown again, and a new one is added to the container. It keeps its menu
     * and user-visible hint off until setPrimaryItem picks it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        BaseFragment fragment = getFragment(position);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(container.getId(), fragment);
        }
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    /**
     * A screen still on a stack is only hidden; a popped one is removed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        boolean stacked = false;
        // Searches every tab, not only this position. For example, after popBackStack on tab 3 the
        // popped chat is in no list, so it is removed.
        for (List<BaseFragment> stack : fragmentStacks.values()) {
            stacked |= stack.contains(fragment);
        }
        if (stacked) {
            transaction.hide(fragment);
        } else {
            transaction.remove(fragment);
        }
    }

    /**
     * Moves the menu and user-visible hint from the previous primary fragment to this one. A
     * fragment that is not yet added is skipped here and becomes primary on a later call.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem && fragment.isAdded()) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    /**
     * Commits every hide, show, add and remove queued during this update in one step.
     * commitAllowingStateLoss lets the commit run even after the activity has saved its state;
     * those steps are then missing from the saved state.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
        }
    }

    /**
     * A page whose screen is no longer on top of its tab is rebuilt with the new top.
     */
    @Override
    public int getItemPosition(Object object) {
        // For example, after navigateTo on tab 1 the old top matches no tab's top and gets
        // POSITION_NONE, so the pager destroys it and instantiates the new top at position 1.
        for (int position = 0; position < getCount(); position++) {
            if (getFragment(position) == object) {
                return position;
            }
        }
        return POSITION_NONE;
    }

    /**
     * A page's view is the fragment's own root view, so a page matches only after the fragment has
     * created its view.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
