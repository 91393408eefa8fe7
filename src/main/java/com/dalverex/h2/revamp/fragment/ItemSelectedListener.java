/*
 * Receives the key-value option a user picked from a list.
 */
package com.dalverex.h2.revamp.fragment;

import com.dalverex.h2.revamp.model.KeyValue;

public interface ItemSelectedListener {
    void onItemSelected(KeyValue kv);
}
