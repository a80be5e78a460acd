/*
 * Declares a single method returning an Iterator over elements of type T.
 */
package app.iterables;

import java.util.Iterator;

public abstract interface IterableSource<T>
{
  public abstract Iterator<T> iterator();
}
