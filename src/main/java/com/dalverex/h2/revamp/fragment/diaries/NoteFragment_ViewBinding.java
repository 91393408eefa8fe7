/*
 * Binds the fragment's required note EditText from the given root view when constructed, and nulls
 * it on unbind. The first unbind drops the target, so calling unbind again throws
 * IllegalStateException.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class NoteFragment_ViewBinding implements Unbinder {
  private NoteFragment fragment;

  public NoteFragment_ViewBinding(NoteFragment target, View source) {
    this.fragment = target;

    target.noteEditText = Utils.findRequiredViewAsType(source, R.id.edit_note, "field 'noteEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    NoteFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.noteEditText = null;
  }
}
