// Stand-in for the SecureDB core library's exception (the real library can't be had here).
package com.eldelor.securedb.api.util;

/**
 * A failure with an error code, such as the SDBFW_CODE values, that callers can read back.
 */
public class SDBException extends Exception
{
    private final int errorCode;

    public SDBException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
