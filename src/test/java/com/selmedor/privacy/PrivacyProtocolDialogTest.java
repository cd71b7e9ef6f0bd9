/*
 * Shows the privacy protocol dialog from the global.json asset config and checks its links and
 * buttons. openedLinks() sets the config, calls checkPrivacy and taps each clickable span of the
 * welcome text. Each tap opens a browser dialog, whose WebView URL is recorded before the dialog
 * is closed. Because the dialogs live in static PrivacyDialogManager fields, tearDown cancels them
 * all after each test.
 */
package com.selmedor.privacy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.helper.config.asset.AssetHelper;
import com.helper.config.res.ResHelper;
import com.iwgame.pubsdk.manager.PUBSDKPlatform;
import com.plugin.gnpub.IWSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyProtocolDialogTest {
    private Activity game;
    private JSONObject global;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PUBSDKPlatform.getInstance().init(game, null);
        global = JSONObject.parseObject(AssetHelper.getAssetConfigs(game, "global.json").replace(" ", ""));
    }

    @After
    public void tearDown() {
        PrivacyDialogManager.cancelAllDialog();
    }

    private View view(String id) {
        // Looks up views by resource name in the protocol dialog that is showing.
        return PrivacyDialogManager.mPrivacyProtocolDialog.findViewById(ResHelper.id(game, id));
    }

    /** Shows the dialog for the config, taps each link of the welcome text and returns the URLs opened. */
    private List<String> openedLinks(JSONObject config) {
        IWSDK.getInstance().setSwitchConfig(config.toJSONString());
        // checkPrivacy reads the switch config set just before it, so the two calls must stay in
        // this order.
        IWSDK.getInstance().checkPrivacy(game);
        TextView wel = (TextView) view("privacy_protocol_tips_wel");
        Spanned text = (Spanned) wel.getText();
        List<String> urls = new ArrayList<>();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(wel);
            // The holder reads mMsgDialog when it is built, so it must be created after the click
            // has opened the browser dialog.
            WebBrowserDialogHolder browser = new WebBrowserDialogHolder();
            urls.add(browser.url());
            browser.close();
            // Idling the main looper lets the close run, after which mMsgDialog must be null again
            // before the next link is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(PrivacyDialogManager.mMsgDialog);
        }
        return urls;
    }

    @Test
    public void linksOpenAgreementPagesAndCancelAsksAgain() {
        JSONObject agreement = global.getJSONObject("agreement");
        List<String> urls = openedLinks(global);
        // The full config gives exactly two links, one for userUrl and one for hideUrl.
        assertEquals(2, urls.size());
        assertTrue(urls.contains(agreement.getString("userUrl")));
        assertTrue(urls.contains(agreement.getString("hideUrl")));

        // Cancel swaps the agreement panel for the cancel tips, and "confirm again" swaps them
        // back.
        view("privacy_protocol_tips_cancel").performClick();
        assertEquals(View.GONE, view("privacy_protocol_ysxy").getVisibility());
        assertEquals(View.VISIBLE, view("privacy_protocol_canceltips").getVisibility());
        view("privacy_protocol_tips_conformagin").performClick();
        assertEquals(View.VISIBLE, view("privacy_protocol_ysxy").getVisibility());
        assertEquals(View.GONE, view("privacy_protocol_canceltips").getVisibility());
    }

    @Test
    public void withoutUserUrlOnlyPrivacyLinkShows() {
        // Without userUrl, the welcome text has only the privacy link and no longer names the user
        // agreement.
        global.getJSONObject("agreement").remove("userUrl");
        List<String> urls = openedLinks(global);
        assertEquals(1, urls.size());
        assertEquals(global.getJSONObject("agreement").getString("hideUrl"), urls.get(0));
        assertFalse(((TextView) view("privacy_protocol_tips_wel")).getText().toString().contains("用户协议"));
    }

    /** The open WebBrowserDialog: the URL its WebView loaded, and its close control. */
    private static class WebBrowserDialogHolder {
        /**
         * The decor view of the browser dialog showing when the holder is built. Both url() and
         * close() search it.
         */
        final ViewGroup root = (ViewGroup) PrivacyDialogManager.mMsgDialog.getWindow().getDecorView();

        String url() {
            assertTrue(PrivacyDialogManager.mMsgDialog.isShowing());
            // The first WebView in depth-first order is the browser's page.
            return shadowOf(find(root, WebView.class)).getLastLoadedUrl();
        }

        void close() {
            // The first TextView in depth-first order is taken as the close control.
            find(root, TextView.class).performClick();
        }

        /**
         * Searches depth-first from v, checking v itself before its children, and returns the
         * first view of the given type, or null if there is none.
         */
        private static <T extends View> T find(View v, Class<T> type) {
            if (type.isInstance(v)) return type.cast(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    T found = find(((ViewGroup) v).getChildAt(i), type);
                    if (found != null) return found;
                }
            }
            return null;
        }
    }
}
