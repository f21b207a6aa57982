// Stand-in for the SecureDB core library's packet (the real library can't be had here).
package com.eldelor.securedb.api.net;

import com.eldelor.securedb.api.util.KAStringTokenizer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * On the wire: the opcode as a short, the data's length as an int, then the data in UTF-8. The
 * data holds records split by DELIMITER. The stand-in server reads and writes the same framing.
 */
public class KAPacket
{
    public static final String DELIMITER = "|";

    private final short opcode;
    private final String data;

    private KAPacket(short opcode, String data)
    {
        this.opcode = opcode;
        this.data = data;
    }

    public static KAPacket genPacket(short opcode, String data)
    {
        return new KAPacket(opcode, data);
    }

    public short getOpcode()
    {
        return opcode;
    }

    public String[] getTokens()
    {
        return KAStringTokenizer.getTokens(data, DELIMITER);
    }

    public void write(DataOutputStream out) throws IOException
    {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        out.writeShort(opcode);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    public static KAPacket read(DataInputStream in) throws IOException
    {
        short opcode = in.readShort();
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new KAPacket(opcode, new String(bytes, StandardCharsets.UTF_8));
    }
}
