// Stand-in for the SecureDB core library's connection (the real library can't be had here).
package com.eldelor.securedb.api.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A plain TCP client that sends and reads KAPackets.
 */
public class KAConnection
{
    private static final int TIMEOUT_MILLIS = 3000;

    private final String ip;
    private final int port;
    private Socket socket = null;

    public KAConnection(String ip, int port)
    {
        this.ip = ip;
        this.port = port;
    }

    /**
     * Every reply of the stand-in server comes in one packet, whatever its number of records, so
     * there is nothing to set.
     */
    public void setMultiRecord(boolean multiRecord)
    {
    }

    public void connect() throws IOException
    {
        socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MILLIS);
        socket.setSoTimeout(TIMEOUT_MILLIS);
    }

    public void sendPacket(KAPacket packet) throws IOException
    {
        packet.write(new DataOutputStream(socket.getOutputStream()));
    }

    public KAPacket readPacket() throws IOException
    {
        return KAPacket.read(new DataInputStream(socket.getInputStream()));
    }

    /**
     * Throws nothing and may be called again.
     */
    public void disconnect()
    {
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
            }
            socket = null;
        }
    }
}
