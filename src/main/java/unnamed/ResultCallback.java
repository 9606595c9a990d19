package unnamed;

/**
 * Gets the result of a load or request, or the message of its failure.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
