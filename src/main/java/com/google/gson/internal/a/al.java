/*
 * Reads a JSON value into a BigDecimal by parsing the text from h(), and writes one through
 * writer.a. A NULL token gives null after j() is called.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a;

import java.io.IOException;
import java.math.BigDecimal;

final class al extends com.google.gson.ac
{
  @Override
  public void a(com.google.gson.stream.c writer, Object value)
    throws IOException
  {
    a(writer, (BigDecimal) value);
  }

  @Override
  public Object b(a reader)
  {
    return a(reader);
  }

  public BigDecimal a(a reader)
  {
    BigDecimal decimal;
    if (reader.f() == JsonToken.NULL)
    {
      reader.j();
      decimal = null;
    }
    else
    {
      try
      {
        // Parsing the text keeps the exact digits and scale, so "1.50" gives a BigDecimal of scale
        // 2. Unparsable text such as "abc" causes a NumberFormatException, which becomes a
        // JsonSyntaxException.
        decimal = new BigDecimal(reader.h());
      }
      catch (NumberFormatException e)
      {
        throw new JsonSyntaxException(e);
      }
    }
    return decimal;
  }

  public void a(com.google.gson.stream.c writer, BigDecimal decimal)
    throws IOException
  {
    writer.a(decimal);
  }
}
