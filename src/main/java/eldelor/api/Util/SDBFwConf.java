/*
 * Loads sdbapi.conf once into static fields. These hold the bypass flag and, when it is not set,
 * the primary and optional secondary server addresses, decrypted with the server-key KACipherUtil.
 * The file is found through the SDBAPICONF_PATH environment variable, read by running the
 * platform's environment listing command; otherwise sdbapi.conf in the working directory is used.
 * SetConfInit must run before ServiceCodeMgr reads the server fields, and isFlagSetOK marks a
 * completed load.
 */
package eldelor.api.Util;

import com.eldelor.securedb.api.util.KACipherUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class SDBFwConf
{    
    private static final String CONF_FILE_NAME = "sdbapi.conf";
    private static final String SDBAPI_CONF_PATH = "SDBAPICONF_PATH";
    private static final int APICONFFILE_NOT_FOUND = 3102;
    
    /**
     * Resolved once and kept, so later retries skip the environment lookup.
     */
    private static String configPath = null;
    private static Properties proptSdbApi = null;
    private static FileInputStream fis = null;
    
    /**
     * Read by SDBFramework; true means values pass through unchanged.
     */
    public static boolean byPassFlag = false;

    /**
     * Filled only on the path that is not bypassed; the secondary fields are filled only when
     * use.ServerHA is not "false".
     */
    public static String SvrPriIP   = "";
    public static int SvrPriPort = 0;
    public static String SvrSecIP   = "";
    public static int SvrSecPort = 0;
    public static String useHa      = "";

    public static boolean isFlagSetOK = false;

    public static synchronized boolean SetConfInit() 
    {
      try 
      {
          if(!isFlagSetOK)
          {
              proptSdbApi = new Properties();

              if(configPath == null)
              {
                  configPath = getConfigFilePath();
              }

              fis = new FileInputStream(configPath);
              proptSdbApi.load(fis);
              String passFlag = proptSdbApi.getProperty("Use.SecureByPass", "false");
              
              // Any value other than true, ignoring case, keeps encryption on, and so does a
              // missing key.
              if(passFlag.equalsIgnoreCase("true")) 
              {
                    byPassFlag = true;
              } 
              else 
              {
                KACipherUtil cipher = KACipherUtil.getServerKeyCipherUtil();
                byPassFlag = false;
                
                useHa = proptSdbApi.getProperty("use.ServerHA", "false");
                
                // HA is off only for the literal false, ignoring case, so any other value also
                // reads the secondary server.
                if(useHa.equalsIgnoreCase("false"))
                {
                    SvrPriIP   = new String(cipher.doDecodeDecrypt(proptSdbApi.getProperty("Server.PrimaryIP")));
                    // Port values are stored encrypted too; the decrypted text must parse as an
                    // int or the load fails.
                    SvrPriPort = Integer.parseInt(new String(cipher.doDecodeDecrypt(proptSdbApi.getProperty("Server.PrimaryPort"))));
                }
                else
                {
                    SvrPriIP   = new String(cipher.doDecodeDecrypt(proptSdbApi.getProperty("Server.PrimaryIP")));
                    SvrPriPort = Integer.parseInt(new String(cipher.doDecodeDecrypt(proptSdbApi.getProperty("Server.PrimaryPort"))));
                    SvrSecIP   = new String(cipher.doDecodeDecrypt(proptSdbApi.getProperty("Server.SecondIP")));
                    SvrSecPort = Integer.parseInt(new String(cipher.doDecodeDecrypt(proptSdbApi.getProperty("Server.SecondPort"))));
                }
              }
            }

            // Reached only when no exception was thrown, so after a failed load the next caller
            // tries again.
            isFlagSetOK = true;
            return byPassFlag;
          } catch (FileNotFoundException ex) {
          System.out.println("[SecureDB Frmaework] Error Setup By_Pass_Flag (FileNotFound) :: " + ex.getMessage());
          return false;

        } catch (Exception e) {
          System.out.println("[SecureDB Frmaework] Error Setup By_Pass_Flag :: " + e.getMessage());
          return false;
        } finally {
          if (fis != null)
            try {
              fis.close();
            } catch (IOException e) {
                return false;
            }
          }
      }

    /**
     * Runs set on Windows or env elsewhere, and parses each output line at its first '='. Any
     * error, including a failure to start the process, gives null.
     */
    private static Properties GetEnv()
    {
        BufferedReader br = null;

        try 
        {
            Process proc = null;
            Properties envVars = new Properties();      
            Runtime rt = Runtime.getRuntime();
            String OS = System.getProperty("os.name").toLowerCase();


            if (OS.startsWith("windows")) 
            {
                proc = rt.exec("cmd.exe /c set");
            } 
            else 
            {
                proc = rt.exec("env");
            }

            br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String readEnv = null;

            while ((readEnv = br.readLine()) != null) 
            {
                // Splitting at the first '=' keeps any later ones in the value: A=b=c gives key A
                // and value b=c.
                int idx = readEnv.indexOf('=');
                // continuation lines of multi-line values carry no key
                if (idx < 0)
                {
                    continue;
                }
                String key = readEnv.substring(0,idx);
                String value = readEnv.substring(idx+1);
                envVars.setProperty(key,value);
            }

            return envVars;
        } catch (Throwable e) {
                return null;
        } finally {
                try {
                  if (br != null) {
                    br.close();
                    br = null;
                  }
                } catch (Exception e) {
                }
        }
    }

    /**
     * Falls back to the bare file name, resolved against the working directory, when the
     * environment can't be read or the variable is unset or empty.
     */
    private static String getConfigFilePath()
    {
        String confFilePath = null;
        Properties env = GetEnv();
        if(env == null) 
        {
            return CONF_FILE_NAME;
        }
        confFilePath = env.getProperty(SDBAPI_CONF_PATH);
        if(confFilePath == null || confFilePath.length() == 0)
        {
            return CONF_FILE_NAME;
        }
        else
        {
            return getAbsolutePath(confFilePath,CONF_FILE_NAME);
        }
    }

    /**
     * Joins dir and fileName with the platform separator, adding it only when dir lacks one: on
     * Unix, /opt/conf and /opt/conf/ both give /opt/conf/sdbapi.conf.
     */
    private static String getAbsolutePath(String dir, String fileName)
    {
        StringBuffer path = new StringBuffer();
        String fileSeparator = File.separator;
        if (dir == null) {
            return null;
        }
        path.append(dir);
        if (fileName != null) 
        {
            if (!dir.endsWith(fileSeparator)) 
            {
                path.append(fileSeparator);
            }
            path.append(fileName);
        }
        return path.toString();
    }    
}
