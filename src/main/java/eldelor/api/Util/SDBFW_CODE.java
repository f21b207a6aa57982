/*
 * Integer error codes passed with SDBException on the framework's failure paths.
 */
package eldelor.api.Util;

public class SDBFW_CODE 
{
    public static final int UKNOWN_ERROR = 9999;
    public static final int CONNECT_ERROR = 1000;
    public static final int SERVER_DOWN = 1001;
    public static final int SERVICECODE_INIT_ERROR = 1002;
    public static final int REG_ERROR = 3000;
}
