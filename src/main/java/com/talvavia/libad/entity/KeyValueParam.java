package com.talvavia.libad.entity;

/**
 * One entry of the server's ad config, e.g. an ad's name and its weight.
 */
public class KeyValueParam<T> {
    public String key;
    public T value;

    public KeyValueParam(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
