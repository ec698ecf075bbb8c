/*
 * Holds an ad mapper's state in plain fields: two flags written by a(boolean) and b(boolean) and
 * read back by a() and b(), a Bundle returned by c(), a VideoController returned by g(), and a
 * protected view returned by d(). The methods taking a View, and e(), have empty bodies, and d()
 * and h() are not final. A subclass therefore adds behaviour by overriding these hooks and by
 * setting the protected fields a, b, c and d directly.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.aro;

@aro
public class NativeAdMapper {
    protected View d;
    private boolean g;
    protected Bundle c;
    private View e;
    protected boolean b;
    private com.google.android.gms.ads.VideoController f;
    protected boolean a;

    /**
     * The bundle is created here so c() returns a non-null bundle unless a subclass replaces the
     * protected field.
     */
    public NativeAdMapper() {
        this.c = new Bundle();
    }

    /**
     * Does nothing by default, like b(View), c(View) and e(); subclasses override whichever they
     * need.
     */
    public void a(View view) {
    }

    /**
     * Stored as given, null included; g() returns this same reference.
     */
    public final void a(com.google.android.gms.ads.VideoController videoController) {
        this.f = videoController;
    }

    public final void a(boolean enabled) {
        this.a = enabled;
    }

    public final boolean a() {
        return this.a;
    }

    public void b(View view) {
    }

    public final void b(boolean enabled) {
        this.b = enabled;
    }

    public final boolean b() {
        return this.b;
    }

    /**
     * Returns the field itself, so extras a caller puts in it stay in this mapper.
     */
    public final Bundle c() {
        return this.c;
    }

    public void c(View view) {
    }

    public View d() {
        return this.d;
    }

    public void e() {
    }

    public final View f() {
        return this.e;
    }

    public final com.google.android.gms.ads.VideoController g() {
        return this.f;
    }

    public boolean h() {
        return this.g;
    }
}
