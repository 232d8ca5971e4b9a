/*
 * Reads a JSON number by wrapping the text from h() in a LazilyParsedNumber, and writes any Number
 * through writer.a. Unlike the Long, Float and Double adapters, it checks the token type before
 * reading.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a;

import java.io.IOException;

final class ai extends com.google.gson.ac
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
    JsonToken token = reader.f();
    LazilyParsedNumber number;
    switch (token)
    {
    case NUMBER:
      number = new LazilyParsedNumber(reader.h());
      break;
    case NULL:
      reader.j();
      number = null;
      break;
    // Any token other than NUMBER or NULL, a quoted string included, is rejected with a
    // JsonSyntaxException that names the token.
    default:
      throw new JsonSyntaxException("Expecting number, got: " + token);
    }
    return number;
  }

  public void a(com.google.gson.stream.c writer, Number number)
    throws IOException
  {
    writer.a(number);
  }
}
