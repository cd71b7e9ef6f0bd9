/*
 * Starts UnityPlayerActivity on a first run and checks the PrivacySimpleDialog it shows. Each of
 * the two linked names in the consent text opens its agreement URL through an ACTION_VIEW intent,
 * and the exit button closes the dialog, finishes the activity and stores a refusal.
 */
package com.selmedor.privacy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elreren.main.UnityPlayerActivity;
import com.helper.persistent.shared.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacySimpleDialogTest {

    /** First run shows the consent text with two linked names; exit stores no consent and finishes. */
    @Test
    public void firstRunShowsConsentAndExitFinishes() {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The dialog is shown only once the main looper has run the tasks posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        PrivacySimpleDialog dialog = (PrivacySimpleDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView tips = dialog.findViewById(id(game, "tv_privacy_tips"));
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] names = {"《用户协议》", "《隐私政策》"};
        String[] urls = {"http://127.0.0.1:8090/agreement/user", "http://127.0.0.1:8090/agreement/privacy"};
        // Links are checked in text order. Each span must cover exactly its bracketed name, and
        // each click must start an ACTION_VIEW intent for its URL.
        for (int i = 0; i < 2; i++) {
            ClickableSpan link = links[i];
            assertEquals(names[i], text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            link.onClick(tips);
            Intent view = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }

        dialog.findViewById(id(game, "btn_exit")).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(game.isFinishing());
        // Reading SP_PRIVACY with a default of true gives false, which shows that exit wrote false
        // rather than leaving the key unset.
        assertFalse(SharedPref.get(PrivacySimpleDialog.SP_PRIVACY, true));
    }

    private static int id(UnityPlayerActivity a, String name) {
        // Resolves a view id from its resource name in the app's package at run time.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
