package com.ralnoRa.pdv;

import java.util.List;
import java.util.stream.Stream;

/**
 * Holder for a static stream helper; it is never instantiated.
 */
public final class StreamConversion {


    /**
     * Private so no instance can be created.
     */
    private StreamConversion() {
    }

    /**
     * Creates a Stream from List.stream().
     * <p>
     * Use this method as you would use {@link java.util.List#stream()}.
     *
     * @param <E>    List type
     * @param source list to create the stream from
     * @return a sequential stream over the list
     * @see java.util.List#stream()
     */
    public static <E> Stream<E> stream(List<E> source) {
        return source.stream();
    }

}
