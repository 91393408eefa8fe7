/*
 * Receives the postback option the user tapped in the option list.
 */
package com.h2.adapter;

import com.h2.model.db.Message.Postback;

public interface PostbackListener {
  void onPostbackSelected(Postback postback);
}
