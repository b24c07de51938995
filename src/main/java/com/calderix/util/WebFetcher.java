/*
 * Reads a URL over HTTP as text, and can also parse that text with libGDX's JsonReader. Each
 * failure, whether a bad status, an I/O error or a parse error, gives null rather than throwing.
 */
package com.calderix.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebFetcher {
    public static String fetchText(String url) {
        try {
            final HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
            conn.addRequestProperty("User-Agent", "Mozilla/5.0");
            conn.connect();
            // Any status other than 200, including other 2xx codes, counts as failure.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            final StringBuilder builder = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so lines are joined with no separator between
                    // them.
                    builder.append(line);
                }
            }
            return builder.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JsonValue fetchJson(String url) {
        String data = fetchText(url);
        Gdx.app.log("url ", url);
        Gdx.app.log("", data);
        // Null means the fetch failed; it was logged above before this check.
        if (data == null) return null;
        try {
            // A body that is not valid JSON lands in the catch below and returns null.
            return new JsonReader().parse(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
