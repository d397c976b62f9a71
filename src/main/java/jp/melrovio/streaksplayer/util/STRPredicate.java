package jp.melrovio.streaksplayer.util;

/**
 * Predicate is defined as an operation that will evaluate a certain input,
 * and return a certain output.
 *
 * @param <T> The input type.
 * @param <V> The return type.
 */
public interface STRPredicate<T, V> {

    /**
     * Evaluates this predicate on the given argument.
     *
     * @param t the input argument
     * @return the return value
     */
    V evaluate(T t);

}
