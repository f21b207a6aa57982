/*
 * Encrypts and decrypts values through SDBCrypto unless the configuration says to bypass, or the
 * table from the server marks the service code and operation as plain. SDB_ENC and SDB_DEC follow
 * the same path: load SDBFwConf once, lazily fetch the ServiceCodeMgr singleton into svcm, then
 * ask it for the flag. Both static methods share svcm and the configuration flags. SHA digests and
 * version text go straight to SDBCrypto.
 */
package eldelor.api;

import com.eldelor.securedb.api.SDBCrypto;
import com.eldelor.securedb.api.util.SDBException;

import eldelor.api.Util.SDBFW_CODE;
import eldelor.api.Util.SDBFwConf;
import eldelor.api.servicecodemgr.ServiceCodeMgr;

public class SDBFramework 
{
  private final String SDBFW_Version = "1.0.0.1";
  /**
   * Cached ServiceCodeMgr shared by SDB_ENC and SDB_DEC, filled on the first call that is not
   * bypassed.
   */
  private static ServiceCodeMgr svcm = null;
  public static String SDB_ENC(String plainData, String objName, String serviceCode, int opNumber, String charSet) throws SDBException 
  {
    String encData = null;
    boolean secureFlag = true;

    // The configuration loads once; a failed load leaves isFlagSetOK false, so the next call tries
    // again.
    if(!SDBFwConf.isFlagSetOK) // check by_pass_flag setup .
    {
        SDBFwConf.SetConfInit();
    }
    
    if(!SDBFwConf.byPassFlag) 
    {
        if(svcm == null) { svcm = ServiceCodeMgr.getServcieCodeInstance(); }
    
        if(svcm != null)
        {
            // Throws REG_ERROR when serviceCode_opNumber is not in the server table; a flag of F
            // means the value passes through.
            secureFlag = svcm.getSecureFlag(serviceCode, opNumber);
        }
        else 
        { 
            throw new SDBException("[SecureDB Frmaework] error init Service Code Fail....", SDBFW_CODE.SERVICECODE_INIT_ERROR);
        }

        if(secureFlag) 
        {
            encData = SDBCrypto.encryptCEV(objName, plainData, charSet);
        } 
        else { return plainData; }
        
        // An empty cipher result is reported as null rather than as an empty string.
        if(encData == null || encData.length() == 0) 
        {
            return null;
        }
        
        return encData;

    }
    else
    {
        return plainData;
    }
  }

  public static String SDB_DEC(String cipherData, String objName, String serviceCode, int opNumber, String charSet)throws SDBException 
  {
    String decData = null;
    boolean secureFlag = true;

    if(!SDBFwConf.isFlagSetOK) // check by_pass_flag setup .
    {
        SDBFwConf.SetConfInit();
    }
    

    if(!SDBFwConf.byPassFlag)
    {
        if(svcm == null) { svcm = ServiceCodeMgr.getServcieCodeInstance(); }
    
        if(svcm != null)
        {
            secureFlag = svcm.getSecureFlag(serviceCode, opNumber);
        }
        else 
        { 
            throw new SDBException("[SecureDB Frmaework] error init Service Code Fail....", SDBFW_CODE.SERVICECODE_INIT_ERROR);
        }

        if(secureFlag) 
        {
            decData = SDBCrypto.decryptCEV(objName, cipherData, charSet);
        } 
        else { return cipherData; }
        
        if(decData == null || decData.length() == 0) 
        {
            return null;
        }
        
        return decData;
    }
    else
    {
        return cipherData;
    }
   }

  /**
   * Digests directly, with no configuration load, bypass check or service code lookup.
   */
  public static String SDB_ENCSHA1(String plainData) 
  {
    return SDBCrypto.DigestSha1(plainData);
  }


  public static String SDB_ENCSHA256(String plainData)
  {
    return SDBCrypto.DigestSha256(plainData);
  }


  public String getVersion() 
  {
      StringBuffer verInfo = new StringBuffer();
      verInfo.append("-----------------------------------------------------------------------\n");
      verInfo.append("1. SDBFramework Version :: "); verInfo.append(SDBFW_Version); verInfo.append("\n");
      // The second line shows the core library version reported by SDBCrypto.
      verInfo.append("2. Core Lib Version(SDB_JAVA_API) ::"); verInfo.append(SDBCrypto.getVersion()); verInfo.append("\n");
      verInfo.append("------------------------------------------------------------------------\n");

      return verInfo.toString();
  }
}
