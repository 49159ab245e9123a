/*
 * Stand-in for the Play services task that Firebase hands back, which no registry serves here:
 * an already finished task that failed with an exception, so it has no result to hand on.
 */
package o5;

public class i_2<T> {
    private final Exception exception;

    public i_2(Exception exception) {
        this.exception = exception;
    }

    public boolean p() {
        return exception == null;
    }

    public T l() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return null;
    }

    public i_2<T> c(Listener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public interface Listener<T> {
        void onComplete(i_2<T> task);
    }
}
