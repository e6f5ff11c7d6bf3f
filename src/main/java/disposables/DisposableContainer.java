/*
 * Operations for tracking disposables that can be added, removed, or removed and disposed.
 */
package disposables;

import io.reactivex.disposables.Disposable;

public interface DisposableContainer {

    boolean remove(Disposable disposable);

    boolean add(Disposable disposable);

    boolean removeAndDispose(Disposable disposable);
}
