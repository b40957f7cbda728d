package com.game.engine.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Access to the game's private files. */
public interface FileIO {
    /**
     * Throws when the file cannot be opened, e.g. before its first write.
     */
    InputStream readFile(String fileName) throws IOException;

    OutputStream writeFile(String fileName) throws IOException;
}
