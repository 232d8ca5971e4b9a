/*
 * Converts between JSON arrays and Java arrays whose component class is given at construction,
 * including primitive classes. Reading buffers elements in a list and then copies them into an
 * array made by reflection. Writing walks the array reflectively. Every element goes through an ab
 * wrapper around the supplied element adapter.
 */
package com.google.gson.internal.a;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class a_2<E> extends com.google.gson.ac<Object>
{
  public static final com.google.gson.ae a = new b();
  private final Class<E> b;
  private final com.google.gson.ac<E> c;

  public a_2(com.google.gson.i gson, com.google.gson.ac<E> elementAdapter, Class<E> componentType)
  {
    // With componentType as the declared type, ab can choose an adapter from an element's runtime
    // class when that class differs.
    this.c = new ab<>(gson, elementAdapter, componentType);
    this.b = componentType;
  }

  @Override
  public Object b(a reader)
  {
    Object array;
    if (reader.f() == JsonToken.NULL)
    {
      reader.j();
      array = null;
    }
    else
    {
      // The element count is known only after the loop, so elements are buffered before the array
      // is sized. If e() is false at once, the result is a zero-length array.
      List<E> list = new ArrayList<>();
      reader.a();
      while (reader.e())
        list.add(this.c.b(reader));
      reader.b();
      // Array.newInstance and Array.set also handle primitive components. For example, with
      // int.class and values 1, 2 and 3 read, this builds an int[3], unboxing each Integer.
      array = Array.newInstance(this.b, list.size());
      for (int i = 0; i < list.size(); i++)
        Array.set(array, i, list.get(i));
    }
    return array;
  }

  @Override
  public void a(com.google.gson.stream.c writer, Object value)
    throws IOException
  {
    if (value == null)
    {
      writer.f();
    }
    else
    {
      writer.b();
      // Array.getLength and Array.get accept primitive arrays too, boxing each element before it
      // reaches c.
      int length = Array.getLength(value);
      for (int i = 0; i < length; i++)
      {
        Object element = Array.get(value, i);
        this.c.a(writer, (E) element);
      }
      writer.c();
    }
  }
}
