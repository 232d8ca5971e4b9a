/*
 * Accepts java.lang.Class values only as JSON null. A non-null Class on write, or a non-NULL token
 * on read, raises UnsupportedOperationException with a hint to register an adapter. The
 * Object-typed overrides cast their arguments and forward to the typed a methods.
 */
package com.google.gson.internal.a;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a;

import java.io.IOException;

final class ad extends com.google.gson.ac
{
  @Override
  public void a(com.google.gson.stream.c writer, Object value)
    throws IOException
  {
    a(writer, (Class) value);
  }

  @Override
  public Object b(a reader)
  {
    return a(reader);
  }

  public void a(com.google.gson.stream.c writer, Class value)
    throws IOException
  {
    // Only a null Class gets past this check, and it is written with f().
    if (value != null)
      throw new UnsupportedOperationException("Attempted to serialize java.lang.Class: " + value.getName() + ". Forgot to register a type adapter?");
    writer.f();
  }

  public Class a(a reader)
  {
    if (reader.f() != JsonToken.NULL)
      throw new UnsupportedOperationException("Attempted to deserialize a java.lang.Class. Forgot to register a type adapter?");
    reader.j();
    return null;
  }
}
