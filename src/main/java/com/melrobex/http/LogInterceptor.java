package com.melrobex.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and response. Only form bodies are logged on the way out (a multipart upload
 * is not written twice), and only text/JSON answers are logged, through a peeked copy, so a
 * streamed download is left untouched.
 */
public class LogInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";

    public enum Level {NONE, BASIC, HEADERS, BODY}

    private Level level = Level.NONE;

    public LogInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            Log.d(TAG, request.headers().toString());
        }
        if (level == Level.BODY && request.body() instanceof FormBody) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + "ms)");
        if (level.compareTo(Level.HEADERS) >= 0) {
            Log.d(TAG, response.headers().toString());
        }
        MediaType type = response.body() == null ? null : response.body().contentType();
        if (level == Level.BODY && type != null
                && ("text".equals(type.type()) || "json".equals(type.subtype()))) {
            Log.d(TAG, response.peekBody(64 * 1024).string());
        }
        return response;
    }
}
