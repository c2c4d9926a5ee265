/*
 * Binder interface in which five methods take a u_2 callback, two of them also an Intent, and
 * return an int; a boolean query and a String getter make up the rest.
 */
package com.iflytek.speech.a;

import android.content.Intent;
import android.os.IInterface;

import com.iflytek.speech.u_2;

public abstract interface b extends IInterface
{
  public abstract int a(Intent intent, u_2 callback);

  public abstract int a(u_2 callback);

  public abstract boolean a();

  public abstract int b(Intent intent, u_2 callback);

  public abstract int b(u_2 callback);

  public abstract String b();

  public abstract int c(u_2 callback);
}
