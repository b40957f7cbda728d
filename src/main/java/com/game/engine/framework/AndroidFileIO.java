/*
 * Opens streams on files in the app's private storage through the Context; callers must close
 * them.
 */
package com.game.engine.framework;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files in the application's private storage. */
public final class AndroidFileIO implements FileIO {
    private final Context context;

    public AndroidFileIO(Context context) {
        this.context = context;
    }

    @Override
    public InputStream readFile(String fileName) throws IOException {
        return context.openFileInput(fileName);
    }

    @Override
    public OutputStream writeFile(String fileName) throws IOException {
        // MODE_PRIVATE replaces the file's old contents rather than appending.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }
}
