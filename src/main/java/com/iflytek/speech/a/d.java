/*
 * Binder interface with an Intent-plus-callback method, a callback-only method and a boolean
 * query.
 */
package com.iflytek.speech.a;

import android.content.Intent;
import android.os.IInterface;

import com.iflytek.speech.y;

public abstract interface d extends IInterface
{
  public abstract void a(Intent intent, y callback);

  public abstract void a(y callback);

  public abstract boolean a();
}
