package com.brinetec.key73345482.activities;

import android.view.View;

import com.brinetec.key73345482.model.ContactData;
import com.brinetec.key73345482.model.GlobalState;

/**
 * Sends the contact data.
 */
class ContactSendClickListener implements View.OnClickListener {
  final ContactActivity activity;
  final GlobalState state;
  final ContactData item;

  ContactSendClickListener(ContactActivity activity, GlobalState state, ContactData item) {
    this.activity = activity;
    this.state = state;
    this.item = item;
  }

  public void onClick(View v) {
    // Navigates to item.rightAction and hands the contact data over as the final argument. Both middle
    // arguments stay null.
    state.getConfigHolder().navigateTo(activity, item.rightAction, null, null, item);
  }
}
