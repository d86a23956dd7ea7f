// Stand-in for the maker's XAR library: a failure reading an archive; wraps its cause (an
// IOException of the connection, an HttpException, a parse error).
package com.raltalor.xar;

import java.io.IOException;

public class XarException extends IOException {
    public XarException(String message) {
        super(message);
    }

    public XarException(String message, Throwable cause) {
        super(message, cause);
    }
}
