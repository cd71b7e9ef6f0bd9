/*
 * Drives the app from its launcher intent for at most ten rounds, as a user would. Each round
 * starts the pending activity with Robolectric and advances the main looper three seconds. It then
 * prints any newly shown dialog's visible texts, taps the consent buttons when asked to, prints
 * the new Unity log lines and takes the next started intent. The shown list and the printedLogs
 * counter carry across rounds, so each dialog and each log line prints once. The loop stops after
 * a round that starts nothing and whose taps ran no click listener.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app from its launcher intent under Robolectric ({@code mvn -q test -Dtest=LaunchApp}).
 * Prints the application class, each activity started, the dialog texts on screen and the Unity log lines.
 * With {@code -Dagree=true} it taps "agree" on the consent dialogs and goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Robolectric builds the application class that the manifest under test names, so this
        // prints that class and not a stock one.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Null if the package has no launcher activity; the first round then starts nothing and
        // only checks dialogs.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Dialog> shown = new ArrayList<>();
        int printedLogs = 0;
        boolean agree = Boolean.getBoolean("agree");
        for (int i = 0; i < 10; i++) {
            // An intent with no component, such as an implicit view intent, has no class to build,
            // so it is printed instead of started.
            String name = next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
            // Next is null only when the previous round tapped a button whose listener ran,
            // because otherwise the loop would already have stopped.
            if (next == null) {
                // nothing started: only the dialog answered last round
            } else if (name == null) {
                System.out.println("Intent (outside the app): " + next);
            } else {
                // asSubclass throws ClassCastException if the component is not an Activity; setup
                // runs create, start, postCreate, resume and visible in order.
                Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next)
                        .setup().get();
                System.out.println("Activity started: " + activity.getClass().getName());
            }
            // past the splash delay and any posted work
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Only the most recent dialog is examined, so an older dialog still showing beneath it
            // is never printed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Dialog does not override equals, so contains matches the same dialog object and a
            // dialog still showing next round is not printed again.
            if (dialog != null && dialog.isShowing() && !shown.contains(dialog)) {
                shown.add(dialog);
                System.out.println("Dialog " + dialog.getClass().getName() + ":");
                printTexts(dialog.getWindow().getDecorView(), "  ");
            }
            boolean clicked = false;
            // The ids are resolved by name at runtime; a name the app lacks gives 0,
            // findViewById(0) returns null and that tap is skipped.
            String[] agreeIds = {"btn_enter", "privacy_protocol_tips_conform"};
            // Without -Dagree=true, or with no showing dialog, the empty array turns the tap loop
            // into a no-op.
            for (String id : agree && dialog != null && dialog.isShowing() ? agreeIds : new String[0]) {
                View button = dialog.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
                if (button != null && button.isShown()) {
                    // The cast expects the tapped view to be a TextView, which every Button is.
                    System.out.println("Tap: " + ((TextView) button).getText());
                    // Holds only the result of the last button tapped; performClick is true when a
                    // click listener ran.
                    clicked = button.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                }
            }
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
            // The Unity log list grows over the whole run and is never cleared here, so starting
            // at printedLogs prints only the lines added since the last round.
            for (; printedLogs < logs.size(); printedLogs++) {
                System.out.println("Unity log: " + logs.get(printedLogs).msg);
            }
            next = shadowOf(app).getNextStartedActivity();
            // A tap that ran a listener but started nothing keeps the loop alive for one more idle
            // round, in which a follow-up dialog may appear.
            if (next == null && !clicked) break;
        }
        System.out.println("No further activity started.");
    }

    /**
     * Depth-first walk that prints non-empty text; a view that is not VISIBLE cuts off its whole
     * subtree, and every line of multi-line text gets the indent.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", "\n" + indent));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
