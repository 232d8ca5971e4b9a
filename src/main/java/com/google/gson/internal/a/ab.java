/*
 * Wraps an adapter and, on write, may swap it for one looked up from the value's runtime class.
 * Reading always goes straight to the wrapped adapter. The declared type set at construction
 * decides, through a(Type, Object), whether the runtime class is used.
 */
package com.google.gson.internal.a;

import com.google.gson.stream.a;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class ab<T> extends com.google.gson.ac<T>
{
  private final com.google.gson.i a_3;
  private final com.google.gson.ac<T> b;
  private final Type c;

  ab(com.google.gson.i gson, com.google.gson.ac<T> delegate, Type declaredType)
  {
    this.a_3 = gson;
    this.b = delegate;
    this.c = declaredType;
  }

  @Override
  public T b(a reader)
  {
    return this.b.b(reader);
  }

  @Override
  public void a(com.google.gson.stream.c writer, T value)
    throws IOException
  {
    com.google.gson.ac adapter = this.b;
    // Example: with a declared type of Number.class and a value of Integer 5, this gives
    // Integer.class. That differs from the declared type, so an adapter is fetched through a_3.
    Type runtimeType = a(this.c, value);
    if (runtimeType != this.c)
    {
      adapter = this.a_3.a(com.google.gson.b.a.get(runtimeType));
      // A fetched adapter that is an s gives way to the wrapped one, unless the wrapped one is an
      // s as well.
      if ((adapter instanceof s) && !(this.b instanceof s))
        adapter = this.b;
    }
    adapter.a(writer, value);
  }

  private Type a(Type type, Object value)
  {
    // Null values, and types that are neither a Class nor a TypeVariable (such as a parameterized
    // type), keep the declared type.
    return (value != null) && ((type == Object.class) || (type instanceof TypeVariable) || (type instanceof Class))
        ? value.getClass() : type;
  }
}
