/*
 * Reads a JSON value into a BigInteger by parsing the text from h(), and writes one through
 * writer.a. A NULL token gives null after j() is called.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a;

import java.io.IOException;
import java.math.BigInteger;

final class am extends com.google.gson.ac
{
  @Override
  public void a(com.google.gson.stream.c writer, Object value)
    throws IOException
  {
    a(writer, (BigInteger) value);
  }

  @Override
  public Object b(a reader)
  {
    return a(reader);
  }

  public BigInteger a(a reader)
  {
    BigInteger integer;
    if (reader.f() == JsonToken.NULL)
    {
      reader.j();
      integer = null;
    }
    else
    {
      try
      {
        // "123" parses, but text with a fraction or exponent, such as "1.5", makes the BigInteger
        // constructor throw NumberFormatException, which is rethrown as JsonSyntaxException.
        integer = new BigInteger(reader.h());
      }
      catch (NumberFormatException e)
      {
        throw new JsonSyntaxException(e);
      }
    }
    return integer;
  }

  public void a(com.google.gson.stream.c writer, BigInteger integer)
    throws IOException
  {
    writer.a(integer);
  }
}
