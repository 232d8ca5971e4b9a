/*
 * Reads a JSON value as a Long through l() and writes any Number through writer.a. A NULL token
 * yields null after j() is called. A NumberFormatException from l() becomes a JsonSyntaxException.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a;

import java.io.IOException;

final class af extends com.google.gson.ac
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
    Long number;
    if (reader.f() == JsonToken.NULL)
    {
      reader.j();
      number = null;
    }
    else
    {
      try
      {
        // The result is boxed as a Long, so callers always get a Long for non-null input, even
        // though the return type is Number.
        number = Long.valueOf(reader.l());
      }
      catch (NumberFormatException e)
      {
        throw new JsonSyntaxException(e);
      }
    }
    return number;
  }

  public void a(com.google.gson.stream.c writer, Number number)
    throws IOException
  {
    writer.a(number);
  }
}
