package app.disposables;

import io.reactivex.rxjava3.operators.QueueDisposable;

public enum EmptyQueueDisposable
  implements QueueDisposable<Object>
{
  INSTANCE,
  NEVER;
  
  @Override
  public void clear() {}
  
  @Override
  public void dispose() {}
  
  // INSTANCE stands for a disposed source, NEVER for one never disposed.
  @Override
  public boolean isDisposed()
  {
    return this == INSTANCE;
  }
  
  @Override
  public boolean isEmpty()
  {
    return true;
  }
  
  // Grants only bit 2 of the requested mode.
  @Override
  public int requestFusion(int mode)
  {
    return mode & 0x2;
  }
  
  @Override
  public boolean offer(Object value)
  {
    throw new UnsupportedOperationException("Should not be called!");
  }
  
  @Override
  public boolean offer(Object value, Object other)
  {
    throw new UnsupportedOperationException("Should not be called!");
  }
  
  @Override
  public Object poll()
  {
    return null;
  }
}
