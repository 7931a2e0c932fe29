/*
 * Immutable holder for the config text that the provider reads.
 */
package com.mivaria.operate.impl.provider;

/**
 * The tool's config as it ships with the app.
 */
public class GameToolConf {
    /** The config file's text. */
    public final String data;

    public GameToolConf(String data) {
        this.data = data;
    }
}
