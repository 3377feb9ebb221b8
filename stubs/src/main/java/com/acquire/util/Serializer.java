// Stand-in for the Acquire Intelligent Forms host (not the product): Java serialisation to and from files.
package com.acquire.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Serializer
{
    public static void writeObjectToFile(Object p_object, String p_fileName) throws Exception
    {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(p_fileName)))
        {
            out.writeObject(p_object);
        }
    }

    public static Object readObjectFromFile(String p_fileName) throws Exception
    {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(p_fileName)))
        {
            return in.readObject();
        }
    }
}
