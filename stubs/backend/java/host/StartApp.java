// The host's part of starting the app, with Robolectric standing in for the phone: the backend
// stand-in running (or stopped, with -Dbackend=stopped), the manifest's content providers
// installed (Robolectric leaves them out), MyApplication and the launcher activity
// OpeningSplashScreen started, its 2.5 s delay run, and the activity it starts brought up. It prints
// the texts the home screen shows and saves target/start-splash.png and target/start-home.png.
// Run it with: mvn -q test -Dtest=StartApp
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import backend.RecipesBackend;

import com.elnora.indian.food.recipes.activity.OpeningSplashScreen;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RecipesBackend backend = RecipesBackend.start();
        System.setProperty("recipes.backend", backend.url());
        if ("stopped".equals(System.getProperty("backend"))) {
            backend.stop();
        }
        // On a phone these providers exist before Application.onCreate runs, whereas here
        // MyApplication has already been created when installProviders makes them.
        installProviders();
        OpeningSplashScreen splash = Robolectric.buildActivity(OpeningSplashScreen.class).setup().get();
        save(splash, "target/start-splash.png");
        // Robolectric's paused main looper runs the splash's 2.5 s delay at once by advancing its
        // own clock, where a phone would really wait that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends AppCompatActivity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
        AppCompatActivity home = Robolectric.buildActivity(nextClass, next).setup().get();
        View progress = home.findViewById(com.elnora.indian.food.recipes.R.id.progressBar);
        long end = System.currentTimeMillis() + 20000;
        // On a phone the main looper runs by itself, but here it runs only when idled, so the loop
        // idles it while the backend's answers arrive on real threads.
        while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("== " + nextClass.getSimpleName() + " shows:");
        printTexts(home.getWindow().getDecorView());
        save(home, "target/start-home.png");
        backend.stop();
    }

    /** Creates the content providers that the manifest declares, as a phone does when the app's process starts. */
    public static void installProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : app.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(AppCompatActivity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + path);
    }
}
