/*
 * Reads an email address, subject and body from the application's resources and hands them with
 * the caller's context to FeatureSupport.sendEmail.
 */
package com.mivorio.dev736739.app822608;

import android.content.Context;
import android.content.res.Resources;

public class Email28368 {
  public void runIntent(Context context) {
    Resources res = context.getApplicationContext().getResources();
    String address = res.getString(R.string.Email28368_address);
    String subject = res.getString(R.string.Email28368_subject);
    String text = res.getString(R.string.Email28368_text);
    FeatureSupport.sendEmail(context, address, subject, text);
  }
}
