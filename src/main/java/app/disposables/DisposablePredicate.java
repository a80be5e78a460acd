/*
 * Declares a single boolean test applied to an RxJava Disposable.
 */
package app.disposables;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract interface DisposablePredicate
{
  public abstract boolean check(Disposable disposable);
}
