/*
 * Hosts the QR code screen: a ViewPager with two tabs, a scanner page and a my-QR-code page,
 * titled from tabTitles in the same order as pages. It also relays messages between the scanner
 * and the rest of the app over the default EventBus, registered from onActivityCreated until
 * onDestroy. A SelectAlbumEvent opens the photo picker limited to one photo. The picked photo
 * comes back through restoreState and is passed on as a FragmentSelectedEvent, and an
 * InvitationResultEvent is turned into a result bundle for goBackWithResult. initPages must fill
 * pages before the adapter is created.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.adapter.partners.revamp.FragmentTabAdapter;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.FragmentSelectedEvent;
import com.dalverex.h2.event.InvitationResultEvent;
import com.dalverex.h2.event.SelectAlbumEvent;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.fragment.diaries.PhotoSelectFragment;
import com.h2.model.db.DiaryPhoto;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QrCodeFragment extends BaseFragment {

    /**
     * Titles are resolved from the application instance when the fragment object is built; index 0
     * and 1 must match the order in which initPages adds the scanner and my-QR-code fragments.
     */
    public String[] tabTitles = {H2Application.getInstance().getString(R.string.scanner), H2Application.getInstance().getString(R.string.my_qr_code)};

    private FragmentTabAdapter pagerAdapter;

    /**
     * Filled by initPages; the two page fields below point at the same fragments so
     * destroyChildFragments can reach them.
     */
    private List<BaseFragment> pages;
    private List<DiaryPhoto> diaryPhotos = new ArrayList<DiaryPhoto>();
    private String pendingUri = null;
    private String photoUri = "";

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.qrcode_pager)
    ViewPager viewPager;

    private QrCodeScannerFragment scannerFragment;

    private MyQrCodeFragment myQrCodeFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qr_code, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        // Turns off the host activity's pager while this screen is shown, and gives the back
        // button a QrCodeBackClickListener that holds this fragment.
        getAdapter().getActivity().getPager().setEnabled(false);
        CustomActionBar actionBar = ((MainActivity) getActivity()).getCustomActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.hideFakeSpace();
        actionBar.setTitle(getString(R.string.type_qrcode));
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(new QrCodeBackClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initPages();

        // The adapter gets the activity's fragment manager, not a child one, together with the
        // page list and the titles.
        pagerAdapter = new FragmentTabAdapter(getActivity().getSupportFragmentManager(), pages, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so it has to run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new QrCodePageChangeListener(this));


        // The event handlers use the pages and navigation, so registration follows the setup
        // above; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "QR_Code");
        super.onStart();
    }

    private void initPages() {
        pages = new ArrayList<BaseFragment>();
        scannerFragment = new QrCodeScannerFragment();
        myQrCodeFragment = new MyQrCodeFragment();
        pages.add(scannerFragment);
        pages.add(myQrCodeFragment);
    }

    /**
     * Posted by the scanner page's select-photo button.
     */
    public void onEventMainThread(SelectAlbumEvent event) {
        openPhotoSelector();
    }

    /**
     * "partner" sets invitation_sent to true, and "clinic" stores the event name as clinic_name.
     * Any other type, such as the empty type posted by the scanner's goBack, returns an empty
     * bundle; goBackWithResult runs in every case.
     */
    public void onEventMainThread(InvitationResultEvent event) {
        String type = event.getType();
        Bundle bundle = new Bundle();
        if (type.equals("partner")) {
            bundle.putBoolean("invitation_sent", true);
        } else if (type.equals("clinic")){
            String name = event.getName();
            bundle.putString("clinic_name", name);
        }
        goBackWithResult(bundle);
    }

    private void openPhotoSelector(){
        Bundle bundle = new Bundle();
        // Limits the picker to one photo, so restoreState only needs the first entry of the
        // returned list.
        bundle.putInt(PhotoSelectFragment.maxSelectNumberKey, 1);
        navigateTo(PhotoSelectFragment.class.getName(), bundle);
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);

        // When the picker returns, its photos arrive under diary_photo, and the first photo's
        // local URI is posted in a FragmentSelectedEvent for the scanner to decode. An empty list
        // posts an empty URI, which fails the scanner's non-empty check, so no decode starts.
        if(bundle != null && bundle.containsKey("diary_photo")) {
            diaryPhotos = (List) bundle.get("diary_photo");
            if(diaryPhotos.size() > 0) {
                photoUri = diaryPhotos.get(0).getLocalUri();
            }else{
                photoUri = "";
            }
            FragmentSelectedEvent addEvent = new FragmentSelectedEvent();
            addEvent.setFileUri(photoUri);
            EventBus.getDefault().post(addEvent);
        } else {
            photoUri = "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyChildFragments();
    }

    /**
     * Calls onDestroy on both pages built by initPages; for the scanner this unregisters it from
     * the bus and releases its camera and sound player. The null checks cover a destroy that
     * happens before onActivityCreated ran.
     */
    private void destroyChildFragments() {
        if (scannerFragment != null) {
            scannerFragment.onDestroy();
        }
        if (myQrCodeFragment != null) {
            myQrCodeFragment.onDestroy();
        }
    }

    /**
     * Logs a user action under the QR_Code category with no value; being package-private and
     * final, only classes in this package can call it and subclasses cannot replace it.
     */
    final void trackEvent(String action, String label) {
        Analytics.logEventLegacy(getActivity(), "QR_Code", Analytics.userAction, action, label, null);
    }

}
