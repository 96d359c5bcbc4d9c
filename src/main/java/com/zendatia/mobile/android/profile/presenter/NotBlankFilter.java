package com.zendatia.mobile.android.profile.presenter;

import b.c.a.b_2;
import b.c.b.i;
import b.c.b.j;
import b.c.b.m;
import b.e.c;

/**
 * Used by the training stream's filter. A route passes only when this returns true, the negation
 * of b.g.i.a on it.
 */
final class NotBlankFilter extends i implements b_2 {
   public static final NotBlankFilter INSTANCE = new NotBlankFilter();

   @Override
   public final c a() {
      return m.a(b.g.i.class, "app_productionRelease");
   }

   public final boolean a(String p1) {
      j.b(p1, "p1");
      return !b.g.i.a((CharSequence)p1);
   }

   @Override
   public final String b() {
      return "isNotBlank";
   }

   @Override
   public final String c() {
      return "isNotBlank(Ljava/lang/CharSequence;)Z";
   }

   NotBlankFilter() {
      super(1);
   }

   @Override
   public Object a(Object value) {
      return Boolean.valueOf(this.a((String)value));
   }
}
