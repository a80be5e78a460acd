/*
 * Checks small helpers on their own, without the backend: StringSlicer's bounds, IterableWrapper,
 * SequentialDisposable's disposal rules, EmptyQueueDisposable's fusion answers, the long-click
 * listeners, the dialog cancel listener and AppUtils.toggleRecord. It runs under Robolectric
 * because the listeners, the dialog and the database need an Android context.
 */
package com.elnora.indian.food.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import app.click.CancelDialogClickListener;
import app.click.LongClickHandler;
import app.click.StringSlicer;
import app.disposables.EmptyQueueDisposable;
import app.disposables.SequentialDisposable;
import app.iterables.IterableWrapper;
import app.utils.AppUtils;

import com.elnora.indian.food.recipes.activity.ConsumeLongClickListener;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.operators.QueueFuseable;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    @Test
    public void stringSlicerTreatsEndAsInclusive() {
        // Taking the first argument as the inclusive end and the last as the start: 0 to 2 gives
        // three characters, and 1 to 5 on " a.jpg " gives the five between the spaces. An end of
        // -1 gives an empty string.
        assertEquals("abc", StringSlicer.substring(2, 1, "abcdef", 0));
        assertEquals("a.jpg", StringSlicer.substring(5, 1, " a.jpg ", 1));
        assertEquals("", StringSlicer.substring(-1, 1, "", 0));
    }

    @Test
    public void iterableWrapperIteratesItsSource() {
        List<Object> items = Arrays.asList("a", "b");
        // The wrapper takes a supplier of iterators, given here as the list's iterator method, and
        // hands out what it returns.
        Iterator<Object> it = new IterableWrapper(items::iterator).iterator();
        assertEquals("a", it.next());
        assertEquals("b", it.next());
        assertFalse(it.hasNext());
    }

    @Test
    public void sequentialDisposableDisposesWhatItReplacesAndWhatComesAfterDisposal() {
        SequentialDisposable sequential = new SequentialDisposable();
        Disposable first = Disposable.empty();
        Disposable second = Disposable.empty();
        // Each replace returns true while the holder is live, and replacing disposes the one it
        // held.
        assertTrue(sequential.replace(first));
        assertTrue(sequential.replace(second));
        assertTrue(first.isDisposed());
        assertFalse(second.isDisposed());
        sequential.dispose();
        assertTrue(sequential.isDisposed());
        assertTrue(second.isDisposed());
        Disposable late = Disposable.empty();
        // After dispose, replace returns false and disposes the new one at once, so nothing added
        // late stays live.
        assertFalse(sequential.replace(late));
        assertTrue(late.isDisposed());
    }

    @Test
    public void emptyQueueGrantsOnlyAsyncFusionAndRefusesOffers() {
        EmptyQueueDisposable queue = EmptyQueueDisposable.INSTANCE;
        // Asked for ANY mode it grants ASYNC; asked for SYNC alone it grants NONE.
        assertEquals(QueueFuseable.ASYNC, queue.requestFusion(QueueFuseable.ANY));
        assertEquals(QueueFuseable.NONE, queue.requestFusion(QueueFuseable.SYNC));
        assertTrue(queue.isEmpty());
        assertNull(queue.poll());
        assertThrows(UnsupportedOperationException.class, () -> queue.offer("x"));
    }

    @Test
    public void longClickListenersConsumeTheLongPress() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Returning true consumes the long press, so the view does not go on to handle it.
        assertTrue(LongClickHandler.zeroInstance.onLongClick(view));
        assertTrue(LongClickHandler.oneInstance.onLongClick(view));
        assertTrue(new ConsumeLongClickListener().onLongClick(view));
    }

    @Test
    public void cancelListenerCancelsTheDialog() {
        AlertDialog dialog = new AlertDialog.Builder(RuntimeEnvironment.getApplication())
                .setNegativeButton("No", CancelDialogClickListener.instance).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dismissal runs through the main looper, so it must idle before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toggleRecordChecksInsertsAndDeletes() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Trace for id 7, absent at first. Mode 0 only checks and returns true while the row is
        // absent, so it gives true twice. Mode 1 inserts and returns true. Mode 0 is now false.
        // Mode 1 deletes and returns false. Mode 0 is true again.
        assertTrue(AppUtils.toggleRecord(context, "table_fav_content", "content_id", "7", 0));
        assertTrue(AppUtils.toggleRecord(context, "table_fav_content", "content_id", "7", 0));
        assertTrue(AppUtils.toggleRecord(context, "table_fav_content", "content_id", "7", 1));
        assertFalse(AppUtils.toggleRecord(context, "table_fav_content", "content_id", "7", 0));
        assertFalse(AppUtils.toggleRecord(context, "table_fav_content", "content_id", "7", 1));
        assertTrue(AppUtils.toggleRecord(context, "table_fav_content", "content_id", "7", 0));
    }
}
