/*
 * Reads text as a list of lines, either from a raw Android resource or from a file path. Read
 * errors are printed and swallowed, never thrown, so callers receive whatever lines were read
 * before the error, possibly none.
 */
package com.pelvano.libs.rooms;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TextFileReader {

    /**
     * The resource id must exist, since opening it happens before any error handling.
     */
    public static ArrayList<String> readLinesFromResource(
            final Context context, final int resourceId) {
        final InputStream inputStream = context.getResources().openRawResource(resourceId);
        return readLinesFromStream(inputStream);
    }

    /**
     * Decodes the stream as UTF-8 and keeps only lines that contain non-whitespace characters. The
     * kept lines are stored untrimmed, so "  a " stays as it is while "   " is dropped. The stream
     * is closed through the reader once reading succeeds.
     */
    private static ArrayList<String> readLinesFromStream(final InputStream inputStream) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        final BufferedReader bufferedReader = new BufferedReader(reader);
        final StringBuffer stringBuffer = new StringBuffer();
        String line = "";
        final ArrayList<String> lines = new ArrayList<>();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
                stringBuffer.append("/n");
                if (line.trim().length() > 0)
                    lines.add(line);
            }
            bufferedReader.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Unlike the resource reader, this uses the platform default charset and keeps blank lines. A
     * missing file yields an empty list.
     */
    public static ArrayList<String> readLinesFromFile(final String path) {
        final ArrayList<String> lines = new ArrayList<>();
        InputStream inputStream = null;
        final File file = new File(path);
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            // An exception while reading skips these closes, leaving the file stream open.
            reader.close();
            inputStream.close();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
