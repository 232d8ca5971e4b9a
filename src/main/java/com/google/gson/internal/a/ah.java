/*
 * Reads a JSON value as a Double from k() and writes any Number through writer.a. A NULL token
 * gives null after j() is called. No other token is checked here, so any other token goes straight
 * to k().
 */
package com.google.gson.internal.a;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a;

import java.io.IOException;

final class ah extends com.google.gson.ac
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
    Double number;
    if (reader.f() == JsonToken.NULL)
    {
      reader.j();
      number = null;
    }
    else
    {
      number = Double.valueOf(reader.k());
    }
    return number;
  }

  public void a(com.google.gson.stream.c writer, Number number)
    throws IOException
  {
    writer.a(number);
  }
}
