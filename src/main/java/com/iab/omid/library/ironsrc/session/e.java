/*
 * Singleton that pushes a float to the state publisher of each entry from e().c() and starts or
 * stops TreeWalker from a boolean callback. a(Context) must run before b() and c(), since both use
 * the object it stores in field e. b() registers this instance via b.a() and starts TreeWalker if
 * b.a().d() holds; c() stops TreeWalker, b.a() and field e.
 */
package com.iab.omid.library.ironsrc.session;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.ironsrc.walking.TreeWalker;

import java.util.Iterator;

public class e implements com.iab.omid.library.ironsrc.a.c, b.a {
	private static e a_8;
	private final com.iab.omid.library.ironsrc.a.b d;
	private com.iab.omid.library.ironsrc.a.d e;
	private final com.iab.omid.library.ironsrc.a.e c;
	private a f;
	/**
	 * Last value given to a(float), returned by d(); 0 until first set.
	 */
	private float b_5;

	public e(com.iab.omid.library.ironsrc.a.e provider, com.iab.omid.library.ironsrc.a.b factory) {
		this.b_5 = 0.0F;
		this.c = provider;
		this.d = factory;
	}

	public static e a() {
		if (a_8 == null){
			com.iab.omid.library.ironsrc.a.b factory = new com.iab.omid.library.ironsrc.a.b();
			com.iab.omid.library.ironsrc.a.e provider = new com.iab.omid.library.ironsrc.a.e();
			a_8 = new e(provider, factory);
		}
		return a_8;
	}

	/**
	 * Caches the a.a() result in f on first use.
	 */
	private a e() {
		if (this.f == null) {
			this.f = a.a();
		}
		return this.f;
	}

	@Override
	public void a(float value) {
		this.b_5 = value;
		Iterator<com.iab.omid.library.ironsrc.adsession.a> localIterator = e().c()
				.iterator();
		for (;;) {
			if (!localIterator.hasNext()) {
				return;
			}
			localIterator.next().getAdSessionStatePublisher().a(value);
		}
	}

	public void a(Context context) {
		com.iab.omid.library.ironsrc.a.a cb = this.d.a();
		this.e = this.c.a(new Handler(), context, cb, this);
	}

	@Override
	public void a(boolean active) {
		if (active) {
			TreeWalker.getInstance().a();
			return;
		}
		TreeWalker.getInstance().c();
	}

	public void b() {
		b tracker = b.a();
		tracker.a(this);
		tracker = b.a();
		tracker.b();
		if (b.a().d()) {
			TreeWalker.getInstance().a();
		}
		this.e.a();
	}

	public void c() {
		TreeWalker.getInstance().b();
		b tracker = b.a();
		tracker.c();
		this.e.b();
	}

	public float d() {
		return this.b_5;
	}
}
