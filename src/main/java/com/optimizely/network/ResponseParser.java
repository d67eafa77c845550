package com.optimizely.network;

import d.am;

import java.io.IOException;

/**
 * Turns a response into T. NetworkFetcher closes the response afterwards, so implementations need
 * not.
 */
public interface ResponseParser<T> {
    T parse(am response) throws IOException;
}
