// Stand-in for the SecureDB server (the real one can't be had here): it serves only the service
// code table, on the loopback address.
package sdbserver;

import com.eldelor.securedb.api.net.KAPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers opcode 211 with "ok" and the records of the table file, one record a line, read at each
 * request; with "fail" and a message when the file can't be read or the opcode is another.
 * Usage: java sdbserver.ServiceCodeServer PORT TABLE_FILE
 */
public class ServiceCodeServer implements Runnable
{
    private static final short OP_GET_SERVICE_CODE = 211;

    private final ServerSocket listener;
    private final File table;

    public ServiceCodeServer(int port, File table) throws IOException
    {
        this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.table = table;
    }

    public static void main(String[] args) throws IOException
    {
        new ServiceCodeServer(Integer.parseInt(args[0]), new File(args[1])).run();
    }

    /**
     * Serves one client at a time until close().
     */
    public void run()
    {
        while (!listener.isClosed())
        {
            try (Socket client = listener.accept())
            {
                KAPacket request = KAPacket.read(new DataInputStream(client.getInputStream()));
                KAPacket.genPacket(request.getOpcode(), reply(request)).write(new DataOutputStream(client.getOutputStream()));
            }
            catch (IOException e)
            {
                if (!listener.isClosed())
                {
                    System.out.println("[ServiceCodeServer] " + e);
                }
            }
        }
    }

    public void close() throws IOException
    {
        listener.close();
    }

    private String reply(KAPacket request)
    {
        if (request.getOpcode() != OP_GET_SERVICE_CODE)
        {
            return "fail" + KAPacket.DELIMITER + "unknown opcode " + request.getOpcode();
        }
        List<String> tokens = new ArrayList<String>();
        tokens.add("ok");
        try
        {
            for (String line : Files.readAllLines(table.toPath(), StandardCharsets.UTF_8))
            {
                if (line.trim().length() > 0)
                {
                    tokens.add(line.trim());
                }
            }
        }
        catch (IOException e)
        {
            return "fail" + KAPacket.DELIMITER + "cannot read service code table " + table;
        }
        return String.join(KAPacket.DELIMITER, tokens);
    }
}
