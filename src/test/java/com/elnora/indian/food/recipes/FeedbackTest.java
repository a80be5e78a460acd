/*
 * Drives the feedback screen under Robolectric. `form` builds and resumes the activity, `fill`
 * writes the mobile, email and feedback fields, and `send` clicks the send button and reads the
 * newest toast. The first test checks every posted field and the thank-you toast once the activity
 * is finishing. The second test checks that validation reports only the first bad field, in the
 * order mobile, email, feedback. It also checks that, offline, nothing is posted and the screen
 * stays open.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import app.utils.AppUtils;

import com.elnora.indian.food.recipes.activity.ActivityFeedback;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends BackendTest {

    /**
     * `setup()` takes the activity through create, start and resume, so the edit texts and the
     * send button exist before `fill` writes to them.
     */
    private static ActivityFeedback form(String mobile, String email, String feedback) {
        ActivityFeedback f = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        fill(f, mobile, email, feedback);
        return f;
    }

    private static void fill(ActivityFeedback f, String mobile, String email, String feedback) {
        f.getEditTextMobile().setText(mobile);
        f.getEditTextEmail().setText(email);
        f.getEditTextFeedback().setText(feedback);
    }

    /**
     * The toast read here is whatever was shown last, so each click must show a new toast for the
     * caller's assertion to mean anything.
     */
    private static String send(ActivityFeedback f) {
        f.send.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendsTheFeedbackThenThanksAndCloses() {
        ActivityFeedback f = form(" 9876543210 ", "Cook.One@Mail.Spice-2.example", "Lovely recipes");
        assertEquals("Feedback", ((Toolbar) f.findViewById(R.id.toolbar)).getTitle().toString());
        f.send.performClick();
        // The click only starts the request, so the posted fields and the toast are checked only
        // once the activity is finishing.
        waitUntil(f::isFinishing);
        Map<String, String> sent = requests("feedback").get(0);
        assertEquals(f.getString(R.string.app_name), sent.get("app_name"));
        assertEquals("9876543210", sent.get("mobile"));
        assertEquals("Cook.One@Mail.Spice-2.example", sent.get("email"));
        assertEquals("Lovely recipes", sent.get("feedback"));
        // The version fields are compared with the build's own values, "1" and "1.0".
        assertEquals("1", sent.get("version_code"));
        assertEquals("1.0", sent.get("version_name"));
        assertEquals(AppUtils.getDeviceName(), sent.get("device_name"));
        assertEquals("Your valuable feedback sent successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksMobileThenEmailThenFeedbackAndNeedsTheInternet() {
        // Each field is wrong in turn: a five-digit mobile, an email with no dot after the "@",
        // and feedback made only of spaces. Blanking the earlier field exposes the next check, so
        // an empty mobile and an empty email both pass.
        ActivityFeedback f = form("12345", "cook@food", "  ");
        assertEquals("Enter Valid Mobile Number", send(f));
        fill(f, "", "cook@food", "  ");
        assertEquals("Enter Valid Email", send(f));
        fill(f, "", "", "  ");
        assertEquals("Enter Feedback", send(f));
        // With every field now acceptable, the only thing left to fail is connectivity, which is
        // expected to give the NO_NET toast.
        offline();
        fill(f, "", "", "Lovely recipes");
        assertEquals(NO_NET, send(f));
        // Idling first lets any queued work run, so the empty request list shows that nothing was
        // sent rather than that a send was still pending.
        idle();
        assertTrue(requests("feedback").isEmpty());
        assertFalse(f.isFinishing());
    }
}
