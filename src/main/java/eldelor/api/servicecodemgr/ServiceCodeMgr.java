/*
 * Fetches, once per process, the table of which service code and operation pairs need encryption,
 * and answers lookups on it. getServcieCodeInstance builds the singleton, whose init connects to
 * the server named in SDBFwConf, sends opcode 211 and stores each returned code, upper-cased, with
 * its flag in a HashMap. getSecureFlag builds the lookup key and turns the flag into a boolean.
 * errMsg carries the last server or transport error through to the final exception.
 */
package eldelor.api.servicecodemgr;

import com.eldelor.securedb.api.net.KAConnection;
import com.eldelor.securedb.api.net.KAPacket;
import com.eldelor.securedb.api.util.KAStringTokenizer;
import com.eldelor.securedb.api.util.SDBException;

import java.util.HashMap;

import eldelor.api.Util.SDBFW_CODE;
import eldelor.api.Util.SDBFwConf;

public class ServiceCodeMgr 
{
  /**
   * Maps upper-cased codes from the server to flag strings; filled once by putServiceCodeFlag.
   */
  private HashMap ServiceCodeList = null;
  private String errMsg = null;
  private static ServiceCodeMgr scmInst = null;
  /**
   * Opcode of the request that asks the server for the service code table.
   */
  public static final short OP_GET_SERVICE_CODE = 211; 
  
  
  /**
   * The instance is assigned only after initServiceCode succeeds. If init throws, scmInst stays
   * null and the next call fetches the table again.
   */
  public static synchronized ServiceCodeMgr getServcieCodeInstance()
  throws SDBException
  {
    try 
    {      
      if(scmInst == null)
      {
        ServiceCodeMgr inst = new ServiceCodeMgr();
        inst.initServiceCode();
        scmInst = inst;
      }     
      
        return scmInst;
    } 
    catch (SDBException e) { throw e; }
  }

  public boolean getSecureFlag(String serviceCode, int opNumber)
  throws SDBException
  {
    // Builds the key as serviceCode_opNumber: service code abc with operation 3 looks up ABC_3.
    boolean SecureFlag = true;
    StringBuffer code = new StringBuffer();
    String flag = null;
    code.append(serviceCode);  
    code.append("_"); 
    code.append(opNumber);
    // codes are stored upper-cased by putCode
    flag = getServiceCodeFlag(code.toString().toUpperCase());
    if(flag == null) 
    {
      throw new SDBException("[SecureDB Framework] ERROR NOT Register Service Cdde)", SDBFW_CODE.REG_ERROR); 
    } 
    else 
    {
      // Only F, ignoring case, turns encryption off; every other stored flag leaves it on.
      if(flag.equalsIgnoreCase("F")) { SecureFlag = false; } 
    }
    return SecureFlag;
  }

  private void initServiceCode()
  throws SDBException
  {
    ServiceCodeList = new HashMap();
    initSecureFlagFromServer();
  }

