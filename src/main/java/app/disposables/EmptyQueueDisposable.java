package app.disposables;

import queues.FusableQueue;

public enum EmptyQueueDisposable
  implements FusableQueue<Object>
{
  INSTANCE,
  NEVER;
  
  @Override
  public void clear() {}
  
  @Override
  public void dispose() {}
  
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
  public Object poll()
  {
    return null;
  }
}
