/*
 * Holds a set of RxJava Disposables and disposes them all together, once. The disposed flag is
 * read without a lock as a fast path and checked again inside synchronized(this) before the list
 * changes, so add, remove and dispose can be called from several threads. After dispose the list
 * is dropped and any later add disposes its argument at once.
 */
package disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Created by the first add and set to null on dispose; changed only under the lock on this.
     */
    public List<Disposable> disposables;
    public volatile boolean disposed;

    // Removes the item without disposing it.
    @Override
    public boolean remove(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = disposables;
            // False for an item that was never added or was already removed, including when
            // nothing was ever added.
            if (set == null || !set.remove(disposable)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean removeAndDispose(Disposable disposable) {
        // Only an item that was actually removed is disposed, so a repeated call for the same item
        // does nothing.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    // Disposes the item right away when the container is already disposed.
    @Override
    public boolean add(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {

                    List<Disposable> set = disposables;
                    if (set == null) {
                        set = new LinkedList<Disposable>();
                        disposables = set;
                    }
                    set.add(disposable);

                    return true;
                }
            }
        }
        disposable.dispose();
        return false;
    }

    public void disposeAll(List<Disposable> set) {
        if (set == null) {
            return;
        }
        // Every item is disposed even if some throw; fatal errors are rethrown at once. Example:
        // one failure is rethrown, wrapped if checked; two failures go out together in one
        // CompositeException.
        List<Throwable> errors = null;
        for (Disposable o : set) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The list is detached under the lock but disposed outside it, so items' dispose code
            // does not run while holding this lock.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
