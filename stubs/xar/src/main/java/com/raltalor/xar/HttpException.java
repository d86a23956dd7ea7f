// Stand-in for the maker's XAR library: a non-2xx answer to one of XarSource's requests.
package com.raltalor.xar;

import java.io.IOException;

import okhttp3.Response;

public class HttpException extends IOException {
    private final Response response;

    public HttpException(Response response) {
        super("HTTP " + response.code() + " " + response.message() + " for " + response.request().url());
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
