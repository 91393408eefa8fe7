/*
 * Edits the free-text detail of one Diary passed in under DIARY_ENTRY. Once the activity exists,
 * the entry's detail fills the bound EditText, which takes focus and asks for the soft keyboard.
 * On back, the current text is written into the entry, and the entry is returned through
 * goBackWithResult under the same key.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.h2.model.db.Diary;
import com.evvezo.cn.android.h2syncapp.R;

public class NoteFragment extends CommonFragment {

    @BindView(R.id.edit_note)
    EditText noteEditText;
    /**
     * Set only from the arguments and written to in goBack, so the fragment expects DIARY_ENTRY to
     * be supplied.
     */
    private Diary diaryEntry;

    private CustomActionBar actionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h2_fragment_note, container, false);
        // Binding fills noteEditText here, so the field is usable only after onCreateView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), Analytics.notes);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the bound EditText already exists; getArguments must be
        // non-null because loadDiaryEntry reads from it directly.
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        loadDiaryEntry(args);
    }

    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(16);
        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.CENTER_TITLE);
        actionBar.setCenterTitle(getString(R.string.note_title));

        actionBar.setTitle(getString(R.string.cancel));
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(new NoteBackClickListener(this));
        getActivity().getActionBar().setCustomView(actionBar);
    }

    @Override
    public boolean goBack() {
        Bundle b = new Bundle();
        // Whatever is in the field is written back, even when it is unchanged.
        diaryEntry.setDetail(noteEditText.getText().toString());
        b.putSerializable("DIARY_ENTRY", diaryEntry);
        return super.goBackWithResult(b);
    }

    private void loadDiaryEntry(Bundle args) {
        if (args.containsKey("DIARY_ENTRY")) {
            diaryEntry = (Diary) args.getSerializable("DIARY_ENTRY");
            noteEditText.setText(diaryEntry.getDetail());
        }

        // SHOW_IMPLICIT is only a request, so the keyboard may stay hidden.
        noteEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(noteEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
