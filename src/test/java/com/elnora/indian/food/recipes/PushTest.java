/*
 * Drives the messaging service end to end. A data message without image_url posts nothing. The
 * same data with image_url posts a notification carrying the picture served by the backend, the
 * title and the message. Its tap intent opens NotificationDeeplink, which starts the recipe view
 * with the id taken from the link. Finally, onNewToken and FcmTokenListener each write the token
 * to preferences, and the later call overwrites the earlier one.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.elnora.indian.food.recipes.activity.ActivityContentFullView;
import com.elnora.indian.food.recipes.fcm.MyFirebaseMessagingService;
import com.elnora.indian.food.recipes.fcm.NotificationDeeplink;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.Tasks;

import handlers.FcmTokenListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends BackendTest {

    @Test
    public void pushPostsANotificationThatOpensItsLinkAndANewTokenIsStored() {
        Context context = context();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Map<String, String> data = new HashMap<>();
        data.put("noti_type", "1");
        data.put("noti_name", "recipe");
        data.put("title", "Dal Tadka");
        data.put("message", "Cook it tonight");
        // description holds the link the tap carries; its id parameter, 101, is what the recipe
        // view receives at the end.
        data.put("description", "https://www.foodapp.example/indian-food-recipes-eng/contentview?id=101&title=Dal");

        service.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        assertEquals("a message without image_url posts nothing", 0, notifications.size());

        // The map is reused, so the second message differs from the first only by image_url; that
        // key alone decides whether anything is posted.
        data.put("image_url", backend.url() + "/images/pav-bhaji-1.png");
        service.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        // The picture is read back from the notification's extras right after onMessageReceived
        // returns, so the image was already fetched when the notification was built.
        assertEquals("the served picture, not the app's logo", 64, ((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertEquals("Dal Tadka", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Cook it tonight", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent recovers the Intent wrapped inside the PendingIntent, so its target and
        // extras can be checked.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationDeeplink.class.getName(), tap.getComponent().getClassName());
        assertEquals("Dal Tadka", tap.getStringExtra("title"));
        assertEquals(data.get("description"), tap.getStringExtra("noti_url"));

        // The deep-link activity is built from the exact intent a tap would send. It forwards at
        // once, so its next started activity is the recipe view with id 101 parsed from noti_url.
        NotificationDeeplink link = Robolectric.buildActivity(NotificationDeeplink.class, tap).setup().get();
        Intent recipe = shadowOf(link).getNextStartedActivity();
        assertEquals(ActivityContentFullView.class.getName(), recipe.getComponent().getClassName());
        assertEquals("101", recipe.getStringExtra("id"));

        service.onNewToken("token-1");
        assertEquals("token-1", prefs().getString("USER_FCM_TOKEN", null));
        // Tasks.forResult gives an already successful task holding token-2, so onComplete runs its
        // success path and replaces token-1.
        new FcmTokenListener("ActivityHome", link).onComplete(Tasks.forResult("token-2"));
        assertEquals("token-2", prefs().getString("USER_FCM_TOKEN", null));
    }
}
