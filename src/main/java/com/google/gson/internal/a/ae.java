/*
 * Reads a JSON array of integers into an AtomicIntegerArray and writes one back element by
 * element. Reading buffers values in a list because an AtomicIntegerArray's length is fixed when
 * it is created. The typed a methods do the work for the Object-typed overrides.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.a;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerArray;

final class ae extends com.google.gson.ac
{
  @Override
  public void a(com.google.gson.stream.c writer, Object value)
    throws IOException
  {
    a(writer, (AtomicIntegerArray) value);
  }

  @Override
  public Object b(a reader)
  {
    return a(reader);
  }

  public AtomicIntegerArray a(a reader)
  {
    List<Integer> list = new ArrayList<>();
    reader.a();
    while (reader.e())
    {
      try
      {
        // A NumberFormatException from m() is rethrown as JsonSyntaxException, so one bad element
        // stops the whole read and no array is returned.
        list.add(Integer.valueOf(reader.m()));
      }
      catch (NumberFormatException e)
      {
        throw new JsonSyntaxException(e);
      }
    }
    reader.b();
    // The list size fixes the array length: three values read give an AtomicIntegerArray of length
    // 3, filled at indexes 0 to 2.
    int size = list.size();
    AtomicIntegerArray array = new AtomicIntegerArray(size);
    for (int i = 0; i < size; i++)
      array.set(i, list.get(i));
    return array;
  }

  public void a(com.google.gson.stream.c writer, AtomicIntegerArray array)
    throws IOException
  {
    writer.b();
    int length = array.length();
    // Elements are written in index order, one get(i) at a time.
    for (int i = 0; i < length; i++)
      writer.a(array.get(i));
    writer.c();
  }
}
