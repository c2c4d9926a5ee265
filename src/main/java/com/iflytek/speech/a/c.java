/*
 * Binder interface pairing an Intent with an r callback or with a byte range, plus two methods
 * taking only the callback and a boolean query.
 */
package com.iflytek.speech.a;

import android.content.Intent;
import android.os.IInterface;

import com.iflytek.speech.r;

public abstract interface c extends IInterface
{
  public abstract void a(Intent intent, r callback);

  public abstract void a(Intent intent, byte[] data, int offset, int length);

  public abstract void a(r callback);

  public abstract boolean a();

  public abstract void b(r callback);
}
