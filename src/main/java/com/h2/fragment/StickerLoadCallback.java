/*
 * Receives sticker URLs for PeerGuestBookFragment, saves them in app preferences and shows them in
 * the sticker grid. Nothing is saved or shown once the activity is gone.
 */
package com.h2.fragment;

import com.dalverex.h2.adapter.partners.revamp.StickerAdapter;
import com.dalverex.h2.util.AppPreferences;
import com.h2.api.callback.ResultCallback;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;

class StickerLoadCallback extends ResultCallback<ArrayList<String>> {
  final PeerGuestBookFragment fragment;

  StickerLoadCallback(PeerGuestBookFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(ArrayList<String> stickers) {
      if (this.fragment.isActivityAlive()) {
          this.fragment.mRequestId = null;
          AppPreferences.saveStickerUrls(stickers);
          // The URLs are appended to mStickerList, which both the new StickerAdapter and
          // StickerItemClickListener index, so a tapped cell maps to the same URL.
          this.fragment.mStickerList.addAll(stickers);
          this.fragment.mStickerAdapter = new StickerAdapter(this.fragment.getActivity(), R.layout.sticker_row, this.fragment.mStickerList);
          this.fragment.mStickerGridView.setAdapter(this.fragment.mStickerAdapter);
      }
  }
}
