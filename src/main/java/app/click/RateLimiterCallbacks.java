/*
 * One stateless class implements several callback interfaces, so any of the five shared instances
 * can be passed wherever one of those interfaces is needed. All five behave the same because the
 * constructor argument is discarded. The cursor callback turns a query result into a nullable
 * long, and the context callback turns the installer package into a token.
 */
package app.click;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import g6.m0_2;

import kotlin.jvm.internal.Intrinsics;

public final class RateLimiterCallbacks implements OnCompleteListener, o4.q_2.b_2, aa.g_2.a_2, bb.a_2 {
  public static final RateLimiterCallbacks first = new RateLimiterCallbacks(0);
  public static final RateLimiterCallbacks second = new RateLimiterCallbacks(1);
  public static final RateLimiterCallbacks third = new RateLimiterCallbacks(2);
  public static final RateLimiterCallbacks fourth = new RateLimiterCallbacks(3);
  public static final RateLimiterCallbacks fifth = new RateLimiterCallbacks(4);

  @Override
  public void onComplete(Task task) {
    Intrinsics.checkNotNullParameter(task, "task");
  }

  @Override
  public Object b(Object obj) {
    Cursor cursor = (Cursor) obj;
    e4.b_2 storeConstant = o4.q_2.u;
    Long l;
    // An empty cursor yields null; otherwise column 0 of the next row is read.
    if (!cursor.moveToNext()) {
      l = null;
    } else {
      l = cursor.getLong(0);
    }
    return l;
  }

  @Override
  public String d(Object obj) {
    PackageManager packageManager = ((Context) obj).getPackageManager();
    // The installer name is null when the package manager reports no installer, and that gives an
    // empty string below.
    String installerPackageName = packageManager.getInstallerPackageName(((Context) obj).getPackageName());
    // Spaces and slashes would break a user-agent token, so both become underscores.
    return installerPackageName != null ? installerPackageName.replace(' ', '_').replace('/', '_') : "";
  }

  @Override
  public void run() {
    m0_2.d("Rate limiter client write success");
  }

  public RateLimiterCallbacks(int kind) {}
}
