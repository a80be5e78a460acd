package app.disposables;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class SequentialDisposable
  extends AtomicReference<Disposable>
  implements Disposable
{
  public boolean isDisposed()
  {
    return DisposableHelper.isDisposed(get());
  }
  
  // Swaps in the new handle and disposes the previous one; if already disposed, disposes the new one instead.
  public boolean replace(Disposable next)
  {
    for (;;)
    {
      Disposable current = get();
      if (current == DisposableHelper.DISPOSED)
      {
        if (next != null) {
          next.dispose();
        }
        return false;
      }
      if (compareAndSet(current, next))
      {
        if (current != null) {
          current.dispose();
        }
        return true;
      }
    }
  }
  
  @Override
  public void dispose()
  {
    DisposableHelper.dispose(this);
  }
}