  /**
   * Makes up to 3 rounds, 1 second apart. Each round tries the primary server, then the secondary
   * when use.ServerHA is not "false". It throws SERVER_DOWN or SERVICECODE_INIT_ERROR on the last
   * round.
   */
  private void initSecureFlagFromServer() 
  throws SDBException
  {    
    KAConnection connection = null;
    String[] workCode = null;
    int conCnt = 3;

    try 
    {
      if(SDBFwConf.isFlagSetOK) {
        for(int i = 0; i < conCnt; i++) 
        {
          connection = requestConnectionToSDBServer(SDBFwConf.SvrPriIP, SDBFwConf.SvrPriPort);
          if(connection != null) 
          {
            workCode = requestWorkCodeInfoToSDBServer(connection);
            if(workCode != null) 
            {
                // Leaves the loop with the connection still open; the finally block closes it
                // after the table is stored.
                break;
            } 
            else if(connection != null)
            {
                connection.disconnect();
                connection = null;
            }
          } 
          else if((i == conCnt -1) && (SDBFwConf.useHa.equalsIgnoreCase("false")))
          {
            throw new SDBException("[SecureDB Framework] Fail to connect SecureDB Server.(" + SDBFwConf.SvrPriIP + ":" + SDBFwConf.SvrPriPort + ")", SDBFW_CODE.SERVER_DOWN);
          }
          // connection is null here both when the primary refused the connection and when its
          // reply was rejected, so either case tries the secondary.
          if(connection == null && !SDBFwConf.useHa.equalsIgnoreCase("false"))
          {
            connection = requestConnectionToSDBServer(SDBFwConf.SvrSecIP, SDBFwConf.SvrSecPort);
            if(connection != null) 
            {
                workCode = requestWorkCodeInfoToSDBServer(connection);
                if(workCode != null) 
                {
                  break;
                } 
                else if(connection != null) 
                {
                  connection.disconnect();
                  connection = null;
                }
            } 
            else if(i == conCnt -1)
            {
              throw new SDBException("[SecureDB Framework] Fail to connect SecureDB Server.(" + SDBFwConf.SvrPriIP + ":" + SDBFwConf.SvrPriPort + " && " + SDBFwConf.SvrSecIP + ":" + SDBFwConf.SvrSecPort + ")", SDBFW_CODE.SERVER_DOWN);
            }
          }           
          // When the last round got nothing back, the server's last error is reported.
          if(workCode == null && i == conCnt -1) {
              throw new SDBException(errMsg, SDBFW_CODE.SERVICECODE_INIT_ERROR);
          }
          // Reached only when this round got no table; the pause spaces out the next round.
          Thread.sleep(1000L);
        }
      }
      putServiceCodeFlag(workCode);
    } catch(SDBException ex) {
    
        throw ex;
    } catch (Exception ex) {
        // Other exceptions, including an interrupted sleep, are wrapped with UKNOWN_ERROR.
        throw new SDBException(ex.getMessage(), SDBFW_CODE.UKNOWN_ERROR);
    } finally {
        if (connection != null) {
          connection.disconnect();
          connection = null;
        }
    }  
  }

    /**
     * Sends the opcode with a $ body and reads one reply; a first token of ok is success, and the
     * whole token array is returned. A refusal saves the server's second token in errMsg and
     * closes the connection, any exception saves its text there, and both return null.
     */
    private String[] requestWorkCodeInfoToSDBServer(KAConnection connection)
    throws SDBException
    {
        String[] tokens = null;        
        try
        {
          KAPacket sndPacket = KAPacket.genPacket(OP_GET_SERVICE_CODE, "$");
          connection.sendPacket(sndPacket);

          KAPacket resPacket = connection.readPacket();
          tokens = resPacket.getTokens();

          if(tokens[0].equals("ok"))
          {
            return tokens;
          } 
          else 
          {
              if(connection != null) 
              {
                connection.disconnect();
              }
              errMsg = "[SecureDB Framework] Resopnse Msg From Server  :: " + tokens[1];
          }  
        } catch(Exception e) {
            errMsg = e.toString();
        }
        return null;
    }

    /**
     * Turns on multi-record mode before connecting; any failure closes the half-made connection
     * and returns null instead of throwing.
     */
    private KAConnection requestConnectionToSDBServer(String ip, int port) 
    {
      KAConnection connection = null;
        try
        {
          connection = new KAConnection(ip, port);
          connection.setMultiRecord(true);
          connection.connect();
          return connection;
        } 
        catch(Exception ex) 
        {
          if(connection != null) 
          {
            connection.disconnect();
            connection = null;
          }
        }
        return null;
    }

  /**
   * Each token after the first is split on ^, with field 1 as the code and field 2 as its flag: a
   * token x^PAY_1^F stores PAY_1 mapped to F.
   */
  private void putServiceCodeFlag(String[] codeinfo) 
  {
    for(int i=1;i<codeinfo.length;i++)
    {
      String[] svrCode = KAStringTokenizer.getTokens(codeinfo[i],"^");
      putCode(svrCode[1],svrCode[2]);
    }
  }

  /**
   * A later duplicate code replaces the earlier flag.
   */
  private void putCode(String code, String flag)
  {
    ServiceCodeList.put(code.toUpperCase(), flag);
  }
  
  private synchronized String getServiceCodeFlag(String code) 
  {
    return (String)ServiceCodeList.get(code);
  }
}
