/*
 * Adapts an IterableSource to java.lang.Iterable so it can drive for-each loops, forwarding each
 * iterator() call to the source.
 */
package app.iterables;

import java.util.Iterator;

public final class IterableWrapper
  implements Iterable<Object>
{
  public final IterableSource source;
  
  public IterableWrapper(IterableSource source)
  {
    this.source = source;
  }
  
  @Override
  public Iterator<Object> iterator()
  {
    return source.iterator();
  }
}
