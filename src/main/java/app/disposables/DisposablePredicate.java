package app.disposables;

import reactive.DisposableHandle;

public abstract interface DisposablePredicate
{
  public abstract boolean check(DisposableHandle disposable);
}
