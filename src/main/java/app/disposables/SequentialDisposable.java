package app.disposables;

import java.util.concurrent.atomic.AtomicReference;

import reactive.DisposableHandle;

public final class SequentialDisposable
  extends AtomicReference<DisposableHandle>
  implements DisposableHandle
{
  public boolean isDisposed()
  {
    return DisposableHelper.isDisposed(get());
  }
  
  // Swaps in the new handle and disposes the previous one; if already disposed, disposes the new one instead.
  public boolean replace(DisposableHandle next)
  {
    for (;;)
    {
      DisposableHandle current = get();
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
