/*
 * Reads a JSON value as a Float and writes any Number through writer.a. A NULL token gives null
 * after j() is called.
 */
package com.google.gson.internal.a;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a;

import java.io.IOException;

final class ag extends com.google.gson.ac
{
  @Override
  public void a(com.google.gson.stream.c writer, Object value)
    throws IOException
  {
    a(writer, (Number) value);
  }

  @Override
  public Object b(a reader)
  {
    return a(reader);
  }

  public Number a(a reader)
  {
    Float number;
    if (reader.f() == JsonToken.NULL)
    {
      reader.j();
      number = null;
    }
    else
    {
      // The cast to float can round the value from k(), so a value such as 0.1 comes back as the
      // nearest float.
      number = Float.valueOf((float) reader.k());
    }
    return number;
  }

  public void a(com.google.gson.stream.c writer, Number number)
    throws IOException
  {
    writer.a(number);
  }
}
