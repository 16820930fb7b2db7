/*
 * Checks that running Email28368's intent composes the same mailto message from the application
 * and from an activity, differing only in the NEW_TASK flag. The application half must carry that
 * flag, because a non-activity context cannot start an activity without it. The activity half,
 * from the launched index screen, must not.
 */
package com.mivorio.dev736739.app822608;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmailTest {
  private static void checkEmail(Intent email, Application app) {
    assertEquals(Intent.ACTION_SENDTO, email.getAction());
    // The data URI must be exactly mailto: followed by the address resource.
    assertEquals("mailto:" + app.getString(R.string.Email28368_address), email.getDataString());
    assertEquals(app.getString(R.string.Email28368_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(app.getString(R.string.Email28368_text), email.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void emailActionComposesTheMessageFromAnyContext() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    new Email28368().runIntent(app);
    Intent email = shadowOf(app).getNextStartedActivity();
    checkEmail(email, app);
    // Masking keeps only the NEW_TASK bit, so other flags on the intent do not affect the check.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, email.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

    // An activity context is checked too, because it takes the branch that adds no flag.
    Activity index = AppRunner.launch().get();
    new Email28368().runIntent(index);
    email = shadowOf(index).getNextStartedActivity();
    checkEmail(email, app);
    assertEquals(0, email.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
  }
}
