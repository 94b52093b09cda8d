/*
 * Fetches a URL with an HTTP GET and returns the response body as one string; lines are read with
 * readLine and appended without their line breaks, so "a\nb" comes back as "ab".
 */
package com.belviren.customQuiz.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebUtils {

    public static String getContents(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        InputStream content;
        BufferedReader buffer;
        StringBuilder responseBuilder = new StringBuilder();
        String inputLine;
        // Any failure while reading is printed and swallowed, so the caller gets whatever text
        // arrived before it, possibly empty, rather than an exception.
        try {
            connection.getResponseCode();
            content = connection.getInputStream();
            buffer = new BufferedReader(new InputStreamReader(content));
            while ((inputLine = buffer.readLine()) != null) {
                responseBuilder.append(inputLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBuilder.toString();
    }

}
