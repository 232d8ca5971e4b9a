/*
 * Reads JSON values into Strings and writes Strings through writer.b. A NULL token gives null, and
 * a BOOLEAN token is turned into its text.
 */
package com.google.gson.internal.a;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a;

import java.io.IOException;

final class ak extends com.google.gson.ac
{
  @Override
  public void a(com.google.gson.stream.c writer, Object value)
    throws IOException
  {
    a(writer, (String) value);
  }

  @Override
  public Object b(a reader)
  {
    return a(reader);
  }

  public String a(a reader)
  {
    JsonToken token = reader.f();
    String str;
    if (token == JsonToken.NULL)
    {
      reader.j();
      str = null;
    }
    else
    {
      // A BOOLEAN true becomes "true" via Boolean.toString. Every other non-null token is read
      // with h().
      str = token == JsonToken.BOOLEAN ? Boolean.toString(reader.i()) : reader.h();
    }
    return str;
  }

  public void a(com.google.gson.stream.c writer, String str)
    throws IOException
  {
    writer.b(str);
  }
}
