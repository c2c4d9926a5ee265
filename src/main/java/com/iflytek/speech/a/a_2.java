/*
 * Binder interface (it extends IInterface) whose overloads take an Intent with one of three
 * callback types or with a byte range (array, offset, length), plus two methods taking only an h
 * callback and a boolean query.
 */
package com.iflytek.speech.a;

import android.content.Intent;
import android.os.IInterface;

import com.iflytek.speech.e;
import com.iflytek.speech.h;

public abstract interface a_2 extends IInterface
{
  public abstract void a(Intent intent, com.iflytek.speech.a_2 callback);

  public abstract void a(Intent intent, e callback);

  public abstract void a(Intent intent, h callback);

  public abstract void a(Intent intent, byte[] data, int offset, int length);

  public abstract void a(h callback);

  public abstract boolean a();

  public abstract void b(h callback);
}
