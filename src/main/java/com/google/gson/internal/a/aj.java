/*
 * Reads and writes a Character as a one-character JSON string. Null maps to null in both
 * directions: a NULL token on read, and a null passed to writer.b on write.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a;

import java.io.IOException;

final class aj extends com.google.gson.ac
{
  @Override
  public void a(com.google.gson.stream.c writer, Object value)
    throws IOException
  {
    a(writer, (Character) value);
  }

  @Override
  public Object b(a reader)
  {
    return a(reader);
  }

  public Character a(a reader)
  {
    Character character;
    if (reader.f() == JsonToken.NULL)
    {
      reader.j();
      character = null;
    }
    else
    {
      String str = reader.h();
      // Only text of length exactly 1 passes: "a" gives 'a', while "" or "ab" raise a
      // JsonSyntaxException with the text in the message.
      if (str.length() != 1)
        throw new JsonSyntaxException("Expecting character, got: " + str);
      character = Character.valueOf(str.charAt(0));
    }
    return character;
  }

  public void a(com.google.gson.stream.c writer, Character character)
    throws IOException
  {
    // A non-null Character becomes a one-character String before it reaches writer.b.
    writer.b(character == null ? null : String.valueOf(character));
  }
}
